/*
 * Runs a timed, image-based multiple-choice quiz of up to 60 questions for one of four categories
 * named by the launching intent, fetching each question from Firebase Realtime Database at a node
 * numbered by the running counter total. onCreate sets up ads, sounds and per-device database
 * records, then checkProgress reads the category record's desc value and hands control to
 * updateQuestions (below 60, skipping questions this device already answered correctly) or
 * replayQuestions (60 or more, a practice run through every question). Each load attaches fresh
 * option, call and bulb listeners, and an answer tap or the end of the 30-second countdown
 * schedules the next load. Past question 60, ad() and send() pass the correct count to the result
 * screen.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import java.util.Random;

public class ImageQuiz extends AppCompatActivity  {

    /**
     * Counters shared by both load paths. total is the number of the question being fetched and is
     * raised at the start of every load, so it also sets the "n/60" label. correct is the score
     * sent to the result screen as the "result" extra; in updateQuestions it also grows once for
     * each question skipped because this device already answered it.
     */
    long total = 0, correct = 0;
    ImageView imageQuestion;
    ScrollView scrollView;
    TextView txtQno, txtTitle,quiz_name,call_count,bulb_count;
    Button op1, op2, op3, op4;
    String answer,mAuth,catgry;
    CountDownTimer mCountDownTimer;
    /**
     * Milliseconds left on the current countdown, refreshed on every tick. The lifeline dialogs,
     * the ad callbacks, the exit dialog and onRestart rebuild the timer from this value, so a
     * paused question resumes where it stopped: pausing at 17400 ms resumes a countdown that shows
     * 17.
     */
    long left;
    Handler handler;
    /**
     * check becomes "yes" once a posted timer start has run, and exitQuiz tests it before clearing
     * the handler's pending callbacks. checkk is set to "yes" on every option tap and reset to
     * "no" in onCreate.
     */
    String checkk,check;
    private RewardedVideoAd rewardedVideoAd;
    InterstitialAd mInterstitialAd;
    /**
     * Streak of consecutive right answers. Each right tap adds one and each wrong tap sets it to
     * zero. The celebration fires only when it equals exactly 3, so a fourth right answer in a row
     * shows the plain "Correct" toast again. A timeout leaves it unchanged.
     */
    int cont;
    ProgressBar loadProgress,circular_progress;
    TextToSpeech t1;//text to speech call
    ImageView call,balons,balons2,call_full,bulb,op1_bulb,op2_bulb,op3_bulb,op4_bulb;
    /**
     * Set to true by every tick and to false only in onFinish. cancel() does not clear it, so it
     * means the countdown has ticked since it last ran out, not that it is counting at this
     * moment.
     */
    boolean isRunning = false;
    SharedPreferences sharedpreferences,preferences;//for sound
    ImageButton sound,mute,tool_cancel;
    TextView txt_progress;
    MediaPlayer correctSound;
    MediaPlayer wrongSound,mediaPlayer;
    /**
     * Per-device record for the chosen category, at MyProfile/<device id>/<category name>. Its
     * desc value decides between normal and practice mode in checkProgress and again at each
     * timeout.
     */
    DatabaseReference my;
    ProgressDialog mProgressDialog;
    /**
     * Reference to the question node currently on screen. In normal mode, right answers write a
     * View mark under it, and showAnswer reads it again to find which option is correct.
     */
    DatabaseReference questionRef;
    /**
     * run is "yes" only while a question is shown and can be answered. The toolbar cancel button,
     * the back press and onRestart all check it. ad turns "yes" when a rewarded video plays to the
     * end, and onRewardedVideoClosed reads it to choose its branch.
     */
    String run = "no",ad="no";
    Animation animation,anim;//for bulb light animation
    /**
     * Bulb lifeline uses left. Starting at 2, the first tap lowers it to 1 and lights options for
     * free. The second tap lowers it to 0 and offers a rewarded video instead.
     */
    int bulb_i = 2;
    String name;
    /**
     * first and third become "yes" once the device's leaderboard record and its category record
     * are known to exist. send() moves to the result screen only when both are "yes".
     */
    String first = "no";
    String third = "no";


    /**
     * Looks up the views, prepares text-to-speech, ads and sound settings, makes sure the device's
     * two database records exist, and then starts the first question through checkProgress. All
     * views are found before any database listener is registered, because those callbacks touch
     * the option buttons, quiz_name and the progress widgets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_quiz);

        Toolbar toolbar = findViewById(R.id.toolbar_quiz);
        setSupportActionBar(toolbar);
        toolbar.setTitle("On Going Quiz");

        checkk = "no";

        // The default preference store holds the profile fields (userimage, DisplayName, Email)
        // that are copied into the database records below. It also holds the "ads" choice and the
        // sound "value".
        preferences = PreferenceManager.getDefaultSharedPreferences(this);//setting up shared preferences to store single user value
        tool_cancel = findViewById(R.id.cancel);
        mute = findViewById(R.id.mute);
        sound = findViewById(R.id.sound);
        circular_progress = findViewById(R.id.progressBar);
        txt_progress = findViewById(R.id.myTextProgress);
        quiz_name = findViewById(R.id.name);
        imageQuestion = findViewById(R.id.image_question);

        scrollView = findViewById(R.id.s);
        call = findViewById(R.id.call);
        call_full = findViewById(R.id.call_full);
        bulb = findViewById(R.id.bulb);//lifelines
        call_count = findViewById(R.id.call_count);
        bulb_count = findViewById(R.id.bulb_count);
        op1_bulb = findViewById(R.id.option1_bulb);//to display answers
        op2_bulb = findViewById(R.id.option2_bulb);
        op3_bulb = findViewById(R.id.option3_bulb);
        op4_bulb = findViewById(R.id.option4_bulb);
        balons = findViewById(R.id.image_1);//celebration animations
        balons2 = findViewById(R.id.image_2);



        //Text To Speech for Lifelines

        t1 = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // The UK locale is set only when the engine starts without error. On failure the
                // language is never set, and later speak calls go to an engine that did not start.
                if (status != TextToSpeech.ERROR){
                    t1.setLanguage(Locale.UK);
                }
            }
        });

        //Animation to blink light_on indicating to use the helps
        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        // Blink used for the bulb highlights: alpha goes from 1 to 0 over 1000 ms and then
        // reverses, for 10 repeats. That is 11 one-second passes, so a lit option pulses for about
        // 11 seconds.
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(10); // Repeat animation 10 times
        animation.setRepeatMode(Animation.REVERSE);


        //Video Ad for bulb lifeline
        AudienceNetworkAds.initialize(this);
        // The rewarded video is requested at startup so that it can be ready when the bulb count
        // reaches zero. Its listener enables or disables bulb depending on whether the load
        // succeeds.
        loadRewardedVideoAd();



        //Interstitial Ad
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "ads" preference picks the interstitial unit. Only "No" selects R.string.inter.
        // "Yes", the empty default and any other value select R.string.inter1.
        String myAds = preferences.getString("ads","");
        if (myAds.equals("Yes")){
            mInterstitialAd = new InterstitialAd(ImageQuiz.this,getString(R.string.inter1));
        }
        else if (myAds.equals("No")){
            mInterstitialAd = new InterstitialAd(ImageQuiz.this,getString(R.string.inter));
        }
        else {
            mInterstitialAd = new InterstitialAd(ImageQuiz.this,getString(R.string.inter1));
        }


        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // When the user closes the interstitial that ad() shows at the end of the quiz,
                // the flow moves on to the result screen. If no interstitial is loaded, ad() calls
                // send() directly instead.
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

        // The interstitial is requested now and is shown only at the end of the quiz, so it has
        // the whole session in which to load.
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());




        //Setting values to get whether to mute the sound or not

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The sound "value" preference has three outcomes. "mute" builds empty MediaPlayer
        // objects, so the start() calls after each answer need no mute check. "sound", the empty
        // default and any other value load the correct and wrong clips and show the mute button.
        String timer2 = sharedPreferences.getString("value", "");

        if (timer2 != null) {
            if (timer2.equals("sound")){
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);

            }
            else if (timer2.equals("mute")){
                mute.setVisibility(View.GONE);
                sound.setVisibility(View.VISIBLE);
                correctSound = new MediaPlayer();
                wrongSound = new MediaPlayer();

            }

            else {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);

            }
        }


        // The cancel button is refused while run is "no", that is, while a question is loading or
        // the exit dialog is already open. exitQuiz is therefore entered only when a question and
        // its timer are on screen.
        tool_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (run.equals("no")){
                    Toast.makeText(getApplicationContext(),"Please wait while question being load",Toast.LENGTH_LONG).show();
                }
                else {
                        exitQuiz();
                }
            }
        });


        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loaded clips are released before empty players replace them, so toggling
                // does not keep the audio resources. The choice is saved under "value", which
                // decides the branch onCreate takes next time.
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

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current players, empty or loaded, are released first. Then both clips are
                // loaded for this activity and "sound" is stored, so the next launch starts
                // unmuted.
                releaseSounds();
                correctSound = MediaPlayer.create(ImageQuiz.this, R.raw.correct);
                wrongSound = MediaPlayer.create(ImageQuiz.this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);


                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("value", "sound");
                editor.apply();
            }
        });






        loadProgress = findViewById(R.id.load);

        //device id used as the user key in the database
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);


        // One dialog is reused by updateQuestions. It is shown while already-answered questions
        // are skipped and dismissed when an unanswered question is found or the quiz ends.
        mProgressDialog = new ProgressDialog(this);




        op1 = findViewById(R.id.option1);
        op2 = findViewById(R.id.option2);
        op3 = findViewById(R.id.option3);
        op4 = findViewById(R.id.option4);
        // The options stay invisible until the first question image has loaded. The Glide success
        // callbacks make them visible and clickable.
        op1.setVisibility(View.INVISIBLE);
        op2.setVisibility(View.INVISIBLE);
        op3.setVisibility(View.INVISIBLE);
        op4.setVisibility(View.INVISIBLE);
        txtQno = findViewById(R.id.txtQno);
        txtTitle = findViewById(R.id.txtQueTitle);



        //Adding first time entry for the highest score

        final DatabaseReference highh = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest").child(mAuth);
        // Leaderboard record at Quizz/Highest/<device id>. If it exists, first is set at once.
        // Otherwise a record with desc 0, a server timestamp, the device id and the profile fields
        // is written, and first is set only after the write succeeds.
        highh.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

               if (dataSnapshot.exists()){
                   first = "yes";
               }
               else{
                   String userimage = preferences.getString("userimage","");
                   String displayname = preferences.getString("DisplayName","");
                   String email = preferences.getString("Email","");
                    HashMap<String ,Object> map = new HashMap<>();
                    map.put("time", ServerValue.TIMESTAMP);
                    map.put("uid", mAuth);
                    map.put("userid",email);
                    map.put("desc",0);
                    map.put("userimage",userimage);
                    map.put("username",displayname);
                    highh.setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                           first = "yes";
                        }
                    });
               }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        //Getting Category from intent
        catgry = getIntent().getStringExtra("category");

        // The category extra chooses the profile node and the title here, and the question branch
        // in the load methods. Only "logo", "monuments", "flags" and "person" are handled.
        if (catgry.equals("logo")){
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Logo");
            name = "Guess the Logo";
            quiz_name.setText("Guess the Logo");
        }

        else if (catgry.equals("monuments")){
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Famous Monuments");
            name = "Famous Monuments Quiz";
            quiz_name.setText("Famous Monuments Quiz");
        }

        else if (catgry.equals("flags")){
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Countries Flag");
            name = "Countries Flag Quiz";
            quiz_name.setText("Countries Flag Quiz");
        }

        else if (catgry.equals("person")){
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Famous Personalities");
            name = "Famous Personalities Quiz";
            quiz_name.setText("Famous Personalities Quiz");
        }

        // Same existence check for the category record. third becomes "yes" when the record
        // exists. When it is missing, the record is written with desc 0 and y "n"; after that
        // write succeeds, checkProgress runs again, now finds the record and starts the questions.
        my.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    third = "yes";
                }
                else {
                    String userimage = preferences.getString("userimage","");
                    String displayname = preferences.getString("DisplayName","");
                    HashMap<String ,Object> map = new HashMap<>();
                    map.put("time",ServerValue.TIMESTAMP);
                    map.put("uid",mAuth);
                    map.put("desc",0);
                    map.put("userimage",userimage);
                    map.put("username",displayname);
                    map.put("quiz",name);
                    map.put("y","n");
                    my.setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // This call starts the first question on a device's first visit to the
                            // category, because the checkProgress at the end of onCreate may find
                            // no record yet and then loads nothing.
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

        // anim must exist before the first timer tick, because onTick sets its repeat count on
        // every tick.
        blinkText();



        //Code to check Quiz Attempt

        checkProgress();

    }


    /**
     * Replaces mCountDownTimer with a countdown of value milliseconds that ticks once per second.
     * It does not start the timer, so every caller follows it with start(). The bar maximum of 30
     * matches the 30000 ms given to a fresh question, and resumes pass left to continue from the
     * saved time.
     */
    private void initTimer(long value) {

        //To set Circular ProgressBar's Maximum Duration

        circular_progress.setMax(30);

        // The previous instance is cancelled first, so that after a resume or reload only one
        // timer writes into the progress views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }


        mCountDownTimer = new CountDownTimer(value,1000)//Here 1000 represents the step time for quiz duration
        {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning =true;
                left = millisUntilFinished;
                // Whole seconds by integer division: 29400 ms shows 29, and 10900 ms shows 10,
                // which already falls in the red range below.
                long millis = millisUntilFinished / 1000;
                circular_progress.setProgress((int)millis);
                txt_progress.setText(""+millis);
                txt_progress.setTextColor(Color.BLACK);
                // In the last ten seconds the number turns red, anim is set to repeat endlessly,
                // and blinkText then builds a new anim on each such tick. Above ten seconds the
                // repeat count is set back to zero.
                if (millis <= 10) {
                    txt_progress.setTextColor(Color.RED);
                    anim.setRepeatCount(Animation.INFINITE);
                    blinkText();
                }
                else {
                    anim.setRepeatCount(0);

                }

            }

            @Override
            public void onFinish() {
                //Time's up: moving on to the next question

                new Thread(){
                    // onFinish moves to a worker thread for a 10 ms sleep. The finally block posts
                    // the timeout handling back with runOnUiThread, so the view changes run on the
                    // main thread even if the sleep is interrupted.
                    public void run(){

                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        } finally {

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    isRunning = false;//Timer finished so it is no longer running
                                    // The options are locked before the database round trip, so
                                    // the user cannot answer while the next question is being
                                    // chosen.
                                    op1.setClickable(false);
                                    op2.setClickable(false);
                                    op3.setClickable(false);
                                    op4.setClickable(false);

                                    Toast.makeText(getApplicationContext(),"Time's Up",Toast.LENGTH_SHORT).show();

                                    // At a timeout the mode is read again from the category record
                                    // instead of being remembered. A desc below 60 continues with
                                    // updateQuestions, and 60 or more continues with
                                    // replayQuestions, the same split checkProgress uses. A
                                    // timeout does not change correct or cont.
                                    my.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                long progress = dataSnapshot.child("desc").getValue(Long.class);
                                                if (progress < 60) {
                                                    updateQuestions();
                                                }
                                                else if (progress >= 60) {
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
     * Reads the category record once and starts the matching question flow. A desc below 60 means
     * normal mode, which skips answered questions; 60 or more means a practice session through all
     * questions with a toast. When the record is missing, this method only writes default fields
     * and loads no question; the flow then starts from the onCreate listener once its own write
     * succeeds.
     */
    public void checkProgress(){

        my.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    long progress = dataSnapshot.child("desc").getValue(Long.class);
                    if (progress < 60) {
                        updateQuestions();
                    }
                    else if (progress >= 60) {
                        Toast.makeText(getApplicationContext(), "Practise Session", Toast.LENGTH_SHORT).show();
                        replayQuestions();

                    }
                }
                else {
                    // The fields are written child by child with the same values as the single map
                    // write in onCreate: timestamp, device id, desc 0, the profile fields, the
                    // quiz title and y "n".
                    String userimage = preferences.getString("userimage","");
                    String displayname = preferences.getString("DisplayName","");
                    my.child("time").setValue(ServerValue.TIMESTAMP);
                    my.child("uid").setValue(mAuth);
                    my.child("desc").setValue(0);
                    my.child("userimage").setValue(userimage);
                    my.child("username").setValue(displayname);
                    my.child("quiz").setValue(name);
                    my.child("y").setValue("n");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    //For Continuous Practise Session

    public void replayQuestions() {

        // Practice-mode loader. total is raised first so that it names the question to fetch: 0
        // becomes 1, node 1 is fetched and the label shows "1/60". In this mode nothing about
        // answers is written back and no View marks are checked, so every question from 1 to 60 is
        // asked.
        total++;

        //Options are not clickable while the question loads
        op1.setClickable(false);
        op2.setClickable(false);
        op3.setClickable(false);
        op4.setClickable(false);

        //To change the options colours to default Colour
        op1.setBackgroundResource(R.drawable.button_border);
        op2.setBackgroundResource(R.drawable.button_border);
        op3.setBackgroundResource(R.drawable.button_border);
        op4.setBackgroundResource(R.drawable.button_border);
        op1.setTextColor(Color.BLACK);
        op2.setTextColor(Color.BLACK);
        op3.setTextColor(Color.BLACK);
        op4.setTextColor(Color.BLACK);

        //Making the answer's light to invisible
        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);

        //Clearing all the animations
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();

        loadProgress.setVisibility(View.VISIBLE);// to show loading dots to user
        // Any call-lifeline speech still playing from the previous question is stopped before the
        // next question appears.
        if(t1 !=null){
            t1.stop();//To stop the Text To Speech
        }

        //Showing the result when user completes all questions
        if (total > 60){
            // After the 60th question, total becomes 61 and the quiz ends through ad(), which
            // shows the interstitial or goes straight to send().
            ad();

        }else {

            //Checking the category and accessing the DatabaseReference
            if (catgry.equals("logo")){
                // Question path is Questions/<branch>/<branch>/<total>, where the branch is Logo,
                // Monuments, Flags or Personalities for the four category values. The reference is
                // kept in questionRef so that showAnswer can read it again.
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Logo").child("Logo").child(String.valueOf(total));
            }
            else if (catgry.equals("monuments")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Monuments").child("Monuments").child(String.valueOf(total));
            }
            else if (catgry.equals("flags")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Flags").child("Flags").child(String.valueOf(total));
            }
            else if (catgry.equals("person")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Personalities").child("Personalities").child(String.valueOf(total));
            }
            questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot snapshot) {

                    // The snapshot is mapped onto Question. Its question field is the image source
                    // given to Glide. option1 to option4 and answer are strings that are compared
                    // after their first letter is upper-cased.
                    final Question question = snapshot.getValue(Question.class);


                    //Number of the question
                    txtQno.setText(total+"/60");
                    // The "/60" label matches the total > 60 end check above.
                    txtTitle.setText("Q:"+total +")");



                    //getting the image question from database and loading it into imageview
                    Glide.with(getApplicationContext()).load(question.getQuestion()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // Practice mode retries a failed image once, from the same source. The
                            // outer onLoadFailed returns true, which tells Glide the failure has
                            // been handled here, so the first failure is not passed on to
                            // imageQuestion.
                            Glide.with(getApplicationContext()).load(question.getQuestion()).listener
                                    (new RequestListener<Drawable>() {

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // If the second attempt also fails, total is stepped
                                            // back and the loader runs again. It raises total to
                                            // the same number and fetches the same question, so a
                                            // broken image keeps retrying that question.
                                            total--;
                                            replayQuestions();
                                            return false;

                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                            // The retry's success path does exactly what the first
                                            // attempt's success path does, so the question looks
                                            // the same whichever attempt delivered the image.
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
                                                public void run() {
                                                    check= "yes";
                                                    initTimer(30000);
                                                    mCountDownTimer.start();
                                                }
                                            },10);
                                            return false;

                                        }
                                    }).into(imageQuestion);
                            return true;


                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The image is ready: the loading dots are hidden, the options are
                            // shown and unlocked, and run marks the question as answerable. The
                            // countdown starts 10 ms later from the posted runnable, which also
                            // sets check to "yes". Returning false lets Glide place the drawable
                            // into imageQuestion.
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
                                public void run() {
                                    check = "yes";
                                    initTimer(30000);
                                    // A fresh 30-second countdown for every question. The timer
                                    // built for the previous question is cancelled inside
                                    // initTimer.
                                    mCountDownTimer.start();
                                }
                            },10);

                            return false;
                        }
                    }).into(imageQuestion);



                    //Animation for question
                    imageQuestion.startAnimation(AnimationUtils.loadAnimation(ImageQuiz.this, android.R.anim.fade_in));



                    //Setting the options into their views and makingfirst letter of the text as Capital For All the Options
                    String opt1 = question.getOption1();
                    // Only the first character of each option is upper-cased: "taj mahal" becomes
                    // "Taj mahal". The answer gets the same conversion, so comparing it with the
                    // button text lines up.
                    String opt2 = question.getOption2();
                    String opt3 = question.getOption3();
                    String opt4 = question.getOption4();

                    String cap1 = opt1.substring(0, 1).toUpperCase() + opt1.substring(1, opt1.length());
                    String cap2 = opt2.substring(0, 1).toUpperCase() + opt2.substring(1, opt2.length());
                    String cap3 = opt3.substring(0, 1).toUpperCase() + opt3.substring(1, opt3.length());
                    String cap4 = opt4.substring(0, 1).toUpperCase() + opt4.substring(1, opt4.length());

                    op1.setText(cap1);
                    op2.setText(cap2);
                    op3.setText(cap3);
                    op4.setText(cap4);



                    String ans = question.getAnswer();
                    // The spoken line for the call lifeline is built from this upper-cased answer
                    // and stored in the answer field, which the call listener reads when tapped.
                    String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());

                    //Text spoken when calling a friend
                    answer = "Hey I am from GK Quiz App The answer is   " + capital;


                    //Implementing Call a friend to get answers from the friends by using Text To Speech


                    call.setOnClickListener(new View.OnClickListener() {
                        // Call lifeline. The listener is attached again for every question, so it
                        // speaks that question's answer. The button disables itself on first use
                        // and nothing in this class enables it again, so it works once per quiz.
                        @Override
                        public void onClick(View v) {

                            call.setEnabled(false);
                            call_count.setText("0");
                            // The countdown is cancelled while the answer is spoken, and this
                            // listener does not restart it, so the question then waits for a tap.
                            mCountDownTimer.cancel();
                            call_full.setVisibility(View.VISIBLE);//for animation changing image to call_full

                            //To make the full animation
                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibrate);
                            call_full.startAnimation(animation);

                            // QUEUE_FLUSH drops anything still queued, so only this answer is
                            // heard. Both loaders stop t1 when the next question begins.
                            t1.speak(answer, TextToSpeech.QUEUE_FLUSH, null);//speaking the answer
                            call_full.setVisibility(View.INVISIBLE);

                        }
                    });

                    //Code to remove two wrong answers
                    //include Video Ad to get extra chance to use this lifeline
                    bulb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // bulb_i is lowered first and then tested. From 2 the tap lands on 1
                            // and lights options. From 1 it lands on 0 and the video-ad dialog
                            // opens. After the reward has been used, the count is negative and
                            // matches neither branch.
                            bulb_i--;

                            if (bulb_i == 0){


                                // The countdown stops while the dialog is open. Each way out
                                // either resumes it from left or hands over to the ad flow, whose
                                // callbacks resume it.
                                mCountDownTimer.cancel();
                                bulb_count.setText(""+bulb_i);

                                // Near-zero alpha hides the quiz behind the dialog. Both dialog
                                // answers and the ad callbacks set it back to 1.
                                scrollView.setAlpha((float) 0.01);
                                new AlertDialog.Builder(ImageQuiz.this)
                                        .setTitle("Video AD")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                mCountDownTimer.cancel();
                                                // The countdown is cancelled again before the ad
                                                // flow; showRewardedVideoAd resumes it only when no
                                                // ad is ready.
                                                showRewardedVideoAd();
                                            }
                                        })
                                        .setMessage("Do you want to see Ad for this answer??")
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();

                                                // Declining the ad gives the use back (0 becomes 1),
                                                // so the next tap reaches this dialog again. The
                                                // countdown resumes from the saved left value.
                                                bulb_i++;
                                                bulb_count.setText(""+bulb_i);
                                                initTimer(left);
                                                mCountDownTimer.start();
                                                scrollView.setAlpha((float) 1);
                                            }
                                        })
                                        .create()
                                        .show();


                            }

                            else if (bulb_i > 0){


                                bulb_count.setText(""+bulb_i);
                                // The countdown is cancelled while the options are lit, and this
                                // branch does not restart it. The icon changes to the video icon
                                // because the next use needs an ad.
                                mCountDownTimer.cancel();
                                bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);

                                // All four bulb views share the single blinking animation object.
                                // Only the views made visible below can be seen blinking.
                                op1_bulb.startAnimation(animation);
                                op2_bulb.startAnimation(animation);
                                op3_bulb.startAnimation(animation);
                                op4_bulb.startAnimation(animation);


                                String ans = question.getAnswer();
                                String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());
                                int min = 1;
                                Random random=new Random();
                                // nextInt(3) returns 0 to 2, so value is 1 to 3 and chooses one of
                                // the three other options to light next to the correct one. For
                                // example, with the answer in op3, a value of 2 lights op1. Two
                                // options end up lit, and one of them is right.
                                int value=random.nextInt(3)+min;


                                // The option whose text equals the upper-cased answer decides
                                // which of the four mappings below applies. If no option matches,
                                // nothing is lit.
                                if (op1.getText().toString().equals(capital)){

                                    op1_bulb.setVisibility(View.VISIBLE);
                                    if(value == 1){
                                        op2_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else if (value == 2){
                                        op3_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                    }

                                }

                                else if (op2.getText().toString().equals(capital)){
                                    op2_bulb.setVisibility(View.VISIBLE);
                                    if(value == 1){
                                        op1_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else if (value == 2){
                                        op3_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                    }

                                }

                                else if (op3.getText().toString().equals(capital)){
                                    op3_bulb.setVisibility(View.VISIBLE);
                                    if(value == 1){
                                        op2_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else if (value == 2){
                                        op1_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                    }


                                }
                                else if (op4.getText().toString().equals(capital)){

                                    op4_bulb.setVisibility(View.VISIBLE);
                                    if(value == 1){
                                        op1_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else if (value == 2){
                                        op2_bulb.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        op3_bulb.setVisibility(View.VISIBLE);
                                    }


                                }

                            }

                        }
                    });





                    //Check for the correct option Selected


                    op1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A tap makes the question no longer answerable, so back and cancel
                            // are refused until the next image is ready. All four buttons are
                            // locked against a second tap.
                            run = "no";

                            checkk = "yes";

                            String ans = question.getAnswer();
                            final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());

                            //So it can not be clickable In the Between the question
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);


                            //Checking the correctness of the option Selected by user
                            if (op1.getText().toString().equals(capital)) {

                                // A right answer extends the streak. The check below reacts only
                                // when this makes the streak exactly 3.
                                cont++;

                                if (cont == 3) {
                                    // The third right answer in a row shows the custom toast
                                    // layout and starts the translate animation on both balloon
                                    // views. The balloons' visibility is changed again straight
                                    // after each animation starts.
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(((LayoutInflater) getApplicationContext()
                                            .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                    toast.show();
                                    balons.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons.startAnimation(animation);
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons2.startAnimation(animation2);
                                    balons2.setVisibility(View.INVISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                }

                                // In practice mode a right answer still adds to the score, but
                                // nothing is recorded in the database.
                                correct++;

                                correctSound.start();

                                handler = new Handler();
                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                op1.startAnimation(animation);
                                op1.setTextColor(Color.WHITE);
                                op1.setBackgroundResource(R.drawable.button_border_green);
                                // The next question loads 2500 ms after a right answer, so the
                                // green highlight and zoom stay visible; after a wrong answer the
                                // delay is 3000 ms. Each new Handler replaces the field, so
                                // exitQuiz can only clear the latest post.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                },2500);
                                mCountDownTimer.cancel();

                            }

                            else {
                                // On a wrong answer the streak resets, the wrong clip plays, the
                                // tapped button turns red and the phone vibrates for 100 ms. The
                                // button that matches the answer turns green so the user sees the
                                // right choice.
                                cont = 0;
                                wrongSound.start();
                                op1.setTextColor(Color.WHITE);
                                Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                op1.setBackgroundResource(R.drawable.button_border_red);
                                v.vibrate(100);
                                // The three checks cover the other options in turn. The tapped
                                // button cannot match here, because it has already failed the
                                // comparison.
                                if (op2.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op2.startAnimation(animation);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);

                                }
                                else if (op3.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op3.startAnimation(animation);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);


                                }
                                else if (op4.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op4.startAnimation(animation);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);


                                }

                                // The countdown is stopped before the delayed load, so a timeout
                                // cannot start a second load for this question.
                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();
                                    }
                                }, 3000);

                            }

                        }
                    });


                    // Same flow as the op1 listener, with op2 as the tapped button and op1, op3
                    // and op4 searched for the right answer after a miss.
                    op2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            run = "no";

                            checkk = "yes";

                            String ans = question.getAnswer();
                            final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());

                            //So it can not be clickable In the Between the question
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);


                            //Checking the correctness of the option Selected by user
                            if (op2.getText().toString().equals(capital)) {

                                cont++;

                                if (cont == 3) {
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(((LayoutInflater) getApplicationContext()
                                            .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                    toast.show();
                                    balons.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons.startAnimation(animation);
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons2.startAnimation(animation2);
                                    balons2.setVisibility(View.INVISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                }

                                correct++;

                                correctSound.start();


                                // The zoom and green background on the tapped button confirm the
                                // right answer during the 2500 ms pause.
                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                op2.startAnimation(animation);
                                op2.setTextColor(Color.WHITE);
                                op2.setBackgroundResource(R.drawable.button_border_green);

                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                },2500);



                            } else {
                                cont = 0;
                                wrongSound.start();
                                op2.setTextColor(Color.WHITE);
                                Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(100);
                                op2.setBackgroundResource(R.drawable.button_border_red);
                                if (op1.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op1.startAnimation(animation);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);

                                }
                                else if (op3.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op3.startAnimation(animation);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);


                                }
                                else if (op4.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op4.startAnimation(animation);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);


                                }
                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                }, 3000);

                            }

                        }
                    });




                    // Same flow again, this time for op3. After a miss the other buttons are
                    // searched in the order op2, op1, op4.
                    op3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            run = "no";

                            checkk = "yes";

                            String ans = question.getAnswer();
                            final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());


                            //So it can not be clickable In the Between the question
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);

                            //Checking the correctness of the option Selected by user
                            if (op3.getText().toString().equals(capital)) {



                                cont++;



                                if (cont == 3) {
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(((LayoutInflater) getApplicationContext()
                                            .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                    toast.show();
                                    balons.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons.startAnimation(animation);
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons2.startAnimation(animation2);
                                    balons2.setVisibility(View.INVISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                }

                                correct++;
                                correctSound.start();


                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                op3.startAnimation(animation);
                                op3.setTextColor(Color.WHITE);
                                op3.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                },2500);


                            } else {
                                cont = 0;
                                wrongSound.start();
                                op3.setTextColor(Color.WHITE);
                                Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(100);
                                op3.setBackgroundResource(R.drawable.button_border_red);
                                if (op2.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op2.startAnimation(animation);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);

                                }
                                else if (op1.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op1.startAnimation(animation);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);


                                }
                                else if (op4.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op4.startAnimation(animation);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);


                                }
                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                }, 3000);

                            }

                        }
                    });




                    // Last of the four practice-mode listeners. After a miss the other buttons are
                    // searched in the order op2, op3, op1.
                    op4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            run = "no";
                            checkk = "yes";

                            String ans = question.getAnswer();
                            final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());


                            //So it can not be clickable In the Between the question
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);


                            //Checking the correctness of the option Selected by user
                            if (op4.getText().toString().equals(capital)) {



                                cont++;



                                if (cont == 3) {
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(((LayoutInflater) getApplicationContext()
                                            .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                    toast.show();
                                    balons.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons.startAnimation(animation);
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                    balons2.startAnimation(animation2);
                                    balons2.setVisibility(View.INVISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                }

                                correct++;
                                correctSound.start();


                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                op4.startAnimation(animation);
                                op4.setTextColor(Color.WHITE);
                                op4.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                }, 2500);


                            } else {

                                cont = 0;

                                wrongSound.start();
                                op4.setTextColor(Color.WHITE);
                                Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(100);
                                op4.setBackgroundResource(R.drawable.button_border_red);


                                if (op2.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op2.startAnimation(animation);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);


                                }
                                else if (op3.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op3.startAnimation(animation);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);

                                }
                                else if (op1.getText().toString().equals(capital)){

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op1.startAnimation(animation);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);

                                }
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        replayQuestions();

                                    }
                                }, 3000);



                            }

                        }
                    });

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A cancelled read, for example one refused by database rules, shows a toast
                    // and closes the activity without opening the result screen.
                    Toast.makeText(getApplicationContext(), "Unable to load question", Toast.LENGTH_LONG).show();
                    finish();
                }





            });

        }

    }

    /**
     * Normal-mode loader. It resets the views and fetches questions the same way replayQuestions
     * does, but it skips questions this device answered correctly before, and a right answer
     * writes a View mark for this device. The image gets one Glide attempt, and a failure requests
     * the same question number again.
     */
    private void updateQuestions() {

        // For example, total goes from 4 to 5, node 5 is fetched and "5/60" is shown.
        total++;

        //Options are not clickable while the question loads
        op1.setClickable(false);
        op2.setClickable(false);
        op3.setClickable(false);
        op4.setClickable(false);

        //To change the options colours to default Colour
        op1.setBackgroundResource(R.drawable.button_border);
        op2.setBackgroundResource(R.drawable.button_border);
        op3.setBackgroundResource(R.drawable.button_border);
        op4.setBackgroundResource(R.drawable.button_border);
        op1.setTextColor(Color.BLACK);
        op2.setTextColor(Color.BLACK);
        op3.setTextColor(Color.BLACK);
        op4.setTextColor(Color.BLACK);


        //Making the answer's light to invisible
        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);

        //Clearing all the animations
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();



        loadProgress.setVisibility(View.VISIBLE);// to show loading dots to user
        if(t1 !=null){
            t1.stop();//To stop the Text To Speech
        }

        //Showing the result when user completes all questions
        if (total > 60){
            // The skip dialog may still be open if the last questions were all skipped, so it is
            // dismissed before ad().
            mProgressDialog.dismiss();
            ad();

        }else {

            //Checking the category and accessing the DatabaseReference
            if (catgry.equals("logo")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Logo").child("Logo").child(String.valueOf(total));
            }
            else if (catgry.equals("monuments")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Monuments").child("Monuments").child(String.valueOf(total));
            }
            else if (catgry.equals("flags")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Flags").child("Flags").child(String.valueOf(total));
            }
            else if (catgry.equals("person")){
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Personalities").child("Personalities").child(String.valueOf(total));
            }
            questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot snapshot) {

                    // The image load and the option text are set before the View check below, so a
                    // question that is about to be skipped still starts its own image request.
                    final Question question = snapshot.getValue(Question.class);


                    //Number of the question
                    txtQno.setText(total+"/60");
                    txtTitle.setText("Q:"+total +")");



                    //getting the image question from database and loading it into imageview
                    Glide.with(getApplicationContext()).load(question.getQuestion()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // A failed image sends the loader back to the same question number:
                            // total is lowered here and raised again at the start of
                            // updateQuestions.
                            total--;
                            updateQuestions();
                            return false;


                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
                                public void run() {
                                    check = "yes";
                                    // Any timer left over from an earlier question is cancelled
                                    // before the new 30-second one is built. initTimer also
                                    // cancels the old instance, so both branches end with one
                                    // fresh countdown.
                                    if (isRunning){
                                        mCountDownTimer.cancel();
                                        initTimer(30000);
                                        mCountDownTimer.start();

                                    }
                                    else{

                                        initTimer(30000);
                                        mCountDownTimer.start();
                                    }


                                }
                            },10);

                            return false;
                        }
                    }).into(imageQuestion);



                    //Animation for question
                    imageQuestion.startAnimation(AnimationUtils.loadAnimation(ImageQuiz.this, android.R.anim.fade_in));



                    //Setting the options into their views and makingfirst letter of the text as Capital For All the Options
                    String opt1 = question.getOption1();
                    String opt2 = question.getOption2();
                    String opt3 = question.getOption3();
                    String opt4 = question.getOption4();

                    String cap1 = opt1.substring(0, 1).toUpperCase() + opt1.substring(1, opt1.length());
                    String cap2 = opt2.substring(0, 1).toUpperCase() + opt2.substring(1, opt2.length());
                    String cap3 = opt3.substring(0, 1).toUpperCase() + opt3.substring(1, opt3.length());
                    String cap4 = opt4.substring(0, 1).toUpperCase() + opt4.substring(1, opt4.length());

                    op1.setText(cap1);
                    op2.setText(cap2);
                    op3.setText(cap3);
                    op4.setText(cap4);

                    // In this mode the options also fade in; practice mode does not animate them.
                    op1.startAnimation(AnimationUtils.loadAnimation(ImageQuiz.this, android.R.anim.fade_in));
                    op2.startAnimation(AnimationUtils.loadAnimation(ImageQuiz.this, android.R.anim.fade_in));
                    op3.startAnimation(AnimationUtils.loadAnimation(ImageQuiz.this, android.R.anim.fade_in));
                    op4.startAnimation(AnimationUtils.loadAnimation(ImageQuiz.this, android.R.anim.fade_in));



                    //To check whether an question is answered already or not by me

                    if (snapshot.child("View").child(mAuth).exists()) {

                        // A View/<device id> child on the question means this device answered it
                        // correctly in an earlier session. In that case the dialog is shown unless
                        // the activity is closing, the question counts as correct, and loading
                        // moves straight on to the next number. For example, with questions 1 to 3
                        // marked, entering at total 0 stops at question 4 with correct at 3.
                        mProgressDialog.setMessage("Loading Unsolved Questions");
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }

                        correct++;
                        updateQuestions();

                    } else {

                        // An unanswered question ends the skipping, so the dialog goes away and
                        // this question's lifeline and option listeners are attached. Skipped
                        // questions never receive listeners.
                        mProgressDialog.dismiss();

                        //setting up answer text for call a friend
                        String ans = question.getAnswer();
                        String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());


                        //Text spoken when calling a friend
                        answer = "Hey I am from GK Quiz App The answer is   " + capital;


                        //Implementing Call a friend to get answers from the friends by using Text To Speech


                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The call button is disabled here exactly as in practice mode, so
                                // the single use carries over from one mode to the other within
                                // one activity.
                                call.setEnabled(false);
                                call_count.setText("0");
                                mCountDownTimer.cancel();
                                call_full.setVisibility(View.VISIBLE);//for animation changing image to call_full

                                //To make the full animation
                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibrate);
                                call_full.startAnimation(animation);

                                t1.speak(answer, TextToSpeech.QUEUE_FLUSH, null);//speaking the answer
                                call_full.setVisibility(View.INVISIBLE);

                            }
                        });

                        //Code to remove two wrong answers
                        bulb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The bulb counter is shared with practice mode: the same field,
                                // the same two free uses and the same video-ad dialog at zero.
                                bulb_i--;

                                if (bulb_i == 0){


                                    mCountDownTimer.cancel();
                                    bulb_count.setText(""+bulb_i);

                                    scrollView.setAlpha((float) 0.01);
                                    new AlertDialog.Builder(ImageQuiz.this)
                                            .setTitle("Video AD")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    mCountDownTimer.cancel();
                                                    showRewardedVideoAd();
                                                }
                                            })
                                            .setMessage("Do you want to see Ad for this answer??")
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();

                                                    bulb_i++;
                                                    bulb_count.setText(""+bulb_i);
                                                    initTimer(left);
                                                    mCountDownTimer.start();
                                                    scrollView.setAlpha((float) 1);
                                                }
                                            })
                                            .create()
                                            .show();


                                }

                                else if (bulb_i > 0){


                                    bulb_count.setText(""+bulb_i);
                                    mCountDownTimer.cancel();
                                    bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);

                                    op1_bulb.startAnimation(animation);
                                    op2_bulb.startAnimation(animation);
                                    op3_bulb.startAnimation(animation);
                                    op4_bulb.startAnimation(animation);


                                    // The answer is upper-cased again here instead of reusing the
                                    // earlier local, with the same result: it matches the button
                                    // text exactly.
                                    String ans = question.getAnswer();
                                    String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());
                                    int min = 1;
                                    Random random=new Random();
                                    int value=random.nextInt(3)+min;


                                    if (op1.getText().toString().equals(capital)){

                                        op1_bulb.setVisibility(View.VISIBLE);
                                        if(value == 1){
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else if (value == 2){
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                        }

                                    }

                                    else if (op2.getText().toString().equals(capital)){
                                        op2_bulb.setVisibility(View.VISIBLE);
                                        if(value == 1){
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else if (value == 2){
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                        }

                                    }

                                    else if (op3.getText().toString().equals(capital)){
                                        op3_bulb.setVisibility(View.VISIBLE);
                                        if(value == 1){
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else if (value == 2){
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                        }


                                    }
                                    else if (op4.getText().toString().equals(capital)){

                                        op4_bulb.setVisibility(View.VISIBLE);
                                        if(value == 1){
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else if (value == 2){
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        }


                                    }

                                }

                            }
                        });





                        //Check for the correct option Selected


                        op1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // From here on the four option listeners follow the practice-mode
                                // ones step for step, except that a right answer also writes the
                                // View mark and the next load goes through updateQuestions.
                                run = "no";

                                checkk = "yes";

                                String ans = question.getAnswer();
                                final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());

                                //So it can not be clickable In the Between the question
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);


                                //Checking the correctness of the option Selected by user
                                if (op1.getText().toString().equals(capital)) {

                                    cont++;

                                    if (cont == 3) {
                                        Toast toast = new Toast(getApplicationContext());
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        toast.setView(((LayoutInflater) getApplicationContext()
                                                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                        toast.show();
                                        balons.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons.startAnimation(animation);
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons2.startAnimation(animation2);
                                        balons2.setVisibility(View.INVISIBLE);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                    }
                                    // Only a right answer in normal mode writes View/<device id> =
                                    // "Yes" under the question. Later visits therefore skip that
                                    // question and count it as correct, while wrong answers and
                                    // timeouts leave no mark and the question is asked again.
                                    questionRef.child("View").child(mAuth).setValue("Yes");


                                    correct++;

                                    correctSound.start();


                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op1.startAnimation(animation);

                                    op1.setTextColor(Color.WHITE);
                                    op1.setBackgroundResource(R.drawable.button_border_green);


                                    // The next unsolved question loads after 2500 ms. Here the
                                    // timer is cancelled after the post, while the other three
                                    // listeners cancel it before; either way the countdown stops
                                    // at once.
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    },2500);

                                    mCountDownTimer.cancel();


                                }

                                else {
                                    cont = 0;

                                    // A miss writes nothing to the database, so this question
                                    // stays unsolved and comes back in the next normal-mode
                                    // session.
                                    wrongSound.start();
                                    op1.setTextColor(Color.WHITE);
                                    op1.setBackgroundResource(R.drawable.button_border_red);
                                    Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(100);

                                    if (op2.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op2.startAnimation(animation);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);


                                    }
                                    else if (op3.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op3.startAnimation(animation);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);


                                    }
                                    else if (op4.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op4.startAnimation(animation);
                                        op4.setBackgroundResource(R.drawable.button_border_green);
                                        op4.setTextColor(Color.WHITE);

                                    }


                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    }, 3000);
                                }

                            }
                        });


                        // op2 version of the normal-mode listener: the View mark is written on a
                        // right answer, and the search order after a miss is op1, op3, op4.
                        op2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                run = "no";

                                checkk = "yes";

                                String ans = question.getAnswer();
                                final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());

                                //So it can not be clickable In the Between the question
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);


                                //Checking the correctness of the option Selected by user
                                if (op2.getText().toString().equals(capital)) {

                                    cont++;

                                    if (cont == 3) {
                                        Toast toast = new Toast(getApplicationContext());
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        toast.setView(((LayoutInflater) getApplicationContext()
                                                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                        toast.show();
                                        balons.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons.startAnimation(animation);
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons2.startAnimation(animation2);
                                        balons2.setVisibility(View.INVISIBLE);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                    }

                                    // The mark is written under questionRef, which still points at
                                    // this question, because the next load starts only after the
                                    // 2500 ms delay.
                                    questionRef.child("View").child(mAuth).setValue("Yes");

                                    correct++;

                                    correctSound.start();


                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op2.startAnimation(animation);

                                    op2.setTextColor(Color.WHITE);
                                    op2.setBackgroundResource(R.drawable.button_border_green);


                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    },2500);




                                }

                                else {
                                    cont = 0;

                                    wrongSound.start();
                                    op2.setTextColor(Color.WHITE);
                                    Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(100);

                                    op2.setBackgroundResource(R.drawable.button_border_red);
                                    if (op1.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op1.startAnimation(animation);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);

                                    }
                                    else if (op3.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op3.startAnimation(animation);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);


                                    }
                                    else if (op4.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op4.startAnimation(animation);
                                        op4.setBackgroundResource(R.drawable.button_border_green);
                                        op4.setTextColor(Color.WHITE);


                                    }


                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    }, 3000);

                                }

                            }
                        });




                        // op3 version. After a miss the right answer is searched in the order op2,
                        // op1, op4.
                        op3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                run = "no";
                                checkk = "yes";

                                String ans = question.getAnswer();
                                final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());


                                //So it can not be clickable In the Between the question
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);

                                //Checking the correctness of the option Selected by user
                                if (op3.getText().toString().equals(capital)) {



                                    cont++;



                                    if (cont == 3) {
                                        Toast toast = new Toast(getApplicationContext());
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        toast.setView(((LayoutInflater) getApplicationContext()
                                                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                        toast.show();
                                        balons.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons.startAnimation(animation);
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons2.startAnimation(animation2);
                                        balons2.setVisibility(View.INVISIBLE);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                    }

                                    questionRef.child("View").child(mAuth).setValue("Yes");


                                    correct++;
                                    correctSound.start();


                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op3.startAnimation(animation);

                                    op3.setTextColor(Color.WHITE);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    mCountDownTimer.cancel();


                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    },2500);


                                } else {
                                    cont = 0;

                                    wrongSound.start();
                                    op3.setTextColor(Color.WHITE);

                                    Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(100);

                                    op3.setBackgroundResource(R.drawable.button_border_red);
                                    if (op2.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op2.startAnimation(animation);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);

                                    }
                                    else if (op1.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op1.startAnimation(animation);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);


                                    }
                                    else if (op4.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op4.startAnimation(animation);
                                        op4.setBackgroundResource(R.drawable.button_border_green);
                                        op4.setTextColor(Color.WHITE);


                                    }


                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    }, 3000);
                                }

                            }
                        });




                        // op4 version. After a miss the right answer is searched in the order op2,
                        // op3, op1.
                        op4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                run = "no";
                                checkk = "yes";

                                String ans = question.getAnswer();
                                final String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());


                                //So it can not be clickable In the Between the question
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);


                                //Checking the correctness of the option Selected by user
                                if (op4.getText().toString().equals(capital)) {



                                    cont++;



                                    if (cont == 3) {
                                        Toast toast = new Toast(getApplicationContext());
                                        toast.setDuration(Toast.LENGTH_LONG);
                                        toast.setView(((LayoutInflater) getApplicationContext()
                                                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom_layout, null));
                                        toast.show();
                                        balons.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons.startAnimation(animation);
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim);
                                        balons2.startAnimation(animation2);
                                        balons2.setVisibility(View.INVISIBLE);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT).show();

                                    }

                                    questionRef.child("View").child(mAuth).setValue("Yes");

                                    correct++;

                                    correctSound.start();

                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                    op4.startAnimation(animation);

                                    op4.setTextColor(Color.WHITE);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    mCountDownTimer.cancel();


                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    },2500);

                                } else {

                                    cont = 0;

                                    wrongSound.start();
                                    op4.setTextColor(Color.WHITE);
                                    Vibrator v = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(100);

                                    op4.setBackgroundResource(R.drawable.button_border_red);

                                    if (op2.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op2.startAnimation(animation);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);


                                    }
                                    else if (op3.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op3.startAnimation(animation);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);

                                    }
                                    else if (op1.getText().toString().equals(capital)){

                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
                                        op1.startAnimation(animation);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);

                                    }


                                    mCountDownTimer.cancel();
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            updateQuestions();

                                        }
                                    }, 3000);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // As in practice mode, a cancelled read leaves the quiz without a result
                    // screen.
                    Toast.makeText(getApplicationContext(), "Unable to load question", Toast.LENGTH_LONG).show();
                    finish();
                }

            });

        }

    }



    /**
     * The four senders differ only in the category extra. Each starts result with correct as the
     * long "result" extra and finishes this activity, so back does not return to the finished
     * quiz.
     */
    private void sendResultLogo() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","logo");
        startActivity(intent);
        finish();
    }

    private void sendResultMonuments() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","monuments");
        startActivity(intent);
        finish();
    }

    private void sendResultFlags() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","flags");
        startActivity(intent);
        finish();
    }

    private void sendResultPerson() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","person");
        startActivity(intent);
        finish();
    }




    /**
     * Builds anim again as a fast 50 ms fade-in with a 20 ms start offset that reverses and
     * repeats endlessly. onTick changes its repeat count around the ten-second mark.
     */
    private void blinkText() {
        //Animation to blink timer text
        //Change alpha from invisible to fully visible
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //duration - 50 milliseconds
        anim.setStartOffset(20); //start animation after 20 milliseconds
        anim.setRepeatMode(Animation.REVERSE); //Reverse animation at the end
        anim.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
    }


    private void exitQuiz() {

        // run is set to "no" first, so a second back press or cancel tap is refused while this
        // dialog is open, and onRestart does not restart the timer behind it.
        run = "no";
        scrollView.setAlpha((float) 0.01);
        // Only a timer that has ticked is cancelled here. The Yes branch cancels again without
        // that check.
        if (isRunning) {
            mCountDownTimer.cancel();
        }
        new AlertDialog.Builder(ImageQuiz.this)
                .setTitle("Exit")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mCountDownTimer.cancel();
                        // Once a posted timer start has run, handler may also hold a pending
                        // next-question post from an answer tap. Clearing all its callbacks stops
                        // that load from firing after send().
                        if (check.equals("yes")){
                            handler.removeCallbacksAndMessages(null);
                        }
                        // send() leaves the screen only when both database steps have finished.
                        // Otherwise the dialog closes, the view stays hidden and the countdown
                        // stays stopped.
                        send();


                    }
                })
                .setMessage("Do want to Quit Quiz??")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();


                        // "No" rebuilds the countdown from the saved left value and makes the
                        // question answerable again; for example, 12000 ms left resumes at 12.
                        initTimer(left);
                        run = "yes";
                        mCountDownTimer.start();
                        scrollView.setAlpha((float) 1);
                    }
                })
                .create()
                .show();

    }

    /**
     * Back follows the same rule as the toolbar cancel button: it is refused while a question
     * loads, and otherwise opens the exit dialog.
     */
    @Override
    public void onBackPressed() {

        if (run.equals("no")){
            Toast.makeText(getApplicationContext(),"Please wait while question being load",Toast.LENGTH_LONG).show();
        }
        else {
            exitQuiz();
        }

    }

    public void ad(){

        // This runs once total passes 60. A loaded interstitial is shown, and closing it calls
        // send(); if none is loaded, send() is called right away.
        if(mInterstitialAd.isAdLoaded()){
            mInterstitialAd.show();
        }
        else {
            send();
        }
    }

    /**
     * Stops the countdown and any mediaPlayer, then opens the result screen for the current
     * category.
     */
    public void send() {



        if(isRunning){
            mCountDownTimer.cancel();
        }
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (catgry.equals("logo")){
            // Navigation needs first and third to be "yes". If either database step has not
            // completed, the call returns without doing anything and the user stays on this
            // screen.
            if (first.equals("yes") && third.equals("yes")){
                sendResultLogo();
            }
        }
        else if (catgry.equals("monuments")){
            if (first.equals("yes") && third.equals("yes")){
                sendResultMonuments();
            }
        }
        else if (catgry.equals("flags")){
            if (first.equals("yes") && third.equals("yes")){
                sendResultFlags();
            }
        }
        else if (catgry.equals("person")){
            if (first.equals("yes") && third.equals("yes")){
                sendResultPerson();
            }
        }
    }


    /**
     * Leaving the screen stops the countdown so time cannot run out in the background. left keeps
     * the remaining time for onRestart.
     */
    @Override
    protected void onStop() {
        if (isRunning){
            mCountDownTimer.cancel();
        }
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // On return the countdown restarts from left only while a question is answerable. While a
        // question loads, or while the exit dialog is open, run is "no" and nothing restarts.
        if (!run.equals("no")){
            initTimer(left);
            mCountDownTimer.start();
        }
        super.onRestart();
    }

    /**
     * The activity owns the speech engine, both sound players and both ad objects, so all of them
     * are released here before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (t1 != null) {
            t1.shutdown();
        }
        releaseSounds();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Used here and by the two sound toggles. Releasing does not clear the references, so the
     * toggles assign new players right after calling it.
     */
    private void releaseSounds() {
        if (correctSound != null) {
            correctSound.release();
        }
        if (wrongSound != null) {
            wrongSound.release();
        }
    }

    //VideoAd functions

    private void loadRewardedVideoAd() {

        // Only one rewarded ad is held at a time: any previous instance is destroyed before a new
        // one is built and loaded. This runs at start, after a skipped video and when
        // showRewardedVideoAd finds no ad ready.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(this,getString(R.string.VideoAd));

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoCompleted() {
                // Set only when the video is watched to the end. The close handler reads it to
                // choose between revealing the answer and treating the ad as skipped.
                ad = "yes";

            }

            @Override
            public void onRewardedVideoClosed() {
                // A completed video reveals the answer. Closing early hands the use back (0
                // becomes 1), shows the quiz again, resumes the countdown from left and loads a
                // new ad for the next try.
                if(ad.equals("yes") ){

                    showAnswer();

                }
                else{

                    Toast.makeText(ImageQuiz.this, "Ad Skipped", Toast.LENGTH_SHORT).show();
                    scrollView.setAlpha((float) 1);
                    bulb_i++;
                    bulb_count.setText(""+bulb_i);
                    initTimer(left);
                    mCountDownTimer.start();
                    loadRewardedVideoAd();

                }

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // When loading fails, the bulb stays usable only while both free uses remain
                // (bulb_i is 2). After any use it is disabled, because the next use would need an
                // ad.
                if(bulb_i == 2){
                    bulb.setEnabled(true);
                }
                else {
                    bulb.setEnabled(false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A loaded ad enables the bulb again, including after showRewardedVideoAd disabled
                // it while a load was in progress.
                bulb.setEnabled(true);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build());
    }

    /**
     * Called from the dialog's "Yes" with the countdown already stopped. A loaded ad is shown, and
     * its close callback decides what happens next.
     */
    public void showRewardedVideoAd(){
        if (rewardedVideoAd.isAdLoaded()){
            rewardedVideoAd.show();
        }
        else {
            // With no ad ready, the count is set back to 1 and the bulb is disabled while an ad
            // loads. The timer resumes from the saved time.
            bulb_count.setText("1");
            // Setting the count to 1 means the next tap lowers it to 0 and opens the ad dialog
            // again, by which time onAdLoaded may have enabled the bulb.
            bulb_i = 1;
            bulb.setEnabled(false);
            scrollView.setAlpha((float) 1);
            Toast.makeText(this, "Loading Ad", Toast.LENGTH_SHORT).show();
            initTimer(left);
            mCountDownTimer.start();
            loadRewardedVideoAd();
        }
    }

    /**
     * Reward after a completed video. The quiz is shown again, the bulb is disabled and bulb_i
     * drops below zero (0 becomes -1), so later taps match neither branch of the bulb listener.
     */
    public void showAnswer(){
        scrollView.setAlpha((float) 1);
        bulb.setEnabled(false);
        bulb_i--;
        // The answer is read again from questionRef instead of from listener state, so this works
        // for whichever mode loaded the current question. The matching option turns green with the
        // vibrate_answer animation, and the countdown is not restarted here.
        questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                final Question question = snapshot.getValue(Question.class);
                String ans = question.getAnswer();
                String capital = ans.substring(0, 1).toUpperCase() + ans.substring(1, ans.length());

                // As in the answer listeners, the option text is compared with the answer after
                // its first letter is upper-cased. If no option matches, nothing is highlighted.
                if (op1.getText().toString().equals(capital)){

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibrate_answer);
                    op1.startAnimation(animation);
                    op1.setBackgroundResource(R.drawable.button_border_green);
                }

                else if (op2.getText().toString().equals(capital)){

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibrate_answer);
                    op2.startAnimation(animation);
                    op2.setBackgroundResource(R.drawable.button_border_green);
                }

                else if (op3.getText().toString().equals(capital)){

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibrate_answer);
                    op3.startAnimation(animation);
                    op3.setBackgroundResource(R.drawable.button_border_green);
                }

                else if (op4.getText().toString().equals(capital)){

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vibrate_answer);
                    op4.startAnimation(animation);
                    op4.setBackgroundResource(R.drawable.button_border_green);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
