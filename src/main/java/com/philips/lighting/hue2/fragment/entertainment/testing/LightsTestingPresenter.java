/*
 * Drives the light test of an entertainment area. start sorts the view's light positions by x and
 * flashes the lights in that order, sending each alert only after the bridge answered the previous
 * one, then turns the controls on; stop drops pending main-thread callbacks. A dragged light
 * flashes again and marks the test as dragged. saveLightPositions writes the view's positions to
 * the group before the screen is left, and finishTesting sets every light of the group back to no
 * alert.
 */
package com.philips.lighting.hue2.fragment.entertainment.testing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue2.common.groups.GroupManager;
import com.philips.lighting.hue2.fragment.entertainment.FlowType;
import com.philips.lighting.hue2.fragment.entertainment.LightsTestingState;
import com.philips.lighting.hue2.fragment.entertainment.view.DragGestureDetector;
import com.philips.lighting.hue2.fragment.entertainment.view.LightPlacementView;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests an entertainment area: its lights flash one after another from left to right (alert
 * "select"), so the user sees whether they stand as placed; a light dragged elsewhere flashes
 * again. Leaving saves where the lights stand.
 */
public class LightsTestingPresenter implements DragGestureDetector.DraggingListener {
    private final Group group;
    private final LightsTestingView view;
    private final FlowType flowType;
    private final NavigationHelper navigator;
    private final Bridge bridge;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * IDLE means not busy; any other state makes isBusy true.
     */
    private LightsTestingState state = LightsTestingState.IDLE;
    private boolean controlsDisabled;
    private boolean dragged;

    public LightsTestingPresenter(Context context, Group group, LightsTestingView view, FlowType flowType,
            TestingType testingType, NavigationHelper navigator, Bridge bridge) {
        this.group = group;
        this.view = view;
        this.flowType = flowType;
        this.navigator = navigator;
        this.bridge = bridge;
    }

    /** The buttons are off until the lights have flashed. */
    public void setControlsDisabled(boolean controlsDisabled) {
        this.controlsDisabled = controlsDisabled;
    }

    public void start() {
        view.refreshPlacement();
        // setControlsDisabled must be called before start to take effect here; flash turns the
        // controls on again once the last light has flashed.
        view.setControlsEnabled(!controlsDisabled);
        List<GroupLightLocation> positions = new ArrayList<>(view.getLightPositions());
        // Sorting works on a copy, so the view's own list keeps its order; e.g. x values 0.5,
        // -0.5, 0.0 flash as -0.5, 0.0, 0.5.
        Collections.sort(positions, (a, b) -> Double.compare(a.getX(), b.getX()));
        flash(positions, 0);
    }

    public void stop() {
        // A null token removes every pending callback and message of this handler, including the
        // next step of a running flash chain if it was already posted.
        main.removeCallbacksAndMessages(null);
    }

    private void flash(List<GroupLightLocation> positions, int index) {
        // Reached after the last light, and at once when there are no positions.
        if (index == positions.size()) {
            view.setControlsEnabled(true);
            return;
        }
        alert(positions.get(index).getLightIdentifier(), "select", () -> flash(positions, index + 1));
    }

    private void alert(String lightId, String alert, Runnable then) {
        // Sends a PUT with body {"alert": alert} over the local connection; then runs on the main
        // thread once the bridge answered, whatever the result code.
        bridge.sendChange("PUT", "/lights/" + lightId + "/state", JsonNodeFactory.instance.objectNode().put("alert", alert),
                BridgeConnectionType.LOCAL, (b, code, responses, errors) -> main.post(then));
    }

    public boolean isBusy() {
        return state != LightsTestingState.IDLE;
    }

    public void setState(LightsTestingState state) {
        this.state = state;
        view.onTestingStateChanged(state);
    }

    public boolean wasDragged() {
        return dragged;
    }

    /** Where the lights stand now is saved on the bridge before the screen is left. */
    public void saveLightPositions(Runnable done) {
        // Without a group nothing is sent, but the state, the view and done follow the same steps
        // as after a save.
        if (group == null) {
            setState(LightsTestingState.IDLE);
            view.onSkip();
            done.run();
            return;
        }
        new GroupManager(bridge).updateEntertainmentGroup(group.getIdentifier(), view.getLightPositions(),
                (b, code, responses, errors) -> main.post(() -> {
                    setState(LightsTestingState.IDLE);
                    view.onSkip();
                    done.run();
                }));
    }

    /** No light of the area flashes any more. */
    public void finishTesting() {
        stop();
        if (group != null) {
            for (String lightId : group.getLightIds()) {
                // Each light gets alert none with no follow-up; unlike flash, these sends are not
                // chained.
                alert(lightId, "none", () -> { });
            }
        }
    }

    /** A new area is ready; a changed one goes back to where it was opened. */
    public void onItWorksClicked() {
        finishTesting();
        if (flowType == FlowType.Creation) {
            navigator.showReadyToEntertain();
        } else {
            navigator.goBack();
        }
    }

    public void onAllGoodClicked() {
        onItWorksClicked();
    }

    /** Back to the placement, to place the lights again. */
    public void onItDoesntWorkClicked() {
        finishTesting();
        navigator.goBack();
    }

    public void onConnectionChanged(ConnectionState2 state) {
        view.setControlsEnabled(state.isConnected());
    }

    @Override
    public void onDragStarted(LightPlacementView lightView) {
        // Scrolling stays off for the length of the drag; onDragEnded turns it back on.
        view.setScrollEnabled(false);
    }

    @Override
    public void onDragEnded(LightPlacementView lightView) {
        // Set on any finished drag, even one that left the light where it was; wasDragged reports
        // it.
        dragged = true;
        view.setScrollEnabled(true);
        alert(lightView.getLightIdentifier(), "select", () -> { });
    }
}
