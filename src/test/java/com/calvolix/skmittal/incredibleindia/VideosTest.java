package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideosTest extends AppTest {

    @Test
    public void tourismVideosListMostViewedFirstAndOpeningOneCountsAView() {
        // Kerala has 9 views and Goa 5. The kerala video path holds the URL that Video1 must load.
        video("goa", "Goa beaches", 5L);
        video("kerala", "Kerala backwaters", 9L);
        seed("You/kerala/video", "https://videos.example/kerala");
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.video, 0);
        idle();
        Intent intent = next(main);
        assertEquals(MainActivity5Fragment.class.getName(), intent.getComponent().getClassName());
        MainActivity5Fragment videos = open(intent);

        RecyclerView list = videos.findViewById(R.id.blog_list);
        // Row 1 (Kerala, 9 views) must be drawn above row 0 (Goa, 5 views). The list therefore
        // shows its last adapter position at the top, putting the most viewed video first.
        View top = row(list, 1);
        assertEquals("Kerala backwaters", text(top, R.id.post_text2));
        assertTrue(top.getTop() < row(list, 0).getTop());

        top.performClick();
        idle();
        // Opening the row raised Kerala's count from 9 to 10.
        assertEquals(10L, read("You/kerala/count").getValue());
        Intent play = next(videos);
        assertEquals(Video1.class.getName(), play.getComponent().getClassName());
        // The video's database key travels to the player as the extra blog_id.
        assertEquals("kerala", play.getStringExtra("blog_id"));
        Video1 player = open(play);
        assertEquals("https://videos.example/kerala", shadowOf((WebView) player.findViewById(R.id.video)).getLastLoadedUrl());
    }

    @Test
    public void searchingTourismVideosListsTheMatchesAndRecordsALikeOnOpening() {
        video("goa", "Goa beaches", 5L);
        video("kerala", "Kerala backwaters", 9L);
        MainActivity5Fragment videos = start(MainActivity5Fragment.class);
        ((EditText) videos.findViewById(R.id.search)).setText("Goa");
        idle();
        RecyclerView list = videos.findViewById(R.id.blog_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        View match = row(list, 0);
        assertEquals("Goa beaches", text(match, R.id.post_text2));
        match.performClick();
        idle();
        // Opening a row found by search adds one child under Likes and raises Goa's count from 5
        // to 6.
        assertEquals(1L, read("You/goa/Likes").getChildrenCount());
        assertEquals(6L, read("You/goa/count").getValue());
        assertEquals("goa", next(videos).getStringExtra("blog_id"));
    }

    @Test
    public void aVideoMessagePlaysItsVideo() {
        registered(ME, "Me");
        Intent message = new Intent(context, MainActivity.class);
        // The extra video set to "T" together with the URL in vid makes MainActivity start Video2
        // with that URL, as soon as setup() has run it up to visible.
        message.putExtra("video", "T");
        message.putExtra("vid", "https://videos.example/holi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, message).setup().get();
        idle();
        Intent intent = next(main);
        assertEquals(Video2.class.getName(), intent.getComponent().getClassName());
        Video2 player = open(intent);
        assertEquals("https://videos.example/holi", shadowOf((WebView) player.findViewById(R.id.video)).getLastLoadedUrl());
    }

    @Test
    public void onlineVideosListTheirPostsWithTheirAuthorsAndOpenArticles() {
        // Both posts name the uid ravi. The rows must show the registered name Ravi, so the author
        // is looked up from the uid.
        registered("ravi", "Ravi");
        seed("Manik/m1/title", "Ganga aarti");
        seed("Manik/m1/type", "video");
        seed("Manik/m1/uid", "ravi");
        seed("Manik/m2/title", "Temples of Hampi");
        seed("Manik/m2/type", "article");
        seed("Manik/m2/uid", "ravi");
        OnlineVideo online = start(OnlineVideo.class);
        RecyclerView list = online.findViewById(R.id.blog_list);
        View first = row(list, 0);
        assertEquals("Ganga aarti", text(first, R.id.post_text));
        assertEquals("Ravi", text(first, R.id.post_username));
        // The move button is hidden on a video post and shown on an article post. Clicking it
        // opens PostStory with the post's key, m2.
        assertEquals(View.GONE, first.findViewById(R.id.move).getVisibility());
        View article = row(list, 1);
        assertEquals(View.VISIBLE, article.findViewById(R.id.move).getVisibility());
        article.findViewById(R.id.move).performClick();
        Intent intent = next(online);
        assertEquals(PostStory.class.getName(), intent.getComponent().getClassName());
        assertEquals("m2", intent.getStringExtra("key"));
    }

    /**
     * Each video gets its description, a lower-case copy under descc, and its view count.
     */
    private static void video(String key, String desc, long count) {
        seed("You/" + key + "/desc", desc);
        seed("You/" + key + "/descc", desc.toLowerCase());
        seed("You/" + key + "/count", count);
    }
}
