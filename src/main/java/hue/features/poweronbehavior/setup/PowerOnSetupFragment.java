/*
 * Shows the power-on behaviour choices for one light and reports the user's picks to view models.
 * onCreate builds both models before any view exists. One is a shared model held by the host
 * activity, so other fragments of that activity get the same instance. The other is a setup model
 * for this fragment, given the light and the shared model. onViewCreated observes the setup
 * model's state and redraws the title, row texts, selection and custom row from each state. Row
 * clicks go to the setup model, and toolbar and back-key events go to the shared model.
 */
package hue.features.poweronbehavior.setup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;

import common.util.android.event.EventWrapper;

import hue.features.poweronbehavior.PowerOnIconUtils;
import hue.features.poweronbehavior.PowerOnNavigationEvent;
import hue.features.poweronbehavior.PowerOnSharedModel;
import hue.features.poweronbehavior.PowerOnSharedModelFactory;
import hue.features.poweronbehavior.R;
import hue.features.poweronbehavior.selection.PowerOnSelection;
import hue.features.poweronbehavior.selection.PowerOnSelection.PowerOnSelectionDefault;
import hue.features.poweronbehavior.selection.PowerOnSelection.PowerOnSelectionDefaultIcon;
import hue.features.poweronbehavior.selection.PowerOnSelection.PowerOnSelectionNamed;
import hue.features.poweronbehavior.selection.PowerOnSelection.PowerOnSelectionPowerFail;
import hue.features.poweronbehavior.selection.PowerOnSelection.PowerOnSelectionPreset;
import hue.libraries.uicomponents.list.LeftThumbTitleSubtitleView;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.HashMap;

public class PowerOnSetupFragment extends Fragment {
    /**
     * Views found by id, keyed by the boxed id; emptied in onDestroyView so no view from a
     * torn-down layout is handed out later.
     */
    private HashMap _$_findViewCache;
    /**
     * Set from the navigation arguments in initViewModels; passed with toolbar and back-key events
     * so the shared model knows which light they concern.
     */
    public String lightIdentifier;
    public PowerOnSetupViewModel model;
    public PowerOnSharedModel sharedModel;

    public final String getLightIdentifier() {
        return this.lightIdentifier;
    }

    public final PowerOnSetupViewModel getModel() {
        return this.model;
    }

    public final PowerOnSharedModel getSharedModel() {
        return this.sharedModel;
    }

    /**
     * Must run before onViewCreated and onResume, which use model and sharedModel unchecked.
     * Throws NullPointerException when the fragment has no arguments, when the current bridge has
     * no light for the identifier, or when the fragment is not attached to an activity.
     */
    public void initViewModels() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            PowerOnSetupArgs fromBundle = PowerOnSetupArgs.fromBundle(arguments);
            String lightIdentifier2 = fromBundle.getLightIdentifier();
            this.lightIdentifier = lightIdentifier2;
            String str = this.lightIdentifier;
            Light light = CurrentBridgeProvider.INSTANCE.getBridgeWrapper().getLight(str);
            if (light != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Scoping the shared model to the activity means every fragment asking with
                    // the same activity gets the same instance; the factory is only used when none
                    // exists yet.
                    PowerOnSharedModelFactory powerOnSharedModelFactory = new PowerOnSharedModelFactory(CurrentBridgeProvider.INSTANCE.getBridgeWrapper());
                    this.sharedModel = ViewModelProviders.of(activity, powerOnSharedModelFactory).get(PowerOnSharedModel.class);
                    PowerOnSharedModel powerOnSharedModel = this.sharedModel;
                    PowerOnSetupViewModelFactory powerOnSetupViewModelFactory = new PowerOnSetupViewModelFactory(light, powerOnSharedModel);
                    // The setup model is scoped to this fragment, so it survives configuration
                    // changes of this fragment but is not shared with other screens.
                    this.model = ViewModelProviders.of(this, powerOnSetupViewModelFactory).get(PowerOnSetupViewModel.class);
                    return;
                }
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called here rather than in onViewCreated so both models exist before the view and its
        // observers are set up.
        initViewModels();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_power_on_setup, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerOnSetupViewModel powerOnSetupViewModel = this.model;
        // Runs on every resume, not only the first, so the state is reloaded each time the screen
        // comes back to the foreground.
        powerOnSetupViewModel.refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        PowerOnSetupViewModel powerOnSetupViewModel = this.model;
        // The observer redraws the screen from each state: title, row selection and row texts are
        // applied for every state, while the custom row's visibility and icon depend on the
        // state's type. A state that is neither CustomSupported nor CustomUnsupported leaves the
        // custom row and tip as they were.
        powerOnSetupViewModel.getState().observe(this, new Observer<PowerOnSetupState>() {
            @Override
            public void onChanged(PowerOnSetupState state) {
                Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.power_on_setup_toolbar);
                toolbar.setTitle(state.getTitle());
                applyPowerState(state.getSelection());
                bindTexts(state.getTexts());
                // The custom option and its tip are only shown when the state offers it
                if (state instanceof PowerOnSetupState.CustomSupported) {
                    View customView = _$_findCachedViewById(R.id.power_on_setup_custom);
                    customView.setVisibility(View.VISIBLE);
                    View tipView = _$_findCachedViewById(R.id.power_on_tip);
                    tipView.setVisibility(View.VISIBLE);
                    // The icon is refreshed only while the custom row is visible; under
                    // CustomUnsupported the row keeps its last drawable.
                    updateIcon(state.getSelection());
                } else if (state instanceof PowerOnSetupState.CustomUnsupported) {
                    View customView = _$_findCachedViewById(R.id.power_on_setup_custom);
                    customView.setVisibility(View.GONE);
                    View tipView = _$_findCachedViewById(R.id.power_on_tip);
                    tipView.setVisibility(View.GONE);
                }
            }
        });
        ((Toolbar) _$_findCachedViewById(R.id.power_on_setup_toolbar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is wrapped in EventWrapper and set on the shared model's navigation
                // events, leaving the navigation decision to whatever observes them.
                getSharedModel().getNavigationEvents()
                        .setValue(new EventWrapper(new PowerOnNavigationEvent.ToolbarClicked(getLightIdentifier())));
            }
        });
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_default)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks only notify the setup model; the new selection reaches the screen
                // through the next observed state, not by changing the row here.
                getModel().onDefaultClicked();
            }
        });
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_power_fail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModel().onPowerFailClicked();
            }
        });
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_custom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModel().onCustomClicked();
            }
        });
        // The root must be focusable in touch mode and hold focus, otherwise its key listener
        // receives no back-key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Report a released back key to the shared model without consuming the event
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only ACTION_UP is reported, so one back press, which delivers a down and an
                    // up event, notifies the shared model once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getSharedModel().onBackPressed(getLightIdentifier());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Picks the custom row's left icon from the selection type: a preset or named selection passes
     * its own icon id, a default-icon selection passes a fixed value, and any other selection
     * passes the color resolved from white_opaque_10. Every branch throws NullPointerException
     * when the fragment has no context.
     */
    private final void updateIcon(PowerOnSelection powerOnSelection) {
        Drawable loadIcon;
        if (powerOnSelection instanceof PowerOnSelectionPreset) {
            Context context = getContext();
            if (context != null) {
                loadIcon = PowerOnIconUtils.loadIcon(context, ((PowerOnSelectionPreset) powerOnSelection).getPresetIconId());
            } else {
                throw new NullPointerException();
            }
        } else if (powerOnSelection instanceof PowerOnSelectionNamed) {
            Context context2 = getContext();
            if (context2 != null) {
                loadIcon = PowerOnIconUtils.loadIcon(context2, ((PowerOnSelectionNamed) powerOnSelection).getNamedIconId());
            } else {
                throw new NullPointerException();
            }
        } else if (powerOnSelection instanceof PowerOnSelectionDefaultIcon) {
            Context context3 = getContext();
            if (context3 != null) {
                loadIcon = PowerOnIconUtils.loadIcon(context3, -132889);
            } else {
                throw new NullPointerException();
            }
        } else {
            Context context4 = getContext();
            if (context4 != null) {
                Context context5 = getContext();
                if (context5 != null) {
                    loadIcon = PowerOnIconUtils.loadIcon(context4, ContextCompat.getColor(context5, R.color.white_opaque_10));
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_custom)).setLeftIconDrawable(loadIcon);
    }

    /**
     * Copies the five formatted texts of the state onto the default and power-fail rows and the
     * explanation view; the custom row's texts are not set here.
     */
    private final void bindTexts(PowerOnSetupTexts powerOnSetupTexts) {
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_default)).getTitleView().setFormattedText(powerOnSetupTexts.getDefaultTitle());
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_default)).getSubTitleView().setFormattedText(powerOnSetupTexts.getDefaultSubtitle());
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_power_fail)).getTitleView().setFormattedText(powerOnSetupTexts.getPowerFailTitle());
        ((LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_power_fail)).getSubTitleView().setFormattedText(powerOnSetupTexts.getPowerFailSubtitle());
        ((FormatTextView) _$_findCachedViewById(R.id.power_on_setup_explanation)).setFormattedText(powerOnSetupTexts.getExplanation());
    }

    /**
     * Marks rows selected by selection type: the default row for PowerOnSelectionDefault, the
     * power-fail row for PowerOnSelectionPowerFail, and the custom row for a preset, named or
     * default-icon selection. A selection of any other type, or null, leaves every row unselected.
     */
    private final void applyPowerState(PowerOnSelection powerOnSelection) {
        LeftThumbTitleSubtitleView leftThumbTitleSubtitleView = (LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_default);
        leftThumbTitleSubtitleView.setSelected(powerOnSelection instanceof PowerOnSelectionDefault);
        LeftThumbTitleSubtitleView leftThumbTitleSubtitleView2 = (LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_power_fail);
        leftThumbTitleSubtitleView2.setSelected(powerOnSelection instanceof PowerOnSelectionPowerFail);
        LeftThumbTitleSubtitleView leftThumbTitleSubtitleView3 = (LeftThumbTitleSubtitleView) _$_findCachedViewById(R.id.power_on_setup_custom);
        boolean z = false;
        // The non-short-circuit | evaluates all three checks; the result equals that of ||, since
        // instanceof has no side effects.
        boolean isCustomAny = ((powerOnSelection instanceof PowerOnSelectionPreset) | (powerOnSelection instanceof PowerOnSelectionNamed)) | (powerOnSelection instanceof PowerOnSelectionDefaultIcon);
        if (isCustomAny) {
            z = true;
        }
        leftThumbTitleSubtitleView3.setSelected(z);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to the destroyed view hierarchy, so a new view gets fresh
        // lookups on next use.
        _$_clearFindViewByIdCache();
    }

    // Looks up views of the current layout once and caches them by id
    public View _$_findCachedViewById(int i) {
        // The map is created lazily on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A cache miss reads the fragment's current view. Before the view exists or after it is
        // gone, getView is null and this returns null without caching. A lookup that finds no view
        // stores null, which counts as a miss next time, so it is retried.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
