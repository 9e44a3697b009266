/*
 * Runs the edit of one room scene. onCreate starts or resumes the shared SceneEditState and
 * recalls an existing scene. From onResume to onPause the page redraws its name, picture and light
 * rows and follows the bridge's light updates. The changed flag is set by any edit and decides
 * whether leaving asks first. applyPendingChanges writes the scene to the bridge, and saved
 * finishes on the main thread, either reporting a failure or passing the stored scene to
 * ScenesViewModel.
 */
package com.philips.lighting.hue2.fragment.scenes.editscene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.scenepicturechooser.ScenePictureChooserActivity;
import com.philips.lighting.hue2.common.model.SceneSource;
import com.philips.lighting.hue2.common.scene.SceneRecord;

import hue.feature.groupdashboard.views.scenes.scenesmodel.ScenesViewModel;
import hue.libraries.hueaction.ColorPickerLauncher;

import io.reactivex.disposables.Disposable;

/**
 * The scene editor's page: the scene's name, its picture and the room's lights with their colour
 * and brightness. The lights show the scene while it is edited (an existing scene is recalled
 * first); a light's row opens its colour picker, a picture gives the lights its colours. Saving
 * stores the lights' states in the scene on the bridge.
 */
public class NewSceneEditorFragment extends Fragment {
    private static final String ARG_ROOM_ID = "EXTRA_ROOM_ID";
    /**
     * A null scene id marks a new scene: onCreate recalls nothing and applyPendingChanges creates
     * the scene with a POST.
     */
    private static final String ARG_SCENE_ID = "EXTRA_SCENE_ID";
    private static final String ARG_SCENE_SOURCE = "EXTRA_SCENE_SOURCE";
    private static final String STATE_CHANGED = "STATE_CHANGED";
    private static final String STATE_PICTURE_SHOWN = "STATE_PICTURE_SHOWN";

    /**
     * Bridge callbacks and light updates are posted through this handler so that views are touched
     * on the main thread.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private SceneEditorListener listener;
    private SceneEditState state;
    private int roomId;
    private String sceneId;
    /**
     * Set by any edit (the name, the picture, a light's picker) and cleared only by a successful
     * save; it drives hasUnsavedChanges and survives recreation through the saved state.
     */
    private boolean changed;
    /**
     * Whether the last showPicture found a picture; onResume compares it with the state to notice
     * a picture chosen on the picture screens.
     */
    private boolean pictureShown;
    private TextView nameView;
    private ImageView pictureView;
    private LinearLayout lightsView;
    /**
     * Subscribed in onResume and disposed in onPause, so rows are rebuilt only while the page is
     * in front.
     */
    private Disposable lightUpdates;

    public static NewSceneEditorFragment newInstance(int roomId, String sceneId, int sceneSource) {
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        args.putString(ARG_SCENE_ID, sceneId);
        args.putInt(ARG_SCENE_SOURCE, sceneSource);
        NewSceneEditorFragment fragment = new NewSceneEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SceneEditorListener; any other host fails here with a
        // ClassCastException.
        listener = (SceneEditorListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = requireArguments().getInt(ARG_ROOM_ID);
        sceneId = requireArguments().getString(ARG_SCENE_ID);
        // A saved state alone is not enough. In a new process the static instance is null again,
        // so the edit starts over from the arguments.
        if (savedInstanceState != null && SceneEditState.instance != null) {
            // Recreated after a configuration change: the edit goes on as it was.
            state = SceneEditState.instance;
            changed = savedInstanceState.getBoolean(STATE_CHANGED);
            pictureShown = savedInstanceState.getBoolean(STATE_PICTURE_SHOWN);
            return;
        }
        // begin replaces any edit shared before, so the picture screens now see this one.
        state = SceneEditState.begin(roomId, sceneId, SceneSource.from(requireArguments().getInt(ARG_SCENE_SOURCE)));
        // If the bridge state does not know the id, the name stays unset and nothing is recalled.
        Scene scene = sceneId == null ? null : bridge().getBridgeState().getScene(sceneId);
        if (scene != null) {
            // setName also sets nameSet, so isNameSet reports true for an existing scene's name.
            state.setName(scene.getName());
            // The lights show the scene while it is edited.
            scene.recall(BridgeConnectionType.LOCAL, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_scene_editor, container, false);
        nameView = view.findViewById(R.id.scene_editor_name);
        pictureView = view.findViewById(R.id.scene_editor_picture_image);
        lightsView = view.findViewById(R.id.scene_editor_lights);
        nameView.setOnClickListener(v -> showNameDialog());
        view.findViewById(R.id.scene_editor_picture).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), ScenePictureChooserActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a light's picker or the picture screens: the lights and the picture as they
        // are now.
        if (state.hasImage() != pictureShown) {
            changed = true;
        }
        showName();
        showPicture();
        showLights();
        // The lights' rows follow the bridge while the page is in front.
        lightUpdates = CurrentBridgeProvider.INSTANCE.getBridgeWrapper().getLightUpdates()
                .subscribe(unit -> mainThread.post(this::showLights));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the subscription so rebuilds stop while hidden; onResume makes a new one.
        lightUpdates.dispose();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CHANGED, changed);
        outState.putBoolean(STATE_PICTURE_SHOWN, pictureShown);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fragment that owns the shared state ends it, and not during a configuration
        // change, because the recreated fragment picks that state up in onCreate.
        if (SceneEditState.instance == state && !requireActivity().isChangingConfigurations()) {
            SceneEditState.end();
        }
    }

    /** Whether leaving now would lose changes; if so, the user is asked whether to drop them. */
    public boolean hasUnsavedChanges() {
        if (!changed) {
            return false;
        }
        // The dialog decides: Discard closes the page through listener.onCancel and Cancel keeps
        // it open; returning true tells the caller not to leave now.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.SceneEditor_DiscardChanges)
                .setPositiveButton(R.string.SceneEditor_Discard, (dialog, which) -> listener.onCancel())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /** The name the user typed, given to the scene. */
    public void handleNameDialogResult(String name, int sceneConst) {
        // The name is trimmed. The source comes back as the ordinal that showNameDialog sent, so
        // it round-trips unchanged.
        state.setName(name.trim());
        state.source = SceneSource.from(sceneConst);
        changed = true;
        showName();
    }

    /** Saves the scene with the lights' current states. */
    public void applyPendingChanges() {
        // Without a non-blank name nothing is sent and the loading state is left as it was.
        if (!canSave()) {
            return;
        }
        // Loading stays on after a success; only the failure path in saved turns it off.
        listener.onLoadingChanged(true);
        ObjectNode body = JsonMapperProvider.getJsonMapper().createObjectNode().put("name", state.title);
        if (sceneId == null) {
            // A new group scene keeps the lights' current states.
            body.put("type", "GroupScene").put("group", Integer.toString(roomId)).put("recycle", false);
            bridge().sendChange("POST", "/scenes", body, BridgeConnectionType.LOCAL, saved(null));
        } else {
            // storelightstate makes the bridge store the lights' current states in the existing
            // scene, together with the name.
            body.put("storelightstate", true);
            bridge().sendChange("PUT", "/scenes/" + sceneId, body, BridgeConnectionType.LOCAL, saved(sceneId));
        }
    }

    private BridgeResponseCallback saved(String knownId) {
        // Runs on the main thread. knownId is null for a POST, so the id is taken from the first
        // response addressed "id".
        return (bridge, returnCode, responses, errors) -> mainThread.post(() -> {
            String id = knownId;
            for (ClipResponse response : responses) {
                if (id == null && "id".equals(response.getAddress())) {
                    id = response.getStringValue();
                }
            }
            // Any error, a missing id, or a scene the bridge state does not hold yet counts as a
            // failure.
            Scene scene = id == null || !errors.isEmpty() ? null : bridge.getBridgeState().getScene(id);
            // A fragment that is already detached shows nothing.
            if (!isAdded()) {
                return;
            }
            if (scene == null) {
                listener.onLoadingChanged(false);
                Toast.makeText(requireContext(), R.string.SceneEditor_SaveFailed, Toast.LENGTH_LONG).show();
                return;
            }
            // Cleared before sceneSaved so that leaving afterwards does not ask about discarding.
            changed = false;
            ViewModelProviders.of(requireActivity()).get(ScenesViewModel.class).sceneSaved(new SceneRecord(scene, roomId), roomId);
        });
    }

    private boolean canSave() {
        // Both checks pass only for a name with at least one non-space character.
        return state.hasTitle() && !state.title.trim().isEmpty();
    }

    private void showNameDialog() {
        EditText name = new EditText(requireContext());
        name.setText(state.title);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.SceneEditor_Name)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ViewModelProviders.of(requireActivity())
                        .get(ScenesViewModel.class).sceneNamed(name.getText().toString(), state.source.ordinal()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showName() {
        // Every name change also updates whether saving is enabled.
        nameView.setText(state.hasTitle() ? state.title : getString(R.string.SceneEditor_Name));
        listener.onSaveEnabledChanged(canSave());
    }

    private void showPicture() {
        pictureShown = state.hasImage();
        // A cropped picture file takes precedence over a resource picture; an imageResId of 0
        // means there is no resource.
        if (state.croppedImagePath != null) {
            pictureView.setImageBitmap(BitmapFactory.decodeFile(state.croppedImagePath));
        } else if (state.imageResId != 0) {
            pictureView.setImageResource(state.imageResId);
        } else {
            pictureView.setImageResource(R.drawable.scene_editor_no_picture);
        }
    }

    private void showLights() {
        // Updates posted after onPause are dropped here.
        if (!isResumed()) {
            return;
        }
        // Rows are rebuilt from scratch each time, so every click listener holds the current
        // Light.
        lightsView.removeAllViews();
        Group group = bridge().getBridgeState().getGroup(Integer.toString(roomId));
        // An unknown room leaves the list empty.
        if (group == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (String lightId : group.getLightIds()) {
            LightPoint lightPoint = bridge().getBridgeState().getLightPoint(lightId);
            // A light id without a light point is skipped.
            if (lightPoint == null) {
                continue;
            }
            Light light = Light.Companion.newInstance(lightPoint);
            View row = inflater.inflate(R.layout.list_item_scene_editor_light, lightsView, false);
            ((TextView) row.findViewById(R.id.scene_editor_light_name)).setText(light.getName());
            ((TextView) row.findViewById(R.id.scene_editor_light_brightness)).setText(light.isOn
                    ? getString(R.string.SceneEditor_Brightness, Math.round(light.brightness * 100f / Light.MAX_BRIGHTNESS))
                    : getString(R.string.SceneEditor_Off));
            // An off light shows dark grey instead of its colour.
            row.findViewById(R.id.scene_editor_light_color).setBackgroundColor(light.isOn ? light.getRgbColor() : Color.DKGRAY);
            row.setOnClickListener(v -> {
                // Opening a picker counts as a change, since the picker can alter the light.
                changed = true;
                ColorPickerLauncher.INSTANCE.launch(light, requireActivity());
            });
            lightsView.addView(row);
        }
    }

    private static Bridge bridge() {
        // Looked up on every call, so it follows whichever bridge is current.
        return CurrentBridgeProvider.INSTANCE.getBridge();
    }
}
