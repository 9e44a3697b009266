package com.philips.lighting.hue2.fragment;

import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import com.google.common.base.MoreObjects;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.listeners.ClickListeners;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fragment with a save menu item guarded by save conditions and a discard dialog for unsaved
 * changes.
 */
public abstract class ClosableBaseFragment extends BaseFragment {

  private final List<Pair<Callable<Boolean>, Runnable>> saveConditions = new LinkedList<>();

  /**
   * request to navigate back, avoiding the unsaved changes dialog
   */
  private boolean discardRequested = false;

  /**
   * If something changed and the state doesn't represent what is saved in the bridge.
   */
  private boolean hasUnsavedChanges = false;

  private boolean editing = false;


  public ClosableBaseFragment() {
    // Default save condition: the bridge must be available.
    addSaveCondition(this::canSave);
  }

  // Default save condition method
  private Boolean canSave() {
    return isBridgeAvailable();
  }

  protected void addSaveCondition(Callable<Boolean> condition) {
    addSaveCondition(condition, null);
  }

  protected void addSaveCondition(Callable<Boolean> condition, Runnable actionIfFalse) {
    // Inserted at the front, so the newest condition is checked first: adding A then B gives the
    // order B, A, canSave.
    saveConditions.add(0, Pair.create(condition, actionIfFalse));
  }

  /**
   * Marks a navigation click as a discard request, then passes the click on to the base listener.
   *
   * @return the wrapping click listener
   */
  @Override
  protected View.OnClickListener getNavigationClickListener() {
    final View.OnClickListener baseListener = super.getNavigationClickListener();
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // this is a navigate back event. When this happens, we want to avoid "unsaved changes, save first"
        // dialog, even if there is actually "unsaved changes". We will simply let it pass through to "discard"
        discardRequested = true;
        // Falls back to NO_OP when there is no base listener, so discardRequested is set even
        // without navigation.
        MoreObjects.firstNonNull(baseListener, ClickListeners.NO_OP).onClick(v);
      }
    };
  }

  @Override
  protected int getMenuResId() {
    return getMenuResIdFor(isEditing());
  }

  @Override
  public boolean canNavigateBack() {
    boolean canNavigateBack = super.canNavigateBack();

    // The dialog is shown only with unsaved changes and no discard request; returning false blocks
    // this navigation, and the discard action sets the flag and presses back again.
    if (canNavigateBack && !discardRequested && hasUnsavedChanges) {
      showDiscardDialog();
      return false;
    } else {
      return canNavigateBack;
    }
  }

  protected void showDiscardDialog() {
    DialogManager.getInstance().show(getContext(),
      new ConfirmDialog(-1, R.string.DiscardChanges_Warning).setPositiveButtonText(R.string.Button_Discard)
        .setPositiveButtonColor(R.color.red).setOnConfirm(createDiscardAction())
        .setOnCancel(new Runnable() {
          @Override
          public void run() {
            // Cancelling clears the flag, so the next back press prompts again.
            discardRequested = false;
            DialogManager.getInstance().dismiss();
          }
        }));
  }

  protected Runnable createDiscardAction() {
    return new Runnable() {
      @Override
      public void run() {
        // user has accepted discarding this fragment. mark the fragment state as "discard requested" so that
        // canNavigateBack() will not show the dialog again and navigation will succeed.
        discardRequested = true;

        // trigger navigate back.
        getMainActivity2().onBackPressed();
      }
    };
  }

  protected void markUnsavedChanges() {
    // Only clearUnsaved() resets this flag.
    if (!hasUnsavedChanges) {
      hasUnsavedChanges = true;
    }
  }

  protected boolean hasUnsavedChanges() {
    return hasUnsavedChanges;
  }

  protected void clearUnsaved() {
    this.hasUnsavedChanges = false;
  }

  /**
   * Refresh for the save item on save state changes.
   */
  public void refreshSaveState() {
    runOnBackground(this::updateSaveMenuItem);
  }

  private void updateSaveMenuItem() {
    setMenuItemEnabled(R.id.save, isSaveEnabled());
  }

  @Override
  public void updateMenu() {
    super.updateMenu();
    // Runs after super.updateMenu() so the save item is already inflated.
    setMenuItemEnabled(R.id.save, isSaveEnabled());
  }


  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.save) {
      Pair<Callable<Boolean>, Runnable> failingCondition = findFailingSaveCondition();
      if (failingCondition == null) {
        // clear notifications when save action is executed.
        getHueActivity().getNotificationBar().hideMessageBanner();
        onSaved();
        return true;
      } else if (failingCondition.second != null) {
        // trigger failing condition action.
        failingCondition.second.run();
      }
    }
    return false;
  }

  /**
   * Called when the user saves some changes.
   */
  protected void onSaved() {
  }

  /**
   * Implement this method to get the result whether the save button shall be enabled or not. Override it also if a save button is placed in the body of the fragment
   * (in addition to the hue bar menu).
   *
   * @return true when the save button shall be enabled; otherwise false.
   */
  protected boolean isSaveEnabled() {
    return findFailingSaveCondition() == null;
  }

  protected Pair<Callable<Boolean>, Runnable> findFailingSaveCondition() {
    for (Pair<Callable<Boolean>, Runnable> condition : saveConditions) {
      boolean saveEnabled;
      try {
        saveEnabled = condition.first.call();
      } catch (Exception e) {
        timber.log.Timber.d("Caught an exception during save enabled condition checking: " + e.getMessage());
        return condition;
      }
      if (!saveEnabled) {
        return condition;
      }
    }
    return null;
  }

  protected void beginEditing() {
    editing = true;
    refreshScreenState();
  }

  protected boolean isEditing() {
    return editing;
  }

  protected void finishEditing(boolean saved) {
    editing = false;
    // An unsaved finish marks a discard so the next back press does not prompt.
    discardRequested = !saved;
    refreshScreenState();
  }

  @Override
  protected boolean showNavigationIcon() {
    return !isEditing();
  }

  protected int getMenuResIdFor(boolean isEditing) {
    if (isEditing) {
      // don't display a menu at edit time.
      return R.menu.empty_menu;
    } else {
      // display a menu with the save item while not editing.
      return R.menu.menu_save;
    }
  }

  public void refreshScreenState() {
    // Editing keeps the screen on and hides toolbar navigation and menu.
    setScreenOn(isEditing());
  }

  @Override
  protected void executePendingAction(ConnectionState2 currentConnectionState) {
    refreshSaveState();
  }

  public boolean isBridgeAvailable() {
    return isBridgeReachable();
  }

  @Override
  protected int getNavigationIconRes() {
    return R.drawable.generic_popover_close;
  }

  @Override
  protected String getTitle2DToolbar() {
    // A single space is non-empty, so it is set as the title text and getTitleResId is not used.
    return " ";
  }
}
