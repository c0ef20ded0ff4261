/*
 * Shows the outcome of a 60-point quiz round for one category and drives everything that can
 * follow from it. onCreate reads the category code and score from the launching intent, fills the
 * score widgets and then calls previous(). previous() compares the score with the stored best for
 * that category and calls update() only when the score is higher; update() rewrites the category
 * record and a running total, and for 60 or more points files a certificate request. The
 * certificate then goes through checkPermissions() and viewCert(), which download a PDF and render
 * its first page to a cached PNG. The answers button reads a lock flag and either opens
 * QuizAnswers or starts a Razorpay Checkout payment whose callbacks clear that flag, and every
 * database path is keyed by the device's ANDROID_ID held in mAuth.
 */
package com.calvolix.skmittal.incredibleindia;

import android.Manifest;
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
 * The activity is also the click listener for the certificate button (registered in initView) and
 * the Razorpay payment callback target, so Checkout.open(result.this, ...) in check() reports back
 * to onPaymentSuccess and onPaymentError on this same instance.
 */
public class result extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    EditText editText;
    TextView total;
    TextView correct;
    /**
     * certfy shows either how many points are still missing to reach 60 or that the certificate is
     * ready.
     */
    TextView wrong,certfy;
    /**
     * Readable competition label picked per category in onCreate. Besides appearing in share text,
     * it is the child key read under Certifications/<id> and the "state" field of each certificate
     * record, so its exact wording must match the keys already stored there.
     */
    String state;
    FloatingActionButton floatingActionButton4;
    TextView txtprogress;
    ProgressBar progressBar;
    Button button_new;
    /**
     * Category code from the "category" intent extra. It selects the branch in onCreate, the quiz
     * screen in replay(), and is passed to QuizAnswers and into the payment notes.
     */
    String catgry;
    /**
     * Pulse counter for the share button in the certificate dialog built by openPDFF; it lives on
     * the activity, so the count is shared across every dialog shown by this instance.
     */
    long countt=0;
    /**
     * Holds Settings.Secure.ANDROID_ID, not an account id; it is the child key under LockAnswers,
     * MyProfile, Quizz/Highest, UserInfo, Certification(s) and UserShared.
     */
    String mAuth;
    long score;
    /**
     * Points at MyProfile/<id>/<category node>; it is set only by the category branch in onCreate
     * and is read by previous() and update().
     */
    DatabaseReference myProfileRef;
    RelativeLayout cardView;
    /**
     * mProgressDialog covers the score save on launch; mProgressDialog2 covers the certificate
     * request, download and rendering.
     */
    ProgressDialog mProgressDialog,mProgressDialog2;

    Button category;
    /**
     * Supplies the "userimage" and "DisplayName" values that update() copies into the category
     * record.
     */
    SharedPreferences defaultPrefs;

    /**
     * Wires the screen in a fixed order. Views are found first, the lock-flag read and button
     * listeners are attached, then the category branch sets score, state and myProfileRef.
     * previous() runs last because it reads myProfileRef and score, which the branch must already
     * have set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_result);
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Two separate dialogs, so closing the score dialog in previous() or update() never closes
        // the certificate dialog, and the reverse.
        mProgressDialog=new ProgressDialog(this,R.style.CustomAlertDialogg);
        mProgressDialog2=new ProgressDialog(this,R.style.CustomAlertDialogg);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        certfy=findViewById(R.id.cer);
        editText=findViewById(R.id.ans);
        total =findViewById(R.id.total_id);
        correct =findViewById(R.id.correct_id);
        wrong =findViewById(R.id.wrong_id);
        txtprogress = (TextView)findViewById(R.id.myTextProgress);
        progressBar = findViewById(R.id.progressBar);
        cardView=findViewById(R.id.card);
        // The bar's maximum equals the 60 available points, so setProgress(score) below fills it
        // in proportion; a score of 45 fills three quarters.
        progressBar.setMax(60);

        // The result card and both action buttons stay hidden until previous() or update()
        // finishes with the database, so the user cannot replay or unlock answers in the middle of
        // a save.
        cardView.setVisibility(View.INVISIBLE);
        total.setText(String.valueOf(60));

        floatingActionButton4=findViewById(R.id.fab_about_share_medal_4);
        button_new=findViewById(R.id.startnewactivity);
        category=findViewById(R.id.another);

        button_new.setVisibility(View.INVISIBLE);
        category.setVisibility(View.INVISIBLE);
        // The device ANDROID_ID stands in for a user id throughout this screen.
        mAuth= Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // One-time read of the lock flag only to label the button. A stored "Yes" means answers
        // are locked and shows "Unlock Answers"; any other stored string shows "See Answers"; a
        // missing entry also shows "Unlock Answers", which matches check(), where a missing entry
        // leads to payment as well.
        DatabaseReference check =FirebaseDatabase.getInstance().getReference().child("LockAnswers").child(mAuth);
        check.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    String value = dataSnapshot.getValue(String.class);
                    if(value.equals("Yes")){
                        category.setText("Unlock Answers");
                    }else{
                        category.setText("See Answers");
                    }
                }else{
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

                // Disabled before the asynchronous read in check() so repeated taps cannot open
                // several payment sheets or answer screens. It is enabled again in check() before
                // QuizAnswers opens, in onPaymentSuccess, and in onPaymentError.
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
        // This dialog stays up until previous() or update() cancels it after talking to the
        // database.
        mProgressDialog.setMessage("Loading Score");
        mProgressDialog.show();

        catgry = getIntent().getStringExtra("category");

        // Every branch reads the same "result" extra (default 0) and differs only in the label and
        // the profile node name. Node names do not always match the codes: "eco" maps to
        // "Economy", "arts" to "ArtsCulture", "politics" to "Indian Politics". A code outside this
        // list leaves score at 0 and state and myProfileRef null.
        if(catgry.equals("history")){
            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of History";

            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("History");
        }else if(catgry.equals("science")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Science";
            myProfileRef = FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Science");
        }else if(catgry.equals("geography")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Geography";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Geography");
        }else if(catgry.equals("computer")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Computer";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Computer");
        }else if(catgry.equals("animals")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Wildlife Animals";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Animals");
        } else if(catgry.equals("sports")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Sports";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Sports");
        } else if(catgry.equals("politics")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Indian Politics";

            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Indian Politics");

        } else if(catgry.equals("fullform")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Full Form";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("FullForm");
        }
        else if(catgry.equals("enviroment")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Environment";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Environment");
        }
        else if(catgry.equals("astronomy")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Astronomy";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Astronomy");
        }else if(catgry.equals("arts")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Arts & Culture";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("ArtsCulture");
        }
        else if(catgry.equals("currency")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Currency";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Currency");
        } else if(catgry.equals("eco")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Economics";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Economy");
        } else if(catgry.equals("agri")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Agriculture";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Agriculture");
        }else  if(catgry.equals("logo")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Logo";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Logo");
        }else  if(catgry.equals("monuments")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Famous Monuments";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Famous Monuments");
        } else  if(catgry.equals("flags")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Countries Flag";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Countries Flag");
        }else  if(catgry.equals("person")){

            score = getIntent().getExtras().getLong("result", 0);
            state="Competition of Famous Personalities";
            myProfileRef =FirebaseDatabase.getInstance().getReference().child("MyProfile").child(mAuth).child("Famous Personalities");
        }



        // The progress bar takes an int; scores stay within 0 to 60, so the narrowing is exact.
        int n = (int) score;
        progressBar.setProgress(n);
        // Points still missing to a full 60; for a score of 52 this is 8.
        long wrong_id=60 -score;

        // Integer arithmetic truncates the percentage: 50 gives 5000/60 = 83, so the label reads
        // "83%"; 60 gives exactly 100.
        long result_percent=score*100/60;
        txtprogress.setText(result_percent + "%");

        // The same 60-point threshold gates the certificate request in update().
        if (score <60){
            certfy.setText("You need "+wrong_id+" points to get certificate");
        }else{
            certfy.setText("Your certificate is ready check your mail once");
        }

        // The char '0' concatenated with a String yields a String, so 7 is shown as "07"; scores
        // from 10 up are shown unchanged.
        if(score < 10) {

            correct.setText(String.valueOf('0'+String.valueOf(score)));
        }
        else {

            correct.setText(String.valueOf(score));
        }
        // The same two-digit padding is applied to the shortfall: a score of 52 leaves 8, shown as
        // "08".
        if(wrong_id < 10) {

            wrong.setText(String.valueOf('0'+String.valueOf(wrong_id)));
        }
        else {

            wrong.setText(String.valueOf(wrong_id));
        }
        // The second setText replaces the first, so the field ends up holding only the digits of
        // the score.
        editText.setText("Score"+score);
        editText.setText(String.valueOf(score));
        blinkText();


        // initView only attaches the certificate button listener; previous() then starts the
        // asynchronous compare-and-save that eventually reveals the card.
        initView();
        previous();

    }

    /**
     * Restarts the same category. Codes logo, monuments, flags and person go to ImageQuiz, every
     * other listed code goes to CategoryQuiz, and each passes its own code back under "category".
     * finish() removes this result screen, so Back from the new quiz does not land here. A code
     * outside the list does nothing.
     */
    private void replay() {



        // Re-reads the extra from the intent; it holds the same value that onCreate stored in
        // catgry.
        catgry = getIntent().getStringExtra("category");
        if(catgry.equals("history")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","history");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("science")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","science");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("geography")){
            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","geography");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("computer")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","computer");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("animals")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","animals");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("sports")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","sports");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("politics")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","politics");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("fullform")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","fullform");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("enviroment")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","enviroment");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("astronomy")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","astronomy");
            startActivity(intent);
            finish();

        }else  if(catgry.equals("arts")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","arts");
            startActivity(intent);
            finish();

        }
        else  if(catgry.equals("currency")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","currency");
            startActivity(intent);
            finish();

        }
        else  if(catgry.equals("eco")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","eco");
            startActivity(intent);
            finish();

        }
        else  if(catgry.equals("agri")){

            Intent intent=new Intent(getApplicationContext(), CategoryQuiz.class);
            intent.putExtra("category","agri");
            startActivity(intent);
            finish();

        }
      else  if(catgry.equals("logo")){

            // The picture-based categories go to ImageQuiz instead of CategoryQuiz; the four
            // branches from here on differ only in the code they pass.
            Intent intent=new Intent(getApplicationContext(), ImageQuiz.class);
            intent.putExtra("category","logo");
            startActivity(intent);
            finish();

        }
  else  if(catgry.equals("monuments")){

            Intent intent=new Intent(getApplicationContext(), ImageQuiz.class);
            intent.putExtra("category","monuments");
            startActivity(intent);
            finish();

        }
 else  if(catgry.equals("flags")){

            Intent intent=new Intent(getApplicationContext(), ImageQuiz.class);
            intent.putExtra("category","flags");
            startActivity(intent);
            finish();

        }
  else  if(catgry.equals("person")){

            Intent intent=new Intent(getApplicationContext(), ImageQuiz.class);
            intent.putExtra("category","person");
            startActivity(intent);
            finish();

        }





    }




    /**
     * Reads the stored best for this category from the "desc" child of myProfileRef. A missing
     * value or a strictly higher score hands off to update(). An equal or lower score only reveals
     * the card and buttons and closes the loading dialog, so nothing is written and no certificate
     * is requested. Example: with a stored 45, a new 45 writes nothing, while a new 46 goes to
     * update().
     */
    public void previous() {
        myProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Long desc = dataSnapshot.child("desc").getValue(Long.class);
                // A null desc means this device has no record yet for the category, so any score,
                // including 0, counts as a new best.
                if (desc == null || score>desc){
                    update();

                }else{
                    cardView.setVisibility(View.VISIBLE);
                    button_new.setVisibility(View.VISIBLE);
                    category.setVisibility(View.VISIBLE);
                    mProgressDialog.cancel();

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Saves an improved category score, adjusts the device's overall total across categories and,
     * for 60 or more points, files a certificate request. Only previous() calls it, after the new
     * score has beaten the stored best. The total and profile writes and the certificate lookup
     * start independently, so their callbacks can finish in any order.
     */
    public void update(){

        // This is the same "result" extra that onCreate stored in score; the final local can be
        // captured by the nested listeners.
        long finalValue = getIntent().getExtras().getLong("result", 0);
        // Quizz/Highest/<id>/desc holds a running sum of the device's best scores over all
        // categories.
        DatabaseReference high = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest").child(mAuth);
        high.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final Long highestValue = dataSnapshot.child("desc").getValue(Long.class);
                // A missing total counts as 0, so the first saved category starts the sum.
                final long highest = highestValue == null ? 0 : highestValue;
                myProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Long descValue = dataSnapshot.child("desc").getValue(Long.class);
                        long desc = descValue == null ? 0 : descValue;
                        // Only the improvement is added to the total. Example: total 120, old
                        // category best 40, new score 52 gives NewValue 12 and add 132. On a first
                        // play desc is 0, so the whole score is added.
                        long NewValue = finalValue - desc;
                        long add = highest + NewValue;
                        // The category record is rewritten only after the total write completes.
                        // OnCompleteListener fires on failure as well as success, so the profile
                        // is still updated if the total write fails.
                        high.child("desc").setValue(add).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                DatabaseReference proref =myProfileRef;
                                // Both preferences fall back to an empty string when they were
                                // never set, and that empty string is then written to the record.
                                String imagee = defaultPrefs.getString("userimage", "");
                                String displayname = defaultPrefs.getString("DisplayName", "");
                                // ServerValue.TIMESTAMP is replaced by the server's clock when the
                                // write reaches the database.
                                proref.child("time").setValue(ServerValue.TIMESTAMP);
                                proref.child("uid").setValue(mAuth);
                                proref.child("desc").setValue(finalValue);
                                proref.child("userimage").setValue(imagee);
                                // The UI is revealed only when the username write succeeds; the
                                // four writes before it are not awaited, and if this write fails
                                // the card and buttons stay hidden.
                                proref.child("username").setValue(displayname).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        button_new.setVisibility(View.VISIBLE);
                                        category.setVisibility(View.VISIBLE);
                                        // hide() followed by cancel() leaves the score dialog
                                        // dismissed.
                                        mProgressDialog.hide();
                                        mProgressDialog.cancel();
                                        cardView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // The certificate path starts right away and does not wait for the total or profile writes
        // above. It checks the field score against the same 60 that onCreate used for the
        // certificate label.
        if(score >= 60){
            DatabaseReference certification =FirebaseDatabase.getInstance().getReference().child("Certification");
            // One map serves both branches below; it is filled with state, name, email and device
            // id, then pushed.
            Map<String, Object> level2 = new HashMap<>();

            FirebaseDatabase.getInstance().getReference().child("UserInfo").child(mAuth)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // With a stored name, the record is filed at once from UserInfo. An
                            // empty stored name files nothing and shows no prompt.
                            if (dataSnapshot.child("name").exists()){
                                String  names = dataSnapshot.child("name").getValue(String.class);
                                String  email = dataSnapshot.child("email").getValue(String.class);
                                if(!names.isEmpty()){


                                    level2.put("state",state);
                                    level2.put("username",names);
                                    level2.put("id",email);
                                    level2.put("uid",mAuth);
                                    // Each record is pushed twice under generated keys: once into
                                    // the shared Certification list and once under
                                    // Certification/<id>. Only the second push is awaited before
                                    // the certificate download starts.
                                    certification.push().setValue(level2);
                                    certification.child(mAuth).push().setValue(level2)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {

                                                    mProgressDialog2.setMessage("Loading Certificate");
                                                    // The dialog is shown only while the activity is not
                                                    // finishing, since a dialog cannot attach to a
                                                    // window that is being torn down.
                                                    if(!result.this.isFinishing()){
                                                        mProgressDialog2.show();
                                                    }

                                                    // checkPermissions leads, once storage access is
                                                    // granted, to viewCert and the certificate download.
                                                    checkPermissions();


                                                }
                                            });
                                }
                            }else{
                                // No name on record: a profile dialog collects name and email
                                // before any certificate record is filed.
                                AlertDialog.Builder builder ;
                                builder = new AlertDialog.Builder(result.this,R.style.CustomAlertDialog );
                                ViewGroup viewGroup =findViewById(android.R.id.content);
                                View dialogView =LayoutInflater.from(getApplicationContext()).inflate(R.layout.customfullprofile, viewGroup,false);
                                builder.setView(dialogView);
                                final AlertDialog alertDialogg = builder.create();
                                alertDialogg.show();
                                // Non-cancelable, so Back and outside taps do nothing; only the
                                // proceed and later buttons close it.
                                alertDialogg.setCancelable(false);

                                Button proceed = dialogView.findViewById(R.id.update) ;
                                Button later = dialogView.findViewById(R.id.cacel) ;
                                EditText name= dialogView.findViewById(R.id.name) ;
                                EditText email= dialogView.findViewById(R.id.email) ;


                                // Pre-fills both fields from UserInfo when a name is stored, and
                                // moves each cursor to the end of its text with
                                // Selection.setSelection so typing continues after the existing
                                // value.
                                FirebaseDatabase.getInstance().getReference().child("UserInfo").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.child("name").exists()){
                                            String  names = dataSnapshot.child("name").getValue(String.class);
                                            String  emails = dataSnapshot.child("email").getValue(String.class);
                                            name.setText(names);
                                            int position = name.length();
                                            Editable etext = name.getText();
                                            Selection.setSelection(etext, position);

                                            email.setText(emails);
                                            int position1 = email.length();
                                            Editable etext1 = email.getText();
                                            Selection.setSelection(etext1, position1);

                                        }


                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });





                                proceed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both fields are required; if either is empty a toast
                                        // appears and the dialog stays open for another try.
                                        if(TextUtils.isEmpty(email.getText().toString()) || TextUtils.isEmpty(name.getText().toString())){

                                            Toast.makeText(result.this, "Please add name and email id", Toast.LENGTH_SHORT).show();
                                        }else{

                                            // The dialog closes first, then email and name are
                                            // saved to UserInfo. The certificate record is built
                                            // only after the name write succeeds, using the
                                            // dialog's field values rather than a re-read.
                                            alertDialogg.dismiss();
                                            DatabaseReference proRef  = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(mAuth);
                                            proRef.child("email").setValue(email.getText().toString());
                                            proRef.child("name").setValue(name.getText().toString()).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // Same four fields and the same double push as the
                                                    // stored-name path above, so both paths produce
                                                    // identical records.
                                                    level2.put("state",state);
                                                    level2.put("username",name.getText().toString());
                                                    level2.put("id",email.getText().toString());
                                                    level2.put("uid",mAuth);
                                                    certification.push().setValue(level2);
                                                    certification.child(mAuth).push().setValue(level2)
                                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                @Override
                                                                public void onSuccess(Void aVoid) {
                                                                    mProgressDialog2.setMessage("Loading Certificate");
                                                                    if(!result.this.isFinishing()){
                                                                        mProgressDialog2.show();
                                                                    }

                                                                    checkPermissions();


                                                                }
                                                            });
                                                }
                                            });


                                        }
                                    }
                                });
                                // Choosing later only closes the dialog: no record is filed, no
                                // download starts, and mProgressDialog2 was never shown on this
                                // path.
                                later.setOnClickListener(new View.OnClickListener() {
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
     * Looks up the certificate URL stored under Certifications/<id>/<state>. If one is present,
     * DownloadFilee fetches it and openPDFF shows it in a dialog; otherwise the certificate
     * loading dialog is closed. This reads the plural node "Certifications", not the
     * "Certification" list that update() writes to. It runs 3 s after storage permission is
     * confirmed.
     */
    public void viewCert(){

        FirebaseDatabase.getInstance().getReference().child("Certifications").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.child(state).getValue(String.class);
                if(value!=null){
                    DownloadFilee downloadFile = new DownloadFilee();
                    // The file name has to be "maven.pdf" because openPDFF reads the fixed path
                    // testthreepdf/maven.pdf, not the name passed here.
                    downloadFile.execute(value, "maven.pdf");
                }else{
                    mProgressDialog2.cancel();
                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Registers the activity itself as the listener, so taps on the certificate button arrive in
     * onClick(View) below.
     */
    public void initView(){

        FloatingActionButton about_mail = (FloatingActionButton) findViewById(R.id.fab_about_share_medal_4);
        about_mail.setOnClickListener(this);
    }

    /**
     * Just closes this screen; the toolbar home button also routes here from
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds a fade from fully transparent to fully opaque over 50 ms, starting 20 ms late and
     * reversing direction on each repeat.
     */
    private void blinkText(){
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
    }
    /**
     * For the certificate button, a score of 20 or more fetches the stored certificate URL and
     * shares the rendered image through DownloadFile and openPDF. A lower score opens a plain-text
     * invite built from the competition label and Constant.SHARE_CERT.
     */
    @Override
    public void onClick(View view) {
        // The intent is only filled in and used on the low-score branch.
        Intent intent = new Intent();
        if (view.getId() == R.id.fab_about_share_medal_4) {
            if (score > 19) {

                // The same lookup as viewCert; when no URL is stored under the label, the tap does
                // nothing.
                FirebaseDatabase.getInstance().getReference().child("Certifications").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String value = dataSnapshot.child(state).getValue(String.class);
                        if(value!=null){
                            DownloadFile downloadFile = new DownloadFile();
                            downloadFile.execute(value, "maven.pdf");
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

            } else {
                // ACTION_SEND with text/plain lets any text-sharing app handle the invite through
                // the chooser.
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "I am playing a competition of " + state + Constant.SHARE_CERT);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_with)));

            }
        }
    }

    /**
     * Background download used by viewCert. It fetches the URL in strings[0] into <external
     * storage>/testthreepdf/<strings[1]> and then calls openPDFF, which passes the on-screen work
     * to the UI thread. If rendering throws an IOException, the certificate dialog is closed and a
     * toast points the user to email instead.
     */
    public class DownloadFilee extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                }
            });
            String fileUrl = strings[0];
            String fileName = strings[1];  // -> maven.pdf
            // The folder sits under the shared external storage root, which is why
            // WRITE_EXTERNAL_STORAGE is checked before this task runs. mkdir() returns false when
            // the folder already exists, and that result is ignored.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "testthreepdf");
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile makes an empty file only when none exists, so the download target
                // is in place either way; an existing file is left as it is.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // openPDFF runs only after this call returns and then opens the same file path.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            try {
                openPDFF();
            } catch (IOException e) {
                e.printStackTrace();
                // doInBackground runs on a worker thread, so the dialog and the toast are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog2.cancel();
                        Toast.makeText(getApplicationContext(), "No problem to view certificate check your email", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * The same download as DownloadFilee, but followed by openPDF, which opens a share chooser for
     * the rendered certificate straight away instead of showing it first. The certificate button
     * uses it for scores of 20 or more. An IOException from rendering is only logged here.
     */
    public class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                }
            });
            String fileUrl = strings[0];
            String fileName = strings[1];  // -> maven.pdf
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "testthreepdf");
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try{
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            // The fixed file name keeps this download and openPDF pointing at the same
            // testthreepdf/maven.pdf.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            try {
                openPDF();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Renders page 0 of the downloaded certificate to a PNG in the app cache, opens a share
     * chooser for it through FileProvider, and marks the device under UserShared. It runs on the
     * DownloadFile worker thread. The page, renderer and descriptor are closed in finally in
     * reverse order of opening; PdfRenderer must have its page closed before the renderer itself
     * is closed.
     */
    private void openPDF() throws IOException {

        // Installs an empty VM policy for the whole process, so no VM policy violations are
        // detected from this point on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Must match the folder and file name that the download tasks write to.
        final File file = new File(Environment.getExternalStorageDirectory() + "/testthreepdf/maven.pdf");


        // open throws FileNotFoundException, an IOException, when the file is missing; it reaches
        // the caller's catch block before the try here, so the finally does not run.
        ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page page = null;
        try {
        pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        page = pdfRenderer.openPage(0);
        // Page size is given in points, so the bitmap gets one pixel per point; an A4 page, for
        // example, gives 595 by 842 pixels.
        Bitmap originalBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // Null clip and transform render the whole page scaled to fill the bitmap.
        page.render(originalBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        // Areas the render leaves unpainted stay transparent, so the page is drawn over a
        // white-filled copy to give the PNG a solid background in any viewer.
        Bitmap whiteBackgroundedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        Canvas canvas = new Canvas(whiteBackgroundedBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(originalBitmap, 0, 0, null);



        try {
            // getUriForFile below throws IllegalArgumentException unless this cache subfolder is
            // one of the provider's configured paths.
            File dir = new File(getApplicationContext().getCacheDir(),
                    "images");
            dir.mkdirs(); // don't forget to make the directory
            // Every render overwrites the same image.png, so only the latest certificate is kept
            // in the cache.
            FileOutputStream fileOuputStream = new FileOutputStream(dir + "/image" + ".png");
            whiteBackgroundedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOuputStream);
            fileOuputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // Builds the same path again outside the inner try so the URI is still formed if writing
        // the PNG failed.
        File dir = new File(getApplicationContext().getCacheDir(),
                "images");

        File newFile = new File(dir,"image"+".png");
        // The authority string must equal the FileProvider authority declared in the manifest, or
        // no URI is returned.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.calvolix.skmittal.incredibleindia.fileprovider", newFile);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });


        // The content URI goes in as both data and EXTRA_STREAM, with a read grant so the chosen
        // app can open the file. The type comes from the provider, which derives it from the file
        // extension.
        if (contentUri != null) {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "I won this certificate from Incredible India app. Download now to get yours "+ Constant.APP_URL);
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            // The device is marked "Shared" as soon as the chooser is launched, not when a share
            // completes; the single read of the whole UserShared node only triggers the write.
            DatabaseReference pro =FirebaseDatabase.getInstance().getReference().child("UserShared");
            pro.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    pro.child(mAuth).setValue("Shared");

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        } finally {
        // Runs even when rendering throws, so the descriptor is released and the renderer never
        // outlives its page.
        if (page != null) page.close();
        if (pdfRenderer != null) pdfRenderer.close();
        parcelFileDescriptor.close();
        }
    }

    /**
     * Same rendering and caching as openPDF, but instead of sharing straight away it posts a
     * fullscreen dialog to the UI thread. The dialog shows the PNG, replaces the certificate
     * loading dialog, and offers share and exit buttons. The dialog reads only the cached PNG
     * through contentUri, so closing the renderer objects in finally while the posted work is
     * still pending leaves it unaffected. It runs on the DownloadFilee worker thread.
     */
    private void openPDFF() throws IOException {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        final File file = new File(Environment.getExternalStorageDirectory() + "/testthreepdf/maven.pdf");


        ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page page = null;
        try {
        pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        page = pdfRenderer.openPage(0);
        Bitmap originalBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.render(originalBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Bitmap whiteBackgroundedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        Canvas canvas = new Canvas(whiteBackgroundedBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(originalBitmap, 0, 0, null);



        try {
            File dir = new File(getApplicationContext().getCacheDir(),
                    "images");
            dir.mkdirs(); // don't forget to make the directory
            FileOutputStream fileOuputStream = new FileOutputStream(dir + "/image" + ".png");
            whiteBackgroundedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOuputStream);
            fileOuputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        File dir = new File(getApplicationContext().getCacheDir(),
                "images");

        File newFile = new File(dir,"image"+".png");
        // Final so the posted runnable and the share button's listener can capture it.
        final Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.calvolix.skmittal.incredibleindia.fileprovider", newFile);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // The loading dialog closes only now, once the image is ready to show.
                mProgressDialog2.cancel();
                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

                android.app.AlertDialog.Builder builder;
                // DialogFullscreen gives the certificate the whole screen.
                builder = new android.app.AlertDialog.Builder(result.this, R.style.DialogFullscreen);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView =LayoutInflater.from(getApplicationContext()).inflate(R.layout.user_cert, viewGroup,false);
                builder.setView(dialogView);
                final android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.load);
                ImageButton exit = dialogView.findViewById(R.id.exit);
                final FloatingActionButton fabSend = (FloatingActionButton) dialogView.findViewById(R.id.fab_about_share_medal_4);

                final Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_zooin);
                final Handler handler = new Handler();
                // countt++ < 5 tests before incrementing, so the zoom runs at 0, 5, 10, 15 and 20
                // seconds and then stops. Because countt is never reset, a second certificate
                // dialog in the same activity instance gets no pulses.
                final Runnable r = new Runnable()
                {
                    public void run()
                    {
                        if(countt++<5)
                        {
                            fabSend.startAnimation(animZoomIn);
                            handler.postDelayed(this, 5000);
                        }
                    }
                };
                handler.post(r);
                // The ImageView loads the PNG through the FileProvider URI rather than a file
                // path.
                imageView.setImageURI(contentUri);
                fabSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same share intent and UserShared marking as openPDF, started only when
                        // the user taps the button.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I won this certificate from Incredible India app. Download now to get yours "+ Constant.APP_URL);
                        startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                        DatabaseReference pro =FirebaseDatabase.getInstance().getReference().child("UserShared");
                        pro.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                pro.child(mAuth).setValue("Shared");
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }
                });

                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Exit only dismisses the dialog; the cached PNG stays in place.
                        alertDialog.dismiss();
                    }
                });

            }
        });


        } finally {
        if (page != null) page.close();
        if (pdfRenderer != null) pdfRenderer.close();
        parcelFileDescriptor.close();
        }
    }


    /**
     * Handles the answers button by reading LockAnswers/<id>. A "Yes" value or a missing entry
     * starts a paid unlock through Razorpay Checkout; "No" opens QuizAnswers for this category and
     * finishes this screen. Any other stored string matches neither branch, so nothing opens and
     * the button stays disabled.
     */
    public void check(){
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference check =FirebaseDatabase.getInstance().getReference().child("LockAnswers").child(mAuth);
        check.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // toString() accepts a non-string stored value; getValue() returns null only
                    // when the node is missing, and the exists() check above rules that out.
                    String value = dataSnapshot.getValue().toString();
                    if(value.equals("Yes")){
                        // The price is read fresh from Amount/amount2 each time, in whole rupees.
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount2").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                // Checkout takes the amount in paise, so the rupee price is
                                // multiplied by 100: 49 becomes 4900. The value passes through a
                                // float and Math.round along the way.
                                int amount = dataSnapshot.getValue(Integer.class);
                                float othaData1 = Float.parseFloat(String.valueOf(amount));
                                final int amount1 = Math.round(100 * othaData1);
                                Checkout checkout = new Checkout();
                                checkout.setKeyID("rzp_live_YOUR_KEY_ID");
                                checkout.setImage(R.drawable.re);

                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Unlock Answers");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount",amount1);

                                    JSONObject notes  = new JSONObject();
                                    // The notes carry the device id and category with the payment.
                                    notes.put("token",mAuth);
                                    notes.put("category",catgry);

                                    options.put("notes", notes);
                                    options.put("prefill.email", "you@example.com");
                                    // The outcome comes back through onPaymentSuccess or
                                    // onPaymentError on this activity, which is why it implements
                                    // PaymentResultListener.
                                    checkout.open(result.this, options);
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }else if(value.equals("No")){

                        // All three branches open QuizAnswers the same way. The "answers"
                        // preference is set to "No" when it was "Yes" or anything else and left
                        // alone when it is already "No", so it always ends up as "No".
                        String answer = sharedpreferences.getString("answers", "");
                        if(answer.equals("Yes")){
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("answers", "No");
                            editor.apply();
                            category.setEnabled(true);
                            Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                            intent.putExtra("category",catgry);
                            startActivity(intent);
                            finish();
                        }else if(answer.equals("No")){
                            category.setEnabled(true);
                            Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                            intent.putExtra("category",catgry);
                            startActivity(intent);
                            finish();
                        }else{
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("answers", "No");
                            editor.apply();
                            category.setEnabled(true);
                            Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                            intent.putExtra("category",catgry);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else{
                    // No lock entry for this device is treated like a locked "Yes", using the same
                    // price read and Checkout options.
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount2").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            int amount = dataSnapshot.getValue(Integer.class);
                            float othaData1 = Float.parseFloat(String.valueOf(amount));
                            final int amount1 = Math.round(100 * othaData1);
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("rzp_live_YOUR_KEY_ID");
                            checkout.setImage(R.drawable.re);

                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Unlock Answers");
                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount",amount1);

                                JSONObject notes  = new JSONObject();
                                notes.put("token",mAuth);
                                notes.put("category",catgry);

                                options.put("notes", notes);
                                options.put("prefill.email", "you@example.com");
                                checkout.open(result.this, options);
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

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
     * Called by Checkout after a successful payment. It writes "No" to LockAnswers/<id>; once that
     * write succeeds it sets the "answers" preference to "No", re-enables the button, opens
     * QuizAnswers for the category and finishes this screen. The toast at the end appears
     * immediately, before the flag write completes.
     */
    @Override
    public void onPaymentSuccess(String s) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference check =FirebaseDatabase.getInstance().getReference().child("LockAnswers");
        DatabaseReference high = check.child(mAuth);
        // The one-time read of the whole LockAnswers node only serves as a trigger; the device's
        // own child is then overwritten whatever the snapshot holds.
        check.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                high.setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("answers", "No");
                        editor.apply();
                        category.setEnabled(true);
                        Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                        intent.putExtra("category",catgry);
                        startActivity(intent);
                        finish();

                    }
                });
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        Toast.makeText(getApplicationContext(),"Answers Unlocked",Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-enables the button so the user can try again; the lock flag is left untouched.
     */
    @Override
    public void onPaymentError(int i, String s) {
        category.setEnabled(true);
        Toast.makeText(this,"Payment Failed",Toast.LENGTH_SHORT).show();

    }

    /**
     * Adds the post_share menu, whose action_post item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The two item checks are independent, and every tap still falls through to the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gate before the certificate download. If WRITE_EXTERNAL_STORAGE is already granted, it waits
     * 3 s on the main looper and calls viewCert(). Otherwise it shows a non-cancelable explanation
     * dialog: the Grant button requests the permission with request code 1, handled in
     * onRequestPermissionsResult, and the No button closes the loading dialog and points to email.
     * Both callers ignore the return value.
     */
    private boolean checkPermissions() {
        {
            int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.
            WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {

                // Posting to the main looper lets viewCert run on the UI thread even though it is
                // reached from a database callback.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewCert();

                    }
                }, 3000);

                return true;
            } else {
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
                alertDialog.setTitle("Message")
                        .setCancelable(false)
                        .setPositiveButton("Grant Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(result.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                        })
                        .setMessage("View Certificate").setMessage("We need storage permission to show your certificate")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mProgressDialog2.cancel();
                                Toast.makeText(getApplicationContext(), "No problem to view certificate check your email", Toast.LENGTH_LONG).show();



                            }
                        })
                        .create().show();
                return false;

            }
        }
    }

    /**
     * Request code 1 matches the request made from checkPermissions. A grant repeats the same 3 s
     * delayed viewCert. A denial, or an empty result array, which happens when the request is
     * interrupted, closes the certificate dialog and shows the email toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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

            }
            break;
            default:
                break;

        }
    }
}
