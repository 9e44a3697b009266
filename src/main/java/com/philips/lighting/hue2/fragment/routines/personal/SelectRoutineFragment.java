/*
 * Offers a check list of on-trigger types (time, sunset, sunrise) for a personal routine and hands
 * the chosen trigger back to a listening fragment. The starting trigger arrives in the arguments
 * set by newInstanceFor and is rebuilt by restoreTrigger in onCreate, together with any pending
 * trigger saved in onSaveInstanceState; both are passed to SelectRoutinePresenter. A tap builds a
 * fresh trigger of that type and asks the presenter whether it can be used, then either confirms
 * it or redraws the list from the presenter's current selection. Confirmation runs through the
 * activity's fragment command queue, delivers the trigger to TriggerSelectionListener fragments,
 * and then goes back.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnSunsetTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeRandomTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.model.rule.TimeOfDay;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.view.factory.LocationExplanationFactory;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SelectRoutineFragment extends BaseFragment implements SelectRoutineView, LocationExplanationFragment.LocationAccessListener {

    RecyclerView selectRoutineOptionContent;

    private SelectRoutinePresenter presenter;

    private ItemListAdapter optionsAdapter;

    /**
     * Created on first use and kept for the fragment's lifetime.
     */
    private ItemListAdapter getOptionsAdapter() {
        if (optionsAdapter == null) {
            optionsAdapter = new ItemListAdapter();
        }

        return optionsAdapter;
    }

    private LinkedHashMap<OnTrigger.TriggerType, String> createTriggerOptions() {
        // LinkedHashMap keeps insertion order, so the rows appear as Time, Sunset, Sunrise;
        // RandomTime is not offered here, although restoreTrigger accepts it.
        LinkedHashMap<OnTrigger.TriggerType, String> options = new LinkedHashMap<>();
        options.put(OnTrigger.TriggerType.Time, getString(R.string.MyRoutine_Time));
        options.put(OnTrigger.TriggerType.Sunset, getString(R.string.MyRoutine_Sunset));
        options.put(OnTrigger.TriggerType.Sunrise, getString(R.string.MyRoutine_Sunrise));
        return options;
    }

    private void setupOptionList() {
        selectRoutineOptionContent.setLayoutManager(new LinearLayoutManager(getContext()));
        selectRoutineOptionContent.setAdapter(getOptionsAdapter());
        selectRoutineOptionContent.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    private void refreshOptionList() {
        // Rebuilds every row, so the check marks follow the presenter's selection.
        List<ListItem> options = buildOptionItems(getResources());
        getOptionsAdapter().setItems(options);
    }

    public static SelectRoutineFragment newInstanceFor(TriggerArgs args) {
        Bundle bundle = new Bundle();
        // Both the type name and the trigger are stored, because onCreate needs the name to pick
        // the cast in restoreTrigger. args must hold a trigger, or getTriggerType is called on
        // null.
        bundle.putString("com.philips.lighting.hue2.routine.ontype", args.getTrigger().getTriggerType().name());
        bundle.putParcelable("com.philips.lighting.hue2.routine.ontrigger", args.getTrigger());

        SelectRoutineFragment fragment = new SelectRoutineFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void selectTrigger(OnTrigger trigger) {
        MainActivity mainActivity = getMainActivity();
        // When the presenter refuses the trigger, the rows are rebuilt from its current selection
        // instead of confirming.
        if (presenter.canSelect(trigger, mainActivity)) {
            onTriggerConfirmed(trigger);
        } else {
            refreshOptionList();
        }
    }

    @Override
    public void onDone() {
        getNavigator().popBackStack();
    }

    @Override
    public void showLocationError() {
        NotifBarMessageBuilder messageBuilder = new NotifBarMessageBuilder();
        showNotification(messageBuilder.build(ErrorMessage.LOCATION_UNAVAILABLE, getResources()));
    }

    @Override
    public void onLocationExplanationRequested() {
        getNavigator().navigateTo(new LocationExplanationFactory().create(this));
    }

    //region Fragment lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstanceFor; a fragment built any other way has none to
        // read.
        String triggerType = getArguments().getString("com.philips.lighting.hue2.routine.ontype");
        OnTrigger ontrigger = restoreTrigger(triggerType, getArguments());

        if (savedInstanceState != null) {
            String pendingTriggerType = savedInstanceState.getString("pending.trigger.name");
            // A null saved name means no trigger was pending; otherwise the trigger is read from
            // the saved bundle under the same key used for the arguments.
            OnTrigger pendingTrigger = pendingTriggerType == null ? null : restoreTrigger(pendingTriggerType, savedInstanceState);

            presenter = new SelectRoutinePresenter(this, new LocationChecker(getBridge()), ontrigger, pendingTrigger);
        } else {
            presenter = new SelectRoutinePresenter(this, new LocationChecker(getBridge()), ontrigger, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_routine, container, false);

        unbinder = ButterKnife.bind(this, root);

        setupOptionList();
        refreshOptionList();

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // The pending trigger goes under the same key as the argument trigger, so restoreTrigger
        // can read either bundle.
        bundle.putString("pending.trigger.name", presenter.getPendingTriggerName());
        bundle.putParcelable("com.philips.lighting.hue2.routine.ontrigger", presenter.getPendingTrigger());
    }

    @Override
    protected int getTitleResId() {
        return R.string.When;
    }

    @Override
    public void setContentVisible(boolean accounted) {
        // The flag is passed to the presenter as the result of the location access request.
        presenter.onLocationAccessResult(accounted);
    }

    //endregion

    OnTrigger restoreTrigger(String triggerTypeName, Bundle args) {
        // valueOf throws IllegalArgumentException for a name that is not a TriggerType constant.
        OnTrigger.TriggerType triggerType = OnTrigger.TriggerType.valueOf(triggerTypeName);
        // This 13:00:00 time trigger is returned only when the type matches none of the four
        // cases. Each case casts the parcelable under the trigger key to the class for its type,
        // so a parcel of another class throws ClassCastException.
        OnTrigger trigger = new OnTimeTrigger(new TimeOfDay(13, 0, 0));
        switch (triggerType) {
            case Time:
                trigger = (OnTimeTrigger) args.getParcelable("com.philips.lighting.hue2.routine.ontrigger");
                break;
            case RandomTime:
                trigger = (OnTimeRandomTrigger) args.getParcelable("com.philips.lighting.hue2.routine.ontrigger");
                break;
            case Sunset:
                trigger = (OnSunsetTrigger) args.getParcelable("com.philips.lighting.hue2.routine.ontrigger");
                break;
            case Sunrise:
                trigger = (OnSunriseTrigger) args.getParcelable("com.philips.lighting.hue2.routine.ontrigger");
                break;
        }

        return trigger;
    }

    @Override
    public void onTriggerConfirmed(final OnTrigger trigger) {
        // Runs through the activity's command queue. The main activity is fetched inside run, each
        // visited fragment that implements TriggerSelectionListener is given the trigger, and
        // onBackPressed then leaves this screen.
        getMainActivity().getFragmentCommandQueue().run(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = getMainActivity();
                getNavigator().visitFragments(new FragmentVisitor() {
                    @Override
                    public boolean visit(Fragment f) {
                        if (f instanceof TriggerSelectionListener) {
                            ((TriggerSelectionListener) f).onTriggerSelected(trigger);
                            return true;
                        }

                        return false;
                    }
                });

                mainActivity.onBackPressed();
            }
        });
    }

    public List<ListItem> buildOptionItems(Resources resources) {
        // The selection is matched by text: the presenter's selected label resource is resolved
        // and compared with each option label. For example, if it resolves to the same text as
        // MyRoutine_Sunset, only the Sunset row is checked, and if it matches no option, no row is
        // checked.
        String selectedTriggerName = resources.getString(presenter.getSelectedTriggerLabel());
        LinkedHashMap<OnTrigger.TriggerType, String> options = createTriggerOptions();

        List<ListItem> items = new LinkedList<>();
        for (final OnTrigger.TriggerType type : options.keySet()) {
            String trigger = options.get(type);

            SettingsItem item = ListItemFactory.createCheckItem(selectedTriggerName.equals(trigger));
            item.setTitle(trigger);
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(final ListItem item) {
                    // Each tap builds a new trigger of that type for the current bridge rather
                    // than reusing the starting trigger.
                    OnTrigger trigger = OnTrigger.create(type, getBridge());
                    selectTrigger(trigger);
                }
            }));
        }

        return items;
    }

    /**
     * setTrigger returns the holder so it can be chained straight into newInstanceFor.
     */
    public static class TriggerArgs {

        OnTrigger trigger;

        OnTrigger getTrigger() {
            return trigger;
        }

        TriggerArgs setTrigger(OnTrigger trigger) {
            this.trigger = trigger;
            return this;
        }
    }

    /**
     * Fragments that want the chosen trigger implement this; onTriggerConfirmed finds them by
     * visiting the navigator's fragments.
     */
    public interface TriggerSelectionListener {
        void onTriggerSelected(OnTrigger onTrigger);
    }
}
