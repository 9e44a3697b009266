package hue.libraries.uicomponents.notifbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hides the connection banner when its delayed message 1 arrives (sent after a connected state
 * was shown). Holds the banner weakly so a queued message does not keep the view alive.
 */
class ConnectionHandler extends Handler {
    private final WeakReference<ConnectionBanner> bannerRef;

    ConnectionHandler(ConnectionBanner banner) {
        super(Looper.getMainLooper());
        bannerRef = new WeakReference<>(banner);
    }

    @Override
    public void handleMessage(Message msg) {
        ConnectionBanner banner = bannerRef.get();
        if (msg.what == 1 && banner != null) {
            banner.hideBanner();
        }
    }
}
