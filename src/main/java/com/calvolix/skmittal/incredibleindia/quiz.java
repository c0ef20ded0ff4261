/*
 * Runs a timed quiz of twenty questions for the state named by the launching intent, keeping
 * progress in Firebase Realtime Database and showing Audience Network ads. onCreate makes sure a
 * Quizz/Highest record and a per-state profile record exist for the device. checkProgress then
 * reads the profile's desc and picks one of two loaders: updateQuestions, which skips questions
 * this device already solved, or replayQuestions, which replays all twenty. Each loader advances
 * total, fetches that question, rebinds the option and hint listeners and starts a 30 second
 * countdown; answers and time-outs chain back into a loader. Past question twenty, or on quitting,
 * ad() and then send() move to QuizResult.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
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

public class quiz extends AppCompatActivity {
    TextView txtQno, txtTitle, call_count, bulb_count;
    TextView txt_progress;
    TextView quiz_name;
    TextView questionText;
    Button op1, op2, op3, op4;
    ProgressBar circular_progress, loadProgress;
    ImageButton tool_cancel, sound, mute;
    MediaPlayer correctSound, wrongSound, mediaPlayer;
    /**
     * Number of the question on screen, counted from 1. Both loaders increment it before fetching,
     * so it is 1 during the first question and 21 once the twentieth has been answered or timed
     * out, which ends the quiz.
     */
    long total = 0;
    /**
     * Count of right answers passed to QuizResult as the "result" extra. updateQuestions also adds
     * one for every question it skips because this device already solved it.
     */
    long correct = 0;
    /**
     * Milliseconds left at the most recent tick. It is used to rebuild the countdown after the
     * hint dialog, a skipped video, the exit dialog or onRestart. Ticks come once a second, so a
     * resume can start up to one second above the true remaining time.
     */
    long left;
    /**
     * call and bulb are the two hint buttons. call_full is the picture animated when the answer is
     * spoken, and op1_bulb to op4_bulb are the per-option markers that the bulb hint lights.
     */
    ImageView call, call_full, bulb, op1_bulb, op2_bulb, op3_bulb, op4_bulb;
    /**
     * Replaced by every initTimer call, so each cancel or start reaches only the newest countdown.
     * A countdown made earlier keeps running unless it was cancelled before being replaced.
     */
    CountDownTimer mCountDownTimer;
    /**
     * my points at MyProfile/<device id>/<state key>, whose desc field picks the question mode.
     * questionRef points at the question currently shown; showAnswer reuses it, and so do the
     * writes that mark a question solved.
     */
    DatabaseReference my, questionRef;
    /**
     * Holds the Settings.Secure.ANDROID_ID string, used as the per-device key in every database
     * path built here.
     */
    String mAuth;
    /**
     * check becomes "yes" once a countdown-start runnable has run, and exitQuiz tests it before
     * clearing handler callbacks. checkk is set to "yes" on every answer click. catgry is the
     * state key from the intent's "s" extra and selects every path, title and result category.
     */
    String check, checkk, catgry;
    /**
     * Sentence spoken by the call hint. The current loader rewrites it with the capitalised answer
     * of each new question.
     */
    String answer;
    TextToSpeech t1;
    /**
     * Turns true on the first tick of a countdown and back to false only in onFinish, so it can
     * still be true after a cancel. Callers use it to decide whether a timer needs cancelling.
     */
    boolean isRunning = false;
    ScrollView scrollView;
    /**
     * Rebuilt by each loadRewardedVideoAd call, which destroys the previous instance first.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Loaded once in onCreate. ad() shows it only if loading has finished by the time the quiz
     * ends.
     */
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedpreferences;
    /**
     * anim is the fast blink that blinkText builds for the last ten seconds of the countdown.
     * animation is the slower fade applied to the hint markers.
     */
    Animation anim, animation;
    /**
     * A new Handler is created for each delayed step. exitQuiz's removeCallbacksAndMessages
     * therefore reaches only runnables posted through the latest one.
     */
    Handler handler;
    /**
     * Shown while updateQuestions skips over solved questions, and dismissed when an unsolved one
     * is reached.
     */
    ProgressDialog mProgressDialog;
    /**
     * Display title for the chosen state, also stored as the profile record's quiz field.
     */
    String name;
    /**
     * Bulb hint uses remaining, starting at 2. The first use lights two markers and leaves 1. The
     * second use reaches 0 and offers a rewarded video instead; declining or skipping the video
     * puts it back to 1.
     */
    int bulb_i = 2;
    /**
     * first, second and third must all be "yes" before send() leaves the activity. first confirms
     * the Quizz/Highest record, third confirms the state's profile record, and second starts as
     * "yes" and is not changed here.
     */
    String first = "no";
    String second = "yes";
    String third = "no";
    /**
     * "yes" only while a question can be answered. It is "no" during loading, after an answer is
     * tapped and while the exit dialog is open. Cancel and back open the exit dialog only when it
     * is "yes".
     */
    String run = "no";
    /**
     * Becomes "yes" when a rewarded video plays to completion, which makes the close callback
     * reveal the answer instead of refunding the hint.
     */
    String adWatched = "no";

    /**
     * Wires the screen and starts the first load. Order matters in two places. blinkText must
     * create anim before the first countdown tick reads it. my must be chosen from the intent's
     * category before the profile read and checkProgress use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        Toolbar toolbar = findViewById(R.id.toolbar_quiz);
        setSupportActionBar(toolbar);
        toolbar.setTitle("On Going Quiz");
        checkk = "no";
        tool_cancel = findViewById(R.id.cancel);
        mute = findViewById(R.id.mute);
        sound = findViewById(R.id.sound);
        circular_progress = findViewById(R.id.progressBar);
        txt_progress = findViewById(R.id.myTextProgress);
        quiz_name = findViewById(R.id.name);
        scrollView = findViewById(R.id.s);
        call = findViewById(R.id.call);
        call_full = findViewById(R.id.call_full);
        bulb = findViewById(R.id.bulb);
        call_count = findViewById(R.id.call_count);
        bulb_count = findViewById(R.id.bulb_count);
        op1_bulb = findViewById(R.id.option1_bulb);
        op2_bulb = findViewById(R.id.option2_bulb);
        op3_bulb = findViewById(R.id.option3_bulb);
        op4_bulb = findViewById(R.id.option4_bulb);
        // Speech setup finishes asynchronously. onInit applies the UK locale only when setup did
        // not report ERROR, and the call hint later speaks through t1.
        t1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    t1.setLanguage(Locale.UK);
                }
            }
        });
        // The Audience Network SDK is initialised before the rewarded video is requested. From
        // then on, the bulb's enabled state follows that load's callbacks.
        AudienceNetworkAds.initialize(this);
        loadRewardedVideoAd();
        // Picks the interstitial placement from the "ads" preference. Only "No" selects the inter
        // id; "Yes", the empty default and any other value select inter1.
        String ads = PreferenceManager.getDefaultSharedPreferences(this).getString("ads", "");
        if (ads.equals("Yes")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if (ads.equals("No")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        } else {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }
        // Only dismissal is acted on: closing the interstitial calls send(), which is how ad()
        // reaches the result screen after an ad has been shown. Load errors are ignored, so
        // isAdLoaded stays false and ad() calls send() directly.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                send();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        // Loading starts now so the ad can be ready when the quiz ends. ad() checks isAdLoaded
        // rather than waiting.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        // Fade for the hint markers: 1000 ms from opaque to clear, reversed on each repeat, with
        // 10 repeats. That gives 11 passes, or about 11 seconds of blinking per hint.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(10);
        animation.setRepeatMode(Animation.REVERSE);
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "value" preference holds the sound choice. "mute" installs two MediaPlayers with no
        // data source and shows the unmute button. "sound", the empty default and any other value
        // load the correct and wrong clips from raw resources and show the mute button.
        String value = PreferenceManager.getDefaultSharedPreferences(this).getString("value", "");
        if (value != null) {
            if (value.equals("sound")) {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
            } else if (value.equals("mute")) {
                mute.setVisibility(View.GONE);
                sound.setVisibility(View.VISIBLE);
                correctSound = new MediaPlayer();
                wrongSound = new MediaPlayer();

            } else {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
            }
        }

        // Cancel and back share one gate. While run is "no" (a question is loading or an answer is
        // being shown), they only show a wait toast instead of opening the exit dialog.
        tool_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (run.equals("no")) {
                    Toast.makeText(quiz.this, "Please wait while question being load", Toast.LENGTH_LONG).show();
                } else {
                    exitQuiz();
                }
            }
        });
        // Muting first releases the loaded clips. It then installs empty players, which the answer
        // handlers can still call start() on, and stores "mute" so later quizzes open muted.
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
        // Unmuting releases the empty players, reloads both clips and stores "sound". The change
        // applies from the next answer, because the handlers read correctSound and wrongSound at
        // click time.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseSounds();
                correctSound = MediaPlayer.create(quiz.this, R.raw.correct);
                wrongSound = MediaPlayer.create(quiz.this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("value", "sound");
                editor.apply();
            }

        });

        loadProgress = findViewById(R.id.load);
        // The ANDROID_ID value becomes mAuth, the key of this device's Highest, profile and
        // solved-question entries.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mProgressDialog = new ProgressDialog(this);
        op1 = findViewById(R.id.option1);
        op2 = findViewById(R.id.option2);
        op3 = findViewById(R.id.option3);
        op4 = findViewById(R.id.option4);
        // Options stay hidden until the first question arrives, so nothing can be tapped before
        // listeners are bound.
        op1.setVisibility(View.INVISIBLE);
        op2.setVisibility(View.INVISIBLE);
        op3.setVisibility(View.INVISIBLE);
        op4.setVisibility(View.INVISIBLE);
        txtQno = findViewById(R.id.txtQno);
        txtTitle = findViewById(R.id.txtQueTitle);
        // A single read of Quizz/Highest/<device id>. first turns "yes" once that record is known
        // to exist, and send() will not leave the activity before then.
        final DatabaseReference highh = FirebaseDatabase.getInstance().getReference().
                child("Quizz").child("Highest").child(mAuth);
        highh.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    first = "yes";
                } else {
                    // On the device's first quiz the record is created with desc 0, a server
                    // timestamp and the Email, userimage and DisplayName preferences, each falling
                    // back to an empty string. first only changes after the write succeeds.
                    Map<String, Object> map = new HashMap<>();
                    map.put("time", ServerValue.TIMESTAMP);
                    map.put("uid", mAuth);
                    map.put("desc", 0);
                    map.put("userid", sharedpreferences.getString("Email", ""));
                    map.put("userimage", sharedpreferences.getString("userimage", ""));
                    map.put("username", sharedpreferences.getString("DisplayName", ""));
                    highh.setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            first = "yes";

                        }
                    });

                }
            }

            // A cancelled read leaves first at "no", so send() will not open the result screen in
            // this session.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The "s" extra must be one of the thirty keys below. Each branch points my at
        // MyProfile/<device id>/<key> and sets the display name and toolbar title to match.
        catgry = getIntent().getStringExtra("s");
        if (catgry.equals("andhra")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("andhra");
            name = "Andhra Pradesh Quiz";
            quiz_name.setText("Andhra Pradesh Quiz");

        } else if (catgry.equals("arunachal")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("arunachal");
            name = "Arunachal Pradesh Quiz";
            quiz_name.setText("Arunachal Pradesh Quiz");

        } else if (catgry.equals("assam")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("assam");
            name = "Assam Quiz";
            quiz_name.setText("Assam Quiz");

        } else if (catgry.equals("bihar")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("bihar");
            name = "Bihar Quiz";
            quiz_name.setText("Bihar Quiz");
        } else if (catgry.equals("chattisgarh")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("chattisgarh");
            name = "Chattisgarh Quiz";
            quiz_name.setText("Chattisgarh Quiz");
        } else if (catgry.equals("delhi")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("delhi");
            name = "Delhi Quiz";
            quiz_name.setText("Delhi Quiz");
        } else if (catgry.equals("goa")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("goa");
            name = "Goa Quiz";
            quiz_name.setText("Goa Quiz");
        } else if (catgry.equals("gujarat")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("gujarat");
            name = "Gujarat Quiz";
            quiz_name.setText("Gujarat Quiz");
        } else if (catgry.equals("haryana")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("haryana");
            name = "Haryana Quiz";
            quiz_name.setText("Haryana Quiz");
        } else if (catgry.equals("himachal")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("himachal");
            name = "Himachal Pradesh Quiz";
            quiz_name.setText("Himachal Pradesh Quiz");
        } else if (catgry.equals("jammu")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("jammu");
            name = "Jammu and Kashmir Quiz";
            quiz_name.setText("Jammu and Kashmir Quiz");
        } else if (catgry.equals("jharkhand")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("jharkhand");
            name = "Jharkhand Quiz";
            quiz_name.setText("Jharkhand Quiz");
        } else if (catgry.equals("karnataka")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("karnataka");
            name = "Karnataka Quiz";
            quiz_name.setText("Karnataka Quiz");
        } else if (catgry.equals("kerala")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("kerala");
            name = "Kerala Quiz";
            quiz_name.setText("Kerala Quiz");
        } else if (catgry.equals("madhya")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("madhya");
            name = "Madhya Pradesh Quiz";
            quiz_name.setText("Madhya Pradesh Quiz");
        } else if (catgry.equals("maharashtra")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("maharashtra");
            name = "Maharashtra Quiz";
            quiz_name.setText("Maharashtra Quiz");
        } else if (catgry.equals("manipur")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("manipur");
            name = "Manipur Quiz";
            quiz_name.setText("Manipur Quiz");
        } else if (catgry.equals("meghalya")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("meghalya");
            name = "Meghalaya Quiz";
            quiz_name.setText("Meghalaya Quiz");
        } else if (catgry.equals("mizoram")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("mizoram");
            name = "Mizoram Quiz";
            quiz_name.setText("Mizoram Quiz");
        } else if (catgry.equals("nagaland")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("nagaland");
            name = "Nagaland Quiz";
            quiz_name.setText("Nagaland Quiz");
        } else if (catgry.equals("odisha")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("odisha");
            name = "Odisha Quiz";
            quiz_name.setText("Odisha Quiz");
        } else if (catgry.equals("punjab")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("punjab");
            name = "Punjab Quiz";
            quiz_name.setText("Punjab Quiz");
        } else if (catgry.equals("rajasthan")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("rajasthan");
            name = "Rajasthan Quiz";
            quiz_name.setText("Rajasthan Quiz");
        } else if (catgry.equals("sikkim")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("sikkim");
            name = "Sikkim Quiz";
            quiz_name.setText("Sikkim Quiz");
        } else if (catgry.equals("tamil")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("tamil");
            name = "Tamil Nadu Quiz";
            quiz_name.setText("Tamil Nadu Quiz");
        } else if (catgry.equals("telangana")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("telangana");
            name = "Telangana Quiz";
            quiz_name.setText("Telangana Quiz");
        } else if (catgry.equals("tripura")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("tripura");
            name = "Tripura Quiz";
            quiz_name.setText("Tripura Quiz");
        } else if (catgry.equals("uttarakhand")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("uttarakhand");
            name = "Uttarakhand Quiz";
            quiz_name.setText("Uttarakhand Quiz");
        } else if (catgry.equals("utarpradesh")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("utarpradesh");
            name = "Uttar Pradesh Quiz";
            quiz_name.setText("Uttar Pradesh Quiz");
        } else if (catgry.equals("westbengal")) {
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("westbengal");
            name = "West Bengal Quiz";
            quiz_name.setText("West Bengal Quiz");
        }

        // First read of the profile. If the record exists, third turns "yes" straight away.
        // Otherwise it is written as one map with desc 0 and, once that succeeds, checkProgress
        // runs again so the first question loads from the new record.
        my.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    third = "yes";
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("time", ServerValue.TIMESTAMP);
                    map.put("uid", mAuth);
                    map.put("desc", 0);
                    map.put("quiz", name);
                    map.put("y", "y");
                    my.setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            checkProgress();
                            third = "yes";
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // blinkText runs before checkProgress because the first countdown ticks may start anim.
        // checkProgress then reads the profile to choose the question mode.
        questionText = findViewById(R.id.question);
        blinkText();
        checkProgress();

    }

    /**
     * Creates, without starting, a countdown of timer milliseconds that ticks once a second.
     * Callers start it, passing 30000 for a new question or left to resume one. The bar's maximum
     * of 30 matches the whole seconds of a fresh countdown, so a resumed timer continues from
     * where the bar stopped.
     */
    private void initTimer(long timer) {
        circular_progress.setMax(30);
        mCountDownTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // left is refreshed on every tick so that pauses can resume from the latest value.
                isRunning = true;
                left = millisUntilFinished;
                // Whole seconds come from integer division. For example, 29,400 ms shows 29 and
                // fills the bar to 29 of 30, while 9,800 ms shows 9.
                final long seconds = millisUntilFinished / 1000;
                circular_progress.setProgress((int) seconds);
                txt_progress.setTextColor(Color.BLACK);
                txt_progress.setText(seconds + "");
                // In the last ten seconds the number turns red and the blink repeats without end.
                // startAnimation is called only while no animation is attached, so later ticks
                // don't restart it. Above ten seconds any blink is cleared, which removes one left
                // over from the previous question's countdown.
                if (seconds <= 10) {
                    txt_progress.setTextColor(Color.RED);
                    anim.setRepeatCount(Animation.INFINITE);
                    if (txt_progress.getAnimation() == null) {
                        txt_progress.startAnimation(anim);
                    }
                } else {
                    anim.setRepeatCount(0);
                    txt_progress.clearAnimation();
                }
            }

            // On time-out, a background thread sleeps 10 ms and then hands the rest to the UI
            // thread. There the options are locked, isRunning drops to false and the profile is
            // read again to pick the loader for the next question. A time-out adds nothing to
            // correct and writes no solved marker.
            @Override
            public void onFinish() {
                new Thread() {
                    public void run() {
                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // the finally block always hands control back to the UI thread
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    isRunning = false;
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);
                                    Toast.makeText(quiz.this, "Time's Up", Toast.LENGTH_SHORT).show();
                                    my.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                // desc must be stored as a number, since it is
                                                // unboxed from Long. Below 20 the next question
                                                // comes from updateQuestions; at 20 or more it comes
                                                // from replayQuestions, with a "Practise Session"
                                                // toast.
                                                long desc = dataSnapshot.child("desc").getValue(Long.class);
                                                if (desc < 20) {
                                                    updateQuestions();
                                                } else if (desc >= 20) {
                                                    Toast.makeText(quiz.this, "Practise Session", Toast.LENGTH_SHORT).show();
                                                    replayQuestions();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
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
     * Reads the profile once and chooses the mode from desc. Below 20 it loads through
     * updateQuestions, skipping solved questions; at 20 or more it toasts and loads through
     * replayQuestions. With no record it writes the five starting fields and loads nothing, so the
     * first question comes from the record-creation callback in onCreate.
     */
    public void checkProgress() {
        my.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    long desc = dataSnapshot.child("desc").getValue(Long.class);
                    if (desc < 20) {
                        updateQuestions();
                    } else if (desc >= 20) {
                        Toast.makeText(quiz.this, "Practise Session", Toast.LENGTH_SHORT).show();
                        replayQuestions();
                    }
                } else {
                    // These are the same five fields as the map written in onCreate, but here each
                    // one is a separate set call.
                    my.child("time").setValue(ServerValue.TIMESTAMP);
                    my.child("uid").setValue(mAuth);
                    my.child("desc").setValue(0);
                    my.child("quiz").setValue(name);
                    my.child("y").setValue("y");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Practice-mode loader. It advances total, resets option styling and hint markers and stops
     * speech. It then either ends the quiz once total passes 20, or fetches that question and
     * binds handlers that chain back here. Unlike updateQuestions, it neither skips questions that
     * carry a View marker nor writes one on a right answer.
     */
    public void replayQuestions() {

        // Advances first: a call made with total at 3 fetches question 4, and the call made after
        // question 20 sees 21 and ends the quiz.
        total++;
        loadProgress.setVisibility(View.VISIBLE);
        // Undoes what the previous answer changed: green or red borders, white text, the hint
        // markers and their fades, and the call picture's animation.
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
        // Stops any answer still being spoken for the previous question.
        if (t1 != null) {
            t1.stop();
        }
        // Past twenty the quiz is over; ad() shows a loaded interstitial or calls send() directly.
        if (total > 20) {
            ad();
        } else {
            // Each key maps to a node under Questions/States whose name is capitalised and
            // sometimes differs: chattisgarh reads Chatisgarh, meghalya reads Meghalaya and
            // westbengal reads Bengal. The child is total as a string, so questions are keyed "1"
            // to "20".
            if (catgry.equals("andhra")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Andhra").child(String.valueOf(total));
            } else if (catgry.equals("arunachal")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Arunachal").child(String.valueOf(total));
            } else if (catgry.equals("assam")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Assam").child(String.valueOf(total));
            } else if (catgry.equals("bihar")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Bihar").child(String.valueOf(total));
            } else if (catgry.equals("chattisgarh")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Chatisgarh").child(String.valueOf(total));
            } else if (catgry.equals("delhi")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Delhi").child(String.valueOf(total));
            } else if (catgry.equals("goa")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Goa").child(String.valueOf(total));
            } else if (catgry.equals("gujarat")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Gujarat").child(String.valueOf(total));
            } else if (catgry.equals("haryana")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Haryana").child(String.valueOf(total));
            } else if (catgry.equals("himachal")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Himachal").child(String.valueOf(total));
            } else if (catgry.equals("jammu")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Jammu").child(String.valueOf(total));
            } else if (catgry.equals("jharkhand")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Jharkhand").child(String.valueOf(total));
            } else if (catgry.equals("karnataka")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Karnataka").child(String.valueOf(total));
            } else if (catgry.equals("kerala")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Kerala").child(String.valueOf(total));
            } else if (catgry.equals("madhya")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Madhya").child(String.valueOf(total));
            } else if (catgry.equals("maharashtra")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Maharashtra").child(String.valueOf(total));
            } else if (catgry.equals("manipur")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Manipur").child(String.valueOf(total));
            } else if (catgry.equals("meghalya")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Meghalaya").child(String.valueOf(total));
            } else if (catgry.equals("mizoram")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Mizoram").child(String.valueOf(total));
            } else if (catgry.equals("nagaland")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Nagaland").child(String.valueOf(total));
            } else if (catgry.equals("odisha")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Odisha").child(String.valueOf(total));
            } else if (catgry.equals("punjab")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Punjab").child(String.valueOf(total));
            } else if (catgry.equals("rajasthan")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Rajasthan").child(String.valueOf(total));
            } else if (catgry.equals("sikkim")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Sikkim").child(String.valueOf(total));
            } else if (catgry.equals("tamil")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Tamil").child(String.valueOf(total));
            } else if (catgry.equals("telangana")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Telangana").child(String.valueOf(total));
            } else if (catgry.equals("tripura")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Tripura").child(String.valueOf(total));
            } else if (catgry.equals("uttarakhand")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Uttarakhand").child(String.valueOf(total));
            } else if (catgry.equals("utarpradesh")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Utarpradesh").child(String.valueOf(total));
            } else if (catgry.equals("westbengal")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Bengal").child(String.valueOf(total));
            }

            // A single read of the current question. Options are revealed and made clickable
            // before the question is parsed, and run turns "yes" so cancel and back open the exit
            // dialog again.
            questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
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
                    // The 30 second countdown starts 10 ms later through a fresh handler. The
                    // runnable also sets check, which tells exitQuiz there is a handler to clear.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            check = "yes";
                            initTimer(30000);
                            mCountDownTimer.start();
                        }
                    }, 10);
                    // Question is filled from the node's children by Firebase's class mapping. Its
                    // getters supply the text, the four options and the answer.
                    final Question question = dataSnapshot.getValue(Question.class);
                    // Shows progress as, for example, "7/20", and the heading "Q:7)".
                    txtQno.setText(total + "/20");
                    txtTitle.setText("Q:" + total + ")");
                    String r1 = question.getOption1();
                    String r2 = question.getOption2();
                    String r3 = question.getOption3();
                    String r4 = question.getOption4();
                    // Only the first character is upper-cased: "red fort" becomes "Red fort", and
                    // "Red Fort" stays as is. Each option therefore needs at least one character.
                    String b1 = r1.substring(0, 1).toUpperCase() + r1.substring(1, r1.length());
                    String b2 = r2.substring(0, 1).toUpperCase() + r2.substring(1, r2.length());
                    String b3 = r3.substring(0, 1).toUpperCase() + r3.substring(1, r3.length());
                    String b4 = r4.substring(0, 1).toUpperCase() + r4.substring(1, r4.length());
                    questionText.setText(question.getQuestion());
                    questionText.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op1.setText(b1);
                    op2.setText(b2);
                    op3.setText(b3);
                    op4.setText(b4);
                    op1.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op2.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op3.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op4.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    // The answer is capitalised the same way as the options, so the click handlers
                    // can match it against button text exactly. An answer that differs from its
                    // option beyond the first letter's case matches no button.
                    final String h = question.getAnswer();
                    final String correctAnswer = h.substring(0, 1).toUpperCase() + h.substring(1, h.length());
                    // The call hint speaks this sentence, which ends with the capitalised answer.
                    answer = "Hey I am from Incredible India App The answer is   " + correctAnswer;
                    // The call hint works once per quiz: it disables itself and zeroes its
                    // counter, so rebinding it for later questions changes nothing once used. It
                    // cancels the countdown without restarting it, so the question then waits for
                    // a click. Speaking with QUEUE_FLUSH drops anything still queued.
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call.setEnabled(false);
                            call_count.setText("0");
                            mCountDownTimer.cancel();
                            // call_full is shown for the vibrate animation and set invisible again
                            // within the same click.
                            call_full.setVisibility(View.VISIBLE);
                            final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
                            call_full.startAnimation(myAnim);
                            t1.speak(answer, TextToSpeech.QUEUE_FLUSH, null);
                            call_full.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Bulb hint, rebound for each question so that it reads this question's
                    // answer.
                    bulb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bulb_i goes from 2 to 1 on the first use, which lights two markers.
                            // It goes from 1 to 0 on the second use, which offers a rewarded video
                            // instead.
                            bulb_i--;
                            if (bulb_i == 0) {
                                mCountDownTimer.cancel();
                                bulb_count.setText(bulb_i + "");
                                // Question and options fade to 1% opacity while the dialog is
                                // open. Each way out, including the video paths, brings them back
                                // to full opacity.
                                scrollView.setAlpha(0.01f);
                                questionText.setAlpha(0.01f);
                                // The dialog can't be dismissed without a choice. Yes cancels the
                                // countdown and moves to showRewardedVideoAd; No refunds the use
                                // and resumes.
                                new AlertDialog.Builder(quiz.this).setTitle("Video AD").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        mCountDownTimer.cancel();
                                        showRewardedVideoAd();
                                    }
                                }).setMessage("Do you want to see Ad for this answer??")
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Declining puts bulb_i back to 1 and restarts the
                                                // countdown from left, so the next tap reaches zero
                                                // and shows this offer again.
                                                bulb_i++;
                                                bulb_count.setText(bulb_i + "");
                                                initTimer(left);
                                                mCountDownTimer.start();
                                                scrollView.setAlpha(1.0f);
                                                questionText.setAlpha(1.0f);
                                            }
                                        }).create().show();
                            } else if (bulb_i > 0) {
                                // First use: the countdown is cancelled and not restarted, so the
                                // question stays open with the timer stopped.
                                bulb_count.setText(bulb_i + "");
                                mCountDownTimer.cancel();
                                // The bulb's background becomes the video icon, matching the video
                                // offer that the next use makes.
                                bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);
                                // All four markers get the fade, but only the two made visible
                                // below are drawn.
                                op1_bulb.startAnimation(animation);
                                op2_bulb.startAnimation(animation);
                                op3_bulb.startAnimation(animation);
                                op4_bulb.startAnimation(animation);
                                final String s = question.getAnswer();
                                final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                                Random r = new Random();
                                // value is 1, 2 or 3 and picks which of the other three options
                                // gets the second marker, so the hint shows the correct option
                                // plus one wrong one. Example: with op3 correct and value 2, op3
                                // and op1 light up. If no option text equals the answer, no marker
                                // is shown.
                                int value = r.nextInt(3) + 1;
                                if (op1.getText().toString().equals(correctAnswer)) {
                                    op1_bulb.setVisibility(View.VISIBLE);
                                    if (value == 1) {
                                        op2_bulb.setVisibility(View.VISIBLE);
                                    } else if (value == 2) {
                                        op3_bulb.setVisibility(View.VISIBLE);
                                    } else {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                    }
                                } else if (op2.getText().toString().equals(correctAnswer)) {
                                    op2_bulb.setVisibility(View.VISIBLE);
                                    if (value == 1) {
                                        op1_bulb.setVisibility(View.VISIBLE);
                                    } else if (value == 2) {
                                        op3_bulb.setVisibility(View.VISIBLE);
                                    } else {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                    }
                                } else if (op3.getText().toString().equals(correctAnswer)) {
                                    op3_bulb.setVisibility(View.VISIBLE);
                                    if (value == 1) {
                                        op2_bulb.setVisibility(View.VISIBLE);
                                    } else if (value == 2) {
                                        op1_bulb.setVisibility(View.VISIBLE);
                                    } else {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                    }
                                } else if (op4.getText().toString().equals(correctAnswer)) {
                                    op4_bulb.setVisibility(View.VISIBLE);
                                    if (value == 1) {
                                        op1_bulb.setVisibility(View.VISIBLE);
                                    } else if (value == 2) {
                                        op2_bulb.setVisibility(View.VISIBLE);
                                    } else {
                                        op3_bulb.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        }
                    });
                    // An answer click first sets run to "no", which blocks cancel and back until
                    // the next question appears. It then locks all four options so only this click
                    // counts.
                    op1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            run = "no";
                            checkk = "yes";
                            final String s = question.getAnswer();
                            final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);
                            // Right answer: one point, the correct clip, a zoom and a green
                            // border, then replayQuestions after 2.5 s. The countdown is cancelled
                            // in the same click, so it cannot time out and load a second question.
                            if (op1.getText().toString().equals(correctAnswer)) {
                                op1.setTextColor(Color.WHITE);
                                correct = correct + 1;
                                correctSound.start();
                                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op1.startAnimation(myAnim);
                                Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                op1.setBackgroundResource(R.drawable.button_border_green);
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                }, 2500);
                                mCountDownTimer.cancel();
                            } else {
                                // Wrong answer: the wrong clip, a red border, a 200 ms vibration
                                // and the correct option zoomed in green. replayQuestions follows
                                // after 3 s, half a second longer than after a right answer.
                                wrongSound.start();
                                op1.setTextColor(Color.WHITE);
                                op1.setBackgroundResource(R.drawable.button_border_red);
                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                // The search for the correct option skips op1, which already
                                // failed the match. If none of the others matches, no option turns
                                // green.
                                if (op2.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(myAnim);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);
                                } else if (op3.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(myAnim);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);
                                } else if (op4.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(myAnim);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);
                                }
                                mCountDownTimer.cancel();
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
                    // Same flow as op1's listener, with op2 as the tapped option.
                    op2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            run = "no";
                            checkk = "yes";
                            final String s = question.getAnswer();
                            final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);
                            if (op2.getText().toString().equals(correctAnswer)) {
                                op2.setTextColor(Color.WHITE);
                                correct = correct + 1;
                                correctSound.start();
                                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op2.startAnimation(myAnim);
                                Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                op2.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                }, 2500);

                            } else {
                                wrongSound.start();
                                op2.setBackgroundResource(R.drawable.button_border_red);
                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                // This plain red fill replaces the red border drawable set just
                                // above, so a wrong op2 looks different from a wrong op1, op3 or
                                // op4.
                                op2.setBackgroundColor(Color.RED);
                                if (op1.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(myAnim);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);
                                } else if (op3.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(myAnim);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);
                                } else if (op4.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(myAnim);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);
                                }
                                mCountDownTimer.cancel();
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
                    // Same flow for op3. When it is wrong, op2 is checked before op1 and op4, an
                    // order that only matters if two options share the answer's text.
                    op3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            run = "no";
                            checkk = "yes";
                            final String s = question.getAnswer();
                            final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);
                            if (op3.getText().toString().equals(correctAnswer)) {
                                op3.setTextColor(Color.WHITE);
                                correct = correct + 1;
                                correctSound.start();
                                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op3.startAnimation(myAnim);
                                Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                op3.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                }, 2500);
                            } else {
                                op3.setTextColor(Color.WHITE);
                                wrongSound.start();
                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                op3.setBackgroundResource(R.drawable.button_border_red);
                                if (op2.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(myAnim);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);
                                } else if (op1.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(myAnim);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);
                                } else if (op4.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(myAnim);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);
                                }
                                mCountDownTimer.cancel();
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
                    // Same flow for op4. When it is wrong, the correct option is searched in the
                    // order op2, op3, op1.
                    op4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            run = "no";
                            checkk = "yes";
                            final String s = question.getAnswer();
                            final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);
                            if (op4.getText().toString().equals(correctAnswer)) {
                                op4.setTextColor(Color.WHITE);
                                correct = correct + 1;
                                correctSound.start();
                                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op4.startAnimation(myAnim);
                                Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                op4.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                }, 2500);
                            } else {
                                op4.setTextColor(Color.WHITE);
                                wrongSound.start();
                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                op4.setBackgroundResource(R.drawable.button_border_red);
                                if (op2.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(myAnim);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);
                                } else if (op3.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(myAnim);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);
                                } else if (op1.getText().toString().equals(correctAnswer)) {
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(myAnim);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);
                                }
                                mCountDownTimer.cancel();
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

                // A cancelled read loads nothing further; the spinner stays visible and no
                // listeners are rebound.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Unsolved-mode loader, with the same reset, end-of-quiz check and path mapping as
     * replayQuestions. It also skips any question that carries a View marker for this device,
     * counting it as correct, and writes that marker when the player answers correctly. Each
     * solved question is therefore asked once per device in this mode. Answer clicks chain back
     * here.
     */
    private void updateQuestions() {
        // Incremented before any skip, so a run of solved questions moves total forward one fetch
        // at a time.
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
        // This hides the hint bulbs so they do not carry over from the previous question.
        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();
        // Silences a call-hint answer left over from the previous question.
        if (t1 != null) {
            t1.stop();
        }
        // As in practice mode, a total of 21 ends the quiz. Reaching it through skips alone means
        // every question was already solved.
        if (total > 20) {
            ad();
        } else {
            // Same key-to-node mapping as replayQuestions, so both modes read the same twenty
            // questions for a state.
            if (catgry.equals("andhra")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Andhra").child(String.valueOf(total));
            } else if (catgry.equals("arunachal")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Arunachal").child(String.valueOf(total));
            } else if (catgry.equals("assam")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Assam").child(String.valueOf(total));
            } else if (catgry.equals("bihar")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Bihar").child(String.valueOf(total));
            } else if (catgry.equals("chattisgarh")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Chatisgarh").child(String.valueOf(total));
            } else if (catgry.equals("delhi")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Delhi").child(String.valueOf(total));
            } else if (catgry.equals("goa")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Goa").child(String.valueOf(total));
            } else if (catgry.equals("gujarat")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Gujarat").child(String.valueOf(total));
            } else if (catgry.equals("haryana")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Haryana").child(String.valueOf(total));
            } else if (catgry.equals("himachal")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Himachal").child(String.valueOf(total));
            } else if (catgry.equals("jammu")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Jammu").child(String.valueOf(total));
            } else if (catgry.equals("jharkhand")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Jharkhand").child(String.valueOf(total));
            } else if (catgry.equals("karnataka")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Karnataka").child(String.valueOf(total));
            } else if (catgry.equals("kerala")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Kerala").child(String.valueOf(total));
            } else if (catgry.equals("madhya")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Madhya").child(String.valueOf(total));
            } else if (catgry.equals("maharashtra")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Maharashtra").child(String.valueOf(total));
            } else if (catgry.equals("manipur")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Manipur").child(String.valueOf(total));
            } else if (catgry.equals("meghalya")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Meghalaya").child(String.valueOf(total));
            } else if (catgry.equals("mizoram")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Mizoram").child(String.valueOf(total));
            } else if (catgry.equals("nagaland")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Nagaland").child(String.valueOf(total));
            } else if (catgry.equals("odisha")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Odisha").child(String.valueOf(total));
            } else if (catgry.equals("punjab")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Punjab").child(String.valueOf(total));
            } else if (catgry.equals("rajasthan")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Rajasthan").child(String.valueOf(total));
            } else if (catgry.equals("sikkim")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Sikkim").child(String.valueOf(total));
            } else if (catgry.equals("tamil")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Tamil").child(String.valueOf(total));
            } else if (catgry.equals("telangana")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Telangana").child(String.valueOf(total));
            } else if (catgry.equals("tripura")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Tripura").child(String.valueOf(total));
            } else if (catgry.equals("uttarakhand")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Uttarakhand").child(String.valueOf(total));
            } else if (catgry.equals("utarpradesh")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Utarpradesh").child(String.valueOf(total));
            } else if (catgry.equals("westbengal")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("States").child("Bengal").child(String.valueOf(total));
            }


            // Options stay hidden until this read decides the question is unsolved.
            questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The question is parsed and drawn before the solved check, so a skipped
                    // question's text can flash briefly behind the progress dialog.
                    final Question question = dataSnapshot.getValue(Question.class);
                    txtQno.setText(total + "/20");
                    txtTitle.setText("Q:" + total + ")");
                    String r1 = question.getOption1();
                    String r2 = question.getOption2();
                    String r3 = question.getOption3();
                    String r4 = question.getOption4();
                    String b1 = r1.substring(0, 1).toUpperCase() + r1.substring(1, r1.length());
                    String b2 = r2.substring(0, 1).toUpperCase() + r2.substring(1, r2.length());
                    String b3 = r3.substring(0, 1).toUpperCase() + r3.substring(1, r3.length());
                    String b4 = r4.substring(0, 1).toUpperCase() + r4.substring(1, r4.length());
                    questionText.setText(question.getQuestion());
                    questionText.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op1.setText(b1);
                    op2.setText(b2);
                    op3.setText(b3);
                    op4.setText(b4);
                    op1.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op2.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op3.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    op4.startAnimation(AnimationUtils.loadAnimation(quiz.this, android.R.anim.fade_in));
                    // A View/<device id> child means this device already answered the question
                    // correctly. The question is counted as correct and the next number is fetched
                    // at once behind the progress dialog. Example: with questions 1 to 3 solved,
                    // correct is 3 when question 4 appears. The dialog is not shown if the
                    // activity is finishing.
                    if (dataSnapshot.child("View").child(mAuth).exists()) {
                        mProgressDialog.setMessage("Loading Unsolved Quuestions");
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                        correct = correct + 1;
                        // Each skip is a separate fetch, so twenty solved questions mean twenty
                        // reads before total reaches 21 and the quiz ends.
                        updateQuestions();
                    } else {
                        // Reaching an unsolved question closes the skip dialog if it was shown.
                        // The options are then revealed and enabled, and run becomes "yes".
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
                                // A countdown that may still be live is cancelled before the fresh
                                // 30 s one replaces it in mCountDownTimer, so the old one stops
                                // driving the progress views.
                                if (isRunning) {
                                    mCountDownTimer.cancel();
                                    initTimer(30000);
                                    mCountDownTimer.start();
                                } else {
                                    initTimer(30000);
                                    mCountDownTimer.start();
                                }
                            }
                        }, 10);
                        final String s = question.getAnswer();
                        final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                        // Sentence for the call hint in this mode. Its wording differs from
                        // practice mode, but it likewise ends with the capitalised answer.
                        answer = "Hey I am from GK Quiz App The answer is   " + correctAnswer;
                        // Same one-use call hint as in practice mode: it cancels the countdown and
                        // speaks the answer.
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                call.setEnabled(false);
                                call_count.setText("0");
                                mCountDownTimer.cancel();
                                call_full.setVisibility(View.VISIBLE);
                                final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
                                call_full.startAnimation(myAnim);
                                t1.speak(answer, TextToSpeech.QUEUE_FLUSH, null);
                                call_full.setVisibility(View.INVISIBLE);
                            }
                        });
                        // Same bulb hint as in practice mode: two markers on the first use, and a
                        // video offer once the count reaches zero.
                        bulb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bulb_i--;
                                if (bulb_i == 0) {
                                    mCountDownTimer.cancel();
                                    bulb_count.setText(bulb_i + "");
                                    scrollView.setAlpha(0.01f);
                                    questionText.setAlpha(0.01f);
                                    new AlertDialog.Builder(quiz.this).setTitle("Video AD").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mCountDownTimer.cancel();
                                            showRewardedVideoAd();
                                        }
                                    }).setMessage("Do you want to see Ad for this answer??")
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    bulb_i++;
                                                    bulb_count.setText(bulb_i + "");
                                                    // As in practice mode, declining brings bulb_i back
                                                    // to 1 and resumes from left.
                                                    initTimer(left);
                                                    mCountDownTimer.start();
                                                    scrollView.setAlpha(1.0f);
                                                    questionText.setAlpha(1.0f);
                                                }
                                            }).create().show();
                                } else if (bulb_i > 0) {
                                    bulb_count.setText(bulb_i + "");
                                    mCountDownTimer.cancel();
                                    bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);
                                    op1_bulb.startAnimation(animation);
                                    op2_bulb.startAnimation(animation);
                                    op3_bulb.startAnimation(animation);
                                    op4_bulb.startAnimation(animation);
                                    final String s = question.getAnswer();
                                    final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                                    Random r = new Random();
                                    // A number from 1 to 3 choosing the wrong option that is lit
                                    // alongside the correct one.
                                    int value = r.nextInt(3) + 1;
                                    if (op1.getText().toString().equals(correctAnswer)) {
                                        op1_bulb.setVisibility(View.VISIBLE);
                                        if (value == 1) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        } else if (value == 2) {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        } else {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                        }
                                    } else if (op2.getText().toString().equals(correctAnswer)) {
                                        op2_bulb.setVisibility(View.VISIBLE);
                                        if (value == 1) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        } else if (value == 2) {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        } else {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                        }
                                    } else if (op3.getText().toString().equals(correctAnswer)) {
                                        op3_bulb.setVisibility(View.VISIBLE);
                                        if (value == 1) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        } else if (value == 2) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        } else {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                        }
                                    } else if (op4.getText().toString().equals(correctAnswer)) {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                        if (value == 1) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        } else if (value == 2) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        } else {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        }
                                    }


                                }
                            }
                        });

                        // The answer handlers mirror practice mode, except that a right answer
                        // also marks the question solved and the chain returns to updateQuestions.
                        op1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run = "no";
                                checkk = "yes";
                                final String s = question.getAnswer();
                                final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);
                                if (op1.getText().toString().equals(correctAnswer)) {
                                    op1.setTextColor(Color.WHITE);
                                    // The solved marker View/<device id> = "Yes" is written under
                                    // this question, so later unsolved-mode runs skip it and count
                                    // it as correct.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct = correct + 1;
                                    correctSound.start();
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(myAnim);
                                    Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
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
                                    // A wrong answer writes nothing, so the question is asked
                                    // again in the next unsolved-mode run.
                                    wrongSound.start();
                                    op1.setBackgroundResource(R.drawable.button_border_red);
                                    op1.setTextColor(Color.WHITE);
                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(200);
                                    if (op2.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(myAnim);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);
                                    } else if (op3.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(myAnim);
                                        op3.setTextColor(Color.WHITE);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                    } else if (op4.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(myAnim);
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
                        op2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run = "no";
                                checkk = "yes";
                                final String s = question.getAnswer();
                                final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);
                                if (op2.getText().toString().equals(correctAnswer)) {
                                    op2.setTextColor(Color.WHITE);
                                    // Marks the question solved, as the op1 handler does.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct = correct + 1;
                                    correctSound.start();
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(myAnim);
                                    Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateQuestions();
                                        }
                                    }, 2500);

                                } else {
                                    wrongSound.start();
                                    op2.setTextColor(Color.WHITE);
                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(200);
                                    // Unlike practice mode, op2 keeps the red border drawable
                                    // here; no plain red fill follows.
                                    op2.setBackgroundResource(R.drawable.button_border_red);
                                    if (op1.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(myAnim);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);
                                    } else if (op3.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(myAnim);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);
                                    } else if (op4.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(myAnim);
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
                        op3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run = "no";
                                checkk = "yes";
                                final String s = question.getAnswer();
                                final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);
                                if (op3.getText().toString().equals(correctAnswer)) {
                                    op3.setTextColor(Color.WHITE);
                                    // Marks the question solved when op3 is the right answer.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct = correct + 1;
                                    correctSound.start();
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(myAnim);
                                    Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateQuestions();
                                        }
                                    }, 2500);
                                } else {
                                    wrongSound.start();
                                    op3.setTextColor(Color.WHITE);
                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(200);
                                    op3.setBackgroundResource(R.drawable.button_border_red);
                                    if (op2.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(myAnim);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);
                                    } else if (op1.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(myAnim);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);
                                    } else if (op4.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(myAnim);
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
                        op4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run = "no";
                                checkk = "yes";
                                final String s = question.getAnswer();
                                final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);
                                if (op4.getText().toString().equals(correctAnswer)) {
                                    op4.setTextColor(Color.WHITE);
                                    // Marks the question solved when op4 is the right answer.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct = correct + 1;
                                    correctSound.start();
                                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(myAnim);
                                    Toast.makeText(quiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateQuestions();
                                        }
                                    }, 2500);
                                } else {
                                    wrongSound.start();
                                    op4.setTextColor(Color.WHITE);
                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(200);
                                    op4.setBackgroundResource(R.drawable.button_border_red);

                                    if (op2.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(myAnim);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);
                                    } else if (op3.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(myAnim);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);
                                    } else if (op1.getText().toString().equals(correctAnswer)) {
                                        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(myAnim);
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


                // A cancelled read loads nothing further; the spinner stays up and the options
                // keep their last state.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Builds anim, the countdown blink: a fade from clear to opaque lasting 50 ms after a 20 ms
     * start offset, reversing on each repeat and repeating without end. onTick attaches it only in
     * the last ten seconds and resets its repeat count on each tick.
     */
    private void blinkText() {

        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Pauses the quiz behind a confirm dialog. run goes to "no" so another back press only toasts,
     * the question area is dimmed and a ticking countdown is cancelled. Ok ends the quiz through
     * ad(); No resumes from left and restores the screen.
     */
    private void exitQuiz() {
        run = "no";
        scrollView.setAlpha(0.01f);
        questionText.setAlpha(0.01f);
        if (isRunning) {
            mCountDownTimer.cancel();
        }
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCountDownTimer.cancel();
                        // check is "yes" once any countdown-start runnable has run. Pending
                        // runnables on the most recent handler, such as a delayed move to the next
                        // question, are then removed before ad() ends the quiz.
                        if (check.equals("yes")) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        ad();
                    }
                }).setMessage("Do want to Quit Quiz??")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No sets run back to "yes" and rebuilds the countdown from left. A
                        // question whose timer a hint had stopped gets a running countdown again
                        // here.
                        run = "yes";
                        initTimer(left);
                        mCountDownTimer.start();
                        scrollView.setAlpha(1.0f);
                        questionText.setAlpha(1.0f);
                    }
                }).create().show();
    }

    /**
     * Back never leaves directly: while run is "no" it only shows a wait toast, and otherwise it
     * opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (run.equals("no")) {
            Toast.makeText(quiz.this, "Please wait while question being load", Toast.LENGTH_LONG).show();
        } else {
            exitQuiz();
        }
    }

    /**
     * Ends the quiz. A loaded interstitial is shown and its dismissal calls send(); otherwise
     * send() runs now.
     */
    public void ad() {
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            send();
        }
    }

    /**
     * Stops the countdown and any mediaPlayer, then opens the result screen for the current state.
     * Every branch requires first, second and third to be "yes". If either startup record was not
     * confirmed, send() returns and the activity stays open.
     */
    public void send() {
        if (isRunning) {
            mCountDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // One branch per state key, each calling the matching sendResult method; the branches
        // differ only in which method they call.
        if (catgry.equals("andhra")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultAndhra();
            }
        } else if (catgry.equals("arunachal")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultArunachal();
            }
        } else if (catgry.equals("assam")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultAssam();
            }
        } else if (catgry.equals("bihar")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultBihar();
            }
        } else if (catgry.equals("chattisgarh")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultChattisgarh();
            }
        } else if (catgry.equals("delhi")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultDelhi();
            }
        } else if (catgry.equals("goa")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultGoa();
            }
        } else if (catgry.equals("gujarat")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultGujarat();
            }
        } else if (catgry.equals("haryana")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultHaryana();
            }
        } else if (catgry.equals("himachal")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultHimachal();
            }
        } else if (catgry.equals("jammu")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultJammu();
            }
        } else if (catgry.equals("jharkhand")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultJharkhand();
            }
        } else if (catgry.equals("karnataka")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultKarnataka();
            }
        } else if (catgry.equals("kerala")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultKerala();
            }
        } else if (catgry.equals("madhya")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultMadhya();
            }
        } else if (catgry.equals("maharashtra")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultMaharastra();
            }
        } else if (catgry.equals("manipur")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultManipur();
            }
        } else if (catgry.equals("meghalya")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultMeghalaya();
            }
        } else if (catgry.equals("mizoram")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultMizoram();
            }
        } else if (catgry.equals("nagaland")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultNagaland();
            }
        } else if (catgry.equals("odisha")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultOdisha();
            }
        } else if (catgry.equals("punjab")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultPunjab();
            }
        } else if (catgry.equals("rajasthan")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultRajasthan();
            }
        } else if (catgry.equals("sikkim")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultSikkim();
            }
        } else if (catgry.equals("tamil")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultTamil();
            }
        } else if (catgry.equals("telangana")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultTelangana();
            }
        } else if (catgry.equals("tripura")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultTripura();
            }
        } else if (catgry.equals("uttarakhand")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultUttarakhand();
            }
        } else if (catgry.equals("utarpradesh")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultUtarpradesh();
            }
        } else if (catgry.equals("westbengal")) {
            if (first.equals("yes") && second.equals("yes") && third.equals("yes")) {
                sendResultWestBengal();
            }
        }
    }

    /**
     * Opens QuizResult with correct as a long "result" extra and the state's category key, then
     * finishes so that back doesn't return to this quiz.
     */
    private void sendResultAndhra() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        // Here, as in most sendResult methods, the category equals the incoming key; the
        // exceptions are noted where they occur.
        finalResult.putExtra("category", "andhra");
        startActivity(finalResult);
        finish();
    }

    private void sendResultArunachal() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "arunachal");
        startActivity(finalResult);
        finish();
    }

    private void sendResultAssam() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "assam");
        startActivity(finalResult);
        finish();
    }

    private void sendResultBihar() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "bihar");
        startActivity(finalResult);
        finish();
    }

    private void sendResultChattisgarh() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        // The category sent is "chatisgarh", spelled differently from the incoming key
        // "chattisgarh".
        finalResult.putExtra("category", "chatisgarh");
        startActivity(finalResult);
        finish();
    }

    private void sendResultDelhi() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "delhi");
        startActivity(finalResult);
        finish();
    }

    private void sendResultGoa() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "goa");
        startActivity(finalResult);
        finish();
    }

    private void sendResultGujarat() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "gujarat");
        startActivity(finalResult);
        finish();
    }

    private void sendResultHaryana() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "haryana");
        startActivity(finalResult);
        finish();
    }

    private void sendResultHimachal() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "himachal");
        startActivity(finalResult);
        finish();
    }

    private void sendResultJammu() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "jammu");
        startActivity(finalResult);
        finish();
    }

    private void sendResultJharkhand() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "jharkhand");
        startActivity(finalResult);
        finish();
    }

    private void sendResultKarnataka() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "karnataka");
        startActivity(finalResult);
        finish();
    }

    private void sendResultKerala() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "kerala");
        startActivity(finalResult);
        finish();
    }

    private void sendResultMadhya() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "madhya");
        startActivity(finalResult);
        finish();
    }

    private void sendResultMaharastra() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        // The category sent is "maha", not the incoming key "maharashtra".
        finalResult.putExtra("category", "maha");
        startActivity(finalResult);
        finish();
    }

    private void sendResultManipur() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "manipur");
        startActivity(finalResult);
        finish();
    }

    private void sendResultMeghalaya() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        // The category sent is "meghalaya", while the incoming key is "meghalya".
        finalResult.putExtra("category", "meghalaya");
        startActivity(finalResult);
        finish();
    }

    private void sendResultMizoram() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "mizoram");
        startActivity(finalResult);
        finish();
    }

    private void sendResultNagaland() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "nagaland");
        startActivity(finalResult);
        finish();
    }

    private void sendResultOdisha() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "odisha");
        startActivity(finalResult);
        finish();
    }

    private void sendResultPunjab() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "punjab");
        startActivity(finalResult);
        finish();
    }

    private void sendResultRajasthan() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "rajasthan");
        startActivity(finalResult);
        finish();
    }

    private void sendResultSikkim() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "sikkim");
        startActivity(finalResult);
        finish();
    }

    private void sendResultTamil() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "tamil");
        startActivity(finalResult);
        finish();
    }

    private void sendResultTelangana() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "telangana");
        startActivity(finalResult);
        finish();
    }

    private void sendResultTripura() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "tripura");
        startActivity(finalResult);
        finish();
    }

    private void sendResultUttarakhand() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        // The category sent is "utarakhand", while the incoming key is "uttarakhand".
        finalResult.putExtra("category", "utarakhand");
        startActivity(finalResult);
        finish();
    }

    private void sendResultUtarpradesh() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "utarpradesh");
        startActivity(finalResult);
        finish();
    }

    private void sendResultWestBengal() {
        Intent finalResult = new Intent(this, QuizResult.class);
        finalResult.putExtra("result", correct);
        finalResult.putExtra("category", "westbengal");
        startActivity(finalResult);
        finish();
    }

    /**
     * Requests a fresh rewarded video, destroying any previous one, and binds a listener that
     * drives the bulb hint. A successful load enables the bulb, closing after completion reveals
     * the answer, and closing early refunds the hint and requests another video.
     */
    private void loadRewardedVideoAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(this,
                getString(R.string.VideoAd));
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load error the bulb stays enabled only while no hint has been used.
                if (bulb_i == 2) {
                    bulb.setEnabled(true);
                } else {
                    bulb.setEnabled(false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A loaded video re-enables the bulb, including after showRewardedVideoAd disabled
                // it while waiting.
                bulb.setEnabled(true);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            // Closing after the video completed reveals the answer. Closing early shows a toast,
            // restores the screen and raises bulb_i from 0 back to 1. It also restarts the
            // countdown from left and loads a new video.
            @Override
            public void onRewardedVideoClosed() {
                if (adWatched.equals("yes")) {
                    showAnswer();
                } else {
                    Toast.makeText(quiz.this, "Ad Skipped", Toast.LENGTH_SHORT).show();
                    scrollView.setAlpha(1.0f);
                    questionText.setAlpha(1.0f);
                    bulb_i++;
                    bulb_count.setText(bulb_i + "");
                    mCountDownTimer.cancel();
                    initTimer(left);
                    mCountDownTimer.start();
                    loadRewardedVideoAd();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion only records the flag; the answer is revealed when the video is
                // closed.
                adWatched = "yes";
            }
        };

        // Load a new reward video ad
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    /**
     * If no video is ready, the hint count is set to 1 and the bulb is disabled while another load
     * is requested. The timer resumes from left.
     */
    public void showRewardedVideoAd() {
        // A ready video is shown, and the rest happens in the listener's close callback; the
        // countdown stays cancelled meanwhile.
        if (rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            bulb_count.setText("1");
            bulb_i = 1;
            bulb.setEnabled(false);
            scrollView.setAlpha(1.0f);
            questionText.setAlpha(1.0f);
            Toast.makeText(quiz.this, "Loading Ad", Toast.LENGTH_SHORT).show();
            initTimer(left);
            mCountDownTimer.start();
            loadRewardedVideoAd();
        }
    }

    /**
     * Reveals the answer after a completed video. It restores the screen and disables the bulb,
     * then re-reads the current question to find the matching option and green it with the
     * vibrate_answer animation. The countdown is not restarted, so the question then waits for a
     * click.
     */
    public void showAnswer() {
        scrollView.setAlpha(1.0f);
        questionText.setAlpha(1.0f);
        bulb.setEnabled(false);
        // bulb_i was 0 when the video was offered, so it ends at -1.
        bulb_i--;
        // questionRef still points at the question on screen, since no loader has run since the
        // video was offered.
        questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final Question question = dataSnapshot.getValue(Question.class);
                final String s = question.getAnswer();
                final String correctAnswer = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                if (op1.getText().toString().equals(correctAnswer)) {
                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                    op1.startAnimation(myAnim);
                    op1.setBackgroundResource(R.drawable.button_border_green);
                } else if (op2.getText().toString().equals(correctAnswer)) {
                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                    op2.startAnimation(myAnim);
                    op2.setBackgroundResource(R.drawable.button_border_green);
                } else if (op3.getText().toString().equals(correctAnswer)) {
                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                    op3.startAnimation(myAnim);
                    op3.setBackgroundResource(R.drawable.button_border_green);
                } else if (op4.getText().toString().equals(correctAnswer)) {
                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                    op4.startAnimation(myAnim);
                    op4.setBackgroundResource(R.drawable.button_border_green);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Leaving the screen cancels a countdown that has ticked, so time does not run out in the
     * background. left keeps the value that onRestart resumes from.
     */
    @Override
    protected void onStop() {
        if (isRunning) {
            mCountDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // On return, an open question (run not "no") gets a new countdown from left, after any
        // previous one is cancelled. While a question is loading or an answer is being shown,
        // nothing is restarted.
        if (!run.equals("no")) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            initTimer(left);
            mCountDownTimer.start();
        }
        super.onRestart();
    }

    /**
     * Releases what this activity created: the speech engine, both sound players, the progress
     * dialog and both ads.
     */
    @Override
    protected void onDestroy() {
        if (t1 != null) {
            t1.stop();
            t1.shutdown();
        }
        releaseSounds();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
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
     * Frees both players without clearing the fields. The mute and sound handlers assign new
     * players right after calling it.
     */
    private void releaseSounds() {
        if (correctSound != null) {
            correctSound.release();
        }
        if (wrongSound != null) {
            wrongSound.release();
        }
    }
}
