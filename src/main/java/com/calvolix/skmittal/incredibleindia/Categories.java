/*
 * Shows the quiz category menu and runs a pay-to-remove-ads flow keyed by the device's ANDROID_ID.
 * onCreate reads the "ads" preference to pick the banner and interstitial setup, then loads the
 * interstitial and wires each category button to open a quiz screen. Pressing back shows the
 * interstitial when it is loaded. Each dismissal bumps a stored counter that sometimes offers ad
 * removal through check(). check() reads the device's record in Firebase Realtime Database and
 * either opens Razorpay Checkout or syncs the local "ads" preference. The payment callbacks then
 * write the result back to the database and preferences.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends AppCompatActivity implements PaymentResultListener {
    /**
     * The twenty category buttons; every one of them is disabled by disable() and re-enabled in
     * onStart.
     */
    ImageButton
            science, state, history, geography, form, computer,
            animal, sports, politics, enviroment,
            astronomy,logo, monuments, flags, person, random, arts,
            currency, economy, agri;
    Button top;
    CardView hist, about, geo, pol, sp, ran;
    /**
     * Interstitial shown on back press; which ad unit it uses depends on the stored "ads"
     * preference, and it is replaced when ads are removed.
     */
    InterstitialAd mInterstitialAd;
    AdView bannerAd;
    /**
     * Container the banner AdView is added to, and hidden when ads are off.
     */
    LinearLayout mAdView;
    ScrollView scrollView;
    ProgressBar progressBar;
    /**
     * Holds the device's ANDROID_ID, used as the key under the "ADS" database node and as the
     * "token" note sent with a payment.
     */
    String mAuth;
    TextView needText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        top = findViewById(R.id.top);
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        state=findViewById(R.id.state);
        science=findViewById(R.id.science);
        history=findViewById(R.id.history);
        geography=findViewById(R.id.georgraphy);
        computer=findViewById(R.id.computer);
        animal=findViewById(R.id.animal);
        sports=findViewById(R.id.sports);
        politics=findViewById(R.id.politics);
        form=findViewById(R.id.fullform);
        enviroment=findViewById(R.id.enviroment);
        astronomy=findViewById(R.id.astronomy);
        random=findViewById(R.id.random);
        arts=findViewById(R.id.arts);
        currency=findViewById(R.id.currency);
        economy=findViewById(R.id.economics);
        agri=findViewById(R.id.agriculture);
        logo=findViewById(R.id.logo);
        monuments=findViewById(R.id.monuments);
        flags=findViewById(R.id.flags);
        person=findViewById(R.id.person);
        hist= findViewById(R.id.card1);
        about=findViewById(R.id.card2);
        geo= findViewById(R.id.card4);
        pol= findViewById(R.id.card7);
        sp=findViewById(R.id.card6);
        ran=findViewById(R.id.random_card);
        needText=findViewById(R.id.need);
        scrollView=findViewById(R.id.s);
        progressBar=findViewById(R.id.progressbar);


        // The ANDROID_ID is read once here; check() and onPaymentSuccess both need it set before
        // they run.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The Audience Network SDK is initialized before any AdView or InterstitialAd below is
        // created.
        AudienceNetworkAds.initialize(this);
        mAdView = findViewById(R.id.adBannerView);
        // Placeholder instance; each branch of the preference check below assigns the interstitial
        // that is actually loaded.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "ads" is "Yes" while ads are shown and "No" after removal; a missing value reads as ""
        // and falls into the final else, which behaves like "Yes".
        String s= sharedpreferences.getString("ads","");
        if(s.equals("Yes")){
            bannerAd = new AdView(this,getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            // Clearing the container first keeps a single banner in it.
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if(s.equals("No")){
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
            // With ads removed no banner is created, so bannerAd stays null, which onDestroy
            // checks for.
            mAdView.setVisibility(View.GONE);
        }else {
            bannerAd = new AdView(this,getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }
        // Only dismissal is handled; because back press shows this ad instead of finishing, the
        // activity is closed from onInterstitialDismissed.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Categories.this);
                // The "rmads" count persists across launches and counts every dismissal.
                long count = sharedpreferences.getLong("rmads", 0);
                count++;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong("rmads", count);
                editor.apply();
                // offer ad removal on the first dismissal and every fifth one after
                if (count == 1 || count % 5 == 0) {
                    // The dialog is not cancelable, so the user must answer and the activity's
                    // next step is chosen by the button. With a count of 1, 5, 10 and so on it
                    // appears; with 2, 3 or 4 the else branch finishes the activity.
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(Categories.this, R.style.CustomAlertDialogg);
                    alertDialogBuilder.setMessage("Remove Ads Permanently!!").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    // "Yes" keeps the activity open, since check() may open
                                    // Checkout and the payment callbacks come back to this
                                    // activity.
                                    check();
                                    dialog.cancel();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // "No" completes the back navigation the interstitial interrupted.
                            finish();
                        }
                    });
                    final androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
                    // No dialog is attached when the activity is already finishing.
                    if (!isFinishing()) {
                        alert.show();
                    }
                } else {
                    // Counts that do not trigger the offer just finish, completing the back press.
                    finish();
                }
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
        // The listener is attached through the load config, and loading starts at creation so the
        // ad may be ready by the time back is pressed.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mInterstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();

        mInterstitialAd.loadAd(loadAdConfig);


        // The content is made fully visible and the progress bar hidden at once; nothing here
        // waits on a load.
        scrollView.setAlpha(1f);
        progressBar.setVisibility(View.GONE);

        // The top button opens STATE_TOPPER and, unlike the category buttons, does not call
        // disable().
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Categories.this,STATE_TOPPER.class);
                startActivity(toy);
            }
        });
        // Category buttons call disable() before startActivity so a second quick tap cannot launch
        // another screen; onStart re-enables them on return.
        geography.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                // The "category" extra is the only thing that differs between these text-quiz
                // launches. Some values do not match the field name (animal sends "animals",
                // economy sends "eco", form sends "fullform"), so copy the literal.
                gpk.putExtra("category","geography");
                startActivity(gpk);
            }
        });
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                // The state button opens QuizDesk with no extra.
                Intent gpk= new Intent(getApplicationContext(),QuizDesk.class);
                startActivity(gpk);

            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {disable();

                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","history");

                startActivity(gpk);

            }
        });
        science.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","science");

                startActivity(gpk);

            }
        });
        computer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","computer");

                startActivity(gpk);

            }
        });
        animal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                // The value sent is "animals", plural, not the field name.
                gpk.putExtra("category","animals");

                startActivity(gpk);

            }
        });
        sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","sports");

                startActivity(gpk);

            }
        });
        politics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","politics");

                startActivity(gpk);

            }
        });
        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","fullform");

                startActivity(gpk);

            }
        });
        enviroment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","enviroment");

                startActivity(gpk);

            }
        });
        astronomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","astronomy");

                startActivity(gpk);

            }
        });
        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                // The random button opens QuizDeskBoardActivity instead of CategoryQuiz and passes
                // "loc" = "i" instead of a category.
                Intent gpk= new Intent(getApplicationContext(),QuizDeskBoardActivity.class);
                gpk.putExtra("loc","i");

                startActivity(gpk);

            }
        });
        arts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","arts");

                startActivity(gpk);

            }
        });
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","currency");

                startActivity(gpk);

            }
        });
        economy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                // Sends "eco", not "economy".
                gpk.putExtra("category","eco");

                startActivity(gpk);

            }
        });
        agri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),CategoryQuiz.class);
                gpk.putExtra("category","agri");

                startActivity(gpk);

            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                // The logo, monuments, flags and person buttons open ImageQuiz; the category extra
                // names the image set.
                Intent gpk= new Intent(getApplicationContext(),ImageQuiz.class);
                gpk.putExtra("category","logo");

                startActivity(gpk);

            }
        });
        monuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),ImageQuiz.class);
                gpk.putExtra("category","monuments");

                startActivity(gpk);

            }
        });
        flags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),ImageQuiz.class);
                gpk.putExtra("category","flags");

                startActivity(gpk);

            }
        });
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent gpk= new Intent(getApplicationContext(),ImageQuiz.class);
                gpk.putExtra("category","person");

                startActivity(gpk);

            }
        });


    }

    /**
     * Turns off all twenty category buttons; the cards and the top button are not touched.
     */
    public void disable() {
        state.setEnabled(false);
        science.setEnabled(false);
        history.setEnabled(false);
        geography.setEnabled(false);
        computer.setEnabled(false);
        animal.setEnabled(false);
        sports.setEnabled(false);
        politics.setEnabled(false);
        form.setEnabled(false);
        enviroment.setEnabled(false);
        astronomy.setEnabled(false);
        random.setEnabled(false);
        arts.setEnabled(false);
        currency.setEnabled(false);
        economy.setEnabled(false);
        agri.setEnabled(false);
        logo.setEnabled(false);
        monuments.setEnabled(false);
        flags.setEnabled(false);
        person.setEnabled(false);
    }

    /**
     * Runs on first show and each return from a launched quiz, undoing disable() so the menu is
     * usable again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        state.setEnabled(true);
        science.setEnabled(true);
        history.setEnabled(true);
        geography.setEnabled(true);
        computer.setEnabled(true);
        animal.setEnabled(true);
        sports.setEnabled(true);
        politics.setEnabled(true);
        form.setEnabled(true);
        enviroment.setEnabled(true);
        astronomy.setEnabled(true);
        random.setEnabled(true);
        arts.setEnabled(true);
        currency.setEnabled(true);
        economy.setEnabled(true);
        agri.setEnabled(true);
        logo.setEnabled(true);
        monuments.setEnabled(true);
        flags.setEnabled(true);
        person.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The post_share menu supplies the share action handled below.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share sends Constant.SHARE_CONTENT as plain text through a system chooser titled with
        // R.string.share_with.
        if (item.getItemId() == R.id.action_post) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
        }
        // The toolbar's up arrow is routed to onBackPressed, so it goes through the interstitial
        // and offer logic.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // If the ad is not loaded yet the activity finishes at once, and the removal offer is
        // skipped for this exit.
        if(mInterstitialAd.isAdLoaded()){
            mInterstitialAd.show();
        }else{
            finish();
        }
    }

    /**
     * Decides what a "remove ads" request does from the device's record at ADS/<ANDROID_ID>.
     * Missing record: the local flag is set to "Yes" and checkout opens. Record "Yes": checkout
     * opens. Record "No": the local state is synced. Any other value does nothing.
     */
    public void check(){
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A single-value read, so the listener fires once and is not kept.
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // The child is read as a string and compared with "Yes" or "No".
                    String adsvlue = dataSnapshot.child("ads").getValue().toString();
                    if(adsvlue.equals("Yes")){
                        // The price is not fixed in the app; it is read from Amount/amount before
                        // each checkout.
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                int am = dataSnapshot.getValue(Integer.class);
                                String amvlue = String.valueOf(am);
                                // The integer price is scaled by 100 through a float round trip,
                                // e.g. 49 becomes "49", then 49.0 × 100 = 4900, the value passed
                                // as "amount".
                                int value = Math.round(Float.parseFloat(amvlue) * 100);
                                // A new Checkout is built per attempt; its outcome arrives in
                                // onPaymentSuccess or onPaymentError on this activity.
                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("name", "India Quiz");
                                    object.put("description", "Remove Ads");
                                    object.put("theme.color", "");
                                    object.put("currency", "INR");
                                    object.put("amount", value);
                                    JSONObject notes = new JSONObject();
                                    // The notes carry the ANDROID_ID and the "ads" category with
                                    // the payment.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");
                                    object.put("notes", notes);
                                    object.put("prefill.email", "you@example.com");

                                    // Checkout only opens while the activity is alive, because the
                                    // database callback can arrive after the user has left.
                                    if (!isFinishing()) {
                                        co.open(Categories.this, object);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }else if(adsvlue.equals("No")){
                        // The server already says ads are removed, so only the local preference
                        // and views are brought in line.
                        String s = sharedpreferences.getString("ads","");
                        if(s.equals("Yes")){
                            Toast.makeText(Categories.this,"ADS Removed",Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads","No");
                            editor.apply();
                            // The banner is hidden and the interstitial swapped to the
                            // R.string.inter unit, the one onCreate uses when "ads" is "No".
                            // Because onBackPressed checks isAdLoaded, the new unstarted instance
                            // makes back press finish at once.
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Categories.this,getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }else if(s.equals("No")){
                            // The local flag already agrees, so only a message is shown.
                            Toast.makeText(Categories.this,"ADS already removed",Toast.LENGTH_SHORT).show();
                        }else{
                            // A missing local flag is treated like "Yes": ads are removed locally
                            // to match the server.
                            Toast.makeText(Categories.this,"ADS Removed",Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads","No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Categories.this,getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // With no record for this device, the local flag is set to "Yes" before
                    // checkout, so ads stay on unless the payment succeeds.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads","Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Same price read and checkout setup as the "Yes" branch above, so
                            // changes to one should be mirrored in the other.
                            int am = dataSnapshot.getValue(Integer.class);
                            String amvlue = String.valueOf(am);
                            int value = Math.round(Float.parseFloat(amvlue) * 100);
                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", "India Quiz");
                                object.put("description", "Remove Ads");
                                object.put("theme.color", "");
                                object.put("currency", "INR");
                                object.put("amount", value);
                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                object.put("notes", notes);
                                object.put("prefill.email", "you@example.com");

                                if (!isFinishing()) {
                                    co.open(Categories.this, object);
                                }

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

            // If this read fails the user gets no dialog or message and the screen stays as it is.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Marks this device ad-free in the database and then locally. The argument, the Razorpay
     * payment id, is not used.
     */
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference details = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference reff = details.child(mAuth);
        // A single read of the whole ADS node runs first, and the write happens inside its
        // callback, so the write waits for that read to return.
        details.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The local preference and views change only after the server accepts "No", so the
                // next launch's onCreate reads "No" and skips the banner.
                reff.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads","No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        // As in check(), the interstitial is switched to the R.string.inter unit;
                        // it is created without a load, so later back presses finish at once.
                        mInterstitialAd = new InterstitialAd(Categories.this,getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The toast is shown right away, before the asynchronous database write has finished.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any payment failure or cancel shows a message and closes the activity. The code and
     * description are ignored.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // bannerAd is null when the "No" preference skipped creating it, hence the check.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Only the interstitial currently held is destroyed; instances replaced in check() or
        // onPaymentSuccess are not destroyed here.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
