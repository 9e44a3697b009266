/*
 * Shows the bridge software-update screen and drives it from a bound SideloadService through a
 * SideloadViewModel. onStart binds the service. When it connects, the view model is built from the
 * bridge connection state, the service's sideload state and the intent's mandatory flag, and then
 * its view-state and cloud-result LiveData are observed. Each view state maps to one show method,
 * which sets the visibility of the checking, failed, standard, in-progress and done groups, the
 * bottom buttons, the toolbar back icon and the message banner. Clicks and back presses go to the
 * view model, and onStop unbinds and reports the stop to it.
 */
package hue.features.sideload;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadStage;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.sdkwrapper.bridgeconnectivity.ProxyBridgeConnectionState;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.activity.NotifBarActivity;
import hue.libraries.uicomponents.list.TitleSubtitleView;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBar;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class SideloadActivity extends NotifBarActivity {
  /**
   * True from onServiceConnected until the binding dies or disconnects; onStop unbinds the service
   * and calls onStopped only while this is set.
   */
  private boolean boundToService;
  /**
   * Set only in onServiceConnected; back presses and clicks are ignored until then.
   */
  private SideloadViewModel viewModel;
  /**
   * Created on the first getCachedView call; maps each view id, boxed as an Integer, to the View
   * found for it.
   */
  private HashMap viewCache;

  @Override
  public void onBackPressed() {
    SideloadViewModel viewModel = this.viewModel;
    if (viewModel == null) {
      return;
    }

    // The view model decides whether back is allowed; when it says no, the press is consumed and
    // the activity stays open.
    if (viewModel.isBackAllowed()) {
      super.onBackPressed();
    }

  }

  @Override
  public int getBannerAnchorId() {
    return R.id.banner_anchor;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before any getCachedView call, because lookups go through
    // findViewById and a missing view would come back null and make the listener setup below
    // throw.
    this.setContentView(R.layout.activity_sideload);
    // The show methods below show or hide the message banner themselves for each state.
    this.getNotifBar().setConnectionBannerActive(false);
    ((RoundedButton)this.getCachedView(R.id.software_update_button)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Goes through startUpdate, which also hides the message banner once the view model has
        // been asked to start.
        SideloadActivity.this.startUpdate();
      }
    });
    ((RoundedButton)this.getCachedView(R.id.software_update_done_button)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Done leaves the screen through the completion action carried in the intent's args.
        SideloadActivity.this.handleCloudResult();
      }
    });
    ((FormatTextView)this.getCachedView(R.id.software_update_not_now_button)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Not now is made visible only by updateBottomControls, and only when the args are not
        // mandatory.
        SideloadActivity.this.skipUpdate();
      }
    });
    ((Toolbar)this.getCachedView(R.id.software_update_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Clicking the toolbar's navigation icon skips the update.
        SideloadActivity.this.skipUpdate();
      }
    });
    ((RoundedButton)this.getCachedView(R.id.software_update_retry_button)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Ignored if the service has not connected yet.
        SideloadViewModel viewModel = SideloadActivity.this.viewModel;
        if (viewModel != null) {
          viewModel.retry();
        }
      }
    });
  }

  /**
   * Static accessor used from the anonymous ServiceConnection; it parses the intent extras again
   * on every call.
   */
  public static final CloudSideloadArgs getArgs(SideloadActivity activity) {
    return activity.readArgsFromIntent();
  }

  /**
   * Unlike the null checks in the click handlers, this throws if it is called before
   * onServiceConnected has assigned the view model.
   */
  public static final SideloadViewModel getViewModel(SideloadActivity activity) {
    SideloadViewModel viewModel = activity.viewModel;
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
    }

    return viewModel;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new binding is made on every start, so onServiceConnected, with its view-model and
    // observer setup, runs again after each stop and restart.
    this.bindSideloadService();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Without a reported connection there is nothing to unbind and no view model to notify.
    if (this.boundToService) {
      this.unbindService(this.serviceConnection);
      SideloadViewModel viewModel = this.viewModel;
      if (viewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      // The view model is told the screen stopped after the service connection has been released.
      viewModel.onStopped();
    }

  }

  private final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onBindingDied(ComponentName name) {
      // Clears the flag so onStop neither unbinds nor calls onStopped for this connection; the
      // view model field keeps its last value.
      SideloadActivity.this.boundToService = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      Intrinsics.checkParameterIsNotNull(binder, "binder");
      // The view model is assigned only in this callback. Until the service connects, back presses
      // and the update, skip and retry clicks are ignored.
      SideloadActivity.this.boundToService = true;
      // The binder must be the service's own ServiceBinder, which holds the SideloadService in
      // this process; a binder of any other type throws ClassCastException here.
      SideloadService service = ((SideloadService.ServiceBinder)binder).getService();
      SideloadActivity activity = SideloadActivity.this;
      // Connection state comes as LiveData from a ProxyBridgeConnectionState built on this
      // activity.
      LiveData<ConnectionState2> connectionState = new ProxyBridgeConnectionState(activity).getConnectionStateLiveData();
      Intrinsics.checkExpressionValueIsNotNull(connectionState, "ProxyBridgeConnectionSta…geConnectionStateLiveData");
      // ViewModelProviders returns the view model already stored for this activity if there is
      // one, so the factory, with its connection state, sideload state and mandatory flag, only
      // takes effect the first time; later connections get the same instance back.
      ViewModel initialisedViewModel = ViewModelProviders.of(activity, new SideloadViewModelFactory(connectionState, service.getSideloadState(), SideloadActivity.getArgs(activity).isMandatory())).get(SideloadViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(initialisedViewModel, "ViewModelProviders.of(\n …oadViewModel::class.java)");
      activity.viewModel = (SideloadViewModel)initialisedViewModel;
      // Because the factory may not run on a later connection, the service's current sideload
      // state is handed to the view model again on each connection.
      SideloadActivity.getViewModel(SideloadActivity.this).setSideloadState(service.getSideloadState());
      // The service gets this activity's args on each connection, read fresh from the intent.
      service.setCloudSideloadArgs(SideloadActivity.getArgs(SideloadActivity.this));
      // Observers are registered on every connection, replacing earlier ones, after the view model
      // exists.
      SideloadActivity.this.observeViewModel();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Same as a dead binding: onStop will then skip unbinding and onStopped.
      SideloadActivity.this.boundToService = false;
    }
  };

  private final void bindSideloadService() {
    Intent intent = new Intent(this, SideloadService.class);
    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already running;
    // onServiceConnected arrives later on the main thread.
    this.bindService(intent, this.serviceConnection, 1);
  }

  private final void updateToolbarNavigation() {
    // Optional updates get the back icon, whose clicks call skipUpdate; mandatory ones get no
    // navigation icon, so the toolbar offers no way to skip.
    if (!this.readArgsFromIntent().isMandatory()) {
      Toolbar toolbar = (Toolbar)this.getCachedView(R.id.software_update_toolbar);
      Intrinsics.checkExpressionValueIsNotNull(toolbar, "software_update_toolbar");
      toolbar.setNavigationIcon(this.getDrawable(R.drawable.ui_controls_back));
    } else {
      Toolbar toolbar = (Toolbar)this.getCachedView(R.id.software_update_toolbar);
      Intrinsics.checkExpressionValueIsNotNull(toolbar, "software_update_toolbar");
      toolbar.setNavigationIcon(null);
    }

  }

  private final void updateBottomControls() {
    // For optional updates the bottom container shows Not now; for mandatory ones the whole bottom
    // area is hidden. Done is hidden in both branches and is shown only by showDone.
    if (!this.readArgsFromIntent().isMandatory()) {
      FormatTextView notNowButton = (FormatTextView)this.getCachedView(R.id.software_update_not_now_button);
      Intrinsics.checkExpressionValueIsNotNull(notNowButton, "software_update_not_now_button");
      notNowButton.setVisibility(View.VISIBLE);
      FrameLayout bottomContainer = (FrameLayout)this.getCachedView(R.id.software_update_bottom_container);
      Intrinsics.checkExpressionValueIsNotNull(bottomContainer, "software_update_bottom_container");
      bottomContainer.setVisibility(View.VISIBLE);
      RoundedButton doneButton = (RoundedButton)this.getCachedView(R.id.software_update_done_button);
      Intrinsics.checkExpressionValueIsNotNull(doneButton, "software_update_done_button");
      doneButton.setVisibility(View.GONE);
    } else {
      FormatTextView notNowButton = (FormatTextView)this.getCachedView(R.id.software_update_not_now_button);
      Intrinsics.checkExpressionValueIsNotNull(notNowButton, "software_update_not_now_button");
      notNowButton.setVisibility(View.GONE);
      FrameLayout bottomContainer = (FrameLayout)this.getCachedView(R.id.software_update_bottom_container);
      Intrinsics.checkExpressionValueIsNotNull(bottomContainer, "software_update_bottom_container");
      bottomContainer.setVisibility(View.GONE);
      RoundedButton doneButton = (RoundedButton)this.getCachedView(R.id.software_update_done_button);
      Intrinsics.checkExpressionValueIsNotNull(doneButton, "software_update_done_button");
      doneButton.setVisibility(View.GONE);
    }

  }

  private final void handleCloudResult() {
    CompletionAction completionAction = this.readArgsFromIntent().getCompletionAction();
    // Only GoToMainScreen starts another activity; every other completion action just finishes
    // this one.
    switch(completionAction) {
      case GoToMainScreen:
        HueActionLauncher launcher = HueActionLauncher.INSTANCE;
        String packageName = this.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "packageName");
        Intent intent = launcher.createMainScreenIntent(packageName);
        // An existing main screen is brought forward and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    // Runs for every completion action, after the main-screen intent has been started if there was
    // one.
    this.finish();
  }

  private final CloudSideloadArgs readArgsFromIntent() {
    Intent intent = this.getIntent();
    Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
    Bundle extras = intent.getExtras();
    // The launching intent must carry a CloudSideloadArgs parcel under CLOUD_SIDELOAD_ARGS.
    // Missing extras or a missing entry end in a NullPointerException here, and a parcel of
    // another type ends in a ClassCastException at the cast below.
    if (extras == null) {
      Intrinsics.throwNpe();
    }

    Parcelable args = extras.getParcelable("CLOUD_SIDELOAD_ARGS");
    if (args == null) {
      Intrinsics.throwNpe();
    }

    return (CloudSideloadArgs)args;
  }

  private final void skipUpdate() {
    SideloadViewModel viewModel = this.viewModel;
    if (viewModel == null) {
      return;
    }

    viewModel.skipUpdate();
  }

  private final void startUpdate() {
    SideloadViewModel viewModel = this.viewModel;
    if (viewModel == null) {
      return;
    }

    viewModel.startUpdate(this);
    // Any failure or mandatory-update banner is hidden once the update is started, including the
    // non-dismissible one from showMandatoryUpdate.
    this.getNotifBar().hideMessageBanner();
  }

  private final void showCheckingState() {
    // Checking shows only the checking group: every other group, the bottom controls, the toolbar
    // back icon and the banner are hidden below.
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.VISIBLE);
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.GONE);
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.GONE);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.GONE);
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.GONE);
    FrameLayout bottomContainer = (FrameLayout)this.getCachedView(R.id.software_update_bottom_container);
    Intrinsics.checkExpressionValueIsNotNull(bottomContainer, "software_update_bottom_container");
    bottomContainer.setVisibility(View.GONE);
    RoundedButton doneButton = (RoundedButton)this.getCachedView(R.id.software_update_done_button);
    Intrinsics.checkExpressionValueIsNotNull(doneButton, "software_update_done_button");
    doneButton.setVisibility(View.GONE);
    FormatTextView notNowButton = (FormatTextView)this.getCachedView(R.id.software_update_not_now_button);
    Intrinsics.checkExpressionValueIsNotNull(notNowButton, "software_update_not_now_button");
    notNowButton.setVisibility(View.GONE);
    Toolbar toolbar = (Toolbar)this.getCachedView(R.id.software_update_toolbar);
    Intrinsics.checkExpressionValueIsNotNull(toolbar, "software_update_toolbar");
    toolbar.setNavigationIcon(null);
    this.getNotifBar().hideMessageBanner();
  }

  private final void showRequestFailed() {
    // Toolbar and bottom controls are set from the intent's mandatory flag first; the steps after
    // this only switch the content groups and the Done button.
    this.updateToolbarNavigation();
    this.updateBottomControls();
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.VISIBLE);
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.GONE);
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.GONE);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.GONE);
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.GONE);
    RoundedButton doneButton = (RoundedButton)this.getCachedView(R.id.software_update_done_button);
    Intrinsics.checkExpressionValueIsNotNull(doneButton, "software_update_done_button");
    doneButton.setVisibility(View.GONE);
    NotifBar notifBar = this.getNotifBar();
    NotifBarMessageBuilder builder = new NotifBarMessageBuilder();
    String text = this.getString(R.string.ErrorBanner_SoftwareUpdateCheckFailed);
    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.Error…oftwareUpdateCheckFailed)");
    // Unlike the banner in showMandatoryUpdate, this one is not marked non-dismissible.
    notifBar.showMessage(builder.build(text, null, null, null));
  }

  private final void showUpdateFailed() {
    // Reuses the standard group with its subtitle set to the try-again text. The update button
    // keeps the enabled state that the last showUpdatesAvailable or showMandatoryUpdate call gave
    // it.
    this.updateBottomControls();
    this.updateToolbarNavigation();
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.VISIBLE);
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.GONE);
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.GONE);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.GONE);
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.GONE);
    ((TitleSubtitleView)this.getCachedView(R.id.software_update_standard_text)).setSubTitle(this.getResources().getString(R.string.SoftwareUpdate_TryAgain));
    NotifBar notifBar = this.getNotifBar();
    NotifBarMessageBuilder builder = new NotifBarMessageBuilder();
    String text = this.getString(R.string.ErrorBanner_UpdateFailed);
    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.ErrorBanner_UpdateFailed)");
    notifBar.showMessage(builder.build(text, null, null, null));
  }

  private final void showMandatoryUpdate() {
    // Toolbar and bottom controls follow the intent's mandatory flag, not the view state, so a
    // MandatoryUpdateRemote state under non-mandatory args still shows the back icon and Not now.
    this.updateToolbarNavigation();
    this.updateBottomControls();
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.VISIBLE);
    RoundedButton updateButton = (RoundedButton)this.getCachedView(R.id.software_update_button);
    Intrinsics.checkExpressionValueIsNotNull(updateButton, "software_update_button");
    // The update button stays disabled until a later showUpdatesAvailable call enables it from the
    // view state's flag.
    updateButton.setEnabled(false);
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.GONE);
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.GONE);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.GONE);
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.GONE);
    ((FormatTextView)this.getCachedView(R.id.software_update_explanation_text)).setFormattedText(R.string.SoftwareUpdate_MandatoryUpdate);
    NotifBarMessageBuilder builder = new NotifBarMessageBuilder();
    String text = this.getString(R.string.ErrorBanner_SoftwareUpdateRemote);
    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.Error…ner_SoftwareUpdateRemote)");
    MessageData message = builder.build(text, null, null, null);
    // Marked non-dismissible, so it stays up until a show method or startUpdate calls
    // hideMessageBanner.
    message.setDismissible(false);
    this.getNotifBar().showMessage(message);
  }

  private final void showInstallProgress(SideloadViewState.InstallProgress state) {
    // Stage text is filled first; the steps after it hide every other group, the bottom controls,
    // the back icon and the banner, leaving only the progress group visible.
    this.showStageText(state);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.VISIBLE);
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.GONE);
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.GONE);
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.GONE);
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.GONE);
    FrameLayout bottomContainer = (FrameLayout)this.getCachedView(R.id.software_update_bottom_container);
    Intrinsics.checkExpressionValueIsNotNull(bottomContainer, "software_update_bottom_container");
    bottomContainer.setVisibility(View.GONE);
    RoundedButton doneButton = (RoundedButton)this.getCachedView(R.id.software_update_done_button);
    Intrinsics.checkExpressionValueIsNotNull(doneButton, "software_update_done_button");
    doneButton.setVisibility(View.GONE);
    FormatTextView notNowButton = (FormatTextView)this.getCachedView(R.id.software_update_not_now_button);
    Intrinsics.checkExpressionValueIsNotNull(notNowButton, "software_update_not_now_button");
    notNowButton.setVisibility(View.GONE);
    Toolbar toolbar = (Toolbar)this.getCachedView(R.id.software_update_toolbar);
    Intrinsics.checkExpressionValueIsNotNull(toolbar, "software_update_toolbar");
    toolbar.setNavigationIcon(null);
    this.getNotifBar().hideMessageBanner();
  }

  private final void showStageText(SideloadViewState.InstallProgress state) {
    TitleSubtitleView stageText = (TitleSubtitleView)this.getCachedView(R.id.software_update_stage_text);
    // Current and total are passed as strings; for example, current 2 and total 5 fill the
    // resource's two arguments with "2" and "5".
    String title = this.getResources().getString(R.string.SoftwareUpdate_InstallingUpdate, new Object[]{String.valueOf(state.getProgress().getCurrent()), String.valueOf(state.getProgress().getTotal())});
    Intrinsics.checkExpressionValueIsNotNull(title, "resources.getString(\n   ….toString()\n            )");
    stageText.setTitle(title);
    SideloadStage stage = state.getProgress().getStage();
    // SIDELOADING_FIRMWARE and REBOOTING_BRIDGE share one subtitle; a stage not listed here leaves
    // the subtitle from the previous progress update in place.
    switch(stage) {
      case DOWNLOADING_FIRMWARE:
        ((TitleSubtitleView)this.getCachedView(R.id.software_update_stage_text)).setSubTitle(this.getResources().getString(R.string.SoftwareUpdate_DownloadingUpdate));
        break;
      case SIDELOADING_FIRMWARE:
        ((TitleSubtitleView)this.getCachedView(R.id.software_update_stage_text)).setSubTitle(this.getResources().getString(R.string.SoftwareUpdate_InstallingUpdateSubtext));
        break;
      case REBOOTING_BRIDGE:
        ((TitleSubtitleView)this.getCachedView(R.id.software_update_stage_text)).setSubTitle(this.getResources().getString(R.string.SoftwareUpdate_InstallingUpdateSubtext));
        break;
      case CHECKING_SERVICE:
        ((TitleSubtitleView)this.getCachedView(R.id.software_update_stage_text)).setSubTitle(this.getResources().getString(R.string.SoftwareUpdate_CheckingForUpdate));
    }

  }

  private final void showUpdatesAvailable(int patchesCount, boolean enableUpdateButton) {
    // Toolbar and bottom controls are set from the mandatory flag, then the standard group is
    // shown with the update count and an update button enabled as the view state says.
    this.updateToolbarNavigation();
    this.updateBottomControls();
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.VISIBLE);
    TitleSubtitleView standardText = (TitleSubtitleView)this.getCachedView(R.id.software_update_standard_text);
    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
    String format = this.getResources().getString(R.string.SoftwareUpdate_UpdatesAvailable);
    Intrinsics.checkExpressionValueIsNotNull(format, "resources.getString(R.st…eUpdate_UpdatesAvailable)");
    Object[] formatArgs = new Object[]{patchesCount};
    // String.format without a locale uses the default locale. For example, patchesCount 3 fills
    // the resource's format specifier with 3. Unlike showStageText, the count is passed as a boxed
    // Integer, not as a string.
    String title = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
    Intrinsics.checkExpressionValueIsNotNull(title, "java.lang.String.format(format, *args)");
    standardText.setTitle(title);
    RoundedButton updateButton = (RoundedButton)this.getCachedView(R.id.software_update_button);
    Intrinsics.checkExpressionValueIsNotNull(updateButton, "software_update_button");
    // The view model decides through isEnabled whether the update can be started from this state.
    updateButton.setEnabled(enableUpdateButton);
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.GONE);
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.GONE);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.GONE);
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.GONE);
    ((FormatTextView)this.getCachedView(R.id.software_update_explanation_text)).setFormattedText(R.string.SoftwareUpdate_LocalText);
    // Hiding the banner here also clears the failure and mandatory banners when updates are
    // available again.
    this.getNotifBar().hideMessageBanner();
  }

  private final void showDone() {
    // The only state that shows the Done button. The back icon and Not now are removed, and the
    // message banner is left as it is.
    ConstraintLayout doneGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_done_group);
    Intrinsics.checkExpressionValueIsNotNull(doneGroup, "software_update_done_group");
    doneGroup.setVisibility(View.VISIBLE);
    FrameLayout bottomContainer = (FrameLayout)this.getCachedView(R.id.software_update_bottom_container);
    Intrinsics.checkExpressionValueIsNotNull(bottomContainer, "software_update_bottom_container");
    bottomContainer.setVisibility(View.VISIBLE);
    RoundedButton doneButton = (RoundedButton)this.getCachedView(R.id.software_update_done_button);
    Intrinsics.checkExpressionValueIsNotNull(doneButton, "software_update_done_button");
    doneButton.setVisibility(View.VISIBLE);
    FrameLayout checkingGroup = (FrameLayout)this.getCachedView(R.id.software_update_checking_group);
    Intrinsics.checkExpressionValueIsNotNull(checkingGroup, "software_update_checking_group");
    checkingGroup.setVisibility(View.GONE);
    ConstraintLayout failedGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_request_update_failed);
    Intrinsics.checkExpressionValueIsNotNull(failedGroup, "software_update_request_update_failed");
    failedGroup.setVisibility(View.GONE);
    ConstraintLayout standardGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_standard_group);
    Intrinsics.checkExpressionValueIsNotNull(standardGroup, "software_update_standard_group");
    standardGroup.setVisibility(View.GONE);
    ConstraintLayout inProgressGroup = (ConstraintLayout)this.getCachedView(R.id.software_update_in_progress_group);
    Intrinsics.checkExpressionValueIsNotNull(inProgressGroup, "software_update_in_progress_group");
    inProgressGroup.setVisibility(View.GONE);
    FormatTextView notNowButton = (FormatTextView)this.getCachedView(R.id.software_update_not_now_button);
    Intrinsics.checkExpressionValueIsNotNull(notNowButton, "software_update_not_now_button");
    notNowButton.setVisibility(View.GONE);
    Toolbar toolbar = (Toolbar)this.getCachedView(R.id.software_update_toolbar);
    Intrinsics.checkExpressionValueIsNotNull(toolbar, "software_update_toolbar");
    toolbar.setNavigationIcon(null);
  }

  private final void observeViewModel() {
    SideloadViewModel viewModel = this.viewModel;
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
    }

    // removeObservers(this) drops only observers bound to this activity, so a second connection
    // does not add a second observer. The new observer gets the LiveData's current value once the
    // activity is started, which redraws the screen after a reconnect.
    viewModel.getViewStateLiveData().removeObservers(this);
    viewModel.getViewStateLiveData().observe(this, new Observer<SideloadViewState>() {
      @Override
      public final void onChanged(SideloadViewState it) {
        // Both mandatory variants share one screen; a state that matches none of these branches
        // leaves the views unchanged.
        if (Intrinsics.areEqual(it, SideloadViewState.MandatoryUpdate.INSTANCE) || Intrinsics.areEqual(it, SideloadViewState.MandatoryUpdateRemote.INSTANCE)) {
          SideloadActivity.this.showMandatoryUpdate();
        } else if (Intrinsics.areEqual(it, SideloadViewState.Checking.INSTANCE)) {
          SideloadActivity.this.showCheckingState();
        } else if (Intrinsics.areEqual(it, SideloadViewState.RequestFailed.INSTANCE)) {
          SideloadActivity.this.showRequestFailed();
        } else if (it instanceof SideloadViewState.UpdatesAvailable) {
          SideloadActivity.this.showUpdatesAvailable(((SideloadViewState.UpdatesAvailable)it).getUpdateCount(), ((SideloadViewState.UpdatesAvailable)it).isEnabled());
        } else if (it instanceof SideloadViewState.InstallProgress) {
          SideloadActivity.this.showInstallProgress((SideloadViewState.InstallProgress)it);
        } else if (Intrinsics.areEqual(it, SideloadViewState.Done.INSTANCE)) {
          SideloadActivity.this.showDone();
        } else if (Intrinsics.areEqual(it, SideloadViewState.UpdateFailed.INSTANCE)) {
          SideloadActivity.this.showUpdateFailed();
        }

      }
    });
    viewModel = this.viewModel;
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
    }

    // Same replace-then-observe step as for the view state, so a repeated connection cannot
    // trigger handleCloudResult twice for one event.
    viewModel.getCloudResultLiveData().removeObservers(this);
    viewModel.getCloudResultLiveData().observe(this, new Observer<CloudResultEvent>() {
      @Override
      public final void onChanged(CloudResultEvent it) {
        // Only Completed is acted on; any other cloud result is ignored here.
        if (Intrinsics.areEqual(it, CloudResultEvent.Completed.INSTANCE)) {
          SideloadActivity.this.handleCloudResult();
        }

      }
    });
  }

  // Looks each view up once and keeps it by id.
  public View getCachedView(int id) {
    // The map is made on first use, so this works from onCreate onward.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    // An id not found in the layout is stored as null, and because get then returns null it is
    // looked up again on every call.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
