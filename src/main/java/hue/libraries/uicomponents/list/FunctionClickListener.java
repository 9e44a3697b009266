package hue.libraries.uicomponents.list;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A click listener that runs a Kotlin function with the clicked view.
 */
final class FunctionClickListener implements View.OnClickListener {
    private final Function1<View, Unit> function;

    FunctionClickListener(Function1<View, Unit> function) {
        this.function = function;
    }

    @Override
    public void onClick(View view) {
        function.invoke(view);
    }
}
