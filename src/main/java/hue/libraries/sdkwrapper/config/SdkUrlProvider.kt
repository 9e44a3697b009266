package hue.libraries.sdkwrapper.config

/**
 * The addresses of the help pages, from settings (system properties, README "Settings"); an unset
 * one is empty.
 */
class SdkUrlProvider private constructor() {

    val howToUrl: String
        get() = System.getProperty(HOW_TO_URL_SETTING, "")

    companion object {
        const val HOW_TO_URL_SETTING = "hue.explore.how_to_url"

        @JvmStatic
        val instance = SdkUrlProvider()
    }
}
