package com.philips.lighting.hue2.model;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;

import java.util.List;

/**
 * What programming a behaviour does on the bridge, one change at a time (off the main thread).
 */
public interface BehaviorProgram {
    /** Writes the behaviour; the bridge's errors (none: it took all of it). */
    List<HueError> program();

    /** The behaviour's link on the bridge as programmed; null when it has none. */
    ResourceLink getResult();
}
