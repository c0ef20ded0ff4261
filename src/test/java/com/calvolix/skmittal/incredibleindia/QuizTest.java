/*
 * Plays each quiz kind end to end on seeded questions, covering the category screen and drawer
 * that lead to the quizzes, the subject, picture, state and level quizzes, the toppers list,
 * timeouts, hints, quitting and muting. Every question is written by question(), whose second
 * option matches the answer. So option2 is the right choice, and option1 or option3 is wrong.
 * Questions already marked viewed by ME are skipped and, outside practice, added into the result
 * extra, which is why several tests mark all but one or two of them. Time moves only through
 * wait(), which advances the main looper's clock, and settle(), which polls for work finished off
 * the main thread.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The quizzes: categories, subject, picture, state and level quizzes and toppers. */
public class QuizTest extends AppTest {

    /**
     * Registers both answer sounds with ShadowMediaPlayer as 100 ms long with no preparation
     * delay. This gives the quiz's players media info for those resource URIs.
     */
    @Before
    public void sounds() {
        for (int raw : new int[] {R.raw.correct, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    @Test
    public void drawerQuizItemOpensCategoriesWhoseButtonsOpenTheQuizzes() {
        registered(ME, "Me");
        MainActivity main = start(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer's item selection without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_quiz, 0);
        assertEquals(Categories.class.getName(), next(main).getComponent().getClassName());

        Categories categories = start(Categories.class);
        assertOpens(categories, R.id.history, CategoryQuiz.class, "category", "history");
        assertOpens(categories, R.id.logo, ImageQuiz.class, "category", "logo");
        // A null key means only the target class is checked.
        assertOpens(categories, R.id.state, QuizDesk.class, null, null);
        assertOpens(categories, R.id.random, QuizDeskBoardActivity.class, "loc", "i");
        assertOpens(categories, R.id.top, STATE_TOPPER.class, null, null);
    }

    @Test
    public void subjectQuizMarksRightAndWrongSkipsSolvedAndEndsOnResult() {
        registered(ME, "Me");
        // Questions 3 to 60 are marked viewed, so only questions 1 and 2 are asked, while the
        // counter still reads out of 60.
        for (int n = 1; n <= 60; n++) {
            question("Questions/History/QuestionsHistory/" + n, "history " + n);
            if (n > 2) {
                seed("Questions/History/QuestionsHistory/" + n + "/View/" + ME, "Yes");
            }
        }
        CategoryQuiz quiz = start(CategoryQuiz.class, "category", "history");
        assertEquals("1/60", text(quiz, R.id.txtQno));
        assertEquals("history 1", text(quiz, R.id.question));
        // Opening a quiz writes the player's name into the toppers record.
        assertEquals("Me", read("Quizz/Highest/" + ME + "/username").getValue());
        // The call hint speaks a line ending in the right option's text and uses up the single
        // call. The bulb starts at 2, and one press marks option2.
        quiz.findViewById(R.id.call).performClick();
        assertEquals("0", text(quiz, R.id.call_count));
        assertTrue(shadowOf(quiz.textToSpeech).getLastSpokenText().endsWith("Agra"));
        quiz.findViewById(R.id.bulb).performClick();
        assertEquals("1", text(quiz, R.id.bulb_count));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.option2_bulb).getVisibility());
        quiz.findViewById(R.id.option2).performClick();
        assertEquals("Correct", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.button_border_green, background(quiz, R.id.option2));
        // A right answer marks the question viewed for this user.
        assertEquals("Yes", read("Questions/History/QuestionsHistory/1/View/" + ME).getValue());
        // 2500 ms covers the pause after a right answer, and a wrong answer is given 3000 ms.
        wait(2500);
        assertEquals("2/60", text(quiz, R.id.txtQno));
        quiz.findViewById(R.id.option3).performClick();
        assertEquals(R.drawable.button_border_red, background(quiz, R.id.option3));
        assertEquals(R.drawable.button_border_green, background(quiz, R.id.option2));
        // A wrong answer also shows the right option in green and leaves the question unmarked.
        assertNull(read("Questions/History/QuestionsHistory/2/View/" + ME).getValue());
        wait(3000);
        Intent result = next(quiz);
        assertEquals(result.class.getName(), result.getComponent().getClassName());
        // 58 earlier questions plus the one right answer give 59.
        assertEquals(59L, result.getLongExtra("result", -1));
        assertEquals("history", result.getStringExtra("category"));
    }

    @Test
    public void pictureQuizShowsThePictureAndEndsOnResult() throws Exception {
        registered(ME, "Me");
        File picture = picture();
        for (int n = 1; n <= 60; n++) {
            // The question text is a file path, and the picture is loaded from it.
            question("Questions/Logo/Logo/" + n, picture.getAbsolutePath());
            if (n > 1) {
                seed("Questions/Logo/Logo/" + n + "/View/" + ME, "Yes");
            }
        }
        ImageQuiz quiz = start(ImageQuiz.class, "category", "logo");
        // Polls until the first option shows, then runs a further 100 ms of posted work.
        settle(() -> quiz.findViewById(R.id.option1).getVisibility() == View.VISIBLE);
        wait(100);
        assertEquals("1/60", text(quiz, R.id.txtQno));
        assertNotNull(((ImageView) quiz.findViewById(R.id.image_question)).getDrawable());
        quiz.findViewById(R.id.option1).performClick();
        assertEquals(R.drawable.button_border_red, background(quiz, R.id.option1));
        assertEquals(R.drawable.button_border_green, background(quiz, R.id.option2));
        wait(3000);
        // The screen finishes only after background work, so the test polls for it before reading
        // the next intent.
        settle(quiz::isFinishing);
        Intent result = next(quiz);
        assertEquals(result.class.getName(), result.getComponent().getClassName());
        // 59 viewed questions plus no right answer give 59.
        assertEquals(59L, result.getLongExtra("result", -1));
        assertEquals("logo", result.getStringExtra("category"));
    }

    @Test
    public void stateLinkOpensTheStateQuizOfTwentyThatEndsOnQuizResult() {
        registered(ME, "Me");
        QuizDesk desk = start(QuizDesk.class);
        WebView page = desk.findViewById(R.id.andhraweb);
        // Tapping a link whose file is delhi.html opens the state quiz for Delhi instead of
        // loading the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fdelhi.html?alt=media&token=DOWNLOAD_TOKEN");
        Intent open = next(desk);
        assertEquals(quiz.class.getName(), open.getComponent().getClassName());
        assertEquals("delhi", open.getStringExtra("s"));
        // Returning true keeps the WebView from loading any other link, and nothing is opened for
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/page.html"));
        assertNull(next(desk));

        for (int n = 1; n <= 20; n++) {
            question("Questions/States/Delhi/" + n, "delhi " + n);
            if (n > 1) {
                seed("Questions/States/Delhi/" + n + "/View/" + ME, "Yes");
            }
        }
        quiz quiz = start(quiz.class, "s", "delhi");
        assertEquals("1/20", text(quiz, R.id.txtQno));
        assertEquals("delhi 1", text(quiz, R.id.question));
        assertEquals("Me", read("Quizz/Highest/" + ME + "/username").getValue());
        quiz.findViewById(R.id.option2).performClick();
        assertEquals(R.drawable.button_border_green, background(quiz, R.id.option2));
        assertEquals("Yes", read("Questions/States/Delhi/1/View/" + ME).getValue());
        wait(2500);
        Intent result = next(quiz);
        assertEquals(QuizResult.class.getName(), result.getComponent().getClassName());
        // 19 viewed questions plus one right answer give 20, the full state mark.
        assertEquals(20L, result.getLongExtra("result", -1));
        assertEquals("delhi", result.getStringExtra("category"));
    }

    @Test
    public void levelsOpenPastTheirScoresAndEasyEndsOnQuizResultActivity() {
        registered(ME, "Me");
        QuizDeskBoardActivity board = start(QuizDeskBoardActivity.class, "loc", "i");
        // With no level scores, medium and hard stay locked and only show a toast.
        assertEquals(View.VISIBLE, board.findViewById(R.id.lock2).getVisibility());
        board.findViewById(R.id.l2).performClick();
        idle();
        assertEquals("YOU NEED TO FIRST PASS EASY LEVEL", ShadowToast.getTextOfLatestToast());
        board.findViewById(R.id.l3).performClick();
        idle();
        assertEquals("YOU NEED TO FIRST PASS MEDIUM LEVEL", ShadowToast.getTextOfLatestToast());
        assertNull(next(board));
        board.findViewById(R.id.l1).performClick();
        Intent level = next(board);
        assertEquals(quiz2.class.getName(), level.getComponent().getClassName());
        assertEquals("easy", level.getStringExtra("category"));

        // There are three easy questions with the third marked viewed, so one right answer and one
        // wrong one give 1 + 1 = 2.
        for (int n = 1; n <= 3; n++) {
            question("Questions/Easy/Easy/" + n, "easy " + n);
        }
        seed("Questions/Easy/Easy/3/View/" + ME, "Yes");
        quiz2 quiz = start(quiz2.class, "category", "easy");
        assertEquals("1/3", text(quiz, R.id.txtQno));
        assertEquals("easy 1", text(quiz, R.id.question));
        assertEquals("Me", read("Quizz/Highest/" + ME + "/username").getValue());
        quiz.findViewById(R.id.option2).performClick();
        assertEquals(R.drawable.button_border_green, background(quiz, R.id.option2));
        wait(2500);
        assertEquals("2/3", text(quiz, R.id.txtQno));
        quiz.findViewById(R.id.option1).performClick();
        assertEquals(R.drawable.button_border_red, background(quiz, R.id.option1));
        wait(3000);
        Intent result = next(quiz);
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2L, result.getLongExtra("result", -1));
        assertEquals("easy", result.getStringExtra("category"));

        // Easy at 30 and medium at 40 unlock the next two levels, matching the pass marks the
        // level result screen uses.
        seed("Easy/" + ME + "/desc", 30L);
        seed("Medium/" + ME + "/desc", 40L);
        board = start(QuizDeskBoardActivity.class, "loc", "i");
        assertEquals(View.INVISIBLE, board.findViewById(R.id.lock2).getVisibility());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.lock3).getVisibility());
        board.findViewById(R.id.l2).performClick();
        idle();
        assertEquals("medium", next(board).getStringExtra("category"));
        board = start(QuizDeskBoardActivity.class, "loc", "i");
        board.findViewById(R.id.l3).performClick();
        idle();
        assertEquals("hard", next(board).getStringExtra("category"));
    }

    @Test
    public void toppersListTheHighestScoresFirstWithNamePictureAndTimeAgo() throws Exception {
        registered(ME, "Me");
        File picture = picture();
        // 2 × 60 × 60 × 1000 = 7,200,000 ms before now.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        topper("ann", "Ann", 5L, picture.getAbsolutePath(), twoHoursAgo);
        topper("bob", "Bob", 9L, picture.getAbsolutePath(), twoHoursAgo);
        topper(ME, "Me", 7L, picture.getAbsolutePath(), twoHoursAgo);

        STATE_TOPPER toppers = start(STATE_TOPPER.class);
        RecyclerView list = toppers.findViewById(R.id.blog_list);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The adapter holds scores in ascending order. So Bob's 9 is the last row (position 2) yet
        // ranked 1, Me's 7 is at position 1 with rank 2, and Ann's 5 is at position 0.
        View best = row(list, 2);
        assertEquals("Bob", text(best, R.id.post_username));
        assertEquals("9", text(best, R.id.post_text));
        assertEquals("1", text(best, R.id.rank));
        assertEquals("2 hours ago", text(best, R.id.chat_time));
        assertEquals("Me", text(row(list, 1), R.id.post_username));
        assertEquals("2", text(row(list, 1), R.id.rank));
        assertEquals("Ann", text(row(list, 0), R.id.post_username));
        // The picture loads from its path off the main thread, so the test polls until the row's
        // image is set.
        settle(() -> ((ImageView) best.findViewById(R.id.user_image)).getDrawable() != null);
        assertNotNull(((ImageView) best.findViewById(R.id.user_image)).getDrawable());
        best.performClick();
        idle();
        assertEquals("Prize money is 20RS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unansweredQuestionTimesOutUncountedAndAFullProfilePractisesEveryQuestion() {
        registered(ME, "Me");
        for (int n = 1; n <= 60; n++) {
            question("Questions/Science/QuestionsScience/" + n, "science " + n);
        }
        CategoryQuiz quiz = start(CategoryQuiz.class, "category", "science");
        wait(100);
        // After 100 ms for the first question to load, 31 s outlasts the question timer.
        wait(31000);
        settle(() -> "2/60".equals(text(quiz, R.id.txtQno)));
        assertEquals("Time's Up", ShadowToast.getTextOfLatestToast());
        assertEquals("2/60", text(quiz, R.id.txtQno));
        // A timeout counts nothing and marks nothing viewed.
        assertEquals(0L, quiz.correct);
        assertNull(read("Questions/Science/QuestionsScience/1/View/" + ME).getValue());

        // A profile score of 60, the subject's full mark, makes the next run a practice run. That
        // run starts again at question 1 even though question 1 is marked viewed.
        seed("MyProfile/" + ME + "/Science/desc", 60L);
        seed("Questions/Science/QuestionsScience/1/View/" + ME, "Yes");
        CategoryQuiz practice = start(CategoryQuiz.class, "category", "science");
        assertEquals("Practise Session", ShadowToast.getTextOfLatestToast());
        assertEquals("1/60", text(practice, R.id.txtQno));
        assertEquals("science 1", text(practice, R.id.question));
    }

    @Test
    public void lastHintAsksForAVideoAndBackAsksBeforeQuittingWithTheScore() {
        registered(ME, "Me");
        for (int n = 1; n <= 60; n++) {
            question("Questions/Sports/QuestionsSports/" + n, "sports " + n);
        }
        CategoryQuiz quiz = start(CategoryQuiz.class, "category", "sports");
        wait(100);
        // Two presses use both bulbs, and a third press asks about an ad.
        quiz.findViewById(R.id.bulb).performClick();
        quiz.findViewById(R.id.bulb).performClick();
        assertEquals("0", text(quiz, R.id.bulb_count));
        AlertDialog video = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to see Ad for this answer??", shadowOf(video).getMessage().toString());
        video.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", text(quiz, R.id.bulb_count));
        quiz.findViewById(R.id.bulb).performClick();
        video = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the ad shows a loading toast, keeps the count at 1 and disables the bulb.
        video.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Loading Ad", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(quiz, R.id.bulb_count));
        assertTrue(!quiz.findViewById(R.id.bulb).isEnabled());

        quiz.findViewById(R.id.option2).performClick();
        // Pressing back during the 2500 ms pause after an answer only shows a toast. Once the next
        // question is up, back asks before quitting.
        quiz.onBackPressed();
        assertEquals("Please wait while question being load", ShadowToast.getTextOfLatestToast());
        wait(2500);
        quiz.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do want to Quit Quiz??", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent result = next(quiz);
        assertEquals(result.class.getName(), result.getComponent().getClassName());
        // Quitting after one right answer sends 1 to the result screen.
        assertEquals(1L, result.getLongExtra("result", -1));
        assertEquals("sports", result.getStringExtra("category"));
    }

    @Test
    public void aPassedLevelReplaysAsPracticeAndStillEndsOnQuizResultActivity() {
        registered(ME, "Me");
        seed("Quizz/Highest/" + ME + "/desc", 0L);
        // Easy stored at 2 with both questions viewed makes this a practice run. It still asks
        // both questions and, after two right answers, reports 2.
        seed("Easy/" + ME + "/desc", 2L);
        for (int n = 1; n <= 2; n++) {
            question("Questions/Easy/Easy/" + n, "easy " + n);
            seed("Questions/Easy/Easy/" + n + "/View/" + ME, "Yes");
        }
        quiz2 quiz = start(quiz2.class, "category", "easy");
        assertEquals("Practise Session", ShadowToast.getTextOfLatestToast());
        assertEquals("easy 1", text(quiz, R.id.question));
        quiz.findViewById(R.id.option2).performClick();
        wait(2500);
        assertEquals("easy 2", text(quiz, R.id.question));
        quiz.findViewById(R.id.option2).performClick();
        wait(2500);
        Intent result = next(quiz);
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2L, result.getLongExtra("result", -1));
    }

    @Test
    public void mutingIsKeptForTheNextQuiz() {
        registered(ME, "Me");
        question("Questions/ArtsCulture/ArtsCulture/1", "arts 1");
        CategoryQuiz quiz = start(CategoryQuiz.class, "category", "arts");
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.mute).getVisibility());
        // Muting swaps the mute button for the sound button, and the next quiz opens already
        // muted.
        quiz.findViewById(R.id.mute).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.sound).getVisibility());
        CategoryQuiz again = start(CategoryQuiz.class, "category", "arts");
        assertEquals(View.GONE, again.findViewById(R.id.mute).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.sound).getVisibility());
    }

    /**
     * Writes the five fields a toppers row reads: uid, name, picture path, score and time.
     */
    private static void topper(String id, String name, long score, String picture, long time) {
        seed("Quizz/Highest/" + id + "/uid", id);
        seed("Quizz/Highest/" + id + "/username", name);
        seed("Quizz/Highest/" + id + "/userimage", picture);
        seed("Quizz/Highest/" + id + "/desc", score);
        seed("Quizz/Highest/" + id + "/time", time);
    }

    /** A small picture file, which Glide loads from its path. */
    private static File picture() throws Exception {
        // Creates an 8×8 ARGB PNG in a temporary file that is deleted when the JVM exits.
        File picture = File.createTempFile("picture", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Polls up to 100 times with 20 ms real sleeps, about 2 s at most, idling the main looper
     * after each sleep so results posted from other threads get delivered. It returns quietly if
     * the condition never holds, and the assertion that follows then fails.
     */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static void assertOpens(Activity from, int button, Class<?> to, String key, String value) {
        from.findViewById(button).performClick();
        Intent intent = next(from);
        assertNotNull(intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
    }

    private static void question(String path, String text) {
        seed(path + "/question", text);
        seed(path + "/option1", "delhi");
        seed(path + "/option2", "agra");
        seed(path + "/option3", "pune");
        seed(path + "/option4", "goa");
        // The answer equals option2, so tests press option2 for a right answer and option1 or
        // option3 for a wrong one.
        seed(path + "/answer", "agra");
    }

    private static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background came from, for comparison
        // with R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void wait(int millis) {
        // Advances the main looper's clock by millis, running each task that falls due, then idles
        // for whatever those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }
}
