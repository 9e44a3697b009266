/*
 * Shows a splash screen that asks a SplashViewModel to load and then waits for it to publish an
 * AppStartup value. When that value arrives, openNextScreen maps it to the main screen, the bridge
 * deprecation screen or a cloud sideload action. Each route starts the next activity and then
 * finishes this one.
 */
package com.philips.lighting.hue2.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.core.AppStartup;

import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;
import hue.libraries.hueaction.CloudSideloadArgs;
import hue.libraries.hueaction.CompletionAction;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.base.ActivityBase;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SplashScreenActivity extends ActivityBase {

  private SplashViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The provider hands back the same view model for this activity across configuration changes,
    // but load is still called on every onCreate.
    viewModel = ViewModelProviders.of(this, new SplashViewModelFactory(CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper()))
        .get(SplashViewModel.class);

    viewModel.load();
    // Observation is tied to this activity's lifecycle, so no navigation happens while it is not
    // active.
    viewModel.getStartup()
        .observe(this, new StartupObserverAdapter(startup -> {
          openNextScreen((AppStartup) startup);
          return Unit.INSTANCE;
        }));
  }

  private void openNextScreen(AppStartup startup) {
    // MainScreen and DefaultScreen both lead to the main screen. A startup value matching none of
    // these branches starts nothing, and the splash stays open.
    if (Intrinsics.areEqual(startup, AppStartup.MainScreen.INSTANCE)) {
      openMainScreen();
    } else if (Intrinsics.areEqual(startup, AppStartup.BridgeDiscovery2.INSTANCE)) {
      openBridgeDiscovery();
    } else if (startup instanceof AppStartup.CloudSideload) {
      launchCloudSideload(((AppStartup.CloudSideload) startup).isMandatory());
    } else if (Intrinsics.areEqual(startup, AppStartup.DefaultScreen.INSTANCE)) {
      openMainScreen();
    }
  }

  private void launchCloudSideload(boolean isMandatory) {
    HueActionLauncher launcher = HueActionLauncher.INSTANCE;
    String name = getPackageName();
    Intrinsics.checkExpressionValueIsNotNull(name, "packageName");
    // The sideload action is told to go to the main screen when it completes, and the mandatory
    // flag from the startup value is passed through unchanged.
    startActivity(launcher.createIntent(name, new CloudSideloadArgs(CompletionAction.GoToMainScreen, isMandatory)));
    finish();
  }

  private void openMainScreen() {
    startActivity(new Intent(this, MainActivity.class));
    // finish removes the splash from the back stack, so Back from the next screen does not come
    // back here.
    finish();
  }

  private void openBridgeDiscovery() {
    Intent intent = new Intent(this, BridgeV1DeprecatedNotification.class);
    // Sets a boolean flag to true under this key in the intent for the bridge deprecation screen.
    intent.putExtra("START_BRIDGE_DISCOVERY_TO_CONNECT_V2_BRIDGE_KEY", true);
    startActivity(intent);
    finish();
  }
}
