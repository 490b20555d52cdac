// Stand-in for the Firebase Realtime Database, which can't be had here: the in-memory tree
// never fails, so nothing makes one.
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
