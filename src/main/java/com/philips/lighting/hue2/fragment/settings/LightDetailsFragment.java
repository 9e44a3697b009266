/*
 * Shows details for one light and lets the user rename it, change its icon through an icon-chooser
 * activity, or delete it. The light is found by the unique id held in the arguments, and it is
 * looked up again on every refresh, rename, icon click and deletion rather than kept in a field.
 * refreshUi is triggered from onCreateView, from bridge state events (listener added in onStart,
 * removed in onStop), from executePendingAction and from DeviceDetailsUI's own refresh hook. For a
 * LightSource, model and manufacturer come from its luminaire, while icon, reachability and
 * software version come from the source's first light.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.light.LightPointKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightSource;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.MultiSourceLuminaire;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.adk.core.monitors.connection.ConnectionMonitor;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.domain.util.BridgeStatus;
import com.philips.lighting.hue2.domain.util.LightFinder;
import com.philips.lighting.hue2.domain.util.LightUpdater;
import com.philips.lighting.hue2.domain.util.LuminaireIds;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.settings.deletion.DeletionRequest;
import com.philips.lighting.hue2.fragment.settings.util.LightDeleter;
import com.philips.lighting.hue2.knowledgebase.lookup.KnowledgeBaseLookup;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.DrawableTinter;
import com.philips.lighting.hue2.util.text.StringUtil;
import com.philips.lighting.hue2.view.formfield.listener.ActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;

import core.lib.common.bridge.BridgeEventListener;

import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.LightIconChooserArgs;

public class LightDetailsFragment extends BaseFragment {
    /**
     * Request code for the icon chooser, matched in onActivityResult before a new archetype is
     * applied.
     */
    private static final int ICON_SELECTION_REQUEST = 300;

    /**
     * Sends rename and archetype changes. It is created in onAttach, so it exists before any view
     * callback uses it.
     */
    private LightUpdater lightPresenter;
    private BridgeEventListener bridgeListener;
    private ConnectionMonitor connectionMonitor;

    private DeviceDetailsUI detailsUi;

    private String lightIdentifier;

    /**
     * Makes closeScreen act once. It is never reset, so later calls do not press back again.
     */
    private boolean closing = false;

    /**
     * The id is stored under the same key that onCreate reads back.
     */
    public static LightDetailsFragment newInstance(String lightUniqueIdentifier) {
        Bundle args = new Bundle();
        args.putString("lightUniqueIdentifier", lightUniqueIdentifier);
        LightDetailsFragment fragment = new LightDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lightPresenter = new LightUpdater();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The anonymous subclass routes the UI helper's refresh requests to this fragment's
        // refreshUi.
        detailsUi = new DeviceDetailsUI(getResources()) {
            @Override
            public void refreshUi() {
                LightDetailsFragment.this.refreshUi();
            }
        };
        detailsUi.setDeleteAction(new Runnable() {
            @Override
            public void run() {
                // The light is looked up when the button is pressed and may be null. The deleter
                // gets both the id and that object, and the screen closes only when the result is
                // true.
                LightPoint lightPoint = findLightPoint(lightIdentifier);
                new LightDeleter(getBridge()).
                    delete(lightIdentifier, new DeletionRequest(lightPoint, "Button", new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean wasDeleted) {
                            if (wasDeleted) {
                                closeScreen();
                            }
                        }
                    }), activity);
            }
        });

        // The empty-string default keeps lightIdentifier non-null when the argument is absent.
        this.lightIdentifier = getArguments().getString("lightUniqueIdentifier", "");
        // Any bridge state update triggers a full refreshUi. The listener is only registered
        // between onStart and onStop.
        this.bridgeListener = new BridgeStateListener("Settings_Light_Info") {
            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent updateType) {
                refreshUi();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lightView = detailsUi.createView(inflater, container, savedInstanceState);
        unbinder = detailsUi.getUnbinder();

        detailsUi.lightName.setShouldTakeIntoAccountHint(true);
        detailsUi.lightName.setActionsAfterHiding(true);
        // The validator is built with the bounds 1 and 32. Its instance-initializer block
        // registers the invalid-name message.
        detailsUi.lightName.setValidator(new TextLengthValidator(1, 32) {
            {
                setErrorMessage(1, R.string.Popup_InvalidNameTitle);
            }
        });
        detailsUi.lightName.setActionsListener(new ActionsListener() {
            @Override
            public void onActionPerformed() {
                // The rename is sent only when the bridge is connected, the light still exists and
                // the text validates. Otherwise the edit is dropped without feedback. The
                // analytics event is posted only when a rename is actually sent, and no completion
                // callback is passed.
                LightPoint lightPoint = findLightPoint(lightIdentifier);

                final boolean lightPointLoaded = lightPoint != null;
                final boolean bridgeConnected = new BridgeStatus().isConnected(getBridge());

                if (bridgeConnected && lightPointLoaded && detailsUi.lightName.isValid()) {
                    EventBus.post(AnalyticsEvent.RENAME_LIGHT);
                    lightPresenter.rename(lightPoint, detailsUi.lightName.getValidatedText(), null);
                }
            }
        });

        // Fills name, details and icon before the view is returned. Later refreshes come from
        // bridge events and pending actions.
        refreshUi();

        // The light's icon opens the icon chooser at its archetype; the choice is stored in onActivityResult.
        detailsUi.lightIcon.setOnClickListener(view -> {
            LightPoint lightPoint = findLightPoint(lightIdentifier);
            if (lightPoint != null) {
                // The light's current archetype is sent to the chooser as its enum ordinal.
                startActivityForResult(HueActionLauncher.INSTANCE.createIntent(getContext(),
                        new LightIconChooserArgs(LightPointKt.getArchetype(lightPoint).ordinal())), ICON_SELECTION_REQUEST);
            }
        });

        return lightView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The archetype comes back as the serializable extra GROUP_ICON_ARGS. It is applied only
        // for this request code, an OK result and a light that still exists.
        LightPoint lightPoint = findLightPoint(lightIdentifier);
        if (requestCode == ICON_SELECTION_REQUEST && resultCode == Activity.RESULT_OK && lightPoint != null) {
            lightPresenter.setArchetype(lightPoint, (LightArchetype) data.getSerializableExtra("GROUP_ICON_ARGS"), null);
        }
    }

    @Override
    protected String getTitle2DToolbar() {
        // The title is whatever the name field holds at that moment.
        return detailsUi.lightName.getText();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new ConnectionMonitor is made on each start and handed to the UI. onStop unregisters
        // that same instance before the next start replaces it.
        connectionMonitor = new ConnectionMonitor(getBridgeEvents());
        detailsUi.registerListener(connectionMonitor);
        getBridgeEvents().getStateListeners().add(bridgeListener);
    }

    @Override
    public void onStop() {
        // Both listeners are removed before super.onStop, so no refresh arrives while the base
        // class is stopping.
        detailsUi.unregisterListener(connectionMonitor);
        getBridgeEvents().getStateListeners().remove(bridgeListener);

        super.onStop();
    }

    @Override
    protected void executePendingAction(ConnectionState2 bridgeConnectionState) {
        refreshUi();
    }

    public void closeScreen() {
        if (!closing) {
            closing = true;
            activity.onBackPressed();
        }
    }

    private LightPoint findLightPoint(String uniqueIdentifier) {
        return new LightFinder().findByUniqueId(getBridge(), uniqueIdentifier);
    }

    private void refreshUi() {
        // If the light is gone, nothing is updated and the screen keeps its last values.
        LightPoint lightPoint = findLightPoint(lightIdentifier);

        if (lightPoint == null) {
            return;
        }

        // While the user is editing the name, a refresh leaves the field, hint and toolbar title
        // alone, so the typed text is not overwritten.
        if (!detailsUi.lightName.isEditing()) {
            String lightName = lightPoint.getName();
            detailsUi.lightName.setText(lightName);
            detailsUi.lightName.setHint(lightName);
            activity.setToolbarTitle(lightName);
        }

        // The delete button is driven by the session's current bridge, not by getBridge().
        Bridge bridge = getBridgeSession().getCurrentBridge();
        detailsUi.updateDeleteButton(bridge);

        updateLightDetails(lightPoint);
    }

    private void updateLightDetails(LightPoint lightPoint) {
        // A LightSource is resolved through its luminaire and its first light. Every other light
        // point uses its own configuration and knowledge-base entry.
        final boolean isGroupedLight = lightPoint instanceof LightSource;

        String productName = "";
        String softwareVersion = "";

        Room room = lightPoint != null ? new LightFinder().findRoom(getBridge(), lightPoint) : null;
        LightConfiguration lightConfiguration = null;

        if (isGroupedLight) {
            // The luminaire id from the source's configuration is converted into a bridge-state
            // identifier. With no bridge or no match, luminaire stays null, so model, manufacturer
            // and product name are empty and the icon is hidden.
            MultiSourceLuminaire luminaire = getBridge() != null ? (MultiSourceLuminaire) getBridge().getBridgeState().getDevice(DomainType.LIGHT_POINT, LuminaireIds.toIdentifier(lightPoint.getLightConfiguration().getLuminaireUniqueId())) : null;
            // The source's own unique identifier. Its "01" suffix selects the Up variant in
            // getProductName.
            String luminaireUniqueIdentifier = lightPoint.getLightConfiguration().getUniqueIdentifier();

            if (luminaire != null) {
                lightConfiguration = luminaire.getLightConfiguration();
            }

            // A source with no lights keeps lightPoint as the source itself for reachability and
            // the icon.
            LightPoint source = ((LightSource) lightPoint).getLights().isEmpty() ? null : ((LightSource) lightPoint).getLights().get(0);
            // The first light of the source is used for the reachability and the icon
            if (source != null) {
                lightPoint = source;
            }
            // The software version comes from the first light only. It is empty when there is no
            // light or no configuration.
            softwareVersion = source == null || source.getConfiguration() == null ? "" : source.getConfiguration().getSwVersion();

            // With no luminaire the model number is "", so getProductName matches no prefix and
            // returns "".
            productName = getProductName(luminaireUniqueIdentifier, luminaire != null ? luminaire.getLightConfiguration().getModelIdentifier() : "");
        } else {
            lightConfiguration = lightPoint != null ? lightPoint.getLightConfiguration() : null;
            softwareVersion = lightPoint == null || lightPoint.getConfiguration() == null ? "" : lightPoint.getConfiguration().getSwVersion();

            DeviceInfo lightInfo = KnowledgeBaseLookup.getLightInfo(lightPoint);

            // Lights unknown to the knowledge base show an empty product name.
            productName = lightInfo != null ? lightInfo.getFriendlyName() : "";
        }

        // A null light counts as reachable, so the unreachable text stays hidden in that case.
        boolean isReachable = lightPoint == null || lightPoint.getLightState().isReachable();
        int iconResource = LightPointKt.getIcon(lightPoint);

        detailsUi.updateLayoutHeight(room, isReachable);

        detailsUi.productName.setText(productName);

        detailsUi.modelValue.setText(lightConfiguration != null && lightConfiguration.getModelIdentifier() != null ? lightConfiguration.getModelIdentifier() : "");
        detailsUi.manufacturerValue.setText(lightConfiguration != null && lightConfiguration.getManufacturerName() != null ? lightConfiguration.getManufacturerName() : "");
        detailsUi.softwareVersionValue.setText(softwareVersion);

        detailsUi.roomName.setVisibility(room != null ? View.VISIBLE : View.GONE);
        detailsUi.roomNameValue.setText(room != null ? room.getName() : "");

        detailsUi.unreachableText.setVisibility(isReachable ? View.GONE : View.VISIBLE);

        Drawable unwrappedLightIcon = ContextCompat.getDrawable(activity, iconResource);
        // The icon is always tinted white.
        Drawable wrappedLightIcon = new DrawableTinter().tint(unwrappedLightIcon, Color.WHITE);
        detailsUi.lightIcon.setImageDrawable(wrappedLightIcon);

        // INVISIBLE keeps the icon's space in the layout when no configuration is known, for
        // example a source whose luminaire was not found.
        detailsUi.lightIcon.setVisibility(lightConfiguration == null ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Maps a luminaire model and source id to a name. For the HBL, HIL and HEL prefixes, an id
     * ending in "01" gives the Up name and any other ending gives the Down name. For HML, models
     * 004 to 006 give Phoenix, 002 or 003 with "01" give PhoenixUp, and every other HML model
     * gives PhoenixDown. Example: "HML003" with id ending "02" gives PhoenixDown. The prefix test
     * is case-sensitive, while the HML model comparisons ignore case. Unmatched models return "".
     */
    private String getProductName(String luminaireUniqueIdentifier, String modelNumber) {
        String productName = "";
        if (modelNumber.startsWith("HBL")) {
            productName = luminaireUniqueIdentifier.endsWith("01") ? StringUtil.getString(getResources(), R.string.ProductName_BeyondUp) : StringUtil.getString(getResources(), R.string.ProductName_BeyondDown);
        } else if (modelNumber.startsWith("HIL")) {
            productName = luminaireUniqueIdentifier.endsWith("01") ? StringUtil.getString(getResources(), R.string.ProductName_ImpulseUp) : StringUtil.getString(getResources(), R.string.ProductName_ImpulseDown);
        } else if (modelNumber.startsWith("HEL")) {
            productName = luminaireUniqueIdentifier.endsWith("01") ? StringUtil.getString(getResources(), R.string.ProductName_EntityUp) : StringUtil.getString(getResources(), R.string.ProductName_EntityDown);
        } else if (modelNumber.startsWith("HML")) {
            productName = modelNumber.equalsIgnoreCase("HML004") ||
                    modelNumber.equalsIgnoreCase("HML005") ||
                    modelNumber.equalsIgnoreCase("HML006") ? StringUtil.getString(getResources(), R.string.ProductName_Phoenix) :
                    (luminaireUniqueIdentifier.endsWith("01") && modelNumber.equalsIgnoreCase("HML002")) ||
                            (luminaireUniqueIdentifier.endsWith("01") && modelNumber.equalsIgnoreCase("HML003")) ?
                            StringUtil.getString(getResources(), R.string.ProductName_PhoenixUp) : StringUtil.getString(getResources(), R.string.ProductName_PhoenixDown);
        }

        return productName;
    }
}
