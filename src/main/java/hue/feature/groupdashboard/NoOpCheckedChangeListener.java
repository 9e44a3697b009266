package hue.feature.groupdashboard;

import android.widget.CompoundButton;

/**
 * A shared listener installed only while the header switch is synced to the state.
 */
final class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final NoOpCheckedChangeListener INSTANCE = new NoOpCheckedChangeListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Set while the switch is changed programmatically, so no change is reported.
    }
}
