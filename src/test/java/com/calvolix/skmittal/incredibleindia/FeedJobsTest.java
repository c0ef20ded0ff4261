/*
 * Exercises the home feed against seeded database data: first-start registration, creating posts
 * and articles, listing, likes, comments with replies, follows and deleting a post. Each test
 * seeds paths such as New_Users, Blog, Likes and Blog_Comment, starts an activity and clicks views
 * in feed rows or dialogs. It then calls idle so queued listeners and writes run, and checks both
 * the stored values through read and what the rows show. Started intents are taken one at a time
 * with next, so each assertion sees only the intent its own click produced. The post and comment
 * helpers build the maps that seeded posts and comments are stored as.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feed's jobs, each from the start: registering, reading, posting, liking, commenting, following, deleting. */
public class FeedJobsTest extends AppTest {
    /**
     * Milliseconds in a day, 86,400,000; a post dated 3 * DAY in the past renders as "3 days ago".
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void firstStartRegistersThenOpensTheFeed() {
        // With no stored profile, the first start sends the user to EditProfile2 before the feed.
        MainActivity main = start(MainActivity.class);
        assertEquals(EditProfile2.class.getName(), next(main).getComponent().getClassName());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Robolectric does not follow the started intent, so the editor is started directly.
        EditProfile2 editor = start(EditProfile2.class);
        ((EditText) editor.findViewById(R.id.name)).setText("Asha");
        editor.findViewById(R.id.profile_image).performClick();
        // pick answers the image-chooser request that the profile_image click started.
        pick(editor, "content://pictures/asha");
        editor.findViewById(R.id.save).performClick();
        idle();

        assertEquals("Asha", read("New_Users/me/username").getValue());
        assertEquals("content://pictures/asha", read("New_Users/me/userimage").getValue());
        assertEquals("me", read("New_Users/me/uid").getValue());
        // Saving also writes fir=No, the name and the image into preferences, besides the
        // New_Users node.
        assertEquals("No", prefs("fir"));
        assertEquals("Asha", prefs("DisplayName"));
        assertEquals("content://pictures/asha", prefs("userimage"));
        assertEquals(MainActivity.class.getName(), next(editor).getComponent().getClassName());

        MainActivity feed = start(MainActivity.class);
        // A null next shows the second start stays on the feed instead of sending the user back to
        // the editor.
        assertNull(next(feed));
        assertNotNull(list(feed).getAdapter());
    }

    @Test
    public void knownDeviceWithoutPreferencesGoesStraightToTheFeed() {
        // Preferences are empty and only the database user exists, yet no editor is started, so
        // the existing New_Users entry is enough.
        seed("New_Users/me/username", "Asha");
        seed("Blog/p1", post("ravi", "Taj at dawn", System.currentTimeMillis(), "content://a"));
        MainActivity main = start(MainActivity.class);
        assertNull(next(main));
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void feedShowsPostsNewestFirstWithAuthorTimeImagesAndCounts() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        // p1 is three days old with two images; p2 is current with one image.
        seed("Blog/p1", post("ravi", "Old fort", System.currentTimeMillis() - 3 * DAY, "content://a", "content://b"));
        seed("Blog/p2", post("ravi", "New lake", System.currentTimeMillis(), "content://c"));
        seed("Likes/p1/likes/ravi/uid", "ravi");
        seed("Likes/p1/likes/me/uid", "me");
        seed("Blog_Comment/p1/comments/c1", comment("ravi", "Lovely"));

        MainActivity main = start(MainActivity.class);
        RecyclerView list = list(main);
        // Adapter position 0 is the older post.
        View old = row(list, 0);
        View fresh = row(list, 1);

        // Even so, the fresh row sits higher, so the list draws positions in reverse and puts the
        // newest post on top.
        assertTrue(fresh.getTop() < old.getTop());
        assertEquals("Ravi", text(old, R.id.post_username));
        assertEquals("Old fort", text(old, R.id.post_text));
        // Counts pluralise only above one: 2 likes gives "2 likes" and 1 comment gives "1
        // comment".
        assertEquals("3 days ago", text(old, R.id.single_time));
        assertEquals("2 likes", text(old, R.id.like));
        assertEquals("1 comment", text(old, R.id.c));
        // Several images go into the ViewPager, one per page.
        ViewPager pictures = old.findViewById(R.id.post_image);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());

        assertEquals("just now", text(fresh, R.id.single_time));
        // Zero likes reads "0 like", and no comments reads "add comment".
        assertEquals("0 like", text(fresh, R.id.like));
        assertEquals("add comment", text(fresh, R.id.c));
        // A single image uses post_image1, and the pager is hidden as GONE.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.post_image1).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.post_image).getVisibility());
    }

    @Test
    public void postWithPicturesFromTheFabMenuAppearsInTheFeed() {
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);
        // p opens the floating button menu, and floatingActionButtonn4 starts PostActivity.
        main.findViewById(R.id.p).performClick();
        main.findViewById(R.id.floatingActionButtonn4).performClick();
        assertEquals(PostActivity.class.getName(), next(main).getComponent().getClassName());

        PostActivity post = start(PostActivity.class);
        ((EditText) post.findViewById(R.id.desc)).setText("Kerala backwaters");
        ((EditText) post.findViewById(R.id.city)).setText("Alleppey");
        post.findViewById(R.id.pick).performClick();
        Intent picked = new Intent();
        // Two URIs in one ClipData stand for a multi-select pick.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://pictures/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://pictures/2")));
        picked.setClipData(clip);
        // The request is captured before next drops it, because receiveResult must be given the
        // intent that was started.
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        next(post);
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, picked);
        post.findViewById(R.id.post).performClick();
        idle();

        DataSnapshot blog = read("Blog");
        assertEquals(1, blog.getChildrenCount());
        DataSnapshot written = blog.getChildren().iterator().next();
        // Images are stored as image1, image2 and so on, in pick order.
        assertEquals("content://pictures/1", written.child("images/image1").getValue());
        assertEquals("content://pictures/2", written.child("images/image2").getValue());
        // The post is also indexed under Blogs/<uid> with the same key.
        assertTrue(read("Blogs/me/" + written.getKey()).exists());

        // The feed opened before the post shows it at position 0 as its only row.
        View row = row(list(main), 0);
        assertEquals("Kerala backwaters", text(row, R.id.post_text));
        assertEquals("Alleppey", text(row, R.id.location));
        assertEquals("Me", text(row, R.id.post_username));
        assertEquals(2, ((ViewPager) row.findViewById(R.id.post_image)).getAdapter().getCount());
    }

    @Test
    public void articleFromTheFabMenuAppearsInTheFeedAndOpensInFull() {
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.p).performClick();
        // floatingActionButtonn2 starts PostArticle rather than PostActivity.
        main.findViewById(R.id.floatingActionButtonn2).performClick();
        assertEquals(PostArticle.class.getName(), next(main).getComponent().getClassName());

        PostArticle article = start(PostArticle.class);
        ((EditText) article.findViewById(R.id.title)).setText("Monsoon");
        ((EditText) article.findViewById(R.id.desc)).setText("Rain over the Ghats");
        article.findViewById(R.id.image).performClick();
        pick(article, "content://pictures/cover");
        article.findViewById(R.id.post).performClick();
        idle();

        View row = row(list(main), 0);
        // Article rows show the post_video view and hide pht, and their move button opens
        // PostStory with the post's key.
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_video).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pht).getVisibility());
        row.findViewById(R.id.move).performClick();
        Intent read = next(main);
        assertEquals(PostStory.class.getName(), read.getComponent().getClassName());

        // PostStory loads the article by the "key" extra passed from the row.
        PostStory story = start(PostStory.class, "key", read.getStringExtra("key"));
        assertEquals("Monsoon", text(story, R.id.title));
        assertEquals("Rain over the Ghats", text(story, R.id.post_text));
        assertEquals("Me", text(story, R.id.post_username));
    }

    @Test
    public void postWithoutPictureOrArticleWithoutTitleIsRefused() {
        registered(ME, "Me");
        PostActivity post = start(PostActivity.class);
        ((EditText) post.findViewById(R.id.desc)).setText("No picture");
        // A post without a picture is refused with a toast, and the activity stays open.
        post.findViewById(R.id.post).performClick();
        idle();
        assertEquals("Choose a picture", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        PostArticle article = start(PostArticle.class);
        ((EditText) article.findViewById(R.id.desc)).setText("Text without a title");
        // An article without a title is refused too; an absent Blog node shows that neither
        // attempt wrote anything.
        article.findViewById(R.id.post).performClick();
        idle();
        assertEquals("Write a title and the article", ShadowToast.getTextOfLatestToast());
        assertFalse(read("Blog").exists());
    }

    @Test
    public void likeAndUnlikeAPost() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        Map<String, Object> p1 = post("ravi", "Old fort", System.currentTimeMillis(), "content://a");
        // For a post like, the push token comes from the post's own devicetoken field.
        p1.put("devicetoken", "tok-ravi");
        seed("Blog/p1", p1);
        MainActivity main = start(MainActivity.class);
        View row = row(list(main), 0);

        // A like writes Likes/p1/likes/me, raises the author's count from absent to 1, and adds a
        // notification and a Notification push carrying that token.
        row.findViewById(R.id.like_btn).performClick();
        idle();
        assertEquals("me", read("Likes/p1/likes/me/uid").getValue());
        assertEquals("1 like", text(row, R.id.like));
        assertEquals(1L, read("User_Notification/ravi/count").getValue());
        DataSnapshot note = read("User_Notification/ravi/Mynotifications").getChildren().iterator().next();
        assertEquals("liked your post", note.child("desc").getValue());
        assertEquals("tok-ravi", read("Notification").getChildren().iterator().next().child("token").getValue());

        // A second click toggles the like off, removing the node and resetting the label.
        row.findViewById(R.id.like_btn).performClick();
        idle();
        assertFalse(read("Likes/p1/likes/me").exists());
        assertEquals("0 like", text(row, R.id.like));
    }

    @Test
    public void likingYourOwnPostNotifiesNobody() {
        registered(ME, "Me");
        seed("Blog/p1", post(ME, "Mine", System.currentTimeMillis(), "content://a"));
        MainActivity main = start(MainActivity.class);
        // Liking your own post writes the like but creates no User_Notification node for yourself.
        row(list(main), 0).findViewById(R.id.like_btn).performClick();
        idle();
        assertTrue(read("Likes/p1/likes/me").exists());
        assertFalse(read("User_Notification/me").exists());
    }

    @Test
    public void likersDialogListsLikersAndOpensTheirProfile() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        seed("Blog/p1", post(ME, "Mine", System.currentTimeMillis(), "content://a"));
        seed("Likes/p1/likes/ravi/uid", "ravi");
        MainActivity main = start(MainActivity.class);
        // Clicking the like count, not the button, opens a dialog listing likers; clicking a liker
        // opens UserProfile with their uid.
        row(list(main), 0).findViewById(R.id.like).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View liker = row(dialog.findViewById(R.id.blog_list), 0);
        assertEquals("Ravi", text(liker, R.id.post_username));
        liker.performClick();
        idle();
        Intent profile = next(main);
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("ravi", profile.getStringExtra("uid"));
    }

    @Test
    public void commentReplyAndLikeThemThenOpenTheCommenter() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        seed("Blog/p1", post("ravi", "Old fort", System.currentTimeMillis(), "content://a"));
        MainActivity main = start(MainActivity.class);
        View row = row(list(main), 0);

        // coment_btn opens the comments dialog; posting writes desc and uid under
        // Blog_Comment/p1/comments and notifies the post's author.
        row.findViewById(R.id.coment_btn).performClick();
        idle();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((EditText) comments.findViewById(R.id.input)).setText("Beautiful");
        comments.findViewById(R.id.post).performClick();
        idle();
        DataSnapshot written = read("Blog_Comment/p1/comments").getChildren().iterator().next();
        assertEquals("Beautiful", written.child("desc").getValue());
        assertEquals("me", written.child("uid").getValue());
        assertEquals("commented on your post",
                read("User_Notification/ravi/Mynotifications").getChildren().iterator().next().child("desc").getValue());

        View mine = row(comments.findViewById(R.id.blog_list), 0);
        assertEquals("Beautiful", text(mine, R.id.post_text));
        assertEquals("Me", text(mine, R.id.post_username));
        // like2 on a comment writes like/me under that comment.
        mine.findViewById(R.id.like2).performClick();
        idle();
        assertTrue(read("Blog_Comment/p1/comments/" + written.getKey() + "/like/me").exists());

        // reply opens a nested dialog whose entries are stored under the comment's own comments
        // child.
        mine.findViewById(R.id.reply).performClick();
        idle();
        Dialog replies = ShadowDialog.getLatestDialog();
        ((EditText) replies.findViewById(R.id.input)).setText("Thanks");
        replies.findViewById(R.id.post).performClick();
        idle();
        DataSnapshot reply = read("Blog_Comment/p1/comments/" + written.getKey() + "/comments").getChildren().iterator().next();
        assertEquals("Thanks", reply.child("desc").getValue());
        View replyRow = row(replies.findViewById(R.id.blog_list), 0);
        assertEquals("Thanks", text(replyRow, R.id.post_text));
        replyRow.findViewById(R.id.like2).performClick();
        idle();
        assertTrue(read("Blog_Comment/p1/comments/" + written.getKey() + "/comments/" + reply.getKey() + "/like/me").exists());

        // yes on your own comment opens MyProfile rather than UserProfile.
        mine.findViewById(R.id.yes).performClick();
        idle();
        assertEquals(MyProfile.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void likingSomeonesCommentPushesToTheirDeviceToken() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        // For a comment like, the push token comes from the commenter's New_Users devicetoken, not
        // from the post.
        seed("New_Users/ravi/devicetoken", "tok-ravi");
        seed("Blog/p1", post(ME, "Mine", System.currentTimeMillis(), "content://a"));
        seed("Blog_Comment/p1/comments/c1", comment("ravi", "Lovely"));
        registered("cy", "Cy");
        seed("New_Users/cy/devicetoken", "tok-cy");
        seed("Blog_Comment/p1/comments/c1/comments/r1", comment("cy", "Indeed"));
        MainActivity main = start(MainActivity.class);
        row(list(main), 0).findViewById(R.id.coment_btn).performClick();
        idle();
        View comment = row(ShadowDialog.getLatestDialog().findViewById(R.id.blog_list), 0);
        comment.findViewById(R.id.like2).performClick();
        idle();

        assertEquals("tok-ravi", read("Notification").getChildren().iterator().next().child("token").getValue());
        assertEquals("liked your comment",
                read("User_Notification/ravi/Mynotifications").getChildren().iterator().next().child("desc").getValue());

        // yes on someone else's comment opens UserProfile with the commenter's uid.
        comment.findViewById(R.id.yes).performClick();
        idle();
        Intent profile = next(main);
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("ravi", profile.getStringExtra("uid"));
        comment.findViewById(R.id.reply).performClick();
        idle();
        View reply = row(ShadowDialog.getLatestDialog().findViewById(R.id.blog_list), 0);
        reply.findViewById(R.id.like2).performClick();
        idle();
        assertTrue(read("Blog_Comment/p1/comments/c1/comments/r1/like/me").exists());
        assertEquals("liked your comment",
                read("User_Notification/cy/Mynotifications").getChildren().iterator().next().child("desc").getValue());
        // Both pushes are kept: ravi's from the comment like first, then cy's from the reply like.
        Iterator<DataSnapshot> pushes = read("Notification").getChildren().iterator();
        assertEquals("tok-ravi", pushes.next().child("token").getValue());
        assertEquals("tok-cy", pushes.next().child("token").getValue());

        reply.findViewById(R.id.yes).performClick();
        idle();
        assertEquals("cy", next(main).getStringExtra("uid"));
    }

    @Test
    public void followAPostsAuthor() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        seed("New_Users/ravi/devicetoken", "tok-ravi");
        // The seeded count of 4 becomes 5 after the follow.
        seed("User_Notification/ravi/count", 4L);
        seed("Blog/p1", post("ravi", "Old fort", System.currentTimeMillis(), "content://a"));
        MainActivity main = start(MainActivity.class);
        View follow = row(list(main), 0).findViewById(R.id.follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        // Following writes both sides, Followers under the author and Following under me, plus a
        // Follow_Push entry, a notification and a toast, and then hides the button.
        follow.performClick();
        idle();
        assertEquals("me", read("New_Users/ravi/Followers/me/uid").getValue());
        assertEquals("Ravi", read("New_Users/me/Following/ravi/username").getValue());
        assertEquals("tok-ravi", read("Follow_Push").getChildren().iterator().next().child("token").getValue());
        assertEquals(5L, read("User_Notification/ravi/count").getValue());
        assertEquals("started following you",
                read("User_Notification/ravi/Mynotifications").getChildren().iterator().next().child("desc").getValue());
        assertEquals("Started Following", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, follow.getVisibility());
    }

    @Test
    public void aPostsAuthorOpensTheirProfileUntilThePostIsGone() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        seed("Blog/p1", post("ravi", "Old fort", System.currentTimeMillis(), "content://a"));
        MainActivity main = start(MainActivity.class);
        View row = row(list(main), 0);
        row.findViewById(R.id.post_username).performClick();
        idle();
        Intent profile = next(main);
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("ravi", profile.getStringExtra("uid"));

        // Seeding null removes the post; after that, clicks on the name or image start nothing.
        seed("Blog/p1", null);
        row.findViewById(R.id.post_username).performClick();
        row.findViewById(R.id.user_image).performClick();
        idle();
        assertNull(next(main));
    }

    @Test
    public void ownPostsHaveNoFollowButtonAndOnlyTheyHaveAMenu() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        seed("Blog/p1", post(ME, "Mine", System.currentTimeMillis(), "content://a"));
        seed("Blog/p2", post("ravi", "His", System.currentTimeMillis(), "content://b"));
        RecyclerView list = list(start(MainActivity.class));
        // Your own post hides the follow button as INVISIBLE, and only your own post shows the
        // items menu.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.follow).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.items).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.items).getVisibility());
    }

    @Test
    public void deleteYourOwnPostFromItsMenu() {
        registered(ME, "Me");
        Map<String, Object> mine = post(ME, "Mine", System.currentTimeMillis(), "content://a");
        seed("Blog/p1", mine);
        seed("Blogs/me/p1", mine);
        seed("Likes/p1/likes/me/uid", "me");
        seed("Blog_Comment/p1/comments/c1", comment(ME, "First"));
        MainActivity main = start(MainActivity.class);
        View row = row(list(main), 0);

        // items opens a PopupMenu whose search_item entry deletes the post.
        row.findViewById(R.id.items).performClick();
        idle();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        popup.getMenu().performIdentifierAction(R.id.search_item, 0);
        idle();

        // Deleting clears the post from Blog, Blogs, Likes and Blog_Comment, and the feed ends up
        // empty.
        assertFalse(read("Blog/p1").exists());
        assertFalse(read("Blogs/me/p1").exists());
        assertFalse(read("Likes/p1").exists());
        assertFalse(read("Blog_Comment/p1").exists());
        assertEquals("Post Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    @Test
    public void mainAShowsTheFeedAndFollowsAndUnfollows() {
        registered(ME, "Me");
        registered("ravi", "Ravi");
        seed("Blog/p1", post("ravi", "Old fort", System.currentTimeMillis(), "content://a", "content://b"));
        // MainA shows the same feed rows, and its follow button toggles: the second click removes
        // both sides again.
        MainA mainA = start(MainA.class);
        View row = row(list(mainA), 0);
        assertEquals("Old fort", text(row, R.id.post_text));
        assertEquals("Ravi", text(row, R.id.post_username));
        assertEquals(2, ((ViewPager) row.findViewById(R.id.post_image)).getAdapter().getCount());

        row.findViewById(R.id.follow).performClick();
        idle();
        assertEquals("Me", read("New_Users/ravi/Followers/me/username").getValue());
        assertTrue(read("New_Users/me/Following/ravi").exists());
        row.findViewById(R.id.follow).performClick();
        idle();
        assertFalse(read("New_Users/ravi/Followers/me").exists());
        assertFalse(read("New_Users/me/Following/ravi").exists());
    }

    /**
     * MainActivity and MainA both keep their feed in blog_list.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.blog_list);
    }

    private String prefs(String key) {
        // The null default tells a missing key apart from a stored value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    private static void pick(Activity activity, String uri) {
        // The request intent is read before next discards it, so receiveResult can answer that
        // exact request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        next(activity);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    /**
     * Builds a post map; images are keyed image1 through imageN, so two URIs give image1 and
     * image2.
     */
    private static Map<String, Object> post(String uid, String desc, long time, String... images) {
        Map<String, Object> pictures = new HashMap<>();
        for (int i = 0; i < images.length; i++) {
            pictures.put("image" + (i + 1), images[i]);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("desc", desc);
        map.put("time", time);
        map.put("images", pictures);
        // Capitalises the uid's first letter, so "ravi" becomes "Ravi", the name the tests
        // register; an empty uid would throw here.
        map.put("username", Character.toUpperCase(uid.charAt(0)) + uid.substring(1));
        // Adds an entry keyed by the uid itself, for example "ravi" mapped to "Random".
        map.put(uid, "Random");
        map.put("userimage", "content://pictures/" + uid);
        return map;
    }

    /**
     * Builds a comment map stamped with the current time, so it reads as new.
     */
    private static Map<String, Object> comment(String uid, String desc) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("desc", desc);
        map.put("time", System.currentTimeMillis());
        return map;
    }
}
