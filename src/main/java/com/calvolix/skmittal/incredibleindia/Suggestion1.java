/*
 * Shows one of nine remote HTML pages in a WebView, chosen from the "suggestion" extra and a saved
 * radio selection, and surrounds it with Audience Network banner and interstitial ads whose setup
 * depends on the "ads" string in default shared preferences. Back navigation walks the WebView
 * history first, then shows the interstitial if it has loaded, or finishes. Dismissing the
 * interstitial increments the "rmads" counter and sometimes offers a dialog whose Yes button runs
 * check(), which reads this device's node under "ADS" in Firebase Realtime Database and either
 * opens Razorpay Checkout or marks ads removed locally. A successful payment writes "No" to that
 * node and then to the preference, while a payment error finishes the activity.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
 * Implements PaymentResultListener so that Razorpay Checkout, opened from check(), reports back
 * through onPaymentSuccess and onPaymentError.
 */
public class Suggestion1 extends AppCompatActivity implements PaymentResultListener {

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Value of the "suggestion" intent extra; only "1" through "9" select a page in
     * loadGameSetting, and any other value leaves the WebView empty.
     */
    String suggestion;
    AdView bannerAd;
    private RadioButton radioButtonEasy;
    private RadioGroup radioGroupDiffLevel;
    /**
     * Settings.Secure.ANDROID_ID of the device, used as the child key under "ADS" and sent as the
     * "token" note with each payment.
     */
    String mAuth;
    /**
     * Container for the banner; it is emptied before the banner is added and hidden whenever ads
     * are treated as removed.
     */
    private LinearLayout mAdView;
    /**
     * Built in onCreate from R.string.inter1 or R.string.inter, shown from onBackPressed, and
     * rebuilt from R.string.inter once ads are marked removed.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setMax(100);
        Toolbar toolbar = (Toolbar) findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Read before anything else can call check() or onPaymentSuccess, because both build their
        // database path from this value.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The SDK is initialized before any AdView or InterstitialAd is constructed below.
        AudienceNetworkAds.initialize(this);
        mAdView = (LinearLayout) findViewById(R.id.adBannerView);

        // getExtras() is dereferenced directly, so the activity must always be started with a
        // "suggestion" extra.
        suggestion = getIntent().getExtras().getString("suggestion");
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default "" means no choice has been stored yet; the final else branch then behaves
        // exactly like "Yes".
        String ads = myPrefs.getString("ads", "");
        // "Yes": a 50dp banner is attached to mAdView and loaded, and the interstitial uses
        // R.string.inter1.
        if(ads.equals("Yes"))
        {
            bannerAd = new AdView(Suggestion1.this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this,getString(R.string.inter1));
        }
        else if (ads.equals("No"))
        {
            // "No": no banner is created, so bannerAd stays null, which onDestroy checks for.
            mInterstitialAd = new InterstitialAd(this,getString(R.string.inter));
            mAdView.setVisibility(View.GONE);
        }
        else
        {
            // Same setup as the "Yes" branch, applied when the preference is unset or holds any
            // other value.
            bannerAd = new AdView(Suggestion1.this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this,getString(R.string.inter1));
        }
        // Only dismissal matters here; every other callback is left empty, so a failed load simply
        // leaves isAdLoaded() false.
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Counts dismissals across launches in the "rmads" long preference, starting from
                // 0 when absent.
                SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(Suggestion1.this);
                long val1 = myPrefs.getLong("rmads", 0);
                val1 = val1 + 1;
                SharedPreferences.Editor myEdits = myPrefs.edit();
                myEdits.putLong("rmads", val1);
                myEdits.apply();
                // Trace: the count goes 1, 2, 3, 4, 5, …, so the dialog appears on dismissals 1,
                // 5, 10, 15 and so on, and every other dismissal just finishes the activity.
                if (val1 == 1 || val1 % 5 == 0) {

                    // setCancelable(false) forces a choice, so the activity only closes through No
                    // or after the check() path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Suggestion1.this,R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Yes starts the lookup and payment flow but does not finish,
                                    // keeping the activity alive for the payment callbacks.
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
                    AlertDialog alert = builder.create();
                    // The dialog is skipped when the activity is already finishing, since it would
                    // have no live window to attach to.
                    if (!isFinishing())
                    {
                        alert.show();
                    }
                }
                else
                {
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
        // Loaded once at creation with the listener above; onBackPressed later shows it only if
        // this load has completed.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());




        webView = (WebView) findViewById(R.id.sug1web);
        webView.getSettings().setJavaScriptEnabled(true);
        radioGroupDiffLevel = findViewById(R.id.radioGroup_diffLevel);
        radioButtonEasy = findViewById(R.id.radioButton_easy);
        // Must run after webView, radioGroupDiffLevel and radioButtonEasy are assigned, because it
        // uses all three to pick and load a URL.
        loadGameSetting();
        webView.setWebViewClient(new WebViewClient());
        progressBar.setProgress(0);
        // Shows the bar while a page loads and hides it when progress reaches 100.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, progress);
            }
        });

        // Consuming the long press and turning off long-click blocks the WebView's default
        // long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * Restores the saved difficulty selection, then chooses a URL: each suggestion value from "1"
     * to "9" has two pages, the first when radioButtonEasy is checked and the second otherwise.
     * For example, "3" with the easy button checked loads the first URL in the "3" branch.
     */
    private void loadGameSetting() {
        SharedPreferences sharedPreferences = getSharedPreferences("gameSetting", MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Reads the id stored under "checkedRadioButtonId" in the private "gameSetting" file,
            // with 0 as the default when nothing has been saved.
            int diffId = sharedPreferences.getInt("checkedRadioButtonId", 0);
            // radioButtonEasy.isChecked() below reflects this restored selection, so this call
            // must come before the branches.
            radioGroupDiffLevel.check(diffId);
            if (suggestion.equals("1")) {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2FSuggestion1.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion1.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }


            }
            else if (suggestion.equals("2"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion2_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion2.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("3"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2FSuggestion3.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion3.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("4"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion4_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion4.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("5"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion5_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion5.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("6"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion6_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion6.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("7"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion7_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion7.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("8"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion8_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion8.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }
            else if (suggestion.equals("9"))
            {
                if (radioButtonEasy.isChecked())
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess_hindi%2Fsuggestion9_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }
                else
                {
                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/statess%2Fsuggestion9.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                }

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same
        // history-then-ad logic as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }return super.onOptionsItemSelected(item);
    }

    /**
     * WebView history is consumed first; only at its start does the ad-or-finish choice apply.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
        {
            if (mInterstitialAd.isAdLoaded()) {
                // No finish() here, because onInterstitialDismissed finishes the activity or shows
                // the remove-ads dialog after the ad closes.
                mInterstitialAd.show();
            } else {
                finish();
            }

        }
    }

    /**
     * Reads ADS/<mAuth> once. A missing node sets the preference to "Yes" and opens checkout. An
     * "ads" child of "Yes" also opens checkout. "No" syncs the preference to "No" and hides the
     * banner. Any other value, or a cancelled read, does nothing.
     */
    public void check()
    {

        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Expects an "ads" child whenever the device's node exists.
                    String ads = snapshot.child("ads").getValue().toString();
                    if (ads.equals("Yes"))
                    {
                        // The price is fetched only now, so the charge always uses the current
                        // value stored at Amount/amount.
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                // Read as an Integer and widened to long, then turned into
                                // subunits: a stored 49 becomes Math.round(49.0f * 100) = 4900.
                                long value = snapshot.getValue(Integer.class);
                                int amount = Math.round(Float.parseFloat(String.valueOf(value)) * 100);
                                // Captured for checkout.open, which needs the Activity that will
                                // receive the payment result.
                                final Activity activity = Suggestion1.this;
                                /**
                                 * Instantiate Checkout
                                 */
                                Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);

                                /**
                                 * Pass your payment options to the Razorpay Checkout as a JSONObject
                                 */

                                try {
                                    JSONObject options = new JSONObject();

                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", amount);//pass amount in currency subunits
                                    JSONObject notes = new JSONObject();
                                    // Attaches mAuth and the "ads" category to the payment as
                                    // notes.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");
                                    options.put("notes", notes);

                                    options.put("prefill.email", "you@example.com");
                                    // The database callback can arrive after the activity has
                                    // begun finishing, so checkout opens only if it is still
                                    // active.
                                    if (!isFinishing())
                                    {
                                        checkout.open(activity, options);
                                    }

                                } catch(JSONException e) {
                                    // A failure while building the options only logs the error; no
                                    // checkout opens and no message is shown.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });

                    }
                    else if (ads.equals("No"))
                    {

                        // The server already says "No"; the local preference decides whether
                        // anything changes. "Yes" or any other value is rewritten to "No" with the
                        // banner hidden, while "No" only shows a toast.
                        String name = sharedpreferences.getString("ads", "");
                        if (name.equals("Yes"))
                        {
                            Toast.makeText(Suggestion1.this,"ADS Removed",Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Suggestion1.this,getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                        else if (name.equals("No"))
                        {
                            Toast.makeText(Suggestion1.this,"ADS already removed",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(Suggestion1.this,"ADS Removed",Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Suggestion1.this,getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }

                    }

                }
                else
                {
                    // No node exists for this device yet, so the local preference is set to "Yes"
                    // before the payment flow starts.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            // Same conversion as the other branch, for example a stored 99 gives
                            // an amount of 9900.
                            long value = snapshot.getValue(Integer.class);
                            int amount = Math.round(Float.parseFloat(String.valueOf(value)) * 100);
                            final Activity activity = Suggestion1.this;
                            /**
                             * Instantiate Checkout
                             */
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            checkout.setImage(R.drawable.re);

                            /**
                             * Pass your payment options to the Razorpay Checkout as a JSONObject
                             */
                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Remove Ads");
                                options.put("theme.color", "");
                                options.put("currency", "INR");

                                options.put("amount", amount);//pass amount in currency subunits

                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                options.put("notes", notes);
                                options.put("prefill.email", "you@example.com");
                                // Same guard as the other branch, since this callback is also
                                // asynchronous.
                                if (!isFinishing())
                                {
                                    checkout.open(activity, options);
                                }

                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Reads the whole "ADS" node once, then sets ADS/<mAuth>/ads to "No"; the local preference and
     * banner change only after that write succeeds. The toast at the end shows immediately, before
     * either step completes.
     */
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Suggestion1.this);
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        DatabaseReference uidRef = rootRef.child("ADS");
        DatabaseReference nameRef = uidRef.child(mAuth);
        uidRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                nameRef.child("ads")
                        .setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        mInterstitialAd = new InterstitialAd(Suggestion1.this,getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        Toast.makeText(getApplicationContext(), "ADS Removed",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Every error code, including the user closing the sheet, gets the same toast and closes the
     * activity.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // bannerAd is null when ads were "No" at creation, so it is destroyed only if it was
        // built.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
