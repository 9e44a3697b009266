package com.philips.lighting.hue2.fragment.settings.items;

/**
 * Makes the common settings rows.
 */
public final class ListItemFactory {
    private ListItemFactory() {
    }

    public static SettingsItem create() {
        return new SettingsItemImpl();
    }

    /** A row of text that takes no clicks. */
    public static SettingsItem createText(int textRes) {
        SettingsItem item = new SettingsItemImpl();
        item.setTitleRes(textRes);
        return item;
    }

    /** An explanation: text over several lines. */
    public static SettingsItem createDescription(int textRes) {
        SettingsItem item = createText(textRes);
        item.setMaxLines(Integer.MAX_VALUE);
        return item;
    }

    /** A row with a check box, for a choice among rows. */
    public static ListItemBuilder createCheckableItemBuilder() {
        return new ListItemBuilder().setCheckable(true);
    }

    public static CheckableItem createCheckable() {
        return new CheckableItem();
    }

    /** An option of a choice, checked when it is the chosen one. */
    public static SettingsItem createCheckItem(boolean checked) {
        CheckableItem item = new CheckableItem();
        item.setChecked(checked);
        return item;
    }
}
