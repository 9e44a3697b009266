package hue.libraries.sdkwrapper.config

/**
 * The addresses of the help pages, from settings (system properties, README "Settings"); an unset
 * one is empty.
 */
class SdkUrlProvider private constructor() {

    val howToUrl: String
        get() = System.getProperty(HOW_TO_URL_SETTING, "")

    /** The account migration's web pages. */
    val baseUrl: String
        get() = System.getProperty(MIGRATION_BASE_URL_SETTING, "")

    companion object {
        const val HOW_TO_URL_SETTING = "hue.explore.how_to_url"
        const val MIGRATION_BASE_URL_SETTING = "hue.migration.base_url"

        @JvmStatic
        val instance = SdkUrlProvider()
    }
}
