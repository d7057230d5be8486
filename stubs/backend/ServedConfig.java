/*
 * Stand-in for the remote-config and experiment services (their servers can't be had here): what a fetch from them
 * answers, read from stubs/backend/data/remote_config.json. "{backend}" in a value stands for the backend setting
 * (system property ivory.backend), so the addresses it serves point at this machine. A true/false or number comes
 * back as Boolean or Long, a text as String, an object or list as its JSON text (as the services deliver them).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServedConfig {
    private ServedConfig() {}

    /** The remote-config service's values. */
    public static Map<String, Object> remoteConfig() { return section("remote_config"); }

    /** The experiment service's variants. */
    public static Map<String, Object> experiments() { return section("experiments"); }

    /** The text of a data file beside the backend's (another service's stand-in data), or null when there is none. */
    public static String dataFile(String name) {
        try {
            return Files.readString(BackendServer.dataDir().resolve(name));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    static Map<String, Object> section(String name) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            String backend = System.getProperty("ivory.backend", "http://127.0.0.1:8089/");
            String text = Files.readString(BackendServer.dataDir().resolve("remote_config.json")).replace("{backend}", backend);
            JsonObject section = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject(name);
            if (section != null) for (Map.Entry<String, JsonElement> e : section.entrySet()) out.put(e.getKey(), value(e.getValue()));
        } catch (java.io.IOException e) {
            // no data file: the service answers nothing, the app keeps its defaults
        }
        return out;
    }

    static Object value(JsonElement e) {
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsLong();
        return p.getAsString();
    }
}
