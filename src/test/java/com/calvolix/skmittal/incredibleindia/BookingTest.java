/*
 * Drives the booking screens under Robolectric: a seeded package is picked from the drawer's
 * booking list, the customer form counts tourists and places the order, and the form's refusals
 * are checked. It also covers the tour enquiry written under package and the exit dialog that
 * leads to the sign-in screen. Each test first seeds what the screens read: the device account
 * through signedIn and the package through seedPackage. It then follows control from screen to
 * screen by opening the intent returned by next.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {

    @Test
    public void aPackageIsBookedForTheChosenNumberOfTourists() {
        // The account added here is what the form later shows as custid. It is also written as
        // userid and as username, which is the part before the @.
        signedIn();
        seedPackage();
        Intent intent = drawer(R.id.book);
        assertEquals(Booking.class.getName(), intent.getComponent().getClassName());
        // The list reads Agent_Packages, so seedPackage must run before this screen opens or row 0
        // would not exist.
        Booking booking = open(intent);
        RecyclerView list = booking.findViewById(R.id.blog_list);
        View row = row(list, 0);
        assertEquals("Golden Triangle", text(row, R.id.post_title));
        row.performClick();
        Intent details = next(booking);
        assertEquals(Customer_Details.class.getName(), details.getComponent().getClassName());
        // The package's database key "gt", not its title, is what the row passes on as blog_id.
        assertEquals("gt", details.getStringExtra("blog_id"));

        Customer_Details form = open(details);
        assertEquals("traveller@example.com", text(form, R.id.custid));
        // The order id is generated by the form, so it is read back here. The Packages_Push record
        // written under it on opening is then checked.
        String order = text(form, R.id.orderid);
        assertEquals("traveller@example.com", read("Packages_Push/" + order + "/userid").getValue());
        assertEquals("traveller", read("Packages_Push/" + order + "/username").getValue());
        // Three increments and one decrement leave 2 tourists. At the seeded amount of 2500 per
        // tourist, the total is 2 × 2500 = 5000.
        form.findViewById(R.id.inc).performClick();
        form.findViewById(R.id.inc).performClick();
        form.findViewById(R.id.inc).performClick();
        form.findViewById(R.id.dec).performClick();
        assertEquals("2", text(form, R.id.count));
        assertEquals("5000", text(form, R.id.custamt));

        ((EditText) form.findViewById(R.id.name)).setText("9876543210");
        // The phone number goes in the field with id name, whose hint is "Phone number", as the
        // next test asserts.
        form.findViewById(R.id.goo).performClick();
        idle();
        // Placing the order restarts Customer_Details itself, carrying the same order id, the
        // count, the total and pakageid P7 copied from the seeded pakage_id.
        Intent placed = next(form);
        assertEquals(Customer_Details.class.getName(), placed.getComponent().getClassName());
        assertEquals(order, placed.getStringExtra("orderid"));
        assertEquals("2", placed.getStringExtra("count"));
        assertEquals("5000", placed.getStringExtra("custamt"));
        assertEquals("P7", placed.getStringExtra("pakageid"));
        // Reopening with those extras keeps the same userid and orderId instead of starting a new
        // order.
        Customer_Details again = open(placed);
        assertEquals("traveller@example.com", again.userid);
        assertEquals(order, again.orderId);
    }

    @Test
    public void aBookingWithoutTouristsOrPhoneIsRefused() {
        signedIn();
        seedPackage();
        Customer_Details form = start(Customer_Details.class, "blog_id", "gt");
        // With no tourist added, the tourist check refuses first. After one increment, the empty
        // phone field is refused next, and no screen is started.
        form.findViewById(R.id.goo).performClick();
        idle();
        assertEquals("Please add atleast one tourist", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.inc).performClick();
        form.findViewById(R.id.goo).performClick();
        idle();
        assertEquals("Please add phone number", ShadowToast.getTextOfLatestToast());
        assertEquals("Phone number", ((EditText) form.findViewById(R.id.name)).getHint().toString());
        assertNull(next(form));
    }

    @Test
    public void tourEnquiryIsWrittenUnderPackageAndReturnsToTheFeed() {
        // No account is added here, so the enquiry path works without one.
        Intent intent = drawer(R.id.nav_full_screen);
        assertEquals(Tour.class.getName(), intent.getComponent().getClassName());
        Tour tour = open(intent);
        // An empty form is refused, and nothing appears under package.
        tour.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("Please enter a valid number and quantity", ShadowToast.getTextOfLatestToast());
        assertNull(read("package").getValue());
        ((EditText) tour.findViewById(R.id.t1)).setText("Asha");
        ((EditText) tour.findViewById(R.id.t2)).setText("9876543210");
        ((EditText) tour.findViewById(R.id.t3)).setText("asha@example.com");
        ((EditText) tour.findViewById(R.id.t4)).setText("3");
        ((EditText) tour.findViewById(R.id.t5)).setText("Jaipur");
        tour.findViewById(R.id.submit).performClick();
        idle();
        DataSnapshot enquiry = read("package").getChildren().iterator().next();
        assertEquals("Asha", enquiry.child("username").getValue());
        assertEquals("asha@example.com", enquiry.child("userid").getValue());
        // Number and quantity are stored as Long values, not as the typed strings.
        assertEquals(9876543210L, enquiry.child("number").getValue());
        assertEquals(3L, enquiry.child("quantity").getValue());
        assertEquals("Jaipur", enquiry.child("city").getValue());
        assertEquals("You will get respnose from agent within 24 hours", ShadowToast.getTextOfLatestToast());
        // After a successful enquiry the screen goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), next(tour).getComponent().getClassName());
    }

    @Test
    public void theExitDialogOpensTheSignInScreenWithTheDeviceAccount() {
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert1).performClick();
        Intent intent = next(main);
        assertEquals(LoginActivity2.class.getName(), intent.getComponent().getClassName());
        // Opened before any account exists, the sign-in screen shows the fallback text. The same
        // intent reopened after signedIn shows the account's name and email.
        LoginActivity2 nobody = open(intent);
        assertEquals("No account signed in", text(nobody, R.id.name));

        signedIn();
        LoginActivity2 login = open(intent);
        assertEquals("traveller", text(login, R.id.name));
        assertEquals("traveller@example.com", text(login, R.id.email));
    }

    private void signedIn() {
        // "com.google" is the account type; the account name is the email the screens show.
        shadowOf(AccountManager.get(context)).addAccount(new Account("traveller@example.com", "com.google"));
    }

    /**
     * Seeds one package under key gt. The Long amount 2500 drives the form's total, and pakage_id
     * P7 is what the placed order carries.
     */
    private static void seedPackage() {
        seed("Agent_Packages/gt/title", "Golden Triangle");
        seed("Agent_Packages/gt/desc", "Delhi, Agra, Jaipur");
        seed("Agent_Packages/gt/image", "content://pictures/gt");
        seed("Agent_Packages/gt/amount", 2500L);
        seed("Agent_Packages/gt/pakage_id", "P7");
    }
}
