package hue.libraries.uicomponents.notifbar;

import android.content.res.Resources;
import android.view.View;

import com.philips.lighting.hue2.error.ErrorMessage;

/**
 * Builds a banner message with one button; the button's click is left to its listener.
 */
public class NotifBarMessageBuilder {

    public MessageData build(String message, String buttonText, View.OnClickListener buttonClickListener,
                             String identifier) {
        return new MessageData(identifier, MessageData.Priority.NORMAL, message, 0, buttonText,
                buttonClickListener, false, null, null, null);
    }

    /** A banner with the error's text and no button. */
    public MessageData build(ErrorMessage errorMessage, Resources resources) {
        String message = resources.getString(errorMessage.getTextResId());
        return new MessageData(message, MessageData.Priority.NORMAL, message, 0, null, null, true, null, null, null);
    }
}
