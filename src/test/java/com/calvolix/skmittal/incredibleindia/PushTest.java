/*
 * Delivers data messages to MyFirebaseMessagingService and checks both the notification it posts
 * and the screen a tap leads to. push() builds a new service for each message and returns the
 * notification posted with id 0, so each call sees the latest push. tap() sends that
 * notification's content intent, expects MainActivity to be started, runs its setup with exit
 * refused, and returns whichever screen MainActivity started. The tests combine the two to check
 * the icon, the mute action and the routing for each extra key.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {

    @Test
    public void pushShowsNotificationAndTapOpensItsScreen() throws Exception {
        // A loopback server on a free port serves a generated 3x2 PNG. The large icon's 3x2 size
        // then shows that the notification used the downloaded picture.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] png = png(3, 2);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        Notification shown;
        try {
            shown = push("message", "New video", "text", "Watch it", "video", "T", "vid", "v1",
                    "image", "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png");
        } finally {
            // The server is stopped even when push() fails its assertion.
            server.stop(0);
        }
        assertEquals("New video", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Watch it", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(3, shown.getLargeIcon().getBitmap().getWidth());
        assertEquals(2, shown.getLargeIcon().getBitmap().getHeight());
        // The tap intent must be immutable.
        assertTrue(shown.contentIntent.isImmutable());

        registered(ME, "Me");
        Intent opened = tap(shown);
        assertEquals(Video2.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1", opened.getStringExtra("vid"));
    }

    @Test
    public void muteActionReachesTheReceiverAndClearsTheNotifications() throws Exception {
        Notification shown = push("message", "Hello", "text", "World");
        // Without an image key, no large icon is set.
        assertNull(shown.getLargeIcon());
        // The channel of the posted notification carries the vibration pattern 0, 300.
        assertArrayEquals(new long[]{0, 300}, notifications().getNotificationChannel(shown.getChannelId()).getVibrationPattern());
        Notification.Action mute = shown.actions[0];
        assertEquals("Mute", mute.title.toString());
        assertTrue(mute.actionIntent.isImmutable());

        // Sending the Mute action's intent must show a Muted toast and clear every notification.
        mute.actionIntent.send();
        idle();
        assertEquals("Muted", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void tapRoutesEachKeyToItsScreen() throws Exception {
        registered(ME, "Me");
        Intent display = tap(push("Display", "True"));
        assertEquals(DisplayImagesActivity.class.getName(), display.getComponent().getClassName());

        push("Chat", "T"); // left untapped: a tap on the newer push opens the newer one's screen
        Intent search = tap(push("url", "URL", "linkk", "https://example.org/page"));
        assertEquals(Searching.class.getName(), search.getComponent().getClassName());
        assertEquals("https://example.org/page", search.getStringExtra("linkk"));

        Intent post = tap(push("Post", "P", "name", "Ann", "image", "content://pictures/ann", "uid", "ann"));
        assertEquals(Usernotificatios.class.getName(), post.getComponent().getClassName());
        assertEquals("ann", post.getStringExtra("uid"));
        assertEquals("Ann", post.getStringExtra("name"));
        // Pushes that route to the inbox or to chat add back=yes, so that back later returns to
        // the feed.
        assertEquals("yes", post.getStringExtra("back"));

        Intent poster = tap(push("Post", "Post", "uid", "ann"));
        assertEquals(UserProfile2.class.getName(), poster.getComponent().getClassName());
        assertEquals("ann", poster.getStringExtra("uid"));

        Intent profile = tap(push("Profile", "P"));
        assertEquals(Usernotificatios.class.getName(), profile.getComponent().getClassName());
        assertEquals("yes", profile.getStringExtra("back"));

        Intent chat = tap(push("Chat", "T"));
        assertEquals(Chatting.class.getName(), chat.getComponent().getClassName());
        assertEquals("yes", chat.getStringExtra("back"));

        // A Post value other than P or Post routes nowhere, so tap returns null.
        assertNull(tap(push("Post", "other")));
    }

    /** Delivers a data message to the service, as the push service does, and returns what it posted. */
    private Notification push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Pairs are read as key and value. For example, ("Display", "True") gives Display=True,
        // and a trailing odd key is ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        idle();
        // The service posts under id 0, so every push replaces the previous one and this always
        // returns the newest.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertNotNull(shown);
        return shown;
    }

    /**
     * Taps the notification and returns the screen MainActivity routes to (null for none). Some routes call
     * System.exit(0) after starting their screen, which would end the test's JVM: exit is refused meanwhile.
     */
    private Intent tap(Notification shown) throws Exception {
        shown.contentIntent.send();
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every tap must go through MainActivity first, which then picks the screen.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent);
        exitRefused(main::setup);
        idle();
        return next(main.get());
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is all black, because a new TYPE_INT_RGB image starts at zero. It is encoded
        // to PNG bytes with only its size mattering.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
