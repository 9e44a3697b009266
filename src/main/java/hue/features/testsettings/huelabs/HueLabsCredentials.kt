package hue.features.testsettings.huelabs

import android.content.Context

/**
 * The user name and password for the labs pages, kept on this device (a test setting).
 */
class HueLabsCredentials(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    val username: String
        get() = preferences.getString(KEY_USERNAME, "") ?: ""

    val password: String
        get() = preferences.getString(KEY_PASSWORD, "") ?: ""

    fun save(username: String, password: String) {
        preferences.edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply()
    }

    private companion object {
        const val FILE_NAME = "hue_labs_credentials"
        const val KEY_USERNAME = "username"
        const val KEY_PASSWORD = "password"
    }
}
