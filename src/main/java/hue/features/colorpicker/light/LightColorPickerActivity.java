/*
 * Hosts the light colour picker. It reads the launch arguments from the intent, creates either the
 * full colour view model or the brightness-only one, and loads the matching navigation graph in a
 * NavHostFragment. Both models share the LightColorPickerHeaderModel type, through which the
 * activity observes their actions and reads the result that onBackPressed returns to the caller.
 * Fragments obtain the same activity-scoped model, so actions they post arrive in the observer set
 * up in onCreate.
 */
package hue.features.colorpicker.light;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import common.feature.colorpicker.ColorPickerAction;
import common.feature.colorpicker.R;
import common.lib.utils.WindowUtils;
import common.util.android.event.EventWrapper;

import hue.libraries.hueaction.ColorPickerArgs;
import hue.libraries.hueaction.ColorPickerResult;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.base.BaseActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LightColorPickerActivity extends BaseActivity {
  private LightColorPickerHeaderModel viewModel;

  @Override
  public void onBackPressed() {
    // Every close returns RESULT_OK, including the Close action, carrying the model's current
    // result. The caller only reads results with RESULT_OK and non-null data.
    ColorPickerResult result = this.viewModel.getResult();
    Intent intent = new Intent();
    intent.putExtra("COLOR_PICKER_LIGHT_RESULT", result);
    this.setResult(RESULT_OK, intent);
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_color_picker);
    Intent intent = this.getIntent();
    Bundle extras = intent.getExtras();
    // The intent must carry extras holding the argument parcelable, or this line fails.
    Parcelable parcelable = extras.getParcelable("COLOR_PICKER_LIGHT_ARG");
    ColorPickerArgs launchArg = (ColorPickerArgs) parcelable;
    int navGraphId;
    // The argument type picks both the model and the graph. Full colour arguments get
    // LightColorPickerViewModel with the colour graph, and dim-only arguments get
    // LightBrightnessViewModel with the brightness graph.
    if (launchArg instanceof ColorPickerArgs.LightColorPickerArgs) {
      Application application = this.getApplication();
      ViewModel viewModel = ViewModelProviders.of(this, new LightColorPickerViewModelFactory((ColorPickerArgs.LightColorPickerArgs) launchArg, application)).get(LightColorPickerViewModel.class);
      this.viewModel = (LightColorPickerHeaderModel) viewModel;
      navGraphId = R.navigation.light_color_picker_nav_graph;
    } else {
      if (!(launchArg instanceof ColorPickerArgs.DimOnlyLightArgs)) {
        // A null argument or any other ColorPickerArgs subtype matches neither branch and throws
        // here.
        throw new NoWhenBranchMatchedException();
      }

      ViewModel viewModel = ViewModelProviders.of(this, new LightBrightnessViewModelFactory((ColorPickerArgs.DimOnlyLightArgs) launchArg)).get(LightBrightnessViewModel.class);
      this.viewModel = (LightColorPickerHeaderModel) viewModel;
      navGraphId = R.navigation.light_brightness_picker_nav_graph;
    }

    this.notifBar();
    this.viewModel.getActions().observe(this, new Observer<EventWrapper<? extends ColorPickerAction>>() {
      @Override
      public final void onChanged(EventWrapper<? extends ColorPickerAction> event) {
        if (event != null) {
          // Content that comes back null is skipped. Close goes through onBackPressed, so it
          // returns the same result as the system back key. OpenHueAction starts the intent
          // HueActionLauncher builds for its target.
          ColorPickerAction action = event.getContentIfNotHandled();
          if (action != null) {
            if (action instanceof ColorPickerAction.Close) {
              LightColorPickerActivity.this.onBackPressed();
            } else if (action instanceof ColorPickerAction.OpenHueAction) {
              Activity activity = LightColorPickerActivity.this;
              activity.startActivity(HueActionLauncher.INSTANCE.intentFor(activity, ((ColorPickerAction.OpenHueAction) action).getTarget()));
            }
          }
        }

      }
    });
    // On recreation the fragment manager restores the nav host, so it is added only on the first
    // create.
    if (savedInstanceState == null) {
      NavHostFragment navHostFragment = NavHostFragment.create(navGraphId);
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.color_picker_fragment_container, navHostFragment);
      // As primary navigation fragment, the nav host is the one the fragment manager treats as
      // primary for navigation within this activity.
      transaction.setPrimaryNavigationFragment(navHostFragment);
      transaction.commit();
    }

  }

  @Override
  protected void onStart() {
    super.onStart();
    Window window = this.getWindow();
    // The translucent status bar flag is cleared each time the activity starts.
    WindowUtils.setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
  }

  @Override
  protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
    // Connection state changes reported through the base activity are discarded here.
    return NoOpCallback.INSTANCE;
  }
}
