package com.philips.lighting.hue2.common.home

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager

/**
 * Makes a home that was loaded earlier the active one of a HomeManager, unless it already is.
 */
object HomeManagerInitializerHelper {
    @JvmStatic
    fun initialize(homeManager: HomeManager, home: Home) {
        if (homeManager.activeHome?.id != home.id) {
            homeManager.setActiveHome(home, null)
        }
    }
}
