// Stand-in for the Firebase Realtime Database's reference: a path in the in-process tree (see Tree).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, null, null, 0);
    }

    public DatabaseReference child(String pathString) {
        String sub = Tree.normalize(pathString);
        return new DatabaseReference(path.isEmpty() ? sub : sub.isEmpty() ? path : path + "/" + sub);
    }

    /** A child with a new time-ordered unique key; nothing is written. */
    public DatabaseReference push() {
        return child(Tree.pushId());
    }

    public Task<Void> setValue(Object value) {
        Tree.write(path, Mapper.toNode(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Runs the handler against the value here at once, writes its result and reports it on the main looper. */
    public void runTransaction(Transaction.Handler handler) {
        Tree.transact(path, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }
}
