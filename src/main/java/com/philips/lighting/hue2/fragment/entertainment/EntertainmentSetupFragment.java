/*
 * Shows the list of entertainment setups and forwards user actions and lifecycle events to an
 * `EntertainmentSetupPresenter`. `onCreate` builds a `GroupManager` from the current bridge.
 * `onCreateView` binds the views, sets up the create button and the empty screen, and then creates
 * the presenter and the `SetupListItemBuilder` that reads from it. The presenter calls back
 * through the `EntertainmentSetupView` methods. `startSetup` and `refresh` rebuild the adapter's
 * items on the main thread, and the banner methods show or dismiss notifications. List edits come
 * back through `RecyclerSelectionHelper`: a change hands the whole adapter list to the presenter,
 * and a removal deletes the group whose id is stored in the item.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.EntertainmentSetupCountEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.groups.GroupManager;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.entertainment.items.SetupListItemBuilder;
import com.philips.lighting.hue2.fragment.entertainment.presenter.EntertainmentSetupPresenter;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentSetupView;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.tasks.DeleteGroupTask;

import platform.hue.core.tasks.BackgroundRunner;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;
import hue.libraries.uicomponents.notifbar.MessageData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class EntertainmentSetupFragment extends BaseFragment implements EntertainmentSetupView {
    /**
     * Created in `onCreateView`, not in `onCreate`, so the lifecycle overrides below rely on the
     * view having been created first.
     */
    private EntertainmentSetupPresenter presenter;

    /**
     * Builds the list rows from presenter data. It is created right after the presenter because it
     * needs that instance.
     */
    private SetupListItemBuilder actionHandler;

    /**
     * This field and the two below are filled by the ButterKnife bind in `onCreateView` and are
     * null before it runs.
     */
    RoundedButton createNewButton;

    EmptyScreenLayout emptyLayout;

    EmptyRecyclerView entertainmentSetupList;

    /**
     * Created lazily by `getAdapter`. `startSetup` reads the field directly and depends on
     * `onCreateView` having already called `getAdapter`.
     */
    private ItemListAdapter adapter;

    /**
     * Bound to whatever bridge `getBridge` returned in `onCreate`. Group deletions go through it.
     */
    private GroupManager sdkWrapper;

    /**
     * Handed to `RecyclerSelectionHelper`; these callbacks are how list edits reach the presenter.
     */
    private final RecyclerSelectionHelper.Callback groupCallbacks = new RecyclerSelectionHelper.Callback() {
        @Override
        public void onItemsChanged(ListItem selected, ResultCallback<Boolean> resultCallback) {
            // Ignores `selected` and passes the adapter's entire current item list, together with
            // the result callback.
            presenter.onItemsChanged(getAdapter().getItems(), resultCallback);
        }

        @Override
        public void onItemRemoved(ListItem selected, ResultCallback<Boolean> resultCallback) {
            // The group to act on is carried in the item's extras
            String identifier = selected.extras.getString("groupId", "");
            // If the item has no `groupId` extra, the empty default string is passed to the delete
            // task.
            new DeleteGroupTask(getContext(), sdkWrapper, identifier).run();
        }
    };

    private ListItem.ClickListener itemListener = new ListItem.ClickListener() {
        @Override
        public void onClick(ListItem item) {
            presenter.onItemClick(item);
        }
    };

    private View.OnClickListener createAddClickListener() {
        // Returns a new listener on each call. The create button and the empty screen's button
        // each get one, and both lead to `presenter.onAddClick`.
        return v -> presenter.onAddClick();
    }

    private void setupCreateButton() {
        ButtonStyler.apply(createNewButton, R.string.Button_AddEntertainmentSetup, new ButtonStyle());
        createNewButton.setOnClickListener(createAddClickListener());
    }

    public static EntertainmentSetupFragment newInstance() {
        return new EntertainmentSetupFragment();
    }

    @Override
    public void showConnectionBanner() {
        showNotificationBar(new MessageData.NotifBarMessageBuilder().build(ErrorMessage.NO_CONNECTION, getResources()));
    }

    @Override
    public void showRemoteErrorBanner() {
        MessageData message = new MessageData.NotifBarMessageBuilder().build(ErrorMessage.ENTERTAINMENT_REMOTE_ERROR, getResources());
        // This tag must match the string in `dismissRemoteErrorBanner`, because that tag is how
        // the banner is found and removed again.
        message.setTag("banner_error_ent_remote");
        showNotificationBar(message);
    }

    @Override
    public void dismissRemoteErrorBanner() {
        dismissNotification("banner_error_ent_remote");
    }

    @Override
    public void showEmptyState() {
        // Clears the session name before opening light selection with an empty list, so the next
        // setup starts unnamed and with nothing preselected.
        getSetupSession().setName("");
        getNavigator().showLightSelection(new ArrayList<>(), false);
    }

    protected ItemListAdapter getAdapter() {
        // The first call creates the adapter, and later calls return that same instance.
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    @Override
    public void setSearchQuery(String query) {
        getNavigator().showSetup(query);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the bridge being available when the fragment is created.
        sdkWrapper = new GroupManager(getBridge());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.any_recycler_view, container, false);
        // Must run before the setup steps below, since the bound fields are null until this call.
        unbinder = ButterKnife.bind(this, view);

        setupCreateButton();

        entertainmentSetupList.setEmptyView(emptyLayout);
        entertainmentSetupList.addItemDecoration(new SpacingItemDecoration(getContext()));
        // The empty screen's button reuses the add handler, so it behaves like the create button.
        emptyLayout.bindViewModel(createAddClickListener(),
                new EmptyScreenConfig(
                        R.id.empty_add_first_entertainment,
                        getString(R.string.EmptyScreen_EntertainmentSetupHeading),
                        getString(R.string.EmptyScreen_EntertainmentSetupSubtext),
                        R.drawable.empty_entertainment_setup,
                        getString(R.string.Button_AddFirstEntertainmentSetup)
                ));

        // The presenter and the builder are rebuilt each time the view is created. The builder is
        // constructed second because it takes the presenter.
        presenter = new EntertainmentSetupPresenter(this.getBridgeManager(), this, getContext());
        actionHandler = new SetupListItemBuilder(presenter);

        // The helper is not kept in a field. It receives the list and `groupCallbacks`, through
        // which changes and removals come back.
        new RecyclerSelectionHelper(entertainmentSetupList, groupCallbacks);
        entertainmentSetupList.setLayoutManager(new LinearLayoutManager(getContext()));
        // This `getAdapter` call creates the adapter that `startSetup` later uses through the
        // field.
        entertainmentSetupList.setAdapter(getAdapter());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // In the fragment lifecycle, `onStart` follows `onCreateView`, so the presenter exists
        // here. For example, three setups produce an event with a count of 3.
        Analytics.track(new EntertainmentSetupCountEvent(presenter.getSetups().size()));
    }

    @Override
    public void startSetup() {
        // The presenter may call this after the view is gone. Skipping the call avoids touching
        // the adapter and views then.
        if (isViewDestroyed()) {
            return;
        }
        BackgroundRunner runner = new BackgroundRunner();
        // The items are built on the main thread, as the list shows them. Rows open only while
        // the bridge is connected.
        runner.runOnMain(() -> {
            // The connection state is read when the posted block runs, not when `startSetup` was
            // called.
            List<ListItem> items = actionHandler.build(itemListener, isBridgeConnected());
            adapter.setItems(items);
            // Redraws the whole list, because the item list is replaced wholesale.
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void refresh() {
        // A refresh simply rebuilds the list the same way `startSetup` does.
        startSetup();
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        // Each connection-state update is handed to the presenter.
        presenter.onStateUpdate(state);
    }

    @Override
    protected int getTitleResId() {
        return R.string.Settings_ConnorSetup;
    }
}
