/*
 * Turns each incoming Firebase Cloud Messaging payload into a system notification.
 * onMessageReceived reads string fields from the data map, downloads the large icon from the
 * "image" URL on the calling thread, and hands everything to sendNotification. sendNotification
 * packs the routing fields into extras for MainActivity and posts the notification with a "Mute"
 * action that broadcasts to NotificationReceiver. Title and text come only from the data map; the
 * notification block is just logged.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessageService";
    /**
     * Icon from the latest message, overwritten on every message and left null when the download
     * fails.
     */
    Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // Keys absent from the payload give null, which is passed on unchanged as a null extra or
        // builder value.
        String messageTitle = remoteMessage.getData().get("message");
        String messageBody = remoteMessage.getData().get("text");
        String imageUrl = remoteMessage.getData().get("image");
        String display = remoteMessage.getData().get("Display");
        String chat = remoteMessage.getData().get("Chat");
        String post = remoteMessage.getData().get("Post");
        String profile = remoteMessage.getData().get("Profile");
        String virus = remoteMessage.getData().get("Virus");
        String main = remoteMessage.getData().get("Main");
        String url = remoteMessage.getData().get("url");
        String video = remoteMessage.getData().get("video");
        String vid = remoteMessage.getData().get("vid");
        String uid = remoteMessage.getData().get("uid");
        String name = remoteMessage.getData().get("name");
        // Reads the same "image" key as imageUrl, so MainActivity gets the raw URL while the
        // notification gets the decoded bitmap.
        String imageglide = remoteMessage.getData().get("image");
        // Blocks until the download finishes or fails; a null result reaches setLargeIcon, so the
        // notification shows no large icon.
        bitmap = getBitmapfromUrl(imageUrl);
        String linkk = remoteMessage.getData().get("linkk");

        sendNotification(messageTitle, messageBody, bitmap, display, url, chat, main, post, profile, linkk, virus, video, vid, uid, name, imageglide);
    }

    /**
     * All parameters are Strings except bitmap, so the argument order must match the call in
     * onMessageReceived by hand; link carries the payload's "url" value and is stored under the
     * extra key "link".
     */
    private void sendNotification(String messageTitle, String messageBody, Bitmap bitmap, String display, String link, String chat, String main, String post, String profile, String linkk, String virus, String video, String vid, String uid, String name, String image) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, activities above it are closed and that instance
        // is brought to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Display", display);
        intent.putExtra("Profile", profile);
        intent.putExtra("Virus", virus);
        intent.putExtra("Chat", chat);
        intent.putExtra("Post", post);
        intent.putExtra("Main", main);
        intent.putExtra("link", link);
        intent.putExtra("linkk", linkk);
        intent.putExtra("video", video);
        intent.putExtra("vid", vid);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        intent.putExtra("uid", uid);
        // Request code 0 means each new message reuses the same slot: FLAG_UPDATE_CURRENT puts this
        // message's extras in it, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = "com.calvolix.skmittal.incredibleindia.test";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping "Mute" sends action "Y" to NotificationReceiver; sharing request code 0 with the
        // content intent is fine because broadcast and activity PendingIntents are kept apart.
        Intent broadcastIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
        broadcastIntent.setAction("Y");
        PendingIntent actionIntent = PendingIntent.getBroadcast(this,
                0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes at most its name and description,
            // so the lights and vibration set here apply only on the first creation; below Oreo
            // the builder's sound and vibration are used instead.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("ALEX SAMPLE");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setVibrationPattern(new long[]{0, 300});
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        notificationBuilder.setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.re)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{0, 300})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);
        notificationBuilder.addAction(R.drawable.add, "Mute", actionIntent);
        // The fixed ID makes each message replace the previous notification instead of stacking,
        // and setOnlyAlertOnce keeps a replacement silent while the old one is still shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());


    }

    /**
     * Returns null on any failure, including a null or malformed URL, an HTTP error or undecodable
     * data; the stream and connection are closed before returning.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            // A null or malformed string throws MalformedURLException here, which the catch below
            // turns into null.
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // An HTTP error status makes this throw IOException, which also ends in the catch.
            input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so null can come
            // from here without an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs after the return value is computed, closing the stream before
            // the connection in both the success and failure paths.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
