// Stand-in for the Firebase Realtime Database's error type. Nothing fails in the in-process database, so none is
// ever made and ValueEventListener.onCancelled is never called.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
