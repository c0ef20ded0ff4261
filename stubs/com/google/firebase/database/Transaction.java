// Stand-in for the Firebase Realtime Database's transaction types; a transaction runs at once against the in-process
// tree (see Tree.transact), so it never has to be retried.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private Result() {
        }
    }

    public static Result success(MutableData resultData) {
        return new Result();
    }
}
