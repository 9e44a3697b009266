package hue.libraries.uicomponents;

import com.philips.lighting.hue2.R;

/**
 * The view ids of this library's views, from the app's resources.
 */
public final class IdRes {
    public static final int bri_percentage = R.id.bri_percentage;
    public static final int bri_slider = R.id.bri_slider;
    public static final int card_bg = R.id.card_bg;
    public static final int cell_icon = R.id.cell_icon;
    public static final int colorpicker_last_selected_border = R.id.colorpicker_last_selected_border;
    public static final int connection_banner = R.id.connection_banner;
    public static final int connection_status = R.id.connection_status;
    public static final int cta_button = R.id.cta_button;
    public static final int header_back_button = R.id.header_back_button;
    public static final int header_bar_title = R.id.header_bar_title;
    public static final int header_bri_percentage = R.id.header_bri_percentage;
    public static final int header_bri_slider = R.id.header_bri_slider;
    public static final int header_bri_slider_off = R.id.header_bri_slider_off;
    public static final int header_card_background_color = R.id.header_card_background_color;
    public static final int header_right_placeholder = R.id.header_right_placeholder;
    public static final int hue_switch = R.id.hue_switch;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int list_item_badge_right = R.id.list_item_badge_right;
    public static final int list_item_icon_center = R.id.list_item_icon_center;
    public static final int list_item_icon_left = R.id.list_item_icon_left;
    public static final int list_item_right_title = R.id.list_item_right_title;
    public static final int list_item_subtitle = R.id.list_item_subtitle;
    public static final int list_item_title = R.id.list_item_title;
    public static final int message = R.id.message;
    public static final int message_banner = R.id.message_banner;
    public static final int message_banner_button = R.id.message_banner_button;
    public static final int notif_bar = R.id.notif_bar;
    public static final int progress_bar = R.id.progress_bar;
    public static final int roundButtonBadge = R.id.roundButtonBadge;
    public static final int roundButtonIcon = R.id.roundButtonIcon;
    public static final int subtitle = R.id.subtitle;
    public static final int text_input_field = R.id.text_input_field;
    public static final int title = R.id.title;

    private IdRes() {
    }
}
