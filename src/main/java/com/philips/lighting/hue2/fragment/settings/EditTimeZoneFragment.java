/*
 * Shows the bridge's time zones as a searchable, single-selection list and writes the picked zone
 * back to the bridge. onCreateView binds the views, wires the list and search box, then calls
 * retryFetchTimeZones, which starts an asynchronous fetch whose result reaches loadCallback and is
 * handled on the main thread. That callback fills the raw timeZones list and the sorted
 * displayNames, then renders them. timeZones holds raw names while currentTimeZone and
 * displayNames hold display names, so getCurrentTimeZoneName maps the selection back to a raw name
 * before TimeZoneManager.setTimeZone is called. The search listener rewrites displayNames in
 * place, so later re-renders keep the active filter.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.ListDividerDecoration;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.items.TimeZoneItem;
import com.philips.lighting.hue2.fragment.settings.helpers.TimeZoneManager;
import com.philips.lighting.hue2.messages.MessageType;

import core.async.util.thread.MainThreadRunner;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment which is responsible for showing the view where you can edit your timezone.
 */
public class EditTimeZoneFragment extends BaseFragment {

    protected ItemListAdapter adapter = new ItemListAdapter();
    protected RecyclerView recyclerViewTimeZoneList;
    protected ViewGroup emptyLayout;
    protected ViewGroup listLayout;
    protected SearchView searchView;
    TextView textViewLoading;
    View retryButtonWrapper;
    View errorView;
    View errorText;
    View retryButton;
    /**
     * Raw time zone names from the fetch, replaced wholesale on each non-empty result;
     * hasTimeZones reads this full list, not the filtered one.
     */
    private List<String> timeZones = new LinkedList<>();
    /**
     * Display names currently rendered, sorted case-insensitively; holds either every zone or only
     * those matching the search query.
     */
    List<String> displayNames = new ArrayList<>();
    /**
     * Selected zone in display form, not raw form; empty when the bridge reports none, in which
     * case no item is marked selected.
     */
    private String currentTimeZone = "";
    /**
     * All view work is posted to the main thread, and the isAdded check skips the update if the
     * fragment was detached before the result arrived.
     */
    private final ResultCallback<List<String>> loadCallback = new ResultCallback<List<String>>() {
        @Override
        public void onResult(final List<String> timeZones) {
            new MainThreadRunner().post(
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (!isAdded()) {
                            return Unit.INSTANCE;
                        }
                        // An empty result counts as a failure: the error bar, error view and retry
                        // button show, and the previously loaded list is kept.
                        if (!timeZones.isEmpty()) {
                            EditTimeZoneFragment.this.timeZones.clear();
                            EditTimeZoneFragment.this.timeZones.addAll(timeZones);
                            updateDisplayNames(timeZones);
                            showTimeZones(displayNames);
                            retryButtonWrapper.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        } else {
                            showError(MessageType.LOAD_TIME_ZONES_FAILED);
                            emptyLayout.setVisibility(View.GONE);
                            retryButtonWrapper.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                            Timber.e("Unable to load the timezones");
                        }
                        return Unit.INSTANCE;
                    }
                }
            );
        }
    };
    private final ListItem.ItemClickListener itemListener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(ListItem listItem) {
            // The extras carry the display name stored in buildListItems; re-rendering at once
            // moves the selection mark before the bridge answers.
            currentTimeZone = listItem.extras.getString(CURRENT_TIME_ZONE, "");
            showTimeZones(displayNames);
            hideKeyboard();
            // Without a connection the choice only changes the local selection and the screen
            // closes; when connected but getBridge returns null, nothing is sent and the screen
            // stays open.
            if (isBridgeConnected()) {
                Bridge bridge = getBridge();
                if (bridge != null) {
                    // The spinner also blocks back navigation through isBackAllowed until the
                    // bridge replies.
                    getMainActivity().setProgressSpinnerVisible(true);
                    new TimeZoneManager().setTimeZone(bridge, getCurrentTimeZoneName(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(final Boolean success) {
                            new MainThreadRunner().post(
                                new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        getMainActivity().setProgressSpinnerVisible(false);
                                        // Only a successful write closes the screen; on failure
                                        // the spinner hides and the list stays open with the new
                                        // selection marked.
                                        if (success) {
                                            getMainActivity().onBackPressed();
                                        } else {
                                            showError(MessageType.SET_TIME_ZONE_FAILED);
                                        }
                                        return Unit.INSTANCE;
                                    }
                                }
                            );
                            return Unit.INSTANCE;
                        }
                    });
                }
            } else {
                getMainActivity().onBackPressed();
            }
        }
    };

    private boolean hasTimeZones() {
        return !timeZones.isEmpty();
    }

    private static final String CURRENT_TIME_ZONE = "CurrentTimeZone";

    /**
     * A null or empty current zone leaves currentTimeZone empty instead of being passed to
     * toDisplayName.
     */
    private void loadCurrentTimeZone() {
        if (getBridge() != null) {
            Bridge bridge = getBridge();
            if (bridge != null) {
                TimeZoneManager.fetchTimeZones(bridge, loadCallback);
                String rawTimeZone = MoreObjects.firstNonNull(TimeZoneManager.getCurrentTimeZone(bridge), "");
                currentTimeZone = rawTimeZone.isEmpty() ? "" : TimeZoneManager.toDisplayName(rawTimeZone);
            }
        }
    }

    /**
     * Needs searchView bound, because its window token identifies the window whose soft keyboard
     * is dismissed.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private boolean isCurrentTimeZone(String timeZone) {
        return timeZone.equalsIgnoreCase(currentTimeZone);
    }

    /**
     * EditTimeZoneFragment constructor.
     */
    public EditTimeZoneFragment() {
        //empty
    }

    /**
     * Instantiates EditTimeZoneFragment.
     *
     * @return new EditTimeZoneFragment instance
     */
    public static EditTimeZoneFragment newInstance() {
        return new EditTimeZoneFragment();
    }

    /**
     * False while a time zone write is pending, as signalled by the progress spinner.
     */
    public boolean isBackAllowed() {
        return !getMainActivity().isProgressSpinnerShowing();
    }

    public ItemListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reverse lookup from the selected display name to its raw name, converting every raw zone and
     * comparing case-insensitively; if several raw names map to the same display name the last one
     * wins, and an empty string is returned when none match, for example before the fetch has
     * delivered any zones.
     */
    public String getCurrentTimeZoneName() {
        String result = "";
        for (String timeZone : timeZones) {
            if (currentTimeZone.equalsIgnoreCase(TimeZoneManager.toDisplayName(timeZone))) {
                result = timeZone;
            }
        }
        return result;
    }

    /**
     * Visibility follows the full timeZones list, not the argument, so a search with no matches
     * shows an empty list inside listLayout rather than emptyLayout. Each item is built from a
     * display name, marked selected when it matches currentTimeZone, and keeps that name in its
     * extras for the click handler.
     */
    public List<ListItem> buildListItems(List<String> timeZones1) {
        List<ListItem> listItems = new LinkedList<>();
        emptyLayout.setVisibility(hasTimeZones() ? View.GONE : View.VISIBLE);
        listLayout.setVisibility(hasTimeZones() ? View.VISIBLE : View.GONE);
        if (hasTimeZones()) {

            listItems.addAll(
                Lists.newLinkedList(
                    Iterables.transform(timeZones1, new Function<String, ListItem>() {
                        @Override
                        public ListItem apply(String timeZone) {
                            TimeZoneItem timeZoneListItem = new TimeZoneItem();
                            timeZoneListItem.setSelected(isCurrentTimeZone(timeZone));
                            timeZoneListItem.setText(timeZone);
                            ListItem listItem = timeZoneListItem.build(itemListener);
                            listItem.extras.putString(CURRENT_TIME_ZONE, timeZone);
                            return listItem;
                        }
                    })
                )
            );
        }
        return listItems;
    }

    protected void updateDisplayNames(List<String> timeZones) {
        displayNames.clear();
        displayNames.addAll(Lists.newArrayList(
            Iterables.transform(timeZones, new Function<String, String>() {
                @Override
                public String apply(String timeZone) {
                    return TimeZoneManager.toDisplayName(timeZone);
                }
            })));
        // Sorting ignores case, so the order does not depend on capitalisation.
        Collections.sort(displayNames, String.CASE_INSENSITIVE_ORDER);
    }

    public void showTimeZones(List<String> filteredTimeZones) {
        adapter.setItems(buildListItems(filteredTimeZones));

        if (hasTimeZones()) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Place the current time zone a third of the screen height from the top
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewTimeZoneList.getLayoutManager();
            // indexOf is case-sensitive and gives -1 when the current zone is empty, filtered out,
            // or differs only in case. The offset is a third of the display height, for example
            // 640 px on a display 1920 px tall.
            layoutManager.scrollToPositionWithOffset(filteredTimeZones.indexOf(this.currentTimeZone), size.y / 3);
        }
    }

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean onQueryTextChange(String query) {
            // An empty query matches every zone and so restores the full list.
            displayNames.clear();
            for (String timeZone : timeZones) {
                // Matching is a substring test on the raw name, not on the display name shown,
                // with both sides lowercased in the default locale.
                if (timeZone.toLowerCase().contains(query.toLowerCase())) {
                    displayNames.add(TimeZoneManager.toDisplayName(timeZone));
                }
            }
            Collections.sort(displayNames, String.CASE_INSENSITIVE_ORDER);
            showTimeZones(displayNames);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default behaviour, since
            // filtering already happens as the text changes.
            return false;
        }
    };

    @Override
    protected int getTitleResId() {
        return R.string.BridgeDetails_TimeZoneLabel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_timezone, container, false);
        unbinder = ButterKnife.bind(this, view);

        searchView.setIconifiedByDefault(false);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.style(textViewLoading);
        viewStyler.style((TextView) errorText);

        recyclerViewTimeZoneList.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerViewTimeZoneList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewTimeZoneList.setAdapter(getAdapter());
        searchView.setOnQueryTextListener(queryListener);

        // The fetch starts only after every view is bound, because retryFetchTimeZones and
        // loadCallback change the error and list views.
        retryFetchTimeZones();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass teardown.
        hideKeyboard();
        super.onDestroyView();
    }

    /**
     * Also called by the retry button. It hides the error views and renders whatever displayNames
     * holds, which is empty on first load, so emptyLayout shows until loadCallback fills the list.
     */
    public void retryFetchTimeZones() {
        loadCurrentTimeZone();
        errorView.setVisibility(View.GONE);
        retryButtonWrapper.setVisibility(View.GONE);
        showTimeZones(displayNames);
    }

    /**
     * Shows the message in the notification bar; used for both load and save failures.
     */
    private void showError(MessageType message) {
        showNotificationBar(new NotifBarMessageBuilder().build(message, getResources()));
    }
}
