package hue.libraries.uicomponents.notifbar;

import android.content.res.Resources;

import com.philips.lighting.hue2.messages.MessageType;
import android.view.View;

import com.philips.lighting.hue2.error.ErrorMessage;

/**
 * Builds banner messages: one with a button, whose click is left to its listener, or an error.
 */
public class NotifBarMessageBuilder {

    public MessageData build(String message, String buttonText, View.OnClickListener buttonClickListener,
                             String identifier) {
        return new MessageData(identifier, MessageData.Priority.NORMAL, message, 0, buttonText,
                buttonClickListener, false, null, null, null);
    }

    /** A banner with the text and no button, identified by its text. */
    public MessageData setText(String message) {
        return new MessageData(message, MessageData.Priority.NORMAL, message, 0, null, null, true, null, null, null);
    }

    /** A banner with the message's text and no button. */
    public MessageData build(MessageType messageType, Resources resources) {
        String message = resources.getString(messageType.getTextResId());
        return new MessageData(message, MessageData.Priority.NORMAL, message, 0, null, null, true, null, null, null);
    }

    /** An error message with no button, above messages of normal priority. */
    public MessageData build(ErrorMessage errorMessage, Resources resources) {
        return new MessageData(errorMessage.name(), MessageData.Priority.HIGH,
                resources.getString(errorMessage.getMessageRes()), 0, null, null, true, null, null, null);
    }
}
