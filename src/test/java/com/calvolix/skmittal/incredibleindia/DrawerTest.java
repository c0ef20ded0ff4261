/*
 * Drives MainActivity's top bar, navigation drawer, remove-ads item, back-button exit dialog and
 * offline check through Robolectric. Each test registers the user ME and then starts the activity.
 * Clicks and menu actions are judged by the intents they start, taken one at a time with next, and
 * by the dialogs and toasts that Robolectric's shadows record. idle runs queued work before
 * dialogs or payment results are read. The class config instruments the Razorpay package and swaps
 * in QuizResultTest.SeenCheckout, which lets the remove-ads test read the options the checkout was
 * given.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's top bar, drawer, ad removal and exit: each from the start. */
@Config(instrumentedPackages = "com.razorpay", shadows = QuizResultTest.SeenCheckout.class)
public class DrawerTest extends AppTest {

    @Test
    public void topBarShowsCountsAndOpensProfileChatsAndNotifications() {
        registered(ME, "Me");
        // The count value feeds the notification badge and count2 the message badge; a count2 of
        // zero leaves the message badge invisible.
        seed("User_Notification/me/count", 3L);
        seed("User_Notification/me/count2", 0L);
        MainActivity main = start(MainActivity.class);

        TextView noty = main.findViewById(R.id.notyText);
        assertEquals(View.VISIBLE, noty.getVisibility());
        // The badge text carries a leading space, so a count of 3 reads " 3".
        assertEquals(" 3", noty.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.messageText).getVisibility());

        main.findViewById(R.id.profile).performClick();
        // next consumes the started intent, so each later click is checked only against the intent
        // it produced itself.
        assertEquals(MyProfile.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.message).performClick();
        Intent chats = next(main);
        assertEquals(Chatting.class.getName(), chats.getComponent().getClassName());
        // Both chats and notifications get back=no when they are opened from the top bar.
        assertEquals("no", chats.getStringExtra("back"));
        main.findViewById(R.id.notification).performClick();
        Intent notes = next(main);
        assertEquals(Usernotificatios.class.getName(), notes.getComponent().getClassName());
        assertEquals("no", notes.getStringExtra("back"));
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);
        // open turns the drawer item's intent into a Class, so a wrong or unloadable target class
        // fails the test.
        assertEquals(Categories.class, open(main, R.id.nav_quiz));
        assertEquals(Tour.class, open(main, R.id.nav_full_screen));
        assertEquals(Main1Activity.class, open(main, R.id.about_india));
        assertEquals(andhra.class, open(main, R.id.state));
        assertEquals(Main3FragmetActivity.class, open(main, R.id.trip));
        assertEquals(Language.class, open(main, R.id.lan));
        assertEquals(Nearby.class, open(main, R.id.near));
        assertEquals(Constitution.class, open(main, R.id.con));
        assertEquals(Booking.class, open(main, R.id.book));
        assertEquals(MainActivity5Fragment.class, open(main, R.id.video));
        assertEquals(reach.class, open(main, R.id.nav_recycler_and_swipe_refresh));
        assertEquals(Chatting.class, open(main, R.id.idd));

        // Rate and about start no app screen: rate fires a VIEW intent and about a chooser, so
        // only the action is checked.
        nav(main).getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        nav(main).getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());
        // The feedback item opens a dialog rather than an activity; idle lets the dialog appear
        // before the latest one is read.
        nav(main).getMenu().performIdentifierAction(R.id.nav_bottom_navigation, 0);
        idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.exit).performClick();
        assertFalse(feedback.isShowing());
    }

    @Test
    public void removeAdsOpensCheckoutAndUnpaidKeepsTheAds() {
        registered(ME, "Me");
        // A stored amount of 49 reaches the checkout as "4900", the amount times 100.
        seed("Amount/amount", 49L);
        MainActivity main = start(MainActivity.class);
        nav(main).getMenu().performIdentifierAction(R.id.donate, 0);
        idle();
        assertEquals("4900", QuizResultTest.SeenCheckout.options.optString("amount"));
        // The failure toast shows the unpaid path ran, and neither ADS/me nor the ads preference
        // is written, so the ads stay.
        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(read("ADS/me").exists());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("ads", ""));
    }

    @Test
    public void backOpensTheExitDialog() {
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);

        // alert1 starts LoginActivity2 but leaves the dialog open, and alert3 then closes it.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.alert1).performClick();
        assertEquals(LoginActivity2.class.getName(), next(main).getComponent().getClassName());
        exit.findViewById(R.id.alert3).performClick();
        assertFalse(exit.isShowing());

        // Every back press shows a fresh exit dialog, which is why the latest dialog is fetched
        // again here.
        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.alert2).performClick();
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        assertFalse(exit.isShowing());

        // alert4 shows the atoast string and finishes the activity.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert4).performClick();
        assertEquals(main.getString(R.string.atoast), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutAConnectionTheOfflineDialogShows() {
        registered(ME, "Me");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity find no connection when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(MainActivity.class);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        // android.R.id.message is the standard message view of an alert dialog.
        assertTrue(((TextView) offline.findViewById(android.R.id.message)).getText().toString()
                .contains("internet connection"));
    }

    private static NavigationView nav(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    private static Class<?> open(MainActivity main, int item) {
        Intent intent = drawer(main, item);
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping ClassNotFoundException in AssertionError fails the test without adding a
            // throws clause to every caller.
            throw new AssertionError(e);
        }
    }
}
