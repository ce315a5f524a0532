/*
 * Stand-in for the Parse SDK's query: it reads the class's JSON file in the local store of the
 * Parse stand-in (see Parse) on a background thread and answers on the main thread.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParseQuery<T extends ParseObject> {

    private final String className;
    private int limit = 100;
    private String descendingKey;

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<T>(className);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void orderByDescending(String key) {
        descendingKey = key;
    }

    public void findInBackground(final FindCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                List<T> found = null;
                ParseException error = null;
                try {
                    found = find();
                } catch (ParseException e) {
                    error = e;
                } catch (Exception e) {
                    error = new ParseException("can't read the store of " + className, e);
                }
                final List<T> objects = found;
                final ParseException exception = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(objects, exception);
                    }
                });
            }
        }.start();
    }

    @SuppressWarnings("unchecked")
    private List<T> find() throws Exception {
        // Unlike the Parse SDK, which sends the limit and sort order with the query to the server,
        // this stub reads every stored object of the class and then sorts and trims them in
        // memory.
        List<T> objects = new ArrayList<T>();
        JSONArray array;
        synchronized (ParseObject.class) {
            File file = Parse.storeFile(className);
            array = ParseObject.readArray(file);
        }
        for (int i = 0; i < array.length(); i++) {
            objects.add((T) ParseObject.fromJson(className, array.getJSONObject(i)));
        }
        if (descendingKey != null) {
            Collections.sort(objects, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    Comparable<Object> first = sortValue(a);
                    Comparable<Object> second = sortValue(b);
                    if (first == null || second == null) {
                        return first == null ? (second == null ? 0 : 1) : -1;
                    }
                    return second.compareTo(first);
                }
            });
        }
        return objects.subList(0, Math.min(limit, objects.size()));
    }

    /** Numbers compare as numbers and createdAt as a date; a missing key gives null. */
    @SuppressWarnings("unchecked")
    private Comparable<Object> sortValue(ParseObject object) {
        Object value = object.get(descendingKey);
        if (value instanceof Number) {
            value = ((Number) value).doubleValue();
        } else if (value instanceof String && descendingKey.equals("createdAt")) {
            value = Instant.parse((String) value);
        }
        return (Comparable<Object>) value;
    }
}
