package hue.libraries.uicomponents.notifbar;

import android.view.View;

/**
 * Builds a banner message with one button; the button's click is left to its listener.
 */
public class NotifBarMessageBuilder {

    public MessageData build(String message, String buttonText, View.OnClickListener buttonClickListener,
                             String identifier) {
        return new MessageData(identifier, MessageData.Priority.NORMAL, message, 0, buttonText,
                buttonClickListener, false, null, null, null);
    }
}
