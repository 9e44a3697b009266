/*
 * Stand-in for the cloud firmware service (stubs/bridge), which cannot be reached here. It serves
 * on the bridge stand-in's HTTP server under /firmware and writes its address to the setting
 * "hue.firmware.url", where the SDK layer's SideloaderImpl looks for the service. Its images are
 * seeded from standin/firmware/firmware.json (model, flavour, version, mandatory or not):
 *   GET /firmware/updates?modelid=M&flavour=F&swversion=V lists the images for model M and
 *     flavour F ("" is production) whose version is above V, oldest first:
 *     [{"swversion", "mandatory", "url"}];
 *   GET /firmware/images/<key> answers the image: the text "firmware image", then the lines
 *     "modelid=M" and "swversion=V" (the bridge stand-in reads them when it takes the image);
 *     an image marked "withdrawn" is still listed, but its download is refused (410 Gone).
 * The bridge stand-in's seeded version is the newest production image listed for it; put it on
 * an older one ("config/swversion" in bridge.json, or BridgeStandIn.set) to be offered updates.
 */
package standin.firmware;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirmwareServiceStandIn {
    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode data;
    private final String address;

    public FirmwareServiceStandIn(HttpServer server) throws IOException {
        try (InputStream in = FirmwareServiceStandIn.class.getResourceAsStream("firmware.json")) {
            data = (ObjectNode) mapper.readTree(in);
        }
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/firmware";
        server.createContext("/firmware", this::handle);
        System.setProperty("hue.firmware.url", address);
    }

    /** Changes a stored value, such as "images/BSB002-1937045000/withdrawn". */
    public synchronized void set(String path, JsonNode value) {
        int cut = path.lastIndexOf('/');
        JsonNode parent = data;
        for (String segment : path.substring(0, cut).split("/")) {
            parent = parent.path(segment);
        }
        ((ObjectNode) parent).set(path.substring(cut + 1), value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] reply;
        synchronized (this) {
            if (path.equals("/firmware/updates")) {
                reply = mapper.writeValueAsBytes(list(query(exchange.getRequestURI().getRawQuery())));
            } else if (path.startsWith("/firmware/images/") && data.path("images").has(path.substring(17))) {
                JsonNode image = data.path("images").get(path.substring(17));
                status = image.path("withdrawn").asBoolean() ? 410 : 200;
                reply = status == 410 ? new byte[0] : ("firmware image\nmodelid=" + image.path("modelid").asText()
                        + "\nswversion=" + image.path("swversion").asText() + "\n").getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                reply = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private ArrayNode list(Map<String, String> query) {
        long current = Long.parseLong(query.getOrDefault("swversion", "0"));
        List<Map.Entry<String, JsonNode>> newer = new ArrayList<Map.Entry<String, JsonNode>>();
        data.path("images").fields().forEachRemaining(entry -> {
            JsonNode image = entry.getValue();
            if (image.path("modelid").asText().equals(query.get("modelid"))
                    && image.path("flavour").asText().equals(query.getOrDefault("flavour", ""))
                    && image.path("swversion").asLong() > current) {
                newer.add(entry);
            }
        });
        newer.sort(Comparator.comparingLong(entry -> entry.getValue().path("swversion").asLong()));
        ArrayNode list = mapper.createArrayNode();
        for (Map.Entry<String, JsonNode> entry : newer) {
            list.addObject().put("swversion", entry.getValue().path("swversion").asText())
                    .put("mandatory", entry.getValue().path("mandatory").asBoolean())
                    .put("url", address + "/images/" + entry.getKey());
        }
        return list;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int cut = pair.indexOf('=');
                query.put(URLDecoder.decode(cut < 0 ? pair : pair.substring(0, cut), StandardCharsets.UTF_8),
                        cut < 0 ? "" : URLDecoder.decode(pair.substring(cut + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
