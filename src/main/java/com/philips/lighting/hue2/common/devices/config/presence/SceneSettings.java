package com.philips.lighting.hue2.common.devices.config.presence;

import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;

/**
 * What a new motion sensor does in a room: bright light by day, night light at night, off after
 * fifteen minutes without motion.
 */
public class SceneSettings {
    public final SceneDefaultType dayScene;
    public final SceneDefaultType nightScene;
    public final int timeoutSeconds;

    private SceneSettings(SceneDefaultType dayScene, SceneDefaultType nightScene, int timeoutSeconds) {
        this.dayScene = dayScene;
        this.nightScene = nightScene;
        this.timeoutSeconds = timeoutSeconds;
    }

    public static SceneSettings fromRoom(int roomId) {
        return new SceneSettings(SceneDefaultType.SceneDefaultTypeBright, SceneDefaultType.SceneDefaultTypeNightlight,
                PresenceSensorCommand.DEFAULT_TIMEOUT);
    }
}
