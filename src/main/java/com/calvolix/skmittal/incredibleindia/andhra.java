/*
 * Shows a web page inside the app, shows ads around it, and offers a paid way to remove those ads.
 * onCreate loads one of two pages based on a saved radio-button choice, then sets up the banner
 * and interstitial ads according to the "ads" value in the default SharedPreferences. When the
 * user leaves by back navigation, the interstitial is shown if it has loaded, and each dismissal
 * of it is counted under "rmads"; at some counts the user is offered ad removal. check() reads
 * this device's record under the ADS node in Firebase and either opens Razorpay Checkout for the
 * stored amount or marks ads as removed. The payment callbacks then write the result to Firebase
 * and to the preferences, linked by mAuth, the device's ANDROID_ID.
 */
package com.calvolix.skmittal.incredibleindia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
 * Implements PaymentResultListener so that the Razorpay Checkout opened from check() reports its
 * outcome back to this activity through onPaymentSuccess and onPaymentError.
 */
public class andhra extends AppCompatActivity implements PaymentResultListener{

    private WebView webView;
    /**
     * Created only when the "ads" preference is not "No". It stays null otherwise, which is why
     * onDestroy checks it before destroying it.
     */
    AdView bannerAd;



    /**
     * Always assigned in onCreate. After ads are removed, check() and onPaymentSuccess replace it
     * with a new instance that is never loaded.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Page loaded when the easy radio button is not checked after the saved setting is restored.
     */
    String pageUrl = "https://firebasestorage.googleapis.com/v0/b/incredible-india1.appspot.com/o/statess_hindi%2Fandhra_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    /**
     * Container that hosts the banner AdView. It is hidden whenever ads are switched off.
     */
    LinearLayout mAdView;
    private RadioGroup radioGroupDiffLevel;
    private RadioButton radioButtonEasy;
    /**
     * Holds the device's ANDROID_ID. It is the child key under ADS in Firebase and is sent as the
     * token note in checkout, so it must be set before check() or onPaymentSuccess run.
     */
    String mAuth;
    private ProgressBar progressBar;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.andhra);
        webView = (WebView) this.findViewById(R.id.andhraweb);
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

        if (progressBar != null) {
            // WebChromeClient reports progress from 0 to 100, so the bar's maximum is set to match
            // that range.
            progressBar.setMax(100);
        }

        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        radioGroupDiffLevel = findViewById(R.id.radioGroup_diffLevel);
        radioButtonEasy= findViewById(R.id.radioButton_easy);
        // Must run after webView and both radio views are looked up, because it checks a radio
        // button and immediately loads a URL into the WebView.
        loadGameSetting();

        webView.setWebViewClient(new WebViewClient());

        AudienceNetworkAds.initialize(this);

        mAdView = findViewById(R.id.adBannerView);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The empty default covers a first run with no stored choice. That case falls into the
        // final else branch, which shows ads exactly as "Yes" does.
        String ads = sharedpreferences.getString("ads","");
        if (ads.equals("Yes")){
            // With ads on, the container is cleared before the banner is added so it never holds a
            // stale view; the interstitial uses the inter1 placement string.
            bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();

            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if (ads.equals("No")){

            // With "No", no banner is created and its container is hidden, but an interstitial is
            // still built, using the inter placement string instead.
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
            mAdView.setVisibility(View.GONE);

        } else {
            bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();

            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));

        }

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(andhra.this);
                // Counts interstitial dismissals across sessions. For example, the 1st dismissal
                // gives 1 and shows the dialog; the 2nd to 4th just finish; the 5th, 10th, 15th
                // and so on show the dialog again because ads % 5 == 0.
                long ads = sharedpreferences.getLong("rmads",0);
                ads = ads + 1;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong("rmads",ads);
                editor.apply();
                if (ads == 1 || ads % 5 == 0) {

                    AlertDialog.Builder adverBuilder = new AlertDialog.Builder(andhra.this, R.style.CustomAlertDialogg);
                    // The dialog cannot be cancelled, so the user must pick a button. "Yes" starts
                    // check() and keeps the activity open so the payment result can return to it;
                    // "No" closes the activity as a normal back press would have.
                    adverBuilder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    check();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = adverBuilder.create();

                    // The dismissal callback arrives asynchronously, so the dialog is shown only
                    // if the activity is not already finishing.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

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

        // The ad starts loading at creation so it has a chance to be ready by the time the user
        // backs out; onBackPressed shows it only once it reports loaded.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());



        // Returning true consumes long presses. Together with setLongClickable(false), this stops
        // the WebView's text-selection menu from appearing.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        progressBar.setProgress(0);
        // The bar is shown again whenever a load reports progress, and hidden once a load reaches
        // 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);

                if (newProgress == 100) {

                    progressBar.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setLongClickable(false);

        // Used only for pages that do not declare their own text encoding.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }
    private void loadGameSetting() {
        // Reads from a separate "gameSetting" file, not the default preferences that hold the ad
        // state; 0 is used when no id has been stored.
        SharedPreferences sharedPref = getSharedPreferences(
                "gameSetting", Context.MODE_PRIVATE);
        if(sharedPref != null){
            int checkedId = sharedPref.getInt("checkedRadioButtonId",0);
            radioGroupDiffLevel.check(checkedId);

            // The checked state after restoring decides the page: easy loads the testing page,
            // anything else loads pageUrl.
            if(radioButtonEasy.isChecked()){
                webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/incredible-india1.appspot.com/o/testing%2Ftesting_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            }
            else{
                webView.loadUrl(pageUrl);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Builds a plain-text ACTION_SEND intent with Constant.SHARE_CONTENT and wraps it in a
        // chooser titled by share_with, so the user picks the target app.
        if (id == R.id.action_post){
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);//Action to perform
            share.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT );
            //This will be the actual content you wish you share.
            share.setType("text/plain");//The type of the content is text, obviously
            share = Intent.createChooser(share, getString(R.string.share_with));
            startActivity(share);
        }
        // The toolbar's up arrow goes through onBackPressed, so it steps back in web history or
        // shows the interstitial just like the hardware back key.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Falls through to super even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Web history comes first: the activity exits only when the WebView has no earlier page.
        // On exit, a loaded interstitial is shown instead of finishing, and finishing then happens
        // in onInterstitialDismissed.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad objects when the activity ends; bannerAd is null when ads were off.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    public void check() {

        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // A single read of ADS/<device id>, whose result decides between starting a payment and
        // marking ads as removed.
        final DatabaseReference user = database.getReference().child("ADS").child(mAuth);
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A device with a record goes by its "ads" child: "Yes" means ads are still owed
                // payment, and "No" means they were paid off. Any other value changes nothing.
                if (dataSnapshot.exists()){

                    String applied = dataSnapshot.child("ads").getValue().toString();

                    if (applied.equals("Yes")){

                        // Reads the price once from Amount/amount before building the checkout
                        // options.
                        final DatabaseReference ukdaeterfqtoai3w4t87we = database.getReference().child("Amount").child("amount");
                        ukdaeterfqtoai3w4t87we.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The stored amount is whole rupees, and Razorpay takes the
                                // smallest currency unit, paise for INR. For example, a stored 49
                                // becomes 49.0f and then 4900.
                                final int amo = dataSnapshot.getValue(Integer.class);
                                float mainamo = Float.parseFloat(String.valueOf(amo));
                                int amt = Math.round(mainamo*100);
                                final Activity activity = andhra.this;
                                Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);
                                final JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("name", "India Quiz");
                                    jsonObject.put("description", "Remove Ads");
                                    jsonObject.put("theme.color", "");
                                    jsonObject.put("currency", "INR");
                                    jsonObject.put("amount", amt);
                                    final JSONObject preFill = new JSONObject();
                                    // The notes carry the device id and the "ads" category
                                    // alongside the payment.
                                    preFill.put("token", mAuth);
                                    preFill.put("category", "ads");
                                    jsonObject.put("notes", preFill);
                                    jsonObject.put("prefill.email", "you@example.com");
                                    // The price arrives asynchronously, so checkout opens only if
                                    // the activity is still active.
                                    if (!isFinishing()) {
                                        checkout.open(activity, jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }else if (applied.equals("No")){

                        // The server already says ads are removed, so local state is brought into
                        // line. If the preference is already "No", only a toast appears; for "Yes"
                        // or a missing value, "No" is stored, the banner is hidden and the
                        // interstitial is replaced.
                        String app = sharedpreferences.getString("ads","");

                        if(app.equals("Yes")) {
                            Toast.makeText(andhra.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads","No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(andhra.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);

                        }else  if(app.equals("No")){
                            Toast.makeText(andhra.this, "ADS already removed", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(andhra.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads","No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(andhra.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                    }
                }else {

                    // A device with no record first gets "Yes" stored locally, then follows the
                    // same price read and checkout path as the "Yes" branch above.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads","Yes");
                    editor.apply();

                    final DatabaseReference ukdaeterfqtoai3w4t87we = database.getReference().child("Amount").child("amount");
                    ukdaeterfqtoai3w4t87we.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            final int amo = dataSnapshot.getValue(Integer.class);
                            float mainamo = Float.parseFloat(String.valueOf(amo));
                            int amt = Math.round(mainamo*100);
                            final Activity activity = andhra.this;
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            checkout.setImage(R.drawable.re);
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("name", "India Quiz");
                                jsonObject.put("description", "Remove Ads");
                                jsonObject.put("theme.color", "");
                                jsonObject.put("currency", "INR");
                                jsonObject.put("amount", amt);
                                final JSONObject preFill = new JSONObject();
                                preFill.put("token", mAuth);
                                preFill.put("category", "ads");
                                jsonObject.put("notes", preFill);
                                jsonObject.put("prefill.email", "you@example.com");
                                if (!isFinishing()) {
                                    checkout.open(activity, jsonObject);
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

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        final DatabaseReference setdata = firebaseDatabase.getReference().child("ADS");
        final DatabaseReference highRef = setdata.child(mAuth);

        // Reads the whole ADS node once, using the callback only as the trigger to write ads =
        // "No" under this device's id.
        setdata.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                highRef.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        // Local state is updated only after the server write succeeds, so the
                        // preference matches the record; the banner is hidden for the rest of this
                        // session.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads","No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        mInterstitialAd = new InterstitialAd(andhra.this, getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // The toast appears as soon as the read is started, before the write has completed.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Any payment failure or cancellation closes the activity and leaves the stored ad state
        // as it was.
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();

    }
}
