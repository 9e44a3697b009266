package hue.features.bridgediscovery;

/**
 * The discovery layouts, from the app's resources.
 */
public final class LayoutRes {
    public static final int fragment_discovery = R.layout.fragment_discovery;
    public static final int fragment_subsequent_discovery = R.layout.fragment_subsequent_discovery;
    public static final int fragment_push_link = R.layout.fragment_push_link;

    private LayoutRes() {
    }
}
