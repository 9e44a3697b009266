/*
 * Bridge list screen: a recycler view is fed by BridgeListViewModel's LiveData, and the view
 * model's BridgeListAction events become navigation. An add-bridge action binds the migration
 * service; other actions show the deprecation notice, show the auth dialog or open bridge details.
 * Row clicks, info-icon clicks and the add button only call the view model, which posts those
 * actions back. When discovery returns a bridge id, a BridgeServiceConnection is bound for it. On
 * connect it reloads the bridge component and the list, on deprecation it shows the notice, and in
 * both cases it disconnects afterwards. The migration connection is created in onCreate and
 * unbound in onStop.
 */
package com.philips.lighting.hue2.fragment.settings.bridges;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.philips.lighting.hue2.BannerCapableFragment;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;
import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectivityService;
import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.list.items.InfoIconListItem;

import java.util.HashMap;

public class BridgeListFragment extends BannerCapableFragment {

    /**
     * Created in onCreate, bound through bindMigrationService when an AddBridge action arrives,
     * and unbound in every onStop.
     */
    private com.philips.lighting.hue2.data.migration.MigrateBridgesConnection migrateBridgesConnection;
    /**
     * Assigned only in onActivityResult after a successful discovery, so getConnection throws
     * before that.
     */
    private com.philips.lighting.hue2.service.BridgeServiceConnection connection;

    public BridgeListViewModel viewModel;

    /**
     * Throws UninitializedPropertyAccessException instead of returning null if called before
     * onCreate has assigned the view model.
     */
    public final BridgeListViewModel getViewModel() {
        BridgeListViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        migrateBridgesConnection = new com.philips.lighting.hue2.data.migration.MigrateBridgesConnection(this);
        viewModel = initializeBridgeListViewModel();
        // The fragment is the lifecycle owner here. Content comes through getContentIfNotHandled,
        // a null result is skipped, and each action type maps to one static helper below.
        viewModel.getBridgeEvents().observe(this, new Observer<common.util.android.event.EventWrapper<BridgeListAction>>() {
            @Override
            public final void onChanged(common.util.android.event.EventWrapper<BridgeListAction> event) {
                if (event != null) {
                    BridgeListAction content = event.getContentIfNotHandled();
                    if (content != null) {
                        if (content instanceof BridgeListAction.AddBridge) {
                            onMigrateBridges(BridgeListFragment.this);
                        } else if (content instanceof BridgeListAction.ShowDeprecation) {
                            onDeprecatedBridge(BridgeListFragment.this);
                        } else if (content instanceof BridgeListAction.ShowAuthDialog) {
                            onShowBridgeDialog(BridgeListFragment.this);
                        } else if (content instanceof BridgeListAction.OpenBridgeDetails) {
                            onBridgeSelected(BridgeListFragment.this, ((BridgeListAction.OpenBridgeDetails) content).getBridge());
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false, so the returned view is not added to the container here.
        return inflater.inflate(R.layout.fragment_bridge_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Both click handlers only forward to the view model; any navigation happens later through
        // bridgeEvents.
        BridgeListAdapter<BridgeModel> adapter = new BridgeListAdapter<>(new ItemClickAction());
        adapter.setOnInfoIconClickListener(new InfoIconClickAction());

        // Runs after onCreateView has returned, so getView is set and the lookup is cached by id.
        RecyclerView bridgesRecyclerView = (RecyclerView) findCachedView(R.id.bridges_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(bridgesRecyclerView, "bridges_recycler_view");
        bridgesRecyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(view.getContext()));
        bridgesRecyclerView.setAdapter((RecyclerView.Adapter) adapter);

        ((RoundedButton) findCachedView(R.id.button_add_new_bridge)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getViewModel().onAddBridgeClicked();
            }
        });

        ((Toolbar) findCachedView(R.id.bridge_list_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toolbar's navigation button finishes the hosting activity. Nothing happens
                // if the fragment is no longer attached.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        observeBridges((hue.libraries.uicomponents.list.adapter.ListItemAdapter) adapter, view);
    }

    @Override
    public void onBridgeConnectionStateChanged(ConnectionState2 bridgeConnectionState) {
        Intrinsics.checkParameterIsNotNull(bridgeConnectionState, "bridgeConnectionState");
        // Every connection state change refreshes the list, so the items show the current bridge
        // states.
        viewModel.refreshBridges();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding runs in every onStop, whether or not an AddBridge action bound the service. A
        // null context throws a NullPointerException.
        com.philips.lighting.hue2.data.migration.MigrateBridgesConnection migrateConnection = migrateBridgesConnection;
        if (migrateConnection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("migrateBridgesConnection");
        }
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        migrateConnection.unbind(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the search is handled. All other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == com.philips.lighting.hue2.data.migration.MigrateBridgesConnection.REQUEST_DISCOVERY) {
            // A null data intent or a missing extra gives a null id, which then throws a
            // NullPointerException below, before any connection is made.
            String bridgeId = data != null ? data.getStringExtra("hue.features.bridgediscovery.EXTRA.bridge_id") : null;
            timber.log.Timber.d("Received result from DiscoveryActivity %s", bridgeId);

            final BridgeSessionProvider bridgeSessionProvider = new BridgeSessionProvider();

            if (bridgeId == null) {
                Intrinsics.throwNpe();
            }

            // Both callbacks end by disconnecting the connection stored in the field, read through
            // getConnection.
            com.philips.lighting.hue2.service.BridgeConnectionListener bridgeConnectionCallbacks = new com.philips.lighting.hue2.service.BridgeConnectionListener() {
                @Override
                public void onBridgeConnected() {
                    // The app reads its homes again (the discovery added the bridge to them), as
                    // the main screen does after its discovery, and the list is reloaded before
                    // unbinding, so the newly connected bridge appears.
                    com.philips.lighting.hue2.HuePlayApplication.getInstance().getBridgeComponent().reload();
                    getViewModel().reloadBridges();

                    com.philips.lighting.hue2.service.BridgeServiceConnection serviceConnection = getConnection(BridgeListFragment.this);
                    Context context = getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    serviceConnection.disconnect(context);
                }

                @Override
                public void onBridgeDeprecated() {
                    //BridgeDeprecation
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    Intent intent = new Intent(getActivity(), BridgeV1DeprecatedNotification.class);
                    activity.startActivity(intent);

                    com.philips.lighting.hue2.service.BridgeServiceConnection serviceConnection = getConnection(BridgeListFragment.this);
                    Context context = getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    serviceConnection.disconnect(context);
                }
            };

            com.philips.lighting.hue2.bridge.BridgeManager session =
                    bridgeSessionProvider.getBridgeSession();

            // Each successful discovery replaces any earlier connection in this field.
            connection =
                    new com.philips.lighting.hue2.service.BridgeServiceConnection(bridgeId, bridgeConnectionCallbacks, session);

            ConnectivityService.Companion connectivityService = ConnectivityService.Companion;
            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            com.philips.lighting.hue2.service.BridgeServiceConnection connection = this.connection;
            if (connection == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connection");
            }
            // The connection is bound to ConnectivityService with the fragment's context; its
            // callbacks above disconnect it again.
            connectivityService.bind(context, connection);
        }
    }

    public BridgeListViewModel initializeBridgeListViewModel() {
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so the factory
        // is used only when no instance exists yet for that scope.
        return ViewModelProviders.of(this, new BridgeListViewModelFactory(new BridgeSessionProvider())).get(BridgeListViewModel.class);
    }

    private final void observeBridges(hue.libraries.uicomponents.list.adapter.ListItemAdapter adapter, View view) {
        // The fragment itself is the lifecycle owner, and each call registers a new
        // BridgeItemsObserver bound to this adapter and view.
        viewModel.getBridgeListItems().observe(this, new BridgeItemsObserver<>(adapter, view));
    }

    /**
     * A row click routes to onBridgeClicked, which may show the auth dialog, show the
     * deprecation notice or connect. Details are opened by the info-icon click instead.
     */
    final class ItemClickAction extends Lambda<Object> implements Function1<Object, Object> {
        ItemClickAction() {
            // Arity 1 for the Kotlin Lambda base class; invoke casts its argument to BridgeModel.
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            handle((BridgeModel) p1);
            return Unit.INSTANCE;
        }

        public final void handle(BridgeModel item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            getViewModel().onBridgeClicked(item);
        }
    }

    /**
     * Info-icon click: this opens bridge details through onBridgeInfoClicked. The position is
     * not used.
     */
    final class InfoIconClickAction extends Lambda<Object> implements Function2<Object, Object, Object> {
        InfoIconClickAction() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // The second argument must be a Number holding the position; it is unboxed, but handle
            // does not use it.
            handle((InfoIconListItem) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }

        public final void handle(InfoIconListItem<? extends BridgeModel> infoIconListItem, int position) {
            Intrinsics.checkParameterIsNotNull(infoIconListItem, "infoIconListItem");
            getViewModel().onBridgeInfoClicked(infoIconListItem.getModel());
        }
    }

    private final void bindMigrationService() {
        // Binding needs a context, so calling this while detached throws a NullPointerException.
        ConnectivityService.Companion connectivityService = ConnectivityService.Companion;
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        com.philips.lighting.hue2.data.migration.MigrateBridgesConnection migrateConnection = migrateBridgesConnection;
        if (migrateConnection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("migrateBridgesConnection");
        }
        connectivityService.bind(context, migrateConnection);
    }

    /**
     * Each static helper forwards to one private method of the given fragment; the observer in
     * onCreate calls them with BridgeListFragment.this.
     */
    public static final void onMigrateBridges(BridgeListFragment fragment) {
        fragment.bindMigrationService();
    }

    public static final void onBridgeSelected(BridgeListFragment fragment, final BridgeModel bridge) {
        fragment.openBridgeDetails(bridge);
    }

    public static final void onDeprecatedBridge(BridgeListFragment fragment) {
        fragment.showDeprecatedNotification();
    }

    public static final void onShowBridgeDialog(BridgeListFragment fragment) {
        fragment.showAddBridgeDialog();
    }

    /**
     * Throws UninitializedPropertyAccessException until onActivityResult has created a connection.
     */
    public static final com.philips.lighting.hue2.service.BridgeServiceConnection getConnection(BridgeListFragment fragment) {
        com.philips.lighting.hue2.service.BridgeServiceConnection serviceConnection = fragment.connection;
        if (serviceConnection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connection");
        }
        return serviceConnection;
    }

    private final void showDeprecatedNotification() {
        Intent intent = new Intent(getActivity(), BridgeV1DeprecatedNotification.class);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Started for a result through the activity, so any result goes to the activity's
            // onActivityResult, not this fragment's. Nothing starts when the fragment is detached.
            activity.startActivityForResult(intent, 13);
        }
    }

    private final void showAddBridgeDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // The activity must be present; the dialog is shown on the host returned by
        // getNotifBarHost.
        new com.philips.lighting.hue2.activity.dialogs.BridgeAuthenticationDialog(activity).show(getNotifBarHost());
    }

    private final void openBridgeDetails(BridgeModel item) {
        // Implicit intent: the target is whichever activity declares this action, and it receives
        // the bridge id in the extra.
        Intent intentToMoveToBridgeDetail = new Intent("hue.settings.BRIDGE_DETAILS_VIEW");
        intentToMoveToBridgeDetail.putExtra("hue.settings.BRIDGE_ID_EXTRA", item.getId());

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intentToMoveToBridgeDetail);
        }
    }

    private HashMap viewCache;

    /**
     * Looks a view up by id once and reuses it. A lookup that finds nothing stores null, which the
     * next call treats as a miss and looks up again. Without a fragment view it returns null and
     * caches nothing.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view1 = getView();
            if (view1 == null) {
                return null;
            }
            view = view1.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
