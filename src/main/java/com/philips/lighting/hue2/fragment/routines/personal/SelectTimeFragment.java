/*
 * Shows a list of minute values for a routine setting, lets the user pick one, and hands the
 * tapped value back to a listening fragment. The factory method packs the current duration and a
 * screen type into the fragment arguments, and onCreate reads them back. onCreateView binds the
 * RecyclerView and then fills a lazily created adapter with the rows for that screen type. Every
 * non-empty list starts with a description row followed by check rows, and a row is checked when
 * its minutes equal the current duration. Tapping a row wraps the minutes and a type code in a
 * TimeSelection, offers it to the navigator's fragments, and then triggers the back action.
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
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.routines.gotosleep.FadeTimeOptions;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import java.util.LinkedList;
import java.util.List;

public class SelectTimeFragment extends BaseFragment {

    /**
     * Wake-up choices in minutes, read only by buildWakeUpItems.
     */
    private static final int[] wakeUpDurations = new int[] { 10, 20, 30 };
    /**
     * Offset choices in minutes, shared by the sunrise and sunset lists; 0 is included, so a zero
     * offset is an ordinary checkable row.
     */
    private static final int[] sunOffsetMinutes = new int[] { 0, 15, 30, 45, 60, 90, 120 };
    /**
     * Assigned by the generated view binding in onCreateView and set back to null on unbind, so it
     * can only be used while the view exists.
     */
    RecyclerView selectFadeTimeContent;
    /**
     * Current value from the arguments; any row whose minutes equal it is drawn checked, and a
     * value that matches no option leaves every row unchecked.
     */
    int selectedDuration;
    /**
     * Picks the row builder in getItems and the title in getFadeTitleRes; it is 2 when the
     * argument is absent.
     */
    int screenType;
    /**
     * Created on first use by getAdapter and reused when the view is recreated.
     */
    private ItemListAdapter adapter;

    /**
     * Go-to-sleep list: the fade explanation, then one check row per FadeTimeOptions.durations
     * entry; a tap delivers those minutes with type 0.
     */
    private List<ListItem> buildGoToSleepItems() {

        final List<ListItem> items = new LinkedList<ListItem>();

        items.add(ListItemFactory.createDescription(R.string.GoToSleep_FadeExplain));

        for (final int minutes : FadeTimeOptions.durations) {
            SettingsItem item = ListItemFactory.createCheckItem(selectedDuration == minutes);
            // The title is the number, a space and the formatted minutes label, so 20 gives "20 "
            // followed by that label.
            item.setTitle(minutes + " " + ButtonStyler.format(getHostActivity().getResources(), R.string.TimeStamp_Minutes));
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    // minutes is a final loop variable, so each listener captures its own row's
                    // value rather than the last value of the loop.
                    deliverSelection(new TimeSelection(minutes, 0));
                }
            }));
        }

        return items;
    }

    /**
     * Personal-routine list: an Instant row for 0 minutes comes before the
     * PersonalRoutineTimeOptions.fadeDurations rows, so a stored duration of 0 checks Instant.
     */
    private List<ListItem> buildPersonalRoutineItems() {

        final List<ListItem> items = new LinkedList<ListItem>();

        items.add(ListItemFactory.createDescription(R.string.PersonalRoutine_FadeExplain));

        SettingsItem instantItem = ListItemFactory.createCheckItem(selectedDuration == 0);
        instantItem.setTitleRes(R.string.Routines_Instant);
        items.add(instantItem.withClickListener(new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                // Instant is delivered as a zero-minute duration with type 0, the same shape as
                // any fade choice.
                deliverSelection(new TimeSelection(0, 0));
            }
        }));

        for (final int minutes : PersonalRoutineTimeOptions.fadeDurations) {
            SettingsItem item = ListItemFactory.createCheckItem(selectedDuration == minutes);
            item.setTitle(minutes + " " + ButtonStyler.format(getResources(), R.string.TimeStamp_Minutes));
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    deliverSelection(new TimeSelection(minutes, 0));
                }
            }));
        }

        return items;
    }

    /**
     * Wake-up list built from wakeUpDurations, so only 10, 20 or 30 can be delivered from it, each
     * with type 0.
     */
    private List<ListItem> buildWakeUpItems() {

        final List<ListItem> items = new LinkedList<ListItem>();

        items.add(ListItemFactory.createDescription(R.string.WakeUp_FadeExplain));

        for (final int minutes : wakeUpDurations) {
            SettingsItem item = ListItemFactory.createCheckItem(selectedDuration == minutes);
            item.setTitle(minutes + " " + ButtonStyler.format(getResources(), R.string.TimeStamp_Minutes));
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    deliverSelection(new TimeSelection(minutes, 0));
                }
            }));
        }

        return items;
    }

    /**
     * Both values are always written, so the containsKey fallbacks in onCreate do not apply to
     * fragments made here; an unset SelectTimeArgs writes duration -1 and screen type 2.
     */
    public static SelectTimeFragment newInstance(SelectTimeArgs additionalArgs) {
        Bundle args = new Bundle();

        args.putInt("duration", additionalArgs.getDuration());
        args.putInt("screenType", additionalArgs.getScreenType());

        SelectTimeFragment fragment = new SelectTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sunrise list over sunOffsetMinutes; its selections carry type 7, the same number as the
     * screen type that builds it.
     */
    private List<ListItem> buildSunriseItems() {

        final List<ListItem> items = new LinkedList<ListItem>();

        items.add(ListItemFactory.createDescription(R.string.Sunrise_StartAfter_Explanation));

        for (final int minutes : sunOffsetMinutes) {
            SettingsItem item = ListItemFactory.createCheckItem(selectedDuration == minutes);
            item.setTitle(minutes + " " + ButtonStyler.format(getHostActivity().getResources(), R.string.TimeStamp_Minutes));
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    deliverSelection(new TimeSelection(minutes, 7));
                }
            }));
        }

        return items;
    }

    /**
     * Sunset list over the same offsets as sunrise; its selections carry type 6.
     */
    private List<ListItem> buildSunsetItems() {

        final List<ListItem> items = new LinkedList<ListItem>();

        items.add(ListItemFactory.createDescription(R.string.Sunset_StartBefore_Explanation));

        for (final int minutes : sunOffsetMinutes) {
            SettingsItem item = ListItemFactory.createCheckItem(selectedDuration == minutes);
            item.setTitle(minutes + " " + ButtonStyler.format(getHostActivity().getResources(), R.string.TimeStamp_Minutes));
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    deliverSelection(new TimeSelection(minutes, 6));
                }
            }));
        }

        return items;
    }

    /**
     * Maps the screen type to the title: 1 fade in, 3 fade out, 5 random offset, 6 and 7 the
     * sun-offset titles; every other value, including 2 and 4, gets the generic fade title.
     */
    private int getFadeTitleRes() {
        switch (screenType) {
        case 1:
            return R.string.Routines_FadeIn;
        case 3:
            return R.string.Routines_FadeOut;
        case 5: // random offset
            return R.string.PersonalRoutine_RandomOffset;
        case 6:
            return R.string.Sunset_StartBefore;
        case 7:
            return R.string.Sunrise_StartAfter;
        default:
            return R.string.Routines_Fade;
        }
    }

    /**
     * Runs on every onCreateView against the newly bound RecyclerView, attaching the shared
     * adapter and a new spacing decoration.
     */
    private void setUpRecyclerView() {
        selectFadeTimeContent.setLayoutManager(new LinearLayoutManager(getContext()));
        selectFadeTimeContent.setAdapter(getAdapter());
        selectFadeTimeContent.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    /**
     * Replaces the adapter's rows with the list for the current screen type.
     */
    private void populateAdapter() {
        List<ListItem> items = getItems();
        getAdapter().setItems(items);
    }

    @Override
    protected int getTitleResId() {
        return getFadeTitleRes();
    }

    /**
     * Lazy creation lets setUpRecyclerView and populateAdapter share one adapter instance.
     */
    public ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    /**
     * Dispatches on screenType: 1 wake-up, 2 and 4 personal routine, 3 go-to-sleep, 5 random
     * offset, 6 sunset, 7 sunrise; any other value gives an empty list with no description row.
     */
    public List<ListItem> getItems() {
        List<ListItem> items = new LinkedList<ListItem>();

        switch (screenType) {
        case 1:
            items.addAll(buildWakeUpItems());
            break;
        case 2:
            items.addAll(buildPersonalRoutineItems());
            break;
        case 3:
            items.addAll(buildGoToSleepItems());
            break;
        case 4:
            items.addAll(buildPersonalRoutineItems());
            break;
        case 5: // random offset
            items.addAll(buildRandomOffsetItems());
            break;
        case 6: // sunset
            items.addAll(buildSunsetItems());
            break;
        case 7: // sunrise
            items.addAll(buildSunriseItems());
        default:
            break;
        }
        return items;
    }

    /**
     * Random-offset list over PersonalRoutineTimeOptions.randomOffsets; its selections carry type
     * 1, while the screen type that builds it is 5.
     */
    public List<ListItem> buildRandomOffsetItems() {
        List<ListItem> items = new LinkedList<ListItem>();
        items.add(ListItemFactory.createDescription(R.string.PersonalRoutine_RandomExplanation));
        for (final int minutes : PersonalRoutineTimeOptions.randomOffsets) {
            SettingsItem item = ListItemFactory.createCheckItem(selectedDuration == minutes);
            item.setTitle(minutes + " " + ButtonStyler.format(getHostActivity().getResources(), R.string.TimeStamp_Minutes));
            items.add(item.withClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    deliverSelection(new TimeSelection(minutes, 1));
                }
            }));
        }
        return items;
    }

    /**
     * Must run after view binding, because both steps use selectFadeTimeContent or the adapter
     * attached to it.
     */
    void setUpViews() {
        setUpRecyclerView();
        populateAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, as newInstance ensures; missing keys fall back to
        // duration 0 and screen type 2.
        selectedDuration = getArguments().containsKey("duration") ? getArguments().getInt("duration") : 0;
        screenType = getArguments().containsKey("screenType") ? getArguments().getInt("screenType") : 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_time, container, false);

        // Binding has to come before setUpViews, which dereferences selectFadeTimeContent; the
        // returned unbinder is stored in the inherited field.
        unbinder = ButterKnife.bind(this, view);

        setUpViews();

        return view;
    }

    /**
     * The visitor returns true once a SelectTimeListener has been handed the selection and false
     * for every other fragment. The back action then runs whether or not a listener was found.
     */
    private void deliverSelection(final TimeSelection timeSelection) {
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                if (fragment instanceof SelectTimeListener) {
                    ((SelectTimeListener) fragment).onResult(timeSelection);
                    return true;
                }
                return false;
            }
        });
        getHostActivity().onBackPressed();
    }

    /**
     * Immutable result holding the chosen minutes and a type code: 0 from the fade lists, 1 from
     * random offset, 6 from sunset and 7 from sunrise.
     */
    public static class TimeSelection {
        private final int duration;
        private final int type;

        public TimeSelection(int duration, int type) {
            this.duration = duration;
            this.type = type;
        }

        public int getDuration() {
            return duration;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Takes the time chosen either as onTimeSelected (the routine editors) or as the callback's
     * onResult (the sunrise/sunset offsets); each listener implements one of the two.
     */
    public interface SelectTimeListener extends ResultCallback<TimeSelection> {
        default void onTimeSelected(TimeSelection selection) {
            onResult(selection);
        }

        @Override
        default void onResult(TimeSelection selection) {
            onTimeSelected(selection);
        }
    }

    /**
     * Input for newInstance; the setters return this so calls can be chained, and the defaults are
     * duration -1 and screen type 2.
     */
    public static class SelectTimeArgs {
        private int duration = -1;
        private int screenType = 2;

        public int getDuration() {
            return duration;
        }

        public int getScreenType() {
            return screenType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SelectTimeArgs)) {
                return false;
            }

            SelectTimeArgs that = (SelectTimeArgs) o;

            if (duration != that.duration) {
                return false;
            }
            if (screenType != that.screenType) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields with the usual multiplier 31, so duration 10 and screen type 1
            // give 31 * 10 + 1 = 311; args that are equal therefore hash equally.
            int result = duration;
            result = 31 * result + screenType;
            return result;
        }

        public SelectTimeArgs setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SelectTimeArgs setScreenType(int screenType) {
            this.screenType = screenType;
            return this;
        }
    }

}
