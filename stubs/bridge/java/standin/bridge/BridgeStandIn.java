/*
 * Stand-in for the bridge device (stubs/bridge): a small HTTP server on 127.0.0.1 that answers
 * the bridge's REST API (/api/<user>/lights, /groups, /scenes, /sensors, /schedules, /rules,
 * /resourcelinks, /config, /capabilities) from state it keeps in memory, seeded from
 * standin/bridge/bridge.json. A new user name (POST /api with a devicetype) is granted only
 * within 30 s after pressLinkButton() (or POST /linkbutton); unknown user names get the
 * "unauthorized user" error. A software update install (swupdate2 "install") moves a ready update
 * to installing and, one config read later, to no update; a check for updates ends on the next
 * read. PUT /groups/0/action sets all lights; a search for new lights or sensors (POST /lights,
 * POST /sensors without a name) finds those the data holds back, listed by /lights/new and
 * /sensors/new; a sensor's new state runs the rules that watch it. The port is the setting
 * "hue.bridge.port" (0 or unset: a free port, written back to that setting). The same server holds
 * the firmware service's stand-in (FirmwareServiceStandIn). A firmware image (POST
 * /api/<user>/firmware, {"image": base64}) for the bridge's model restarts it: the next request
 * finds it away (503), after which its config reports the image's version.
 */
package standin.bridge;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.firmware.FirmwareServiceStandIn;

public final class BridgeStandIn {
    private static final long LINK_BUTTON_WINDOW_MS = 30000L;
    private static final String[] RESOURCES =
            {"lights", "groups", "scenes", "sensors", "schedules", "rules", "resourcelinks"};

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode state;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private long linkButtonPressedAt = -LINK_BUTTON_WINDOW_MS;
    /** Reads of the config that still show an install running before it ends. */
    private int installReadsLeft;
    /** How deep rules run rules just now (a rule's action set a sensor another rule watches). */
    private int ruleDepth;
    private final AtomicBoolean stopped = new AtomicBoolean();
    /** The devices the last search of lights or of sensors found, by resource. */
    private final Map<String, ObjectNode> scans = new java.util.HashMap<String, ObjectNode>();
    /** Reads of /lights/new or /sensors/new that still show the search running. */
    private final Map<String, Integer> scanReadsLeft = new java.util.HashMap<String, Integer>();
    private final FirmwareServiceStandIn firmwareService;
    /** Requests the bridge misses while it restarts on a firmware image, and that image's version. */
    private int restartRequestsLeft;
    private String restartVersion;

    private BridgeStandIn(InetAddress address, int port) throws IOException {
        try (InputStream data = BridgeStandIn.class.getResourceAsStream("bridge.json")) {
            state = (ObjectNode) mapper.readTree(data);
        }
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/", this::handle);
        firmwareService = new FirmwareServiceStandIn(server);
        server.start();
        System.setProperty("hue.bridge.port", Integer.toString(getPort()));
    }

    public static BridgeStandIn start() throws IOException {
        return new BridgeStandIn(InetAddress.getLoopbackAddress(), Integer.getInteger("hue.bridge.port", 0));
    }

    /** A further bridge on another loopback address (such as 127.0.0.2), on the same port. */
    public static BridgeStandIn startAt(String loopbackAddress) throws IOException {
        return new BridgeStandIn(InetAddress.getByName(loopbackAddress), Integer.getInteger("hue.bridge.port", 0));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops the server; not under the state's lock, as a request being answered needs it. */
    public void stop() {
        if (stopped.compareAndSet(false, true)) {
            server.stop(0);
        }
    }

    public FirmwareServiceStandIn getFirmwareService() {
        return firmwareService;
    }

    /** Opens the window in which a new user name is granted. */
    public synchronized void pressLinkButton() {
        linkButtonPressedAt = System.currentTimeMillis();
    }

    /** The stored JSON at a path such as "lights/1/state" (a copy), for checks from outside. */
    public synchronized JsonNode get(String path) {
        return node(path.split("/")).deepCopy();
    }

    /** Changes a stored value directly, as a user would with another app or a switch. */
    public synchronized void set(String path, JsonNode value) {
        int cut = path.lastIndexOf('/');
        JsonNode parent = cut < 0 ? state : node(path.substring(0, cut).split("/"));
        ((ObjectNode) parent).set(path.substring(cut + 1), value);
    }

    private JsonNode node(String[] segments) {
        JsonNode node = state;
        for (String segment : segments) {
            node = node.path(segment);
        }
        return node;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (restarting()) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        byte[] reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonNode answer;
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
            }
            reply = mapper.writeValueAsBytes(answer);
        } catch (RuntimeException e) {
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonNode answer(String method, String path, String body) {
        String[] parts = path.replaceAll("/+$", "").split("/");
        if (parts.length == 2 && parts[1].equals("linkbutton") && method.equals("POST")) {
            pressLinkButton();
            return success("/linkbutton", mapper.getNodeFactory().booleanNode(true));
        }
        if (parts.length < 2 || !parts[1].equals("api")) {
            return error(4, path, "method, " + method + ", not available for resource, " + path);
        }
        if (parts.length == 2) {
            return method.equals("POST") ? createUser(body) : error(4, "/", "method, " + method + ", not available for resource, /");
        }
        String user = parts[2];
        String address = path.substring(path.indexOf(user) + user.length());
        if (!state.path("config").path("whitelist").has(user)) {
            if (method.equals("GET") && address.equals("/config")) {
                return publicConfig();
            }
            return error(1, address.isEmpty() ? "/" : address, "unauthorized user");
        }
        JsonNode request;
        try {
            request = body.isEmpty() ? mapper.createObjectNode() : mapper.readTree(body);
        } catch (IOException e) {
            return error(2, address, "body contains invalid json");
        }
        if (method.equals("POST") && address.equals("/firmware")) {
            return takeImage(request, address);
        }
        String[] segments = address.isEmpty() ? new String[0] : address.substring(1).split("/");
        switch (method) {
            case "GET":
                return read(segments, address);
            case "PUT":
                return write(segments, address, request);
            case "POST":
                return create(segments, address, request);
            case "DELETE":
                return delete(segments, address);
            default:
                return error(4, address, "method, " + method + ", not available for resource, " + address);
        }
    }

    private JsonNode createUser(String body) {
        JsonNode request;
        try {
            request = mapper.readTree(body);
        } catch (IOException e) {
            return error(2, "", "body contains invalid json");
        }
        if (request == null || !request.hasNonNull("devicetype")) {
            return error(5, "/", "invalid/missing parameters in body");
        }
        if (System.currentTimeMillis() - linkButtonPressedAt > LINK_BUTTON_WINDOW_MS) {
            return error(101, "", "link button not pressed");
        }
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder user = new StringBuilder();
        for (byte b : bytes) {
            user.append(String.format("%02x", b));
        }
        ObjectNode entry = ((ObjectNode) state.path("config").path("whitelist")).putObject(user.toString());
        // A "generateclientkey" in the request is ignored and the reply holds only the username,
        // unlike the Hue bridge, which also returns a client key when asked.
        entry.put("name", request.get("devicetype").asText());
        entry.put("create date", now("UTC"));
        ArrayNode reply = mapper.createArrayNode();
        reply.addObject().putObject("success").put("username", user.toString());
        return reply;
    }

    private JsonNode read(String[] segments, String address) {
        if (segments.length == 0) {
            ObjectNode all = mapper.createObjectNode();
            all.set("config", config());
            for (String resource : RESOURCES) {
                all.set(resource, readList(resource));
            }
            return all;
        }
        if (segments[0].equals("config")) {
            return config();
        }
        if (segments[0].equals("capabilities")) {
            return capabilities();
        }
        if (!isResource(segments[0])) {
            return error(3, address, "resource, " + address + ", not available");
        }
        if (segments.length == 1) {
            return readList(segments[0]);
        }
        if (segments.length == 2 && segments[1].equals("new") && isSearchable(segments[0])) {
            return newDevices(segments[0]);
        }
        // A read of group 0 finds it only if the stored data holds one, whereas the Hue bridge
        // always answers group 0 with all of its lights.
        JsonNode item = state.path(segments[0]).get(segments[1]);
        if (item == null) {
            return error(3, address, "resource, " + address + ", not available");
        }
        if (segments[0].equals("scenes")) {
            return withVersion(item);
        }
        return segments[0].equals("groups") ? withGroupState(item) : item;
    }

    /** A scene with its "version": 2 when the bridge keeps its light states, 1 when not. */
    private JsonNode withVersion(JsonNode scene) {
        ObjectNode copy = scene.deepCopy();
        copy.put("version", scene.has("lightstates") ? 2 : 1);
        return copy;
    }

    /** The light states the lights have now, as a scene keeps them. */
    private ObjectNode currentStates(JsonNode lightIds) {
        ObjectNode lightStates = mapper.createObjectNode();
        for (JsonNode lightId : lightIds) {
            JsonNode lightState = state.path("lights").path(lightId.asText()).path("state");
            ObjectNode stored = lightStates.putObject(lightId.asText());
            stored.set("on", lightState.path("on"));
            if (lightState.has("bri")) {
                stored.set("bri", lightState.get("bri"));
            }
            String colorMode = lightState.path("colormode").asText("");
            if (colorMode.equals("hs")) {
                stored.set("hue", lightState.get("hue"));
                stored.set("sat", lightState.get("sat"));
            } else if (!colorMode.isEmpty() && lightState.has(colorMode)) {
                stored.set(colorMode, lightState.get(colorMode));
            }
        }
        return lightStates;
    }

    private JsonNode readList(String resource) {
        ObjectNode list = mapper.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> items = state.path(resource).fields();
        while (items.hasNext()) {
            Map.Entry<String, JsonNode> item = items.next();
            JsonNode value = item.getValue();
            if (resource.equals("groups")) {
                value = withGroupState(value);
            } else if (resource.equals("scenes")) {
                value = ((ObjectNode) withVersion(value)).without("lightstates");
            }
            list.set(item.getKey(), value);
        }
        return list;
    }

    /** A group with its "state" computed from its lights. */
    private JsonNode withGroupState(JsonNode group) {
        boolean any = false;
        boolean all = group.path("lights").size() > 0;
        for (JsonNode lightId : group.path("lights")) {
            boolean on = state.path("lights").path(lightId.asText()).path("state").path("on").asBoolean();
            any |= on;
            all &= on;
        }
        ObjectNode copy = group.deepCopy();
        copy.putObject("state").put("any_on", any).put("all_on", all);
        return copy;
    }

    private ObjectNode config() {
        advanceSoftwareUpdate();
        ObjectNode config = state.path("config").deepCopy();
        config.put("UTC", now("UTC"));
        config.put("localtime", now(config.path("timezone").asText("UTC")));
        config.put("linkbutton", System.currentTimeMillis() - linkButtonPressedAt <= LINK_BUTTON_WINDOW_MS);
        return config;
    }

    /**
     * Starts installing the updates that are ready: the system (and the bridge, when its own
     * update is among them) goes to "installing". Nothing ready: an invalid value.
     */
    private JsonNode install(ObjectNode swupdate2, JsonNode value, String address) {
        String updateState = swupdate2.path("state").asText();
        if (!value.asBoolean() || !(updateState.equals("anyreadytoinstall") || updateState.equals("allreadytoinstall"))) {
            return error(7, address, "invalid value, " + value + ", for parameter, install");
        }
        swupdate2.put("state", "installing");
        ObjectNode bridge = (ObjectNode) swupdate2.get("bridge");
        if (bridge != null && bridge.path("state").asText().equals("readytoinstall")) {
            bridge.put("state", "installing");
        }
        swupdate2.put("lastchange", now("UTC"));
        installReadsLeft = 1;
        return success(address, value);
    }

    /**
     * The software update moves on as the config is read, as the bridge's does while it works: a
     * check for updates ends (the stand-in has no source of new updates), and an install ends,
     * after one more read that still shows it, with no update left.
     */
    private void advanceSoftwareUpdate() {
        ObjectNode swupdate2 = (ObjectNode) state.path("config").get("swupdate2");
        if (swupdate2 == null) {
            return;
        }
        if (swupdate2.path("checkforupdate").asBoolean()) {
            swupdate2.put("checkforupdate", false);
        }
        if (swupdate2.path("state").asText().equals("installing") && installReadsLeft-- <= 0) {
            swupdate2.put("state", "noupdates");
            swupdate2.put("lastchange", now("UTC"));
            ObjectNode bridge = (ObjectNode) swupdate2.get("bridge");
            if (bridge != null && bridge.path("state").asText().equals("installing")) {
                bridge.put("state", "noupdates");
                bridge.put("lastinstall", now("UTC"));
            }
        }
    }

    /** Takes a firmware image (FirmwareServiceStandIn's form) for this model and restarts on it. */
    private JsonNode takeImage(JsonNode request, String address) {
        Map<String, String> image = new HashMap<String, String>();
        try {
            for (String line : new String(Base64.getDecoder().decode(request.path("image").asText()), StandardCharsets.UTF_8).split("\n")) {
                int cut = line.indexOf('=');
                if (cut > 0) {
                    image.put(line.substring(0, cut), line.substring(cut + 1));
                }
            }
        } catch (IllegalArgumentException e) {
            image.clear();
        }
        if (!state.path("config").path("modelid").asText().equals(image.get("modelid")) || !image.containsKey("swversion")) {
            return error(7, address + "/image", "invalid value, image, for parameter, image");
        }
        restartVersion = image.get("swversion");
        restartRequestsLeft = 1;
        return success(address, mapper.getNodeFactory().textNode(restartVersion));
    }

    /** Whether a request finds the bridge restarting; the last one it misses brings it back on the new version. */
    private synchronized boolean restarting() {
        if (restartRequestsLeft == 0) {
            return false;
        }
        if (--restartRequestsLeft == 0) {
            ((ObjectNode) state.get("config")).put("swversion", restartVersion);
        }
        return true;
    }

    private JsonNode publicConfig() {
        ObjectNode config = mapper.createObjectNode();
        for (String field : new String[] {"name", "datastoreversion", "swversion", "apiversion", "mac", "bridgeid", "factorynew", "modelid"}) {
            if (state.path("config").has(field)) {
                config.set(field, state.path("config").get(field));
            }
        }
        return config;
    }

    private JsonNode capabilities() {
        ObjectNode capabilities = mapper.createObjectNode();
        int[] totals = {63, 64, 200, 250, 100, 250, 64};
        for (int i = 0; i < RESOURCES.length; i++) {
            capabilities.putObject(RESOURCES[i]).put("available", totals[i] - state.path(RESOURCES[i]).size()).put("total", totals[i]);
        }
        ObjectNode sensors = (ObjectNode) capabilities.get("sensors");
        for (String family : new String[] {"clip", "zll", "zgp"}) {
            int used = 0;
            for (JsonNode sensor : state.path("sensors")) {
                used += sensor.path("type").asText().toLowerCase(Locale.ROOT).startsWith(family) ? 1 : 0;
            }
            int total = family.equals("clip") ? 250 : 64;
            sensors.putObject(family).put("available", total - used).put("total", total);
        }
        ArrayNode timeZones = capabilities.putObject("timezones").putArray("values");
        for (String zone : new TreeSet<>(Arrays.asList(TimeZone.getAvailableIDs()))) {
            timeZones.add(zone);
        }
        return capabilities;
    }

    private JsonNode write(String[] segments, String address, JsonNode request) {
        if (segments.length == 1 && segments[0].equals("config")) {
            return merge((ObjectNode) state.get("config"), request, "/config");
        }
        if (segments.length == 3 && segments[0].equals("groups") && segments[1].equals("0") && segments[2].equals("action")) {
            // Group 0 is all the bridge's lights; it stands in no list.
            ObjectNode allLights = mapper.createObjectNode();
            allLights.putObject("action");
            return setGroupAction("0", allLights, request, address);
        }
        if (segments.length < 2 || !isResource(segments[0]) || !state.path(segments[0]).has(segments[1])) {
            return error(3, address, "resource, " + address + ", not available");
        }
        ObjectNode item = (ObjectNode) state.path(segments[0]).get(segments[1]);
        if (segments[0].equals("scenes") && segments.length == 2) {
            return writeScene(item, request, address);
        }
        if (segments[0].equals("scenes") && segments.length == 4 && segments[2].equals("lightstates")) {
            if (!item.path("lightstates").has(segments[3])) {
                return error(3, address, "resource, " + address + ", not available");
            }
            return merge((ObjectNode) item.get("lightstates").get(segments[3]), request, address);
        }
        if (segments.length == 2) {
            JsonNode refused = refuseEntertainmentLights(item.path("type").asText(), request, address);
            if (refused != null) {
                return refused;
            }
            ObjectNode fields = request.deepCopy();
            JsonNode locations = fields.remove("locations");
            JsonNode command = segments[0].equals("schedules") ? fields.remove("command") : null;
            ArrayNode reply = (ArrayNode) merge(item, fields, address);
            if (locations != null && item.has("locations")) {
                // An area's locations are given whole: lights left out lose theirs.
                item.set("locations", locations);
                reply.addObject().putObject("success").set(address + "/locations", locations);
            }
            if (command != null) {
                // A schedule's command is given whole.
                item.set("command", command);
                reply.addObject().putObject("success").set(address + "/command", command);
            }
            if (segments[0].equals("schedules") && request.has("status")) {
                startIfTimer(item);
            }
            if (segments[0].equals("groups") && request.has("lights")) {
                keepLightsInOneRoom(segments[1]);
            }
            return reply;
        }
        if (segments[0].equals("lights") && segments[2].equals("state")) {
            return setLightState(segments[1], request, address);
        }
        if (segments[0].equals("groups") && segments[2].equals("action")) {
            return setGroupAction(segments[1], item, request, address);
        }
        if (segments[0].equals("sensors") && segments[2].equals("state")) {
            JsonNode reply = merge((ObjectNode) item.get("state"), request, address);
            ((ObjectNode) item.get("state")).put("lastupdated", now("UTC"));
            runRules(segments[1], request);
            return reply;
        }
        if (segments[0].equals("sensors") && (segments[2].equals("config") || segments[2].equals("state"))) {
            return merge((ObjectNode) item.get(segments[2]), request, address);
        }
        if (segments[0].equals("lights") && segments[2].equals("config")) {
            return setLightConfig((ObjectNode) item.get("config"), request, address);
        }
        return error(3, address, "resource, " + address + ", not available");
    }

    /**
     * A sensor's state changed: the enabled rules that watch it run, as the bridge runs them when
     * all their conditions hold and one of them is on what changed ("eq", "gt", "lt" on a sensor's
     * state; "dx": that attribute changed now). Their actions are carried out like requests, so a
     * sensor they set runs its own rules in turn (a few levels deep at most).
     */
    private void runRules(String sensorId, JsonNode changed) {
        if (ruleDepth >= 5) {
            return;
        }
        ruleDepth++;
        try {
            for (String ruleId : iterableKeys(state.path("rules"))) {
                JsonNode rule = state.path("rules").path(ruleId);
                if (rule.path("status").asText("enabled").equals("enabled") && holds(rule.path("conditions"), sensorId, changed)) {
                    for (JsonNode action : rule.path("actions")) {
                        String address = action.path("address").asText();
                        write(address.substring(1).split("/"), address, action.path("body"));
                    }
                }
            }
        } finally {
            ruleDepth--;
        }
    }

    private boolean holds(JsonNode conditions, String sensorId, JsonNode changed) {
        boolean triggered = false;
        for (JsonNode condition : conditions) {
            String[] address = condition.path("address").asText().split("/");
            // Only conditions on a sensor's state are understood; a condition on another address,
            // such as /config/localtime, makes the rule never run here, though the Hue bridge
            // accepts those.
            if (address.length != 5 || !address[1].equals("sensors") || !address[3].equals("state")) {
                return false;
            }
            JsonNode value = state.path("sensors").path(address[2]).path("state").path(address[4]);
            boolean changedNow = address[2].equals(sensorId) && (changed.has(address[4]) || address[4].equals("lastupdated"));
            String expected = condition.path("value").asText();
            // Only eq, gt, lt and dx are handled; any other operator, such as ddx, stable or in,
            // makes the condition fail in this stub, unlike the Hue bridge, which supports them.
            switch (condition.path("operator").asText()) {
                case "eq":
                    if (!value.asText().equals(expected)) {
                        return false;
                    }
                    break;
                case "gt":
                    if (!(value.asDouble() > Double.parseDouble(expected))) {
                        return false;
                    }
                    break;
                case "lt":
                    if (!(value.asDouble() < Double.parseDouble(expected))) {
                        return false;
                    }
                    break;
                case "dx":
                    if (!changedNow) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            triggered |= changedNow;
        }
        return triggered;
    }

    /**
     * A scene takes a new name or lights as given; "storelightstate" keeps the lights' current
     * states as the scene's.
     */
    private JsonNode writeScene(ObjectNode scene, JsonNode request, String address) {
        ArrayNode reply = mapper.createArrayNode();
        Iterator<Map.Entry<String, JsonNode>> fields = request.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            String fieldAddress = address + "/" + field.getKey();
            if (field.getKey().equals("storelightstate")) {
                if (field.getValue().asBoolean()) {
                    scene.set("lightstates", currentStates(scene.path("lights")));
                }
            } else if (field.getKey().equals("lights")) {
                scene.set("lights", field.getValue());
                ObjectNode lightStates = currentStates(field.getValue());
                for (JsonNode lightId : field.getValue()) {
                    if (scene.path("lightstates").has(lightId.asText())) {
                        lightStates.set(lightId.asText(), scene.get("lightstates").get(lightId.asText()));
                    }
                }
                scene.set("lightstates", lightStates);
            } else if (!scene.has(field.getKey())) {
                reply.add(error(6, fieldAddress, "parameter, " + field.getKey() + ", not available").get(0));
                continue;
            } else {
                scene.set(field.getKey(), field.getValue());
            }
            reply.addObject().putObject("success").set(fieldAddress, field.getValue());
        }
        return reply;
    }

    /**
     * A light's config; its startup takes a mode and, for "custom", the custom settings whole, and
     * is configured at once. A light without a startup cannot be given one.
     */
    private JsonNode setLightConfig(ObjectNode config, JsonNode request, String address) {
        ObjectNode fields = request.deepCopy();
        JsonNode startup = fields.remove("startup");
        ArrayNode reply = (ArrayNode) merge(config, fields, address);
        if (startup != null) {
            if (!config.has("startup")) {
                reply.add(error(6, address + "/startup", "parameter, startup, not available").get(0));
            } else {
                ObjectNode stored = config.putObject("startup");
                stored.set("mode", startup.path("mode"));
                stored.put("configured", true);
                if (startup.has("customsettings")) {
                    stored.set("customsettings", startup.get("customsettings"));
                }
                reply.addObject().putObject("success").set(address + "/startup", startup);
            }
        }
        return reply;
    }

    /** Sets the fields given on an object, each only if it exists there already. */
    private JsonNode merge(ObjectNode target, JsonNode request, String address) {
        ArrayNode reply = mapper.createArrayNode();
        Iterator<Map.Entry<String, JsonNode>> fields = request.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            String fieldAddress = address + "/" + field.getKey();
            if (field.getKey().equals("linkbutton") && address.equals("/config") && field.getValue().asBoolean()) {
                pressLinkButton();
                reply.addObject().putObject("success").set(fieldAddress, field.getValue());
            } else if (field.getKey().equals("install") && address.equals("/config/swupdate2")) {
                reply.add(install(target, field.getValue(), fieldAddress).get(0));
            } else if (!target.has(field.getKey())) {
                reply.add(error(6, fieldAddress, "parameter, " + field.getKey() + ", not available").get(0));
            } else if (target.get(field.getKey()).isObject() && field.getValue().isObject()) {
                reply.addAll((ArrayNode) merge((ObjectNode) target.get(field.getKey()), field.getValue(), fieldAddress));
            } else {
                target.set(field.getKey(), field.getValue());
                reply.addObject().putObject("success").set(fieldAddress, field.getValue());
            }
        }
        return reply;
    }

    /**
     * Applies a state change to a light as the bridge does: colour fields only on lights that
     * have them, nothing but "on" while the light is off, colormode following the last colour set.
     */
    private JsonNode setLightState(String lightId, JsonNode request, String address) {
        ObjectNode lightState = (ObjectNode) state.path("lights").path(lightId).path("state");
        boolean turnsOn = request.path("on").asBoolean(lightState.path("on").asBoolean());
        ArrayNode reply = mapper.createArrayNode();
        Iterator<Map.Entry<String, JsonNode>> fields = request.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            String key = field.getKey();
            String fieldAddress = address + "/" + key;
            // transitiontime is acknowledged but not stored, and the new values apply at once,
            // unlike the Hue bridge, which moves to them over that many tenths of a second.
            if (key.equals("transitiontime")) {
                reply.addObject().putObject("success").set(fieldAddress, field.getValue());
            } else if (!lightState.has(key)) {
                // Increments such as bri_inc or ct_inc are not fields of the state, so they get
                // error 6 here, whereas the Hue bridge applies them.
                reply.add(error(6, fieldAddress, "parameter, " + key + ", not available").get(0));
            } else if (!key.equals("on") && !key.equals("alert") && !turnsOn) {
                reply.add(error(201, fieldAddress, "parameter, " + key + ", is not modifiable. Device is set to off.").get(0));
            } else {
                // Values are stored as sent, with no type or range check, unlike the Hue bridge,
                // which refuses an invalid value with error 7.
                lightState.set(key, field.getValue());
                if (key.equals("xy") || key.equals("ct")) {
                    lightState.put("colormode", key);
                } else if (key.equals("hue") || key.equals("sat")) {
                    lightState.put("colormode", "hs");
                }
                reply.addObject().putObject("success").set(fieldAddress, field.getValue());
            }
        }
        return reply;
    }

    /** A group action goes to each light of the group (group 0: all lights); "scene" recalls. */
    private JsonNode setGroupAction(String groupId, ObjectNode group, JsonNode request, String address) {
        ArrayNode reply = mapper.createArrayNode();
        if (request.has("scene")) {
            JsonNode scene = state.path("scenes").get(request.get("scene").asText());
            if (scene == null) {
                return error(7, address + "/scene", "invalid value, " + request.get("scene").asText() + ", for parameter, scene");
            }
            Iterator<Map.Entry<String, JsonNode>> lightStates = scene.path("lightstates").fields();
            while (lightStates.hasNext()) {
                Map.Entry<String, JsonNode> lightState = lightStates.next();
                setLightState(lightState.getKey(), lightState.getValue(), "/lights/" + lightState.getKey() + "/state");
            }
            reply.addObject().putObject("success").set(address + "/scene", request.get("scene"));
            return reply;
        }
        JsonNode lightIds = groupId.equals("0") ? mapper.valueToTree(iterableKeys(state.path("lights"))) : group.path("lights");
        for (JsonNode lightId : lightIds) {
            ObjectNode lightRequest = mapper.createObjectNode();
            Iterator<Map.Entry<String, JsonNode>> fields = request.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                if (state.path("lights").path(lightId.asText()).path("state").has(field.getKey())) {
                    lightRequest.set(field.getKey(), field.getValue());
                }
            }
            setLightState(lightId.asText(), lightRequest, "/lights/" + lightId.asText() + "/state");
        }
        ObjectNode action = (ObjectNode) group.path("action");
        Iterator<Map.Entry<String, JsonNode>> fields = request.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            if (group.has("action")) {
                action.set(field.getKey(), field.getValue());
            }
            reply.addObject().putObject("success").set(address + "/" + field.getKey(), field.getValue());
        }
        return reply;
    }

    private static java.util.List<String> iterableKeys(JsonNode object) {
        java.util.List<String> keys = new java.util.ArrayList<String>();
        object.fieldNames().forEachRemaining(keys::add);
        return keys;
    }

    private JsonNode create(String[] segments, String address, JsonNode request) {
        if (segments.length == 1 && isSearchable(segments[0]) && !request.has("name")) {
            return search(segments[0], request, address);
        }
        if (segments.length != 1 || !isResource(segments[0]) || segments[0].equals("lights")) {
            return error(4, address, "method, POST, not available for resource, " + address);
        }
        if (!request.hasNonNull("name") && !segments[0].equals("scenes")) {
            return error(5, address, "invalid/missing parameters in body");
        }
        JsonNode refused = refuseEntertainmentLights(request.path("type").asText(), request, address);
        if (refused != null) {
            return refused;
        }
        ObjectNode list = (ObjectNode) state.path(segments[0]);
        // Every new item, scenes included, gets the lowest free number as its id, whereas the Hue
        // bridge gives a new scene a generated string id.
        int next = 1;
        while (list.has(Integer.toString(next))) {
            next++;
        }
        ObjectNode item = request.deepCopy();
        if (segments[0].equals("groups") && !item.has("action")) {
            item.putObject("action").put("on", false);
        }
        if (item.path("type").asText().equals("Entertainment")) {
            // The bridge streams to an area through a proxy light it picks: the first one.
            ObjectNode stream = item.putObject("stream");
            stream.put("proxymode", "auto").put("proxynode", "/lights/" + item.path("lights").path(0).asText())
                    .put("active", false).putNull("owner");
        }
        if (segments[0].equals("scenes")) {
            if (item.path("type").asText().equals("GroupScene")) {
                JsonNode group = state.path("groups").get(item.path("group").asText());
                if (group == null) {
                    return error(7, address + "/group", "invalid value, " + item.path("group").asText() + ", for parameter, group");
                }
                item.set("lights", group.path("lights").deepCopy());
            }
            if (item.path("lights").size() == 0) {
                return error(5, address, "invalid/missing parameters in body");
            }
            if (!item.has("lightstates")) {
                item.set("lightstates", currentStates(item.path("lights")));
            }
            item.put("locked", false);
        }
        list.set(Integer.toString(next), item);
        if (segments[0].equals("schedules")) {
            startIfTimer(item);
        }
        if (segments[0].equals("groups")) {
            keepLightsInOneRoom(Integer.toString(next));
        }
        ArrayNode reply = mapper.createArrayNode();
        reply.addObject().putObject("success").put("id", Integer.toString(next));
        return reply;
    }

    private static boolean isSearchable(String resource) {
        return resource.equals("lights") || resource.equals("sensors");
    }

    /**
     * A search for new lights or sensors finds the ones the stand-in holds back ("heldback" in its
     * data; lights only those with the serial numbers given as "deviceid", when given): they join
     * the resource list at once, and /new lists them, its scan still "active" at the first read.
     */
    private JsonNode search(String resource, JsonNode request, String address) {
        java.util.Set<String> serials = new java.util.HashSet<String>();
        request.path("deviceid").forEach(serial -> serials.add(serial.asText().toUpperCase(Locale.ROOT)));
        ObjectNode found = mapper.createObjectNode();
        ArrayNode heldBack = (ArrayNode) state.path("heldback").path(resource);
        ArrayNode kept = mapper.createArrayNode();
        for (JsonNode device : heldBack) {
            if (!serials.isEmpty() && !serials.contains(device.path("serial").asText())) {
                kept.add(device);
            } else {
                ObjectNode list = (ObjectNode) state.path(resource);
                int next = 1;
                while (list.has(Integer.toString(next))) {
                    next++;
                }
                list.set(Integer.toString(next), device.get("device"));
                found.putObject(Integer.toString(next)).set("name", device.path("device").path("name"));
            }
        }
        ((ObjectNode) state.get("heldback")).set(resource, kept);
        scans.put(resource, found);
        // The scan counts as "active" for one /new read only, and the devices are in the list at
        // once, rather than appearing over the Hue bridge's search of about 40 seconds.
        scanReadsLeft.put(resource, 1);
        return success(address, mapper.getNodeFactory().textNode("Searching for new devices"));
    }

    private JsonNode newDevices(String resource) {
        ObjectNode reply = scans.containsKey(resource) ? scans.get(resource).deepCopy() : mapper.createObjectNode();
        int readsLeft = scanReadsLeft.getOrDefault(resource, 0);
        scanReadsLeft.put(resource, readsLeft - 1);
        reply.put("lastscan", readsLeft > 0 ? "active" : scans.containsKey(resource) ? now("UTC") : "none");
        return reply;
    }

    /** An enabled timer ("PT..." or "R.../PT...") counts its time from now: its start time is set. */
    private void startIfTimer(ObjectNode schedule) {
        if (schedule.path("localtime").asText().matches("(R\\d*/)?PT.*") && schedule.path("status").asText("enabled").equals("enabled")) {
            schedule.put("starttime", now("UTC"));
        }
    }

        /** An entertainment area takes colour lights only; null when these lights are fine. */
    private JsonNode refuseEntertainmentLights(String type, JsonNode request, String address) {
        if (!type.equals("Entertainment")) {
            return null;
        }
        for (JsonNode light : request.path("lights")) {
            String lightType = state.path("lights").path(light.asText()).path("type").asText();
            if (!lightType.equals("Extended color light") && !lightType.equals("Color light")) {
                return error(7, address + "/lights", "invalid value, " + light.asText() + ", for parameter, lights");
            }
        }
        return null;
    }

    /** A light is in one room at most: a room that takes lights takes them out of the others. */
    private void keepLightsInOneRoom(String roomId) {
        JsonNode room = state.path("groups").path(roomId);
        if (!room.path("type").asText().equals("Room")) {
            return;
        }
        java.util.Set<String> taken = new java.util.HashSet<String>();
        room.path("lights").forEach(light -> taken.add(light.asText()));
        for (String groupId : iterableKeys(state.path("groups"))) {
            JsonNode other = state.path("groups").path(groupId);
            if (!groupId.equals(roomId) && other.path("type").asText().equals("Room")) {
                ArrayNode kept = mapper.createArrayNode();
                other.path("lights").forEach(light -> {
                    if (!taken.contains(light.asText())) {
                        kept.add(light);
                    }
                });
                ((ObjectNode) other).set("lights", kept);
            }
        }
    }

    private JsonNode delete(String[] segments, String address) {
        if (segments.length != 2 || !isResource(segments[0]) || !state.path(segments[0]).has(segments[1])) {
            return error(3, address, "resource, " + address + ", not available");
        }
        ((ObjectNode) state.get(segments[0])).remove(segments[1]);
        if (segments[0].equals("lights")) {
            for (JsonNode group : state.path("groups")) {
                ArrayNode members = (ArrayNode) group.path("lights");
                for (int i = members.size() - 1; i >= 0; i--) {
                    if (members.get(i).asText().equals(segments[1])) {
                        members.remove(i);
                    }
                }
            }
        }
        ArrayNode reply = mapper.createArrayNode();
        reply.addObject().put("success", address + " deleted");
        return reply;
    }

    private static boolean isResource(String name) {
        for (String resource : RESOURCES) {
            if (resource.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private ArrayNode success(String address, JsonNode value) {
        ArrayNode reply = mapper.createArrayNode();
        reply.addObject().putObject("success").set(address, value);
        return reply;
    }

    private ArrayNode error(int type, String address, String description) {
        ArrayNode reply = mapper.createArrayNode();
        reply.addObject().putObject("error").put("type", type).put("address", address).put("description", description);
        return reply;
    }

    private static String now(String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date());
    }
}
