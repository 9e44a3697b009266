/*
 * Shows the bridge's stored home location on a Google map and lets the user save the device's
 * current location as the new home location. The fragment is the view for HomeLocationPresenter:
 * onCreate creates the presenter and the save condition, onCreateView looks up the stored location
 * and asks for the map asynchronously, and MapReadyCallback then keeps the map, asks the presenter
 * for the current location and draws the stored one. Results come back through onLocationReceived,
 * and save outcomes through onSaveFailed, showNotAtHomeError, onErrorBanner and onCancel. Each
 * MapView lifecycle call is forwarded by hand, and the bridge connection listener is registered
 * only between onStart and onStop.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.bridgeapi.connection.listener.BridgeConnectionListener;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.SettingsError;
import com.philips.lighting.hue2.base.BaseRoutineFragment;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.Collections;
import java.util.concurrent.Callable;

public class HomeLocationFragment extends BaseRoutineFragment implements HomeLocationView, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Assigned by HomeLocationFragment_ViewBinding when ButterKnife.bind runs in onCreateView, so
     * it is null before that and again after unbind.
     */
    TextView explanation;

    private HomeLocationPresenter presenter;

    private MapView mapView;

    /**
     * Null until MapReadyCallback runs; each use checks it, and the save condition stays false
     * while it is null.
     */
    private GoogleMap googleMap;
    /**
     * Runs on each bridge connection event while the fragment is started, re-checking the home
     * network and refreshing both buttons.
     */
    private BridgeConnectionListener bridgeListener = (bridge, type, domainObject) -> {
        updateLocationState();
    };

    private void updateLocationState() {

        // A banner is shown when the bridge is outside the home network, but the buttons below are
        // refreshed either way so they match the same state.
        if (!new BridgeIdentifierProvider().isInHomeNetwork(getBridge())) {
            showNotification(
                    new MessageData.NotifBarMessageBuilder()
                            .build(ErrorMessage.NOT_IN_HOME_NETWORK, getResources()));
        }

        updateMyLocationButton();
        updateSaveButton();
    }

    /**
     * The lint warning is suppressed because setMyLocationEnabled is only reached after
     * LocationPermissionChecker reports the permission.
     */
    @SuppressLint("MissingPermission")
    private void updateMyLocationButton() {
        if (new com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionChecker().hasLocationPermission(getContext())) {
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                googleMap.setOnMyLocationButtonClickListener(this);
                // The my-location layer is switched on with the permission, but its button is only
                // enabled while the bridge is on the home network.
                googleMap.getUiSettings().setMyLocationButtonEnabled(new BridgeIdentifierProvider().isInHomeNetwork(getBridge()));
            }
        }
        else {
            if (googleMap != null) {
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        }
    }

    @Override
    protected void onSaveClicked() {
        // startSaving runs before the presenter call, so the saving state is already set when the
        // presenter reports back through onSaveFailed, onErrorBanner or onCancel.
        startSaving();

        presenter.saveHomeLocation(getPreferences(), getBridge());
    }

    @Override
    public void onSaveFailed() {
        finishSaving(true);
        showNotification(
                new NotifBarMessageBuilder()
                        .setText(getString(R.string.ErrorBanner_Generic_SaveFailed)));
    }

    @Override
    public void showNotAtHomeError() {
        MessageData m = new MessageData.NotifBarMessageBuilder().build(ErrorMessage.NOT_IN_HOME_NETWORK, getResources());
        // The tag sets this banner apart from the untagged not-in-home-network banner that
        // updateLocationState shows.
        m.setTag("error_banner_connectivity_not_at_home");
        showNotification(m);
    }

    @Override
    public void onCancel() {
        finishSaving(false);
        // The saving state is reset before leaving through the host's back handling.
        getHostActivity().onBackPressed();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Settings_Advanced_HomeLocation;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomeLocationPresenter(this);
        // Saving needs a ready map and a location the presenter accepts.
        setSaveEnabledCondition(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is read each time it is called, not once here, so it reflects the
                // map and presenter state at that moment.
                return googleMap != null && presenter.canSave(getBridge());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_location, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        mapView = rootView.findViewById(R.id.mapview);

        Bridge bridge = getBridge();
        // Without a bridge no stored location is looked up and the map is never requested, so
        // googleMap stays null and saving stays disabled.
        if (bridge != null) {
            LatLng location = presenter.getHomeLocation(getPreferences(), bridge.getIdentifier());
            mapView.getMapAsync(new MapReadyCallback(location));
        }

        // MapView needs its host to forward onCreate with the saved state and every later
        // lifecycle call, which the overrides below do.
        mapView.onCreate(savedInstanceState);

        new ViewStyler().styleBody(explanation);
        ButtonStyler.apply(explanation, R.string.HomeLocation_Explanation, new ButtonStyle());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        presenter.requestCurrentLocation();
        // Returning false lets the map also run its default action of moving the camera to the
        // device location, while the presenter fetches a fix that arrives through
        // onLocationReceived.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Permission may have changed while paused, so the my-location button is refreshed on
        // every resume.
        updateMyLocationButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        presenter.start();
        // Added here and removed in onStop, so bridge events reach updateLocationState only while
        // the fragment is started.
        getBridgeEvents().addConnectionListener(bridgeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        presenter.stop();
        getBridgeEvents().removeConnectionListener(bridgeListener);
    }

    @Override
    public void onErrorBanner(SettingsError error) {
        finishSaving(true);
        showNotification(
                new MessageData.NotifBarMessageBuilder()
                        .build(ErrorMessage.fromErrors(Collections.emptyList()), getResources()));
    }

    private void showLocation(LatLng latLng) {
        if (latLng == null || googleMap == null) {
            return;
        }

        // The camera moves at a fixed zoom of 16, then clear() removes the previous marker so only
        // one marker is ever on the map.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(latLng).draggable(false));
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onLocationReceived(Location location) {
        // Each received location replaces the marker and then re-evaluates the save condition.
        showLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        updateSaveButton();
    }

    /**
     * Carries the stored home location from onCreateView until the map is ready.
     */
    private final class MapReadyCallback implements OnMapReadyCallback {

        private LatLng location;

        MapReadyCallback(LatLng location) {
            this.location = location;
        }

        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;
            if (googleMap == null) {
                return;
            }

            // The stored location is drawn just below; a fix delivered through onLocationReceived
            // after that replaces it, because showLocation clears the map first.
            presenter.requestCurrentLocation();

            updateMyLocationButton();

            showLocation(location);
        }
    }
}
