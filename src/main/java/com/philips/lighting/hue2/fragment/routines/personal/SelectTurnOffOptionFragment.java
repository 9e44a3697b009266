/*
 * Lets the user choose what a routine does when its rooms turn off: Do nothing, plus either
 * Sunrise or Time depending on how the routine turns on. newInstance stores the on-trigger type
 * name, the current off-trigger's type name and the trigger itself as arguments. onCreateView
 * reads these back, rebuilds the trigger with restoreTrigger, binds the RecyclerView and fills the
 * adapter. A row is checked when its label equals the localized title of the current trigger.
 * Tapping a row passes only the chosen OffTrigger.TriggerType to a TurnOffListener and then
 * triggers the back action.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffDoNothingTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SelectTurnOffOptionFragment extends BaseFragment {

    /**
     * Set by the generated binding and valid only between binding and unbind.
     */
    RecyclerView selectRoutineOptionContent;
    /**
     * Name of an OnTrigger.TriggerType constant, read from the arguments in onCreateView.
     */
    private String onType;
    private ItemListAdapter adapter;
    /**
     * Rebuilt in onCreateView; getItems needs it to decide which row is checked.
     */
    private OffTrigger selectedTrigger;

    /**
     * LinkedHashMap keeps insertion order, so Do nothing is always the first row; the second row
     * is Sunrise for a Sunset on-trigger and Time for any other. valueOf throws if onType names no
     * constant.
     */
    private LinkedHashMap<OffTrigger.TriggerType, String> buildOptions() {
        LinkedHashMap<OffTrigger.TriggerType, String> options = new LinkedHashMap<OffTrigger.TriggerType, String>();
        OnTrigger.TriggerType onTriggerType = OnTrigger.TriggerType.valueOf(onType);

        options.put(OffTrigger.TriggerType.DoNothing, getString(R.string.MyRoutine_DoNothing));

        if (onTriggerType == OnTrigger.TriggerType.Sunset) {
            options.put(OffTrigger.TriggerType.Sunrise, getString(R.string.MyRoutine_Sunrise));
        } else {
            options.put(OffTrigger.TriggerType.Time, getString(R.string.MyRoutine_Time));
        }

        return options;
    }

    /**
     * Called from onCreateView only after binding and after selectedTrigger is restored, since the
     * steps below rely on both.
     */
    private void setUpViews() {
        setUpRecyclerView();
        ItemListAdapter adapter = getAdapter();
        List<ListItem> items = getItems();
        adapter.setItems(items);
    }

    private void setUpRecyclerView() {
        selectRoutineOptionContent.setLayoutManager(new LinearLayoutManager(getContext()));
        selectRoutineOptionContent.setAdapter(getAdapter());
        selectRoutineOptionContent.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    @Override
    protected int getTitleResId() {
        return R.string.PersonalRoutine_RoomsOff;
    }

    /**
     * offArgs.onType and the trigger must both be set, because name() is called on each; the
     * trigger itself is stored as a Parcelable under the offtrigger key.
     */
    public static SelectTurnOffOptionFragment newInstance(TurnOffArgs offArgs) {

        Bundle args = new Bundle();
        OffTrigger selectedTrigger = offArgs.getTrigger();
        args.putString("com.philips.lighting.hue2.routine.ontype", offArgs.onType.name());
        args.putString("com.philips.lighting.hue2.routine.offtype", selectedTrigger.getType().name());
        args.putParcelable("com.philips.lighting.hue2.routine.offtrigger", selectedTrigger);

        SelectTurnOffOptionFragment fragment = new SelectTurnOffOptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    public List<ListItem> getItems() {
        List<ListItem> items = new LinkedList<ListItem>();
        final LinkedHashMap<OffTrigger.TriggerType, String> options = buildOptions();
        // The check mark is matched by text: the current trigger's title string is compared with
        // each option label, so a title equal to none of the labels leaves every row unchecked.
        String selectedType = getResources().getString(selectedTrigger.getTitleResId());
        for (final OffTrigger.TriggerType type : options.keySet()) {
            String title = options.get(type);
            SettingsItem item = ListItemFactory.createCheckItem(selectedType.equals(title));
            item.setTitle(title);
            items.add(item.withClickListener(new ListItem.ItemClickListener() {

                @Override
                public void onItemClick(ListItem theItem) {
                    // type is final for each iteration, so each row delivers its own trigger type.
                    deliverSelection(type);
                }
            }));
        }
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_routine, container, false);

        Bundle args = getArguments();
        onType = args.getString("com.philips.lighting.hue2.routine.ontype");
        String offType = args.getString("com.philips.lighting.hue2.routine.offtype");
        // Must happen before setUpViews, which reads selectedTrigger through getItems.
        selectedTrigger = restoreTrigger(offType, args);

        unbinder = ButterKnife.bind(this, view);

        setUpViews();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same three keys that newInstance puts in the arguments.
        outState.putString("com.philips.lighting.hue2.routine.ontype", onType);
        outState.putString("com.philips.lighting.hue2.routine.offtype", selectedTrigger.getType().name());
        outState.putParcelable("com.philips.lighting.hue2.routine.offtrigger", selectedTrigger);
    }

    /**
     * Only Time and Sunrise use the stored Parcelable, cast to their concrete classes; DoNothing
     * and any other constant get a new OffDoNothingTrigger. valueOf throws
     * IllegalArgumentException for an unknown name.
     */
    OffTrigger restoreTrigger(String offType, Bundle args) {
        OffTrigger selectedTrigger;
        OffTrigger.TriggerType type = OffTrigger.TriggerType.valueOf(offType);

        switch (type) {
        case Time:
            selectedTrigger = (OffTimeTrigger) args.getParcelable("com.philips.lighting.hue2.routine.offtrigger");
            break;
        case Sunrise:
            selectedTrigger = (OffSunriseTrigger) args.getParcelable("com.philips.lighting.hue2.routine.offtrigger");
            break;
        case DoNothing:
        default:
            selectedTrigger = new OffDoNothingTrigger();
            break;
        }
        return selectedTrigger;
    }

    /**
     * Input for newInstance; the setters return this so calls can be chained, and setOnType and
     * onType are package-private.
     */
    public static class TurnOffArgs {
        public OffTrigger trigger;
        OnTrigger.TriggerType onType;

        public TurnOffArgs setTrigger(OffTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        TurnOffArgs setOnType(OnTrigger.TriggerType onTriggerType) {
            this.onType = onTriggerType;
            return this;
        }

        public OffTrigger getTrigger() {
            return trigger;
        }
    }

    /**
     * Receives only the chosen type, not a configured trigger instance.
     */
    public interface TurnOffListener {
        void onTypeSelected(OffTrigger.TriggerType type);
    }

    /**
     * The visitor returns true after notifying a TurnOffListener and false for any other fragment;
     * the back action then runs whether or not one was found.
     */
    private void deliverSelection(final OffTrigger.TriggerType type) {
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                if (fragment instanceof TurnOffListener) {
                    ((TurnOffListener) fragment).onTypeSelected(type);
                    return true;
                }
                return false;
            }
        });
        getHostActivity().onBackPressed();
    }
}
