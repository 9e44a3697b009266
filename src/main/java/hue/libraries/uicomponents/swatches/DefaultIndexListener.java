package hue.libraries.uicomponents.swatches;

import g.s;
import g.z.d.l_2;

/**
 * Shared listener that ignores the selected index; invoke unboxes it and returns s.a.
 */
final class DefaultIndexListener extends l_2 implements g.z.c.b_2 {
    public static final DefaultIndexListener INSTANCE = new DefaultIndexListener();

    @Override
    public Object invoke(Object obj) {
        onIndexSelected(((Number) obj).intValue());
        return s.a;
    }

    DefaultIndexListener() {
        super(1);
    }

    public final void onIndexSelected(int i) {
    }
}
