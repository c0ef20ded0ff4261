// Stand-in for the Firebase Realtime Database's exception: thrown for invalid keys and for values that cannot be
// stored or converted, as the real client does.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DatabaseException(String message) {
        super(message);
    }
}
