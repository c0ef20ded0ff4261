/*
 * Handles a broadcast whose action is "Y" by showing "Muted", unsubscribing from the "engage"
 * messaging topic and cancelling every notification this app is showing; broadcasts with any other
 * action are ignored.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Putting the literal first means an intent with no action simply fails the test instead
        // of throwing.
        if ("Y".equals(intent.getAction())) {
            Toast.makeText(context, "Muted", Toast.LENGTH_LONG).show();

            FirebaseMessaging.getInstance().unsubscribeFromTopic("engage");
            NotificationManager nMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();



        }
    }
}
