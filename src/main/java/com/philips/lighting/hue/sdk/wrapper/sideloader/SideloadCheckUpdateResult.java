package com.philips.lighting.hue.sdk.wrapper.sideloader;

import java.util.List;

/**
 * The answer of a firmware check: how it ended and the firmware updates it listed.
 */
public final class SideloadCheckUpdateResult {
    private final SideloadResult result;
    private final List<String> updateList;

    public SideloadCheckUpdateResult(SideloadResult result, List<String> updateList) {
        this.result = result;
        this.updateList = updateList;
    }

    public SideloadResult getResult() {
        return result;
    }

    public List<String> getUpdateList() {
        return updateList;
    }
}
