package com.philips.lighting.hue2.activity.scenepicturechooser.gallery;

/**
 * One of the app's pictures in the chooser's gallery: its image, its name and the size of its
 * thumbnail in pixels.
 */
public final class PictureViewModel {
    private final int imageRes;
    private final int nameRes;
    private final int size;

    public PictureViewModel(int imageRes, int nameRes, int size) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.size = size;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getSize() {
        return size;
    }
}
