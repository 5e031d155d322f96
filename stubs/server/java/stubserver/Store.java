/*
 * Stand-in server's data: tables of JSON rows kept in memory, seeded at start from a data file
 * (stubs/server/seed.json), plus the files uploaded to it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Store {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final JSONObject tables;
    /** stored files by id and by temp name */
    public final Map<String, ByteArrayOutputStream> files = new HashMap<>();

    public Store(JSONObject seed) {
        this.tables = seed;
    }

    /** Reads the seed file (the default one when path is null). */
    public static Store load(String path) throws IOException, JSONException {
        Path p = Paths.get(path == null ? System.getProperty("stub.seed", DEFAULT_SEED) : path);
        return new Store(new JSONObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
    }

    public JSONObject settings() {
        return tables.optJSONObject("server");
    }

    public JSONArray table(String name) {
        JSONArray t = tables.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                tables.put(name, t);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    public JSONObject find(String table, String key, String value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && value != null && value.equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    public JSONObject add(String table, JSONObject row) {
        table(table).put(row);
        return row;
    }

    public boolean remove(String table, String key, String value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && value.equals(row.optString(key))) {
                t.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A copy of a row without the keys named. */
    public static JSONObject without(JSONObject row, String... keys) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }

    /** Copies every key of from into to. */
    public static JSONObject merge(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.get(k));
        }
        return to;
    }
}
