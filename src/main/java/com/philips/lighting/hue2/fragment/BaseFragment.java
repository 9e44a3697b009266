/*
 * Base class for screens shown inside MainActivity. onAttach binds the host activity and registers
 * a ConnectionAware observer on this fragment's lifecycle. Each onResume fires a one-shot opened
 * listener, sets the connection banner, runs any pending action from the activity's store, and
 * then rebuilds the selected menu, action bar, menu and toolbar. Those rebuilds read overridable
 * hooks such as shouldShowToolbar, getTitleResId and isCreateButtonVisible, so a subclass changes
 * its chrome by overriding hooks rather than by touching the toolbar. Most other methods are
 * accessors that forward to the activity, its session or its bridge manager.
 */
package com.philips.lighting.hue2.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.state.AppStateHolder;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.core.BridgeComponent;
import com.philips.lighting.hue2.di.MainComponent;
import com.philips.lighting.hue2.state.NavigationHelper;
import hue.libraries.uicomponents.base.BaseActivity;
import com.philips.lighting.hue2.bridge.BridgeEvents;
import com.philips.lighting.hue2.bridge.PendingFragmentStore;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupState;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.common.domain.resources.api.GroupsApi;
import com.philips.lighting.hue2.common.domain.resources.api.LightsApi;
import com.philips.lighting.hue2.common.domain.services.LightsService;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeHelper;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.core.events.AppEventBus;
import com.philips.lighting.hue2.core.settings.SettingsStore;
import com.philips.lighting.hue2.core.touch.BridgeEventTouchListener;
import com.philips.lighting.hue2.fragment.menu.MenuHelper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeUpdateHelper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.navigation.FragmentNavigator;
import com.philips.lighting.hue2.navigation.SessionManager;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.session.DeviceStore;
import com.philips.lighting.hue2.session.Session;
import com.philips.lighting.hue2.session.settings.AppSettings;
import com.philips.lighting.hue2.ui.DialogHelper;
import hue.libraries.uicomponents.notifbar.MessageData;
import com.philips.lighting.hue2.OverlayManager;

import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectivityAware;
import hue.libraries.sdkwrapper.tasks.TaskRunner;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.connection.ConnectionAware;

/**
 * Base for fragments hosted in MainActivity. Most accessors dereference activity without a null
 * check, so they need onAttach to have found a MainActivity first.
 * Another thing than hue.libraries.uicomponents.base.BaseFragment (a screen of a BaseActivity).
 */
public abstract class BaseFragment extends Fragment
    implements Toolbar.OnMenuItemClickListener, BridgeConnectivityAware {

  /**
   * Set once, by onAttach or lazily by getMainActivity2, and kept afterwards, because onAttach
   * returns early whenever it is already non-null.
   */
  protected MainActivity activity;

  protected final MenuHelper menuHelper = new MenuHelper(this);

  protected Toolbar toolbar;

  /**
   * Only the navigation icon click sets this, to true, and nothing in this class clears it again.
   */
  protected boolean navigatingUp = false;

  private final View.OnClickListener navigationClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      navigatingUp = true;
      // When shouldHandleBackPress is false, navigateBack runs instead; by default that also calls
      // activity.onBackPressed, so the two branches only differ when a subclass overrides
      // navigateBack.
      if (shouldHandleBackPress()) {
        activity.onBackPressed();
      } else {
        navigateBack();
      }
    }
  };

  /**
   * Assigned by subclasses that bind views; onDestroyView unbinds it when it is non-null.
   */
  protected Unbinder unbinder;

  protected ConnectionAware<BaseFragment> connectionAware;
  /**
   * Added as a behavior to connectionAware in onAttach, so it only takes effect once a
   * MainActivity attach has run.
   */
  private final ConnectionListener connectionListener = new ConnectionListener();

  protected BridgeHelper bridgeHelper = new BridgeHelper();

  /**
   * One-shot: the next onResume fires it and then swaps in a fresh default, so a listener passed
   * to setFragmentOpenedListener runs at most once.
   */
  private FragmentOpenedListener fragmentOpenedListener = new DefaultFragmentOpenedListener();

  /**
   * True from onDestroyView until the next onCreateView, so subclasses can skip work while no view
   * exists.
   */
  private boolean viewDestroyed = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A second attach keeps the first activity and does not create a second ConnectionAware or add
    // another lifecycle observer.
    if (activity != null) {
      // Activity already set.
      return;
    }

    setActivityFromContext(context);

    // This uses getContext() rather than the context parameter. The ConnectionAware is built for
    // this fragment even when no MainActivity was found.
    connectionAware = new ConnectionAware<>(this, getContext());
    connectionAware.addBehavior(connectionListener);

    // Observing this fragment's lifecycle lets connectionAware follow the fragment's start, stop
    // and destroy events.
    getLifecycle().addObserver(connectionAware);
  }

  /**
   * If neither the context nor getActivity() is a MainActivity, activity stays null and only an
   * error is logged.
   */
  private void setActivityFromContext(Context context) {
    // Try the given context first and fall back to getActivity().
    if (context instanceof MainActivity) {
      this.activity = (MainActivity) context;
    } else if (getActivity() instanceof MainActivity) {
      this.activity = (MainActivity) getActivity();
    } else {
      timber.log.Timber.e("Invalid activity type");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After the registration is cleared, getRootFragmentClass is null, so later instances of the
    // same class no longer count as root. Only the first one created after registration resets it.
    if (isRootFragment()) {
      // This dereferences activity, so onAttach must already have found a MainActivity.
      getSessionManager().setRootFragmentClass(null);
    }
  }

  /**
   * @return True, if this fragment's class is the one registered as root fragment class, false otherwise.
   */
  private boolean isRootFragment() {
    return getClass() == getSessionManager().getRootFragmentClass();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // the view is created again, so it is no longer destroyed.
    resetViewDestroyed();
    // A subclass that overrides onCreateView without calling super must call resetViewDestroyed
    // itself, or isViewDestroyed keeps returning true.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void hideLoadingOverlay() {
    // Unlike most accessors here, the overlay methods tolerate a missing activity and do nothing.
    if (activity == null) {
      return;
    }

    activity.setContentOverlay(false);
  }

  public void showLoadingOverlay() {
    if (activity == null) {
      return;
    }

    activity.setContentOverlay(true);
  }

  protected void resetViewDestroyed() {
    this.viewDestroyed = false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The flag is set before unbinding, so code reacting to the unbind already sees the view as
    // destroyed.
    viewDestroyed = true;
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  protected boolean isViewDestroyed() {
    return this.viewDestroyed;
  }

  @Override
  public void onResume() {
    super.onResume();
    timber.log.Timber.d("onResume() called for %s", getClass().getSimpleName());

    // The listener fires before the banner and toolbar refresh below, and it is reset right away
    // so it cannot fire again on a later resume.
    fragmentOpenedListener.onFragmentOpened();
    fragmentOpenedListener = new DefaultFragmentOpenedListener();

    // Each resumed screen sets the banner flag for itself, so the last screen resumed decides
    // whether connection loss is shown.
    getBridgeSession().setConnectionBannerActive(showsConnectionBanner());
    refreshFragmentState();
  }

  private void refreshFragmentState() {
    // The pending action runs first, so any state it changes is reflected by the menu and toolbar
    // updates that follow.
    processPendingAction();
    int selectedMenuId = getSelectedMenuId();
    // -1 is the hook's default and means no menu item gets selected.
    if (selectedMenuId != -1) {
      activity.selectMenuItem(selectedMenuId);
    }

    // The order matters: updateToolbar runs last, and a visible create button then blanks the
    // title it just set.
    updateActionBar();
    updateMenu();
    updateToolbar();
  }

  @Deprecated
  public boolean isBridgeConnected() {
    return bridgeHelper.isBridgeConnected(getBridge());
  }

  protected boolean isBridgeReachable() {
    // A new BridgeHelper is built on each call instead of using the bridgeHelper field.
    return (new BridgeHelper()).isBridgeReachable(getBridge());
  }

  protected void updateActionBar() {
    final ActionBar bar = activity.getSupportActionBar();
    // A missing action bar is only logged, so a call made before the activity set its toolbar
    // changes nothing.
    if (bar != null) {
      if (shouldShowToolbar()) {
        bar.show();
      } else {
        bar.hide();
      }
    } else {
      timber.log.Timber.d("Action bar has been not initialized yet.");
    }
  }

  /**
   * Updates the toolbar listeners, navigation icon, title and buttons for this fragment.
   */
  protected void updateToolbar() {
    // The toolbar is fetched again on each update, so the field always holds the activity's
    // current toolbar.
    toolbar = activity.getToolbar();
    if (toolbar != null) {
      if (shouldShowToolbar()) {
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(getNavigationClickListener());
        // The icon needs both hasNavigation and showNavigationIcon, while the content description
        // only needs hasNavigation. A subclass returning false from showNavigationIcon therefore
        // keeps the description but loses the icon.
        toolbar.setNavigationIcon(hasNavigation() && showNavigationIcon() ? getNavigationIcon() : null);
        toolbar.setNavigationContentDescription(hasNavigation() ? getNavigationContentDescription() : null);

        if (shouldSetTitle()) {
          timber.log.Timber.d("updateToolbar() setting title for Fragment %s", getClass().getSimpleName());
          // A non-empty getTitle2DToolbar wins over getTitleResId. With the default "", the
          // General_App_Name resource is set. ClosableBaseFragment returns " ", which
          // TextUtils.isEmpty treats as non-empty, so that single space becomes its title.
          if (has2DToolbarSubtitle()) {
            activity.setToolbarTitle(getTitle2DToolbar());
          } else {
            activity.setToolbarTitleRes(getTitleResId());
          }
          // The subtitle is set on every update, so the default "" overwrites any subtitle left by
          // the previous screen.
          toolbar.setSubtitle(getSubtitle());

        } else {
          timber.log.Timber.d("updateToolbar() NOT setting title for Fragment %s", getClass().getSimpleName());
        }

        // Only IGNORE is checked here: ADD and the default REMOVE both reset the create button,
        // the hue switch and the more button. IGNORE leaves whatever the previous screen put
        // there.
        if (getToolbarButtonMode() != ToolbarButtonMode.IGNORE) {
          updateCreateButton(toolbar);
          updateHueSwitch(toolbar);

          updateMoreButton(toolbar);
        }
      } else {
        // A hidden toolbar stops taking menu clicks but still gets the navigation listener, which
        // is null when hasNavigation is false.
        toolbar.setOnMenuItemClickListener(null);
        toolbar.setNavigationOnClickListener(getNavigationClickListener());
      }
    }
  }

  private boolean has2DToolbarSubtitle() {
    // A null or empty string counts as no 2D title.
    return !TextUtils.isEmpty(getTitle2DToolbar());
  }

  protected ToolbarButtonMode getToolbarButtonMode() {
    // default is remove
    return ToolbarButtonMode.REMOVE;
  }

  private void updateCreateButton(Toolbar toolbar) {
    RoundedButton createButton = (RoundedButton) toolbar.findViewById(R.id.toolbar_create_btn);
    // The isAdded guard matters because getResources needs an attached fragment.
    if (isAdded()) {
      if (createButton != null) {
        // Set insets and visibility for Button
        final int horizontalInset = getResources().getDimensionPixelSize(R.dimen.toolbar_title_inset_start);
        // With the create button shown, the start inset is 0 so the button sits at the toolbar's
        // start edge. Otherwise the title is inset by toolbar_title_inset_start.
        toolbar.setContentInsetsRelative(isCreateButtonVisible() ? 0 : horizontalInset, 0);
        createButton.setVisibility(isCreateButtonVisible() ? View.VISIBLE : View.GONE);

        // A hidden create button gets no click listener, so a stale listener from an earlier
        // screen cannot fire.
        final View.OnClickListener listener = isCreateButtonVisible() ? view -> onCreateButtonClicked(view) : null;
        createButton.setOnClickListener(listener);

        // The enabled state is recomputed on each toolbar update; see updateCreateButtonEnabled.
        updateCreateButtonEnabled(createButton);
      }

      // This runs after the title was set in updateToolbar, so a visible create button always
      // blanks that title.
      if (isCreateButtonVisible()) {
        activity.setToolbarTitleRes(R.string.empty_string);
      }
    }
  }

  private void onCreateButtonClicked(@SuppressWarnings("unused") View view) {
    activity.getSessionManager().onCreateClicked();
  }

  private void updateHueSwitch(Toolbar toolbar) {
    if (isAdded()) {
      SwitchCompat hueSwitch = (SwitchCompat) toolbar.findViewById(R.id.toolbar_hue_switch);
      if (hueSwitch != null) {
        if (isHueSwitchVisible()) {
          hueSwitch.setVisibility(View.VISIBLE);
          // Both branches set the checked-change listener. The touch listener is only added when
          // the switch is shown and is not removed when it is hidden.
          hueSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
          BridgeEventTouchListener vibeTouchListener =
              new BridgeEventTouchListener(new BridgeStateUpdatedEvent[]{BridgeStateUpdatedEvent.LIGHTS_AND_GROUPS});
          hueSwitch.setOnTouchListener(vibeTouchListener);
        } else {
          hueSwitch.setVisibility(View.GONE);
          hueSwitch.setOnCheckedChangeListener(getCheckedChangeListener());
        }
      }
    }
  }

  protected void updateMoreButton(Toolbar toolbar) {
    if (isAdded()) {
      ImageView moreButton = (ImageView) toolbar.findViewById(R.id.toolbar_more);
      if (moreButton != null) {
        // A hidden more button also drops its click listener. When visible, it takes the hook's
        // listener, which is null by default.
        if (isMoreButtonVisible()) {
          moreButton.setVisibility(View.VISIBLE);
          moreButton.setOnClickListener(getMoreClickListener());
        } else {
          moreButton.setVisibility(View.GONE);
          moreButton.setOnClickListener(null);
        }
      }
    }
  }

  private void updateCreateButtonEnabled(RoundedButton createButton) {
    BridgeUpdateHelper softwareUpdateHelper = new BridgeUpdateHelper();
    // The button is enabled only while the bridge is reachable and no system software update is
    // running. The chain assumes getBridge() returns a bridge with a configuration.
    createButton.setEnabled(isBridgeReachable() && !softwareUpdateHelper.isBridgeUpdatingNow(getBridge().getBridgeConfiguration().getSystemSoftwareUpdate()));
  }

  protected View.OnClickListener getNavigationClickListener() {
    // This returns null when hasNavigation is false, so toolbar navigation clicks then do nothing.
    return hasNavigation() ? navigationClickListener : null;
  }

  @Override
  public void onStop() {
    // The connecting overlay is dismissed before super.onStop, whenever the activity has one.
    OverlayManager connectingOverlay = activity.getOverlayController();
    if (connectingOverlay != null) {
      connectingOverlay.dismiss();
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getHueApplication().watch(this);
  }

  /**
   * Refresh menu for current fragment.
   */
  public void updateMenu() {
    Toolbar actionBar = activity.getToolbar();
    if (actionBar != null) {
      int menuItemId = getMenuResId();
      Menu menu = actionBar.getMenu();
      // Clearing first keeps repeated calls, one per resume, from stacking duplicate items.
      menu.clear();

      // The default getMenuResId is empty_menu, not -1, so an inflate still happens unless a
      // subclass returns -1.
      if (menuItemId != -1) {
        actionBar.inflateMenu(menuItemId);
      }

      // menuHelper adds its items after the inflated resource, on every update.
      populateMenu(actionBar.getMenu());
    }
  }

  public HuePlayApplication getHueApplication() {
    return activity.getHuePlayApplication();
  }

  public void navigateBack() {
    activity.onBackPressed();
  }

  public boolean canNavigateBack() {
    // By default, back navigation is allowed exactly when the navigation icon is shown.
    return showNavigationIcon();
  }

  public Bridge getBridge() {
    return activity.getBridge();
  }

  public BridgeManager getBridgeSession() {
    return activity.getBridgeSession();
  }

  public DeviceStore getDeviceStore() {
    return getSession().getDeviceStore();
  }

  public SettingsStore getSettingsStore() {
    return getSession().getSettingsStore();
  }

  public AppSettings getAppSettings() {
    return getBridgeSession().getAppSettings();
  }

  protected LightsService getLightsService() {
    return getBridgeSession().getLightsService();
  }

  protected LightsApi getLightsApi() {
    return getBridgeSession().getLightsApi();
  }

  public GroupsApi getGroupsApi() {
    return getBridgeSession().getGroupsApi();
  }


  /**
   * A listener to be notified when this fragment gets opened.
   */
  public void setFragmentOpenedListener(FragmentOpenedListener listener) {
    // Passing null restores the default listener instead of storing null, so onResume can always
    // call it.
    if (listener != null) {
      this.fragmentOpenedListener = listener;
    } else {
      this.fragmentOpenedListener = new DefaultFragmentOpenedListener();
    }
  }

  public MainActivity getMainActivity2() {
    // This covers calls made before onAttach ran. It can still return null when the context is not
    // a MainActivity.
    if (activity == null) {
      setActivityFromContext(getContext());
    }
    return activity;
  }

  public MainActivity getMainActivity() {
    return getMainActivity2();
  }

  public BridgeComponent getAppComponent() {
    return getMainActivity2().getAppComponent();
  }

  /** The application's main component. */
  public MainComponent getMainComponent() {
    return getHueApplication().getMainComponent();
  }

  public RoomRepository getRoomRepository() {
    return getMainComponent().getRoomRepository();
  }

  /** Hands something to a screen of the main activity once the navigation asked for is done. */
  public FragmentDispatcher getFragmentDispatcher() {
    // A new dispatcher is built on each call, bound to the activity's support fragment manager.
    return new FragmentDispatcher(activity.getSupportFragmentManager());
  }

  public NavigationHelper getNavigator() {
    return getMainActivity2().getNavigationHelper();
  }

  /** The activity's screen container, over which overlays are laid. */
  public ViewGroup getContainerView() {
    return getMainActivity2().findViewById(R.id.container);
  }

  /** Back pressed while this screen shows; true: back goes on as usual, false: the screen took it. */
  public boolean onBackPressed() {
    return true;
  }

  public MainActivity getHueActivity() {
    return getMainActivity2();
  }

  public MainActivity getHostActivity() {
    return getMainActivity2();
  }

  public AppState getAppModel() {
    // This is a static process-wide holder, not tied to this fragment or its activity.
    return AppStateHolder.instance;
  }

  /** What holds the app's caches (the app state). */
  public AppState getAppState() {
    return getAppModel();
  }

  public BridgeManager getBridgeManager() {
    return getBridgeSession();
  }

  public BridgeWrapper getBridgeWrapper() {
    return CurrentBridgeProvider.INSTANCE.getBridgeWrapper();
  }

  /** Whether the app is connected to its bridge now. */
  protected boolean isConnected() {
    ConnectionState2 state = getBridgeConnectionState();
    // A null connection state counts as not connected.
    return state != null && state.isConnected();
  }

  protected FragmentNavigator getCurrentFragment() {
    return getMainActivity2().getFragmentCallbacks();
  }

  public Session getSession() {
    return activity.getSession();
  }

  public AppEventBus getEventBus() {
    return activity.getEventBus();
  }

  public AppPreferences getPreferences() {
    return getSession().getPreferences();
  }

  public BridgeEvents getBridgeEvents() {
    return getHueActivity().getBridgeSession().getBridgeEvents();
  }

  private Drawable getNavigationIcon() {
    return ContextCompat.getDrawable(activity.getContext(), getNavigationIconRes());
  }

  public void populateMenu(Menu menu) {
    this.menuHelper.populate(menu);
  }

  public SessionManager getSessionManager() {
    return activity.getSessionManager();
  }

  public int[] getMenuItemIds(Menu menu) {
    // The array has one slot per item, with ids in menu order; an empty menu gives an empty array.
    int[] menuItemIds = new int[menu.size()];

    for (int i = 0; i < menu.size(); ++i) {
      MenuItem possibleMenuItem = menu.getItem(i);
      menuItemIds[i] = possibleMenuItem.getItemId();
    }
    return menuItemIds;
  }

  public void refreshMenu() {
    // The helper is refreshed first, so the invalidated options menu is rebuilt with its new
    // state.
    this.menuHelper.refresh(activity);
    invalidateMenu();
  }

  public void invalidateMenu() {
    activity.invalidateOptionsMenu();
  }

  public void setMenuItemEnabled(int menuItemId, boolean enabled) {
    Toolbar actionBar = activity.getToolbar();
    // A missing toolbar, menu or item id is silently ignored.
    if (actionBar != null && actionBar.getMenu() != null) {
      MenuItem possibleMenuItem = actionBar.getMenu().findItem(menuItemId);
      if (possibleMenuItem != null) {
        possibleMenuItem.setEnabled(enabled);
      }
    }
  }

  private void processPendingAction() {
    PendingFragmentAction pendingAction = getPendingFragmentStore().getPendingAction();
    if (pendingAction != null) {
      // The action stays in the activity's shared store until its execute returns true. Until
      // then, every BaseFragment resume retries it, on whichever screen comes next.
      handlePendingAction(pendingAction);
    }
  }

  private void handlePendingAction(PendingFragmentAction fragment) {
    boolean activateFragment = fragment.execute(this);
    if (activateFragment) {
      getPendingFragmentStore().setPendingAction(null);
    }
  }

  @Override
  public ConnectionState2 getBridgeConnectionState() {
    return getBridgeManager().getConnectionState();
  }

  /**
   * This hook does nothing here; ClosableBaseFragment overrides it to refresh its save state.
   */
  protected void executePendingAction(@SuppressWarnings("unused") ConnectionState2 currentConnectionState) {
    // don't do anything by default.
  }

  protected void runOnBackground(Runnable runnable) {
    // TaskRunner takes a Kotlin function, so the Runnable is wrapped to return Unit.
    new TaskRunner().execute(() -> runAndReturnUnit(runnable));
  }

  private static Unit runAndReturnUnit(Runnable runnable) {
    runnable.run();
    return Unit.INSTANCE;
  }

  protected DialogHelper createDialogHelper() {
    return new DialogHelper(getContext());
  }

  protected PendingFragmentStore getPendingFragmentStore() {
    return getMainActivity2().getPendingFragmentStore();
  }

  /** The entertainment area being set up. */
  protected EntertainmentSetupState getSetupSession() {
    return EntertainmentSetupState.INSTANCE;
  }

  /**
   * Set screen on/off and the toolbar navigation and menu state at once.
   *
   * @param screenOn Value applied to all of them.
   */
  public void setScreenOn(boolean screenOn) {
    // One value drives all three flags, and -1 means no menu is inserted. For example,
    // setScreenOn(true) hides toolbar navigation and menu and keeps the screen on.
    applyScreenState(screenOn, screenOn, screenOn, -1);
  }

  public void applyScreenState(boolean hideToolbarNavigation, boolean hideToolbarMenu, boolean screenOn, int menuToInsert) {
    // View, activity and context are captured now and used later, when the TaskRunner runs the
    // posted action.
    View view = getView();
    MainActivity mainActivity = getMainActivity2();
    Context context = getContext();

    TaskRunner scheduler = new TaskRunner();
    scheduler.post(createScreenStateAction(view, mainActivity, context, hideToolbarNavigation, hideToolbarMenu, screenOn, menuToInsert));
  }

  public Function0 createScreenStateAction(
      final View view,
      final MainActivity mainActivity,
      final Context context,
      final boolean hideToolbarNavigation,
      final boolean hideToolbarMenu,
      final boolean screenOn,
      final int menuToInsert) {
    return () -> applyScreenStateNow(view, context, screenOn, menuToInsert, mainActivity, hideToolbarNavigation, hideToolbarMenu);
  }

  private Object applyScreenStateNow(View view, Context context, boolean screenOn, int menuToInsert, MainActivity mainActivity, boolean hideToolbarNavigation,
                                     boolean hideToolbarMenu) {
    // With neither a view nor a context, keep-screen-on is skipped, but the toolbar flags below
    // are still applied.
    if (view != null || context != null) {
      if (view == null) {
        // no view is known, so apply the screen on value to a new view instead.
        new View(context).setKeepScreenOn(screenOn);
      } else {
        view.setKeepScreenOn(screenOn);
      }
    }

    // The -1 sentinel matches the value setScreenOn passes.
    if (menuToInsert != -1) {
      mainActivity.insertToolbarMenu(menuToInsert);
    }

    mainActivity.setToolbarNavigationHidden(hideToolbarNavigation);
    mainActivity.setToolbarMenuHidden(hideToolbarMenu);
    // The toolbar is rebuilt after the hidden flags are set, so it picks them up before the
    // options menu is invalidated.
    updateToolbar();
    invalidateMenu();
    return Unit.INSTANCE;
  }

  //region Display notifications/banners.

  public void showNotification(String message) {
    // The plain text is wrapped in a MessageData with NORMAL priority; the remaining constructor
    // arguments are fixed here.
    getHueActivity().getNotificationBar().showMessage(new MessageData(message, MessageData.Priority.NORMAL, message, 0, null, null, true, null, null, null));
  }

  public void clearNotifications() {
    getHueActivity().getNotificationBar().hideMessageBanner();
  }

  public void showNotification(MessageData bannerMessage) {
    showNotificationBar(bannerMessage);
  }

  public void dismissNotification(String identifier) {
    getHueActivity().getNotificationBar().hideMessageBannerById(identifier);
  }

  public void dismissAllNotifications() {
    // This does the same as clearNotifications: it hides the message banner.
    clearNotifications();
  }

  public void showNotificationBar(MessageData bannerMessage) {
    getHueActivity().getNotificationBar().showMessage(bannerMessage);
  }

  public void showNotificationBarForLifecycle(MessageData bannerMessage) {
    // The banner is bound to this fragment's lifecycle rather than left for the notification bar
    // to clear.
    getHueActivity().getNotificationBar().showMessageBanner(getLifecycle(), bannerMessage);
  }
  //endregion

  //region 2D toolbar pluggable components
  /**
   * Whether the title text or title resource is set on the toolbar.
   *
   * @return true if the title should be set
   */
  protected boolean shouldSetTitle() {
    // Always allow title setting by default
    return true;
  }

  protected boolean showNavigationIcon() {
    // Always display navigation by default
    return true;
  }

  protected String getTitle2DToolbar() {
    // Always return an empty string by default, override it for real toolbar title
    return "";
  }

  /** The toolbar's line under the title; none when empty. */
  protected String getSubtitle() {
    return "";
  }

  protected boolean hasNavigation() {
    return true;
  }

  protected int getNavigationIconRes() {
    return R.drawable.ic_arrow_back_white;
  }

  protected boolean shouldShowToolbar() {
    return true;
  }

  /**
   * @return navigation content description.
   */
  protected String getNavigationContentDescription() {
    return "";
  }
  //endregion

  /**
   * Decides what a click on the navigation icon does.
   *
   * @return True if the click is passed to the activity's back press handling, false if {@link #navigateBack()}
   * is called instead. The default value is true.
   */
  public boolean shouldHandleBackPress() {
    return true;
  }

  /**
   * -1 makes refreshFragmentState skip selecting a menu item.
   */
  protected int getSelectedMenuId() {
    // by default, don't set a menu as selected
    return -1;
  }

  /**
   * This is empty_menu rather than -1, so updateMenu still inflates a resource.
   */
  protected int getMenuResId() {
    // default is no menu for this fragment
    return R.menu.empty_menu;
  }

  public void onActivityResultReceived(@SuppressWarnings("unused") int requestCode, @SuppressWarnings("unused") int resultCode, @SuppressWarnings("unused") Intent data) {
    // do nothing by default
  }

  @Override
  public boolean onMenuItemClick(@SuppressWarnings("unused") MenuItem menuItem) {
    // default does not have menu items.
    return false;
  }

  protected boolean isCreateButtonVisible() {
    return false;
  }

  protected boolean isHueSwitchVisible() {
    return false;
  }

  protected boolean isMoreButtonVisible() {
    return false;
  }

  /** Whether a lost bridge connection is shown while this screen is in front. */
  protected boolean showsConnectionBanner() {
    return true;
  }

  protected CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
    return null;
  }

  protected View.OnClickListener getMoreClickListener() {
    return null;
  }

  protected int getTitleResId() {
    return R.string.General_App_Name;
  }

  /** The toolbar's create button was clicked while this screen is in the container. */
  public void onCreateClicked() {
  }

  /** MainActivity hands its activity results to the screen in its container. */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go through the Fragment's own onActivityResult, so subclasses only override that.
    onActivityResult(requestCode, resultCode, data);
  }

  /** Called after the activity created its options menu: the screen's own items go in again. */
  public void onOptionsMenuCreated() {
    // The toolbar menu is rebuilt from this screen's hooks after the activity recreated its menu.
    updateMenu();
  }

  /**
   * Only IGNORE changes behavior in this class; see updateToolbar.
   */
  public enum ToolbarButtonMode {
    ADD,
    REMOVE,
    IGNORE
  }

}
