package com.philips.lighting.hue2.base;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.fragment.ClosableBaseFragment;

import java.util.concurrent.Callable;

/**
 * An editing screen with a save item: saving keeps the screen busy until it ends, and the item
 * is enabled while the screen's conditions hold. The toolbar shows the screen's subtitle.
 */
public abstract class BaseRoutineFragment extends ClosableBaseFragment {

    @Override
    protected final void onSaved() {
        onSaveClicked();
    }

    /** The save item was clicked and every condition holds. */
    protected abstract void onSaveClicked();

    protected void startSaving() {
        beginEditing();
    }

    /**
     * Saving ended; keepChanges: the screen still holds changes the bridge has not taken (leaving
     * asks first), else leaving goes without asking.
     */
    protected void finishSaving(boolean keepChanges) {
        finishEditing(keepChanges);
    }

    protected void setSaveEnabledCondition(Callable<Boolean> condition) {
        addSaveCondition(condition);
    }

    protected void updateSaveButton() {
        refreshSaveState();
    }

    /** The toolbar's subtitle; none by default. */
    protected String getSubtitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = getMainActivity2().getToolbar();
        if (toolbar != null) {
            toolbar.setSubtitle(getSubtitle());
        }
    }
}
