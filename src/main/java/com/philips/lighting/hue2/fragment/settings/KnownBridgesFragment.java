/*
 * Shows the list of known Hue bridges and lets the user add or search for one. onAttach creates a
 * search helper whose callback is refreshBridges. onCreateView binds the views and builds the
 * connector, the search controller, the click tasks, the adapter and the observers, in an order
 * where each step needs objects made by an earlier one. onResume starts searching, registers the
 * connection and state observers, and refreshes the list. onPause undoes each of these.
 * refreshBridges rebuilds the list items, scrolls to the current bridge, and clears the software
 * update banner when no update is available.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.Iterables;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.helpers.BridgeActivityHelper;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.analytics.ScreenViewEvent;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.BridgeSearchHelper;
import com.philips.lighting.hue2.fragment.settings.bridgelist.BridgeConnectionTask;
import com.philips.lighting.hue2.fragment.settings.bridgelist.BridgeListObserver;
import com.philips.lighting.hue2.fragment.settings.bridgelist.BridgeUpdateTask;
import com.philips.lighting.hue2.bridge.tools.BridgeConnector;
import com.philips.lighting.hue2.fragment.settings.bridgesearch.BridgeSearchController;
import com.philips.lighting.hue2.fragment.softwareupdate.UpdateChecker;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class KnownBridgesFragment extends BaseFragment implements AddHueBridgesFragment.BridgesFoundListener {

    @BindView(R.id.recycler_view)
    EmptyRecyclerView bridgesList;

    @BindView(R.id.button_create_new)
    RoundedButton createNewButton;

    /**
     * Created in setUpBridgesList() during onCreateView; it stays null until then, which
     * refreshBridges() checks for.
     */
    ItemListAdapter bridgeAdapter;
    private BridgeSearchController bridgeSearchController;
    private BridgeConnector bridgeConnector;
    /**
     * Click handlers handed to BridgeListBuilder for each bridge row; both are built in
     * setUpSearchComponents() and need bridgeSearchController to exist first.
     */
    private ListItem.ItemClickListener bridgeConnectionTask;
    private ListItem.ItemClickListener bridgeUpdateTask;
    private BridgeSearchHelper bridgeSearchHelper;
    /**
     * These three are created in onCreateView; the connectivity and status observers are only
     * registered with the bridge events between onResume and onPause.
     */
    private ConnectivityObserver connectivityObserver;
    private BridgeStatusObserver bridgeStatusObserver;
    private BridgeSetupListener bridgeSetupListener;

    public String searchText = "";

    /**
     * Static Fragment Factory method.
     *
     * @return A new {@link KnownBridgesFragment}.
     */
    public static KnownBridgesFragment newInstance() {
        return new KnownBridgesFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The helper is given refreshBridges as its callback, so search results can rebuild the
        // list even while the view is being recreated; refreshBridges tolerates unbound views.
        bridgeSearchHelper = new BridgeSearchHelper(context.getApplicationContext(), this::refreshBridges);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.any_recycler_view, container, false);

        unbinder = ButterKnife.bind(this, view);

        setUpCreateButton();

        // The empty view is shown by EmptyRecyclerView in place of the list when the adapter holds
        // no items.
        bridgesList.addItemDecoration(new SpacingItemDecoration(getContext()));
        bridgesList.setEmptyView(view.findViewById(R.id.emptyLayout));

        // Setup of Bridge Searching
        bridgeConnector = new BridgeConnector(getBridgeManager());
        // The callback and the controller need each other, so the callback is made first and
        // receives the controller once it exists.
        final BridgeSearchCallback searchCallback = new BridgeSearchCallback(this, bridgeConnector);
        bridgeSearchController = new BridgeSearchController(activity, searchCallback);
        searchCallback.setSearchController(bridgeSearchController);

        // Order matters: the search components need bridgeSearchController, and BridgeListCallback
        // below needs the adapter that setUpBridgesList() creates.
        setUpSearchComponents();
        setUpBridgesList();

        // Init BridgeListObserver
        final BridgeListCallback listCallback = new BridgeListCallback(activity, bridgeAdapter);
        // No reference is kept; the observer attaches itself to bridgesList when it is
        // constructed.
        new BridgeListObserver(bridgesList, listCallback);

        connectivityObserver = new ConnectivityObserver(this);
        bridgeStatusObserver = new BridgeStatusObserver(getBridgeManager().getCurrentBridge(), getContext(), this);
        bridgeSetupListener = new BridgeSetupListener(this);

        final BridgeActivityHelper bridgeActivityHelper = new BridgeActivityHelper(activity, getBridgeManager());
        bridgeActivityHelper.attach(getBridgeManager(), getClass().getSimpleName());

        return view;
    }

    private void setUpCreateButton() {
        ButtonStyler.apply(createNewButton, R.string.Button_AddBridge, new ButtonStyle());
        createNewButton.setOnClickListener(createButtonClickListener());
        // Applied after ButtonStyler so this style setting is the one that remains on the button.
        createNewButton.setStyle(1);
    }

    private View.OnClickListener createButtonClickListener() {
        return view -> onCreateButtonClicked(view);
    }

    private void onCreateButtonClicked(final View view) {
        // Banners are cleared before navigating so they are not carried onto the add-bridge
        // screen.
        hideBanner();
        Analytics.track(new ScreenViewEvent("add_bridge"));
        activity.getNavigationHelper().showAddBridge();
    }

    private void setUpSearchComponents() {
        final Runnable updateListTask = this::refreshBridges;
        // Adapts the refresh Runnable to the Kotlin Function0 that BridgeConnectionTask expects.
        // Invoking setBusy therefore just refreshes the list and returns Unit.
        final Function0<Unit> setBusy = () -> invokeRunnable(updateListTask);

        bridgeConnectionTask = new BridgeConnectionTask(bridgeSearchController, bridgeConnector, setBusy, updateListTask, HuePlayApplication.getInstance(),  getActivity());
        bridgeUpdateTask = new BridgeUpdateTask(bridgeSearchController, activity.getNavigationHelper());
    }

    /**
     * Runs the runnable and returns Unit.INSTANCE, the value a Kotlin Function0<Unit> must yield.
     */
    private static Unit invokeRunnable(final Runnable runnable) {
        runnable.run();
        return Unit.INSTANCE;
    }

    /**
     * Set up bridge adapter for {@link RecyclerView}
     */
    private void setUpBridgesList() {
        bridgeAdapter = new ItemListAdapter();
        bridgesList.setLayoutManager(new LinearLayoutManager(getContext()));
        bridgesList.setAdapter(bridgeAdapter);
    }

    @Override
    public void onBridgesFound(final BridgeDetails[] bridgeDetails) {
        // Only a result of exactly one bridge is connected to directly, with a "searching" banner
        // shown. A null array, an empty array, or two or more bridges start the interactive search
        // instead.
        if (bridgeDetails == null || bridgeDetails.length != 1) {
            bridgeSearchController.start();
        } else {
            bridgeConnector.connect(bridgeDetails[0], bridgeSetupListener);
            showNotification(createSearchingBanner());
        }
    }

    private MessageData createSearchingBanner() {
        return new NotifBarMessageBuilder()
            .build(getString(R.string.SearchBridges_SearchingText), null, null,
            "searching_for_bridge_banner");
    }

    /**
     * Rebuilds the bridge list and scrolls to the current bridge.
     */
    public void refreshBridges() {
        // The items are built even when the views are unbound; they are only pushed into the
        // adapter if both the adapter and the list exist, which is not the case before
        // onCreateView or after the views are unbound.
        final List<ListItem> bridgeListItems = buildBridgeItems();

        // If updating list, notify adapter and move scroller to active bridge
        if (bridgeAdapter != null && bridgesList != null) {
            bridgeAdapter.setItems(bridgeListItems);
            showBridges(bridgeListItems);
        }


        // The update banner is dismissed only when the current bridge has no update available;
        // otherwise any existing banner stays.
        if (!(new UpdateChecker().isUpdateAvailable(CurrentBridgeProvider.INSTANCE.getBridge()))) {
            dismissNotification("home_software_update_banner");
        }

        updateToolbar();
    }

    public List<ListItem> buildBridgeItems() {
        final BridgeListBuilder builder = new BridgeListBuilder(getBridgeManager());

        // When an update is required, null is passed in place of bridgeUpdateTask, so the rows get
        // no update click handler.
        return builder.build(bridgeConnectionTask, isUpdateRequired() ? null : bridgeUpdateTask);
    }

    private void showBridges(final List<ListItem> bridgeListItems) {
        // Posted so the scroll runs after the RecyclerView has processed the new items from
        // setItems.
        bridgesList.post(() -> scrollToCurrentBridge(bridgeListItems));
    }

    private static boolean isCurrentBridge(final ListItem item) {
        // A row counts as current only if its extras carry "isCurrent" set to true; a null item or
        // a missing flag gives false.
        return item != null && item.extras.getBoolean("isCurrent", false);
    }

    private void scrollToCurrentBridge(final List<ListItem> bridgeListItems) {
        // Iterables.find returns the null default when no row is current. The index then becomes
        // -1, which scrollToItem ignores.
        final ListItem currentItem = Iterables.find(bridgeListItems, item -> isCurrentBridge(item), null);
        scrollToItem(bridgesList, currentItem != null ? bridgeListItems.indexOf(currentItem) : -1);
    }

    /**
     * Scroll to an item based on its index.
     *
     * @param recyclerView RecyclerView
     * @param index Item index to scroll to in the RecyclerView
     */
    public static void scrollToItem(final RecyclerView recyclerView, final int index) {
        // Returns for a null view or an index outside 0 to itemCount - 1. For example, with 5
        // items, index 5 or -1 does nothing.
        if (recyclerView == null || index < 0 || index >= recyclerView.getAdapter().getItemCount()) {
            return;
        }

        // only scroll when there is no child view at this index
        View view = recyclerView.getChildAt(index);
        if (view == null) {
            recyclerView.scrollToPosition(index);
        }
    }

    /*
     *  Lifecycle Methods
     */

    @Override
    public void onStart() {
        super.onStart();
        // The event name carries the number of known bridges, for example "known_bridges/3".
        Analytics.track(new AnalyticsEvent("known_bridges/" + getBridgeManager().getKnownBridges().size()));
    }

    @Override
    public void onResume() {
        super.onResume();
        bridgeSearchHelper.start();
        getBridgeEvents().addConnectionListener(connectivityObserver);
        getBridgeEvents().getStateListeners().add(bridgeStatusObserver);
        // The add button is enabled only once a search controller exists, that is, after
        // onCreateView has run.
        createNewButton.setEnabled(bridgeSearchController != null);
        refreshBridges();
    }

    @Override
    public void onPause() {
        // Each registration made in onResume is reversed here, and the search controller is also
        // stopped; super.onPause() runs last.
        bridgeSearchHelper.stop();
        bridgeSearchController.stop();
        getBridgeEvents().removeConnectionListener(connectivityObserver);
        getBridgeEvents().getStateListeners().remove(bridgeStatusObserver);
        super.onPause();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_BridgesTitle;
    }

    @Override
    public boolean onBackPressed() {
        hideBanner();
        return super.onBackPressed();
    }

    public void hideBanner() {
        // Clears every notification this fragment can reach, not only the searching banner.
        clearNotifications();
    }

    private boolean isUpdateRequired() {
        final UpdateChecker softwareUpdateChecker = new UpdateChecker();
        // Checks the bridge from getBridge(), whereas refreshBridges asks CurrentBridgeProvider
        // for the bridge used by the banner check.
        return softwareUpdateChecker.isUpdateRequired(getBridge());
    }
}
