/*
 * Holds one message for the banner as values read through getters. Only the identifier (setTag)
 * and dismissibleOnClick (setDismissible) can change after construction. Of two messages,
 * hasLowerPriorityThan decides which ranks lower, following the enum's declared order. The nested
 * NotifBarMessageBuilder makes two kinds of message: error messages at HIGH priority, which use
 * their resolved text as identifier, and action messages at NORMAL priority, which dismiss on
 * click.
 */
package hue.libraries.uicomponents.notifbar;

import android.view.View;

/**
 * One message for the message banner: its text, icon, optional button, how it is tracked, and
 * its priority against the message already on screen.
 */
public class MessageData {

    /**
     * Declared order is the ranking: hasLowerPriorityThan compares ordinals, so moving a constant
     * changes which message counts as lower.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    /**
     * Not final: setTag replaces it after construction.
     */
    private String identifier;
    private final Priority priority;
    private final String message;
    private final int iconRes;
    private final String buttonText;
    private final View.OnClickListener buttonClickListener;
    /**
     * Not final: setDismissible changes it after construction.
     */
    private boolean dismissibleOnClick;
    private final MessageBannerListener listener;
    private final String trackingCategory;
    private final String trackingAction;

    public MessageData(String identifier, Priority priority, String message, int iconRes,
                       String buttonText, View.OnClickListener buttonClickListener,
                       boolean dismissibleOnClick, MessageBannerListener listener,
                       String trackingCategory, String trackingAction) {
        this.identifier = identifier;
        this.priority = priority;
        this.message = message;
        this.iconRes = iconRes;
        this.buttonText = buttonText;
        this.buttonClickListener = buttonClickListener;
        this.dismissibleOnClick = dismissibleOnClick;
        this.listener = listener;
        this.trackingCategory = trackingCategory;
        this.trackingAction = trackingAction;
    }

    /** The identifier the message is dismissed by. */
    public void setTag(String tag) {
        this.identifier = tag;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Priority getPriority() {
        return priority;
    }

    public String getMessage() {
        return message;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    public boolean isDismissibleOnClick() {
        return dismissibleOnClick;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissibleOnClick = dismissible;
    }

    public MessageBannerListener getListener() {
        return listener;
    }

    public String getTrackingCategory() {
        return trackingCategory;
    }

    public String getTrackingAction() {
        return trackingAction;
    }

    /**
     * Enum compareTo uses declaration order: NORMAL against HIGH gives 1 - 2 < 0, so true. Equal
     * priorities give false, so a message never counts as lower than one of its own priority.
     */
    public boolean hasLowerPriorityThan(MessageData other) {
        return priority.compareTo(other.priority) < 0;
    }

    /** Builds the bar's messages. */
    public static final class NotifBarMessageBuilder {

        /** An error message, identified by its text. */
        public MessageData build(com.philips.lighting.hue2.error.ErrorMessage error, android.content.res.Resources resources) {
            // The resolved text is both identifier and message, so two errors with the same text
            // get the same identifier. The icon is 0, and there is no button, listener or tracking
            // value.
            String message = resources.getString(error.getMessageRes());
            return new MessageData(message, Priority.HIGH, message, 0, null, null, true, null, null, null);
        }

        /** An error message with a button that does what its listener does. */
        public MessageData build(com.philips.lighting.hue2.error.ErrorMessage error, android.content.res.Resources resources,
                String buttonText, View.OnClickListener buttonListener) {
            String message = resources.getString(error.getMessageRes());
            return new MessageData(message, Priority.HIGH, message, 0, buttonText, buttonListener, true, null, null, null);
        }

        /** A message with a button that runs the action and dismisses the message. */
        public MessageData build(String message, String buttonText, kotlin.jvm.functions.Function0<kotlin.Unit> action,
                String identifier) {
            // The lambda drops the clicked view and runs action. dismissibleOnClick is true here,
            // unlike the View.OnClickListener build of the top-level NotifBarMessageBuilder, which
            // passes false.
            return new MessageData(identifier, Priority.NORMAL, message, 0, buttonText, view -> action.invoke(), true,
                    null, null, null);
        }
    }
}
