/*
 * Lets the navigation arguments delegate read a fragment's arguments only when first needed.
 */
package hue.features.roomzone;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

// Supplies the fragment's arguments bundle to the navigation arguments delegate
public final class ArgumentsProvider extends kotlin.jvm.internal.Lambda<Bundle> implements kotlin.jvm.functions.Function0<Bundle> {

    final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        // Reads getArguments at call time, so a bundle set after construction is seen; a null
        // bundle becomes an IllegalStateException naming the fragment.
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            return arguments;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Fragment ");
        sb.append(this.fragment);
        sb.append(" has null arguments");
        throw new IllegalStateException(sb.toString());
    }
}
