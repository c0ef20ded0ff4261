/*
 * Drives the profile screens, the post page and the notification inbox under Robolectric, then
 * checks both the views and the database paths the screens write. The private helpers seed data in
 * the shapes these screens read: posts under Blog and Blogs, follow edges under New_Users, and
 * inbox entries under User_Notification. Each test first seeds data, then starts a screen and
 * clicks. It calls idle() so that queued work runs, and then asserts on the next started intent or
 * on read() of a path. Pushes are simulated by building MainActivity with extras and refusing its
 * exit, then taking whatever screen it started.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My profile, another user's profile, a post's page and the notification inbox. */
public class ProfileTest extends AppTest {

    /** A post as PostActivity writes it, under Blog/<key> and Blogs/<owner>/<key>. */
    private static void post(String owner, String key, String... images) {
        // Images go under a nested map keyed image1, image2 and so on, in argument order. With two
        // image arguments, the post page's pager shows two pages.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> imageMap = new HashMap<>();
        for (int i = 0; i < images.length; i++) {
            // Keys are one-based, so the first argument becomes image1 and not image0.
            imageMap.put("image" + (i + 1), images[i]);
        }
        map.put("desc", "Taj at dawn");
        map.put("city", "Agra");
        map.put("images", imageMap);
        map.put("uid", owner);
        map.put("username", owner);
        map.put("userimage", "content://pictures/" + owner);
        map.put("devicetoken", "token-" + owner);
        map.put("time", 1L);
        map.put("post_key", key);
        // A key named after the owner, with the value Random, is also part of the written post
        // shape.
        map.put(owner, "Random");
        // The same map goes to both the global Blog path and the owner's Blogs path, so a screen
        // that reads either one sees the same post.
        seed("Blog/" + key, map);
        seed("Blogs/" + owner + "/" + key, map);
    }

    /** An entry as UserProfile's follow button writes it under Followers or Following. */
    private static void follows(String follower, String followed) {
        // Both directions are seeded, so the followed user gains one Follower and the follower
        // gains one Following. Each edge holds only a uid, with no username.
        seed("New_Users/" + followed + "/Followers/" + follower + "/uid", follower);
        seed("New_Users/" + follower + "/Following/" + followed + "/uid", followed);
    }

    /**
     * Every entry claims Bob as the sender and p1 as the post. The desc decides the kind of entry:
     * the inbox test expects a like entry to open the post page and a follow entry to open a
     * profile.
     */
    private static void notification(String to, String key, String desc, String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("desc", desc);
        map.put("username", "Bob");
        map.put("userimage", "content://pictures/bob");
        map.put("uid", uid);
        map.put("time", 1L);
        map.put("post_key", "p1");
        seed("User_Notification/" + to + "/Mynotifications/" + key, map);
    }

    /**
     * Taps a push notification: MainActivity with the message's extras, as MyFirebaseMessagingService builds it.
     * MainActivity ends the process with System.exit(0) after starting the screen; here that exit is refused.
     */
    private static Intent tapPush(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Extras are read as key/value pairs, for example ("Post", "Post", "uid", "bob") gives
        // Post=Post and uid=bob. A trailing key without a value is dropped, because the loop needs
        // i + 1 to be inside the array.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Only create() runs, so the screen must be started during MainActivity's creation. Its
        // intent is then taken from the application's queue of started activities.
        exitRefused(() -> Robolectric.buildActivity(MainActivity.class, intent).create());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the work posted by the click run before the caller asserts on views or paths.
        idle();
    }

    private static String opened(Intent intent) {
        // Fails with an assertion message, rather than a NullPointerException, when nothing was
        // started.
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }

    /** The list in the latest full-screen dialog (followers, likes, comments, replies). */
    private static RecyclerView dialogList() {
        // Only the most recent dialog is inspected, so each list a test opens replaces the one
        // before it for later calls.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.blog_list);
    }

    private static void write(String words) {
        // Types into the latest dialog's input and presses its post button, which is how comments
        // and replies are added.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(words);
        dialog.findViewById(R.id.post).performClick();
        idle();
    }

    private static DataSnapshot only(String path) {
        // Requires exactly one child at the path and returns it. A second push or inbox entry
        // where one is expected fails here.
        DataSnapshot list = read(path);
        assertEquals(1, list.getChildrenCount());
        return list.getChildren().iterator().next();
    }

    @Test
    public void myProfileShowsMyPostsAndFollowsAndEditsMyNameAndPicture() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        // Bob follows the current user, so MyProfile should show 1 Followers and 0 Following.
        follows("bob", ME);
        post(ME, "p1", "content://pictures/one");
        MainActivity main = start(MainActivity.class);
        // The profile button on MainActivity only opens MyProfile, so MyProfile is started
        // directly afterwards to check its contents.
        click(main, R.id.profile);
        assertEquals(MyProfile.class.getName(), opened(next(main)));

        MyProfile profile = start(MyProfile.class);
        assertEquals("Asha", text(profile, R.id.name));
        assertEquals("1 Followers", text(profile, R.id.flrs));
        assertEquals("0 Following", text(profile, R.id.flwing));
        // The first row of the photos list is the seeded post p1, and its yes view opens the post
        // page with key p1.
        row(profile.findViewById(R.id.photos), 0).findViewById(R.id.yes).performClick();
        Intent photo = next(profile);
        assertEquals(UserPhoto.class.getName(), opened(photo));
        assertEquals("p1", photo.getStringExtra("key"));

        click(profile, R.id.edit);
        assertEquals(EditProfile2.class.getName(), opened(next(profile)));
        EditProfile2 editor = start(EditProfile2.class);
        assertEquals("Asha", text(editor, R.id.name));
        click(editor, R.id.profile_image);
        // The picture button starts an activity for a result. Answering it with RESULT_OK and a
        // content URI hands EditProfile2 the chosen picture, which save must then write to
        // userimage.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/new")));
        ((EditText) editor.findViewById(R.id.name)).setText("Asha K");
        click(editor, R.id.save);
        assertEquals("Asha K", read("New_Users/me/username").getValue());
        assertEquals("content://pictures/new", read("New_Users/me/userimage").getValue());
        // Saving the name and picture must leave the seeded Followers child in place, so the count
        // stays at one.
        assertEquals(1L, read("New_Users/me/Followers").getChildrenCount());
        // A newly started MyProfile must read the saved name back.
        assertEquals("Asha K", text(start(MyProfile.class), R.id.name));
    }

    @Test
    public void myFollowersAndFollowingListsOpenTheirProfiles() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        registered("cy", "Cy");
        // Bob follows the current user and the current user follows cy, which gives one entry in
        // each list.
        follows("bob", ME);
        follows(ME, "cy");
        MyProfile profile = start(MyProfile.class);
        assertEquals("1 Following", text(profile, R.id.flwing));
        click(profile, R.id.flrs);
        // Follow edges hold only a uid, so the name Bob on the row has to come from the registered
        // user and not from the edge.
        View bob = row(dialogList(), 0);
        assertEquals("Bob", text(bob, R.id.post_username));
        bob.findViewById(R.id.yes).performClick();
        idle();
        // A row in the current user's own followers list opens that user's profile with their uid.
        assertEquals("bob", next(profile).getStringExtra("uid"));
        click(profile, R.id.flwing);
        View cy = row(dialogList(), 0);
        assertEquals("Cy", text(cy, R.id.post_username));
        cy.findViewById(R.id.yes).performClick();
        idle();
        Intent intent = next(profile);
        assertEquals(UserProfile.class.getName(), opened(intent));
        assertEquals("cy", intent.getStringExtra("uid"));
    }

    @Test
    public void anotherUsersProfileFollowsUnfollowsMessagesAndOpensAPost() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        // This token is the one the follow push is expected to carry into Follow_Push.
        seed("New_Users/bob/devicetoken", "token-bob");
        post("bob", "p1", "content://pictures/one");
        UserProfile profile = start(UserProfile.class, "uid", "bob", "name", "Bob", "image", "content://pictures/bob");
        assertEquals("Bob", text(profile, R.id.name));
        assertEquals("Follow", text(profile, R.id.follow));

        // A follow writes both sides: the current user's username under bob's Followers and bob's
        // uid under the current user's Following. It then queues exactly one Follow_Push entry
        // with bob's token.
        click(profile, R.id.follow);
        assertEquals("Following", text(profile, R.id.follow));
        assertEquals("Asha", read("New_Users/bob/Followers/me/username").getValue());
        assertEquals("bob", read("New_Users/me/Following/bob/uid").getValue());
        assertEquals("1 Followers", text(profile, R.id.flrs));
        assertEquals("token-bob", only("Follow_Push").child("token").getValue());

        // A second tap on the same button undoes the follow. It removes both edges and brings the
        // count shown back to 0.
        click(profile, R.id.follow);
        assertEquals("Follow", text(profile, R.id.follow));
        assertFalse(read("New_Users/bob/Followers/me").exists());
        assertFalse(read("New_Users/me/Following/bob").exists());
        assertEquals("0 Followers", text(profile, R.id.flrs));

        click(profile, R.id.message);
        Intent chat = next(profile);
        assertEquals(PersonalChat.class.getName(), opened(chat));
        assertEquals("bob", chat.getStringExtra("uid"));

        // The post row opens UserPhoto with both the owner's uid and the post key.
        row(profile.findViewById(R.id.photos), 0).findViewById(R.id.yes).performClick();
        Intent photo = next(profile);
        assertEquals(UserPhoto.class.getName(), opened(photo));
        assertEquals("bob", photo.getStringExtra("uid"));
        assertEquals("p1", photo.getStringExtra("key"));
    }

    @Test
    public void aUserWithoutAPictureFollowsAnotherUser() {
        registered(ME, "Asha");
        // The current user's picture path is seeded with null, so the follow must still write the
        // username when no picture is present.
        seed("New_Users/me/userimage", null);
        registered("bob", "Bob");
        UserProfile profile = start(UserProfile.class, "uid", "bob");
        click(profile, R.id.follow);
        assertEquals("Asha", read("New_Users/bob/Followers/me/username").getValue());
    }

    @Test
    public void anotherUsersListsOpenMyProfileForMeAndTheirsForOthers() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        registered("cy", "Cy");
        // The current user follows bob and bob follows cy, so bob's Followers list holds the
        // current user and his Following list holds cy.
        follows(ME, "bob");
        follows("bob", "cy");
        UserProfile profile = start(UserProfile.class, "uid", "bob");
        assertEquals("Following", text(profile, R.id.follow));
        assertEquals("1 Followers", text(profile, R.id.flrs));
        assertEquals("1 Following", text(profile, R.id.flwing));
        click(profile, R.id.flrs);
        // The row that is the current user opens MyProfile rather than a profile of oneself.
        row(dialogList(), 0).findViewById(R.id.yes).performClick();
        idle();
        assertEquals(MyProfile.class.getName(), opened(next(profile)));
        click(profile, R.id.flwing);
        View cy = row(dialogList(), 0);
        assertEquals("Cy", text(cy, R.id.post_username));
        cy.findViewById(R.id.yes).performClick();
        idle();
        // A row for any other user opens a profile carrying that user's uid.
        assertEquals("cy", next(profile).getStringExtra("uid"));
    }

    @Test
    public void myOwnIdOpensMyProfileInstead() {
        registered(ME, "Asha");
        // Both UserProfile and UserProfile2, when given the current user's own uid, must redirect
        // to MyProfile and finish themselves.
        UserProfile profile = start(UserProfile.class, "uid", ME);
        assertEquals(MyProfile.class.getName(), opened(next(profile)));
        assertTrue(profile.isFinishing());
        UserProfile2 profile2 = start(UserProfile2.class, "uid", ME);
        assertEquals(MyProfile.class.getName(), opened(next(profile2)));
        assertTrue(profile2.isFinishing());
    }

    @Test
    public void anArticleOnEitherProfileOpensTheArticle() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        Map<String, Object> article = new HashMap<>();
        // With type set to article, the row is expected to open PostStory from both its move and
        // post_video views, rather than the post page.
        article.put("type", "article");
        article.put("title", "Forts");
        article.put("desc", "Of Rajasthan");
        article.put("image", "content://pictures/fort");
        article.put("uid", "bob");
        article.put("time", 1L);
        article.put("post_key", "a1");
        seed("Blog/a1", article);
        seed("Blogs/bob/a1", article);
        UserProfile profile = start(UserProfile.class, "uid", "bob");
        View row = row(profile.findViewById(R.id.photos), 0);
        row.findViewById(R.id.move).performClick();
        Intent story = next(profile);
        assertEquals(PostStory.class.getName(), opened(story));
        assertEquals("a1", story.getStringExtra("key"));
        row.findViewById(R.id.post_video).performClick();
        assertEquals(PostStory.class.getName(), opened(next(profile)));

        // The same article map is seeded again as the current user's own, under key a2, so
        // MyProfile's row must open PostStory with key a2.
        article.put("uid", ME);
        article.put("post_key", "a2");
        seed("Blog/a2", article);
        seed("Blogs/me/a2", article);
        MyProfile mine = start(MyProfile.class);
        row(mine.findViewById(R.id.photos), 0).findViewById(R.id.move).performClick();
        Intent myStory = next(mine);
        assertEquals(PostStory.class.getName(), opened(myStory));
        assertEquals("a2", myStory.getStringExtra("key"));
    }

    @Test
    public void aProfileOpenedFromANotificationReturnsToTheFeed() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        registered("cy", "Cy");
        follows("bob", "cy");
        post("bob", "p1", "content://pictures/one");
        // A push whose Post extra is Post routes to UserProfile2 for the uid it carries.
        Intent intent = tapPush("Post", "Post", "uid", "bob");
        assertEquals(UserProfile2.class.getName(), opened(intent));
        UserProfile2 profile = start(UserProfile2.class, "uid", intent.getStringExtra("uid"));
        assertEquals("Bob", text(profile, R.id.name));
        click(profile, R.id.follow);
        assertTrue(read("New_Users/bob/Followers/me").exists());
        assertEquals("1 Followers", text(profile, R.id.flrs));
        click(profile, R.id.flrs);
        // After the follow, bob's Followers list holds the current user, shown as Asha.
        assertEquals("Asha", text(row(dialogList(), 0), R.id.post_username));
        click(profile, R.id.flwing);
        assertEquals("Cy", text(row(dialogList(), 0), R.id.post_username));
        row(profile.findViewById(R.id.photos), 0).findViewById(R.id.yes).performClick();
        assertEquals(UserPhoto.class.getName(), opened(next(profile)));
        // Pressing back on a profile opened from a push starts MainActivity and finishes the
        // profile.
        profile.onBackPressed();
        idle();
        assertEquals(MainActivity.class.getName(), opened(next(profile)));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aPostsPageShowsItsPicturesAndLikesAndUnlikes() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        // Two image arguments give the pager two pages.
        post("bob", "p1", "content://pictures/one", "content://pictures/two");
        UserPhoto photo = start(UserPhoto.class, "uid", "bob", "key", "p1");
        assertEquals("Bob", text(photo, R.id.post_username));
        assertEquals("Taj at dawn", text(photo, R.id.post_text));
        assertEquals("Agra", text(photo, R.id.location));
        ViewPager pager = photo.findViewById(R.id.post_image);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // With no entries under Likes/p1/likes, the counter reads 0 like.
        assertEquals("0 like", text(photo, R.id.like));

        // A like writes the current user's username under Likes/p1/likes and adds one liked your
        // post entry to the owner's inbox. It raises the owner's count from absent to 1 and queues
        // one Notification with the owner's token.
        click(photo, R.id.like_btn);
        assertEquals("Asha", read("Likes/p1/likes/me/username").getValue());
        assertEquals("1 like", text(photo, R.id.like));
        assertEquals("liked your post", only("User_Notification/bob/Mynotifications").child("desc").getValue());
        assertEquals(1L, read("User_Notification/bob/count").getValue());
        assertEquals("token-bob", only("Notification").child("token").getValue());

        // A second tap removes the like entry and brings the counter back to 0 like.
        click(photo, R.id.like_btn);
        assertFalse(read("Likes/p1/likes/me").exists());
        assertEquals("0 like", text(photo, R.id.like));
    }

    @Test
    public void aDoubleTapOnAPictureLikesThePost() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        post("bob", "p1", "content://pictures/one");
        // The owner's count starts at 4, so the like must increase it to 5 rather than overwrite
        // it.
        seed("User_Notification/bob/count", 4L);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("asha@example.com", "com.google"));
        UserPhoto photo = start(UserPhoto.class, "uid", "bob", "key", "p1");
        // This test uses the post_image1 pager. It is laid out first so that getChildAt(0) has a
        // page view to click.
        ViewPager pager = photo.findViewById(R.id.post_image1);
        layout(pager);
        View picture = pager.getChildAt(0).findViewById(R.id.imageView);
        // Two clicks in a row on the same picture make the double tap that likes the post.
        picture.performClick();
        picture.performClick();
        idle();
        assertEquals("Asha", read("Likes/p1/likes/me/username").getValue());
        assertEquals(5L, read("User_Notification/bob/count").getValue());
    }

    @Test
    public void aPostsPageTakesCommentsRepliesAndCommentLikes() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        registered("cy", "Cy");
        // Cy's token is what the comment-like push must carry.
        seed("New_Users/cy/devicetoken", "token-cy");
        seed("New_Users/me/devicetoken", ME);
        post("bob", "p1", "content://pictures/one");
        Map<String, Object> comment = new HashMap<>();
        comment.put("desc", "Lovely");
        comment.put("uid", "cy");
        comment.put("username", "Cy");
        comment.put("time", 1L);
        seed("Blog_Comment/p1/comments/c1", comment);
        UserPhoto photo = start(UserPhoto.class, "uid", "bob", "key", "p1");
        // The seeded comment c1 makes the counter read 1 comment.
        assertEquals("1 comment", text(photo, R.id.c));

        click(photo, R.id.coment_btn);
        RecyclerView comments = dialogList();
        write("Stunning");
        // The post button must be clickable again after sending, so that more can be written.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.post).isClickable());
        // The new comment is added next to c1, which gives two children.
        assertEquals(2L, read("Blog_Comment/p1/comments").getChildrenCount());
        assertEquals("commented on your post", only("User_Notification/bob/Mynotifications").child("desc").getValue());

        // The list shows the new comment at row 0, which leaves cy's comment at row 1.
        View cy = row(comments, 1);
        assertEquals("Cy", text(cy, R.id.post_username));
        cy.findViewById(R.id.like2).performClick();
        idle();
        assertEquals("Asha", read("Blog_Comment/p1/comments/c1/like/me/username").getValue());
        // Liking cy's comment adds a liked your comment entry to cy's inbox and queues one push
        // with token-cy.
        assertEquals("liked your comment", only("User_Notification/cy/Mynotifications").child("desc").getValue());
        assertEquals("token-cy", only("Notification").child("token").getValue());

        // Reply opens a second dialog that lists the replies under c1.
        row(comments, 1).findViewById(R.id.reply).performClick();
        idle();
        RecyclerView replies = dialogList();
        write("Agreed");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.post).isClickable());
        // The reply is stored under c1's own comments child with a generated key, which the like
        // check below reads back.
        DataSnapshot reply = only("Blog_Comment/p1/comments/c1/comments");
        assertEquals("Agreed", reply.child("desc").getValue());
        // Cy's inbox now holds two entries: one for the comment like and one for the reply.
        assertEquals(2L, read("User_Notification/cy/Mynotifications").getChildrenCount());
        row(replies, 0).findViewById(R.id.like2).performClick();
        idle();
        // Liking one's own reply records the like but queues no push, so Notification still has
        // its single entry.
        assertTrue(read("Blog_Comment/p1/comments/c1/comments/" + reply.getKey() + "/like/me").exists());
        assertEquals(1L, read("Notification").getChildrenCount());
    }

    @Test
    public void aPostOpenedFromTheInboxLikesCommentsAndReplies() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        registered("cy", "Cy");
        seed("New_Users/cy/devicetoken", "token-cy");
        seed("New_Users/bob/devicetoken", "token-bob");
        // Here the post belongs to the current user, with comment c1 by cy and reply r1 by bob.
        post(ME, "p1", "content://pictures/one");
        Map<String, Object> comment = new HashMap<>();
        comment.put("desc", "Lovely");
        comment.put("uid", "cy");
        comment.put("time", 1L);
        seed("Blog_Comment/p1/comments/c1", comment);
        comment.put("desc", "Indeed");
        comment.put("uid", "bob");
        seed("Blog_Comment/p1/comments/c1/comments/r1", comment);
        // UserNotificationPhoto must offer the same comment and reply dialogs as UserPhoto.
        UserNotificationPhoto photo = start(UserNotificationPhoto.class, "uid", ME, "key", "p1");
        click(photo, R.id.coment_btn);
        RecyclerView comments = dialogList();
        assertEquals("Cy", text(row(comments, 0), R.id.post_username));
        row(comments, 0).findViewById(R.id.like2).performClick();
        idle();
        assertTrue(read("Blog_Comment/p1/comments/c1/like/me").exists());
        assertEquals("token-cy", only("Notification").child("token").getValue());

        row(comments, 0).findViewById(R.id.reply).performClick();
        idle();
        View reply = row(dialogList(), 0);
        assertEquals("Bob", text(reply, R.id.post_username));
        reply.findViewById(R.id.like2).performClick();
        idle();
        assertTrue(read("Blog_Comment/p1/comments/c1/comments/r1/like/me").exists());
        // Both cy's comment like and bob's reply like must queue a push. The tokens are compared
        // as a set because the order of push keys is not fixed.
        Set<Object> tokens = new HashSet<>();
        for (DataSnapshot push : read("Notification").getChildren()) {
            tokens.add(push.child("token").getValue());
        }
        assertEquals(new HashSet<>(Arrays.asList("token-cy", "token-bob")), tokens);
    }

    @Test
    public void theInboxListsMyNotificationsResetsTheCountAndOpensThem() {
        registered(ME, "Asha");
        registered("bob", "Bob");
        post("bob", "p1", "content://pictures/one");
        notification(ME, "n1", "liked your comment", ME);
        notification(ME, "n2", "started following you", "bob");
        // The count is seeded at 2, and opening the inbox must reset it to 0.
        seed("User_Notification/me/count", 2L);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.notification);
        Intent bell = next(main);
        assertEquals(Usernotificatios.class.getName(), opened(bell));

        // The back extra that the bell passed on is forwarded unchanged.
        Usernotificatios inbox = start(Usernotificatios.class, "back", bell.getStringExtra("back"));
        assertEquals(0L, read("User_Notification/me/count").getValue());
        RecyclerView list = inbox.findViewById(R.id.blog_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View liked = row(list, 0);
        assertEquals("liked your comment", text(liked, R.id.post_text));
        // The sender's name comes from the entry's username, which is Bob for every seeded entry.
        assertEquals("Bob", text(liked, R.id.post_username));
        // A like entry opens the post page for the post's owner, bob, and key p1, not for the
        // entry's own uid.
        liked.performClick();
        idle();
        Intent post = next(inbox);
        assertEquals(UserNotificationPhoto.class.getName(), opened(post));
        assertEquals("bob", post.getStringExtra("uid"));
        assertEquals("p1", post.getStringExtra("key"));
        // A started following you entry opens the follower's profile.
        row(list, 1).performClick();
        Intent follower = next(inbox);
        assertEquals(UserProfile.class.getName(), opened(follower));
        assertEquals("bob", follower.getStringExtra("uid"));

        // Builds the post page from the intent captured above.
        UserNotificationPhoto photo = open(post);
        assertEquals("Taj at dawn", text(photo, R.id.post_text));
        assertEquals("Bob", text(photo, R.id.post_username));
        // A plain post with one picture gives the pager one page and hides the video and items
        // views.
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.post_image1)).getAdapter().getCount());
        assertEquals(View.GONE, photo.findViewById(R.id.post_video).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.items).getVisibility());
    }

    @Test
    public void anInboxOpenedFromAPushReturnsToTheFeed() {
        registered(ME, "Asha");
        // A push whose Post extra is P routes to the inbox with back set. Pressing back then
        // starts MainActivity and finishes the inbox.
        Intent intent = tapPush("Post", "P", "uid", "bob");
        assertEquals(Usernotificatios.class.getName(), opened(intent));
        Usernotificatios inbox = start(Usernotificatios.class, "back", intent.getStringExtra("back"));
        inbox.onBackPressed();
        assertEquals(MainActivity.class.getName(), opened(next(inbox)));
        assertTrue(inbox.isFinishing());
    }
}
