package hue.libraries.uicomponents;

/**
 * The styleable attributes of this library's views, from the app's resources.
 */
public final class StyleableIds {
    public static final int[] RoundedButton = com.philips.lighting.hue2.R.styleable.RoundedButton;
    public static final int RoundedButton_type = com.philips.lighting.hue2.R.styleable.RoundedButton_type;
    public static final int RoundedButton_connection_behavior = com.philips.lighting.hue2.R.styleable.RoundedButton_connection_behavior;
    public static final int[] CircleButton = com.philips.lighting.hue2.R.styleable.CircleButton;
    public static final int CircleButton_icon_src = com.philips.lighting.hue2.R.styleable.CircleButton_icon_src;
    public static final int[] CircleButtonWithBadge = com.philips.lighting.hue2.R.styleable.CircleButtonWithBadge;
    public static final int CircleButtonWithBadge_icon_src = com.philips.lighting.hue2.R.styleable.CircleButtonWithBadge_icon_src;
    public static final int CircleButtonWithBadge_badge_visible = com.philips.lighting.hue2.R.styleable.CircleButtonWithBadge_badge_visible;
    public static final int[] HueBrightnessSlider = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider;
    public static final int HueBrightnessSlider_hbs_thumbDrawable = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_thumbDrawable;
    public static final int HueBrightnessSlider_hbs_sliderBackgroundDrawable = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_sliderBackgroundDrawable;
    public static final int HueBrightnessSlider_hbs_sliderProgressDrawable = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_sliderProgressDrawable;
    public static final int HueBrightnessSlider_hbs_progress = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_progress;
    public static final int HueBrightnessSlider_hbs_max = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_max;
    public static final int HueBrightnessSlider_hbs_min = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_min;
    public static final int HueBrightnessSlider_hbs_slideHeight = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_slideHeight;
    public static final int HueBrightnessSlider_hbs_thumbSize = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_thumbSize;
    public static final int HueBrightnessSlider_hbs_thumbHighlightSize = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_thumbHighlightSize;
    public static final int HueBrightnessSlider_hbs_slideSidePadding = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_slideSidePadding;
    public static final int HueBrightnessSlider_hbs_thumbOverlap = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_thumbOverlap;
    public static final int HueBrightnessSlider_hbs_enableDebugDrawing = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_enableDebugDrawing;
    public static final int HueBrightnessSlider_hbs_sliderPressedStateColor = com.philips.lighting.hue2.R.styleable.HueBrightnessSlider_hbs_sliderPressedStateColor;

    private StyleableIds() {
    }
}
