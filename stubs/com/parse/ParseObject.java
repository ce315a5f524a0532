/*
 * Stand-in for the Parse SDK's object: its fields live in the JSON file of its class in the local
 * store of the Parse stand-in (see Parse).
 */
package com.parse;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ParseObject {

    private final String className;
    private String objectId;
    private final Map<String, Object> data = new HashMap<String, Object>();

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Number getNumber(String key) {
        Object value = data.get(key);
        return value instanceof Number ? (Number) value : null;
    }

    Object get(String key) {
        return data.get(key);
    }

    /**
     * Writes this object's fields into the store at once: over the stored object with its id, or as
     * a new object with a new id and createdAt.
     */
    public void saveEventually() {
        synchronized (ParseObject.class) {
            try {
                File file = Parse.storeFile(className);
                JSONArray objects = file.exists() ? readArray(file) : new JSONArray();
                int index = objects.length();
                for (int i = 0; i < objects.length(); i++) {
                    if (objects.getJSONObject(i).optString("objectId").equals(objectId)) {
                        index = i;
                    }
                }
                if (index == objects.length()) {
                    objectId = UUID.randomUUID().toString().substring(0, 10);
                    // No updatedAt is written, unlike a real save, which sets it on every save.
                    data.put("createdAt", Instant.now().toString());
                }
                JSONObject json = new JSONObject(data);
                json.put("objectId", objectId);
                objects.put(index, json);
                Files.write(file.toPath(), objects.toString(2).getBytes(StandardCharsets.UTF_8));
            } catch (ParseException | IOException | JSONException e) {
                // A failed save is only logged and never retried, where the real saveEventually
                // keeps it queued until the server can be reached.
                Log.e("Parse", "save of " + className + " failed", e);
            }
        }
    }

    static JSONArray readArray(File file) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static ParseObject fromJson(String className, JSONObject json) throws JSONException {
        ParseObject object = new ParseObject(className);
        object.objectId = json.optString("objectId", null);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("objectId")) {
                object.data.put(key, json.get(key));
            }
        }
        return object;
    }
}
