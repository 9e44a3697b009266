/*
 * Shows one known bridge, picked by the bridgeIdentifier argument. The list holds an editable name
 * form and an info item, plus links to clean-up, network, time zone and Zigbee channel settings
 * when this is the session's current bridge. onAttach reads the identifier and details;
 * onCreateView binds views, builds the list and wires the name form; onResume and onPause add and
 * remove a connection listener and a heartbeat state listener. Resuming, both listeners and
 * pending actions call updateViews, which rebuilds the whole list and shows the delete controls
 * only for a bridge that is not the current one. While the name is being edited the heartbeat
 * listener is detached, and a valid changed name is sent to the bridge when editing stops.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.tasks.ForgetBridgeTask;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.BridgeSettingsEvent;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.bridge.BridgeStateFilter;
import com.philips.lighting.hue2.common.state.BridgeStateTouchListener;
import com.philips.lighting.hue2.fragment.settings.items.BridgeInfoItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;
import com.philips.lighting.hue2.fragment.settings.helpers.TimeZoneManager;
import com.philips.lighting.hue2.bridgeapi.connection.listener.BridgeConnectionListener;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.bridge.tools.BridgeConnector;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.view.formatters.connection.ConnectionLabelFormatter;
import com.philips.lighting.hue2.view.formfield.bridge.BridgeEditForm;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;

import core.lib.common.bridge.BridgeEventListener;

import java.util.LinkedList;

import timber.log.Timber;
import java.util.List;
import java.util.Locale;

public class BridgeDetailsFragment extends BaseFragment {



	protected RecyclerView bridgeDetailList;

	protected View deleteBridgeButton;

	protected View buttonExplanation;

	protected View deleteBridgeButtonWrapper;

	private BridgeConnector bridgeConnector;

	/**
	 * Passed to ForgetBridgeTask. A true result leaves the screen through the activity's back
	 * handling, and false keeps it open.
	 */
	private final ResultCallback<Boolean> backPressListener = ( (result) -> {
		if (result) {
			activity.onBackPressed();
		}
	});

	/**
	 * Always the first list item. Its displayed and original names are set together by
	 * applyBridgeName.
	 */
	protected BridgeEditForm editForm = new BridgeEditForm();



    /**
     * Looked up once in onAttach. When it is null, the info item shows an empty identifier.
     */
    private BridgeDetails bridgeDetails;
    private String bridgeIdentifier;
    /**
     * Created lazily by getSettingsAdapter, so setupRecyclerView and refreshSettingsList share one
     * instance.
     */
    private ItemListAdapter settingsAdapter = null;

    // Refreshes the views on config heartbeats coming from the bridge shown here
    private final BridgeEventListener heartbeatListener = new BridgeStateListener("Settings_Bridge_Details") {
        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent updatedEvent) {
        	// Skips null events, heartbeats from other bridges and events the shared
        	// BridgeStateFilter marks as filtered. Any other event refreshes the views without
        	// forcing the name.
        	if (updatedEvent == null || !matchesBridge(bridge) || BridgeStateFilter.getInstance().isFiltered(updatedEvent)) {
        		Timber.d("bridgeStateEventFromBridge heartbeat from NON current bridgeWrapper", new Object[0]);
        		return;
			}

			updateViews(bridge, false);
			Timber.d("bridgeStateEventFromBridge heartbeat from current bridgeWrapper", new Object[0]);
        }
    };

	/**
	 * For this bridge, CONNECTED re-attaches the heartbeat listener and DISCONNECTED detaches it
	 * before the views refresh. Other states only refresh.
	 */
	private final BridgeConnectionListener connectionListener = ((bridge, connectionType, connectionState) -> {
		if (matchesBridge(bridge)) {

			switch (connectionState) {
				case CONNECTED:
					resumeHeartbeat();
					break;
				case DISCONNECTED:
					pauseHeartbeat();
					break;
				default:
					break;
			}

			updateViews(bridge, false);
			Timber.d("connectionEventFromBridge connection event %s", connectionState.name());

		} else {
			Timber.d("connectionEventFromBridge connection event from NON current bridgeWrapper", new Object[0]);
		}
	});

	/**
	 * Looks the bridge up by identifier on every call, so it follows the session's current set of
	 * known bridges.
	 */
	public Bridge getBridge() {
    	return getBridgeSession().getKnownBridge(bridgeIdentifier);
	}

    private List<ListItem> buildSettingsItems() {
        List<ListItem> items = new LinkedList<>();
        items.add(editForm);

        // Serial, MAC and model values are uppercased with the default locale. Both editability
        // and the advanced flag depend on this being the current bridge.
        BridgeInfoItem infoItem = new BridgeInfoItem(isEditable(), getSubtitle(), bridgeDetails != null ? bridgeDetails.getIdentifier() : "",
                BridgeFormatter.getSerialNumber(getBridge()).toUpperCase(Locale.getDefault()),
                getBridge().getBridgeConfiguration().getNetworkConfiguration().getMac().toUpperCase(Locale.getDefault()),
                BridgeFormatter.getModelId(getBridge()), canShowAdvanced());
        items.add(infoItem);

        // Each of the four settings links below is added only for the current bridge, and each
        // gets a fixed view id.
        if (isCurrentBridge()) {
            SettingsItem cleanUp = new SettingsItemImpl();
            cleanUp.setTitle(Integer.valueOf(R.string.CleanUpLabel_Header));
            ListItem result = cleanUp.setClickListener(new ListItem.ItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    getNavigator().showCleanUp();
                }
            });
            result.setId(R.id.settings_cleanup);
            items.add(result);
        }

		if (isCurrentBridge()) {
			SettingsItem networkSettings = new SettingsItemImpl();
			networkSettings.setTitle(Integer.valueOf(R.string.BridgeDetails_NetworkSettingsLabel));
			ListItem result = networkSettings.setClickListener(new ListItem.ItemClickListener() {
				@Override
				public void onItemClick(ListItem item) {
					getNavigator().showNetworkSettings();
				}
			});
			result.setId(R.id.settings_network_settings);
			items.add(result);
		}

		if (isCurrentBridge()) {
			SettingsItem timeZoneItem = new SettingsItemImpl();
			timeZoneItem.setTitle(Integer.valueOf(R.string.BridgeDetails_TimeZoneLabel));
			timeZoneItem.setSubtitle(TimeZoneManager.getTimeZoneName(getBridge()));
			ListItem result = timeZoneItem.setClickListener(new ListItem.ItemClickListener() {
				@Override
				public void onItemClick(ListItem item) {
					getNavigator().openTimeZoneSettings();
				}
			});
			result.setId(R.id.settings_time_zone);
			items.add(result);
		}

		if (isCurrentBridge()) {
			SettingsItem zigbeeItem = new SettingsItemImpl();
			zigbeeItem.setTitle(Integer.valueOf(R.string.BridgeDetails_ZigbeeChannelLabel));

			SettingsItem result = zigbeeItem.setClickListener(new ListItem.ItemClickListener() {
				@Override
				public void onItemClick(ListItem item) {
					getNavigator().showZigbeeChannel(bridgeIdentifier);
				}
			});
			result.setId(R.id.settings_zigbee);

            // A null or zero channel leaves the subtitle unset. A channel of 15, for example, is
            // formatted through ZigbeeChannel_Channel.
            Integer currentChannel = getBridge().getBridgeConfiguration().getNetworkConfiguration().getZigbeeChannel();
            if (currentChannel != null && currentChannel != 0) {
            	result.setSubtitle(ButtonStyler.formatChannel(getResources(), R.string.ZigbeeChannel_Channel, currentChannel));
            }

            items.add(result);
        }

        return items;
    }

	/**
	 * The adapter and layout manager are set before the list is first filled.
	 */
	private void initViews() {
		setupRecyclerView();
		refreshSettingsList();
	}

	private void setupRecyclerView() {
		bridgeDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
		bridgeDetailList.setAdapter(getSettingsAdapter());
		bridgeDetailList.addItemDecoration(new SpacingItemDecoration(getContext()));
		bridgeDetailList.setHasFixedSize(true);
	}


    private boolean isEditable() {
		// True only for the current bridge while the session state is CONNECTED_REMOTELY. Any
		// other state gives false.
		return isCurrentBridge() && getBridgeSession().getConnectionState() == ConnectionState2.CONNECTED_REMOTELY;
	}

    private boolean isCurrentBridge() {
        Bridge connectedBridge = getBridgeSession().getCurrentBridge();
        Bridge thisBridge = getBridge();
        // False when there is no current bridge or this identifier is not among the known bridges.
        // Otherwise BridgeIdentifierProvider decides whether the two are the same.
        return connectedBridge != null && thisBridge != null && new BridgeIdentifierProvider().isSameBridge(connectedBridge, thisBridge);
    }

	private boolean canShowAdvanced() {
		return isCurrentBridge();
	}

	private void resumeHeartbeat() {
		// Attaches the listener only when this fragment's bridge is the session's current one and
		// the fragment is resumed, so a connect event that arrives while paused doesn't attach it.
		if (matchesBridge(getBridgeSession().getCurrentBridge()) && isResumed()) {
			getBridgeEvents().getStateListeners().add(heartbeatListener);
		}
	}

	private void pauseHeartbeat() {
		// Detaches only for the current bridge. In other cases the listener stays until onPause
		// removes it.
		if (matchesBridge(getBridgeSession().getCurrentBridge())) {
			getBridgeEvents().getStateListeners().remove(heartbeatListener);
		}
	}

	private void refreshSettingsList() {

        final List<ListItem> settingsListItems = buildSettingsItems();
        getSettingsAdapter().setItems(settingsListItems);
    }

    public static BridgeDetailsFragment newInstance(String bridgeIdentifier) {
        Bundle bundle = new Bundle();
        bundle.putString("bridgeIdentifier", bridgeIdentifier);

        BridgeDetailsFragment fragment = new BridgeDetailsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

	private void applyBridgeName(String bridgeName) {
		editForm.setDisplayName(bridgeName);
		editForm.setOriginalName(bridgeName);
		activity.setToolbarTitle(bridgeName);
	}
    protected String getSubtitle() {
        return ConnectionLabelFormatter.getLabel(activity, getBridgeSession().getConnectionState(), isCurrentBridge());
    }

    public ItemListAdapter getSettingsAdapter() {
        if (settingsAdapter == null) {
            settingsAdapter = new ItemListAdapter();
        }
        return settingsAdapter;
    }

	void forgetBridge() {
		ForgetBridgeTask forgetBridgeTask = new ForgetBridgeTask(activity, bridgeIdentifier, backPressListener);
		forgetBridgeTask.run();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		bridgeConnector = new BridgeConnector();

		Bundle bundle = getArguments();
		// getArguments is used without a null check, so the fragment has to be created through
		// newInstance. A missing key gives an empty identifier.
		bridgeIdentifier = bundle.getString("bridgeIdentifier", "");
		bridgeDetails = getBridgeSession().getBridgeDetails(bridgeIdentifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_bridge_details, container, false);

		unbinder = ButterKnife.bind(this, view);

		initViews();

		editForm.setEditable(true);
		editForm.setSelectable(true);

		editForm.setActionsListener(new FormFieldActionsListener() {
			@Override
			public void onEditingStarted() {
				Timber.d("1. Pausing heartbeat for editing", new Object[0]);
				// Stops heartbeat refreshes so that incoming updates don't overwrite text being
				// typed.
				pauseHeartbeat();
			}

			@Override
			public void onEditingStopped() {
				// A rename happens only for the current, connected bridge when the form passes its
				// validators and the text differs from the original. The name is applied locally
				// first, then sent through bridgeConnector with a null callback.
				if (isCurrentBridge() && getBridgeSession().getConnectionState().isConnected()) {
					String name = editForm.getText();
					String originalName = editForm.getOriginalName();
					if (editForm.isValid() && !originalName.equals(name)) {
						applyBridgeName(name);
						Analytics.track(BridgeSettingsEvent.NAME_CHANGED);
						bridgeConnector.renameBridge(getBridge(), name, null);
					}
				}
				Timber.d("1. Resuming heartbeat after editing", new Object[0]);
				// The heartbeat resumes whether or not a rename was sent.
				resumeHeartbeat();
			}
		});

		// Bridge names must be 4 to 16 characters long
		editForm.addValidator(new TextLengthValidator(4, 16) {
			{
				setErrorMessage(1, R.string.FormFieldBridge_InvalidName);
			}
		});

		bridgeDetailList.addOnItemTouchListener(new BridgeStateTouchListener(BridgeStateUpdatedEvent.BRIDGE_CONFIG));

		return view;
	}

	@Override
	public void onPause() {
		// Both listeners are removed on pause without conditions. onResume adds them back.
		getBridgeEvents().getStateListeners().remove(heartbeatListener);
		getBridgeEvents().removeConnectionListener(connectionListener);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The full refresh on resume overwrites the name form even if it holds unsaved text.
		updateViews(getBridge(), true);

		getBridgeEvents().addConnectionListener(connectionListener);
		resumeHeartbeat();
	}

	@Override
	protected void executePendingAction(ConnectionState2 state) {
        // Pending connection-state actions refresh the views only for the current bridge.
        if (isCurrentBridge()) {
        	updateViews(getBridge(), false);
		}
	}

	private void updateViews(Bridge bridge, boolean applyDetails) {
		// Returns early once isViewDestroyed reports true, so listener callbacks that arrive later
		// don't touch the bound views.
		if(isViewDestroyed()) {
			return;
		}
		deleteBridgeButton.setVisibility(isCurrentBridge() ? View.GONE : View.VISIBLE);
		buttonExplanation.setVisibility(isCurrentBridge() ? View.GONE : View.VISIBLE);
		deleteBridgeButtonWrapper.setVisibility(isCurrentBridge() ? View.GONE : View.VISIBLE);

		// Keep the name the user is typing unless a full refresh is requested
		if (applyDetails || !editForm.hasChanges()) {
			// getBridgeIdentifier returns the provider's display name, which becomes the form
			// text, the original name and the toolbar title.
			applyBridgeName(getBridgeIdentifier(bridge));
		}

		// Saving is enabled only while the session reports a connected state.
		editForm.setSaveEnabled(getBridgeSession().getConnectionState().isConnected());
		refreshSettingsList();
	}

	private boolean matchesBridge(Bridge otherBridge) {
		// Compares the provider's identifier for the given bridge with the identifier from the
		// arguments.
		return new BridgeIdentifierProvider().getIdentifier(otherBridge).equals(bridgeIdentifier);
    }

    private String getBridgeIdentifier(Bridge bridge) {
		return new BridgeIdentifierProvider().getDisplayName(bridge);
	}
}
