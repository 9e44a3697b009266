package com.philips.lighting.hue2;

/**
 * The attribute sets of the app's own views (res/values/attrs.xml). The views read each attribute
 * by its index in the set.
 */
public final class StyleableAttrs {

    public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayout;

    public static final int[] RoundButton = R.styleable.RoundButton;

    public static final int[] AspectRatioRoundedImageView = R.styleable.AspectRatioRoundedImageView;

    public static final int[] PageIndicatorsView = R.styleable.PageIndicatorsView;

    public static final int[] HomeTabView = R.styleable.HomeTabView;

    public static final int[] ColorPickerButton = R.styleable.ColorPickerButton;

    private StyleableAttrs() {
    }
}
