package hue.libraries.uicomponents.emptyscreen;

/**
 * What an empty screen shows: the id its layout takes, title, subtitle, image and the text of its
 * call-to-action button.
 */
public final class EmptyScreenConfig {
    private final int viewId;
    private final String title;
    private final String subtitle;
    private final int imageRes;
    private final String buttonText;

    public EmptyScreenConfig(int viewId, String title, String subtitle, int imageRes, String buttonText) {
        this.viewId = viewId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageRes = imageRes;
        this.buttonText = buttonText;
    }

    public int getViewId() {
        return viewId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getButtonText() {
        return buttonText;
    }
}
