package hue.libraries.sdkwrapper.bridgeconnectivity

import android.os.Build
import com.philips.lighting.hue.sdk.wrapper.HueLog
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManagerImpl
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeSettings
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionProtocol

/**
 * Makes the SDK's HomeManager: this device's name, bridges reached over HTTPS or HTTP, and the
 * SDK's console log at debug level in a debug build.
 */
class HomeManagerFactory {
    fun instance(debugBuild: Boolean, httpsLocal: Boolean): HomeManager {
        if (debugBuild) {
            HueLog.setConsoleLogLevel(HueLog.LogLevel.DEBUG)
        }
        val settings = HomeSettings()
        settings.appName = "hue"
        settings.deviceName = Build.MODEL ?: ""
        settings.localConnectionConfig.bridgeConnectionProtocol =
            if (httpsLocal) BridgeConnectionProtocol.HTTPS else BridgeConnectionProtocol.HTTP
        return HomeManagerImpl(settings)
    }
}
