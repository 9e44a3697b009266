/*
 * Keeps the lights picked for an entertainment area. setInitialLightIds seeds both the starting
 * pick and the current pick, and toggle changes the current one and refreshes the view.
 * hasSelectionChanges compares the current pick with the start, and confirmDiscard resets it to
 * the start. Only COLOR and EXTENDED_COLOR lights are offered, and the summary and canContinue
 * judge the count against MAX_LIGHTS.
 */
package com.philips.lighting.hue2.fragment.entertainment.presenter;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentLightSelectionView;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Which lights of the bridge take part in an entertainment area. Only colour lights can; "Color
 * light" types (older colour range) work but are not recommended. An area holds 1 to 10 lights.
 */
public class EntertainmentLightSelectionPresenter {
    public static final int MAX_LIGHTS = 10;

    private final Bridge bridge;
    private final EntertainmentLightSelectionView view;
    private final boolean editing;
    private final List<String> initialLightIds = new ArrayList<>();
    private final List<String> selectedLightIds = new ArrayList<>();

    public EntertainmentLightSelectionPresenter(Bridge bridge, EntertainmentLightSelectionView view, boolean editing,
            NavigationHelper navigator) {
        this.bridge = bridge;
        this.view = view;
        this.editing = editing;
    }

    /**
     * Both lists get copies of the ids, so the caller's list can change afterwards without
     * touching the pick, and a fresh seed drops any earlier changes.
     */
    public void setInitialLightIds(List<String> lightIds) {
        initialLightIds.clear();
        initialLightIds.addAll(lightIds);
        selectedLightIds.clear();
        selectedLightIds.addAll(lightIds);
    }

    /** The bridge's lights that can be in an entertainment area. */
    public List<LightPoint> getSelectableLights() {
        List<LightPoint> lights = new ArrayList<>();
        if (bridge != null) {
            for (LightPoint light : bridge.getBridgeState().getLightPoints()) {
                // Every other light type is left out, and all lights are left out when there is no
                // bridge.
                if (light.getLightType() == LightType.COLOR || light.getLightType() == LightType.EXTENDED_COLOR) {
                    lights.add(light);
                }
            }
        }
        return lights;
    }

    public boolean isSelected(String lightId) {
        return selectedLightIds.contains(lightId);
    }

    public void toggle(String lightId) {
        // remove returns false when the id was not picked, and only then is it added; a newly
        // picked light goes to the end of the list.
        if (!selectedLightIds.remove(lightId)) {
            selectedLightIds.add(lightId);
        }
        view.updateUi();
        view.refreshAdapter();
    }

    public List<String> getSelectedLightIds() {
        // Returns a copy, so callers cannot change the pick behind the presenter.
        return new ArrayList<>(selectedLightIds);
    }

    public List<String> getNonRecommendedLightIds() {
        List<String> lightIds = new ArrayList<>();
        for (String lightId : selectedLightIds) {
            LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
            // Ids the bridge no longer knows are skipped rather than counted.
            if (light != null && light.getLightType() == LightType.COLOR) {
                lightIds.add(lightId);
            }
        }
        return lightIds;
    }

    public boolean hasSelectionChanges() {
        // The comparison goes by order too: unpicking a light and picking it again moves it to the
        // end, which counts as a change.
        return !selectedLightIds.equals(initialLightIds);
    }

    /** The changed selection is dropped and the screen left. */
    public void confirmDiscard() {
        selectedLightIds.clear();
        selectedLightIds.addAll(initialLightIds);
        view.onFinished();
    }

    /** Back leaves the screen; an area being changed takes the lights picked once it is back in front. */
    public boolean onBack() {
        return true;
    }

    public String getSummaryText() {
        // With three lights picked this gives "3/10".
        return selectedLightIds.size() + "/" + MAX_LIGHTS;
    }

    public int getSummaryColor() {
        return selectedLightIds.size() > MAX_LIGHTS ? R.color.entertainment_warning : R.color.white;
    }

    public boolean canContinue() {
        // Allows from 1 to MAX_LIGHTS picked lights, both ends included.
        return !selectedLightIds.isEmpty() && selectedLightIds.size() <= MAX_LIGHTS;
    }

    public void start() {
        view.setSummaryVisible(true);
        view.updateUi();
    }

    public void stop() {
        view.setSummaryVisible(false);
    }
}
