package com.philips.lighting.hue2.activity.scenepicturechooser.gallery;

import java.util.List;

/**
 * A section of the chooser's gallery: its name and its pictures.
 */
public final class PictureCategory {
    private final int nameRes;
    private final List<PictureViewModel> pictures;

    public PictureCategory(int nameRes, List<PictureViewModel> pictures) {
        this.nameRes = nameRes;
        this.pictures = pictures;
    }

    public int getNameRes() {
        return nameRes;
    }

    public List<PictureViewModel> getPictures() {
        return pictures;
    }
}
