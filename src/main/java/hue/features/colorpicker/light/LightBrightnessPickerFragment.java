/*
 * Shows the brightness-only picker screen. It fetches the LightBrightnessViewModel scoped to the
 * hosting activity, binds the header bar's state observer to the model's header state, and wires
 * the bar's back button and brightness listener back into that model. onCreateView must run before
 * onViewCreated, because the model field is only set in onCreateView. Views are looked up through
 * an id-to-view cache that is filled lazily and cleared when the view is destroyed, so a recreated
 * view hierarchy is searched afresh.
 */
package hue.features.colorpicker.light;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import common.feature.colorpicker.ColorPickerAction;
import common.feature.colorpicker.R;
import common.util.android.event.EventWrapper;

import hue.libraries.uicomponents.headerbar.HeaderBarView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LightBrightnessPickerFragment extends Fragment {
  private LightBrightnessViewModel model;
  private HashMap viewCache;

  /**
   * Static accessor that lets the local listener classes in onViewCreated reach the private model
   * field of the enclosing fragment.
   */
  public static final LightBrightnessViewModel getModel(LightBrightnessPickerFragment $receiver) {
    return $receiver.model;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FragmentActivity activity = this.getActivity();
    // The provider is scoped to the activity. If the activity has already created a
    // LightBrightnessViewModel from its launch arguments, that instance is returned and this
    // factory with null arguments is not used.
    ViewModel viewModel = ViewModelProviders.of(activity, new LightBrightnessViewModelFactory(null)).get(LightBrightnessViewModel.class);
    this.model = (LightBrightnessViewModel) viewModel;
    return inflater.inflate(R.layout.fragment_brightness_picker_light, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    LightColorPickerHeaderModel headerModel = this.model;
    // The header bar renders each header state the model emits while this fragment's lifecycle is
    // active.
    headerModel.getHeaderState().observe(this, ((HeaderBarView) this.findCachedView(R.id.header_bar_color_picker)).getStateObserver());
    final class BackButtonAction extends Lambda implements Function0 {
      @Override
      public Object invoke() {
        this.onBackClicked();
        return Unit.INSTANCE;
      }

      public final void onBackClicked() {
        // Pressing back posts a Close action on the shared model, and the activity observing it
        // turns that into its own back handling and result.
        LightBrightnessPickerFragment.getModel(LightBrightnessPickerFragment.this).getActions().setValue(new EventWrapper(ColorPickerAction.Close.INSTANCE));
      }

      BackButtonAction() {
        // Lambda arity 0, matching Function0.
        super(0);
      }
    }

    HeaderBarView headerBar = (HeaderBarView) this.findCachedView(R.id.header_bar_color_picker);
    BackButtonAction backButtonAction = new BackButtonAction();
    headerBar.setBackButtonClickListener(backButtonAction);
    final class BrightnessAction extends Lambda implements Function2 {
      public final void update(int brightnessPercentage, boolean userInitiated) {
        LightBrightnessPickerFragment.getModel(LightBrightnessPickerFragment.this).updateBrightness(brightnessPercentage, userInitiated);
      }

      @Override
      public Object invoke(Object brightness, Object userInitiated) {
        // The bar passes a boxed percentage and a boxed flag. The Number cast accepts any numeric
        // box and reduces it to an int.
        this.update(((Number) brightness).intValue(), (Boolean) userInitiated);
        return Unit.INSTANCE;
      }

      BrightnessAction() {
        super(2);
      }
    }

    headerBar = (HeaderBarView) this.findCachedView(R.id.header_bar_color_picker);
    BrightnessAction brightnessAction = new BrightnessAction();
    headerBar.setBrightnessUpdateListener(brightnessAction);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Without clearing, a later view hierarchy would be served views from the destroyed one.
    this.clearViewCache();
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * Returns null while the fragment has no view. An id that is not found stores null in the map,
   * so the next call for that id searches the hierarchy again.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
