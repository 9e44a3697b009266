package hue.libraries.uicomponents.activity;

import androidx.appcompat.app.AppCompatActivity;

import hue.libraries.uicomponents.notifbar.NotifBar;

/**
 * An activity with a banner bar (connection state and messages) over the view its subclass names
 * as the banner's anchor.
 */
public abstract class NotifBarActivity extends AppCompatActivity {
    private NotifBar notifBar;

    public abstract int getBannerAnchorId();

    /** The bar, put over the anchor the first time it is asked for. */
    public NotifBar getNotifBar() {
        if (notifBar == null) {
            notifBar = NotifBar.attach(findViewById(getBannerAnchorId()), getLifecycle());
        }
        return notifBar;
    }
}
