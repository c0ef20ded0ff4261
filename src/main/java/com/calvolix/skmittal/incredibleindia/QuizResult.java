/*
 * Shows the result screen after a 20-point state quiz and ties it to the Firebase Realtime
 * Database. onCreate reads the score and category from the launching intent, draws the score, and
 * calls previous(), which compares the score with the best stored for this device and category.
 * When the score is a new best, update() adjusts the device's running total, rewrites the category
 * record and, for a full 20, files a certificate request before the checkPermissions → viewCert →
 * DownloadFilee → openPDFF chain shows the certificate image. check() and the Razorpay callbacks
 * either open QuizAnswers or start a payment, depending on the device's LockAnswers flag. The card
 * and buttons stay hidden behind a progress dialog until previous() or update() finishes.
 */
package com.calvolix.skmittal.incredibleindia;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every database path here is keyed by the device's ANDROID_ID, stored in mAuth. The activity is
 * its own click listener for the share FAB, and its own Razorpay result listener for the
 * answer-unlock payment that check() starts.
 */
public class QuizResult extends AppCompatActivity implements View.OnClickListener,PaymentResultListener {
    TextView total,correct,wrong, certfy,txtprogress;
    ProgressBar progressBar;
    Button button_new,category;


    /**
     * mProgressDialog covers score loading until the profile write or comparison ends.
     * mProgressDialog2 covers the certificate lookup, download and render, and is cancelled on
     * every exit path of that chain.
     */
    ProgressDialog mProgressDialog,mProgressDialog2;

    RelativeLayout cardView;


    /**
     * Points earned, taken from the intent extra "result" (default 0). The screen treats 20 as the
     * full score and as the certificate threshold.
     */
    long score;
    /**
     * Counts zoom-in runs of the certificate dialog's share button. It is never reset, so the
     * five-run limit applies across all certificate dialogs this activity shows.
     */
    long count=0;






    /**
     * Human-readable competition title chosen from the category. It is the text used in share
     * messages and the child key looked up under Certifications/<device> to find the certificate
     * URL.
     */
    String state;
    /**
     * Holds the device's Settings.Secure.ANDROID_ID, used as the per-user key under LockAnswers,
     * MyProfile, Quizz/Highest, UserInfo, Certification(s) and UserShared.
     */
    String mAuth;

    FloatingActionButton floatingActionButton4;

    EditText editText;

    /**
     * MyProfile/<device>/<category> node holding this category's best score in "desc". It is
     * assigned only inside the category chain in onCreate, and previous() and update() read it.
     */
    DatabaseReference my;

    SharedPreferences prefs;

    /**
     * Category key from the intent. For a few states onCreate rewrites it to the spelling used in
     * the database, and the payment notes and QuizAnswers then receive the rewritten key.
     */
    String catgry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_result);
        Toolbar for_drawer=(Toolbar)findViewById(R.id.back);
        setSupportActionBar(for_drawer);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        prefs= PreferenceManager.getDefaultSharedPreferences(this);

        mProgressDialog=new ProgressDialog(this,R.style.CustomAlertDialogg);
        mProgressDialog2=new ProgressDialog(this,R.style.CustomAlertDialogg);

        editText=findViewById(R.id.ans);



        total=(TextView)findViewById(R.id.total_id);
        correct=(TextView)findViewById(R.id.correct_id);
        wrong=(TextView)findViewById(R.id.wrong_id);
        certfy=(TextView)findViewById(R.id.cer);
        txtprogress=findViewById(R.id.myTextProgress);

        cardView=findViewById(R.id.card);


        progressBar=findViewById(R.id.progressBar);
        // A maximum of 20 makes the bar fill in proportion to points out of 20, e.g. a score of 13
        // fills 13/20 of it.
        progressBar.setMax(20);
        // The result card and the two buttons stay hidden until the stored best has been compared
        // and, if needed, written, so the user cannot leave mid-write through them.
        cardView.setVisibility(View.INVISIBLE);
        total.setText("20");

        floatingActionButton4=(FloatingActionButton)findViewById(R.id.fab_about_share_medal_4);


        button_new=(Button)findViewById(R.id.startnewactivity);

        category=findViewById(R.id.another);

        button_new.setVisibility(View.INVISIBLE);
        category.setVisibility(View.INVISIBLE);

        // ANDROID_ID is per device and app signing key, so results follow the device rather than a
        // signed-in account.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Sets the answers button label from LockAnswers/<device>: "Yes" or no node gives "Unlock
        // Answers", any other value gives "See Answers". check() reads the same node when the
        // button is pressed.
        FirebaseDatabase.getInstance().getReference().child("LockAnswers").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
               if(dataSnapshot.exists()){
                   String state=dataSnapshot.getValue(String.class);
                   if(state.equals("Yes")){
                       category.setText("Unlock Answers");
                   }else {
                       category.setText("See Answers");
                   }
               }else {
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

                    // Disabled so a second tap cannot start a second lookup or payment. It is
                    // re-enabled in check()'s free path, in onPaymentSuccess and in
                    // onPaymentError.
                    category.setEnabled(false);
                    check();
            }
        });



        button_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuiz();
            }
        });

        // Shown until previous() or update() reveals the card. If neither completes, the dialog
        // stays up.
        mProgressDialog.setMessage("Loading Score");
        mProgressDialog.show();

        // The "category" extra must equal one of the keys matched below. Only those branches
        // assign my, and previous() dereferences it at the end of onCreate.
        catgry=getIntent().getStringExtra("category");

        if(catgry.equals("andhra")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Andhra Pradesh";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("andhra");
        }else if(catgry.equals("arunachal")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Arunachal Pradesh";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("arunachal");
        }else if(catgry.equals("assam")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Assam";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("assam");
        }else if(catgry.equals("bihar")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Bihar";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("bihar");
        }else if(catgry.equals("chatisgarh")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Chattisgarh";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("chattisgarh");
            // The intent key "chatisgarh" maps to the database spelling "chattisgarh". catgry is
            // rewritten so later uses (payment notes, QuizAnswers) carry the stored spelling.
            catgry="chattisgarh";
        }else if(catgry.equals("delhi")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Delhi";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("delhi");
        }else if(catgry.equals("goa")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Goa";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("goa");
        }else if(catgry.equals("gujarat")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Gujarat";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("gujarat");
        }else if(catgry.equals("haryana")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Haryana";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("haryana");
        }else if(catgry.equals("himachal")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Himachal Pradesh";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("himachal");
        }else if(catgry.equals("jammu")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Jammu and Kashmir";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("jammu");
        }else if(catgry.equals("jharkhand")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Jharkhand";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("jharkhand");
        }else if(catgry.equals("karnataka")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Karnataka";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("karnataka");
        }else if(catgry.equals("kerala")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Kerala";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("kerala");
        }else if(catgry.equals("madhya")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Madhya Pradesh";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("madhya");
        }else if(catgry.equals("maha")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Maharashta";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("maharashtra");
            // The short key "maha" maps to "maharashtra" for the profile path, the payment notes
            // and QuizAnswers.
            catgry="maharashtra";
        }else if(catgry.equals("manipur")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Manipur";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("manipur");
        }else if(catgry.equals("meghalaya")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Meghalaya";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("meghalya");
            // The intent key "meghalaya" is stored under "meghalya", and catgry follows that
            // spelling.
            catgry="meghalya";
        }else if(catgry.equals("mizoram")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Mizoram";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("mizoram");
        }else if(catgry.equals("nagaland")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Nagaland";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("nagaland");
        }else if(catgry.equals("odisha")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Odisha";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("odisha");
        }else if(catgry.equals("punjab")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Punjab";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("punjab");
        }else if(catgry.equals("rajasthan")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Rajasthan";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("rajasthan");
        }else if(catgry.equals("sikkim")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Sikkim";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("sikkim");
        }else if(catgry.equals("tamil")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Tamil Nadu";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("tamil");
        }else if(catgry.equals("telangana")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Telangana";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("telangana");
        }else if(catgry.equals("tripura")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Tripura";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("tripura");
        }else if(catgry.equals("utarakhand")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Uttarakhand";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("uttarakhand");
            // The intent key "utarakhand" is stored under "uttarakhand", and catgry is rewritten
            // to match.
            catgry="uttarakhand";
        }else if(catgry.equals("utarpradesh")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Uttar Pradesh";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("utarpradesh");
        }else if(catgry.equals("westbengal")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of West Bengal";
            my = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("westbengal");
        }

       //Score display progress value
        int currentProgress = (int) score;
        progressBar.setProgress(currentProgress);

        //Score display percentage

        long per=score*100/20;
        // Integer percentage of 20 points: per = score*100/20, so 13 gives 1300/20 = 65 and 20
        // gives 100.
        txtprogress.setText(per+"%");

        // Points still missing from a full score, e.g. 20-13 = 7. The wrong-count view and the
        // certificate hint both show it.
        long res=20-score;

        // Only a full 20 counts as earning the certificate. The same threshold gates update()'s
        // certificate request, and the FAB's score>19 test is the same condition for whole
        // numbers.
        if(score<20){
                certfy.setText("You need "+res+" points to get certificate");
        }
        else {
                certfy.setText("Your certificate is ready check your mail once");
        }
        // Pads single digits to two characters, so 7 shows as "07" and 13 as "13".
        if(score<10){
            correct.setText("0"+score);
        }else {
            correct.setText(score+"");
        }
        if(res<10){
            wrong.setText("0"+res);
        }else {
            wrong.setText(res+"");
        }
        editText.setText("Score"+score);
        editText.setText(String.valueOf(score));
        blinkText();
        initView();
        // Runs last because it needs my and score, which the category chain above sets.
        previous();

    }

    /**
     * Reads the stored best ("desc") for this category once. If there is no record or the new
     * score is strictly higher, it hands off to update(), which reveals the UI after its writes.
     * Otherwise it reveals the card and buttons and closes the loading dialog right away. For
     * example, stored 15 and new 12 shows the card with no writes.
     */
    public void previous(){
        my.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Long pre=dataSnapshot.child("desc").getValue(Long.class);
                // Because the test is strictly greater, repeating an equal score (for example a
                // second 20) never reaches update() and so never files another certificate
                // request.
                if(pre==null || score>pre){
                    update();
                }else {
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
     * Runs only for a new best. It keeps Quizz/Highest/<device>/desc as the sum of the device's
     * best scores across categories by adding the gain in this category, then rewrites the
     * category record. For a score of 20 it also files a certificate request, in parallel with
     * those writes.
     */
    public void update(){
        // Read again from the intent rather than the field. For a matched category it equals
        // score, since both come from the "result" extra with default 0.
        long finalValue= getIntent().getExtras().getLong("result", 0);

        DatabaseReference high = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest").child(mAuth);

        high.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                final Long oldValue=dataSnapshot.child("desc").getValue(Long.class);
                // A missing total counts as 0, so the first result on a device starts the running
                // total from nothing.
                final long old=oldValue==null ? 0 : oldValue;


                my.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                        Long oldScoreValue=dataSnapshot.child("desc").getValue(Long.class);
                        long oldScore=oldScoreValue==null ? 0 : oldScoreValue;

                        // Gain over the previous best in this category. A missing record counts as
                        // 0, so a first 14 adds 14 to the total.
                        long daynamicResult=finalValue-oldScore;

                        // Example: total 50 and previous best here 12, new score 17. The gain is
                        // 17-12 = 5, so the new total is 55. Replacing only the difference keeps
                        // each category's best counted once in the total.
                        long newHighest=old + daynamicResult;






                        // The category record is rewritten only after the total write completes,
                        // so the total is computed against the old per-category best that was just
                        // read.
                        high.child("desc").setValue(newHighest).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {


                                DatabaseReference ref=my;
                                // Copies the profile image and display name cached in default
                                // SharedPreferences into the score record. A missing key is stored
                                // as an empty string.
                                String previousGroup = prefs.getString("userimage", "");
                                String previousName = prefs.getString("DisplayName", "");


                                // ServerValue.TIMESTAMP is replaced by the server's clock on
                                // write, so the record time does not depend on the device clock.
                                ref.child("time").setValue(ServerValue.TIMESTAMP);

                                ref.child("uid").setValue(mAuth);


                                ref.child("desc").setValue(finalValue);

                                ref.child("userimage").setValue(previousGroup);

                                // Only the username write's success reveals the card and buttons
                                // and closes the loading dialog. The other four writes are not
                                // awaited.
                                ref.child("username").setValue(previousName).addOnSuccessListener(new OnSuccessListener<Void>() {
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






       // Certificate request for a full score. It runs without waiting for the score writes above
       // and needs UserInfo/<device> to have a name before anything is filed.
       if(score>=20){



            DatabaseReference certify=FirebaseDatabase.getInstance().getReference().child("Certification");
            // Filled by whichever branch below runs, either from the stored profile or from the
            // dialog's fields, and then written twice.
            Map<String, Object> values = new HashMap<>();


           FirebaseDatabase.getInstance().getReference().child("UserInfo").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
               @Override
               public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                   if(dataSnapshot.child("name").exists()){
                       String name=dataSnapshot.child("name").getValue(String.class);
                       String email=dataSnapshot.child("email").getValue(String.class);

                       // A name node that exists but holds an empty string files nothing and shows
                       // nothing.
                       if(!name.isEmpty()){
                           values.put("state", state);
                           values.put("username", name);
                           values.put("id", email);
                           values.put("uid", mAuth);

                           certify.push().setValue(values);
                           certify.child(mAuth).push().setValue(values).addOnSuccessListener(new OnSuccessListener<Void>() {
                               @Override
                               public void onSuccess(Void aVoid) {
                                   mProgressDialog2.setMessage("Loading Certificate");
                                   if(!isFinishing()) {
                                       mProgressDialog2.show();
                                   }
                                   // Continues the display chain: permission check, then a
                                   // 3-second delay, then viewCert().
                                   checkPermissions();
                               }
                           });
                       }


                   }else {

                       // No stored name: asks for name and email in a dialog that cannot be
                       // dismissed by tapping outside or pressing back. Only Update with both
                       // fields filled goes on to file the request.
                       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuizResult.this, R.style.CustomAlertDialog);
                       ViewGroup viewGroup = findViewById(android.R.id.content);
                       View dialogView =
                               LayoutInflater.from(getApplicationContext())
                                       .inflate(R.layout.customfullprofile, viewGroup, false);
                       alertDialogBuilder.setView(dialogView);
                       AlertDialog alertDialogg = alertDialogBuilder.create();
                       alertDialogg.show();
                       alertDialogg.setCancelable(false);

                       Button update, cacel;
                       update = (Button) dialogView.findViewById(R.id.update);
                       cacel = (Button) dialogView.findViewById(R.id.cacel);

                       EditText name, email;
                       name = (EditText) dialogView.findViewById(R.id.name);
                       email = (EditText) dialogView.findViewById(R.id.email);

                       // Pre-fills the fields if a name has been saved since the outer read,
                       // placing the cursor at the end of each text.
                       FirebaseDatabase.getInstance().getReference().child("UserInfo").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                           @Override
                           public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                               if(dataSnapshot.child("name").exists()){
                                   String previousName=dataSnapshot.child("name").getValue(String.class);
                                   String previousId=dataSnapshot.child("email").getValue(String.class);
                                   name.setText(previousName);
                                   int pos = name.length();
                                   Editable etext = name.getText();
                                   Selection.setSelection(etext, pos);

                                   email.setText(previousId);
                                   int pos1 = email.length();
                                   Editable etext1 = email.getText();
                                   Selection.setSelection(etext1, pos1);
                               }
                           }

                           @Override
                           public void onCancelled(@NonNull DatabaseError databaseError) {

                           }
                       });





                       update.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Both fields must be non-empty after toString(). Otherwise the
                               // dialog stays open and only a toast is shown.
                               if (!TextUtils.isEmpty(email.getText().toString()) && !TextUtils.isEmpty(name.getText().toString())) {
                                   alertDialogg.dismiss();
                                   DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(mAuth);
                                   ref.child("email").setValue(email.getText().toString());
                                   // The email write is not awaited. The certificate request is
                                   // filed after the name write succeeds, using the same
                                   // two-location push as the stored-profile branch.
                                   ref.child("name").setValue(name.getText().toString()).addOnSuccessListener(new OnSuccessListener<Void>() {
                                       @Override
                                       public void onSuccess(Void aVoid) {
                                           values.put("state", state);
                                           values.put("username", name.getText().toString());
                                           values.put("id", email.getText().toString());
                                           values.put("uid", mAuth);

                                           certify.push().setValue(values);
                                           certify.child(mAuth).push().setValue(values).addOnSuccessListener(new OnSuccessListener<Void>() {
                                               @Override
                                               public void onSuccess(Void aVoid) {
                                                   mProgressDialog2.setMessage("Loading Certificate");
                                                   if(!isFinishing()) {
                                                       mProgressDialog2.show();
                                                   }
                                                   checkPermissions();
                                               }
                                           });
                                       }
                                   });

                               } else {
                                   Toast.makeText(QuizResult.this, "Please add name and email id", Toast.LENGTH_SHORT).show();
                               }
                           }
                       });

                       // Cancel only closes the dialog. No profile or certificate request is
                       // written, and the loading dialog is left as it is.
                       cacel.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               alertDialogg.dismiss();
                           }
                       });
                   }
               }

               @Override
               public void onCancelled(@NonNull DatabaseError databaseError) {

               }
           });
        }

    }

    /**
     * Looks up the certificate URL stored under Certifications/<device>/<competition title>. If
     * the URL is present, it downloads and shows it through DownloadFilee. If not, it closes the
     * certificate progress dialog so the screen is not blocked.
     */
    public void viewCert(){
        FirebaseDatabase.getInstance().getReference().child("Certifications").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String viewCert=dataSnapshot.child(state).getValue(String.class);
                if(viewCert!=null){
                    DownloadFilee downloadFile=new DownloadFilee();
                    // The file name must be "maven.pdf", because openPDFF reads that fixed path
                    // back from external storage.
                    downloadFile.execute(viewCert,"maven.pdf");
                }else{
                    mProgressDialog2.cancel();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Binds the share FAB to this activity's onClick, which either shares the certificate or
     * shares a text invite.
     */
    public void initView() {
        floatingActionButton4 =  findViewById(R.id.fab_about_share_medal_4);
        floatingActionButton4.setOnClickListener(this);

    }

    /**
     * Ends the screen without returning to the quiz. The toolbar's home button also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();

    }



    /**
     * Restarts the quiz activity for the same category and closes this screen. It re-reads the raw
     * intent key, since onCreate may have rewritten catgry, and passes the database spelling in
     * extra "s".
     */
    public void openQuiz(){

        catgry=getIntent().getStringExtra("category");

        if(catgry.equals("andhra")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","andhra");
            startActivity(intent);
            finish();
        }else if(catgry.equals("arunachal")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","arunachal");
            startActivity(intent);
            finish();
        }else if(catgry.equals("assam")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","assam");
            startActivity(intent);
            finish();
        }else if(catgry.equals("bihar")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","bihar");
            startActivity(intent);
            finish();
        }else if(catgry.equals("chatisgarh")){
            Intent intent= new Intent(this, quiz.class);
            // "chatisgarh" is sent to the quiz as "chattisgarh", matching the rewrite in onCreate.
            // The maha, meghalaya and utarakhand branches below translate the same way.
            intent.putExtra("s","chattisgarh");
            startActivity(intent);
            finish();
        }else if(catgry.equals("delhi")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","delhi");
            startActivity(intent);
            finish();
        }else if(catgry.equals("goa")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","goa");
            startActivity(intent);
            finish();
        }else if(catgry.equals("gujarat")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","gujarat");
            startActivity(intent);
            finish();
        }else if(catgry.equals("haryana")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","haryana");
            startActivity(intent);
            finish();
        }else if(catgry.equals("himachal")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","himachal");
            startActivity(intent);
            finish();
        }else if(catgry.equals("jammu")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","jammu");
            startActivity(intent);
            finish();
        }else if(catgry.equals("jharkhand")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","jharkhand");
            startActivity(intent);
            finish();
        }else if(catgry.equals("karnataka")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","karnataka");
            startActivity(intent);
            finish();
        }else if(catgry.equals("kerala")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","kerala");
            startActivity(intent);
            finish();
        }else if(catgry.equals("madhya")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","madhya");
            startActivity(intent);
            finish();
        }else if(catgry.equals("maha")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","maharashtra");
            startActivity(intent);
            finish();
        }else if(catgry.equals("manipur")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","manipur");
            startActivity(intent);
            finish();
        }else if(catgry.equals("meghalaya")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","meghalya");
            startActivity(intent);
            finish();
        }else if(catgry.equals("mizoram")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","mizoram");
            startActivity(intent);
            finish();
        }else if(catgry.equals("nagaland")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","nagaland");
            startActivity(intent);
            finish();
        }else if(catgry.equals("odisha")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","odisha");
            startActivity(intent);
            finish();
        }else if(catgry.equals("punjab")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","punjab");
            startActivity(intent);
            finish();
        }else if(catgry.equals("rajasthan")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","rajasthan");
            startActivity(intent);
            finish();
        }else if(catgry.equals("sikkim")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","sikkim");
            startActivity(intent);
            finish();
        }else if(catgry.equals("tamil")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","tamil");
            startActivity(intent);
            finish();
        }else if(catgry.equals("telangana")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","telangana");
            startActivity(intent);
            finish();
        }else if(catgry.equals("tripura")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","tripura");
            startActivity(intent);
            finish();
        }else if(catgry.equals("utarakhand")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","uttarakhand");
            startActivity(intent);
            finish();
        }else if(catgry.equals("utarpradesh")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","utarpradesh");
            startActivity(intent);
            finish();
        }else if(catgry.equals("westbengal")){
            Intent intent= new Intent(this, quiz.class);
            intent.putExtra("s","westbengal");
            startActivity(intent);
            finish();
        }


    }

    private void blinkText() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
    }

    /**
     * The FAB shares the certificate when the score is a full 20. Otherwise it sends a plain-text
     * invite naming the competition. The empty Intent is only used by the invite branch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.fab_about_share_medal_4) {

            if( score> 19 ) {
                FirebaseDatabase.getInstance().getReference().child("Certifications").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String viewCert=dataSnapshot.child(state).getValue(String.class);
                        // If no certificate URL is stored yet, the tap does nothing visible.
                        if(viewCert!=null){
                            // DownloadFile, unlike DownloadFilee, goes straight to a share chooser
                            // through openPDF without showing the certificate dialog.
                            DownloadFile downloadFile=new DownloadFile();
                            downloadFile.execute(viewCert,"maven.pdf");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }else {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "I am playing a competition of "+state+ Constant.SHARE_CONTENT);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
            }
        }
    }
    /**
     * Background task for the earn-a-certificate path. Arguments are URL then file name. It saves
     * to <external storage>/testthreepdf/<name>, then renders through openPDFF, which shows the
     * certificate dialog. Any IOException while rendering closes the certificate progress dialog
     * on the UI thread.
     */
    public class DownloadFilee extends AsyncTask<String,Void,Void>{

        @Override
        protected Void doInBackground(String... strings) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            String fileUrl=strings[0];
            String fileName=strings[1];
            String extStorageDirectory= Environment.getExternalStorageDirectory().toString();
            File folder= new File(extStorageDirectory,"testthreepdf");
            // mkdir's result is ignored. If the folder already exists it returns false and the
            // download still targets it.
            folder.mkdir();

            File pdfFile=new File(folder,fileName);
            try {
                // Creates an empty file before the download. A failure is only logged, and the
                // code still goes on to the download call.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Passes the URL and target file to FileDownloader.downloadFile, then reads back the
            // fixed path testthreepdf/maven.pdf.
            FileDownloader.downloadFile(fileUrl,pdfFile);
            try {
                openPDFF();
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling here means a corrupt or missing PDF leaves the user on the
                        // result screen instead of an endless spinner.
                        mProgressDialog2.cancel();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Background task for the FAB path. It saves the PDF to the same folder and file as
     * DownloadFilee and then calls openPDF, which opens a share chooser. Errors are only logged,
     * and no dialog needs to be closed here.
     */
    public class DownloadFile extends AsyncTask<String,Void,Void>{

        @Override
        protected Void doInBackground(String... strings) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            String fileUrl=strings[0];
            String fileName=strings[1];
            String extStorageDirectory= Environment.getExternalStorageDirectory().toString();
            File folder= new File(extStorageDirectory,"testthreepdf");
            folder.mkdir();

            File pdfFile=new File(folder,fileName);
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl,pdfFile);
            try {
                openPDF();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Renders page 0 of the downloaded certificate to a PNG in the app cache, exposes it through
     * the FileProvider, and opens a share chooser with a promotional message. It then marks
     * UserShared/<device> as "Shared". It runs on DownloadFile's background thread.
     */
    private void openPDF() throws IOException {

        // Installs an empty VM policy, so StrictMode VM checks set elsewhere no longer apply from
        // this point on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        PdfRenderer pdfRenderer;
        ParcelFileDescriptor parcelFileDescriptor =null;
        PdfRenderer.Page currentPage = null;

        // Fixed path: the caller must have saved the file as testthreepdf/maven.pdf on external
        // storage.
        parcelFileDescriptor = ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory()+"/testthreepdf/maven.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
        pdfRenderer = new PdfRenderer(parcelFileDescriptor);

        // Only the first page is rendered. The bitmap is sized in PDF points, e.g. an A4 page of
        // 595x842 gives a 595x842 bitmap.
        currentPage = pdfRenderer.openPage(0);
        Bitmap bitmap= Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(overlay);
        // PdfRenderer leaves areas the page does not paint transparent. Drawing onto a
        // white-filled copy makes the PNG show white there in any viewer.
        canvas.drawColor(Color.WHITE);
        //Draw the image bitmap into the cavas
        canvas.drawBitmap(bitmap, 0f, 0f, null);


        try {

            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            // Always overwrites cache/images/image.png, so each render replaces the previous
            // certificate image.
            FileOutputStream stream2 = new FileOutputStream(cachePath + "/image.png");
            overlay.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            stream2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getApplicationContext().getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        // The authority string must match the FileProvider declared for this app, and the cache
        // "images" directory must be covered by its paths, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.calvolix.skmittal.incredibleindia.fileprovider", newFile);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        if (contentUri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without the app having
            // storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.putExtra(Intent.EXTRA_TEXT, "I won this certificate from Incredible India app. Download now to get yours " + Constant.APP_URL);
            startActivity(Intent.createChooser(intent, "Choose an app"));
            DatabaseReference reference= FirebaseDatabase.getInstance().getReference().child("UserShared");
            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The single-value read only sequences the write. The node's current contents
                    // are ignored and the device entry is set to "Shared".
                    reference.child(mAuth).setValue("Shared");
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }


        // The renderer and descriptor are closed only on the normal path. The image has already
        // been written to the cache, so the share target does not need them.
        currentPage.close();
        pdfRenderer.close();
        parcelFileDescriptor.close();
    }

    /**
     * Same render-to-cache steps as openPDF, but it closes the descriptor or renderer if opening
     * them fails and then rethrows to DownloadFilee. On success it shows the certificate in a
     * full-screen dialog on the UI thread, with a share button and a close button.
     */
    private void openPDFF() throws IOException {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        PdfRenderer pdfRenderer;
        ParcelFileDescriptor parcelFileDescriptor =null;
        PdfRenderer.Page currentPage = null;

        parcelFileDescriptor = ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory()+"/testthreepdf/maven.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
        // PdfRenderer throws IOException for an unreadable PDF. Closing the descriptor before
        // rethrowing keeps the file handle from staying open.
        try {
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        } catch (IOException | RuntimeException e) {
            parcelFileDescriptor.close();
            throw e;
        }

        // openPage throws for a document with no pages. Renderer and descriptor are closed first,
        // then the exception propagates.
        try {
            currentPage = pdfRenderer.openPage(0);
        } catch (RuntimeException e) {
            pdfRenderer.close();
            parcelFileDescriptor.close();
            throw e;
        }
        Bitmap bitmap= Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(overlay);
        canvas.drawColor(Color.WHITE);
        //Draw the image bitmap into the cavas
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        try {

            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream2 = new FileOutputStream(cachePath + "/image.png");
            overlay.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            stream2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(getApplicationContext().getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.calvolix.skmittal.incredibleindia.fileprovider", newFile);

        // UI work is posted because this method runs on the AsyncTask's background thread. The
        // dialog only needs contentUri, so the page and renderer below can close right after
        // posting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The certificate spinner ends here on success, just before the full-screen dialog
                // appears.
                mProgressDialog2.cancel();

                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(QuizResult.this,R.style.DialogFullscreen);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView =
                        LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.user_cert, viewGroup, false);

                alertDialogBuilder.setView(dialogView);
                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                ImageView imageView=dialogView.findViewById(R.id.load);
                ImageButton close=dialogView.findViewById(R.id.exit);
                FloatingActionButton floatingActionButton1=dialogView.findViewById(R.id.fab_about_share_medal_4);

                Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_zooin);

                Handler handler = new Handler();
                // Runs the zoom-in on the share button immediately and then every 5 seconds while
                // count++ < 5, i.e. for count 0 to 4, five runs in all. Because count is a field,
                // later dialogs get only the runs left over.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(count++<5){
                            floatingActionButton1.startAnimation(animZoomIn);
                            handler.postDelayed(this, 5000);
                        }
                    }
                });
                // Loads the PNG through the FileProvider URI rather than the PDF, which the
                // ImageView cannot display.
                imageView.setImageURI(contentUri);

                // Shares the same cached PNG and message as openPDF, and records
                // UserShared/<device> = "Shared" in the same way.
                floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        intent.putExtra(Intent.EXTRA_TEXT, "I won this certificate from Incredible India app. Download now to get yours " + Constant.APP_URL);
                        startActivity(Intent.createChooser(intent, "Choose an app"));

                        DatabaseReference reference= FirebaseDatabase.getInstance().getReference().child("UserShared");
                        reference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                reference.child(mAuth).setValue("Shared");
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                });
                // Close dismisses the dialog and reads the display metrics. The certificate files
                // are left on disk.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    }
                });

            }
        });

        // Closed after the UI runnable is posted, which is safe because the posted code uses only
        // the cached PNG URI.
        currentPage.close();
        pdfRenderer.close();
        parcelFileDescriptor.close();
    }

    /**
     * Decides what the answers button does from LockAnswers/<device>. "Yes" or no node starts a
     * Razorpay payment whose price is read from Amount/amount2. "No" opens QuizAnswers for catgry
     * and closes this screen. Any other stored value does nothing, and the button stays disabled.
     */
    public void check(){


        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);




        FirebaseDatabase.getInstance().getReference().child("LockAnswers").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // This local state shadows the competition-title field for the rest of this
                    // listener.
                    String state = dataSnapshot.getValue().toString();
                    if(state.equals("Yes")){
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount2").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                int amount = dataSnapshot.getValue(Integer.class);
                                String total_amount = String.valueOf(amount);
                                float amountt = Float.parseFloat(total_amount);

                                // The price is stored in whole rupees and Razorpay takes subunits
                                // (paise), so 10 becomes 10.0f*100 = 1000 and 49 becomes 4900.
                                int value = Math.round(amountt*100);

                                final Activity activity = QuizResult.this;

                                // Opening checkout hands control to Razorpay. The result comes
                                // back through onPaymentSuccess or onPaymentError below.
                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);

                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Unlock Answers");

                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount",value );//pass amount in currency subunits
                                    JSONObject notes=new JSONObject();
                                    // Notes carry the device ID and the database-spelling category
                                    // key with the payment, so a payment record can be tied to the
                                    // device and state.
                                    notes.put("token", mAuth);
                                    notes.put("category", catgry);
                                    options.put("notes",notes);
                                    options.put("prefill.email",  "you@example.com");
                                    co.open(activity, options);

                                } catch(JSONException e) {

                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }else if(state.equals("No")){
                        // Every branch below opens QuizAnswers. They differ only in whether the
                        // "answers" preference is set to "No": "Yes" and a missing value both
                        // rewrite it, while "No" leaves it unchanged.
                        String vis = sharedpreferences.getString("answers", "");

                        if(vis.equals("Yes")){
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("answers","No");
                            editor.apply();

                            category.setEnabled(true);
                            Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                            intent.putExtra("category",catgry);
                            startActivity(intent);
                            finish();
                        }else if(vis.equals("No")){
                            category.setEnabled(true);
                            Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                            intent.putExtra("category",catgry);
                            startActivity(intent);
                            finish();
                        }else {

                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("answers","No");
                            editor.apply();

                            category.setEnabled(true);
                            Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                            intent.putExtra("category",catgry);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else {
                    // No LockAnswers node is treated the same as "Yes": the same priced checkout
                    // is opened.
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount2").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            int amount = dataSnapshot.getValue(Integer.class);
                            String total_amount = String.valueOf(amount);
                            float amountt = Float.parseFloat(total_amount);

                            int value = Math.round(amountt*100);

                            final Activity activity = QuizResult.this;

                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);

                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Unlock Answers");

                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount",value );//pass amount in currency subunits
                                JSONObject notes=new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", catgry);
                                options.put("notes",notes);
                                options.put("prefill.email",  "you@example.com");
                                co.open(activity, options);

                            } catch(JSONException e) {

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
     * Razorpay calls this after a completed payment. It sets LockAnswers/<device> to "No" and,
     * once that write succeeds, stores "answers"="No", re-enables the button and opens QuizAnswers
     * for catgry. The next visit then shows "See Answers" and check() skips payment.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference reference= FirebaseDatabase.getInstance().getReference().child("LockAnswers");
        DatabaseReference high = reference.child(mAuth);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The outer read of all of LockAnswers only delays the write. Its snapshot is not
                // used.
                high.setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("answers","No");
                        editor.apply();

                        category.setEnabled(true);

                        Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                        intent.putExtra("category",catgry);
                        startActivity(intent);
                        finish();
                    }
                });


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Shown as soon as the callback runs, before the database write has completed.
        Toast.makeText(getApplicationContext(), "Answers Unlocked", Toast.LENGTH_SHORT).show();


    }

    /**
     * A failed or dismissed payment re-enables the answers button so the user can try again.
     * LockAnswers is left untouched.
     */
    @Override
    public void onPaymentError(int i, String s) {
        category.setEnabled(true);
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
    }


    /**
     * Adds the post_share menu, whose action_post item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares Constant.SHARE_CONTENT as plain text, without the competition name that the FAB
        // invite includes.
        if (item.getItemId() == R.id.action_post) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The certificate is written to external storage, so the write permission is required first.
     * If it is granted, viewCert() runs after 3 seconds. If not, a non-cancelable dialog offers to
     * request it with code 1, which onRequestPermissionsResult handles. Declining closes the
     * certificate spinner and points the user to their email.
     */
    private boolean checkPermissions() {
        boolean permissionWriteExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;


        if (permissionWriteExternalStorage) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewCert();
                }
            }, 3000);
            return true;
        } else {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(QuizResult.this);
            builder.setTitle("Message").setCancelable(false)
                    .setPositiveButton("Grant Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Request code 1 must match the case in onRequestPermissionsResult, or
                            // the grant never leads to viewCert().
                            ActivityCompat.requestPermissions(QuizResult.this, new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }
                    }).setMessage("View Certificate").setMessage("We need storage permission to show your certificate")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            mProgressDialog2.cancel();
                            Toast.makeText(getApplicationContext(), "No problem to view certificate check your email", Toast.LENGTH_LONG).show();
                        }
                    });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();    //shows the dialog
            return false;
        }

    }

    /**
     * Handles only request code 1 from checkPermissions. On a grant it continues with the same
     * 3-second delayed viewCert(). An empty result array, which means the request was interrupted,
     * is handled like a denial, closing the spinner with the email hint.
     */
    @Override
    public void onRequestPermissionsResult(int key, String[] properties,
                                           int[] granted_permissions) {
        switch (key) {
            case 1:
                if (granted_permissions.length > 0
                        && granted_permissions[0] == PackageManager.PERMISSION_GRANTED) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            viewCert();
                        }
                    }, 3000);
                } else {
                    mProgressDialog2.cancel();
                    Toast.makeText(getApplicationContext(), "No problem to view certificate check your email", Toast.LENGTH_LONG).show();

                }
                break;

            default:
                break;
        }

    }

}
