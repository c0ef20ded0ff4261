/*
 * Drives the three quiz result screens with seeded scores and checks the counts, percentages and
 * certificate lines they show, the best scores they write back, and where their share, play-again
 * and answer buttons lead. Each test seeds database paths under the user ME, opens a result screen
 * for a category and score, and then reads those paths back. SeenCheckout replaces the payment
 * checkout's open method for every test here. It records the options it is given and posts an
 * unpaid error back to the screen, so the answer-unlock tests call idle() before checking the
 * outcome.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The result screens of the state, subject and level quizzes, and the answers they unlock. */
@Config(instrumentedPackages = "com.razorpay", shadows = QuizResultTest.SeenCheckout.class)
public class QuizResultTest extends AppTest {

    @Test
    public void stateResultSavesANewBestAndPlaysAgainAndShares() {
        registered(ME, "Asha");
        seed("Quizz/Highest/me/desc", 5L);
        seed("MyProfile/me/andhra/desc", 3L);
        // With a stored profile score of 3 and a best total of 5, a new score of 12 raises the
        // total by 12 − 3, giving 5 + 9 = 14, and the profile keeps 12. Twenty questions give 20 −
        // 12 = 8 wrong, shown as the two-digit 08, and 12/20 = 60%.
        QuizResult result = open(result(QuizResult.class, "andhra", 12));

        assertEquals("20", text(result, R.id.total_id));
        assertEquals("12", text(result, R.id.correct_id));
        assertEquals("08", text(result, R.id.wrong_id));
        assertEquals("60%", text(result, R.id.myTextProgress));
        // 12 + 8 = 20, the full mark of a state quiz.
        assertEquals("You need 8 points to get certificate", text(result, R.id.cer));
        assertEquals(12L, read("MyProfile/me/andhra/desc").getValue());
        assertEquals("Asha", read("MyProfile/me/andhra/username").getValue());
        assertEquals(14L, read("Quizz/Highest/me/desc").getValue());
        // A score short of the full mark writes no certificate record.
        assertFalse(read("Certification").exists());
        assertEquals(View.VISIBLE, result.findViewById(R.id.startnewactivity).getVisibility());

        result.findViewById(R.id.fab_about_share_medal_4).performClick();
        // Sharing goes through a chooser, whose wrapped intent carries the text.
        Intent share = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am playing a competition of Competition of Andhra Pradesh"));

        result.findViewById(R.id.startnewactivity).performClick();
        Intent again = next(result);
        assertEquals(quiz.class.getName(), again.getComponent().getClassName());
        assertEquals("andhra", again.getStringExtra("s"));
    }

    @Test
    public void aScoreBelowTheBestChangesNothing() {
        seed("Quizz/Highest/me/desc", 5L);
        seed("MyProfile/me/andhra/desc", 15L);
        // The stored 15 beats 10, so neither the profile score nor the best total moves.
        QuizResult result = open(result(QuizResult.class, "andhra", 10));

        assertEquals(15L, read("MyProfile/me/andhra/desc").getValue());
        assertEquals(5L, read("Quizz/Highest/me/desc").getValue());
        assertEquals(View.VISIBLE, result.findViewById(R.id.card).getVisibility());
    }

    @Test
    public void subjectResultIsOutOfSixtyAndPlaysTheSubjectAgain() {
        registered(ME, "Asha");
        seed("Quizz/Highest/me/desc", 20L);
        seed("MyProfile/me/Indian Politics/desc", 30L);
        // Subject scores are out of 60, so 45 gives 60 − 45 = 15 wrong and 75%. The best total
        // grows by 45 − 30, giving 20 + 15 = 35. The category "politics" is kept under the profile
        // key "Indian Politics".
        result result = open(result(result.class, "politics", 45));

        assertEquals("60", text(result, R.id.total_id));
        assertEquals("15", text(result, R.id.wrong_id));
        assertEquals("75%", text(result, R.id.myTextProgress));
        assertEquals(45L, read("MyProfile/me/Indian Politics/desc").getValue());
        assertEquals(35L, read("Quizz/Highest/me/desc").getValue());

        result.findViewById(R.id.startnewactivity).performClick();
        Intent again = next(result);
        assertEquals(CategoryQuiz.class.getName(), again.getComponent().getClassName());
        assertEquals("politics", again.getStringExtra("category"));
    }

    @Test
    public void levelResultPassesToTheNextLevel() {
        registered(ME, "Asha");
        seed("Quizz/Highest/me/desc", 10L);
        seed("Easy/me/desc", 10L);
        // Easy is out of 30. A score of 30 passes the level and raises the best total by 30 − 10,
        // giving 10 + 20 = 30.
        QuizResultActivity result = open(result(QuizResultActivity.class, "easy", 30));

        assertEquals("30", text(result, R.id.total_id));
        assertEquals("Level1 passed", text(result, R.id.cer));
        assertEquals(30L, read("Easy/me/desc").getValue());
        assertEquals(30L, read("Quizz/Highest/me/desc").getValue());

        Button next = result.findViewById(R.id.startnewactivity);
        assertEquals("Play Level2", next.getText().toString());
        next.performClick();
        Intent level = next(result);
        assertEquals(quiz2.class.getName(), level.getComponent().getClassName());
        assertEquals("medium", level.getStringExtra("category"));
    }

    @Test
    public void levelResultBelowThePassMarkTriesTheLevelAgain() {
        seed("Quizz/Highest/me/desc", 0L);
        seed("Medium/me/desc", 0L);
        // Medium at 25 falls 15 short, which puts its pass mark at 40, so the button reopens
        // medium rather than going on.
        QuizResultActivity result = open(result(QuizResultActivity.class, "medium", 25));

        assertEquals("You need 15 points to pass Level2", text(result, R.id.cer));
        result.findViewById(R.id.startnewactivity).performClick();
        assertEquals("medium", next(result).getStringExtra("category"));
    }

    @Test
    public void unpaidAnswersStayLockedOnEveryResultScreen() throws Exception {
        seed("Quizz/Highest/me/desc", 0L);
        seed("MyProfile/me/andhra/desc", 0L);
        seed("MyProfile/me/History/desc", 0L);
        seed("Easy/me/desc", 0L);
        seed("Amount/amount2", 49L);
        seed("LockAnswers/me", "Yes");
        // One screen of each kind is opened, each with 4 points, and all share the "Yes" lock
        // record and the amount of 49.
        Activity[] screens = {open(result(QuizResult.class, "andhra", 4)), open(result(result.class, "history", 4)),
                open(result(QuizResultActivity.class, "easy", 4))};
        for (Activity screen : screens) {
            Button unlock = screen.findViewById(R.id.another);
            assertEquals("Unlock Answers", unlock.getText().toString());
            // Both are cleared so that the toast and options checked below come from this screen's
            // click alone.
            ShadowToast.reset();
            SeenCheckout.options = null;
            unlock.performClick();
            // The error reaches the screen only through the main looper, so it has to be idled
            // first.
            idle();
            // The 49 from Amount/amount2 is sent as 49 × 100 = 4900, the amount in paise.
            assertEquals(4900, SeenCheckout.options.getInt("amount"));
            assertEquals("INR", SeenCheckout.options.getString("currency"));
            assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
            // A failed payment starts nothing, leaves the button usable and keeps the screen open.
            assertNull(next(screen));
            assertTrue(unlock.isEnabled());
            assertFalse(screen.isFinishing());
        }
        assertEquals("Yes", read("LockAnswers/me").getValue());
    }

    /**
     * With no LockAnswers record at all, the screen still goes to checkout, and the failure does
     * not create a record.
     */
    @Test
    public void aDeviceWithNoUnlockRecordIsOfferedCheckout() {
        seed("Quizz/Highest/me/desc", 0L);
        seed("MyProfile/me/andhra/desc", 0L);
        seed("Amount/amount2", 49L);
        QuizResult result = open(result(QuizResult.class, "andhra", 4));

        result.findViewById(R.id.another).performClick();
        idle();
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertNull(next(result));
        assertFalse(read("LockAnswers/me").exists());
    }

    @Test
    public void anUnlockedDeviceSeesEachQuestionWithItsAnswer() {
        seed("Quizz/Highest/me/desc", 0L);
        seed("MyProfile/me/maharashtra/desc", 0L);
        seed("LockAnswers/me", "No");
        seed("Questions/States/Maharashtra/1/question", "Capital of Maharashtra?");
        seed("Questions/States/Maharashtra/1/answer", "mumbai");
        seed("Questions/States/Maharashtra/2/question", "Largest city of Vidarbha?");
        seed("Questions/States/Maharashtra/2/answer", "nagpur");
        // The category "maha" resolves to the Maharashtra questions, and the record "No" means the
        // answers are unlocked.
        QuizResult result = open(result(QuizResult.class, "maha", 9));

        Button see = result.findViewById(R.id.another);
        assertEquals("See Answers", see.getText().toString());
        see.performClick();
        idle();
        Intent intent = next(result);
        assertEquals(QuizAnswers.class.getName(), intent.getComponent().getClassName());

        QuizAnswers answers = open(intent);
        assertEquals("Maharashtra Quiz Answers", answers.getSupportActionBar().getTitle().toString());
        assertEquals("Capital of Maharashtra?", text(answers, R.id.question));
        // Answers are stored in lower case and shown capitalised.
        assertEquals("Mumbai", text(answers, R.id.answer));
        // These questions have no picture, so the image view is hidden.
        assertEquals(View.GONE, answers.findViewById(R.id.image_question).getVisibility());
        assertEquals("1/2", text(answers, R.id.txtQno));
        // The right arrow steps forward and is disabled on the last question, and the left arrow
        // steps back.
        answers.findViewById(R.id.right).performClick();
        idle();
        assertEquals("Nagpur", text(answers, R.id.answer));
        answers.findViewById(R.id.right).performClick();
        idle();
        assertEquals("2/2", text(answers, R.id.txtQno));
        assertFalse(answers.findViewById(R.id.right).isEnabled());
        answers.findViewById(R.id.left).performClick();
        idle();
        assertEquals("Capital of Maharashtra?", text(answers, R.id.question));
    }

    /** Notes the options checkout opens with, then answers unpaid as the billing stand-in does. */
    @Implements(Checkout.class)
    public static class SeenCheckout {
        /**
         * The field is static so the test can read what the latest open call received without
         * reaching the shadow of the checkout the screen created.
         */
        static JSONObject options;

        @Implementation
        protected void open(Activity activity, JSONObject options) {
            SeenCheckout.options = options;
            // Posting the error lets the click handler return before the error arrives. The cast
            // requires the activity that opened checkout to implement PaymentResultListener.
            new Handler(Looper.getMainLooper()).post(
                    () -> ((PaymentResultListener) activity).onPaymentError(0, "unpaid"));
        }
    }
}
