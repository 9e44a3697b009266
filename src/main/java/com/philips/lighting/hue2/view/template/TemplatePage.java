package com.philips.lighting.hue2.view.template;

/**
 * One page of a template pager: a picture and the text under it.
 */
public class TemplatePage {

    private final int imageResId;
    private final int title;

    public TemplatePage(int imageResId, int title) {
        this.imageResId = imageResId;
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTitle() {
        return title;
    }
}
