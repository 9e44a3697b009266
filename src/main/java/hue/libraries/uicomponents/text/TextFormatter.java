package hue.libraries.uicomponents.text;

import android.content.res.Resources;

/**
 * Prepares resource text for Html.fromHtml: line breaks of the text stay line breaks, and
 * "{app_name}" becomes the app's name.
 * Another thing than com.philips.lighting.hue2.util.text.TextFormatter (text styles).
 */
final class TextFormatter {
    private TextFormatter() {
    }

    static String format(String text, Resources resources) {
        return text.replace("{app_name}", resources.getString(com.philips.lighting.hue2.R.string.app_name))
                .replace("\n", "<br>");
    }
}
