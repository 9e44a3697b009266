package hue.libraries.uicomponents.notifbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A message for the notification bar: its text and, optionally, a button with its action. It is
 * identified by its identifier, or by its text when it has none.
 */
public final class Banner {
    private final String text;
    private final String buttonText;
    private final Function0<Unit> buttonAction;
    private final String identifier;

    private Banner(String text, String buttonText, Function0<Unit> buttonAction, String identifier) {
        this.text = text;
        this.buttonText = buttonText;
        this.buttonAction = buttonAction;
        this.identifier = identifier;
    }

    MessageData toMessageData() {
        return new MessageData(identifier != null ? identifier : text, MessageData.Priority.NORMAL, text, 0, buttonText,
                buttonAction == null ? null : view -> buttonAction.invoke(), true, null, null, null);
    }

    public static final class Builder {

        public Banner build(String text, String buttonText, Function0<Unit> buttonAction, String identifier) {
            return new Banner(text, buttonText, buttonAction, identifier);
        }

        /**
         * Kotlin's entry point for defaults: bit 2 of the mask leaves out the button text, bit 4
         * the button action, bit 8 the identifier.
         */
        public static Banner build$default(Builder builder, String text, String buttonText, Function0 buttonAction,
                String identifier, int mask, Object marker) {
            return builder.build(text, (mask & 2) != 0 ? null : buttonText,
                    (mask & 4) != 0 ? null : (Function0<Unit>) buttonAction, (mask & 8) != 0 ? null : identifier);
        }
    }
}
