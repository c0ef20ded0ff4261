/*
 * Application subclass whose onCreate calls the base class and builds a local empty HashMap.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.Application;

import java.util.HashMap;

public class App extends Application {

    public void onCreate() {
        super.onCreate();
        HashMap<String, Object> firebaseDefaultMap;
        firebaseDefaultMap = new HashMap<>();
    }
}
