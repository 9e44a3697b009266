/*
 * Stand-in for Google Play services' client connection (stubs/playservices): a Robolectric shadow
 * of GoogleApi (registered in robolectric.properties) whose constructor leaves out Play services'
 * connection machinery, which needs Play services on the device and cannot run under Robolectric
 * (its handler thread outlives no test). The geofencing client's calls are ShadowGeofencingClient's.
 */
package standin.playservices;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApi.class)
public class ShadowGoogleApi {

    @Implementation
    protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, StatusExceptionMapper mapper) {
    }

    @Implementation
    protected void __constructor__(Activity activity, Api<?> api, Api.ApiOptions options, StatusExceptionMapper mapper) {
    }

    @Implementation
    protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {
    }

    @Implementation
    protected void __constructor__(Activity activity, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {
    }
}
