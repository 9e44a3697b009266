/*
 * Maps sensor model identifiers to accessory kinds and to the domain types each kind exposes. Each
 * constant carries a model set and a device set built by setOf. fromModelId scans the constants in
 * declaration order for the first whose model set holds the id. filterSensorsForDisplay uses the
 * type resolved for each sensor to drop Unknown and GoToSleep entries. The enum's static methods
 * forward to the single Companion instance, which holds the actual logic.
 */
package com.philips.lighting.hue.sdk.wrapper.device.sensor;

import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.philips.lighting.hue.sdk.wrapper.domain.DomainType.LIGHT_LEVEL_SENSOR;
import static com.philips.lighting.hue.sdk.wrapper.domain.DomainType.PRESENCE_SENSOR;
import static com.philips.lighting.hue.sdk.wrapper.domain.DomainType.SWITCH;
import static com.philips.lighting.hue.sdk.wrapper.domain.DomainType.TEMPERATURE_SENSOR;

public enum AccessoryType {

    /**
     * Unknown and FohSwitch have empty model sets, so fromModelId never matches them; Unknown is
     * reached only as its fallback.
     */
    Unknown     (setOf(), setOf()),

    Tap         (setOf("SWT001-DEV", "SWT001", "ZGPSWITCH"), setOf(SWITCH)),

    Dimmer      (setOf("RWL020", "RWL021"), setOf(SWITCH)),

    IndoorMotionSensor(setOf("SML001"), setOf(PRESENCE_SENSOR, LIGHT_LEVEL_SENSOR, TEMPERATURE_SENSOR)),

    GoToSleep   (setOf("GOTOSLEEP"), setOf()),

    OutdoorMotionSensor(setOf("SML002"), setOf(PRESENCE_SENSOR, LIGHT_LEVEL_SENSOR, TEMPERATURE_SENSOR)),

    SmartButton(setOf("ROM001"), setOf(SWITCH)),

    FohSwitch(setOf(), setOf());

    private final Set<String> models;
    /**
     * Domain types a sensor of this kind reports; empty for GoToSleep and for the two constants
     * without models.
     */
    private final Set<DomainType> devices;

    private static final String FLURRY_UNKNOWN = "";
    private static final String FLURRY_HUE_TAP = "HueTap";
    private static final String FLURRY_HUE_DIMMER_SWITCH = "HueDimmerSwitch";
    private static final String FLURRY_HUE_PRESENCE = "HueMotionSensor";

    AccessoryType(Set<String> models, Set<DomainType> devices) {
        this.models = models;
        this.devices = devices;
    }

    public static final Companion Companion = new Companion();

    // Empty and single-element sets are immutable, larger ones keep insertion order
    @SafeVarargs
    private static <T> Set<T> setOf(T... elements) {
        if (elements.length == 0) {
            return Collections.emptySet();
        }
        if (elements.length == 1) {
            return Collections.singleton(elements[0]);
        }
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    /**
     * Only Dimmer, IndoorMotionSensor and Tap have their own analytics names; every other
     * constant, including OutdoorMotionSensor and SmartButton, gets FLURRY_UNKNOWN.
     */
    public final String getAnalyticsName() {
        switch (this) {
            case Dimmer:
                return FLURRY_HUE_DIMMER_SWITCH;
            case IndoorMotionSensor:
                return FLURRY_HUE_PRESENCE;
            case Tap:
                return FLURRY_HUE_TAP;
            default:
                return FLURRY_UNKNOWN;
        }


    }

    public final Set<DomainType> getDevices() {
        return devices;
    }

    public final Set<String> getModels() {
        return models;
    }

    public static final List<Sensor> filterSensorsForDisplay(List<? extends Sensor> sensors) {
        return Companion.filterSensorsForDisplay(sensors);
    }

    public static final AccessoryType fromModelId(String modelId) {
        return Companion.fromModelId(modelId);
    }


    public static final class Companion {

        private Companion() {

        }


        /**
         * Keeps the input order and returns a new list without changing the argument; a null list
         * throws at the loop.
         */
        public final List<Sensor> filterSensorsForDisplay(List<? extends Sensor> sensors) {

            List<Sensor> filteredSensors = new ArrayList<>();

            for (Sensor sensor : sensors) {

                AccessoryType accessoryType = SensorKt.getAccessoryType(sensor);
                if (accessoryType != AccessoryType.Unknown && accessoryType != AccessoryType.GoToSleep) {

                    filteredSensors.add(sensor);

                }
            }

            return filteredSensors;

        }


        public final AccessoryType fromModelId(String modelId) {

            // For example, "RWL021" is absent from the Unknown and Tap sets and is then found in
            // Dimmer's, so Dimmer is returned. An id that is in no set, or null, which none of the
            // set types built by setOf contains, leaves model null and yields Unknown.
            AccessoryType[] accessoryTypes = AccessoryType.values();

            AccessoryType model = null;

            for (AccessoryType anAccessoryTypes : accessoryTypes) {
                if (anAccessoryTypes.models.contains(modelId)) {
                    model = anAccessoryTypes;
                    break;
                }
            }

            return model == null ? AccessoryType.Unknown : model;

        }

    }

}
