/*
 * Runs the power-on behaviour flow for the current bridge. onCreate builds an activity-scoped
 * PowerOnSharedModel, starts a NavHostFragment whose graph and start arguments depend on the
 * intent action, and observes the model's actions. Each action is routed to a private step:
 * navigating to a light's overview, showing a banner, opening the light colour picker for a
 * result, or applying a behaviour and leaving. A colour picker result comes back through
 * onActivityResult and becomes a setColor or setBrightness call on the same model. The model must
 * be assigned before the graph is chosen, because that choice reads light status from it.
 */
package hue.features.poweronbehavior;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import common.util.android.event.EventWrapper;

import hue.features.poweronbehavior.overview.PowerOnLightStatus;
import hue.features.poweronbehavior.overview.PowerOnOverViewFragmentDirections;
import hue.features.poweronbehavior.selection.PowerOnSelection;
import hue.libraries.hueaction.ColorPickerArgs;
import hue.libraries.hueaction.ColorPickerResult;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.uicomponents.base.BaseActivity;
import hue.libraries.uicomponents.notifbar.Banner;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class PowerOnBehaviorActivity extends BaseActivity {
  /**
   * Assigned in onCreate and read by every handler below. It is null before that.
   */
  public PowerOnSharedModel viewModel;

  static {
    // The companion instance is created and dropped, and the class holds no members.
    new PowerOnBehaviorActivity.Companion(null);
  }

  /**
   * Static bridges like this one let the action observer and the function reference reach private
   * methods.
   */
  public static final void access$showNotSupportedLightBanner(PowerOnBehaviorActivity activity) {
    activity.showNotSupportedLightBanner();
  }

  public static final void access$showSoftwareUpdateBanner(PowerOnBehaviorActivity activity) {
    activity.showSoftwareUpdateBanner();
  }

  public static final void access$openBridgeSoftwareUpdateScreen(PowerOnBehaviorActivity activity) {
    activity.openBridgeSoftwareUpdateScreen();
  }

  private final int getNavGraphId() {
    Intent intent = this.getIntent();
    String action = intent.getAction();
    int navGraphId;
    // Only the setup action can lead to the setup graph. With that action and a light whose status
    // is SetupAvailable or SetupPending, the flow opens power_on_setup_nav_graph. With any other
    // status, or with any other or missing action, it opens power_on_nav_graph.
    if (!"com.signify.hue.setup.POWER_ON_BEHAVIOR".equals(action)) {
      navGraphId = R.navigation.power_on_nav_graph;
    } else {
      String lightId = this.getIntent().getStringExtra("POWER_SETUP_LIGHT_ID");
      PowerOnLightStatus status = this.viewModel.getLightStatus(lightId);
      navGraphId = status instanceof PowerOnLightStatus.SetupAvailable
          || status instanceof PowerOnLightStatus.SetupPending ? R.navigation.power_on_setup_nav_graph
          : R.navigation.power_on_nav_graph;
    }

    return navGraphId;
  }

  private final Bundle getDefaultArguments() {
    Intent intent = this.getIntent();
    Bundle arguments;
    // areEqual accepts a null action, which leads to the empty bundle. The setup action instead
    // passes the light id extra as start argument, packed in the overview's light action
    // arguments.
    if (Intrinsics.areEqual(intent.getAction(), "com.signify.hue.setup.POWER_ON_BEHAVIOR")) {
      PowerOnOverViewFragmentDirections.LightAction directions = PowerOnOverViewFragmentDirections.actionWithLight(this.getIntent()
          .getStringExtra("POWER_SETUP_LIGHT_ID"));
      arguments = directions.getArguments();
    } else {
      arguments = new Bundle();
    }

    return arguments;
  }

  private final void showNotSupportedLightBanner() {
    Banner.Builder builder = new Banner.Builder();
    String text = this.getString(R.string.Banner_PowerOnBehavior_NotSupportedLight);
    // 14 marks the button text, button action and last argument as defaults
    Banner banner = Banner.Builder.build$default(builder, text, null, null, null, 14, null);
    this.notifBar().show(banner);
  }

  private final void showSoftwareUpdateBanner() {
    Banner.Builder builder = new Banner.Builder();
    String text = this.getString(R.string.Banner_PowerOnBehavior_SoftwareUpdateRequired);
    // Function reference to openBridgeSoftwareUpdateScreen()
    final class OpenSoftwareUpdateAction extends FunctionReference implements Function0 {
      @Override
      public Object invoke() {
        this.openScreen();
        return Unit.INSTANCE;
      }

      public final void openScreen() {
        // receiver is the activity given to the constructor, so invoking this reference opens the
        // update screen of that activity.
        PowerOnBehaviorActivity.access$openBridgeSoftwareUpdateScreen((PowerOnBehaviorActivity) receiver);
      }

      OpenSoftwareUpdateAction(PowerOnBehaviorActivity activity) {
        // Arity 0, with the activity as bound receiver.
        super(0, activity);
      }

      @Override
      public final String getName() {
        return "openBridgeSoftwareUpdateScreen";
      }

      @Override
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PowerOnBehaviorActivity.class);
      }

      @Override
      public final String getSignature() {
        // JVM descriptor for a method with no parameters that returns void.
        return "openBridgeSoftwareUpdateScreen()V";
      }
    }

    // 8 marks the last argument as default
    Banner banner = Banner.Builder.build$default(builder, text,
        this.getString(R.string.Banner_PowerOnBehavior_SoftwareUpdateRequired_Button), new OpenSoftwareUpdateAction(this), null, 8, null);
    // The banner's button calls openBridgeSoftwareUpdateScreen through the function reference
    // above.
    this.notifBar().show(banner);
  }

  private final void openBridgeSoftwareUpdateScreen() {
    this.startActivity(HueActionLauncher.INSTANCE.bridgeSoftwareUpdateIntent(this));
  }

  /**
   * Only RESULT_OK with data is handled, and requestCode is not checked. The colour picker
   * returns RESULT_OK on every close.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && data != null) {
      // The model is told the picker closed before the result is applied. A result of neither
      // light type still triggers this notice.
      this.viewModel.onColorPickerClosed();
      this.handleColorPickerResult(data);
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before BaseActivity.onCreate runs.
    this.setContentView(R.layout.activity_power_on_behavior);
    super.onCreate(savedInstanceState);
    BridgeWrapper bridgeWrapper = CurrentBridgeProvider.INSTANCE.getBridgeWrapper();
    // The factory is used only when the activity's store has no model yet. After recreation the
    // existing model, with its state, is returned.
    ViewModel viewModel = ViewModelProviders.of(this, new PowerOnSharedModelFactory(bridgeWrapper)).get(PowerOnSharedModel.class);
    this.viewModel = (PowerOnSharedModel) viewModel;
    if (savedInstanceState == null) {
      // getNavGraphId reads light status from the model, so this call must follow the assignment
      // above. On recreation the restored nav host is used instead.
      NavHostFragment navHostFragment = NavHostFragment.create(this.getNavGraphId(), this.getDefaultArguments());
      FragmentTransaction currentTransaction = this.getSupportFragmentManager().beginTransaction();
      currentTransaction.add(R.id.power_on_fragment_container, navHostFragment);
      currentTransaction.setPrimaryNavigationFragment(navHostFragment);
      currentTransaction.commit();
    }

    // Actions without a branch below are ignored, as is content that comes back null.
    this.viewModel.getActions().observe(this, new Observer<EventWrapper<? extends PowerOnAction>>() {
      @Override
      public final void onChanged(EventWrapper<? extends PowerOnAction> event) {
        if (event != null) {
          PowerOnAction action = event.getContentIfNotHandled();
          if (action != null) {
            if (action instanceof PowerOnAction.PowerOnLightCommand) {
              PowerOnBehaviorActivity.access$handleResetResult(PowerOnBehaviorActivity.this,
                  (PowerOnAction.PowerOnLightCommand) action);
            } else if (action instanceof PowerOnAction.ShowOverview) {
              PowerOnBehaviorActivity.access$showOverviewFragment(PowerOnBehaviorActivity.this,
                  ((PowerOnAction.ShowOverview) action).getLightId());
            } else if (action instanceof PowerOnAction.ShowColorPicker) {
              PowerOnBehaviorActivity activity = PowerOnBehaviorActivity.this;
              PowerOnAction.ShowColorPicker showColorPicker = (PowerOnAction.ShowColorPicker) action;
              PowerOnBehaviorActivity.access$startColorPicker(activity, showColorPicker.getLightId(), showColorPicker.getSelection());
            } else if (action instanceof PowerOnAction.ShowNotSupportedBanner) {
              PowerOnBehaviorActivity.access$showNotSupportedLightBanner(PowerOnBehaviorActivity.this);
            } else if (action instanceof PowerOnAction.ShowSoftwareUpdateBanner) {
              PowerOnBehaviorActivity.access$showSoftwareUpdateBanner(PowerOnBehaviorActivity.this);
            }
          }
        }

      }
    });
  }

  @Override
  protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
    return PowerOnNoOpCallback.INSTANCE;
  }

  public static final void access$startColorPicker(PowerOnBehaviorActivity activity, String lightId, PowerOnSelection selection) {
    activity.startColorPicker(lightId, selection);
  }

  private final void handleColorPickerResult(Intent data) {
    // A missing extra yields null, which matches neither branch, so nothing is stored.
    Parcelable parcelable = data.getParcelableExtra("COLOR_PICKER_LIGHT_RESULT");
    ColorPickerResult result = (ColorPickerResult) parcelable;
    if (result instanceof ColorPickerResult.LightColorPickerResult) {
      ColorMode colorMode;
      label22: {
        // Maps the picker's spectrum to a light colour mode: ColorTemperature becomes
        // COLOR_TEMPERATURE and Color becomes XY. A result with spectrum Color therefore calls
        // setColor with its RGB value, its brightness and XY. Any other spectrum value throws.
        switch (((ColorPickerResult.LightColorPickerResult) result).getSpectrum()) {
        case ColorTemperature:
          colorMode = ColorMode.COLOR_TEMPERATURE;
          break label22;
        case Color:
          colorMode = ColorMode.XY;
          break label22;
        default:
          throw new NoWhenBranchMatchedException();
        }
      }

      this.viewModel.setColor(result.getLightId(), ((ColorPickerResult.LightColorPickerResult) result).getRgbColor(), ((ColorPickerResult.LightColorPickerResult) result).getBrightness(), colorMode);
    } else if (result instanceof ColorPickerResult.DimOnlyLightResult) {
      // Dim-only results carry only a brightness, so only that is stored for the light.
      this.viewModel.setBrightness(result.getLightId(), ((ColorPickerResult.DimOnlyLightResult) result).getBrightness());
    }

  }

  public static final void access$handleResetResult(PowerOnBehaviorActivity activity, PowerOnAction.PowerOnLightCommand command) {
    activity.handleResetResult(command);
  }

  public static final void access$showOverviewFragment(PowerOnBehaviorActivity activity, String lightId) {
    activity.showOverviewFragment(lightId);
  }

  private final void showOverviewFragment(String lightId) {
    // Any visible banner is hidden before moving to the overview of the given light.
    this.notifBar().hide();
    Navigation.findNavController(this, R.id.power_on_fragment_container).navigate(PowerOnOverViewFragmentDirections.actionWithLight(lightId));
  }

  private final void handleResetResult(PowerOnAction.PowerOnLightCommand command) {
    // The behaviour is applied on the model first, and only then does the activity handle a back
    // press.
    this.viewModel.applyBehavior(command.getBehavior());
    this.onBackPressed();
  }

  private final void startColorPicker(String targetLightId, PowerOnSelection selection) {
    // The selection is stored before the picker opens, and the picker arguments are built from the
    // same light id and selection. Request code 100 is not checked when the result arrives.
    this.viewModel.saveSelection(targetLightId, selection);
    ColorPickerArgs colorPickerArgs = this.viewModel.getColorPickerArgs(targetLightId, selection);
    this.startActivityForResult(HueActionLauncher.INSTANCE.createIntent(this, colorPickerArgs), 100);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
