package hue.libraries.uicomponents.notifbar;

/**
 * Told when a message banner closes: wasDismissed is false when the message's own button handled
 * the click.
 */
public interface MessageBannerListener {
    void onBannerClosed(boolean wasDismissed);
}
