// Stand-in for the Firebase Realtime Database, which can't be had here: a small working
// replacement that keeps one JSON tree in memory for the process, mapped with Gson.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JsonElement read(String[] segments) {
        JsonElement node = root;
        for (String segment : segments) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    synchronized void write(String[] segments, JsonElement value) {
        JsonObject parent = root;
        for (int i = 0; i < segments.length - 1; i++) {
            JsonElement child = parent.get(segments[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(segments[i], child);
            }
            parent = child.getAsJsonObject();
        }
        parent.add(segments[segments.length - 1], value);
    }
}
