/*
 * Runs the About India screens as a user would, through AppTest's helpers: the five-tab
 * Main1Activity, the trip planner, and the language choice. Tests seed database paths and then
 * click views. They check the Intents each screen starts, the extras those Intents carry, and the
 * URLs that the WebViews load.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutIndiaTest extends AppTest {

    @Test
    public void aboutIndiaShowsItsPagesPlannerPicturesAndVideos() {
        // One picture entry, whose imageName is the URL Activity_B opens and whose imageName2 is
        // the caption shown, and one video entry under You with key v1.
        seed("All_Image_Uploads_Database/p1/imageName", "https://example.org/taj");
        seed("All_Image_Uploads_Database/p1/imageName2", "Taj Mahal");
        seed("You/v1/desc", "Kerala backwaters");
        Intent intent = drawer(R.id.about_india);
        assertEquals(Main1Activity.class.getName(), intent.getComponent().getClassName());
        Main1Activity about = open(intent);

        TabLayout tabs = about.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(3).getText().toString());
        WebView page = page(about, 0).findViewById(R.id.mainwebb);
        // With no language saved yet, the first tab loads a URL that contains main_hindi.html.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("main_hindi.html"));

        // The trip tab is page 2; the answers rg1, rad2 and rd1 lead to suggestion "3".
        View trip = page(about, 2);
        trip.findViewById(R.id.rg1).performClick();
        trip.findViewById(R.id.rad2).performClick();
        trip.findViewById(R.id.rd1).performClick();
        trip.findViewById(R.id.subt).performClick();
        // next() returns the latest Intent the activity started and takes it off Robolectric's
        // queue, so each check sees only the newest start.
        Intent suggestion = next(about);
        assertEquals(Suggestion1.class.getName(), suggestion.getComponent().getClassName());
        assertEquals("3", suggestion.getStringExtra("suggestion"));

        RecyclerView pictures = page(about, 3).findViewById(R.id.recyclerView);
        View picture = row(pictures, 0);
        assertEquals("Taj Mahal", text(picture, R.id.ImageNameTextView2));
        // Tapping the URL text view, not the row, opens Activity_B, which loads imageName.
        picture.findViewById(R.id.ImageNameTextView).performClick();
        Intent place = next(about);
        assertEquals(Activity_B.class.getName(), place.getComponent().getClassName());
        Activity_B b = open(place);
        assertEquals("https://example.org/taj", shadowOf((WebView) b.findViewById(R.id.tt)).getLastLoadedUrl());

        RecyclerView videos = page(about, 4).findViewById(R.id.blog_list);
        View video = row(videos, 0);
        assertEquals("Kerala backwaters", text(video, R.id.post_text2));
        video.performClick();
        Intent play = next(about);
        assertEquals(Video1.class.getName(), play.getComponent().getClassName());
        // The extra is the You key of the row, which is what Video1 reads.
        assertEquals("v1", play.getStringExtra("blog_id"));

        // After leaving for tab 0 and coming back, the picture list still has one row, so the
        // seeded entry is not added twice when the page is rebuilt.
        page(about, 0);
        RecyclerView again = page(about, 3).findViewById(R.id.recyclerView);
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void tripPlannerOpensTheSuggestionOfEachAnswerSetAndRefusesAnIncompleteOne() {
        Intent intent = drawer(R.id.trip);
        assertEquals(Main3FragmetActivity.class.getName(), intent.getComponent().getClassName());
        Main3FragmetActivity planner = open(intent);

        // Only the first group is answered, so submitting shows the toast and starts nothing, and
        // next() returns null.
        planner.findViewById(R.id.rg1).performClick();
        planner.findViewById(R.id.subt).performClick();
        assertEquals("Make sure you have selected one option in each group!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(planner));

        // rg1 with rad3 and rd gives suggestion "2", and Suggestion1 loads
        // statess/suggestion2.html; the slash appears as %2F in the loaded URL.
        planner.findViewById(R.id.rad3).performClick();
        planner.findViewById(R.id.rd).performClick();
        planner.findViewById(R.id.subt).performClick();
        Intent suggestion = next(planner);
        assertEquals("2", suggestion.getStringExtra("suggestion"));
        Suggestion1 page = open(suggestion);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.sug1web)).getLastLoadedUrl().contains("statess%2Fsuggestion2.html"));

        // Changing the first answer to rg2 and the last to rd1, with rad3 kept, gives suggestion
        // "6".
        planner.findViewById(R.id.rg2).performClick();
        planner.findViewById(R.id.rd1).performClick();
        planner.findViewById(R.id.subt).performClick();
        assertEquals("6", next(planner).getStringExtra("suggestion"));
    }

    @Test
    public void tripPlannerRulesOutTheAnswersThatDoNotFitTheFirstOne() {
        Main3FragmetActivity planner = start(Main3FragmetActivity.class);
        // Picking rg3 disables rad2 and rad3; switching to rg1 then disables rad1 and enables rad3
        // again.
        planner.findViewById(R.id.rg3).performClick();
        assertFalse(planner.findViewById(R.id.rad2).isEnabled());
        assertFalse(planner.findViewById(R.id.rad3).isEnabled());
        assertTrue(planner.findViewById(R.id.rad1).isEnabled());
        planner.findViewById(R.id.rg1).performClick();
        assertFalse(planner.findViewById(R.id.rad1).isEnabled());
        assertTrue(planner.findViewById(R.id.rad3).isEnabled());
    }

    @Test
    public void languageChoiceIsSavedAndPagesLoadByIt() {
        Intent intent = drawer(R.id.lan);
        assertEquals(Language.class.getName(), intent.getComponent().getClassName());
        Language language = open(intent);
        language.findViewById(R.id.radioButton_easy).performClick();
        // Language stores the id of the checked button under checkedRadioButtonId in the
        // gameSetting preferences; easy selects the pages in the Hindi folder, and medium those in
        // the plain statess folder.
        assertEquals(R.id.radioButton_easy, prefs().getInt("checkedRadioButtonId", 0));
        assertTrue(suggestionPage("4").contains("statess_hindi%2Fsuggestion4_hindi.html"));

        language.findViewById(R.id.radioButton_medium).performClick();
        assertEquals(R.id.radioButton_medium, prefs().getInt("checkedRadioButtonId", 0));
        assertTrue(suggestionPage("4").contains("statess%2Fsuggestion4.html"));
    }

    @Test
    public void aboutIndiaKeepsTheChosenLanguage() {
        Language language = start(Language.class);
        language.findViewById(R.id.radioButton_medium).performClick();
        Main1Activity about = start(Main1Activity.class);
        WebView page = page(about, 0).findViewById(R.id.mainwebb);
        // After medium is chosen, the first About India tab loads a URL containing
        // main_search_hindi.html, and the saved choice is unchanged.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("main_search_hindi.html"));
        assertEquals(R.id.radioButton_medium, prefs().getInt("checkedRadioButtonId", 0));
        assertTrue(suggestionPage("9").contains("statess%2Fsuggestion9.html"));
    }

    /**
     * Selects the tab without animation and runs the looper; instantiateItem then returns the
     * fragment the adapter already holds for that position, and its view is returned.
     */
    private static View page(AppCompatActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
        idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView();
    }

    /**
     * The gameSetting file where Language saves the checked button.
     */
    private android.content.SharedPreferences prefs() {
        return context.getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
    }

    /**
     * Starts Suggestion1 with the given suggestion extra and returns the last URL its WebView
     * loaded.
     */
    private String suggestionPage(String suggestion) {
        Suggestion1 page = start(Suggestion1.class, "suggestion", suggestion);
        return shadowOf((WebView) page.findViewById(R.id.sug1web)).getLastLoadedUrl();
    }
}
