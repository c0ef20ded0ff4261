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
 * The activity holds the whole quiz state in fields rather than passing it between calls, because
 * database reads, timer ticks, delayed handler tasks and ad callbacks all return asynchronously
 * and must see the same question number, score and hint count.
 */
public class CategoryQuiz extends AppCompatActivity {

    TextView questionText;
    /**
     * updateQuestions reuses this one dialog with the message "Loading Unsolved Questions" while
     * it skips solved questions, and dismisses it when an unsolved question is shown or the
     * question number passes 60.
     */
    ProgressDialog mProgressDialog;
    /**
     * initTimer replaces this timer on every call, and each start() in the activity follows an
     * initTimer call, so a maintainer must not call start() on an instance that was already
     * cancelled and left in place.
     */
    CountDownTimer mCountDownTimer;
    /**
     * The option buttons carry the capitalized option text, and correctness is decided by
     * comparing that text with the capitalized answer. Two options with identical text would make
     * the first match in each comparison chain win.
     */
    Button op1,op2,op3,op4;
    TextView txtQno,txtTitle;
    ProgressBar loadProgress;
    /**
     * Both references come from getDefaultSharedPreferences, so they read and write one store:
     * "value" holds the sound setting, while "Email", "userimage" and "DisplayName" fill the
     * database records.
     */
    SharedPreferences defaultPrefs,sharedpreferences;
    /**
     * total is the 1-based number of the question being loaded and is incremented before each
     * load. correct counts correct taps plus, in first-pass mode, solved questions that were
     * skipped, and it is passed to the result screen as the "result" extra.
     */
    long total = 0,correct=0;
    ProgressBar circular_progress;
    TextView txt_progress;
    /**
     * catgry selects every database path and the category sent to the result screen; name is the
     * title stored under "quiz"; mAuth is the ANDROID_ID used as the per-device key; check turns
     * "yes" when a delayed timer start has run, which gates the handler cleanup in exitQuiz.
     */
    String catgry,name,mAuth,check,checkk;
    /**
     * answer is rebuilt for each question as the sentence the call hint speaks, ending in the
     * capitalized correct answer.
     */
    String answer;
    /**
     * questionRef points at the node of the question on screen. showAnswer reads it again, and
     * correct taps in first-pass mode write the View/<device id> flag under it.
     */
    DatabaseReference questionRef;
    /**
     * myProfileRef is the per-device record for this category under MyProfile; its "desc" value
     * decides between first-pass and practice loading on start and after each timeout.
     */
    DatabaseReference myProfileRef;
    /**
     * The four option markers are shown by the half-answer hint, and the two balloon images
     * animate on a third correct answer in a row.
     */
    ImageView bulb, op1_bulb,op2_bulb,op3_bulb,op4_bulb, balons, balons2;
    /**
     * A single animation instance is started on all four option markers at once, so they blink in
     * step; it is built once in onCreate.
     */
    Animation bulbBlinkAnim;
    InterstitialAd mInterstitialAd;//for facebook ad
    /**
     * When sound is on, these players hold the raw clips; when muted, they are bare MediaPlayer
     * objects with no data source. The answer handlers call start() on them without checking the
     * mute setting.
     */
    MediaPlayer correctSound;
    MediaPlayer wrongSound;
    TextToSpeech textToSpeech;
    MediaPlayer mediaPlayer;
    /**
     * Only one of mute and sound is visible at a time: mute shows while sound is on, and sound
     * shows while muted.
     */
    ImageButton mute,sound,tool_cancel;
    /**
     * A new Handler is assigned each time a delayed task is posted, and exitQuiz removes pending
     * callbacks from the instance held here when the user quits.
     */
    Handler handler;
    TextView quiz_name,bulb_count;
    /**
     * run is "yes" while a question can be answered and "no" while loading, after an answer or
     * during the exit dialog; the cancel button and back press refuse to exit on "no", and
     * onRestart resumes the timer only on anything other than "no".
     */
    String run="no";
    TextView call_count;
    /**
     * isRunning turns true on the first tick and false in onFinish; cancelling the timer leaves it
     * unchanged, so it can still be true for a stopped timer.
     */
    boolean isRunning = false;
    /**
     * left keeps the milliseconds remaining at the last tick, so paused questions resume where
     * they stopped. For example, a tick at 17,400 ms stores 17400, and initTimer(17400) restarts
     * the countdown showing 17 seconds.
     */
    long left;


    /**
     * call starts the spoken-answer hint, and call_full is the image animated while it speaks.
     */
    ImageView call,call_full;
    /**
     * onRewardedVideoCompleted sets ad to "yes", and onRewardedVideoClosed reads it to choose
     * between revealing the answer and treating the video as skipped.
     */
    String ad = "no";

    /**
     * cont counts correct answers in a row and is reset to 0 on any wrong tap. Only the value 3
     * triggers the custom toast and balloons: a fourth correct answer in a row makes it 4 and
     * shows the plain "Correct" toast.
     */
    int cont;
    /**
     * i is the hint counter and starts at 2. The first bulb tap brings it to 1 and shows the
     * half-answer hint; the next brings it to 0 and offers a video ad for the full answer.
     */
    int i=2;
    /**
     * first and third turn "yes" once the Quizz/Highest record and the category record are known
     * to exist or have been written; send() opens the result screen only when both are "yes".
     */
    String first="no";
    String third="no";

    /**
     * Dialogs over the quiz set this scroll view and the question text to near-zero alpha, which
     * hides the question without changing the layout, and restore alpha 1 when the quiz resumes.
     */
    ScrollView scrollView;




    /**
     * The order of the steps matters: myProfileRef must be assigned by the category chain before
     * its listener and checkProgress use it, and blinkText must build textBlinkAnim before the
     * first timer tick reads it. The two record reads and checkProgress all run asynchronously
     * after onCreate returns.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or the view lookups return
        // null.
        setContentView(R.layout.activity_category_quiz);
        Toolbar toolbar = findViewById(R.id.toolbar_quiz);
        setSupportActionBar(toolbar);
        toolbar.setTitle("On Going Quiz");


        checkk="no";



        // Kept for building the category record, while sharedpreferences below handles the sound
        // setting and the Highest record; both refer to the same default store.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);


        tool_cancel=findViewById(R.id.cancel);
        mute=findViewById(R.id.mute);
        bulb_count=findViewById(R.id.bulb_count);
        call_count=findViewById(R.id.call_count);
        sound=findViewById(R.id.sound);
        circular_progress = findViewById(R.id.progressBar);
        txt_progress = findViewById(R.id.myTextProgress);
        quiz_name=findViewById(R.id.name);
        scrollView=findViewById(R.id.s);
        call=findViewById(R.id.call);
        call_full=findViewById(R.id.call_full);
        bulb=findViewById(R.id.bulb);//for two times again play bulb
        op1_bulb=findViewById(R.id.option1_bulb);
        op2_bulb=findViewById(R.id.option2_bulb);
        op3_bulb=findViewById(R.id.option3_bulb);
        op4_bulb=findViewById(R.id.option4_bulb);
        balons=findViewById(R.id.image_1);
        balons2=findViewById(R.id.image_2);



        // TextToSpeech initializes asynchronously; the UK locale is applied in onInit only when
        // the status is not ERROR, so the call hint speaks with the engine's default language if
        // initialization fails.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status!= TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.UK);
                }

            }
        });


        //For facebook ad
        AudienceNetworkAds.initialize(this);
        // The rewarded video is loaded after the Audience Network SDK is initialized on the line
        // above, so that a video can be ready by the time the bulb is used a second time.
        loadRewardedVideoAd();//for facebook video ad


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "ads" preference chooses the interstitial placement: "No" selects one string
        // resource, while "Yes", an empty value or any other text selects the other.
        String w= preferences.getString("ads","");

        if(w.equals("Yes"))
        {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));

        }
        else if(w.equals("No"))
        {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));

        }
        else
        {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));

        }


        // Only the dismissal callback acts: closing the interstitial calls send(), which moves on
        // to the result screen. Load errors are ignored here because ad() checks isAdLoaded and
        // calls send() directly when no ad is ready.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                send();
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded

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
        // Loading starts at the beginning of the quiz so that an ad can be ready when the 60th
        // question is finished.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        // The marker blink fades from fully visible to invisible over one second, reversing each
        // pass. A repeat count of 10 gives 11 passes, about 11 seconds of blinking.
        bulbBlinkAnim = new AlphaAnimation(1.0f, 0.0f);
        bulbBlinkAnim.setDuration(1000); // You can manage the time of the blink with this parameter
        bulbBlinkAnim.setInterpolator(new LinearInterpolator());
        bulbBlinkAnim.setRepeatCount(10);
        bulbBlinkAnim.setRepeatMode(Animation.REVERSE);


        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        // The sound setting persisted by the mute and sound buttons: "mute" leaves the players
        // empty and shows the sound button, while "sound", an empty value or any other text loads
        // the clips and shows the mute button.
        String l= preferences1.getString("value","");


        if(l!=null)
        {
            if (l.equals("sound")) {
                correctSound = MediaPlayer.create(this, R.raw.correct);
                wrongSound = MediaPlayer.create(this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);

            } else if (l.equals("mute")) {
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


        // The toolbar cancel button follows the same rule as onBackPressed: while run is "no" it
        // only shows a toast, so the user cannot exit during a load or an answer's delay.
        tool_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(run.equals("no"))
              {
                  Toast.makeText(CategoryQuiz.this, "Please wait while question being load", Toast.LENGTH_LONG).show();
              }
              else {
                  exitQuiz();
              }
            }
        });

        // Muting releases the loaded players before replacing them with empty ones, then stores
        // "mute" so the next quiz starts muted.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing first frees the native resources of the old players, which are no
                // longer reachable once the fields are reassigned.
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

        // Unmuting releases the empty players and reloads both clips, then stores "sound" so the
        // setting persists across launches.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseSounds();
                correctSound = MediaPlayer.create(CategoryQuiz.this, R.raw.correct);
                wrongSound = MediaPlayer.create(CategoryQuiz.this, R.raw.wrong);
                sound.setVisibility(View.GONE);
                mute.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("value", "sound");
                editor.apply();
            }
        });


        loadProgress = (ProgressBar) findViewById(R.id.load);

        // ANDROID_ID identifies the device in every database path used here, so records are per
        // device rather than per signed-in account.
        mAuth= Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // A single dialog instance is created here and reused by every updateQuestions call.
        mProgressDialog = new ProgressDialog(CategoryQuiz.this);

        op1=(Button) findViewById(R.id.option1);
        op2=(Button) findViewById(R.id.option2);
        op3=(Button) findViewById(R.id.option3);
        op4=(Button) findViewById(R.id.option4);

        // The options stay invisible until the first question's data arrives, which keeps taps
        // from reaching listeners that have not been bound yet.
        op1.setVisibility(View.INVISIBLE);
        op2.setVisibility(View.INVISIBLE);
        op3.setVisibility(View.INVISIBLE);
        op4.setVisibility(View.INVISIBLE);

        txtQno=(TextView) findViewById(R.id.txtQno);
        txtTitle=(TextView) findViewById(R.id.txtQueTitle);


        //For checking user entry in user quiz
        DatabaseReference highh = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest").child(mAuth);
        // If Quizz/Highest/<device id> already exists, first becomes "yes" at once. Otherwise a
        // record with desc 0 and the stored email, image and name is written, and first becomes
        // "yes" only after the write succeeds. A failed write or a cancelled read leaves first at
        // "no", and then send() does not open the result screen.
        highh.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists())
                {

                    first="yes";

                }
                else {
                    // ServerValue.TIMESTAMP is replaced with the server's time when the write is
                    // applied, so "time" does not depend on the device clock.
                    Map<String,Object> taskMap = new HashMap<String,Object>();
                    taskMap.put("time", ServerValue.TIMESTAMP);
                    taskMap.put("uid", mAuth);
                    taskMap.put("desc",0);
                    taskMap.put("userid", sharedpreferences.getString("Email", ""));
                    taskMap.put("userimage", sharedpreferences.getString("userimage", ""));
                    taskMap.put("username", sharedpreferences.getString("DisplayName", ""));
                    highh.setValue(taskMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            first="yes";

                        }
                    });
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // Each recognized category key sets the profile path, the stored quiz title and the
        // toolbar title. The key "enviroment" is spelled the same way in replayQuestions,
        // updateQuestions, send and sendResultEnvironment, so all of them must change together.
        catgry = getIntent().getStringExtra("category");

        if (catgry.equals("history")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("History");
            name="History Quiz";
            quiz_name.setText("History Quiz");

        }else if(catgry.equals("science")){
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Science");
            name="Science Quiz";
            quiz_name.setText("Science Quiz");

        }else if(catgry.equals("geography")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Geography");
            name = "Geography Quiz";
            quiz_name.setText("Geography Quiz");
        }else if(catgry.equals("computer")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Computer");
            name = "Computer Quiz";
            quiz_name.setText("Computer Quiz");
        }else if(catgry.equals("animals")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Animals");
            name = "Wildlife Animals Quiz";
            quiz_name.setText("Wildlife Animals Quiz");
        }else if(catgry.equals("sports")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Sports");
            name = "Sports Quiz";
            quiz_name.setText("Sports Quiz");
        }else if(catgry.equals("politics")) {
            // The politics record is stored under a child name containing a space, unlike the
            // question path for the same category.
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Indian Politics");
            name = "Indian Politics Quiz";
            quiz_name.setText("Indian Politics Quiz");
        }else if(catgry.equals("fullform")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("FullForm");
            name = "Full Form Quiz";
            quiz_name.setText("Full Form Quiz");
        }else if(catgry.equals("enviroment")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Environment");
            name = "Environment Quiz";
            quiz_name.setText("Environment Quiz");
        }else if(catgry.equals("astronomy")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Astronomy");
            name = "Astronomy Quiz";
            quiz_name.setText("Astronomy Quiz");
        }else if(catgry.equals("arts")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("ArtsCulture");
            name = "Arts & Culture Quiz";
            quiz_name.setText("Arts & Culture Quiz");
        }else if(catgry.equals("currency")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Currency");
            name = "Currency Quiz";
            quiz_name.setText("Currency Quiz");
        }else if(catgry.equals("eco")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Economy");
            name = "Economics Quiz";
            quiz_name.setText("Economics Quiz");
        }else if(catgry.equals("agri")) {
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Agriculture");
            name = "Agriculture Quiz";
            quiz_name.setText("Agriculture Quiz");
        }

        // The category record is handled like the Highest record, with two extra fields: "quiz"
        // holds the title and "y" holds "n". On a first visit, checkProgress at the end of
        // onCreate may also find no record; in that case the checkProgress call in this success
        // callback is the one that loads the first question.
        myProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists())
                {

                    third="yes";
                }
                else {

                    String imageString = defaultPrefs.getString("userimage", "");
                    // This local name shadows the field, which is why the "quiz" entry below uses
                    // CategoryQuiz.this.name to store the quiz title rather than the display name.
                    String name = defaultPrefs.getString("DisplayName", "");
                    Map<String,Object> taskMap = new HashMap<String,Object>();
                    taskMap.put("time", ServerValue.TIMESTAMP);
                    taskMap.put("uid", mAuth);
                    taskMap.put("desc",0);
                    taskMap.put("userimage",imageString);
                    taskMap.put("username",name);
                    taskMap.put("quiz",CategoryQuiz.this.name);
                    taskMap.put("y","n");
                    myProfileRef.setValue(taskMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // checkProgress runs again after the write succeeds; it now finds desc
                            // 0 and starts first-pass loading with question 1.
                            checkProgress();
                            third="yes";
                        }
                    });


                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });




        questionText = (TextView) findViewById(R.id.question);

        // blinkText must run before the first onTick, because onTick changes the repeat count of
        // textBlinkAnim and starts it on the time label.
        blinkText();
        // The profile read here and the write callbacks above can finish in either order; both the
        // checkProgress path and the timeout path route by the same desc threshold.
        checkProgress();

    }
    /**
     * Builds a new countdown from time milliseconds, ticking every second, without starting it;
     * each caller calls start() itself. The ring's maximum is 30, so a full 30000 ms run starts
     * with the ring full.
     */
    private  void initTimer(long time)
    {


            circular_progress.setMax(30);

            // The old timer is cancelled before it is replaced, so two timers never tick the same
            // label or both fire onFinish.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            mCountDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {

                    // Every tick records the remaining time in left, so pausing at any moment can
                    // resume from the last whole second.
                    isRunning=true;
                    left=l;
                    // Update UI with current time
                    long progress = l / 1000;
                    // progress is the remaining time in whole seconds, rounded down: a tick at
                    // 9,800 ms gives 9, which falls into the red range below.
                    circular_progress.setProgress((int) progress);
                    txt_progress.setText(progress + "");
                    txt_progress.setTextColor(Color.BLACK);


                    // At 10 seconds or less the label turns red and blinks. The getAnimation check
                    // keeps the blink from restarting on every tick; above 10 seconds the repeat
                    // count is zeroed and the animation cleared.
                    if (progress <= 10) {

                        txt_progress.setTextColor(Color.RED);
                        textBlinkAnim.setRepeatCount(Animation.INFINITE);
                        if (txt_progress.getAnimation() == null) {
                            txt_progress.startAnimation(textBlinkAnim);
                        }

                    } else {
                        textBlinkAnim.setRepeatCount(0);
                        txt_progress.clearAnimation();
                    }

                }

                // On timeout the options are locked and the next question is chosen from desc with
                // the same threshold as checkProgress. A missing record leads to no further load.
                @Override
                public void onFinish() {

                    // The work runs on a short-lived thread that sleeps 10 ms and then returns to
                    // the UI thread through runOnUiThread, because views and the database callback
                    // must be touched from the main thread. The finally block runs the UI work
                    // even if the sleep is interrupted.
                    Thread timerThread = new Thread() {
                        public void run() {
                            try {
                                sleep(10);

                            } catch (InterruptedException e) {
                                e.printStackTrace();

                            } finally {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        isRunning=false;
                                        Toast.makeText(getApplicationContext(), "Time's Up", Toast.LENGTH_SHORT).show();
                                        // Locking all four options keeps a late tap from scoring
                                        // the expired question while the next one loads.
                                        op1.setClickable(false);
                                        op2.setClickable(false);
                                        op3.setClickable(false);
                                        op4.setClickable(false);
                                        myProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                if (snapshot.exists()) {
                                                    // desc is read fresh at each timeout, so a change to
                                                    // the record made elsewhere during the quiz alters
                                                    // the mode from the next timeout onward.
                                                    long k = snapshot.child("desc").getValue(Long.class);
                                                    // For example, desc 42 continues first-pass loading,
                                                    // while desc 60 or more switches to practice
                                                    // loading; neither branch shows the "Practise
                                                    // Session" toast here.
                                                    if (k < 60) {
                                                        updateQuestions();

                                                    } else if (k >= 60) {


                                                        replayQuestions();

                                                    }

                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });
                                    }
                                });
                            }


                        }

                    };
                    timerThread.start();


                }

            };



    }

    /**
     * Reads the category record once and decides how the quiz proceeds. With a record, desc below
     * 60 starts first-pass loading, and 60 or more shows "Practise Session" and starts practice
     * loading. Without a record it writes the default fields and loads nothing; in that case the
     * setValue success callback in onCreate calls checkProgress again.
     */
    public void checkProgress(){
        //checking user enter first time or not
        myProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists())
                {
                    // desc is read as a Long and unboxed, so the record is expected to hold a
                    // numeric desc, as both writers in onCreate and the else branch below store 0.
                    long k = snapshot.child("desc").getValue(Long.class);
                    if(k<60)
                    {
                        updateQuestions();

                    }
                    else if(k>=60)
                    {
                        Toast.makeText(CategoryQuiz.this, "Practise Session", Toast.LENGTH_SHORT).show();
                        replayQuestions();

                    }
                }
                else {
                    String imageString = defaultPrefs.getString("userimage", "");
                    String name = defaultPrefs.getString("DisplayName", "");
                    // The fields are written as separate child writes rather than one map. They
                    // hold the same values as the map written in onCreate, so either writer leaves
                    // the record in the shape the reads expect.
                    myProfileRef.child("time").setValue(ServerValue.TIMESTAMP);
                    myProfileRef.child("uid").setValue(mAuth);
                    myProfileRef.child("desc").setValue(0);

                    myProfileRef.child("userimage").setValue(imageString);
                    myProfileRef.child("username").setValue(name);
                    myProfileRef.child("quiz").setValue(CategoryQuiz.this.name);
                    myProfileRef.child("y").setValue("n");



                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }

        });
    }

    /**
     * Loads the next question in practice mode. It increments total, clears the previous
     * question's colors, markers and speech, then reads Questions/.../<total> and binds fresh
     * listeners. Solved questions are neither skipped nor flagged, and each answer schedules
     * another call to this method: 2.5 seconds after a correct tap, 3 seconds after a wrong one.
     */
    public void replayQuestions()

    {


        // total is incremented before the bound check, so answering question 60 leads to a call
        // that sets total to 61, which fails the check below and goes to the ad.
        total++;
        // The loading spinner stays visible until the question's data arrives in onDataChange.
        loadProgress.setVisibility(View.VISIBLE);
        // Reset colors undo the green and red marks of the previous answer, because the same four
        // buttons are reused for every question.
        op1.setBackgroundResource(R.drawable.button_border);
        op2.setBackgroundResource(R.drawable.button_border);
        op3.setBackgroundResource(R.drawable.button_border);
        op4.setBackgroundResource(R.drawable.button_border);
        op1.setTextColor(Color.BLACK);
        op2.setTextColor(Color.BLACK);
        op3.setTextColor(Color.BLACK);
        op4.setTextColor(Color.BLACK);
        // The hint bulbs are hidden and their animations cleared before the next question.
        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();
        // Stopping speech here keeps a call-hint answer from the previous question from being
        // heard over the new one.
        if(textToSpeech!=null)
        {
            textToSpeech.stop();
        }

        // More than 60 means every question has been loaded; ad() shows the interstitial if ready
        // or goes straight to send().
        if(total>60)
        {

            ad();


        }
        else {
            // Questions are keyed by their number as a string ("1" to "60") under a per-category
            // node. The first seven categories nest under a Questions<Name> child, while the rest
            // repeat the category name.
            if (catgry.equals("history")) {

                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("History")
                        .child("QuestionsHistory").child(String.valueOf(total));

            }

            else if(catgry.equals("science")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Science")
                        .child("QuestionsScience").child(String.valueOf(total));

            }

            else if(catgry.equals("geography")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Geography")
                        .child("QuestionsGeography").child(String.valueOf(total));

            }

            else if(catgry.equals("computer")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Computer")
                        .child("QuestionsComputer").child(String.valueOf(total));

            }

            else if(catgry.equals("animals")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Animals")
                        .child("QuestionsAnimals").child(String.valueOf(total));

            }

            else if(catgry.equals("sports")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Sports")
                        .child("QuestionsSports").child(String.valueOf(total));

            }

            else if(catgry.equals("politics")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("IndianPolitics")
                        .child("QuestionsPolitics").child(String.valueOf(total));

            }

            else if(catgry.equals("fullform")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("FullForm").child("FullForm")
                        .child(String.valueOf(total));

            }

            else if(catgry.equals("enviroment")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Environment").child("Environment")
                        .child(String.valueOf(total));

            }

            else if(catgry.equals("astronomy")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Astronomy").child("Astronomy")
                        .child(String.valueOf(total));

            }

            else if(catgry.equals("arts")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("ArtsCulture").child("ArtsCulture")
                        .child(String.valueOf(total));

            }

            else if(catgry.equals("currency")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Currency").child("Currency")
                        .child(String.valueOf(total));

            }

            else if(catgry.equals("eco")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Economy").child("Economy")
                        .child(String.valueOf(total));

            }

            else if(catgry.equals("agri")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Agriculture").child("Agriculture")
                        .child(String.valueOf(total));

            }



            // Everything below runs when the question's data arrives; the listeners are rebound
            // per question so each one closes over that question's Question object.
            questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {


                    // Showing and enabling the options only after the data arrives keeps them from
                    // being tapped while they still show the previous question.
                    loadProgress.setVisibility(View.GONE);

                    op1.setVisibility(View.VISIBLE);
                    op2.setVisibility(View.VISIBLE);
                    op3.setVisibility(View.VISIBLE);
                    op4.setVisibility(View.VISIBLE);
                    op1.setClickable(true);
                    op2.setClickable(true);
                    op3.setClickable(true);
                    op4.setClickable(true);

                    // run becomes "yes" so exit is allowed while the question is open. The timer
                    // start is posted 10 ms later, and check turns "yes" inside that task once it
                    // runs.
                    run="yes";
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            check="yes";
                            initTimer(30000);
                            mCountDownTimer.start();
                        }
                    },10);


                    // The snapshot is mapped onto Question through its getters, and the final
                    // local lets the click listeners below read the answer of this specific
                    // question.
                    final           Question question = dataSnapshot.getValue(Question.class);

                    // The counter reads as the current number over the fixed total, for example
                    // "7/60".
                    txtQno.setText(total+"/60");
                    txtTitle.setText("Q:"+total+")");


                    // Full-form questions store only the abbreviation, so the question sentence is
                    // built here around it.
                    if(catgry.equals("fullform"))
                    {
                        String question1 = question.getQuestion();
                        String ques="What is the full form of "+question1;
                        questionText.setText(ques);
                        questionText.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));

                    }
                    else {
                        questionText.setText(question.getQuestion());
                        questionText.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));
                    }


                    String x1 = question.getOption1();
                    String x2 = question.getOption2();
                    String x3 = question.getOption3();
                    String x4 = question.getOption4();


                    // Each option's first character is upper-cased and the rest kept, for example
                    // "delhi" becomes "Delhi". The stored answer goes through the same change
                    // before comparison, so the match does not depend on the stored first letter's
                    // case.
                    String k1 = x1.substring(0, 1).toUpperCase() + x1.substring(1,x1.length());
                    String k2 = x2.substring(0, 1).toUpperCase() + x2.substring(1,x2.length());
                    String k3 = x3.substring(0, 1).toUpperCase() + x3.substring(1,x3.length());
                    String k4 = x4.substring(0, 1).toUpperCase() + x4.substring(1,x4.length());

                    op1.setText(k1);
                    op2.setText(k2);
                    op3.setText(k3);
                    op4.setText(k4);

                    // The spoken sentence is built from the capitalized answer and stored in the
                    // answer field, where the call listener reads it.
                    String s = question.getAnswer();
                    String f = s.substring(0, 1).toUpperCase() + s.substring(1,s.length());
                    answer = "Hey I am from GK Quiz App The answer is   "+f;

                    // The call hint can be used once per quiz. It disables the button, shows 0,
                    // stops the countdown and speaks the answer, flushing any queued speech. The
                    // timer is not restarted here, so the question has no time limit until an
                    // option is tapped.
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call.setEnabled(false);
                            call_count.setText("0");
                            mCountDownTimer.cancel();

                                call_full.setVisibility(View.VISIBLE);
                                Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
                                call_full.startAnimation(Animation);
                                textToSpeech.speak(answer, TextToSpeech.QUEUE_FLUSH, null);
                                call_full.setVisibility(View.INVISIBLE);

                        }
                    });



                    // Bulb hint, traced from i = 2: the first tap makes i 1 and shows the correct
                    // marker plus one random other. The next tap makes i 0 and asks whether to
                    // watch a video ad for the full answer. "No" restores i to 1 and resumes the
                    // timer from left, and "Yes" shows the rewarded video.
                    bulb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            i--;


                            if(i==0)
                            {
                                mCountDownTimer.cancel();
                                bulb_count.setText(""+i);
                                // The question and options are hidden behind the dialog so the
                                // answer cannot be studied while the timer is stopped.
                                scrollView.setAlpha((float)0.01);
                                questionText.setAlpha((float)0.01);
                                // The dialog is not cancelable, so the user must pick "Yes" or
                                // "No" and one of the two resume paths always runs.
                                new AlertDialog.Builder(CategoryQuiz.this).setTitle("Video AD").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        mCountDownTimer.cancel();

                                        showRewardedVideoAd();

                                    }
                                }).setMessage("Do you want to see Ad for this answer??").setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Declining gives the hint back: i returns to 1 and the
                                        // count label is updated, so a later tap can offer the ad
                                        // again.
                                        i++;
                                       bulb_count.setText(""+i);
                                        // The timer is rebuilt from the remaining time stored
                                        // before the pause, so declining costs no seconds.
                                        initTimer(left);
                                        mCountDownTimer.start();

                                        scrollView.setAlpha((float)1);
                                        questionText.setAlpha((float)1);
                                    }
                                }).create().show();

                            }
                            else {
                                if(i>0) {
                                    bulb_count.setText(""+i);
                                    mCountDownTimer.cancel();
                                    // The bulb shows the video icon after the first hint, so the
                                    // user can see that the next tap offers an ad.
                                    bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);
                                    op1_bulb.startAnimation(bulbBlinkAnim);
                                    op2_bulb.startAnimation(bulbBlinkAnim);
                                    op3_bulb.startAnimation(bulbBlinkAnim);
                                    op4_bulb.startAnimation(bulbBlinkAnim);

                                    // The answer is capitalized the same way as the option labels
                                    // so the comparisons below can use equals.
                                    String s = question.getAnswer();
                                    String f = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());

                                    // nextInt(3) + 1 yields 1, 2 or 3, and each correct option
                                    // maps those values to the three other options. For example,
                                    // correct option 3 with a roll of 2 reveals option 1's marker,
                                    // leaving one right and one wrong candidate. If no label
                                    // matches the answer, no marker is shown, and the timer stays
                                    // stopped either way.
                                    Random rn = new Random(); //random number generator
                                    int answer = rn.nextInt(3)+1;

                                    if (op1.getText().toString().equals(f)) {
                                        op1_bulb.setVisibility(View.VISIBLE);
                                        if (answer == 1) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        } else if (answer == 2) {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        } else
                                            op4_bulb.setVisibility(View.VISIBLE);
                                    } else if (op2.getText().toString().equals(f)) {
                                        op2_bulb.setVisibility(View.VISIBLE);
                                        if (answer == 1) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        } else if (answer == 2) {
                                            op3_bulb.setVisibility(View.VISIBLE);
                                        } else
                                            op4_bulb.setVisibility(View.VISIBLE);

                                    } else if (op3.getText().toString().equals(f)) {
                                        op3_bulb.setVisibility(View.VISIBLE);

                                        if (answer == 1) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        } else if (answer == 2) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        } else
                                            op4_bulb.setVisibility(View.VISIBLE);

                                    } else if (op4.getText().toString().equals(f)) {
                                        op4_bulb.setVisibility(View.VISIBLE);
                                        if (answer == 1) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                        } else if (answer == 2) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                        } else
                                            op3_bulb.setVisibility(View.VISIBLE);

                                    }
                                }

                            }

                        }
                    });




                    // Option 1's handler: it locks all options so that only the first tap counts,
                    // marks run "no" so exit is blocked until the next question is live, then
                    // scores the tap and schedules the next practice question.
                    op1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Setting run to "no" before the delay makes back and cancel show the
                            // wait toast instead of the exit dialog during the answer's display
                            // time.
                            run="no";

                            checkk="yes";
                            String answer = question.getAnswer();
                            String ans=answer.substring(0, 1).toUpperCase() + answer.substring(1,answer.length());

                            //Checking the button answer is Correct or not
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);

                            // The button text is compared with the capitalized answer; on a
                            // correct tap the streak and score rise, the correct sound plays and
                            // the button turns green.
                            if (op1.getText().toString().equals(ans)) {

                                cont++;
                                // The custom toast and balloons appear exactly on the third
                                // correct answer in a row.
                                if(cont==3) {

                                    Toast mytoast = new Toast(getApplicationContext());
                                    mytoast.setDuration(Toast.LENGTH_LONG);
                                    LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                    mytoast.setView(myView);

                                    mytoast.show();



                                    // Each balloon is made visible, animated and hidden again in
                                    // the same pass.
                                    balons.setVisibility(View.VISIBLE);
                                    balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons2.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                }
                                correct++;
                                // With sound muted this is a player without a data source, so no
                                // clip plays.
                                correctSound.start();

                                Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op1.startAnimation(Animation);
                                op1.setTextColor(Color.WHITE);
                                op1.setBackgroundResource(R.drawable.button_border_green);

                                // The next question is posted 2.5 seconds later so the green
                                // highlight stays visible; the timer is cancelled right after so
                                // it cannot time out during that delay.
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                }, 2500);
                                mCountDownTimer.cancel();


                            }

                            else{
                                // A wrong tap resets the streak, plays the wrong sound, turns the
                                // tapped button red and vibrates for 100 ms; the correct option is
                                // then found among the other three and turned green.
                                cont=0;
                                wrongSound.start();
                                op1.setTextColor(Color.WHITE);
                                op1.setBackgroundResource(R.drawable.button_border_red);

                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(100);

                                // Only one of the other labels can equal the answer, so this chain
                                // highlights at most one button.
                                if (op2.getText().toString().equals(ans)) {
                                    final Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(Animation);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);

                                }
                                else if (op3.getText().toString().equals(ans)) {
                                    final Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(Animation);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);

                                }
                                else if (op4.getText().toString().equals(ans)) {
                                    final Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(Animation);
                                    op4.setBackgroundResource(R.drawable.button_border_green);
                                    op4.setTextColor(Color.WHITE);

                                }

                                // A wrong answer waits 3 seconds, half a second longer than a
                                // correct one, so the user has time to see both the red and the
                                // green button.
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                },3000);

                            }


                        }
                    });

                    // Option 2's handler follows the same steps as option 1's with the roles
                    // swapped: it scores op2, and on a wrong tap it looks for the answer among
                    // op1, op3 and op4.
                    op2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            run="no";
                            checkk="yes";
                            String answer = question.getAnswer();
                            String ans=answer.substring(0, 1).toUpperCase() + answer.substring(1,answer.length());


                            //Checking the button answer is Correct or not
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);

                            // A correct tap raises cont and correct and turns op2 green; the next
                            // question follows after 2.5 seconds.
                            if (op2.getText().toString().equals(ans)) {
                                cont++;
                                if(cont==3) {

                                    Toast mytoast = new Toast(getApplicationContext());
                                    mytoast.setDuration(Toast.LENGTH_LONG);
                                    LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                    mytoast.setView(myView);

                                    mytoast.show();

                                    balons.setVisibility(View.VISIBLE);
                                    balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons2.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                }

                                correct++;
                                correctSound.start();
                                Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op2.startAnimation(Animation);

                                op2.setTextColor(Color.WHITE);
                                op2.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                },2500);

                            }

                            else{
                                // On a wrong tap the button turns white before the vibration and
                                // red after it; both steps run in the same frame.
                                cont=0;
                                wrongSound.start();
                                op2.setTextColor(Color.WHITE);

                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(100);

                                op2.setBackgroundResource(R.drawable.button_border_red);

                                if (op1.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(Animation);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);

                                }
                                else if (op3.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(Animation);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);

                                }
                                else if (op4.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(Animation);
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
                                },3000);

                            }



                        }
                    });

                    // Option 3's handler follows option 1's pattern and scores op3; on a wrong tap
                    // it checks op2, op1 and op4, in that order, for the green highlight.
                    op3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            run="no";
                            checkk="yes";
                            String answer = question.getAnswer();
                            String ans=answer.substring(0, 1).toUpperCase() + answer.substring(1,answer.length());


                            //Checking the button answer is Correct or not
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);

                            if (op3.getText().toString().equals(ans)) {

                                cont++;
                                if(cont==3) {

                                    Toast mytoast = new Toast(getApplicationContext());
                                    mytoast.setDuration(Toast.LENGTH_LONG);
                                    LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                    mytoast.setView(myView);

                                    mytoast.show();

                                    balons.setVisibility(View.VISIBLE);
                                    balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons2.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                }
                                correct++;
                                correctSound.start();
                                Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op3.startAnimation(Animation);

                                op3.setTextColor(Color.WHITE);
                                op3.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();

                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                },2500);

                            }

                            else{
                                cont=0;
                                wrongSound.start();
                                op3.setTextColor(Color.WHITE);

                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(100);

                                op3.setBackgroundResource(R.drawable.button_border_red);

                                // The order of the checks does not change the result, since at
                                // most one other label equals the answer.
                                if (op2.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(Animation);

                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);

                                }
                                else if (op1.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(Animation);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    op1.setTextColor(Color.WHITE);

                                }
                                else if (op4.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(Animation);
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
                                },3000);

                            }




                        }
                    });

                    // Option 4's handler follows option 1's pattern and scores op4, checking op2,
                    // op3 and op1 on a wrong tap.
                    op4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            run="no";
                            checkk="yes";
                            String answer = question.getAnswer();
                            String ans=answer.substring(0, 1).toUpperCase() + answer.substring(1,answer.length());


                            //Checking the button answer is Correct or not
                            op1.setClickable(false);
                            op2.setClickable(false);
                            op3.setClickable(false);
                            op4.setClickable(false);

                            // Scoring here mirrors the other options, so a change to scoring rules
                            // has to be made in all four handlers of both loaders.
                            if (op4.getText().toString().equals(ans)) {


                                cont++;
                                if(cont==3) {

                                    Toast mytoast = new Toast(getApplicationContext());
                                    mytoast.setDuration(Toast.LENGTH_LONG);
                                    LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                    mytoast.setView(myView);

                                    mytoast.show();
                                    balons.setVisibility(View.VISIBLE);
                                    balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons.setVisibility(View.GONE);
                                    balons2.setVisibility(View.VISIBLE);
                                    balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                    balons2.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                }

                                correct++;
                                correctSound.start();
                                Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                op4.startAnimation(Animation);

                                op4.setTextColor(Color.WHITE);
                                op4.setBackgroundResource(R.drawable.button_border_green);
                                mCountDownTimer.cancel();
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayQuestions();
                                    }
                                },2500);

                            }

                            else{
                                cont=0;
                                wrongSound.start();
                                op4.setTextColor(Color.WHITE);

                                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(100);

                                op4.setBackgroundResource(R.drawable.button_border_red);

                                if (op2.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(Animation);
                                    op2.setBackgroundResource(R.drawable.button_border_green);
                                    op2.setTextColor(Color.WHITE);

                                }
                                else if (op3.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(Animation);
                                    op3.setBackgroundResource(R.drawable.button_border_green);
                                    op3.setTextColor(Color.WHITE);

                                }
                                else if (op1.getText().toString().equals(ans)) {
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(Animation);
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
                                },3000);

                            }



                        }
                    });

                }

                // A cancelled read leaves the spinner showing and the options hidden, with no
                // timer started.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {


                }
            });
        }
    }

    /**
     * Loads the next question in first-pass mode. It differs from replayQuestions in four ways:
     * questions already flagged as solved by this device are skipped, correct taps write that
     * flag, the options fade in, and the dialog is dismissed before the ad. The answer handlers
     * schedule the next call to this method after the same 2.5 or 3 seconds.
     */
    private void updateQuestions()

    {

        // The same bound applies as in practice mode: the call that follows question 60 sets total
        // to 61 and goes to the ad.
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
        // The markers from the previous question's hint are hidden and their blinking stopped, so
        // they do not carry over to the new options.
        op1_bulb.setVisibility(View.GONE);
        op2_bulb.setVisibility(View.GONE);
        op3_bulb.setVisibility(View.GONE);
        op4_bulb.setVisibility(View.GONE);
        op1_bulb.clearAnimation();
        op2_bulb.clearAnimation();
        op3_bulb.clearAnimation();
        op4_bulb.clearAnimation();
        call_full.clearAnimation();
        if(textToSpeech!=null)
        {
            textToSpeech.stop();
        }




        if(total>60)
        {

            // The skip chain can pass question 60 while "Loading Unsolved Questions" is showing,
            // so the dialog is dismissed before the ad or the result screen appears.
            mProgressDialog.dismiss();
            ad();


        }
        else {
            // These paths match the ones in replayQuestions, so both loaders read the same
            // question nodes and the View flags apply to both.
            if (catgry.equals("history")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("History")
                        .child("QuestionsHistory").child(String.valueOf(total));

            } else if (catgry.equals("science")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Science")
                        .child("QuestionsScience").child(String.valueOf(total));

            } else if (catgry.equals("geography")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Geography")
                        .child("QuestionsGeography").child(String.valueOf(total));

            } else if (catgry.equals("computer")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Computer")
                        .child("QuestionsComputer").child(String.valueOf(total));

            } else if (catgry.equals("animals")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Animals")
                        .child("QuestionsAnimals").child(String.valueOf(total));

            } else if (catgry.equals("sports")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Sports")
                        .child("QuestionsSports").child(String.valueOf(total));

            } else if (catgry.equals("politics")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("IndianPolitics")
                        .child("QuestionsPolitics").child(String.valueOf(total));

            } else if (catgry.equals("fullform")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("FullForm").child("FullForm")
                        .child(String.valueOf(total));

            } else if (catgry.equals("enviroment")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Environment").child("Environment")
                        .child(String.valueOf(total));

            } else if (catgry.equals("astronomy")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Astronomy").child("Astronomy")
                        .child(String.valueOf(total));

            } else if (catgry.equals("arts")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("ArtsCulture").child("ArtsCulture")
                        .child(String.valueOf(total));

            } else if (catgry.equals("currency")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Currency").child("Currency")
                        .child(String.valueOf(total));

            } else if (catgry.equals("eco")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Economy").child("Economy")
                        .child(String.valueOf(total));

            } else if (catgry.equals("agri")) {
                questionRef = FirebaseDatabase.getInstance().getReference().child("Questions").child("Agriculture").child("Agriculture")
                        .child(String.valueOf(total));

            }


            // The question's text and options are filled in before the solved check below, so a
            // skipped question briefly replaces the labels while the chain moves on.
            questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {


                    // The mapped Question is captured by the listeners bound further down and by
                    // the answer checks.
                    final Question question = dataSnapshot.getValue(Question.class);

                    txtQno.setText(total + "/60");
                    txtTitle.setText("Q:" + total + ")");

                    // Full-form questions get the same prefix as in practice mode, but here the
                    // text is set without the fade-in used for other categories.
                    if(catgry.equals("fullform"))
                    {
                        String question1 = question.getQuestion();
                        String ques="What is the full form of "+question1;
                        questionText.setText(ques);


                    }
                    else {
                        questionText.setText(question.getQuestion());
                        questionText.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));
                    }


                    // The options are capitalized exactly as in replayQuestions, so the answer
                    // comparisons behave the same in both modes.
                    String x1 = question.getOption1();
                    String x2 = question.getOption2();
                    String x3 = question.getOption3();
                    String x4 = question.getOption4();

                    String k1 = x1.substring(0, 1).toUpperCase() + x1.substring(1, x1.length());
                    String k2 = x2.substring(0, 1).toUpperCase() + x2.substring(1, x2.length());
                    String k3 = x3.substring(0, 1).toUpperCase() + x3.substring(1, x3.length());
                    String k4 = x4.substring(0, 1).toUpperCase() + x4.substring(1, x4.length());

                    op1.setText(k1);
                    op2.setText(k2);
                    op3.setText(k3);
                    op4.setText(k4);

                    // Each option fades in with the platform's stock animation when its text is
                    // replaced.
                    op1.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));
                    op2.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));
                    op3.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));
                    op4.startAnimation(AnimationUtils.loadAnimation(CategoryQuiz.this, android.R.anim.fade_in));


                    // questions this device already solved are skipped and counted as correct
                    if (dataSnapshot.child("View").child(mAuth).exists()) {
                        // The dialog covers the screen during skipping; the isFinishing check
                        // keeps it from being shown on an activity that is already closing.
                        mProgressDialog.setMessage("Loading Unsolved Questions");
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                        // For example, if this device has solved questions 1 to 5, five chained
                        // calls add 5 to correct and question 6 is the first shown. If all 60 are
                        // solved, the chain reaches total 61 and goes to the ad with correct at
                        // 60.
                        correct++;
                        // The next number is loaded directly, with no delay and no timer.
                        updateQuestions();
                    } else {

                        // An unsolved question ends the skip chain: the dialog and spinner go away
                        // and the options are shown and enabled.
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

                        // As in practice mode, run becomes "yes" at once and the timer starts in a
                        // task posted 10 ms later, where check turns "yes".
                        run="yes";
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                check="yes";
                                // Both branches end with a fresh 30-second timer; initTimer also
                                // cancels any previous timer on its own.
                                if(isRunning)
                                {

                                    mCountDownTimer.cancel();
                                    initTimer(30000);
                                    mCountDownTimer.start();
                                }
                                else {
                                    initTimer(30000);
                                    mCountDownTimer.start();

                                }

                            }
                        },10);

                        // The spoken sentence for the call hint is rebuilt for this question, the
                        // same way as in replayQuestions.
                        String s = question.getAnswer();
                        String f = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
                        answer = "Hey I am from GK Quiz App The answer is   "+f;

                        // The call hint behaves as in practice mode: it can be used once, it stops
                        // the countdown without restarting it, and it speaks the stored sentence.
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                call.setEnabled(false);
                                call_count.setText("0");
                                mCountDownTimer.cancel();

                                call_full.setVisibility(View.VISIBLE);
                                Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
                                call_full.startAnimation(Animation);
                                 textToSpeech.speak(answer, TextToSpeech.QUEUE_FLUSH, null);
                                call_full.setVisibility(View.INVISIBLE);

                            }
                        });






                        // The bulb hint works as in practice mode: from i = 2 the first tap shows
                        // a half hint, and the second tap, with i at 0, offers a video ad for the
                        // full answer.
                        bulb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                i--;


                                // At 0 the timer is stopped and the quiz hidden while the ad
                                // dialog is open; the dialog's buttons either show the video or
                                // restore the hint and resume from left.
                                if(i==0)
                                {
                                    mCountDownTimer.cancel();
                                    bulb_count.setText(""+i);
                                    scrollView.setAlpha((float)0.01);
                                    questionText.setAlpha((float)0.01);
                                    new AlertDialog.Builder(CategoryQuiz.this).setTitle("Video AD").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mCountDownTimer.cancel();

                                            showRewardedVideoAd();

                                        }
                                    }).setMessage("Do you want to see Ad for this answer??").setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            i++;
                                            bulb_count.setText(""+i);
                                            initTimer(left);
                                            mCountDownTimer.start();

                                            scrollView.setAlpha((float)1);
                                            questionText.setAlpha((float)1);
                                        }
                                    }).create().show();

                                }

                                else {
                                    // This branch runs when a hint remains after the decrement. It
                                    // stops the timer, switches the bulb to the video icon and
                                    // reveals the correct marker plus one random other.
                                    if (i > 0) {

                                        bulb_count.setText(""+i);

                                        mCountDownTimer.cancel();
                                        bulb.setBackgroundResource(R.drawable.ic_baseline_video_call_24);
                                        op1_bulb.startAnimation(bulbBlinkAnim);
                                        op2_bulb.startAnimation(bulbBlinkAnim);
                                        op3_bulb.startAnimation(bulbBlinkAnim);
                                        op4_bulb.startAnimation(bulbBlinkAnim);

                                        String s = question.getAnswer();
                                        String f = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());

                                        // A roll of 1 to 3 picks which wrong option's marker joins
                                        // the correct one, using the same fixed tables as in
                                        // practice mode.
                                        Random rn = new Random(); //random number generator
                                        int answer = rn.nextInt(3)+1;

                                        if (op1.getText().toString().equals(f)) {
                                            op1_bulb.setVisibility(View.VISIBLE);
                                            if (answer == 1) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer == 2) {
                                                op3_bulb.setVisibility(View.VISIBLE);
                                            } else
                                                op4_bulb.setVisibility(View.VISIBLE);
                                        } else if (op2.getText().toString().equals(f)) {
                                            op2_bulb.setVisibility(View.VISIBLE);
                                            if (answer == 1) {
                                                op1_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer == 2) {
                                                op3_bulb.setVisibility(View.VISIBLE);
                                            } else
                                                op4_bulb.setVisibility(View.VISIBLE);

                                        } else if (op3.getText().toString().equals(f)) {
                                            op3_bulb.setVisibility(View.VISIBLE);

                                            if (answer == 1) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer == 2) {
                                                op1_bulb.setVisibility(View.VISIBLE);
                                            } else
                                                op4_bulb.setVisibility(View.VISIBLE);

                                        } else if (op4.getText().toString().equals(f)) {
                                            op4_bulb.setVisibility(View.VISIBLE);
                                            if (answer == 1) {
                                                op1_bulb.setVisibility(View.VISIBLE);
                                            } else if (answer == 2) {
                                                op2_bulb.setVisibility(View.VISIBLE);
                                            } else
                                                op3_bulb.setVisibility(View.VISIBLE);

                                        }
                                    }

                                }

                            }
                        });



                        // Option 1's first-pass handler: it matches the practice handler, except
                        // that a correct tap also writes the solved flag and the next load goes
                        // through updateQuestions.
                        op1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run="no";
                                checkk="yes";
                                String answer = question.getAnswer();
                                String ans = answer.substring(0, 1).toUpperCase() + answer.substring(1, answer.length());


                                //Checking the button answer is Correct or not
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);

                                // The label is compared with the capitalized stored answer, the
                                // same way as in the practice handler.
                                if (op1.getText().toString().equals(ans)) {

                                    cont++;
                                    if(cont==3) {

                                        Toast mytoast = new Toast(getApplicationContext());
                                        mytoast.setDuration(Toast.LENGTH_LONG);
                                        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                        mytoast.setView(myView);

                                        mytoast.show();



                                        balons.setVisibility(View.VISIBLE);
                                        balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons2.setVisibility(View.INVISIBLE);
                                    }
                                    else {
                                        Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    }


                                    // This flag is what the solved check in updateQuestions reads
                                    // on later first passes; only correct taps write it, so
                                    // questions answered wrongly or timed out come back next time.
                                    questionRef.child("View").child(mAuth).setValue("Yes");

                                    // correct rises after the flag write is issued; the write
                                    // completes asynchronously and its outcome does not affect the
                                    // score.
                                    correct++;
                                    correctSound.start();

                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op1.startAnimation(Animation);
                                    op1.setTextColor(Color.WHITE);
                                    op1.setBackgroundResource(R.drawable.button_border_green);
                                    // The next first-pass question follows 2.5 seconds after a
                                    // correct tap, and the countdown is cancelled so it cannot
                                    // expire during the wait.
                                    handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            updateQuestions();
                                        }
                                    }, 2500);
                                    mCountDownTimer.cancel();


                                } else {
                                    // A wrong tap writes no flag, so the question stays unsolved,
                                    // and the next load follows after 3 seconds.
                                    cont=0;
                                    wrongSound.start();


                                    op1.setTextColor(Color.WHITE);
                                    op1.setBackgroundResource(R.drawable.button_border_red);

                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(100);

                                    if (op2.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(Animation);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);

                                    } else if (op3.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(Animation);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);

                                    } else if (op4.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(Animation);
                                        op4.setBackgroundResource(R.drawable.button_border_green);
                                        op4.setTextColor(Color.WHITE);

                                    }

                                    // Cancelling before posting the next load stops the old timer
                                    // from firing onFinish, which would start a second load in
                                    // parallel.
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

                        // Option 2's first-pass handler mirrors option 1's: flag on correct, then
                        // 2.5 s; no flag on wrong, then 3 s.
                        op2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run="no";
                                checkk="yes";
                                String answer = question.getAnswer();
                                String ans = answer.substring(0, 1).toUpperCase() + answer.substring(1, answer.length());


                                //Checking the button answer is Correct or not
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);

                                if (op2.getText().toString().equals(ans)) {
                                    cont++;
                                    if(cont==3) {

                                        Toast mytoast = new Toast(getApplicationContext());
                                        mytoast.setDuration(Toast.LENGTH_LONG);
                                        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                        mytoast.setView(myView);

                                        mytoast.show();

                                        balons.setVisibility(View.VISIBLE);
                                        balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons2.setVisibility(View.INVISIBLE);
                                    }
                                    else {
                                        Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    }
                                    // The solved flag is written for op2's correct answer, under
                                    // the same question node the solved check reads.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct++;
                                    correctSound.start();
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op2.startAnimation(Animation);

                                    op2.setTextColor(Color.WHITE);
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
                                    cont=0;
                                    wrongSound.start();


                                    op2.setTextColor(Color.WHITE);
                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(100);

                                    op2.setBackgroundResource(R.drawable.button_border_red);

                                    if (op1.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(Animation);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);

                                    } else if (op3.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(Animation);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);

                                    } else if (op4.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(Animation);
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

                        // Option 3's first-pass handler mirrors option 1's, checking op2, op1 and
                        // op4 for the green highlight on a wrong tap.
                        op3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run="no";
                                checkk="yes";

                                String answer = question.getAnswer();
                                String ans = answer.substring(0, 1).toUpperCase() + answer.substring(1, answer.length());


                                //Checking the button answer is Correct or not
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);

                                if (op3.getText().toString().equals(ans)) {

                                    cont++;
                                    if(cont==3) {

                                        Toast mytoast = new Toast(getApplicationContext());
                                        mytoast.setDuration(Toast.LENGTH_LONG);
                                        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                        mytoast.setView(myView);

                                        mytoast.show();

                                        balons.setVisibility(View.VISIBLE);
                                        balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons2.setVisibility(View.INVISIBLE);
                                    }
                                    else {
                                        Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    }

                                    // The solved flag is written as "Yes"; the solved check only
                                    // tests whether the node exists, not its value.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct++;
                                    correctSound.start();
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op3.startAnimation(Animation);

                                    op3.setTextColor(Color.WHITE);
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
                                    cont=0;
                                    wrongSound.start();


                                    op3.setTextColor(Color.WHITE);

                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(100);

                                    op3.setBackgroundResource(R.drawable.button_border_red);

                                    if (op2.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(Animation);

                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);

                                    } else if (op1.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(Animation);
                                        op1.setBackgroundResource(R.drawable.button_border_green);
                                        op1.setTextColor(Color.WHITE);

                                    } else if (op4.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op4.startAnimation(Animation);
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

                        // Option 4's first-pass handler mirrors option 1's, checking op2, op3 and
                        // op1 on a wrong tap.
                        op4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                run="no";
                                checkk="yes";
                                String answer = question.getAnswer();
                                String ans = answer.substring(0, 1).toUpperCase() + answer.substring(1, answer.length());


                                //Checking the button answer is Correct or not
                                op1.setClickable(false);
                                op2.setClickable(false);
                                op3.setClickable(false);
                                op4.setClickable(false);

                                if (op4.getText().toString().equals(ans)) {


                                    cont++;
                                    if(cont==3) {

                                        Toast mytoast = new Toast(getApplicationContext());
                                        mytoast.setDuration(Toast.LENGTH_LONG);
                                        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View myView = inflater.inflate(R.layout.toast_custom_layout,null);

                                        mytoast.setView(myView);

                                        mytoast.show();
                                        balons.setVisibility(View.VISIBLE);
                                        balons.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons.setVisibility(View.GONE);
                                        balons2.setVisibility(View.VISIBLE);
                                        balons2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transalate_anim));
                                        balons2.setVisibility(View.INVISIBLE);
                                    }
                                    else {
                                        Toast.makeText(CategoryQuiz.this, "Correct", Toast.LENGTH_SHORT).show();
                                    }

                                    // As in the other first-pass handlers, the flag is written
                                    // only inside the correct branch.
                                    questionRef.child("View").child(mAuth).setValue("Yes");
                                    correct++;
                                    correctSound.start();
                                    Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                    op4.startAnimation(Animation);

                                    op4.setTextColor(Color.WHITE);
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
                                    cont=0;
                                    wrongSound.start();


                                    op4.setTextColor(Color.WHITE);

                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(100);

                                    op4.setBackgroundResource(R.drawable.button_border_red);

                                    if (op2.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op2.startAnimation(Animation);
                                        op2.setBackgroundResource(R.drawable.button_border_green);
                                        op2.setTextColor(Color.WHITE);

                                    } else if (op3.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op3.startAnimation(Animation);
                                        op3.setBackgroundResource(R.drawable.button_border_green);
                                        op3.setTextColor(Color.WHITE);

                                    } else if (op1.getText().toString().equals(ans)) {
                                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                                        op1.startAnimation(Animation);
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

                // As in practice mode, a cancelled read leaves the spinner up with no options and
                // no timer.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {


                }
            });
        }
    }

    /**
     * Each sendResult method opens the result activity with the score and the category key, then
     * finishes this activity so back does not return to a finished quiz. send() chooses which one
     * runs.
     */
    private void sendResultAgri() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        // correct is a long, so the result screen receives it as a long extra under "result".
        intent.putExtra("result",correct);
        intent.putExtra("category","agri");
        startActivity(intent);
        // finish() after startActivity removes the quiz from the back stack.
        finish();
    }

    /**
     * The category extra repeats the intent key that started the quiz, here "eco".
     */
    private void sendResultEco() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","eco");
        startActivity(intent);
        finish();
    }

    private void sendResultCurrency() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","currency");
        startActivity(intent);
        finish();
    }

    private void sendResultArts() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","arts");
        startActivity(intent);
        finish();
    }

    private void sendResultAstronomy() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","astronomy");
        startActivity(intent);
        finish();
    }

    /**
     * The category extra uses the same "enviroment" spelling as the intent key and the database
     * branches.
     */
    private void sendResultEnvironment() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        // The key passed here must match the spelling that the other branches compare against.
        intent.putExtra("category","enviroment");
        startActivity(intent);
        finish();
    }

    /**
     * The full-form result carries the same two extras as the other categories.
     */
    private void sendResultFullForm() {

        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","fullform");
        startActivity(intent);
        finish();
    }

    private void sendResultPolitics() {

        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","politics");
        startActivity(intent);
        finish();
    }

    private void sendResultSports() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","sports");
        startActivity(intent);
        finish();
    }

    private void sendResultAnimal() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","animals");
        startActivity(intent);
        finish();
    }

    private void sendResultComputer() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","computer");
        startActivity(intent);
        finish();

    }

    private void sendResultGeography() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","geography");
        startActivity(intent);
        finish();

    }

    private void sendResultScience() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","science");
        startActivity(intent);
        finish();

    }

    /**
     * The history result follows the same pattern: the score as "result" and "history" as the
     * category.
     */
    private void sendResultHistory() {
        Intent intent = new Intent(getApplicationContext(),result.class);
        intent.putExtra("result",correct);
        intent.putExtra("category","history");
        startActivity(intent);
        finish();


    }

    //for animation on Text view
    Animation textBlinkAnim;
    /**
     * Builds the fast flicker used on the time label. Each pass takes 50 ms after a 20 ms start
     * offset, and passes reverse between invisible and visible. onTick changes its repeat count,
     * switching it on at 10 seconds or less and clearing it above.
     */
    private void blinkText(){

        // Alpha runs from 0 to 1, so each pass fades the label in, and the reverse pass fades it
        // out again.
        textBlinkAnim = new AlphaAnimation(0.0f, 1.0f);
        textBlinkAnim.setDuration(50);
        textBlinkAnim.setStartOffset(20);
        textBlinkAnim.setRepeatMode(Animation.REVERSE);
        // INFINITE is set here as well, so the blink does not stop on its own once started; only
        // clearAnimation in onTick ends it.
        textBlinkAnim.setRepeatCount(Animation.INFINITE);


    }



    /**
     * Pauses the quiz and asks whether to quit. "Yes" stops the timer, drops pending delayed work
     * and calls send(). "No" rebuilds the timer from left and makes the question answerable again.
     */
    private void exitQuiz() {


        // Setting run to "no" during the dialog stops another back press or cancel tap from
        // opening a second dialog.
        run="no";
        scrollView.setAlpha((float)0.01);
        questionText.setAlpha((float)0.01);

        // The timer is stopped while the question is open; a cancel is harmless if it has already
        // finished.
        if(isRunning) {

            mCountDownTimer.cancel();
        }

        // The dialog cannot be dismissed by touching outside it, so one of the two branches always
        // restores or ends the quiz.
        new AlertDialog.Builder(this).setTitle("Exit").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();

                // Cancelled again because the dialog may have been opened while isRunning was
                // false.
                mCountDownTimer.cancel();
                // Removing callbacks drops a pending next-question load or timer start posted on
                // the current handler, so no question appears after the quiz ends.
                if(check.equals("yes")) {
                    handler.removeCallbacksAndMessages(null);
                }
                // send() opens the result screen only once both record flags are "yes"; otherwise
                // the activity stays on screen.
                send();

            }
        }).setMessage("Do want to Quit Quiz??").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Resuming from left keeps the time the question had when the dialog opened; for
                // example, 12,300 ms continues with 12 seconds shown.
                initTimer(left);
                run="yes";
                mCountDownTimer.start();
                scrollView.setAlpha((float)1);
                questionText.setAlpha((float) 1);
            }
        }).create().show();


    }

    /**
     * Back follows the same rule as the toolbar cancel button: while a question is loading or an
     * answer is being shown it only displays the wait toast.
     */
    @Override
    public void onBackPressed() {
        if(run.equals("no"))
        {
            Toast.makeText(getApplicationContext(), "Please wait while question being load", Toast.LENGTH_LONG).show();
        }
        else {
            exitQuiz();
        }

    }


    /**
     * Called when total passes 60. A loaded interstitial is shown and send() runs from its
     * dismissal callback; otherwise send() runs at once.
     */
    public void ad(){

        // isAdLoaded is false when the load failed or has not finished, so the quiz still reaches
        // send() without an ad.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            send();
        }


    }
    /**
     * Ends the quiz: it stops the countdown and media, then opens the result screen for the
     * current category. When first or third is not "yes", no branch acts and the method returns
     * with the activity still open.
     */
    public void send(){

        // isRunning can be true for a cancelled timer, so this may cancel an already stopped
        // timer, which has no effect.
        if(isRunning) {

            mCountDownTimer.cancel();
        }

        // The player is stopped, released and set to null, so onStop and any later send() skip it.
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }


        // The category chain matches the one in onCreate; an unrecognized key reaches no branch
        // and nothing is opened.
        if(catgry.equals("history"))
        {
            // Both record flags must be "yes". They are set by the database callbacks in onCreate,
            // so a quiz ended before both callbacks succeed stays on this screen.
            if(first.equals("yes") && third.equals("yes"))
                sendResultHistory();


        }else if(catgry.equals("science"))
        {
            if(first.equals("yes") && third.equals("yes"))
            sendResultScience();


        }else if(catgry.equals("geography"))
        {
            if(first.equals("yes") && third.equals("yes"))
            sendResultGeography();


        }else if(catgry.equals("computer"))
        {
            if(first.equals("yes") && third.equals("yes"))
            sendResultComputer();


        }else if(catgry.equals("animals"))
        {
            if(first.equals("yes") && third.equals("yes"))
            sendResultAnimal();


        }else if(catgry.equals("sports")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultSports();


        }else if(catgry.equals("politics")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultPolitics();


        }else if(catgry.equals("fullform")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultFullForm();


        }else if(catgry.equals("enviroment")) {
            // The key "enviroment" must match the spelling used to start the quiz.
            if(first.equals("yes") && third.equals("yes"))
            sendResultEnvironment();


        }else if(catgry.equals("astronomy")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultAstronomy();


        }else if(catgry.equals("arts")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultArts();


        }else if(catgry.equals("currency")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultCurrency();


        }else if(catgry.equals("eco")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultEco();


        }else if(catgry.equals("agri")) {
            if(first.equals("yes") && third.equals("yes"))
            sendResultAgri();

        }




    }

    /**
     * This is the rewarded video from the Audience Network, loaded once in onCreate and reloaded
     * after a skip or when a tap finds none ready.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Creates a fresh rewarded video and starts loading it. The previous instance is destroyed
     * first, because a shown or failed rewarded ad is replaced rather than reloaded.
     */
    private void loadRewardedVideoAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // The placement comes from a string resource, separate from the interstitial placements
        // chosen in onCreate.
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.VideoAd));
        // The listener manages the bulb: it enables the bulb once a video is ready and turns the
        // video outcome into either the full answer or a restored hint.
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            // On a load failure the bulb stays enabled only while i is 2, that is while the free
            // half hint is still available; after a hint has been used, a failed video disables
            // it.
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                if(i==2)
                {
                    bulb.setEnabled(true);

                }
                else {
                    bulb.setEnabled(false);
                }

            }

            // A ready video re-enables the bulb, including after showRewardedVideoAd disabled it
            // while a new video loaded.
            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                bulb.setEnabled(true);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
            }

            // Completion only sets the flag; the answer is revealed when the video is closed, in
            // onRewardedVideoClosed.
            @Override
            public void onRewardedVideoCompleted() {

                ad="yes";

                // Rewarded Video View Complete - the video has been played to the end.
            }

            // Closing after completion reveals the answer. Closing early restores the quiz, gives
            // the hint back and resumes the timer from left, then loads a new video for the next
            // attempt.
            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by clicking the X button, or after the video has ended.

                if(ad.equals("yes"))
                {
                    //show Answer
                    showAnswer();




                }
                else {
                    Toast.makeText(CategoryQuiz.this, "Ad Skipped", Toast.LENGTH_SHORT).show();
                    scrollView.setAlpha((float)1);
                    questionText.setAlpha((float) 1);

                    // The hint is given back: i returns from 0 to 1, so the next bulb tap reaches
                    // the ad dialog again.
                    i++;
                    bulb_count.setText("" + i);
                    // The timer resumes from the last recorded tick, the same as declining the ad
                    // dialog.
                    initTimer(left);
                    mCountDownTimer.start();

                    // A new video is loaded because the one just shown is not shown again.
                    loadRewardedVideoAd();

                }

            }
        };


        // The load runs asynchronously; onAdLoaded or onError above reports the result.
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }



    /**
     * Called from the ad dialog's "Yes" button. A ready video is shown with the timer stopped;
     * otherwise the quiz resumes with one hint restored and a new video starts loading.
     */
    public void showRewardedVideoAd() {


        // While the video plays the timer stays cancelled; the quiz resumes in the close callback.
        if (rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {

            // When no ad is ready, the last hint is restored as 1 with the bulb disabled while a
            // new ad loads, and the timer resumes from left.
            bulb_count.setText("1");
            // i is set to 1 to match the label, so one more tap reaches the ad dialog once the
            // bulb is enabled again.
            i = 1;
            bulb.setEnabled(false);
            scrollView.setAlpha((float)1);
            questionText.setAlpha((float)1);

            Toast.makeText(CategoryQuiz.this, "Loading Ad", Toast.LENGTH_SHORT).show();
            initTimer(left);
            mCountDownTimer.start();
            // The reload re-enables the bulb through onAdLoaded when a video is ready.
            loadRewardedVideoAd();

        }
    }

    /**
     * Shows the full answer after a completed video. The quiz becomes visible again, the bulb is
     * disabled, and the current question is read again so the matching option can be turned green
     * with a shake animation.
     */
    public void showAnswer(){

        scrollView.setAlpha((float)1);
        questionText.setAlpha((float) 1);


        // Disabling the bulb ends hint use for the rest of the quiz, since only onAdLoaded and
        // onError re-enable it.
        bulb.setEnabled(false);
        // i drops from 0 to -1, so neither bulb branch matches if the bulb is ever tapped again.
        i--;


        // The question is read again rather than kept from the loader, so this method depends only
        // on questionRef still pointing at the question on screen.
        questionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // The snapshot is mapped the same way as in the loaders, giving the same
                    // answer text for the comparison.
                    final Question question = snapshot.getValue(Question.class);
                    String s = question.getAnswer();
                    // The answer is capitalized like the option labels so the equals checks below
                    // can find the matching button.
                    String f = s.substring(0, 1).toUpperCase() + s.substring(1, s.length());

                    // The first label that matches is highlighted; the timer is not restarted
                    // here, so the question waits for a tap.
                    if(op1.getText().toString().equals(f))
                    {
                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                        op1.startAnimation(Animation);
                        op1.setBackgroundResource(R.drawable.button_border_green);

                    }
                    else if(op2.getText().toString().equals(f))
                    {
                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                        op2.startAnimation(Animation);
                        op2.setBackgroundResource(R.drawable.button_border_green);

                    }
                    else if(op3.getText().toString().equals(f))
                    {
                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                        op3.startAnimation(Animation);
                        op3.setBackgroundResource(R.drawable.button_border_green);

                    }
                    else if(op4.getText().toString().equals(f))
                    {
                        Animation Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate_answer);
                        op4.startAnimation(Animation);
                        op4.setBackgroundResource(R.drawable.button_border_green);

                    }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }


    /**
     * Leaving the screen stops the countdown and pauses the player; left keeps the remaining time
     * for onRestart.
     */
    @Override
    protected void onStop() {
        if(isRunning) {
            mCountDownTimer.cancel();
        }
        // The player is only stopped here, not released, since the activity may come back.
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
        }

        super.onStop();
    }

    /**
     * On return, the countdown is rebuilt from left whenever a question was open. While run is
     * "no" (loading, answer display or exit dialog) the timer is not restarted, and the pending
     * load or dialog starts it later.
     */
    @Override
    protected void onRestart() {

        // The check compares against "no", so any other value of run, including "yes", restarts
        // the timer.
        if(!run.equals("no")){
            initTimer(left);
            mCountDownTimer.start();
        }
        // super.onRestart runs after the timer restart; both complete before the activity becomes
        // visible again.
        super.onRestart();

    }

    /**
     * Releases what the activity owns: the speech engine, both sound players and both ad objects,
     * so none of them outlives the screen.
     */
    @Override
    protected void onDestroy() {
        if(textToSpeech!=null) {
            textToSpeech.shutdown();
        }
        // Both answer players are released whether they hold clips or are empty.
        releaseSounds();
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Frees both answer players. The callers either replace them right after (the mute and sound
     * buttons) or are ending the activity (onDestroy), so a released player is not started again.
     */
    private void releaseSounds() {
        if(correctSound!=null) {
            correctSound.release();
        }
        if(wrongSound!=null) {
            wrongSound.release();
        }
    }





}
