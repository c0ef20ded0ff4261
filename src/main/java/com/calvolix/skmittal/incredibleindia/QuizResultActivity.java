/*
 * Shows the result of a finished quiz level and keeps per-device scores in the Firebase Realtime
 * Database. onCreate reads the "category" and "result" extras to choose the level's node, question
 * count and pass mark, and fills the progress bar, percentage and counters. It then calls
 * previous(), which compares the result with the stored score for the level; if that stored score
 * is missing or lower, update() adds the gain to the device's running highest total and points and
 * then rewrites the level entry. The result card and buttons stay hidden behind a progress dialog
 * until one of these paths finishes. The answers button goes through check(), which either opens
 * the answers screen or starts a Razorpay payment whose callbacks set the remote lock flag and
 * re-enable the button.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the share button and as the payment result listener that
 * Razorpay Checkout reports back to.
 */
public class QuizResultActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {

    /**
     * Shown from onCreate and dismissed only when previous() or update() reveals the result card.
     */
    ProgressDialog mProgressDialog;
    ProgressDialog mProgressDialog2;
    /**
     * Correct answers from the "result" extra, defaulting to 0; compared with div to decide pass
     * or fail.
     */
    long score;
    TextView total, correct, wrong, certfy;
    EditText editText;
    Button category, button_new;
    ProgressBar progressBar;
    TextView txtprogress;
    FloatingActionButton floatingActionButton4;
    RelativeLayout cardView;
    /**
     * Question count for the level (30, 40 or 50), used as both the denominator and the pass mark,
     * so only a full score passes.
     */
    long div;
    String level;
    String catgry;
    /**
     * Per-device node under Easy, Medium or Hard, whose "desc" child holds the best score for that
     * level.
     */
    DatabaseReference scoreReference;
    SharedPreferences sharedPreferences;
    /**
     * The device's ANDROID_ID; every database path here is keyed by it rather than by a signed-in
     * account.
     */
    String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_result);

        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        mProgressDialog = new ProgressDialog(this, R.style.CustomAlertDialogg);
        mProgressDialog2 = new ProgressDialog(this, R.style.CustomAlertDialogg);


        editText = (EditText) findViewById(R.id.ans);
        total = (TextView) findViewById(R.id.total_id);
        correct = (TextView) findViewById(R.id.correct_id);
        wrong = (TextView) findViewById(R.id.wrong_id);
        certfy = (TextView) findViewById(R.id.cer);
        txtprogress = (TextView) findViewById(R.id.myTextProgress);
        cardView = findViewById(R.id.card);
        progressBar = findViewById(R.id.progressBar);
        // Kept invisible until the stored-score check finishes, so the card appears together with
        // the buttons.
        cardView.setVisibility(View.INVISIBLE);


        floatingActionButton4 = (FloatingActionButton) findViewById(R.id.fab_about_share_medal_4);
        button_new = (Button) findViewById(R.id.startnewactivity);
        category = (Button) findViewById(R.id.another);
        button_new.setVisibility(View.INVISIBLE);
        category.setVisibility(View.INVISIBLE);

        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A value of "Yes" or a missing entry means the answers are still locked and need payment;
        // any other value labels the button "See Answers".
        FirebaseDatabase.getInstance().getReference().child("LockAnswers").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue(String.class);
                    if (value.equals("Yes")) {
                        category.setText("Unlock Answers");

                    } else {
                        category.setText("See Answers");

                    }
                } else {
                    category.setText("Unlock Answers");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start several lookups or checkouts; check(),
                // onPaymentSuccess and onPaymentError turn it back on.
                category.setEnabled(false);
                check();
            }
        });


        button_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });


        // Expected to be "easy", "medium" or "hard"; each choice sets the database node, bar
        // maximum, displayed total, pass mark and level name below.
        catgry = getIntent().getStringExtra("category");

        if (catgry.equals("easy")) {
            score = getIntent().getExtras().getLong("result", 0);
            scoreReference = FirebaseDatabase.getInstance().getReference().child("Easy").child(mAuth);
            progressBar.setMax(30);
            total.setText("30");
            div = 30;
            level = "Level1";
        } else if (catgry.equals("medium")) {
            score = getIntent().getExtras().getLong("result", 0);
            scoreReference = FirebaseDatabase.getInstance().getReference().child("Medium").child(mAuth);
            progressBar.setMax(40);
            total.setText("40");
            div = 40;
            level = "Level2";
        } else if (catgry.equals("hard")) {
            score = getIntent().getExtras().getLong("result", 0);
            scoreReference = FirebaseDatabase.getInstance().getReference().child("Hard").child(mAuth);
            progressBar.setMax(50);
            total.setText("50");
            div = 50;
            level = "Level3";
        }

        // Easy passes at 30 and medium at 40. Hard has no next level, so its button keeps the text
        // from the layout.
        if(catgry.equals("easy")){
            if (score >= 30) {
                button_new.setText("Play Level2");
            } else {
                button_new.setText("Try Again");
            }
        } else if (catgry.equals("medium")) {
            if (score >= 40) {
                button_new.setText("Play Level3");
            } else {
                button_new.setText("Try Again");
            }
        }

        mProgressDialog.setMessage("Loading Score");
        mProgressDialog.show();
        // The bar's maximum is div, so a full score fills the bar completely.
        int finalvalue = (int) score;
        progressBar.setProgress(finalvalue);
        // Multiplying before dividing keeps the percentage from truncating to zero; for example,
        // 25 of 30 gives 2500 / 30 = 83%.
        long per = ((score * 100) / div);
        txtprogress.setText(per + "%");
        // Questions not scored, shown both as the shortfall to pass and as the wrong count; for
        // example, 25 of 30 gives 5.
        long marks = div - score;

        if (score < div) {
            certfy.setText("You need " + marks + " points to pass " + level);

        } else {
            certfy.setText(level + " " + "passed");
        }
        // Pads single digits so 7 shows as "07"; the same padding is applied to the wrong count
        // below.
        if (score < 10) {
            correct.setText("0" + score);
        } else {
            correct.setText("" + score);
        }
        if (marks < 10) {
            wrong.setText("0" + marks);

        } else {
            wrong.setText("" + marks);
        }

        editText.setText("Score" + score);
        editText.setText(String.valueOf(score));
        blinkText();
        initView();

        // Must run after the category branch, because it reads scoreReference, which only that
        // branch assigns.
        previous();
    }

    /**
     * On a pass, starts quiz2 with the next category; otherwise it replays the same category, and
     * hard always replays hard. Finishing means the back button cannot return to this result.
     */
    private void replay() {
        catgry = getIntent().getStringExtra("category");
        if(catgry.equals("easy")){
            if (score >= 30) {
                button_new.setText("Play Level2");
                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                intent.putExtra("category", "medium");
                startActivity(intent);
                finish();
            } else {
                button_new.setText("Try Again");
                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                intent.putExtra("category", "easy");
                startActivity(intent);
                finish();
            }
        }else if (catgry.equals("medium")) {
            if (score >= 40) {
                button_new.setText("Play Level3");
                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                intent.putExtra("category", "hard");
                startActivity(intent);
                finish();
            } else {
                button_new.setText("Play Again");
                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                intent.putExtra("category", "medium");
                startActivity(intent);
                finish();
            }
        }else if (catgry.equals("hard")){
            Intent intent = new Intent(getApplicationContext(), quiz2.class);
            intent.putExtra("category", "hard");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the stored best score for this level. A missing entry or a strictly higher new score
     * goes to update(), which reveals the UI itself; an equal or lower score leaves the database
     * untouched and reveals the UI at once. For example, a stored 20 and a new 20 means nothing is
     * written.
     */
    public void previous() {
        scoreReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Long previous_score = dataSnapshot.child("desc").getValue(Long.class);
                if (previous_score == null || score > previous_score) {
                    update();
                } else {
                    cardView.setVisibility(View.VISIBLE);
                    button_new.setVisibility(View.VISIBLE);
                    category.setVisibility(View.VISIBLE);
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Chained reads and writes: read the highest total, read the old level score, write the new
     * total, then write points and the level entry. The gain must be computed from the old level
     * score before the "desc" write further down replaces it. For example, a stored 20, a new 25
     * and a highest total of 100 give a gain of 5 and a new total of 105.
     */
    public void update() {

        final long value = getIntent().getExtras().getLong("result", 0);
        // Points carried in by the caller through the "points" extra; the gain is added to this
        // value, not to the value stored remotely.
        final long value2 = getIntent().getExtras().getLong("points", 0);
        final DatabaseReference high = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest").child(mAuth);
        high.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                final Long highValue = dataSnapshot.child("desc").getValue(Long.class);
                // A device with no highest total yet starts from 0.
                final long high_score = highValue == null ? 0 : highValue;

                // Reads the level node again instead of reusing the snapshot from previous(),
                // because the gain needs the score as it is right before the overwrite.
                scoreReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Add the improvement over the previous level score to the overall total and points
                        final Long prevValue = dataSnapshot.child("desc").getValue(Long.class);
                        // With no earlier entry, prev is 0, so the whole first score counts as the
                        // gain.
                        final long prev = prevValue == null ? 0 : prevValue;
                        final long change = value - prev;
                        final long new_high = high_score + change;
                        high.child("desc").setValue(new_high).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                final DatabaseReference points = FirebaseDatabase.getInstance().getReference().child("Points").child(mAuth);

                                points.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // The snapshot is not consulted; for example, a points
                                        // extra of 50 and a gain of 5 write 55.
                                        long pointchange = value2 + change;
                                        points.setValue(pointchange);
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });



                                // The same reference as scoreReference, so these fields replace
                                // the level's leaderboard entry with the new best score, name and
                                // picture.
                                DatabaseReference rewardReference = scoreReference;
                                String uri = sharedPreferences.getString("userimage", "");
                                String userName = sharedPreferences.getString("DisplayName", "");
                                // Firebase fills in the server time when this write is applied.
                                rewardReference.child("time").setValue(ServerValue.TIMESTAMP);
                                rewardReference.child("uid").setValue(mAuth);
                                rewardReference.child("desc").setValue(value);
                                rewardReference.child("userimage").setValue(uri);
                                // Only the success of the username write reveals the UI; the other
                                // field writes are not waited on.
                                rewardReference.child("username").setValue(userName).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        button_new.setVisibility(View.VISIBLE);
                                        category.setVisibility(View.VISIBLE);
                                        mProgressDialog.hide();
                                        mProgressDialog.cancel();
                                        cardView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Registers this activity as the share button's listener, so taps arrive in onClick below.
     */
    public void initView() {
        ((FloatingActionButton) findViewById(R.id.fab_about_share_medal_4)).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fades from transparent to opaque over 50 ms after a 20 ms delay, reversing direction on each
     * repeat.
     */
    private void blinkText() {
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
    }


    /**
     * Shares a fixed message plus Constant.SHARE_CERT as plain text through the system chooser.
     */
    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent();
        if (v.getId() == R.id.fab_about_share_medal_4) {
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I am playing level wise" + Constant.SHARE_CERT);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
        }
    }


    /**
     * Decides between showing answers and taking payment from the device's LockAnswers value.
     * "Yes" or no entry starts a Checkout priced from Amount/amount2; "No" opens QuizAnswers
     * directly.
     */
    public void check() {
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);

        FirebaseDatabase.getInstance()
                .getReference()
                .child("LockAnswers")
                .child(mAuth)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            Object value = dataSnapshot.getValue();
                            // toString lets the flag be compared as text whatever type is stored.
                            String activation = value.toString();
                            if (activation.equals("Yes")) {
                                FirebaseDatabase.getInstance()
                                        .getReference()
                                        .child("Amount").child("amount2")
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                // amount2 is read as a whole number and turned into
                                                // a float before scaling.
                                                float amt = Float.parseFloat(String.valueOf(dataSnapshot.getValue(Integer.class).intValue()));
                                                // Checkout takes the amount in the smallest currency
                                                // unit, so 49 rupees becomes 4900.
                                                int finalamt = Math.round(amt * 100);

                                                // The outcome of this checkout comes back to
                                                // onPaymentSuccess or onPaymentError on this
                                                // activity.
                                                final Checkout checkout = new Checkout();
                                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                                checkout.setImage(R.drawable.re);
                                                final Activity activity = QuizResultActivity.this;

                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("name", "India Quiz");
                                                    object.put("description", "Unlock Answers");
                                                    object.put("theme.color", "");
                                                    object.put("currency", "INR");
                                                    object.put("amount", finalamt);
                                                    JSONObject retryObj = new JSONObject();
                                                    // The notes carry the device id and category so the
                                                    // payment record can be tied to this device and
                                                    // level.
                                                    retryObj.put("token", mAuth);
                                                    retryObj.put("category", catgry);
                                                    object.put("notes", retryObj);
                                                    object.put("prefill.email", "you@example.com");

                                                    checkout.open(activity, object);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                            }
                                        });
                            } else if (activation.equals("No")) {
                                // Every branch opens QuizAnswers for the current category and
                                // finishes; a local flag of "Yes" or an unset flag is first reset
                                // to "No".
                                String ans = sh.getString("answers", "");
                                if (ans.equals("Yes")) {
                                    SharedPreferences.Editor editor = sh.edit();
                                    editor.putString("answers", "No");
                                    editor.apply();
                                    category.setEnabled(true);
                                    Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                                    intent.putExtra("category", catgry);
                                    startActivity(intent);
                                    finish();
                                } else if (ans.equals("No")) {
                                    category.setEnabled(true);
                                    Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                                    intent.putExtra("category", catgry);
                                    startActivity(intent);
                                    finish();
                                } else{
                                    SharedPreferences.Editor editor = sh.edit();
                                    editor.putString("answers", "No");
                                    editor.apply();
                                    category.setEnabled(true);
                                    Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                                    intent.putExtra("category", catgry);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            // No LockAnswers entry means the device has never unlocked, so it
                            // takes the same payment path as "Yes".
                            FirebaseDatabase.getInstance()
                                    .getReference()
                                    .child("Amount").child("amount2")
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                            float amt = Float.parseFloat(String.valueOf(dataSnapshot.getValue(Integer.class).intValue()));
                                            int finalamt = Math.round(amt * 100);

                                            final Checkout checkout = new Checkout();
                                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                            checkout.setImage(R.drawable.re);
                                            final Activity activity = QuizResultActivity.this;

                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("name", "India Quiz");
                                                object.put("description", "Unlock Answers");
                                                object.put("theme.color", "");
                                                object.put("currency", "INR");
                                                object.put("amount", finalamt);
                                                JSONObject retryObj = new JSONObject();
                                                retryObj.put("token", mAuth);
                                                retryObj.put("category", catgry);
                                                object.put("notes", retryObj);
                                                object.put("prefill.email", "you@example.com");

                                                checkout.open(activity, object);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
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

    /**
     * Marks the device as unlocked by setting its LockAnswers value to "No", which check() and
     * onCreate treat as unlocked. Once that write succeeds, it sets the local flag, opens
     * QuizAnswers and finishes.
     */
    @Override
    public void onPaymentSuccess(String s) {
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("LockAnswers");
        DatabaseReference updateData = databaseReference.child(mAuth);


        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                updateData.setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sh.edit();
                        editor.putString("answers", "No");
                        editor.apply();
                        category.setEnabled(true);
                        Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                        intent.putExtra("category", catgry);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Shown at once, before the remote write above has completed.
        Toast.makeText(getApplicationContext(), "Answers Unlocked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Re-enables the button so the user can try paying again.
        category.setEnabled(true);
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The post action shares Constant.SHARE_CONTENT; the toolbar's home arrow goes to
     * onBackPressed, which finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
