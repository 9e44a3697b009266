package hue.libraries.uicomponents.notifbar;

/**
 * Told by a banner before it shows or dismisses itself, so the holder can animate the change and
 * set the visibilities.
 */
public interface BannerCallback<V> {
    void onPreShow(V view);

    void onPreDismiss(V view);
}
