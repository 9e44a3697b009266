package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The layouts of this library's views, from the app's resources.
 */
public final class LayoutIds {
    public static final int any_empty_screen = R.layout.any_empty_screen;
    public static final int connection_banner_content = R.layout.connection_banner_content;
    public static final int headerbar_with_titlebar = R.layout.headerbar_with_titlebar;
    public static final int list_item_card_left_icon_title_subtitle_switch_brightness = R.layout.list_item_card_left_icon_title_subtitle_switch_brightness;
    public static final int list_item_left_icon_title = R.layout.list_item_left_icon_title;
    public static final int list_item_left_icon_title_subtitle = R.layout.list_item_left_icon_title_subtitle;
    public static final int list_item_left_icon_title_subtitle_badge = R.layout.list_item_left_icon_title_subtitle_badge;
    public static final int list_item_left_thumb_title_subtitle = R.layout.list_item_left_thumb_title_subtitle;
    public static final int list_item_left_title_center_icon_right_title = R.layout.list_item_left_title_center_icon_right_title;
    public static final int list_item_title = R.layout.list_item_title;
    public static final int list_item_title_subtitle = R.layout.list_item_title_subtitle;
    public static final int notif_bar = R.layout.notif_bar;
    public static final int swatches_swatch = R.layout.swatches_swatch;
    public static final int user_message_banner_content = R.layout.user_message_banner_content;
    public static final int view_circle_button = R.layout.view_circle_button;
    public static final int view_circle_button_with_badge = R.layout.view_circle_button_with_badge;
    public static final int view_text_input_field = R.layout.view_text_input_field;

    private LayoutIds() {
    }
}
