package com.philips.lighting.hue2.base;

import android.view.MenuItem;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A screen that edits something and saves it with the toolbar's save button: the button works
 * once something was changed, while every check holds and no save is running.
 */
public abstract class BaseRoutineFragment extends BaseFragment {
    private final List<BooleanSupplier> checks = new ArrayList<>();
    private final List<Runnable> afterChecks = new ArrayList<>();
    private boolean changed;
    private boolean valid = true;
    private boolean saving;

    /** The title the toolbar shows. */
    protected abstract String getScreenTitle();

    /** Saves what was edited. */
    protected abstract void saveRoom();

    @Override
    protected String getTitle2DToolbar() {
        return getScreenTitle();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_save;
    }

    @Override
    public void updateMenu() {
        super.updateMenu();
        updateSaveButton();
    }

    /** The activity made its menu anew: the save button goes back in. */
    @Override
    public void onOptionsMenuCreated() {
        updateMenu();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.save) {
            return super.onMenuItemClick(menuItem);
        }
        if (validate() && !saving) {
            saveRoom();
        }
        return true;
    }

    /** A check that validate() runs; afterwards the screen shows its outcome. */
    protected void addValidation(BooleanSupplier check, Runnable afterCheck) {
        checks.add(check);
        afterChecks.add(afterCheck);
    }

    /** Runs every check; true when all hold. */
    protected boolean validate() {
        boolean allHold = true;
        for (int i = 0; i < checks.size(); i++) {
            allHold &= checks.get(i).getAsBoolean();
            afterChecks.get(i).run();
        }
        valid = allHold;
        updateSaveButton();
        return allHold;
    }

    protected void markAsChanged() {
        changed = true;
        updateSaveButton();
    }

    /** What the screen chose for the user at its start counts as a change, so it can be saved as it is. */
    protected void onInitialSelection() {
        markAsChanged();
    }

    protected void updateSaveButton() {
        setMenuItemEnabled(R.id.save, changed && valid && !saving);
    }

    protected void refreshToolbar() {
        updateToolbar2();
    }

    protected void startSaving() {
        saving = true;
        activity.setContentOverlay(true);
        updateSaveButton();
    }

    /** The save ended; saved, nothing is left to save. */
    protected void finishSaving(boolean saved) {
        saving = false;
        activity.setContentOverlay(false);
        if (saved) {
            changed = false;
        }
        updateSaveButton();
    }
}
