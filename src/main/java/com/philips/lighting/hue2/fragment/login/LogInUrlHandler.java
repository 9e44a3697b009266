package com.philips.lighting.hue2.fragment.login;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

/**
 * A screen that takes the log-in URL the portal sends back to the app.
 */
public interface LogInUrlHandler {

    ReturnCode handleLogInUrl(String url);
}
