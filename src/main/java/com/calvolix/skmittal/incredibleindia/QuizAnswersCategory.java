/*
 * Lists quiz answer categories and opens the matching answers screen, while managing Audience
 * Network banner and interstitial ads and an optional paid ad removal. The local preference "ads"
 * ("Yes", "No" or unset) decides in onCreate whether a banner is shown and which interstitial unit
 * is used. Leaving the screen goes through onBackPressed, which loads and shows an interstitial
 * and may then offer ad removal through check(). check() reads this device's record under the
 * Firebase "ADS" node and either opens a Razorpay Checkout or syncs the local preference to "No".
 * The PaymentResultListener callbacks then write the result back to both Firebase and the local
 * preference.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened from check() with this
 * activity, reports the payment result to onPaymentSuccess or onPaymentError.
 */
public class QuizAnswersCategory extends AppCompatActivity implements PaymentResultListener
{
    /**
     * Category buttons; disable() and onStart switch this same set of twenty buttons off and on
     * together.
     */
    ImageButton state,science,history,geography,computer,animal,sports,politics,form,enviroment,astronomy;
    ImageButton arts,currency,economy,agri;
    CardView hist,about,geo,pol,sp,ran;
    ImageButton logo,monumets,flags,person;
    /**
     * Holds the device's Settings.Secure.ANDROID_ID, set in onCreate. It serves as the child key
     * under "ADS" in Firebase and as the "token" note in the payment options.
     */
    String mAuth;
    ImageButton random;
    AdView bannerAd;
    /**
     * Container that holds the banner AdView; it is hidden whenever ads are off.
     */
    private LinearLayout mAdView;
    /**
     * Replaced whenever the ad state changes, so onBackPressed always loads whichever unit was set
     * last.
     */
    InterstitialAd mInterstitialAd;
    ScrollView scrollView;
    TextView needText;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Toolbar toolbar2 = findViewById( R.id.back );

        setSupportActionBar( toolbar2 );
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled( true );
        }
        // Must be read before check() or onPaymentSuccess run, because both build Firebase paths
        // from it.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The Audience Network SDK is initialised before any AdView or InterstitialAd is created
        // below.
        AudienceNetworkAds.initialize(this);
        mAdView=findViewById(R.id.adBannerView);
        // Default interstitial unit; the preference check below replaces it in every branch.
        mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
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
        monumets=findViewById(R.id.monuments);
        flags=findViewById(R.id.flags);
        person=findViewById(R.id.person);
        hist=findViewById(R.id.card1);
        about=findViewById(R.id.card2);
        geo=findViewById(R.id.card4);
        pol=findViewById(R.id.card7);
        sp=findViewById(R.id.card6);
        ran=findViewById(R.id.random_card);
        needText=findViewById(R.id.need);
        scrollView=findViewById(R.id.s);
        progressBar=findViewById(R.id.progressbar);

        // The "ads" preference is written by check() and onPaymentSuccess; an empty default means
        // it was never set.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(QuizAnswersCategory.this);
        String ads=sharedpreferences.getString("ads" , "");
        // "Yes" shows a banner and uses the inter1 interstitial unit.
        if (ads.equals("Yes")) {
            // removeAllViewsInLayout clears the container first, so only this one banner sits
            // inside it.
            bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if (ads.equals("No")) {
            // "No" keeps the inter unit and hides the banner container, so no banner is created
            // and bannerAd stays null.
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));

            mAdView.setVisibility(View.GONE);

        } else if (!ads.equals("No")) {
            // Any other value, including the empty default, is treated like "Yes": the banner is
            // shown and inter1 is used.
            bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }

            // No loading happens before this point, so the content is shown and the spinner hidden
            // as soon as setup finishes.
            scrollView.setAlpha(1);
            progressBar.setVisibility(View.GONE);


        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button is disabled before the next screen starts, so a quick second tap
                // cannot launch a second activity; onStart turns them back on when the user
                // returns.
                disable();
                // The state button opens MainActivityAnswers without a category extra.
                Intent intent=new Intent(getApplicationContext(),MainActivityAnswers.class);
                startActivity(intent);
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                // Each QuizAnswers button passes its category as the "category" extra, and only
                // that string differs from button to button. Some values do not match the field
                // name, such as "animals", "eco" and "agri", so pass the string exactly when
                // adding a category.
                intent.putExtra("category","history");
                startActivity(intent);
            }
        });
        science.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","science");
                startActivity(intent);
            }
        });
        geography.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","geography");
                startActivity(intent);
            }
        });
        computer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","computer");
                startActivity(intent);
            }
        });
        animal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","animals");
                startActivity(intent);
            }
        });
        sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","sports");
                startActivity(intent);
            }
        });
        politics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","politics");
                startActivity(intent);
            }
        });
        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","fullform");
                startActivity(intent);
            }
        });
        enviroment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","enviroment");
                startActivity(intent);
            }
        });
        astronomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","astronomy");
                startActivity(intent);
            }
        });
        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                // The random button opens QuizDeskBoardAnswers and passes no extras.
                Intent intent=new Intent(getApplicationContext(),QuizDeskBoardAnswers.class);
                startActivity(intent);
            }
        });
        arts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","arts");
                startActivity(intent);
            }
        });
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","currency");
                startActivity(intent);
            }
        });
        economy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","eco");
                startActivity(intent);
            }
        });
        agri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","agri");
                startActivity(intent);
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","logo");
                startActivity(intent);
            }
        });
        monumets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","monuments");
                startActivity(intent);
            }
        });
        flags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","flags");
                startActivity(intent);
            }
        });
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable();
                Intent intent=new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","person");
                startActivity(intent);
            }
        });

    }
    /**
     * Covers all twenty category buttons; a new button must be added both here and in onStart, or
     * it stays clickable or stays disabled.
     */
    public void disable(){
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
        monumets.setEnabled(false);
        flags.setEnabled(false);
        person.setEnabled(false);
    }
    @Override
    protected void onStart() {
        // onStart also runs when the user comes back from a quiz screen, which undoes the
        // disable() done in the click handler.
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
        monumets.setEnabled(true);
        flags.setEnabled(true);
        person.setEnabled(true);
    }
    @Override
    protected void onDestroy() {
        // Both ads are released here; bannerAd is null when the preference was "No", hence the
        // null check.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share menu; the toolbar up arrow is handled in onOptionsItemSelected.
        getMenuInflater().inflate( R.menu.post_share,menu );
        return super.onCreateOptionsMenu( menu );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share sends Constant.SHARE_CONTENT as plain text through the system chooser.
        if (item.getItemId() == R.id.action_post) {
            Intent intent = new Intent();
            intent.setAction (Intent.ACTION_SEND);
            intent.putExtra (Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            intent.setType ("text/plain");
            startActivity (Intent.createChooser (intent, getString (R.string.share_with)));
        }
        // The toolbar up arrow goes through onBackPressed, so it also triggers the interstitial
        // flow instead of closing at once.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected( item );
    }
    @Override
    public void onBackPressed() {

            // super.onBackPressed is never called, so the activity closes only from the listener:
            // after the ad is dismissed, after an ad error, or through the "No" button of the
            // removal dialog. Until one of these happens, pressing back again starts another load.
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // "rmads" counts how many interstitials have been dismissed and is kept across
                    // sessions.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(QuizAnswersCategory.this);
                    long val = prefs.getLong("rmads", 0);
                    // For example, a stored 4 becomes 5, which is a multiple of five, so the
                    // dialog is shown; a stored 5 becomes 6, so the activity just finishes.
                    long val2 = val + (long) 1;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("rmads", val2);
                    editor.apply();
                    // Offer ad removal on the first dismissal and on every fifth one
                    if (val2 == 1 || val2 % 5 == 0) {
                        // The dialog cannot be cancelled, so the user must pick Yes or No.
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuizAnswersCategory.this,R.style.CustomAlertDialogg);
                        builder.setMessage( "Remove Ads Permanently!!" )
                                .setCancelable( false)
                                .setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // "Yes" starts the removal flow and leaves the activity
                                        // open, so the Checkout or toast from check() can appear
                                        // over it.
                                        check();
                                        dialog.cancel();
                                    }
                                } )
                                .setNegativeButton( "No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // "No" closes the dialog and then finishes the activity,
                                        // completing the back navigation.
                                        dialog.cancel();
                                        finish();
                                    }
                                } );
                        AlertDialog alert = builder.create();
                        // The dialog is shown only while the activity is not finishing, because it
                        // needs a live activity window.
                        if(!QuizAnswersCategory.this.isFinishing()) {
                            alert.show();
                        }
                    }else {
                        // In all other cases the back press completes as soon as the ad is
                        // dismissed.
                        finish();
                    }
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    // If the ad fails, the activity still closes, so back never gets stuck.
                    QuizAnswersCategory.this.finish();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads, so each back press costs one network
                    // load before anything appears.
                    mInterstitialAd.show();
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            // The listener is attached through the load config, and each back press builds a new
            // listener.
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build());

    }
    /**
     * Starts the removal flow from the server record at ADS/<mAuth>. A record with "ads" = "Yes"
     * opens payment. A record with "No" marks ads as removed on this device. A missing record
     * marks the device as having ads and then opens payment.
     */
    public void check(){
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences (QuizAnswersCategory.this);
        // A single-value read, so the listener fires once and is not kept registered.
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Reads the record's "ads" child as a string; the two branches below handle
                    // only the exact values "Yes" and "No".
                    String ele=snapshot.child("ads").getValue().toString();
                    if(ele.equals("Yes")){
                        // Before opening payment, the price is read from Amount/amount in
                        // Firebase.
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot s) {
                                // The stored price is an integer in rupees, and Checkout expects
                                // the smallest currency unit. For example, 49 becomes "49", then
                                // 49.0f, then 4900.0f, and rounds to 4900 paise.
                                int e=s.getValue(Integer.class);
                                String q=String.valueOf(e);
                                float amoo=Float.parseFloat(q);
                                amoo=amoo*100;
                                int amount=Math.round(amoo);
                                Checkout checkout = new Checkout();
                                // The key and logo shown in the Checkout screen are set on the
                                // Checkout object before it is opened.
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);
                                final Activity activity = QuizAnswersCategory.this;
                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name","India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", amount);
                                    JSONObject notes=new JSONObject();
                                    // The notes carry the device id and an "ads" category along
                                    // with the payment.
                                    notes.put("token",mAuth);
                                    notes.put("category","ads");
                                    options.put("notes",notes);
                                    options.put("prefill.email", "you@example.com");
                                    // Checkout is opened only while the activity is alive; it
                                    // reports back through onPaymentSuccess or onPaymentError on
                                    // this class.
                                    if(!QuizAnswersCategory.this.isFinishing()) {
                                        checkout.open(activity, options);
                                    }
                                } catch(JSONException e2) {
                                    // If the options cannot be built, the stack trace is printed
                                    // and no payment screen opens.
                                    e2.printStackTrace();
                                }

                            }

                            // A failed price read is ignored, so nothing opens.
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }

                        });

                    }else if(ele.equals("No")){
                        // The server says ads are already removed, so the local preference is
                        // aligned with it.
                        String h=sharedpreferences.getString("ads", "");
                        // A local "Yes" is switched to "No": the banner is hidden and the
                        // interstitial uses the inter unit from now on.
                        if(h.equals("Yes")) {
                            Toast.makeText(QuizAnswersCategory.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(QuizAnswersCategory.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }else if(h.equals("No")){
                            Toast.makeText(QuizAnswersCategory.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // Any other local value, such as unset, is handled the same way as
                            // "Yes".
                            Toast.makeText(QuizAnswersCategory.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(QuizAnswersCategory.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // If the device has no server record, it is marked locally as showing ads,
                    // then the same price read and Checkout launch as the "Yes" branch follow. The
                    // server record is created only after a successful payment.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot s) {
                            int e=s.getValue(Integer.class);
                            String q=String.valueOf(e);
                            float amoo=Float.parseFloat(q);
                            amoo=amoo*100;
                            int amount=Math.round(amoo);
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            checkout.setImage(R.drawable.re);
                            final Activity activity = QuizAnswersCategory.this;
                            try {
                                JSONObject options = new JSONObject();
                                options.put("name","India Quiz");
                                options.put("description", "Remove Ads");
                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount", amount);
                                JSONObject notes=new JSONObject();
                                notes.put("token",mAuth);
                                notes.put("category","ads");
                                options.put("notes",notes);
                                options.put("prefill.email", "you@example.com");
                                if(!QuizAnswersCategory.this.isFinishing()) {
                                    checkout.open(activity, options);
                                }
                            } catch(JSONException e2) {
                                e2.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }

                    });
                }
            }

            // A failed read of the device record is ignored, and the dialog has already closed.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Called by Razorpay after a successful payment. The payment id argument is not used; instead
     * ADS/<mAuth>/ads is set to "No".
     */
    @Override
    public void onPaymentSuccess(String s) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences (QuizAnswersCategory.this);
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference  mDatabase = firebaseDatabase.getReference().child("ADS");
        DatabaseReference high=mDatabase.child(mAuth);
        // The whole "ADS" node is read once, and the write runs inside its callback; the snapshot
        // itself is not inspected.
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The local preference and the visible ads change only after Firebase confirms the
                // write, so a failed write leaves ads on until check() later finds "No".
                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        // This swaps in the same interstitial unit that onCreate uses when the
                        // preference is "No".
                        mInterstitialAd = new InterstitialAd(QuizAnswersCategory.this, getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // The toast is shown right away, before the Firebase write above completes.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on any payment failure, including when the user cancels. It shows a message and
     * finishes the activity, which completes the back navigation that opened the dialog.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }
}
