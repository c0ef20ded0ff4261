package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChatsTest extends AppTest {

    @Test
    public void chatsOpenFromTheFeedWithTheirTabsAndResetTheChatCount() {
        registered(ME, "Me");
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
        assertEquals(3, list.getAdapter().getItemCount());
        View top = row(list, 2);
        assertEquals("Asha", text(top, R.id.post_username));
        assertEquals(View.VISIBLE, top.findViewById(R.id.follow).getVisibility());

        top.findViewById(R.id.follow).performClick();
        idle();
        assertEquals(ME, read("New_Users/asha/Followers/" + ME + "/uid").getValue());
        assertEquals("Asha", read("New_Users/" + ME + "/Following/asha/username").getValue());
        assertEquals("Started Following", ShadowToast.getTextOfLatestToast());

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
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl1).getVisibility());
        View listed = row(list(start(Chatting.class, "back", "no"), PersonalChatList.class), 0);
        assertEquals("Ravi", text(listed, R.id.post_username));
        assertEquals("Hello Ravi", text(listed, R.id.post_text));
        assertEquals("just now", text(listed, R.id.chat_time));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ravi");
        View theirs = row(start(PersonalChat.class, "uid", ME).findViewById(R.id.blog_list), 0);
        assertEquals("Hello Ravi", text(theirs, R.id.post_text));
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.rl2).getVisibility());
        listed = row(list(start(Chatting.class, "back", "no"), PersonalChatList.class), 0);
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
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cardView1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.card).getVisibility());

        room.findViewById(R.id.messagepost2).performClick();
        PostActivity2 post = open(next(room));
        post.findViewById(R.id.image).performClick();
        Intent pick = next(post);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File taj = File.createTempFile("taj", ".png");
        try (FileOutputStream out = new FileOutputStream(taj)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(taj)));
        ((EditText) post.findViewById(R.id.desc)).setText("Taj Mahal");
        post.findViewById(R.id.post).performClick();
        idle();
        assertTrue(post.isFinishing());
        View picture = row(list, 1);
        assertEquals("Taj Mahal", text(picture, R.id.post_text2));
        assertEquals(View.VISIBLE, picture.findViewById(R.id.carddd).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.cardView1).getVisibility());

        picture.findViewById(R.id.post_image).performClick();
        BlogSingleActivity single = open(next(room));
        ImageView shown = single.findViewById(R.id.singlepost_image);
        layout(shown);
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(shown.getDrawable());
    }

    private static void user(String id, String name, long time) {
        seed("New_Users/" + id + "/username", name);
        seed("New_Users/" + id + "/userimage", "content://pictures/" + id);
        seed("New_Users/" + id + "/uid", id);
        seed("New_Users/" + id + "/devicetoken", "token-" + id);
        seed("New_Users/" + id + "/time", time);
    }

    private static RecyclerView list(Chatting chatting, Class<? extends Fragment> tab) {
        for (Fragment fragment : chatting.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.blog_list);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
