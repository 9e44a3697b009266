package hue.libraries.uicomponents.swatches;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shared listener that ignores the selected index; invoke unboxes it and returns Unit.
 */
final class DefaultIndexListener extends Lambda implements Function1 {
    public static final DefaultIndexListener INSTANCE = new DefaultIndexListener();

    @Override
    public Object invoke(Object obj) {
        onIndexSelected(((Number) obj).intValue());
        return Unit.INSTANCE;
    }

    DefaultIndexListener() {
        super(1);
    }

    public final void onIndexSelected(int i) {
    }
}
