package com.philips.lighting.hue2.fragment.routines.timers;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.routine.clip.parcel.light.LightCondition;
import com.philips.lighting.hue2.common.ruleinfo.RuleLister;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the model of the timer of that name from the bridge: its duration, and the groups its
 * command acts on (or, for a timer that sets a CLIP sensor, those its rules act on). A name the
 * bridge has no timer of gives a new timer, of 15 minutes, named "Timer" (numbered when taken).
 */
public class TimerModelFactory {
    private static final Pattern GROUP_ACTION = Pattern.compile("(?:/api/[^/]+)?/groups/([^/]+)/action");

    public TimerModel create(String name, BridgeWrapper bridgeWrapper, RuleLister ruleLister, Resources resources) {
        Bridge bridge = bridgeWrapper.getBridge();
        Schedule timer = TimerModel.findTimer(bridge, name);
        if (timer == null) {
            return new TimerModel(null, defaultName(bridge, resources), 0, 15, new ArrayList<LightCondition>(), "", true);
        }
        List<LightCondition> conditions = new ArrayList<>();
        addCondition(conditions, timer.getCommand().path("address").asText(), timer.getCommand().path("body").path("on").asBoolean());
        for (Rule rule : ruleLister.getRules(bridge, timer)) {
            for (ClipAction action : rule.getActions()) {
                addCondition(conditions, action.getAddress(), action.getBody().path("on").asBoolean());
            }
        }
        int seconds = ((TimerPattern) timer.getLocalTime()).getSeconds();
        return new TimerModel(timer.getIdentifier(), timer.getName(), seconds / 3600, seconds / 60 % 60, conditions,
                "", timer.isEnabled());
    }

    private static void addCondition(List<LightCondition> conditions, String address, boolean on) {
        Matcher group = GROUP_ACTION.matcher(address);
        if (group.matches()) {
            conditions.add(new LightCondition(Integer.parseInt(group.group(1)), on));
        }
    }

    private static String defaultName(Bridge bridge, Resources resources) {
        String base = resources.getString(R.string.Timers_DefaultName);
        String candidate = base;
        for (int number = 2; TimerModel.findTimer(bridge, candidate) != null; number++) {
            candidate = base + " " + number;
        }
        return candidate;
    }
}
