// Stand-in for the center server's database: tables of JSON rows, seeded from a data file.
package stubs.center;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final JSONObject tables;
    private final Map<Long, byte[]> fileData = new HashMap<>();
    private long nextId = 1;

    /** Reads the seed: a JSON file of tables, or a folder of them whose tables are joined. */
    Store(File seed) throws IOException {
        try {
            tables = new JSONObject();
            File[] files = seed.isDirectory() ? seed.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{seed};
            java.util.Arrays.sort(files);
            for (File file : files) {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (java.util.Iterator<String> it = part.keys(); it.hasNext(); ) {
                    String name = it.next();
                    Object value = part.get(name);
                    if (value instanceof JSONArray && tables.optJSONArray(name) != null) {
                        for (int i = 0; i < ((JSONArray) value).length(); i++) tables.getJSONArray(name).put(((JSONArray) value).get(i));
                    } else {
                        tables.put(name, value);
                    }
                }
            }
            for (java.util.Iterator<String> it = tables.keys(); it.hasNext(); ) {
                Object table = tables.get(it.next());
                if (!(table instanceof JSONArray)) continue;
                for (int i = 0; i < ((JSONArray) table).length(); i++) {
                    JSONObject row = ((JSONArray) table).optJSONObject(i);
                    if (row != null) nextId = Math.max(nextId, row.optLong("id") + 1);
                }
            }
            for (JSONObject file : table("files")) {
                String text = file.optString("text", null);
                fileData.put(file.getLong("id"), text != null ? text.getBytes(StandardCharsets.UTF_8)
                        : Base64.getDecoder().decode(file.optString("base64", "")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public synchronized long newId() {
        return nextId++;
    }

    /** The rows of a table, created empty when the seed has none. */
    public List<JSONObject> table(String name) {
        JSONArray array = tables.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            put(tables, name, array);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) rows.add(array.optJSONObject(i));
        return rows;
    }

    public JSONObject find(String table, long id) {
        for (JSONObject row : table(table)) {
            if (row.optLong("id") == id) return row;
        }
        return null;
    }

    /** Rows whose field equals the value (compared as text, so ids match whatever their JSON type). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.has(field) && String.valueOf(row.opt(field)).equals(String.valueOf(value))) rows.add(row);
        }
        return rows;
    }

    public JSONObject first(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it an id when it has none. */
    public JSONObject insert(String table, JSONObject row) {
        if (!row.has("id")) put(row, "id", newId());
        table(table);
        tables.optJSONArray(table).put(row);
        return row;
    }

    public void remove(String table, long id) {
        JSONArray array = tables.optJSONArray(table);
        for (int i = array == null ? -1 : array.length() - 1; i >= 0; i--) {
            if (array.optJSONObject(i).optLong("id") == id) array.remove(i);
        }
    }

    /** Keeps an uploaded file and returns its data id. */
    public long saveFile(String name, byte[] data) {
        JSONObject row = insert("files", new JSONObject());
        put(row, "name", name);
        put(row, "size", data.length);
        fileData.put(row.optLong("id"), data);
        return row.optLong("id");
    }

    public byte[] file(long id) {
        return fileData.get(id);
    }

    /** A file served by GET /file/<id>[.ext]. */
    byte[] fileBytes(String name) {
        try {
            int dot = name.indexOf('.');
            return file(Long.parseLong(dot < 0 ? name : name.substring(0, dot)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The school list that R.string.schoolurl fetches: every school's center is this server. */
    String schoolList(String address) {
        JSONArray list = new JSONArray();
        for (JSONObject school : table("schools")) {
            JSONObject item = new JSONObject();
            put(item, "name", school.optString("name"));
            put(item, "centerIp", address);
            put(item, "schoolId", school.optLong("id"));
            list.put(item);
        }
        return list.toString();
    }

    /** The update description that R.string.version_url fetches (read by utils/UpdatInfoParser). */
    String versionXml(String address) {
        JSONObject update = tables.optJSONObject("update");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update maxVersion=\"")
                .append(update.optString("maxVersion")).append("\" url=\"http://").append(address)
                .append("/file/").append(update.optLong("fileId")).append(".apk\">\n");
        JSONArray versions = update.optJSONArray("versions");
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.optJSONObject(i);
            xml.append("  <version code=\"").append(v.optInt("code")).append("\" name=\"").append(v.optString("name"))
                    .append("\" type=\"").append(v.optString("type")).append("\">\n");
            JSONArray contents = v.optJSONArray("contents");
            for (int j = 0; j < contents.length(); j++) {
                xml.append("    <content>").append(contents.optString(j)).append("</content>\n");
            }
            xml.append("  </version>\n");
        }
        return xml.append("</update>\n").toString();
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
