// Stand-in for the Firebase Realtime Database's on-disconnect writes. The in-process database never disconnects, so
// the write is never made; the Task is already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    OnDisconnect() {
    }

    public Task<Void> setValue(Object value) {
        return Tasks.forResult(null);
    }
}
