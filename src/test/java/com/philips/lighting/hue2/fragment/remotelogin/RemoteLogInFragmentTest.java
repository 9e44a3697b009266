package com.philips.lighting.hue2.fragment.remotelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.BooleanNode;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login to the cloud portal, opened from the home screen's logged-out banner; the portal's
 * login is the stand-in, which has no account.
 */
public class RemoteLogInFragmentTest extends PairedAppTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bridge has portal services on but no portal connection: the user is logged out. */
    @BeforeClass
    public static void portalServicesOn() {
        standIn.set("config/portalservices", BooleanNode.TRUE);
    }

    @Test
    public void theLoggedOutBannerOpensTheLoginWhoseLoginDoesNotComplete() {
        MainActivity main = startMain();
        idle();

        TextView banner = main.findViewById(R.id.message);
        assertEquals(main.getString(R.string.Notification_UserLoggedOut), banner.getText().toString());
        main.findViewById(R.id.message_banner_button).performClick();
        idle();
        RemoteLogInFragment login = (RemoteLogInFragment) main.getContainerFragment();
        View logIn = login.getView().findViewById(R.id.log_in_button);
        assertEquals(View.VISIBLE, logIn.getVisibility());
        assertEquals(View.GONE, login.getView().findViewById(R.id.log_out_button).getVisibility());

        logIn.performClick();
        idle();

        assertSame(login, main.getContainerFragment());
        assertEquals(View.VISIBLE, logIn.getVisibility());
        assertEquals(View.GONE, login.getView().findViewById(R.id.log_out_button).getVisibility());
    }
}
