package com.philips.lighting.hue2.common.rules.switches.config;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.settings.SensorSettings;

import kotlin.Unit;

import platform.hue.core.tasks.BackgroundRunner;

import java.util.List;

/**
 * Edits a switch's settings for its screen and saves them in the background.
 */
public class SwitchConfigPresenter {
    private final SensorSettings settings;
    private final BackgroundRunner runner = new BackgroundRunner();

    public SwitchConfigPresenter(SensorSettings settings) {
        this.settings = settings;
    }

    public void setRooms(List<Integer> roomIds) {
        settings.setRooms(roomIds);
    }

    /** The scene of a button (by its place) in the room. */
    public void setScene(int roomId, Scene scene, int buttonIndex) {
        if (buttonIndex < 0 || buttonIndex >= ButtonId.values().length) {
            return;
        }
        settings.setScene(ButtonId.values()[buttonIndex], roomId, scene);
    }

    /** Before a save: the name without surrounding blanks. */
    public void prepare() {
        settings.setName(settings.getName().trim());
    }

    public void save(SwitchSaveOperation.Callback callback) {
        runner.runInBackground(() -> {
            List<HueError> errors = new SwitchSaveOperation(settings).execute();
            runner.runOnMain(() -> {
                callback.onComplete(!errors.isEmpty(), errors);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
