/*
 * Shows an HTML document from a remote URL in a WebView and runs Audience Network ads around it,
 * with a paid option to remove them through Razorpay Checkout. The "ads" preference decides at
 * creation whether a banner shows and which interstitial placement loads. Leaving the page with
 * back shows the interstitial if it has loaded. Its dismissal counter "rmads" decides whether to
 * offer ad removal or just finish. check() reads this device's record under ADS in the Realtime
 * Database and either opens checkout, priced from Amount/amount, or syncs an existing removal into
 * preferences. onPaymentSuccess writes "No" to that record, then updates preferences and hides the
 * banner.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Implementing PaymentResultListener is how Checkout.open reports its outcome back to this
 * activity, through onPaymentSuccess and onPaymentError.
 */
public class Constitution extends AppCompatActivity implements PaymentResultListener {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * The alt=media query makes the storage endpoint return the file's content rather than its
     * metadata, so the WebView renders the HTML directly.
     */
    String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/constitution%2Fconstit.html?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    /**
     * The banner is only created when ads are shown, so it stays null when the preference was "No"
     * at creation.
     */
    AdView bannerAd;
    InterstitialAd mInterstitialAd;
    LinearLayout mAdView;
    /**
     * This holds the device's ANDROID_ID, not an auth object. It is the key of this device's
     * record under ADS and the token in the payment notes.
     */
    String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.andhra);

        webView = (WebView) findViewById(R.id.andhraweb);
        // JavaScript must be on for any scripts in the loaded HTML to run.
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

        if(progressBar != null){
            // The max is set to 100 to match the 0–100 values that onProgressChanged delivers.
            progressBar.setMax(100);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Indian Constitution");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Reading ANDROID_ID ties the ad-removal record to this device rather than to a signed-in
        // account.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The SDK is initialized before any AdView or InterstitialAd is built below.
        AudienceNetworkAds.initialize(this);
        mAdView = findViewById(R.id.adBannerView);
        mInterstitialAd = new InterstitialAd(this,getString(R.string.inter)); //FB Interstitial Ad

        //Reterive Remove Ads Purchased Value From Shared Preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The "ads" value is "Yes" when ads are shown, "No" once removal is recorded, and "" when
        // it was never written.
        String TimeToTest = pref.getString("ads", "");

        //Banner and Interstitials Implementation
        if (TimeToTest.equals("Yes")) {
            bannerAd = new AdView(this,getString(R.string.b1),AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this,getString(R.string.inter1));
        }else if (TimeToTest.equals("No")) {
            mInterstitialAd = new InterstitialAd(this,getString(R.string.inter));
            mAdView.setVisibility(View.GONE);
        } else {
            bannerAd = new AdView(this,getString(R.string.b1),AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this,getString(R.string.inter1));
        }

        //load the ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Constitution.this);
                // The count persists across launches. Dismissals 1, 5, 10 and 15 show the prompt,
                // while 2, 3, 4 and 6 go straight to finish().
                long countss = sharedPreferences.getLong("rmads",0);
                ++countss;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("rmads",countss);
                editor.apply();
                // Offer ad removal on the first dismissal and on every fifth one
                if(countss == 1 || countss%5 == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Constitution.this,R.style.CustomAlertDialogg);
                    // Because the dialog is not cancelable, the user must press Yes or No; a back
                    // press cannot close it without a choice.
                    builder.setMessage("Remove Ads Permanently!!").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //pay and remove ads
                                    check();
                                    dialog.cancel();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // The interstitial is only shown on the exit path from
                                    // onBackPressed, so declining completes that exit.
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    // Callbacks can arrive after the activity has begun finishing, and showing a
                    // dialog then would fail, so it is skipped.
                    if(!isFinishing()){
                        alert.show();
                    }
                }else {finish();}
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                //Ad is Loaded and ready to Display
            }
            @Override
            public void onAdClicked(Ad ad) {
                //User clicked on the ad
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // Loading is asynchronous, so isAdLoaded() in onBackPressed stays false until this request
        // completes.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        webView.loadUrl(url);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        // Consuming long presses and disabling them blocks text selection and the context menu on
        // the page.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        progressBar.setProgress(0);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress tick and hidden again once loading
                // reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // This encoding applies to pages that do not declare their own charset.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // whenever tap on share button show intent and send text to other apps
        if(item.getItemId() == R.id.action_post){
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_SEND);
            myIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            myIntent.setType("text/plain");//intent type is text
            startActivity(Intent.createChooser(myIntent, getString(R.string.share_with)));
        }

        // The toolbar's up arrow goes through onBackPressed, so it walks web history and may show
        // the interstitial like the back key.
        if (item.getItemId() == android.R.id.home) { onBackPressed();}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the page history. Only at the first page does it leave, showing
        // the interstitial if it is ready; the dismissal listener then decides whether to finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else{
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        }
    }

    /**
     * The method reads ADS/<device id>/ads once. "Yes" opens checkout, "No" syncs local state, and
     * a missing record sets the preference to "Yes" and opens checkout.
     */
    public void check() {
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);

        DatabaseReference mData = FirebaseDatabase.getInstance().getReference();
        mData.child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String data = dataSnapshot.child("ads").getValue().toString();
                    // Any value other than "Yes" or "No" falls through both checks and does
                    // nothing.
                    if (data.equals("Yes")){
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                int amount = snapshot.getValue(Integer.class);
                                // The price is converted to the smallest currency unit that
                                // Checkout expects, for example 49 becomes 4900 paise.
                                int AMOUNT = Math.round(Float.parseFloat(String.valueOf(amount)) * 100);
                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);

                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", AMOUNT);

                                    JSONObject notesObj = new JSONObject();
                                    // The notes attach the device id and an "ads" category to the
                                    // payment.
                                    notesObj.put("token",mAuth);
                                    notesObj.put("category", "ads");
                                    options.put("notes", notesObj);

                                    options.put("prefill.email", "you@example.com");

                                    // Open Razorpay checkout using open();
                                    if (!isFinishing()){
                                        co.open(Constitution.this, options);
                                    }
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                    }else {
                        if (data.equals("No")){
                            String TimeToTest = sharedPreferences.getString("ads", "");

                            // If the preference is "Yes" or empty, it is rewritten to "No", the
                            // banner is hidden and the interstitial is replaced. If it is already
                            // "No", only a toast is shown.
                            if (TimeToTest.equals("Yes")) {
                                Toast.makeText(Constitution.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("ads", "No");
                                editor.apply();
                                mAdView.setVisibility(View.GONE);
                                // The new interstitial is never loaded, so onBackPressed finds no
                                // loaded ad and finishes directly.
                                mInterstitialAd = new InterstitialAd(Constitution.this,getString(R.string.inter));
                                mAdView.setVisibility(View.GONE);
                            } else if (TimeToTest.equals("No")) {
                                Toast.makeText(Constitution.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(Constitution.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("ads", "No");
                                editor.apply();
                                mAdView.setVisibility(View.GONE);
                                mInterstitialAd = new InterstitialAd(Constitution.this,getString(R.string.inter));
                                mAdView.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    // No record exists yet, so the local preference becomes "Yes". The database
                    // record is first written only by onPaymentSuccess.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();

                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            int amount = snapshot.getValue(Integer.class);
                            int AMOUNT = Math.round(Float.parseFloat(String.valueOf(amount)) * 100);
                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);

                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Remove Ads");
                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount", AMOUNT);

                                JSONObject notesObj = new JSONObject();
                                notesObj.put("token",mAuth);
                                notesObj.put("category", "ads");
                                options.put("notes", notesObj);

                                options.put("prefill.email", "you@example.com");

                                // Open Razorpay checkout using open();
                                if (!isFinishing()){
                                    co.open(Constitution.this, options);
                                }
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }


    @Override
    public void onPaymentSuccess(String s) {

        //Get SharedPrerences
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference mData = FirebaseDatabase.getInstance().getReference();
        DatabaseReference adis = mData.child("ADS");
        DatabaseReference datas = adis.child(mAuth);
        // The "No" write runs inside the callback of a one-time read of the ADS node.
        adis.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Preferences and the banner change only after the server confirms the write. A
                // later check() then sees "No" and reports the ads as already removed.
                datas.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        mInterstitialAd = new InterstitialAd(Constitution.this,getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // This toast appears as soon as the payment succeeds, before the database write has
        // completed.
        Toast.makeText(getApplicationContext(),"ADS Removed",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // A failed or cancelled payment closes the activity.
        Toast.makeText(this,"Payment Cancelled",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The ad objects are destroyed to release their resources. bannerAd is null whenever no
        // banner was created.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
