// Stand-in for the Firebase Realtime Database client: an in-process tree (see Tree) shared by every instance;
// the app's server in this project.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
