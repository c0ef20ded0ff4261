// Stand-in for Firebase Authentication: the signed-in user is the device's first Google account
// (AccountManager, type "com.google"); with none, nobody is signed in.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() { return INSTANCE; }

    /** The user of the device's first Google account, or null when there is none. */
    public FirebaseUser getCurrentUser() {
        Context app = application();
        if (app == null) return null;
        Account[] accounts = AccountManager.get(app).getAccountsByType("com.google");
        return accounts.length == 0 ? null : new FirebaseUser(accounts[0].name);
    }

    // getInstance() takes no context, as with the real library: use the running application.
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
