package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement of the Realtime Database server (stubs/): one in-memory tree of String keys for the
 * whole process. Writes replace nodes, and every value listener on a path above or below a write
 * hears the new snapshot on the main thread.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The subtree at path (a Map, a leaf value or null). */
    @SuppressWarnings("unchecked")
    synchronized Object read(String path) {
        Object node = root;
        for (String key : DatabaseReference.keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Puts a copy of value at path, or removes the node when value is null; empty parents go too. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        List<String> keys = DatabaseReference.keys(path);
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < keys.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(keys.get(i));
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(keys.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        String last = keys.get(keys.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(keys.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, copy(value));
        }
        // Every listener on an overlapping path gets a snapshot after each write, even when its
        // data is unchanged, while the library raises onDataChange only when the data at that
        // location actually changes.
        for (Map.Entry<String, ValueEventListener> listener : new ArrayList<>(listeners)) {
            if (within(listener.getKey(), path) || within(path, listener.getKey())) {
                deliver(listener.getKey(), listener.getValue());
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        deliver(path, listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener && DatabaseReference.keys(entry.getKey()).equals(DatabaseReference.keys(path)));
    }

    void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(last(path), copy(read(path)));
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    private static boolean within(String path, String ancestor) {
        List<String> inner = DatabaseReference.keys(path), outer = DatabaseReference.keys(ancestor);
        return inner.size() >= outer.size() && inner.subList(0, outer.size()).equals(outer);
    }

    private static String last(String path) {
        List<String> keys = DatabaseReference.keys(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    /**
     * Only maps are rebuilt, so leaf values stay as written: an Integer is read back as an
     * Integer. The library hands numbers back as Long or Double instead.
     */
    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
