/*
 * Keeps the resource lists that Bridge.refresh reads. update turns a GET reply for one list into
 * fresh objects and swaps in the whole list, and the getters and lookups search whichever list is
 * current. Lights come in two views: a user-facing list, where the parts of a luminaire merge into
 * one multi-source luminaire, and a flat list of every light point. Devices are assembled on each
 * call from the current lights and sensors, grouping sensors by a prefix of their unique id.
 * refresh runs on the connection's worker, so the lists are volatile and other threads see each
 * swap.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightSource;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.MultiSourceLuminaire;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.CompoundSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.BridgeCapabilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge's resources as last read: each list is replaced whole when its resource is read
 * again, so a list once handed out does not change.
 */
public class BridgeState {
    /**
     * Handed to each resource object built here, tying those objects to this bridge.
     */
    private final Bridge bridge;
    /**
     * Built once with the bridge and never replaced by update, so getCapabilities returns the same
     * object every time.
     */
    private final BridgeCapabilities capabilities;
    /**
     * Single lights plus one multi-source luminaire per luminaire id; empty until lights are first
     * read.
     */
    private volatile List<LightPoint> lights = Collections.emptyList();
    /**
     * Every light in the bridge's list, in reply order, with luminaire parts as their light
     * sources.
     */
    private volatile List<LightPoint> lightPoints = Collections.emptyList();
    private volatile List<Group> groups = Collections.emptyList();
    private volatile List<Scene> scenes = Collections.emptyList();
    private volatile List<Sensor> sensors = Collections.emptyList();
    private volatile List<Schedule> schedules = Collections.emptyList();
    private volatile List<Rule> rules = Collections.emptyList();
    private volatile List<ResourceLink> resourceLinks = Collections.emptyList();

    BridgeState(Bridge bridge) {
        this.bridge = bridge;
        this.capabilities = new BridgeCapabilities(bridge);
    }

    /**
     * Takes the reply of GET /&lt;resource&gt; (an object of objects by identifier).
     */
    void update(String resource, JsonNode objects) {
        // Any resource outside these seven throws IllegalArgumentException, so config and
        // capabilities must be read by other paths, as Bridge.refresh and readResource do. Each
        // case keeps the reply's field order.
        switch (resource) {
            case "lights":
                updateLights(objects);
                break;
            case "groups":
                List<Group> readGroups = new ArrayList<Group>();
                for (Map.Entry<String, JsonNode> entry : entries(objects)) {
                    readGroups.add(new Group(bridge, entry.getKey(), entry.getValue()));
                }
                // The list is assigned only once fully built, so a reader never sees a partly
                // filled list.
                groups = Collections.unmodifiableList(readGroups);
                break;
            case "scenes":
                List<Scene> readScenes = new ArrayList<Scene>();
                for (Map.Entry<String, JsonNode> entry : entries(objects)) {
                    readScenes.add(new Scene(bridge, entry.getKey(), entry.getValue()));
                }
                scenes = Collections.unmodifiableList(readScenes);
                break;
            case "sensors":
                List<Sensor> readSensors = new ArrayList<Sensor>();
                for (Map.Entry<String, JsonNode> entry : entries(objects)) {
                    readSensors.add(Sensor.fromJson(bridge, entry.getKey(), entry.getValue()));
                }
                sensors = Collections.unmodifiableList(readSensors);
                break;
            case "schedules":
                List<Schedule> readSchedules = new ArrayList<Schedule>();
                for (Map.Entry<String, JsonNode> entry : entries(objects)) {
                    readSchedules.add(new Schedule(bridge, entry.getKey(), entry.getValue()));
                }
                schedules = Collections.unmodifiableList(readSchedules);
                break;
            case "rules":
                List<Rule> readRules = new ArrayList<Rule>();
                for (Map.Entry<String, JsonNode> entry : entries(objects)) {
                    readRules.add(new Rule(bridge, entry.getKey(), entry.getValue()));
                }
                rules = Collections.unmodifiableList(readRules);
                break;
            case "resourcelinks":
                List<ResourceLink> readLinks = new ArrayList<ResourceLink>();
                for (Map.Entry<String, JsonNode> entry : entries(objects)) {
                    readLinks.add(new ResourceLink(bridge, entry.getKey(), entry.getValue()));
                }
                resourceLinks = Collections.unmodifiableList(readLinks);
                break;
            default:
                throw new IllegalArgumentException("Not a resource list: " + resource);
        }
    }

    /**
     * Lights that name a luminaire ("luminaireuniqueid") become light sources of one
     * multi-source luminaire, which stands in the light list in their place.
     */
    private void updateLights(JsonNode objects) {
        // Example: lights 1 and 4 name no luminaire, and lights 2 and 3 both name luminaire L. The
        // light points are then [1, source 2, source 3, 4] and the lights [1, 4, luminaire L with
        // sources 2 and 3]. Luminaires go after all single lights, in the order their first light
        // appeared.
        List<LightPoint> readLights = new ArrayList<LightPoint>();
        List<LightPoint> readLightPoints = new ArrayList<LightPoint>();
        // Linked maps keep luminaires in first-seen order. The second map holds the JSON of each
        // luminaire's first light, which the luminaire is built from.
        Map<String, List<LightSource>> luminaires = new LinkedHashMap<String, List<LightSource>>();
        Map<String, JsonNode> luminaireFirstLight = new LinkedHashMap<String, JsonNode>();
        for (Map.Entry<String, JsonNode> entry : entries(objects)) {
            JsonNode light = entry.getValue();
            if (light.hasNonNull("luminaireuniqueid")) {
                String luminaireId = light.get("luminaireuniqueid").asText();
                // Each source wraps its own light point built from the same JSON, and one source
                // object is shared by the luminaire and the light point list.
                LightSource source = new LightSource(bridge, entry.getKey(), light,
                        Collections.singletonList(new LightPoint(bridge, entry.getKey(), light)));
                if (!luminaires.containsKey(luminaireId)) {
                    luminaires.put(luminaireId, new ArrayList<LightSource>());
                    luminaireFirstLight.put(luminaireId, light);
                }
                luminaires.get(luminaireId).add(source);
                readLightPoints.add(source);
            } else {
                LightPoint lightPoint = new LightPoint(bridge, entry.getKey(), light);
                readLights.add(lightPoint);
                readLightPoints.add(lightPoint);
            }
        }
        for (Map.Entry<String, List<LightSource>> luminaire : luminaires.entrySet()) {
            readLights.add(new MultiSourceLuminaire(bridge, luminaire.getKey(),
                    luminaireFirstLight.get(luminaire.getKey()), luminaire.getValue()));
        }
        lights = Collections.unmodifiableList(readLights);
        lightPoints = Collections.unmodifiableList(readLightPoints);
    }

    /**
     * Copies the object's fields into a list in reply order; a node that is not an object gives no
     * entries.
     */
    private static List<Map.Entry<String, JsonNode>> entries(JsonNode objects) {
        List<Map.Entry<String, JsonNode>> entries = new ArrayList<Map.Entry<String, JsonNode>>();
        Iterator<Map.Entry<String, JsonNode>> fields = objects.fields();
        while (fields.hasNext()) {
            entries.add(fields.next());
        }
        return entries;
    }

    /**
     * The lights as the user sees them: single lights and multi-source luminaires.
     */
    public List<LightPoint> getLights() {
        return lights;
    }

    /**
     * Every light of the bridge's light list, luminaire parts as their light sources.
     */
    public List<LightPoint> getLightPoints() {
        return lightPoints;
    }

    /**
     * Searches the flat list, so a luminaire part is found by its own identifier; returns the
     * first match, or null when none matches.
     */
    public LightPoint getLightPoint(String identifier) {
        for (LightPoint lightPoint : lightPoints) {
            if (lightPoint.getIdentifier().equals(identifier)) {
                return lightPoint;
            }
        }
        return null;
    }

    /**
     * Searches only the user-facing list and only its multi-source luminaires, so a light source
     * with the same identifier is never returned.
     */
    public LightPoint getMultiSourceLuminaire(String uniqueId) {
        for (LightPoint light : lights) {
            if (light instanceof MultiSourceLuminaire && light.getIdentifier().equals(uniqueId)) {
                return light;
            }
        }
        return null;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public Group getGroup(String identifier) {
        for (Group group : groups) {
            if (group.getIdentifier().equals(identifier)) {
                return group;
            }
        }
        return null;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public Scene getScene(String identifier) {
        for (Scene scene : scenes) {
            if (scene.getIdentifier().equals(identifier)) {
                return scene;
            }
        }
        return null;
    }

    public List<Sensor> getSensors() {
        return sensors;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public List<ResourceLink> getResourceLinks() {
        return resourceLinks;
    }

    public ResourceLink getResourceLink(String identifier) {
        for (ResourceLink resourceLink : resourceLinks) {
            if (resourceLink.getIdentifier().equals(identifier)) {
                return resourceLink;
            }
        }
        return null;
    }

    /**
     * The physical devices: the lights, and the sensors, those that show as several (sharing the
     * part of their unique id before '-') as one compound sensor.
     */
    public List<Device> getDevices() {
        // Built anew on each call from the current lists, so the caller gets its own list, and any
        // compound sensors in it are new objects each time.
        List<Device> devices = new ArrayList<Device>(lights);
        Map<String, List<Sensor>> byDevice = new LinkedHashMap<String, List<Sensor>>();
        for (Sensor sensor : sensors) {
            // Sensors without a unique id stand alone. They are added as they are met, ahead of
            // all grouped sensors.
            String uniqueId = sensor.getConfiguration().getUniqueIdentifier();
            if (uniqueId == null) {
                devices.add(sensor);
                continue;
            }
            // Example: unique ids A-01, A-02 and B-01 give the keys A, A and B. The devices then
            // end with one compound sensor of the two A sensors, followed by the B sensor itself.
            // An id with no '-' is its own key.
            String deviceId = uniqueId.split("-")[0];
            if (!byDevice.containsKey(deviceId)) {
                byDevice.put(deviceId, new ArrayList<Sensor>());
            }
            byDevice.get(deviceId).add(sensor);
        }
        for (List<Sensor> parts : byDevice.values()) {
            devices.add(parts.size() == 1 ? parts.get(0) : new CompoundSensor(parts));
        }
        return devices;
    }

    /** The device of the type with the identifier (a luminaire's is its unique id); null if none. */
    public Device getDevice(DomainType type, String identifier) {
        // Rebuilds the whole device list for each lookup, then returns the first device whose type
        // and identifier both match.
        for (Device device : getDevices()) {
            if (device.getType() == type && device.getIdentifier().equals(identifier)) {
                return device;
            }
        }
        return null;
    }

    public BridgeCapabilities getCapabilities() {
        return capabilities;
    }
}
