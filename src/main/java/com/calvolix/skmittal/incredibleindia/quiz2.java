/*
 * Runs a timed four-option quiz for one difficulty level, reading numbered questions from the
 * Realtime Database and keeping per-device records keyed by the Android ID. onCreate creates those
 * records, picks the level from the intent and calls checkProgress. That compares the stored desc
 * value with the question count to choose updateQuestions, which counts and skips questions this
 * device already solved and flags new correct answers, or replayQuestions, a practice pass that
 * writes nothing. Each shown question gets a 30-second countdown, a spoken-answer lifeline and a
 * hint bulb backed by a rewarded video. At the end, ad shows an interstitial if one loaded and
 * send opens the result screen.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * State lives in fields shared by the lifecycle callbacks, the database listeners and the click
 * handlers, all of which run on the main thread apart from the short sleep in the timer's
 * onFinish. Values such as total, correct, left and bulb_i, and the string flags run, first and
 * third, are read across methods. The per-question listeners exist as near-identical copies in
 * replayQuestions and updateQuestions, so a change to one answer handler usually has to be
 * repeated in the other seven.
 */
public class quiz2 extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    private RewardedVideoAd rewardedVideoAd;
    TextView quiz_name, txtQno, txtTitle, txt_progress, questionText, bulb_count, call_count;
    Button op1, op2, op3, op4;
    /**
     * check turns "yes" once a per-question Handler has been created and its timer start has run,
     * and exitQuiz reads it before clearing that handler. answer holds the sentence spoken by the
     * call lifeline for the current question. first and third hold "yes" only after the device's
     * Quizz/Highest record and its level record are known to exist, and send refuses to open
     * results unless both are "yes".
     */
    String check, mAuth, catgry, name, checkk, answer, first = "no", third = "no";
    CountDownTimer mCountDownTimer;
    /**
     * total is the 1-based number of the question being shown and also the database key it is read
     * from; it grows by one on each load, including time-outs and skipped questions. correct is
     * the score handed to the result screen. left is the milliseconds remaining at the last timer
     * tick, used to resume the countdown after a dialog, an ad or a restart.
     */
    long total = 0, correct = 0, left;
    DatabaseReference questionsRef, currentQuestionRef, highScoreRef;
    ProgressDialog mProgressDialog;
    ProgressBar loadProgress, circular_progress;
    ImageButton sound, tool_cancel, mute;
    /**
     * cont counts consecutive correct answers. A wrong answer resets it to 0, and only the exact
     * value 3 triggers the celebration, so a run of five correct answers celebrates once, at the
     * third.
     */
    int cont;
    /**
     * isRunning is set on every tick and cleared only in onFinish; cancel() does not clear it, so
     * it means the timer has ticked since it last finished, not that it is counting right now.
     */
    boolean isRunning = false;
    MediaPlayer mediaPlayer, correctSound, wrongSound;
    ScrollView scrollView;
    ImageView call, call_full, op1_bulb, op2_bulb, op3_bulb, op4_bulb, balons, balons2, bulb;
    InterstitialAd mInterstitialAd;
    /**
     * run is "yes" while a question is on screen and answerable, and "no" during loading, during
     * the delay after an answer and while the quit dialog is open. The toolbar cancel button, the
     * back key and onRestart all check it, so the quit dialog and the timer resume cannot act
     * mid-transition.
     */
    String run = "no";
    /**
     * adWatched becomes "yes" when a rewarded video completes; onRewardedVideoClosed reads it to
     * choose between revealing the answer and treating the video as skipped.
     */
    String adWatched = "no";
    /**
     * bulb_i is the hint counter shown in bulb_count: 2 at start, 1 after the free 50/50 hint, 0
     * while the video offer is open, and -1 once showAnswer has used the video hint. Declining or
     * skipping the video adds the unit back.
     */
    int bulb_i = 2;
    /**
     * animation is the slow one-second fade applied to the option bulbs during the 50/50 hint;
     * anim is the fast blink built by blinkText and applied to the countdown label in its last ten
     * seconds.
     */
    Animation animation, anim;
    TextToSpeech textToSpeech;
    /**
     * handler is replaced for each delayed step, either a timer start or a move to the next
     * question. Because of that, exitQuiz's removeCallbacksAndMessages only clears whatever the
     * most recently created handler still has pending.
     */
    Handler handler;
    /**
     * Wires the screen, sound, text-to-speech and ads, then creates the device's summary record
     * and selects the level. The final checkProgress call is what eventually shows the first
     * question, and it depends on highScoreRef and questionsRef being set by the category switch
     * just above it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {




        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz2);
        Toolbar toolbar = findViewById(R.id.toolbar_quiz);

        setSupportActionBar(toolbar);
        toolbar.setTitle("Easy Random Quiz");
        checkk = "no";
        tool_cancel = findViewById(R.id.cancel);

        mute =findViewById(R.id.mute);
        sound =findViewById(R.id.sound);
        circular_progress = findViewById(R.id.progressBar);
        txt_progress = findViewById(R.id.myTextProgress);
        quiz_name = findViewById(R.id.name);




        scrollView = findViewById(R.id.s);

        //call
        call = findViewById(R.id.call);
        call_full = findViewById(R.id.call_full);
        bulb = findViewById(R.id.bulb);
        call_count = findViewById(R.id.call_count);
        bulb_count = findViewById(R.id.bulb_count);
        op1_bulb = findViewById(R.id.option1_bulb);
        op2_bulb = findViewById(R.id.option2_bulb);
        op3_bulb = findViewById(R.id.option3_bulb);
        op4_bulb = findViewById(R.id.option4_bulb);

        balons = findViewById(R.id.image_1);
        balons2 = findViewById(R.id.image_2);

        // The engine initialises asynchronously. The UK locale is set only when initialisation did
        // not report ERROR. The same instance is used by the call lifeline, stopped before each
        // new question and shut down in onDestroy.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        // The SDK is initialised before any ad object is built. loadRewardedVideoAd starts the
        // video that backs the hint bulb, and its callbacks decide whether the bulb is enabled.
        AudienceNetworkAds.initialize(this);
        loadRewardedVideoAd();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "ads" preference selects the interstitial placement: "No" uses R.string.inter, while
        // "Yes", a missing value (default "") or any other string uses R.string.inter1.
        String ads = preferences.getString("ads", "");
        if(ads.equals("Yes")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }else if(ads.equals("No"))
        {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        }else
        {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }
        // Load the ad and listen to ad load events
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Dismissing the interstitial is how the quiz ends after an ad: ad() shows it, and
            // this callback calls send() to open the result screen.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                send();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Loaded once per activity. ad() only shows it if isAdLoaded() is true by the time the
        // quiz ends; otherwise send() runs directly.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Used for the hint bulbs: one second per pass with 10 repeats gives 11 passes, about 11
        // seconds of blinking after a 50/50 tap.
        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(10); // Repeat animation ten times
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Sound is on unless the stored "value" is exactly "mute". The default "" falls to the
        // last branch, which loads both clips and shows the mute button, so a first run has sound.
        String soundValue = PreferenceManager.getDefaultSharedPreferences(this).getString("value", "");
        if (soundValue!=null) {
            if (soundValue.equals("sound")) {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
            } else if (soundValue.equals("mute")) {
                mute.setVisibility(View.GONE);
                sound.setVisibility(View.VISIBLE);
                // Muted mode keeps non-null players with no data source, so every answer handler
                // can call start() on them without a null check and without a clip to play.
                correctSound = new MediaPlayer();
                wrongSound = new MediaPlayer();
            } else {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
            }
        }

        // Quitting is refused while run is "no", that is while a question is loading or the delay
        // after an answer is pending.
        tool_cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(run.equals("no"))
                        {
                            Toast.makeText(quiz2.this, "Please wait while question being load", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            exitQuiz();
                        }


                    }
                });
        // Switching to mute releases the current players before replacing them, and persists the
        // choice in "value" so the next quiz starts muted.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseSounds();
                correctSound = new MediaPlayer();
                wrongSound = new MediaPlayer();
                mute.setVisibility(View.GONE);
                sound.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("value", "mute");
                editor.apply();
            }
        });
        // Switching back to sound recreates both clip players and stores "sound", which the
        // start-up check maps to the same state.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseSounds();
                correctSound = MediaPlayer.create(quiz2.this, R.raw.correct);
                wrongSound = MediaPlayer.create(quiz2.this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("value", "sound");
                editor.apply();

            }
        });
        loadProgress = findViewById(R.id.load);
        // The Android ID is the key for every per-device record read or written here:
        // Quizz/Highest, the level's summary node and each question's View flag.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mProgressDialog = new ProgressDialog(this);
        op1 = findViewById(R.id.option1);
        op2 = findViewById(R.id.option2);
        op3 = findViewById(R.id.option3);
        op4 = findViewById(R.id.option4);
        // Options stay hidden until a question has loaded; the load paths make them visible and
        // clickable together.
        op1.setVisibility(View.INVISIBLE);
        op2.setVisibility(View.INVISIBLE);
        op3.setVisibility(View.INVISIBLE);
        op4.setVisibility(View.INVISIBLE);
        txtQno = findViewById(R.id.txtQno);
        txtTitle = findViewById(R.id.txtQueTitle);
        // Reads the device's entry under Quizz/Highest once. first becomes "yes" only when the
        // entry already exists or after the create write succeeds, and stays "no" if the read is
        // cancelled or the write fails.
        DatabaseReference first_Ref = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest").child(mAuth);
        first_Ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    first = "yes";
                } else {
                    // A new entry starts with desc 0, a server-side timestamp and profile strings
                    // from shared preferences, which are empty strings when those keys were never
                    // saved.
                    Map<String, Object> userData = new HashMap<>();
                    userData.put("time", ServerValue.TIMESTAMP);
                    userData.put("uid", mAuth);
                    userData.put("desc", 0);
                    userData.put("userid", sharedpreferences.getString("Email", ""));
                    userData.put("userimage", sharedpreferences.getString("userimage", ""));
                    userData.put("username", sharedpreferences.getString("DisplayName", ""));
                    // first is set only after the server accepts the write; a failure leaves it
                    // "no", and send() will then report that progress could not be saved.
                    first_Ref.setValue(userData)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    first = "yes";
                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // The caller must pass "easy", "medium" or "hard": a missing extra makes equals throw, and
        // any other value leaves questionsRef and highScoreRef null for checkProgress.
        catgry = getIntent().getStringExtra("category");
        if (catgry.equals("easy")) {
            questionsRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Easy")
                    .child("Easy");
            highScoreRef = FirebaseDatabase.getInstance().getReference().child("Easy").child(mAuth);
            name ="Easy Level Quiz";
            quiz_name.setText("Easy Level Quiz");
        } else if (catgry.equals("medium")) {
            questionsRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Medium")
                    .child("Medium");
            highScoreRef = FirebaseDatabase.getInstance().getReference().child("Medium").child(mAuth);
            name ="Medium Level Quiz";
            quiz_name.setText("Medium Level Quiz");
        } else if (catgry.equals("hard")) {
            questionsRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Hard")
                    .child("Hard");
            highScoreRef = FirebaseDatabase.getInstance().getReference().child("Hard").child(mAuth);
            name ="Hard Level Quiz";
            quiz_name.setText("Hard Level Quiz");
        }
        questionText = findViewById(R.id.question);

        // blinkText must run before the first timer tick, because onTick uses anim; the first tick
        // can only come after checkProgress's database callback has loaded a question.
        blinkText();
        checkProgress();

    }

    /**
     * Replaces mCountDownTimer with a new countdown of duration milliseconds ticking once a
     * second, without starting it; every caller follows with start(). The bar and label show whole
     * seconds, and expiry moves on through the same desc-versus-count choice as checkProgress.
     * Passing left resumes a paused question: with left 17400 the new timer's first tick shows 17.
     */
    private void initTimer(long duration) {
        // The maximum is 30 because a full question runs 30000 ms and progress is set in seconds;
        // a resumed timer simply starts lower on the same scale.
        circular_progress.setMax((int) 30);
        // Cancelling first keeps two countdowns from ticking into the same views when a timer is
        // replaced.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millis) {
                isRunning = true;
                // The field keeps raw milliseconds for later resumes; the local of the same name
                // on the next line shadows it and holds whole seconds for display, e.g. 9800 ms
                // stored, 9 shown.
                left = millis;
                long left = millis / 1000;
                circular_progress.setProgress((int) left);

                txt_progress.setText("" + left);
                txt_progress.setTextColor(Color.BLACK);
                // In the last ten seconds the label turns red and blinks; the null check starts
                // the blink once instead of restarting it on every tick.
                if (left <= 10) {
                    txt_progress.setTextColor(Color.RED);
                    anim.setRepeatCount(Animation.INFINITE);
                    if (txt_progress.getAnimation() == null) {
                        txt_progress.startAnimation(anim);
                    }

                } else {
                    // Above ten seconds, as after a resume with more time left, any blink left
                    // over from a previous question is stopped.
                    anim.setRepeatCount(0);
                    txt_progress.clearAnimation();
                }
            }

            @Override
            public void onFinish() {
                // The expiry work goes to a short-lived thread that sleeps 10 ms and then posts
                // back with runOnUiThread, so the views are still only touched on the main thread.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            quiz2.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    isRunning = false;
                                    // Disabling the options stops a late tap from scoring after
                                    // time has run out.
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);
                                    Toast toast = Toast.makeText(quiz2.this, "Time's Up", Toast.LENGTH_SHORT);
                                    toast.show();
                                    // After a time-out the mode is re-derived from the stored desc
                                    // value against the question count, so the next question comes
                                    // from the mode checkProgress chose. total advances inside
                                    // either call, so the timed-out question is passed over
                                    // without a point.
                                    highScoreRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                final long num = dataSnapshot.child("desc").getValue(Long.class);
                                                questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        long nume = dataSnapshot.getChildrenCount();
                                                        // desc below the count (e.g. 3 of 10) continues with
                                                        // unsolved questions; desc equal to or above it (10
                                                        // of 10) continues the practice pass.
                                                        if (num < nume) {
                                                            updateQuestions();
                                                        } else if (num >= nume) {
                                                            replayQuestions();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                    }
                                                });

                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                }
                            });
                        }
                    }
                }.start();

            }

        };
    }

    /**
     * Entry point for the first question. When the level record exists it sets third and picks the
     * mode; when it does not, it creates the record and sets third only after the desc write
     * succeeds.
     */
    public void checkProgress() {
        highScoreRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    third = "yes";
                    // getValue(Long.class) is unboxed straight into a long, so the record must
                    // hold a numeric desc; the create branch below writes 0 for that field.
                    final long num = dataSnapshot.child("desc").getValue(Long.class);
                    questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            long nume = dataSnapshot.getChildrenCount();
                            // With desc 4 and 12 questions, 4 < 12 selects updateQuestions; with
                            // desc 12 or more the "Practise Session" toast shows and
                            // replayQuestions runs.
                            if (num < nume) {
                                updateQuestions();
                            } else if (num >= nume) {
                                Toast.makeText(quiz2.this, "Practise Session", Toast.LENGTH_LONG).show();
                                replayQuestions();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                } else {
                    // The three child writes are independent; third waits only on the desc write,
                    // which send() later requires before showing results.
                    highScoreRef.child("time").setValue(ServerValue.TIMESTAMP);
                    highScoreRef.child("uid").setValue(mAuth);
                    highScoreRef.child("desc").setValue(0)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    third = "yes";

                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Practice pass: advances total and shows that question with no check of earlier progress and
     * no database writes. Every answer and time-out leads back here after a delay, so each call
     * both clears the previous question's visuals and schedules the next load. Once total passes
     * the question count, the quiz ends through ad().
     */
    public void replayQuestions() {

        // Incrementing before the count check makes total the key of the question about to load;
        // it starts at 0, so the first call loads key "1".
        total++;

        // Clears the colours, hint bulbs and lifeline animation left over from the previous
        // question before the new one arrives.
        loadProgress.setVisibility(View.VISIBLE);
        op1.setBackgroundResource(R.drawable.button_border);
        op2.setBackgroundResource(R.drawable.button_border);
        op3.setBackgroundResource(R.drawable.button_border);
        op4.setBackgroundResource(R.drawable.button_border);
        op1.setTextColor(Color.BLACK);
        op2.setTextColor(Color.BLACK);
        op3.setTextColor(Color.BLACK);
        op4.setTextColor(Color.BLACK);

        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();
        // Stops any spoken answer from the previous question so it does not run over the new one.
        if(textToSpeech!=null){
            textToSpeech.stop();
        }
        questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The count is read fresh on every load rather than cached, so questions added on
                // the server are picked up mid-quiz.
                final long size = dataSnapshot.getChildrenCount();

                // With 10 questions, the call after question 10 makes total 11, and 11 > 10 ends
                // the quiz. Because questions are fetched by total, the keys must run 1..count
                // without gaps.
                if (total > size) {
                    loadProgress.setVisibility(View.GONE);
                    ad();

                } else {
                    // Same path as questionsRef with total as the child key; it is kept in the
                    // currentQuestionRef field because showAnswer re-reads it later.
                    if (catgry.equals("easy")) {
                        currentQuestionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Easy").child("Easy").child(String.valueOf(total));
                    } else if (catgry.equals("medium")) {
                        currentQuestionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Medium").child("Medium").child(String.valueOf(total));
                    } else if (catgry.equals("hard")) {
                        currentQuestionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Hard").child("Hard").child(String.valueOf(total));
                    }
                    currentQuestionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // The question has arrived: the loading indicator goes off and the
                            // options are shown and re-enabled after the previous answer disabled
                            // them.
                            loadProgress.setVisibility(View.GONE);

                            op1.setVisibility(View.VISIBLE);
                            op2.setVisibility(View.VISIBLE);
                            op3.setVisibility(View.VISIBLE);
                            op4.setVisibility(View.VISIBLE);

                            op1.setClickable(true);
                            op2.setClickable(true);
                            op3.setClickable(true);
                            op4.setClickable(true);

                            // From here quitting is allowed again.
                            run = "yes";
                            // The 10 ms post starts the 30-second timer just after the views are
                            // filled; setting check there marks the handler as created for
                            // exitQuiz.
                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    check = "yes";
                                    initTimer(30000);
                                    mCountDownTimer.start();
                                }
                            }, 10);
                            // The node's fields are mapped into a Question; the listeners below
                            // capture this instance, so each question's handlers answer for that
                            // question only.
                            Question question = dataSnapshot.getValue(Question.class);
                            // A second read of the whole list, used only to show the "n/count"
                            // label.
                            questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    long questionNumber = dataSnapshot.getChildrenCount();
                                    txtQno.setText(total + "/" + questionNumber);

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                            txtTitle.setText("Q:" + total + ")");
                            questionText.setText(question.getQuestion());
                            questionText.startAnimation(AnimationUtils.loadAnimation(quiz2.this, android.R.anim.fade_in));


                            final String option1 = question.getOption1();
                            final String option2 = question.getOption2();
                            final String option3 = question.getOption3();
                            final String option4 = question.getOption4();
                            // Each option gets its first letter upper-cased, and the stored answer
                            // goes through the same step, so an answer "paris" still matches an
                            // option "paris" as "Paris". Each option and the answer must be at
                            // least one character long, since substring(0, 1) throws on an empty
                            // string.
                            String capitalize1 = option1.substring(0, 1).toUpperCase() + option1.substring(1, option1.length());
                            String capitalize2 = option2.substring(0, 1).toUpperCase() + option2.substring(1, option2.length());
                            String capitalize3 = option3.substring(0, 1).toUpperCase() + option3.substring(1, option3.length());
                            String capitalize4 = option4.substring(0, 1).toUpperCase() + option4.substring(1, option4.length());


                            op1.setText(capitalize1);
                            op2.setText(capitalize2);
                            op3.setText(capitalize3);
                            op4.setText(capitalize4);
                            // answer is the sentence the call lifeline speaks; it is a field,
                            // overwritten on each load.
                            final String Answeri = question.getAnswer();
                            String Answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                            answer ="Hey I am from GK Quiz App " +"The answer is   "+Answer;
                            // Each load replaces the call listener, so it speaks the current
                            // question's answer.
                            call.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The lifeline is disabled for the rest of the activity and
                                    // nothing re-enables it. The timer is cancelled and not
                                    // restarted, so after hearing the answer the player answers
                                    // without a countdown.
                                    call.setEnabled(false);
                                    call_count.setText("0");
                                    mCountDownTimer.cancel();
                                    call_full.setVisibility(View.VISIBLE);
                                    Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
                                    call_full.startAnimation(myanim);
                                    textToSpeech.speak(answer, TextToSpeech.QUEUE_FLUSH,null);
                                    call_full.setVisibility(View.INVISIBLE);

                                }
                            });
                            // Hint bulb: the first tap uses the free 50/50, the second offers a
                            // rewarded video that reveals the answer.
                            bulb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Decrementing first means the value tested is what remains
                                    // after this tap: 2 becomes 1 on the first tap, 1 becomes 0 on
                                    // the second.
                                    --bulb_i;
                                    // At 0 the timer stops and the screen dims behind a
                                    // non-cancellable dialog, so the options cannot be read while
                                    // deciding.
                                    if(bulb_i==0)
                                    {
                                        mCountDownTimer.cancel();
                                        bulb_count.setText(""+bulb_i);
                                        scrollView.setAlpha((float).01);
                                        questionText.setAlpha((float).01);
                                        new AlertDialog
                                                .Builder(quiz2.this)
                                                .setTitle("Video AD")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int i) {
                                                        dialog.dismiss();
                                                        mCountDownTimer.cancel();
                                                        // The dialog is the only way to reach the video;
                                                        // showRewardedVideoAd falls back to restoring the
                                                        // hint and resuming if no ad has loaded.
                                                        showRewardedVideoAd();
                                                    }
                                                })
                                                .setMessage("Do you want to see Ad for this answer??")
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int i) {
                                                        dialog.dismiss();
                                                        // Declining refunds the tap, restoring 1, and
                                                        // resumes the countdown from left, the milliseconds
                                                        // remaining at the last tick.
                                                        bulb_i = bulb_i + 1;
                                                        bulb_count.setText("" + bulb_i);
                                                        initTimer(left);
                                                        mCountDownTimer.start();
                                                        scrollView.setAlpha(1);
                                                        questionText.setAlpha(1);

                                                    }
                                                }).create().show();
                                    }
                                    else if(bulb_i>0)
                                    {
                                        // The 50/50 path stops the timer without restarting it,
                                        // switches the bulb icon to the video symbol for the next
                                        // tap, and marks two options.
                                        bulb_count.setText(""+bulb_i);

                                        mCountDownTimer.cancel();
                                        bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);
                                        op1_bulb.startAnimation(animation);
                                        op2_bulb.startAnimation(animation);
                                        op3_bulb.startAnimation(animation);
                                        op4_bulb.startAnimation(animation);

                                        String Answeri1 = question.getAnswer();
                                        String answer = Answeri1.substring(0, 1).toUpperCase() + Answeri1.substring(1, Answeri1.length());

                                        // nextInt(3) + 1 is 1, 2 or 3 and picks one of the three
                                        // other options to light beside the right one; e.g. with
                                        // the answer on op3, 2 lights op1, so op1 and op3 blink.
                                        // If no option text matches the answer, no bulb is lit.
                                        Random r = new Random();
                                        int answer_image = r.nextInt(3) + 1;
                                        if (op1.getText().toString().equals(answer)) {

                                            op1_bulb.setVisibility(View.VISIBLE);
                                            if (answer_image == 1) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer_image == 2) {
                                                op3_bulb.setVisibility(View.VISIBLE);

                                            } else {
                                                op4_bulb.setVisibility(View.VISIBLE);
                                            }
                                        } else if (op2.getText().toString().equals(answer)) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                            if (answer_image == 1) {
                                                op1_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer_image == 2) {
                                                op3_bulb.setVisibility(View.VISIBLE);

                                            } else {
                                                op4_bulb.setVisibility(View.VISIBLE);
                                            }
                                        } else if (op3.getText().toString().equals(answer)) {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                            if (answer_image == 1) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer_image == 2) {
                                                op1_bulb.setVisibility(View.VISIBLE);
                                            } else {
                                                op4_bulb.setVisibility(View.VISIBLE);
                                            }
                                        } else if (op4.getText().toString().equals(answer)) {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                            if (answer_image == 1) {
                                                op1_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer_image == 2) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                            } else {
                                                op3_bulb.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                }
                            });
                            // Answer handler for op1; op2 to op4 below follow the same steps with
                            // their own button. It blocks quitting, disables all options against a
                            // second tap, scores the choice, and schedules replayQuestions 2.5 s
                            // after a correct answer or 3 s after a wrong one, so the highlight
                            // stays visible.
                            op1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    run = "no";
                                    checkk = "yes";
                                    // The answer is re-capitalised the same way as the option
                                    // text, so equals compares like with like.
                                    String Answeri = question.getAnswer();
                                    String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);
                                    if (op1.getText().toString().equals(answer)) {
                                        cont++;
                                        // Only the third consecutive correct answer shows the
                                        // custom toast and both balloon animations; other correct
                                        // answers show the plain "Correct" toast.
                                        if (cont == 3) {
                                            String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                            Toast toast = new Toast(getApplicationContext());
                                            toast.setDuration(Toast.LENGTH_LONG);
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                            View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                            toast.setView(layout);
                                            toast.show();

                                            balons.setVisibility(View.VISIBLE);
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons.startAnimation(myanim);
                                            balons.setVisibility(View.GONE);
                                            balons2.setVisibility(View.VISIBLE);

                                            Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons2.startAnimation(myanim2);
                                            balons2.setVisibility(View.INVISIBLE);

                                        } else {
                                            Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                        // In practice mode the score lives only in memory; nothing
                                        // is written back.
                                        correct++;

                                        correctSound.start();
                                        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(myanim);

                                        op1.setTextColor(Color.WHITE);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 2500);

                                        // The timer is cancelled after the next load is scheduled;
                                        // the pending replayQuestions arms a fresh one.
                                        mCountDownTimer.cancel();
                                    } else {
                                        // A wrong answer ends the streak, plays the wrong clip and
                                        // vibrates for 100 ms.
                                        cont = 0;
                                        wrongSound.start();
                                        op1.setTextColor(Color.WHITE);
                                        op1.setBackgroundResource(R.drawable.button_border_red);
                                        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(100);


                                        // The correct option is looked up by text among the other
                                        // three and highlighted green beside the red choice; if
                                        // none matches, only the red one shows.
                                        if (op2.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op2.startAnimation(myanim);
                                            op2.setBackgroundResource(R.drawable.button_border_green);
                                            op2.setTextColor(Color.WHITE);

                                        } else if (op3.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op3.startAnimation(myanim);
                                            op3.setBackgroundResource(R.drawable.button_border_green);
                                            op3.setTextColor(Color.WHITE);

                                        } else if (op4.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op4.startAnimation(myanim);
                                            op4.setBackgroundResource(R.drawable.button_border_green);
                                            op4.setTextColor(Color.WHITE);

                                        }


                                        mCountDownTimer.cancel();
                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 3000);
                                    }

                                }
                            });

                            // Same flow as op1's handler, with op2 as the chosen button.
                            op2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    run = "no";
                                    checkk = "yes";
                                    String Answeri = question.getAnswer();
                                    String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);
                                    if (op2.getText().toString().equals(answer)) {
                                        cont++;
                                        if (cont == 3) {
                                            String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                            Toast toast = new Toast(getApplicationContext());
                                            toast.setDuration(Toast.LENGTH_LONG);
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                            View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                            toast.setView(layout);
                                            toast.show();

                                            balons.setVisibility(View.VISIBLE);
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons.startAnimation(myanim);
                                            balons.setVisibility(View.GONE);
                                            balons2.setVisibility(View.VISIBLE);

                                            Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons2.startAnimation(myanim2);
                                            balons2.setVisibility(View.INVISIBLE);

                                        } else {
                                            Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                        correct++;

                                        correctSound.start();
                                        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(myanim);
                                        op2.setTextColor(Color.WHITE);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        mCountDownTimer.cancel();


                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 2500);

                                    } else {
                                        cont = 0;
                                        wrongSound.start();
                                        op2.setTextColor(Color.WHITE);
                                        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(100);
                                        op2.setBackgroundResource(R.drawable.button_border_red);
                                        // The lookup order op1, op3, op4 only matters if two
                                        // options share the same text; the first match is the one
                                        // highlighted.
                                        if (op1.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op1.startAnimation(myanim);
                                            op1.setBackgroundResource(R.drawable.button_border_green);
                                            op1.setTextColor(Color.WHITE);

                                        } else if (op3.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op3.startAnimation(myanim);
                                            op3.setBackgroundResource(R.drawable.button_border_green);
                                            op3.setTextColor(Color.WHITE);

                                        } else if (op4.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op4.startAnimation(myanim);
                                            op4.setBackgroundResource(R.drawable.button_border_green);
                                            op4.setTextColor(Color.WHITE);

                                        }
                                        mCountDownTimer.cancel();

                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 3000);
                                    }
                                }
                            });
                            // Same flow as op1's handler for op3; the wrong branch looks for the
                            // answer on op2, op1 and then op4.
                            op3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    run = "no";
                                    checkk = "yes";
                                    String Answeri = question.getAnswer();
                                    String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);
                                    if (op3.getText().toString().equals(answer)) {
                                        cont++;
                                        if (cont == 3) {
                                            String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                            Toast toast = new Toast(getApplicationContext());
                                            toast.setDuration(Toast.LENGTH_LONG);
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                            View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                            toast.setView(layout);
                                            toast.show();

                                            balons.setVisibility(View.VISIBLE);
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons.startAnimation(myanim);
                                            balons.setVisibility(View.GONE);
                                            balons2.setVisibility(View.VISIBLE);

                                            Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons2.startAnimation(myanim2);
                                            balons2.setVisibility(View.INVISIBLE);

                                        } else {
                                            Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                        correct++;

                                        correctSound.start();
                                        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(myanim);
                                        op3.setTextColor(Color.WHITE);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        mCountDownTimer.cancel();


                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 2500);

                                    } else {
                                        cont = 0;
                                        wrongSound.start();
                                        op3.setTextColor(Color.WHITE);
                                        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(100);
                                        op3.setBackgroundResource(R.drawable.button_border_red);
                                        if (op2.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op2.startAnimation(myanim);
                                            op2.setBackgroundResource(R.drawable.button_border_green);
                                            op2.setTextColor(Color.WHITE);

                                        } else if (op1.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op1.startAnimation(myanim);
                                            op1.setBackgroundResource(R.drawable.button_border_green);
                                            op1.setTextColor(Color.WHITE);

                                        } else if (op4.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op4.startAnimation(myanim);
                                            op4.setBackgroundResource(R.drawable.button_border_green);
                                            op4.setTextColor(Color.WHITE);

                                        }

                                        mCountDownTimer.cancel();
                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 3000);
                                    }
                                }
                            });
                            // Same flow for op4; the wrong branch checks op2, op3 and then op1.
                            op4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    run = "no";
                                    checkk = "yes";
                                    String Answeri = question.getAnswer();
                                    String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);
                                    if (op4.getText().toString().equals(answer)) {
                                        cont++;
                                        if (cont == 3) {
                                            String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                            Toast toast = new Toast(getApplicationContext());
                                            toast.setDuration(Toast.LENGTH_LONG);
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                            View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                            toast.setView(layout);
                                            toast.show();

                                            balons.setVisibility(View.VISIBLE);
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons.startAnimation(myanim);
                                            balons.setVisibility(View.GONE);
                                            balons2.setVisibility(View.VISIBLE);

                                            Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                            balons2.startAnimation(myanim2);
                                            balons2.setVisibility(View.INVISIBLE);

                                        } else {
                                            Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                        correct++;

                                        correctSound.start();
                                        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(myanim);
                                        op4.setTextColor(Color.WHITE);
                                        op4.setBackgroundResource(R.drawable.button_border_green);
                                        mCountDownTimer.cancel();


                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 2500);

                                    } else {
                                        cont = 0;
                                        wrongSound.start();
                                        op4.setTextColor(Color.WHITE);
                                        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(100);
                                        op4.setBackgroundResource(R.drawable.button_border_red);
                                        if (op2.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op2.startAnimation(myanim);
                                            op2.setBackgroundResource(R.drawable.button_border_green);
                                            op2.setTextColor(Color.WHITE);

                                        } else if (op3.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op3.startAnimation(myanim);
                                            op3.setBackgroundResource(R.drawable.button_border_green);
                                            op3.setTextColor(Color.WHITE);

                                        } else if (op1.getText().toString().equals(answer)) {
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op1.startAnimation(myanim);
                                            op1.setBackgroundResource(R.drawable.button_border_green);
                                            op1.setTextColor(Color.WHITE);

                                        }
                                        mCountDownTimer.cancel();


                                        // calling a new method
                                        // for resuming the game.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                replayQuestions();
                                            }
                                        }, 3000);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Progress pass: like replayQuestions, but a question whose View/<Android ID> flag exists is
     * counted as correct and skipped at once, and a correct answer sets that flag so later
     * sessions skip it too. Wrong answers and time-outs set nothing, so those questions return
     * next session. Every answer path schedules updateQuestions again, and the quiz ends through
     * ad() once total passes the count or a question read is cancelled.
     */
    private void updateQuestions() {

        // As in replayQuestions, total becomes the key of the question about to load, starting at
        // "1".
        total++;
        loadProgress.setVisibility(View.VISIBLE);
        op1.setBackgroundResource(R.drawable.button_border);
        op2.setBackgroundResource(R.drawable.button_border);
        op3.setBackgroundResource(R.drawable.button_border);
        op4.setBackgroundResource(R.drawable.button_border);
        op1.setTextColor(Color.BLACK);
        op2.setTextColor(Color.BLACK);
        op3.setTextColor(Color.BLACK);
        op4.setTextColor(Color.BLACK);

        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();
        if(textToSpeech!=null){
            textToSpeech.stop();
        }

        questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                final long size = dataSnapshot.getChildrenCount();

                // Same end condition as replayQuestions: with 8 questions, total 9 ends the quiz.
                if (total > size) {
                    loadProgress.setVisibility(View.GONE);
                    ad();

                } else {
                    if (catgry.equals("easy")) {
                        currentQuestionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Easy").child("Easy").child(String.valueOf(total));
                    } else if (catgry.equals("medium")) {
                        currentQuestionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Medium").child("Medium").child(String.valueOf(total));
                    } else if (catgry.equals("hard")) {
                        currentQuestionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Hard").child("Hard").child(String.valueOf(total));
                    }
                    currentQuestionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // The views are filled before the solved check below; when the
                            // question is skipped, the next load simply overwrites them.
                            Question question = dataSnapshot.getValue(Question.class);
                            questionsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    long questionNumber = dataSnapshot.getChildrenCount();
                                    txtQno.setText(total + "/" + questionNumber);

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });

                            txtTitle.setText("Q:" + total + ")");
                            questionText.setText(question.getQuestion());
                            questionText.startAnimation(AnimationUtils.loadAnimation(quiz2.this, android.R.anim.fade_in));


                            final String option1 = question.getOption1();
                            final String option2 = question.getOption2();
                            final String option3 = question.getOption3();
                            final String option4 = question.getOption4();
                            String capitalize1 = option1.substring(0, 1).toUpperCase() + option1.substring(1, option1.length());
                            String capitalize2 = option2.substring(0, 1).toUpperCase() + option2.substring(1, option2.length());
                            String capitalize3 = option3.substring(0, 1).toUpperCase() + option3.substring(1, option3.length());
                            String capitalize4 = option4.substring(0, 1).toUpperCase() + option4.substring(1, option4.length());


                            op1.setText(capitalize1);
                            op2.setText(capitalize2);
                            op3.setText(capitalize3);
                            op4.setText(capitalize4);

                            // Unlike replayQuestions, the options fade in as well as the question
                            // text.
                            op1.startAnimation(AnimationUtils.loadAnimation(quiz2.this, android.R.anim.fade_in));

                            op2.startAnimation(AnimationUtils.loadAnimation(quiz2.this, android.R.anim.fade_in));
                            op3.startAnimation(AnimationUtils.loadAnimation(quiz2.this, android.R.anim.fade_in));
                            op4.startAnimation(AnimationUtils.loadAnimation(quiz2.this, android.R.anim.fade_in));
                            // already solved by this device: count it and skip to the next one
                            if (dataSnapshot.child("View").child(mAuth).exists()) {
                                // Skipping shows a progress dialog, guarded by isFinishing so it
                                // is not shown on an activity that is closing; it is dismissed
                                // when an unsolved question is reached, when a read is cancelled,
                                // or in send().
                                mProgressDialog.setMessage("Loading Unsolved Questions");
                                if (!quiz2.this.isFinishing()) {
                                    mProgressDialog.show();
                                }
                                // A question solved in an earlier session counts toward this
                                // session's score: if keys 1 and 2 carry the flag, correct is
                                // already 2 when key 3 appears. Each skip is a new asynchronous
                                // read, so a long run of solved questions costs one round trip per
                                // question.
                                correct++;
                                updateQuestions();
                            } else {

                                // Reaching an unsolved question closes the skip dialog and shows
                                // the options.
                                mProgressDialog.dismiss();
                                loadProgress.setVisibility(View.GONE);

                                op1.setVisibility(View.VISIBLE);
                                op2.setVisibility(View.VISIBLE);
                                op3.setVisibility(View.VISIBLE);
                                op4.setVisibility(View.VISIBLE);
                                op1.setClickable(true);
                                op2.setClickable(true);
                                op3.setClickable(true);
                                op4.setClickable(true);
                                run = "yes";
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        check = "yes";
                                        // If a timer has ticked, it is cancelled before the new
                                        // one is built; initTimer cancels as well, so both
                                        // branches end with one fresh 30-second timer.
                                        if(isRunning)
                                        {
                                            mCountDownTimer.cancel();
                                            initTimer(30000);
                                            mCountDownTimer.start();
                                        }
                                        else
                                        {
                                            initTimer(30000);
                                            mCountDownTimer.start();
                                        }

                                    }
                                }, 10);
                                final String Answeri = question.getAnswer();
                                String Answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                answer ="Hey I am from GK Quiz App " +"The answer is   "+ Answer;
                                call.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        call.setEnabled(false);
                                        call_count.setText("0");
                                        mCountDownTimer.cancel();
                                        call_full.setVisibility(View.VISIBLE);
                                        Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
                                        call_full.startAnimation(myanim);
                                        textToSpeech.speak(answer, TextToSpeech.QUEUE_FLUSH,null);
                                        call_full.setVisibility(View.INVISIBLE);

                                    }
                                });
                                // Same two-step hint as in replayQuestions, re-registered per
                                // question so it reads this question's answer.
                                bulb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        --bulb_i;
                                        // At 0 the video offer opens; its Yes path goes through
                                        // showRewardedVideoAd, whose success path calls
                                        // showAnswer, which re-reads currentQuestionRef as set by
                                        // this load.
                                        if(bulb_i==0)
                                        {
                                            mCountDownTimer.cancel();
                                            bulb_count.setText(""+bulb_i);
                                            scrollView.setAlpha((float).01);
                                            questionText.setAlpha((float).01);
                                            new AlertDialog
                                                    .Builder(quiz2.this)
                                                    .setTitle("Video AD")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int i) {
                                                            dialog.dismiss();
                                                            mCountDownTimer.cancel();
                                                            showRewardedVideoAd();
                                                        }
                                                    })
                                                    .setMessage("Do you want to see Ad for this answer??")
                                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int i) {
                                                            dialog.dismiss();
                                                            bulb_i = bulb_i + 1;
                                                            bulb_count.setText("" + bulb_i);
                                                            initTimer(left);
                                                            mCountDownTimer.start();
                                                            scrollView.setAlpha(1);
                                                            questionText.setAlpha(1);

                                                        }
                                                    }).create().show();
                                        }
                                        else if(bulb_i>0)
                                        {
                                            bulb_count.setText(""+bulb_i);

                                            mCountDownTimer.cancel();
                                            bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);
                                            op1_bulb.startAnimation(animation);
                                            op2_bulb.startAnimation(animation);
                                            op3_bulb.startAnimation(animation);
                                            op4_bulb.startAnimation(animation);

                                            String Answeri1 = question.getAnswer();
                                            String answer = Answeri1.substring(0, 1).toUpperCase() + Answeri1.substring(1, Answeri1.length());

                                            Random r = new Random();
                                            // Same pick as in practice mode: 1..3 chooses the
                                            // extra lit option among the three that are not the
                                            // answer.
                                            int answer_image = r.nextInt(3) + 1;
                                            if (op1.getText().toString().equals(answer)) {

                                                op1_bulb.setVisibility(View.VISIBLE);
                                                if (answer_image == 1) {
                                                    op2_bulb.setVisibility(View.VISIBLE);
                                                } else if (answer_image == 2) {
                                                    op3_bulb.setVisibility(View.VISIBLE);

                                                } else {
                                                    op4_bulb.setVisibility(View.VISIBLE);
                                                }
                                            } else if (op2.getText().toString().equals(answer)) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                                if (answer_image == 1) {
                                                    op1_bulb.setVisibility(View.VISIBLE);
                                                } else if (answer_image == 2) {
                                                    op3_bulb.setVisibility(View.VISIBLE);

                                                } else {
                                                    op4_bulb.setVisibility(View.VISIBLE);
                                                }
                                            } else if (op3.getText().toString().equals(answer)) {
                                                op3_bulb.setVisibility(View.VISIBLE);
                                                if (answer_image == 1) {
                                                    op2_bulb.setVisibility(View.VISIBLE);
                                                } else if (answer_image == 2) {
                                                    op1_bulb.setVisibility(View.VISIBLE);
                                                } else {
                                                    op4_bulb.setVisibility(View.VISIBLE);
                                                }
                                            } else if (op4.getText().toString().equals(answer)) {
                                                op4_bulb.setVisibility(View.VISIBLE);
                                                if (answer_image == 1) {
                                                    op1_bulb.setVisibility(View.VISIBLE);
                                                } else if (answer_image == 2) {
                                                    op2_bulb.setVisibility(View.VISIBLE);
                                                } else {
                                                    op3_bulb.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }

                                    }
                                });
                                op1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {



                                        run = "no";
                                        checkk = "yes";
                                        // The capitalised answer is compared with op1's displayed
                                        // text; the options were capitalised with the same rule
                                        // when filled.
                                        String Answeri = question.getAnswer();
                                        String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                        op1.setClickable(false);
                                        op2.setClickable(false);
                                        op3.setClickable(false);
                                        op4.setClickable(false);
                                        if (op1.getText().toString().equals(answer)) {
                                            cont++;
                                            if (cont == 3) {
                                                String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                                Toast toast = new Toast(getApplicationContext());
                                                toast.setDuration(Toast.LENGTH_LONG);
                                                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                                View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                                toast.setView(layout);
                                                toast.show();

                                                balons.setVisibility(View.VISIBLE);
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons.startAnimation(myanim);
                                                balons.setVisibility(View.GONE);
                                                balons2.setVisibility(View.VISIBLE);

                                                Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons2.startAnimation(myanim2);
                                                balons2.setVisibility(View.INVISIBLE);

                                            } else {
                                                Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                            // Marks this question as solved by this device, so
                                            // updateQuestions counts and skips it on later loads.
                                            // The write's result is not observed.
                                            currentQuestionRef.child("View").child(mAuth).setValue("Yes");
                                            correct++;

                                            correctSound.start();
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op1.startAnimation(myanim);

                                            op1.setTextColor(Color.WHITE);
                                            op1.setBackgroundResource(R.drawable.button_border_green);
                                          handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 2500);

                                            mCountDownTimer.cancel();
                                        } else {
                                            // A wrong answer resets the streak and leaves the View
                                            // flag unset, so the question stays unsolved for later
                                            // sessions.
                                            cont = 0;
                                            wrongSound.start();

                                            op1.setTextColor(Color.WHITE);
                                            op1.setBackgroundResource(R.drawable.button_border_red);
                                            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(100);
                                            if (op2.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op2.startAnimation(myanim);
                                                op2.setBackgroundResource(R.drawable.button_border_green);
                                                op2.setTextColor(Color.WHITE);

                                            } else if (op3.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op3.startAnimation(myanim);
                                                op3.setBackgroundResource(R.drawable.button_border_green);
                                                op3.setTextColor(Color.WHITE);

                                            } else if (op4.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op4.startAnimation(myanim);
                                                op4.setBackgroundResource(R.drawable.button_border_green);
                                                op4.setTextColor(Color.WHITE);

                                            }
                                           mCountDownTimer.cancel();
                                            handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 3000);
                                        }
                                        }

                                });
                                // Same flow as op1's handler in this mode, including the View flag
                                // on a correct answer.
                                op2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        run = "no";
                                        checkk = "yes";
                                        String Answeri = question.getAnswer();
                                        String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                        op1.setClickable(false);
                                        op2.setClickable(false);
                                        op3.setClickable(false);
                                        op4.setClickable(false);
                                        if (op2.getText().toString().equals(answer)) {
                                            cont++;
                                            if (cont == 3) {
                                                String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                                Toast toast = new Toast(getApplicationContext());
                                                toast.setDuration(Toast.LENGTH_LONG);
                                                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                                View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                                toast.setView(layout);
                                                toast.show();

                                                balons.setVisibility(View.VISIBLE);
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons.startAnimation(myanim);
                                                balons.setVisibility(View.GONE);
                                                balons2.setVisibility(View.VISIBLE);

                                                Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons2.startAnimation(myanim2);
                                                balons2.setVisibility(View.INVISIBLE);

                                            } else {
                                                Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                            currentQuestionRef.child("View").child(mAuth).setValue("Yes");
                                            correct++;
                                            correctSound.start();
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op2.startAnimation(myanim);
                                            op2.setTextColor(Color.WHITE);
                                            op2.setBackgroundResource(R.drawable.button_border_green);
                                            mCountDownTimer.cancel();


                                            // calling a new method
                                            // for resuming the game.
                                          handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 2500);

                                        } else {
                                            cont = 0;
                                            wrongSound.start();
                                            op2.setTextColor(Color.WHITE);
                                            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(100);
                                            op2.setBackgroundResource(R.drawable.button_border_red);
                                            if (op1.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op1.startAnimation(myanim);
                                                op1.setBackgroundResource(R.drawable.button_border_green);
                                                op1.setTextColor(Color.WHITE);

                                            } else if (op3.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op3.startAnimation(myanim);
                                                op3.setBackgroundResource(R.drawable.button_border_green);
                                                op3.setTextColor(Color.WHITE);

                                            } else if (op4.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op4.startAnimation(myanim);
                                                op4.setBackgroundResource(R.drawable.button_border_green);
                                                op4.setTextColor(Color.WHITE);

                                            }
                                            mCountDownTimer.cancel();

                                           handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 3000);
                                        }
                                    }
                                });
                                // Same flow for op3; the wrong branch checks op2, op1 and then
                                // op4.
                                op3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        run = "no";
                                        checkk = "yes";
                                        String Answeri = question.getAnswer();
                                        String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                        op1.setClickable(false);
                                        op2.setClickable(false);
                                        op3.setClickable(false);
                                        op4.setClickable(false);
                                        if (op3.getText().toString().equals(answer)) {
                                            cont++;
                                            if (cont == 3) {
                                                String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                                Toast toast = new Toast(getApplicationContext());
                                                toast.setDuration(Toast.LENGTH_LONG);
                                                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                                View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                                toast.setView(layout);
                                                toast.show();

                                                balons.setVisibility(View.VISIBLE);
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons.startAnimation(myanim);
                                                balons.setVisibility(View.GONE);
                                                balons2.setVisibility(View.VISIBLE);

                                                Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons2.startAnimation(myanim2);
                                                balons2.setVisibility(View.INVISIBLE);

                                            } else {
                                                Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                            currentQuestionRef.child("View").child(mAuth).setValue("Yes");
                                            correct++;
                                            correctSound.start();
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op3.startAnimation(myanim);
                                            op3.setTextColor(Color.WHITE);
                                            op3.setBackgroundResource(R.drawable.button_border_green);
                                            mCountDownTimer.cancel();


                                            // calling a new method
                                            // for resuming the game.
                                          handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 2500);

                                        } else {
                                            cont = 0;
                                            wrongSound.start();
                                            op3.setTextColor(Color.WHITE);
                                            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(100);
                                            op3.setBackgroundResource(R.drawable.button_border_red);
                                            if (op2.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op2.startAnimation(myanim);
                                                op2.setBackgroundResource(R.drawable.button_border_green);
                                                op2.setTextColor(Color.WHITE);

                                            } else if (op1.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op1.startAnimation(myanim);
                                                op1.setBackgroundResource(R.drawable.button_border_green);
                                                op1.setTextColor(Color.WHITE);

                                            } else if (op4.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op4.startAnimation(myanim);
                                                op4.setBackgroundResource(R.drawable.button_border_green);
                                                op4.setTextColor(Color.WHITE);

                                            }

                                            mCountDownTimer.cancel();
                                            handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 3000);
                                        }
                                    }
                                });
                                // Same flow for op4; the wrong branch checks op2, op3 and then
                                // op1.
                                op4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        run = "no";
                                        checkk = "yes";
                                        String Answeri = question.getAnswer();
                                        String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                                        op1.setClickable(false);
                                        op2.setClickable(false);
                                        op3.setClickable(false);
                                        op4.setClickable(false);
                                        if (op4.getText().toString().equals(answer)) {
                                            cont++;
                                            if (cont == 3) {
                                                String SERVICE_NAME = Context.LAYOUT_INFLATER_SERVICE;
                                                Toast toast = new Toast(getApplicationContext());
                                                toast.setDuration(Toast.LENGTH_LONG);
                                                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(SERVICE_NAME);
                                                View layout = inflater.inflate(R.layout.toast_custom_layout, null);
                                                toast.setView(layout);
                                                toast.show();

                                                balons.setVisibility(View.VISIBLE);
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons.startAnimation(myanim);
                                                balons.setVisibility(View.GONE);
                                                balons2.setVisibility(View.VISIBLE);

                                                Animation myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                                balons2.startAnimation(myanim2);
                                                balons2.setVisibility(View.INVISIBLE);

                                            } else {
                                                Toast toast = Toast.makeText(quiz2.this, "Correct", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                            currentQuestionRef.child("View").child(mAuth).setValue("Yes");
                                            correct++;
                                            correctSound.start();
                                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                            op4.startAnimation(myanim);
                                            op4.setTextColor(Color.WHITE);
                                            op4.setBackgroundResource(R.drawable.button_border_green);
                                            mCountDownTimer.cancel();


                                            // calling a new method
                                            // for resuming the game.
                                            handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 2500);

                                        } else {
                                            cont = 0;
                                            wrongSound.start();
                                            op4.setTextColor(Color.WHITE);
                                            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(100);
                                            op4.setBackgroundResource(R.drawable.button_border_red);
                                            if (op2.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op2.startAnimation(myanim);
                                                op2.setBackgroundResource(R.drawable.button_border_green);
                                                op2.setTextColor(Color.WHITE);

                                            } else if (op3.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op3.startAnimation(myanim);
                                                op3.setBackgroundResource(R.drawable.button_border_green);
                                                op3.setTextColor(Color.WHITE);

                                            } else if (op1.getText().toString().equals(answer)) {
                                                Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                                op1.startAnimation(myanim);
                                                op1.setBackgroundResource(R.drawable.button_border_green);
                                                op1.setTextColor(Color.WHITE);

                                            }
                                            mCountDownTimer.cancel();
                                            handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateQuestions();
                                                }
                                            }, 3000);
                                        }
                                    }
                                });
                            }
                        }

                        // A cancelled question read ends the quiz: the indicator and dialog close,
                        // an error toast shows, and ad() leads on to send().
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            loadProgress.setVisibility(View.GONE);
                            mProgressDialog.dismiss();
                            Toast.makeText(quiz2.this, "Unable to load question", Toast.LENGTH_LONG).show();
                            ad();
                        }
                    });

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Opens the result screen with the score as the long extra "result" and the level as
     * "category", then finishes, so back does not return to the quiz.
     */
    private void sendResultEasy() {
        Intent resultIntent = new Intent(this, QuizResultActivity.class);
        resultIntent.putExtra("result", correct);
        resultIntent.putExtra("category", "easy");
        startActivity(resultIntent);
        finish();
    }
    /**
     * Same as sendResultEasy with category "medium".
     */
    private void sendResultMedium() {
        Intent resultIntent = new Intent(this, QuizResultActivity.class);
        resultIntent.putExtra("result", correct);
        resultIntent.putExtra("category", "medium");
        startActivity(resultIntent);
        finish();
    }
    /**
     * Same as sendResultEasy with category "hard".
     */
    private void sendResultHard() {
        Intent resultIntent = new Intent(this, QuizResultActivity.class);
        resultIntent.putExtra("result", correct);
        resultIntent.putExtra("category", "hard");
        startActivity(resultIntent);
        finish();
    }
    /**
     * Builds the fast blink used on the countdown label: a 50 ms fade-in after a 20 ms offset,
     * reversing forever. onTick then sets the repeat count to infinite or 0 depending on the
     * seconds left.
     */
    private void blinkText()
    {
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
    }
    /**
     * Pauses the quiz behind a dimmed, non-cancellable dialog. Ok cancels the timer and any
     * pending delayed step, then ends through ad(); No re-enables quitting, resumes the timer from
     * left and restores full opacity.
     */
    private void exitQuiz() {
        // run is cleared at once, so a second back press while the dialog is up shows the loading
        // toast instead of another dialog.
        run = "no";
        scrollView.setAlpha((float).01);
        questionText.setAlpha((float).01);
        if (isRunning) {
            mCountDownTimer.cancel();
        }
        new AlertDialog
                .Builder(quiz2.this)
                .setTitle("Exit")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        // cancel is called again even if the timer was already cancelled above,
                        // which CountDownTimer allows.
                        mCountDownTimer.cancel();
                        // check is "yes" only after a per-question handler exists; removing its
                        // callbacks drops a pending next-question or timer-start post, so it
                        // cannot reopen a question behind the ad.
                        if (check.equals("yes")) {
                            handler.removeCallbacksAndMessages(null);
                        }

                        ad();
                    }
                })
                .setMessage("End Quiz")
                .setMessage("Do want to Quit Quiz??")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        run = "yes";
                        // Resuming from left restarts the countdown from the last tick: paused 700
                        // ms after a tick at 15000, the new timer starts again at 15000.
                        initTimer(left);
                        mCountDownTimer.start();
                        scrollView.setAlpha(1);
                        questionText.setAlpha(1);
                    }
                }).create().show();
    }

    /**
     * Back uses the same gate as the toolbar cancel button: a toast while run is "no", the quit
     * dialog otherwise.
     */
    @Override
    public void onBackPressed() {
        if (run.equals("no")) {
            Toast.makeText(quiz2.this, "Please wait while question being load", Toast.LENGTH_LONG).show();
        } else {
            exitQuiz();
        }

    }


    /**
     * End point of the quiz: shows the interstitial when it has loaded, and its dismissal callback
     * calls send(); otherwise send() runs at once.
     */
    public void ad(){
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
        else
        {
            send();
        }
    }
  

/**
 * Stops the timer, closes the skip dialog and leaves for the result screen, but only if both
 * device records were confirmed (first and third are "yes"). Otherwise it shows "Unable to save
 * progress" and just finishes. The target is chosen by the level string from the intent.
 */
public void send()
{
    if(isRunning)
    {
        mCountDownTimer.cancel();
    }
    if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }
    mProgressDialog.dismiss();
    // For example, if creating the level record in checkProgress did not succeed, third is still
    // "no" and the score is not passed on.
    if (!(first.equals("yes") && third.equals("yes"))) {
        Toast.makeText(quiz2.this, "Unable to save progress", Toast.LENGTH_LONG).show();
        finish();
        return;
    }


    if (catgry.equals("easy")) {
        if(first.equals("yes")&&third.equals("yes")) {
            sendResultEasy();
        }
    }else if (catgry.equals("medium")) {
        if(first.equals("yes")&&third.equals("yes")) {
            sendResultMedium();
        }
    }

 else if (catgry.equals("hard")) {
        if(first.equals("yes")&&third.equals("yes")) {
            sendResultHard();
        }
    }
}

    /**
     * Destroys the previous rewarded ad and loads a new one. Its callbacks control the bulb's
     * enabled state and route a finished or skipped video back into the current question.
     */
    private void loadRewardedVideoAd() {

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.VideoAd));
        RewardedVideoAdListener rewardedVideoAddListener=new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // A load error keeps the bulb usable only while the free hint is unused (bulb_i
                // 2), since the 50/50 needs no ad; otherwise the bulb stays disabled until a load
                // succeeds.
                if(bulb_i==2)
                {
                    bulb.setEnabled(true);
                }
                else
                {
                    bulb.setEnabled(false);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A loaded ad re-enables the bulb, undoing the disable set by
                // showRewardedVideoAd's fallback.
                bulb.setEnabled(true);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion is recorded here and acted on when the video closes.
                adWatched = "yes";

            }
            @Override
            public void onRewardedVideoClosed() {

                // A completed video reveals the answer. Closing early refunds the hint, restores
                // the screen, resumes from left and loads another ad for a later try.
                if(adWatched.equals("yes"))
                {
                    showAnswer();

                }
                else
                {
                    Toast.makeText(quiz2.this, "Ad Skipped", Toast.LENGTH_SHORT).show();
                    scrollView.setAlpha(1);
                    questionText.setAlpha(1);
                    bulb_i = bulb_i + 1;
                    bulb_count.setText("" + bulb_i);
                    initTimer(left);
                    mCountDownTimer.start();
                    loadRewardedVideoAd();
                }
            }
        };
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAddListener).build());
    }

    /**
     * Shows the video if one has loaded. Otherwise it restores bulb_i to 1, disables the bulb
     * until onAdLoaded fires, undims the screen, resumes the timer from left and starts a new
     * load.
     */
    public void showRewardedVideoAd() {
        if(rewardedVideoAd.isAdLoaded())
        {
            rewardedVideoAd.show();
        }
        else
        {
            bulb_count.setText("1");
            bulb_i = 1;
            bulb.setEnabled(false);
            scrollView.setAlpha(1);
            questionText.setAlpha(1);
            Toast.makeText(quiz2.this, "Loading Ad", Toast.LENGTH_SHORT).show();
            initTimer(left);
            mCountDownTimer.start();
            loadRewardedVideoAd();
        }
    }
    /**
     * Reward for a completed video: undims the screen, disables the bulb, lowers bulb_i from 0 to
     * -1 so later taps match neither hint branch, and re-reads the current question to mark the
     * matching option with a shaking green border. The timer cancelled before the video is not
     * restarted, so the player answers without a countdown.
     */
    public void showAnswer()
    {
        scrollView.setAlpha(1);
        questionText.setAlpha(1);
        bulb.setEnabled(false);
        bulb_i=bulb_i-1;

        currentQuestionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // currentQuestionRef still points at the question on screen, because it is
                        // only reassigned by the next load.
                        String Answeri = dataSnapshot.getValue(Question.class).getAnswer();
                        String answer = Answeri.substring(0, 1).toUpperCase() + Answeri.substring(1, Answeri.length());
                        if (op1.getText().toString().equals(answer)) {
                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                            op1.startAnimation(myanim);
                            op1.setBackgroundResource(R.drawable.button_border_green);
                        } else if (op2.getText().toString().equals(answer)) {
                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                            op2.startAnimation(myanim);
                            op2.setBackgroundResource(R.drawable.button_border_green);

                        } else if (op3.getText().toString().equals(answer)) {
                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                            op3.startAnimation(myanim);
                            op3.setBackgroundResource(R.drawable.button_border_green);

                        } else if (op4.getText().toString().equals(answer)) {
                            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                            op4.startAnimation(myanim);
                            op4.setBackgroundResource(R.drawable.button_border_green);

                        }

                }
            @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }
        );
    }

    /**
     * Only toasts the new orientation. Android calls this only for configuration changes the
     * activity declares it handles; for other changes the activity is recreated instead.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
        Toast.makeText(quiz2.this,"landscape",Toast.LENGTH_SHORT).show();
        else if(newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT)
            Toast.makeText(quiz2.this,"portrait",Toast.LENGTH_SHORT).show();

    }


    /**
     * Stops the countdown while the activity is hidden; left keeps the value from the last tick
     * for onRestart.
     */
    @Override
    protected void onStop() {
        // stop the running timer and any playing media
        if(isRunning) {
            mCountDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();

        }
        super.onStop();
    }


    /**
     * Frees both players. Callers replace them right after (the mute and sound buttons) or are in
     * onDestroy, since a released player must not be started again.
     */
    private void releaseSounds() {
        if (correctSound != null) {
            correctSound.release();
        }
        if (wrongSound != null) {
            wrongSound.release();
        }
    }

    /**
     * Releases the sound players, shuts down the speech engine and destroys both ads before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        releaseSounds();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Coming back from the background resumes the countdown from left, unless run is "no" because
     * a question is loading, an answer's delay is pending or the quit dialog is open. Stopped
     * after a tick at 21000 ms, the new timer starts at 21000 ms.
     */
    @Override
    protected void onRestart() {
        if (!run.equals("no")) {
            initTimer(left);
            mCountDownTimer.start();
        }
        super.onRestart();
    }


}
