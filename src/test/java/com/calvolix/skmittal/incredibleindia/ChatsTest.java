/*
 * Tests the chat screens: Chatting with its My Chats and New Users tabs, following users, personal
 * chats and the public room with picture posts. The tests also check back navigation. Each test
 * seeds users through user(), which writes a New_Users record whose time is either a Long
 * last-active value or the string "Chat". It then opens screens and checks rows or database paths.
 * list() finds a tab's RecyclerView among Chatting's fragments, and send() types, posts and idles,
 * so the writes are done before the next step. Several tests change Settings.Secure.ANDROID_ID or
 * start a second screen to see the same data from the other user's side.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The chats: the chats screen and its tabs, new users, personal chats and the public room. */
public class ChatsTest extends AppTest {

    @Test
    public void chatsOpenFromTheFeedWithTheirTabsAndResetTheChatCount() {
        registered(ME, "Me");
        // A chat count of 3 is seeded so that opening the chats can be seen resetting it to 0.
        seed("User_Notification/" + ME + "/count2", 3L);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.message).performClick();
        idle();
        Intent intent = next(main);
        assertEquals(Chatting.class.getName(), intent.getComponent().getClassName());
        Chatting chatting = open(intent);
        TabLayout tabs = chatting.findViewById(R.id.tab_layout_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("My Chats", tabs.getTabAt(0).getText().toString());
        assertEquals("New Users", tabs.getTabAt(1).getText().toString());
        assertEquals(0L, read("User_Notification/" + ME + "/count2").getValue());
    }

    @Test
    public void newUsersListTheMostRecentlyActiveFollowAndOpenAProfile() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        user("asha", "Asha", 3000L);
        Chatting chatting = start(Chatting.class, "back", "no");
        RecyclerView list = list(chatting, NewUsers.class);
        // Three rows: the registered user, ravi and asha. Asha, with the largest time of 3000, is
        // bound at the bottom, position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View top = row(list, 2);
        assertEquals("Asha", text(top, R.id.post_username));
        assertEquals(View.VISIBLE, top.findViewById(R.id.follow).getVisibility());

        // A follow writes both sides: a Followers entry under the followed user and a Following
        // entry, with the username, under the registered user.
        top.findViewById(R.id.follow).performClick();
        idle();
        assertEquals(ME, read("New_Users/asha/Followers/" + ME + "/uid").getValue());
        assertEquals("Asha", read("New_Users/" + ME + "/Following/asha/username").getValue());
        assertEquals("Started Following", ShadowToast.getTextOfLatestToast());

        // Row 1 is ravi. Tapping a row, rather than its follow button, opens UserProfile with that
        // user's uid and name.
        row(list, 1).performClick();
        idle();
        Intent profile = next(chatting);
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("ravi", profile.getStringExtra("uid"));
        assertEquals("Ravi", profile.getStringExtra("name"));
    }

    @Test
    public void aPersonalMessageShowsForBothUsersAndInBothChatLists() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        PersonalChat chat = start(PersonalChat.class, "uid", "ravi");
        assertEquals("Ravi", text(chat.findViewById(R.id.backkk), R.id.name));
        ((EditText) chat.findViewById(R.id.descfield)).setText("Hello Ravi");
        chat.findViewById(R.id.messagepost).performClick();
        idle();
        View mine = row(chat.findViewById(R.id.blog_list), 0);
        assertEquals("Hello Ravi", text(mine, R.id.post_text1));
        // Own messages appear in rl2 as post_text1, and rl1 is hidden. The other user's messages
        // use the reverse layout, as checked below.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl1).getVisibility());
        // A fresh Chatting screen shows the conversation in My Chats with the peer's name, the
        // last message and "just now" as its time.
        View listed = row(list(start(Chatting.class, "back", "no"), PersonalChatList.class), 0);
        assertEquals("Ravi", text(listed, R.id.post_username));
        assertEquals("Hello Ravi", text(listed, R.id.post_text));
        assertEquals("just now", text(listed, R.id.chat_time));

        // From here the screens are expected to act as ravi, so the same conversation is checked
        // from the receiving side.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ravi");
        View theirs = row(start(PersonalChat.class, "uid", ME).findViewById(R.id.blog_list), 0);
        assertEquals("Hello Ravi", text(theirs, R.id.post_text));
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.rl2).getVisibility());
        listed = row(list(start(Chatting.class, "back", "no"), PersonalChatList.class), 0);
        // On ravi's side, the list row names the sender, Me.
        assertEquals("Me", text(listed, R.id.post_username));
        assertEquals("Hello Ravi", text(listed, R.id.post_text));
        assertEquals("just now", text(listed, R.id.chat_time));
    }

    @Test
    public void thePublicRoomTakesMessagesAndPictures() throws Exception {
        registered(ME, "Me");
        Chatting chatting = start(Chatting.class, "back", "no");
        ((Toolbar) chatting.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.public_chat, 0);
        Chat room = open(next(chatting));
        ((EditText) room.findViewById(R.id.descfield)).setText("Hello all");
        room.findViewById(R.id.messagepost).performClick();
        idle();
        RecyclerView list = room.findViewById(R.id.blog_list);
        View mine = row(list, 0);
        assertEquals("Hello all", text(mine, R.id.post_text1));
        // An own text message shows in cardView1; card, used for others' messages, stays hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cardView1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.card).getVisibility());

        // The second post button opens PostActivity2, whose image view starts an
        // ACTION_GET_CONTENT picker.
        room.findViewById(R.id.messagepost2).performClick();
        PostActivity2 post = open(next(room));
        post.findViewById(R.id.image).performClick();
        Intent pick = next(post);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 8 × 8 PNG is written so the picked picture can be decoded; it is delivered as the
        // picker's result.
        File taj = File.createTempFile("taj", ".png");
        try (FileOutputStream out = new FileOutputStream(taj)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taj)));
        ((EditText) post.findViewById(R.id.desc)).setText("Taj Mahal");
        // Posting finishes PostActivity2 and adds a picture row at position 1, shown in carddd
        // with the caption.
        post.findViewById(R.id.post).performClick();
        idle();
        assertTrue(post.isFinishing());
        View picture = row(list, 1);
        assertEquals("Taj Mahal", text(picture, R.id.post_text2));
        assertEquals(View.VISIBLE, picture.findViewById(R.id.carddd).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.cardView1).getVisibility());

        // Tapping the picture opens BlogSingleActivity with the sender's name, the caption and the
        // image.
        picture.findViewById(R.id.post_image).performClick();
        BlogSingleActivity single = open(next(room));
        assertEquals("Me", text(single, R.id.singlepost_title));
        assertEquals("Taj Mahal", text(single, R.id.singlepost_text));
        ImageView shown = single.findViewById(R.id.singlepost_image);
        // The image loads asynchronously and only once the view is laid out. The loop polls up to
        // 100 times, 50 ms apart, until a drawable appears.
        layout(shown);
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void chatsOpenedFromAPushGoBackToTheFeedAndOthersJustClose() {
        // With back set to "yes", back goes to MainActivity. With "no", the screen just finishes
        // without starting anything.
        Chatting pushed = start(Chatting.class, "back", "yes");
        pushed.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(pushed).getComponent().getClassName());
        Chatting fromFeed = start(Chatting.class, "back", "no");
        fromFeed.onBackPressed();
        assertNull(next(fromFeed));
        assertTrue(fromFeed.isFinishing());
    }

    @Test
    public void usersInAChatComeFirstAndOnlyTheHundredMostRecentlyActiveAreListed() {
        registered(ME, "Me");
        // Users u000 to u099 get times 1000 to 1099. Together with the registered user there are
        // 101 entries, and 100 are listed.
        for (int i = 0; i < 100; i++) {
            user(String.format("u%03d", i), "User " + i, 1000L + i);
        }
        // A "Chat" time replaces u050's Long time, and u050 is expected in the last row, 99. User
        // 99, the latest Long time, is just above it.
        seed("New_Users/u050/time", "Chat");
        RecyclerView list = list(start(Chatting.class, "back", "no"), NewUsers.class);
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("User 50", text(row(list, 99), R.id.post_username));
        assertEquals("User 99", text(row(list, 98), R.id.post_username));
        // Only rows on screen have view holders, so the list is scrolled to the top before row 0
        // is read.
        list.scrollToPosition(0);
        idle();
        assertEquals("User 0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.post_username));
    }

    @Test
    public void followIsOfferedOnlyForOtherUsersNotYetFollowed() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        seed("New_Users/ravi/Followers/" + ME + "/uid", ME);
        user("asha", "Asha", 3000L);
        RecyclerView list = list(start(Chatting.class, "back", "no"), NewUsers.class);
        // Row 0 is the registered user's own entry and row 1 is ravi, already followed, so both
        // hide the button. Only asha's row offers a follow.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.follow).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.follow).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void followsTappedOneAfterAnotherEachNotifyTheirUserAndCountUp() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        user("asha", "Asha", 3000L);
        // Asha's seeded count of 4 should become 5, and ravi, with no count yet, should reach 1.
        seed("User_Notification/asha/count", 4L);
        RecyclerView list = list(start(Chatting.class, "back", "no"), NewUsers.class);
        View ravi = row(list, 1);
        View asha = row(list, 2);
        ravi.findViewById(R.id.follow).performClick();
        asha.findViewById(R.id.follow).performClick();
        idle();
        assertEquals(1L, read("User_Notification/ravi/count").getValue());
        assertEquals(5L, read("User_Notification/asha/count").getValue());
        DataSnapshot notes = read("User_Notification/asha/Mynotifications");
        assertEquals(1, notes.getChildrenCount());
        DataSnapshot note = notes.getChildren().iterator().next();
        assertEquals("started following you", note.child("desc").getValue());
        assertEquals("Me", note.child("username").getValue());
        assertEquals(ME, note.child("uid").getValue());
        List<Object> tokens = new ArrayList<>();
        // Follow_Push entries come back in tap order, each with the follower's name and the
        // followed user's device token.
        for (DataSnapshot push : read("Follow_Push").getChildren()) {
            assertEquals("Me", push.child("name").getValue());
            tokens.add(push.child("token").getValue());
        }
        assertEquals(Arrays.asList("token-ravi", "token-asha"), tokens);
    }

    @Test
    public void aFollowTapOnAUserFollowedMeanwhileUnfollowsThatUser() {
        registered(ME, "Me");
        user("asha", "Asha", 3000L);
        RecyclerView list = list(start(Chatting.class, "back", "no"), NewUsers.class);
        // The row is bound before the follow records are seeded. The tap therefore finds an
        // existing follow and removes both sides.
        View asha = row(list, 1);
        seed("New_Users/asha/Followers/" + ME + "/uid", ME);
        seed("New_Users/" + ME + "/Following/asha/uid", "asha");
        asha.findViewById(R.id.follow).performClick();
        idle();
        assertFalse(read("New_Users/asha/Followers/" + ME).exists());
        assertFalse(read("New_Users/" + ME + "/Following/asha").exists());
        assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesWithoutTextOrPictureAreNotSent() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        PersonalChat personal = start(PersonalChat.class, "uid", "ravi");
        ((EditText) personal.findViewById(R.id.descfield)).setText("   ");
        personal.findViewById(R.id.messagepost).performClick();
        Chat room = start(Chat.class);
        ((EditText) room.findViewById(R.id.descfield)).setText("   ");
        room.findViewById(R.id.messagepost).performClick();
        PostActivity2 post = start(PostActivity2.class);
        ((EditText) post.findViewById(R.id.desc)).setText("No picture");
        post.findViewById(R.id.post).performClick();
        idle();
        assertEquals("Choose a picture", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertFalse(read("PersonalChat").exists());
        assertFalse(read("User_Notification/ravi/count2").exists());
        assertFalse(read("Chat").exists());
        assertFalse(read("userr").exists());
    }

    @Test
    public void aPersonalMessageCountsForTheReceiverAndIsPushedOnlyWhenTheyAreAway() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        // Ravi's chat count goes from 2 to 3 and asha's from none to 1. Asha's time is "Chat", so
        // only ravi's message is queued under PERSONAL_CHATS.
        seed("User_Notification/ravi/count2", 2L);
        user("asha", "Asha", 3000L);
        seed("New_Users/asha/time", "Chat");
        send(start(PersonalChat.class, "uid", "ravi"), "Hello Ravi");
        send(start(PersonalChat.class, "uid", "asha"), "Hello Asha");
        assertEquals(3L, read("User_Notification/ravi/count2").getValue());
        assertEquals(1L, read("User_Notification/asha/count2").getValue());
        DataSnapshot pushes = read("PERSONAL_CHATS");
        assertEquals(1, pushes.getChildrenCount());
        DataSnapshot push = pushes.getChildren().iterator().next();
        assertEquals("Hello Ravi", push.child("message").getValue());
        assertEquals("Me", push.child("name").getValue());
        assertEquals("token-ravi", push.child("token").getValue());
    }

    @Test
    public void aPersonalChatShowsWhetherTheOtherIsOnlineAndMarksMeInTheChat() {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        seed("New_Users/ravi/time", "Chat");
        // Asha was last active 5 minutes before now. Dev has only a username, so no time is shown
        // for dev.
        user("asha", "Asha", System.currentTimeMillis() - 5 * 60 * 1000);
        seed("New_Users/dev/username", "Dev");
        // The controller is kept so the screen can be paused and stopped later.
        ActivityController<PersonalChat> withRavi = Robolectric.buildActivity(PersonalChat.class,
                new Intent(context, PersonalChat.class).putExtra("uid", "ravi")).setup();
        idle();
        assertEquals("Online", text(withRavi.get().findViewById(R.id.backkk), R.id.time));
        // While the chat is open, the registered user's time is "Chat". After stop it becomes a
        // Long timestamp again.
        assertEquals("Chat", read("New_Users/" + ME + "/time").getValue());
        withRavi.pause().stop();
        idle();
        assertTrue(read("New_Users/" + ME + "/time").getValue() instanceof Long);
        assertEquals("5 minutes ago", text(start(PersonalChat.class, "uid", "asha").findViewById(R.id.backkk), R.id.time));
        assertEquals(View.GONE, start(PersonalChat.class, "uid", "dev").findViewById(R.id.time).getVisibility());
    }

    @Test
    public void myChatsHoldOneRowPerUserWithTheLastMessageNewestOnTop() throws Exception {
        registered(ME, "Me");
        user("ravi", "Ravi", 2000L);
        user("asha", "Asha", 3000L);
        PersonalChat withRavi = start(PersonalChat.class, "uid", "ravi");
        send(withRavi, "First");
        // The pauses give each message a later time than the one before it.
        Thread.sleep(5);
        send(withRavi, "Second");
        Thread.sleep(5);
        send(start(PersonalChat.class, "uid", "asha"), "Hi Asha");
        Chatting chatting = start(Chatting.class, "back", "no");
        RecyclerView list = list(chatting, PersonalChatList.class);
        // One row per user: ravi's row is on top and shows only his last message, Second; asha's
        // row is below it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ravi", text(row(list, 0), R.id.post_username));
        assertEquals("Second", text(row(list, 0), R.id.post_text));
        assertEquals("Asha", text(row(list, 1), R.id.post_username));
        row(list, 0).performClick();
        Intent chat = next(chatting);
        assertEquals(PersonalChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("ravi", chat.getStringExtra("uid"));
    }

    @Test
    public void othersRoomMessagesShowOnTheLeftAndEachMessageIsQueuedForPush() {
        registered(ME, "Me");
        seed("Chat/-a/desc", "Hi from Ravi");
        seed("Chat/-a/uid", "ravi");
        seed("Chat/-a/time", 1000L);
        // The uid field marks the message as ravi's, so it is laid out as another user's message.
        seed("Chat/-a/ravi", "Random");
        Chat room = start(Chat.class);
        View theirs = row(room.findViewById(R.id.blog_list), 0);
        assertEquals("Hi from Ravi", text(theirs, R.id.post_text));
        // Others' text messages use card, with cardView1 and carddd hidden.
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.card).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.cardView1).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.carddd).getVisibility());
        ((EditText) room.findViewById(R.id.descfield)).setText("Hello all");
        room.findViewById(R.id.messagepost).performClick();
        idle();
        // Every room message is queued under userr with the text, the sender's name and, as token,
        // the ME value passed to registered.
        DataSnapshot push = read("userr").getChildren().iterator().next();
        assertEquals("Hello all", push.child("message").getValue());
        assertEquals("Me", push.child("name").getValue());
        assertEquals(ME, push.child("token").getValue());
    }

    @Test
    public void leavingThePublicRoomReturnsToTheFeed() {
        registered(ME, "Me");
        Chat room = start(Chat.class);
        // Back returns to the feed. The logout menu item toasts, finishes the room and starts
        // MainActivity.
        room.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(room).getComponent().getClassName());
        ((Toolbar) room.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_logut, 0);
        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        assertEquals(MainActivity.class.getName(), next(room).getComponent().getClassName());
    }

    /**
     * Idling after the click lets the posted message's writes finish before the caller checks
     * anything.
     */
    private static void send(PersonalChat chat, String message) {
        ((EditText) chat.findViewById(R.id.descfield)).setText(message);
        chat.findViewById(R.id.messagepost).performClick();
        idle();
    }

    /**
     * Writes one New_Users record. time is the last-active Long, and devicetoken is "token-" plus
     * the id, as the push assertions expect.
     */
    private static void user(String id, String name, long time) {
        seed("New_Users/" + id + "/username", name);
        seed("New_Users/" + id + "/userimage", "content://pictures/" + id);
        seed("New_Users/" + id + "/uid", id);
        seed("New_Users/" + id + "/devicetoken", "token-" + id);
        seed("New_Users/" + id + "/time", time);
    }

    /**
     * Scans the fragments Chatting currently holds for an instance of the tab class and returns
     * its list. The tab's view must already exist, and a missing tab fails the test.
     */
    private static RecyclerView list(Chatting chatting, Class<? extends Fragment> tab) {
        for (Fragment fragment : chatting.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.blog_list);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }
}
