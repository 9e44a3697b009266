package com.philips.lighting.hue2.base;

import android.view.MenuItem;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * A screen that edits something and saves it with the toolbar's save button: the button works
 * once something was changed (or, on a screen with save conditions, while they hold), while every
 * check holds and no save is running. The toolbar shows the screen's subtitle.
 */
public abstract class BaseRoutineFragment extends BaseFragment {
    private final List<BooleanSupplier> checks = new ArrayList<>();
    private final List<Runnable> afterChecks = new ArrayList<>();
    private final List<Callable<Boolean>> saveConditions = new ArrayList<>();
    private boolean changed;
    private boolean valid = true;
    private boolean saving;

    /** The title the toolbar shows: the screen's title by default. */
    protected String getScreenTitle() {
        return getString(getTitleResId());
    }

    /** Saves what was edited: onSaveClicked by default. */
    protected void saveRoom() {
        onSaveClicked();
    }

    /** The save button was clicked while the screen could be saved. */
    protected void onSaveClicked() {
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

    /** The screen can be saved while the condition holds (with the others set). */
    protected void setSaveEnabledCondition(Callable<Boolean> condition) {
        saveConditions.add(condition);
        updateSaveButton();
    }

    private boolean saveConditionsHold() {
        for (Callable<Boolean> condition : saveConditions) {
            try {
                if (!condition.call()) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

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
        if (validate() && saveConditionsHold() && !saving) {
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
        setMenuItemEnabled(R.id.save, (changed || !saveConditions.isEmpty()) && valid && !saving && saveConditionsHold());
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
