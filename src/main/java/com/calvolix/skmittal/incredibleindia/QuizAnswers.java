/*
 * Shows a quiz's questions together with their answers, one at a time, reading them from Firebase
 * Realtime Database under a node chosen by the "category" string in the starting intent. onCreate
 * sets up the toolbar, an optional banner ad and the views, then calls replayQuestions.
 * replayQuestions resolves the node, fetches the question stored under the key held in total, and
 * fills the screen. Each pass also counts the node's children for the "n/N" counter and reinstalls
 * the previous and next listeners, which move total and curtotal together and call replayQuestions
 * again, so every step is a fresh pair of single reads rather than a live subscription. Image
 * categories hide the text views and show a picture loaded through Glide.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Keeps no list of questions in memory; the position lives in total and curtotal, and everything
 * else is read again on each step.
 */
public class QuizAnswers extends AppCompatActivity {

    TextView txtTitle;
    /**
     * Only a container; the banner view itself is created in onCreate and added as its only child.
     */
    private LinearLayout mAdView;
    com.facebook.ads.AdView bannerAd;

    /**
     * answer and txtanswer serve text quizzes, while image_answer and image_txtAnswer take their
     * place for picture quizzes.
     */
    TextView txtQno, answer, image_answer, image_txtAnswer;
    /**
     * left and right act as the previous and next buttons; image_que shows the question when it is
     * a picture.
     */
    ImageView left, right, image_que;
    /**
     * Database key of the question on screen, read as String.valueOf(total), so questions are
     * expected under the keys "1", "2" and so on; it starts at 1 and the click handlers keep it
     * between 1 and the node's child count.
     */
    long total = 1;
    /**
     * Number shown to the user in the title and counter; every handler changes it together with
     * total, so the two hold the same value.
     */
    long curtotal = 1;
    /**
     * Node of the current category, reassigned on every replayQuestions call and read again by the
     * next handler to count questions.
     */
    DatabaseReference questionsRef;
    ProgressBar progressBar;

    TextView questionText, txtanswer;
    ProgressDialog mProgressDialog;
    /**
     * Category key from the intent; it decides both the database node and whether the text or the
     * picture layout is used.
     */
    String catgry;

    /**
     * Builds the screen in a fixed order: layout, toolbar, ad banner, view lookups, and
     * replayQuestions last, because that method sets the action bar title and toggles these views,
     * so it needs them looked up first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_answers);

        Toolbar toolbar = findViewById(R.id.toolbar_quiz);
        setSupportActionBar(toolbar);

        // Up and home are enabled only when the toolbar actually became the action bar; the press
        // itself is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        //enable banner ads
        AudienceNetworkAds.initialize(this);

        mAdView = (LinearLayout) findViewById(R.id.adBannerView);
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String value = myPrefs.getString("ads", "");

        // The banner is shown for "Yes" and, through the final else, for any other stored value,
        // including when the preference was never written; only "No" hides the container.
        if (value.equals("Yes")) {
            bannerAd = new com.facebook.ads.AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            // Clearing the container first leaves exactly one banner in it.
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();
        } else if (value.equals("No")) {
            // GONE rather than INVISIBLE, so the empty container takes no space in the layout.
            mAdView.setVisibility(View.GONE);
        } else {
            // Same banner setup as the "Yes" branch, used as the default.
            bannerAd = new com.facebook.ads.AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();
        }

        progressBar = (ProgressBar) findViewById(R.id.load);
        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.right);
        answer = (TextView) findViewById(R.id.answer);
        image_answer = (TextView) findViewById(R.id.image_answer);
        image_que = (ImageView) findViewById(R.id.image_question);
        txtanswer = findViewById(R.id.txtAnswer);
        image_txtAnswer = findViewById(R.id.image_txtAnswer);
        mProgressDialog = new ProgressDialog(this);

        txtQno = findViewById(R.id.txtQno);
        txtTitle = findViewById(R.id.txtQueTitle);
        questionText = findViewById(R.id.question);

        // The category has to be stored before replayQuestions runs, because every branch there
        // tests it.
        Intent intent = getIntent();
        catgry = intent.getStringExtra("category");
        replayQuestions();
    }


    /**
     * Shows the question at key total for the current category. It maps catgry to a node and a
     * title, then reads that single child to fill in the question and answer. Inside that callback
     * it reads the whole node to count the questions for the counter. It ends by replacing the
     * left and right click listeners, and those handlers call this method again for every step.
     */
    public void replayQuestions() {

        // Each branch maps one category key to a node path under Questions and to an action bar
        // title; the keys must match the strings the starting intent sends, e.g. "politics" reads
        // Questions/IndianPolitics/QuestionsPolitics.
        if (catgry.equals("easy")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Easy").child("Easy");

            getSupportActionBar().setTitle("Easy Quiz Answers");
        } else if (catgry.equals("medium")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Medium").child("Medium");

            getSupportActionBar().setTitle("Medium Quiz Answers");

        } else if (catgry.equals("hard")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Hard").child("Hard");
            getSupportActionBar().setTitle("Hard Quiz Answers");

        } else if (catgry.equals("history")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("History").child("QuestionsHistory");
            getSupportActionBar().setTitle("History Quiz Answers");

        } else if (catgry.equals("science")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Science").child("QuestionsScience");
            getSupportActionBar().setTitle("Science Quiz Answers");

        } else if (catgry.equals("geography")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Geography").child("QuestionsGeography");
            getSupportActionBar().setTitle("Geography Quiz Answers");

        } else if (catgry.equals("computer")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Computer").child("QuestionsComputer");
            getSupportActionBar().setTitle("Computer Quiz Answers");

        } else if (catgry.equals("animals")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Animals").child("QuestionsAnimals");
            getSupportActionBar().setTitle("Animals Quiz Answers");

        } else if (catgry.equals("sports")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Sports").child("QuestionsSports");
            getSupportActionBar().setTitle("Sports Quiz Answers");

        } else if (catgry.equals("politics")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("IndianPolitics").child("QuestionsPolitics");
            getSupportActionBar().setTitle("Politics Quiz Answers");


        } else if (catgry.equals("fullform")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("FullForm").child("FullForm");
            getSupportActionBar().setTitle("Full Form Quiz Answers");

        } else if (catgry.equals("enviroment")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Environment").child("Environment");
            getSupportActionBar().setTitle("Environment Quiz Answers");

        } else if (catgry.equals("astronomy")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Astronomy").child("Astronomy");
            getSupportActionBar().setTitle("Astronomy Quiz Answers");

        } else if (catgry.equals("arts")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("ArtsCulture").child("ArtsCulture");
            getSupportActionBar().setTitle("Arts Quiz Answers");

        } else if (catgry.equals("currency")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Currency").child("Currency");
            getSupportActionBar().setTitle("Currency Quiz Answers");

        } else if (catgry.equals("eco")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Economy").child("Economy");
            getSupportActionBar().setTitle("Economics Quiz Answers");

        } else if (catgry.equals("agri")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Agriculture").child("Agriculture");
            getSupportActionBar().setTitle("Agriculture Quiz Answers");

        } else if (catgry.equals("logo")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Logo").child("Logo");
            getSupportActionBar().setTitle("Logo Quiz Answers");

            // Picture categories (logo, monuments, flags, person) show the question as an image
            // and the answer in the image_answer pair, so the text question and answer views are
            // made INVISIBLE, which keeps their space in the layout.
            image_que.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.INVISIBLE);
            image_answer.setVisibility(View.VISIBLE);
            image_txtAnswer.setVisibility(View.VISIBLE);
            answer.setVisibility(View.INVISIBLE);
            txtanswer.setVisibility(View.INVISIBLE);

        } else if (catgry.equals("monuments")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Monuments").child("Monuments");
            getSupportActionBar().setTitle("Famous Monuments Answers");

            image_que.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.INVISIBLE);
            image_answer.setVisibility(View.VISIBLE);
            image_txtAnswer.setVisibility(View.VISIBLE);
            answer.setVisibility(View.INVISIBLE);
            txtanswer.setVisibility(View.INVISIBLE);

        } else if (catgry.equals("flags")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Flags").child("Flags");
            getSupportActionBar().setTitle("Countries Flag Answers");

            image_que.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.INVISIBLE);
            image_answer.setVisibility(View.VISIBLE);
            image_txtAnswer.setVisibility(View.VISIBLE);
            answer.setVisibility(View.INVISIBLE);
            txtanswer.setVisibility(View.INVISIBLE);

        } else if (catgry.equals("person")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("Personalities").child("Personalities");
            getSupportActionBar().setTitle("Famous Personalities Quiz");

            image_que.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.INVISIBLE);
            image_answer.setVisibility(View.VISIBLE);
            image_txtAnswer.setVisibility(View.VISIBLE);
            answer.setVisibility(View.INVISIBLE);
            txtanswer.setVisibility(View.INVISIBLE);

        } else if (catgry.equals("andhra")) {
            // State quizzes all sit under Questions/States with one child per state; some child
            // names differ from the key, e.g. "westbengal" reads States/Bengal and "meghalya"
            // reads States/Meghalaya.
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Andhra");
            getSupportActionBar().setTitle("Andhra Quiz Answers");

        } else if (catgry.equals("arunachal")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Arunachal");
            getSupportActionBar().setTitle("Arunachal Quiz Answers");

        } else if (catgry.equals("assam")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Assam");
            getSupportActionBar().setTitle("Assam Quiz Answers");

        } else if (catgry.equals("bihar")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Bihar");
            getSupportActionBar().setTitle("Bihar Quiz Answers");


        } else if (catgry.equals("chattisgarh")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Chatisgarh");
            getSupportActionBar().setTitle("Chattisgarh Quiz Answers");

        } else if (catgry.equals("delhi")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Delhi");
            getSupportActionBar().setTitle("Delhi Quiz Answers");

        } else if (catgry.equals("goa")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Goa");
            getSupportActionBar().setTitle("Goa Quiz Answers");

        } else if (catgry.equals("gujarat")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Gujarat");
            getSupportActionBar().setTitle("Gujarat Quiz Answers");

        } else if (catgry.equals("haryana")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Haryana");
            getSupportActionBar().setTitle("Haryana Quiz Answers");

        } else if (catgry.equals("himachal")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Himachal");
            getSupportActionBar().setTitle("Himachal Quiz Answers");

        } else if (catgry.equals("jammu")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Jammu");
            getSupportActionBar().setTitle("J&K Quiz Answers");

        } else if (catgry.equals("jharkhand")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Jharkhand");
            getSupportActionBar().setTitle("Jharkhand Quiz Answers");

        } else if (catgry.equals("karnataka")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Karnataka");
            getSupportActionBar().setTitle("Karnataka Quiz Answers");

        } else if (catgry.equals("kerala")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Kerala");
            getSupportActionBar().setTitle("Kerala Quiz Answers");

        } else if (catgry.equals("madhya")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Madhya");
            getSupportActionBar().setTitle("MP Quiz Answers");

        } else if (catgry.equals("maharashtra")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Maharashtra");
            getSupportActionBar().setTitle("Maharashtra Quiz Answers");

        } else if (catgry.equals("manipur")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Manipur");
            getSupportActionBar().setTitle("Manipur Quiz Answers");

        } else if (catgry.equals("meghalya")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Meghalaya");
            getSupportActionBar().setTitle("Meghalaya Quiz Answers");

        } else if (catgry.equals("mizoram")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Mizoram");
            getSupportActionBar().setTitle("Mizoram Quiz Answers");

        } else if (catgry.equals("nagaland")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Nagaland");
            getSupportActionBar().setTitle("Nagaland Quiz Answers");

        } else if (catgry.equals("odisha")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Odisha");
            getSupportActionBar().setTitle("Odisha Quiz Answers");

        } else if (catgry.equals("punjab")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Punjab");
            getSupportActionBar().setTitle("Punjab Quiz Answers");


        } else if (catgry.equals("rajasthan")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Rajasthan");
            getSupportActionBar().setTitle("Rajasthan Quiz Answers");

        } else if (catgry.equals("sikkim")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Sikkim");
            getSupportActionBar().setTitle("Sikkim Quiz Answers");

        } else if (catgry.equals("tamil")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Tamil");
            getSupportActionBar().setTitle("Tamil Quiz Answers");

        } else if (catgry.equals("telangana")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Telangana");
            getSupportActionBar().setTitle("Telangana Quiz Answers");

        } else if (catgry.equals("tripura")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Tripura");
            getSupportActionBar().setTitle("Tripura Quiz Answers");

        } else if (catgry.equals("uttarakhand")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Uttarakhand");
            getSupportActionBar().setTitle("Uttarakhand Quiz Answers");

        } else if (catgry.equals("utarpradesh")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Utarpradesh");
            getSupportActionBar().setTitle("UP Quiz Answers");

        } else if (catgry.equals("westbengal")) {
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("Questions")
                    .child("States").child("Bengal");
            getSupportActionBar().setTitle("Bengal Quiz Answers");

        } else if (catgry.equals("daily")) {
            // Current affairs sit directly under CurrentQuestions, one level shallower than every
            // other category.
            questionsRef = FirebaseDatabase.getInstance().getReference()
                    .child("CurrentQuestions");
            getSupportActionBar().setTitle("Current Affairs Answers");
        }

        // Reads only the child for the current position, e.g. total 3 fetches key "3"; a
        // single-value listener fires once and is then dropped, so stepping back and forth leaves
        // no listeners attached.
        questionsRef.child(String.valueOf(total)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // A second read of the whole node, used only to count its children for the
                // counter; it runs alongside the rendering below and can finish after it.
                questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        long countquestions = snapshot.getChildrenCount();

                        // E.g. the fourth of 25 questions shows "4/25".
                        txtQno.setText(curtotal + "/" + countquestions);
                        txtQno.startAnimation(AnimationUtils.loadAnimation(QuizAnswers.this, android.R.anim.fade_in));

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

                // The arrows are made clickable here, once a question has arrived and questionsRef
                // is set for this pass.
                left.setClickable(true);//to make button clickable.
                right.setClickable(true);

                // The spinner is shown while the content is applied; the text branches hide it at
                // once, and the image branch hides it when Glide reports the picture ready or
                // failed.
                progressBar.setVisibility(View.VISIBLE);

                // Maps the snapshot onto Question; only getQuestion and getAnswer are used below.
                final Question question = snapshot.getValue(Question.class);

                txtTitle.setText("Q:" + curtotal + ")");

                // For full forms the stored question holds only the abbreviation, and the sentence
                // around it is built here.
                if (catgry.equals("fullform")) {
                    String msgQuestion = "What is the full form of " + question.getQuestion();

                    progressBar.setVisibility(View.GONE);
                    questionText.setText(msgQuestion);
                    questionText.startAnimation(AnimationUtils.loadAnimation(QuizAnswers.this, android.R.anim.fade_in));

                    String msgAnswer = question.getAnswer();
                    // Upper-cases the first character and keeps the rest as stored, e.g. "new
                    // delhi" becomes "New delhi".
                    String capitalizeanswer = msgAnswer.substring(0, 1).toUpperCase() + msgAnswer.substring(1, msgAnswer.length());
                    answer.setText(capitalizeanswer);
                    answer.startAnimation(AnimationUtils.loadAnimation(QuizAnswers.this, android.R.anim.fade_in));

                } else if (catgry.equals("logo") || catgry.equals("monuments") || catgry.equals("flags") || catgry.equals("person")) {
                    // For picture categories the question field holds the image source, which
                    // Glide loads into image_que; the application context ties the load to the app
                    // rather than to this activity.
                    Glide.with(getApplicationContext())
                            .load(question.getQuestion())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    // Returning false after hiding the spinner lets Glide still
                                    // place the drawable into image_que itself.
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(image_que);

                    String msgAnswer = question.getAnswer();
                    String capitalizeanswer = msgAnswer.substring(0, 1).toUpperCase() + msgAnswer.substring(1, msgAnswer.length());
                    image_answer.setText(capitalizeanswer);
                    image_answer.startAnimation(AnimationUtils.loadAnimation(QuizAnswers.this, android.R.anim.fade_in));

                } else {

                    // All other categories show the stored question text unchanged.
                    progressBar.setVisibility(View.GONE);
                    questionText.setText(question.getQuestion());
                    questionText.startAnimation(AnimationUtils.loadAnimation(QuizAnswers.this, android.R.anim.fade_in));

                    String msgAnswer = question.getAnswer();
                    String capitalizeanswer = msgAnswer.substring(0, 1).toUpperCase() + msgAnswer.substring(1, msgAnswer.length());
                    answer.setText(capitalizeanswer);
                    answer.startAnimation(AnimationUtils.loadAnimation(QuizAnswers.this, android.R.anim.fade_in));
                }

                // Previous: lowers total first and then checks it, so no read is made past the
                // start; each replayQuestions pass replaces this listener with a new one.
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        total--;
                        // At the first question total drops from 1 to 0, which fails this test;
                        // from total 4 it passes and question 3 is loaded.
                        if (total > 0) {
                            // Going back always leaves a next question, so the right arrow is
                            // enabled again in case it was disabled at the end.
                            right.setEnabled(true);
                            curtotal--;
                            replayQuestions();
                        } else {
                            // Undoes the decrement so total stays at 1 and still matches the
                            // question on screen.
                            total++;
                            left.setEnabled(false);
                        }

                    }
                });

                // Next: the upper bound is the node's child count, read fresh on each press, so
                // questions added while this screen is open become reachable.
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // total is raised before the count arrives, so until the callback runs it
                        // points one past the question on screen.
                        total++;
                        questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {

                                long countquestions = snapshot.getChildrenCount();

                                // The bound assumes the questions are keyed 1 to the child count
                                // without gaps; e.g. with 10 children, total going from 10 to 11
                                // fails this test, while going from 5 to 6 passes and loads
                                // question 6.
                                if (total <= countquestions) {
                                    left.setEnabled(true);
                                    curtotal++;
                                    replayQuestions();
                                } else {
                                    // Undoes the increment so total again matches the question on
                                    // screen, and the right arrow is disabled at the last
                                    // question.
                                    total--;
                                    right.setEnabled(false);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });
                    }
                });


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }


    /**
     * Adds the share entry from R.menu.post_share to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share sends Constant.SHARE_CONTENT as plain text through the system chooser, using
        // R.string.share_with as the chooser title.
        if (item.getItemId() == R.id.action_post) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));

        }

        // The toolbar's up arrow arrives as android.R.id.home and is routed to onBackPressed, so
        // it leaves the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Both checks fall through to the superclass, which still sees every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back only finishes this activity and does not call the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
