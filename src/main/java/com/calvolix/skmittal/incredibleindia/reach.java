/*
 * Shows a remote HTML page in a WebView with a load-progress bar, earns from a banner and an
 * interstitial ad, and sells the removal of ads. onCreate first checks connectivity: offline, it
 * only shows a dialog leading to the quiz screen, so the layout, web view and ad fields stay null.
 * The "ads" string in default shared preferences is read and written by onCreate, check and
 * onPaymentSuccess, and it decides whether the banner shows and which interstitial placement
 * loads. Back presses step through page history, then show a loaded interstitial. Dismissing that
 * ad bumps a counter that sometimes offers ad removal, which check settles through the Firebase
 * "ADS" record for this device and a Razorpay checkout whose outcome arrives in onPaymentSuccess
 * or onPaymentError.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
 * Implements PaymentResultListener so the Razorpay checkout opened from check reports its outcome
 * back to onPaymentSuccess and onPaymentError on this same activity.
 */
public class reach extends AppCompatActivity implements PaymentResultListener {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Device ANDROID_ID, set only on the online path of onCreate; it keys this device's record
     * under "ADS" in Firebase and is sent as the "token" note with each payment.
     */
    String mAuth;
    /**
     * Container for the banner; hidden whenever ads are turned off.
     */
    LinearLayout mAdView;
    AdView bannerAd;
    /**
     * Created in every online branch of onCreate and replaced, without being loaded, once ads are
     * removed.
     */
    InterstitialAd mInterstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline start never inflates the layout, so every view and ad field remains null and
        // later methods must tolerate that.
        if (!isConnected(reach.this)) {
            buildDialog(reach.this).show();
        } else {
            setContentView(R.layout.how_to_reach);
            // JavaScript is enabled for this page, and the plain WebViewClient keeps link taps
            // inside this view instead of handing them to an external browser.
            final String url = "https://firebasestorage.googleapis.com/v0/b/incredible-india1.appspot.com/o/mom.html?alt=media&token=YOUR_STORAGE_TOKEN";
            progressBar = findViewById(R.id.progressBar2);
            progressBar.setMax(100);
            final Toolbar toolbar = findViewById(R.id.back);
            setSupportActionBar(toolbar);
            // The web view is set up only inside this check, so without an action bar the page
            // would not load and webView would stay null, which onBackPressed guards against.
            if(getSupportActionBar()!=null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle("How to reach");
                webView = (WebView) findViewById(R.id.arunachalweb);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                progressBar.setProgress(0);
                // Progress runs from 0 to 100; the bar is made visible on each update and hidden
                // only at exactly 100, so a report of 40 shows it and a report of 100 hides it.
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
            }
            mAuth = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Audience Network is initialised here, before any banner or interstitial object is
            // built below.
            AudienceNetworkAds.initialize(this);
            mAdView = (LinearLayout) findViewById(R.id.adBannerView);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // An unset key gives "", which falls into the last branch and acts like "Yes": only
            // the exact value "No" hides the banner and loads the R.string.inter placement.
            String ads = sp.getString("ads","");
            if(ads.equals("Yes")){
                bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
                // Clearing the container first keeps it holding just this one banner.
                mAdView.removeAllViewsInLayout();
                mAdView.addView(bannerAd);
                bannerAd.loadAd();
                mInterstitialAd = new InterstitialAd(this,getString(R.string.inter1));
            }
            else if(ads.equals("No")){
                mInterstitialAd = new InterstitialAd(this,getString(R.string.inter));
                mAdView.setVisibility(View.GONE);
            }
            else {
                bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
                mAdView.removeAllViewsInLayout();
                mAdView.addView(bannerAd);
                bannerAd.loadAd();
                mInterstitialAd = new InterstitialAd(this,getString(R.string.inter1));
            }

            // Only the dismissal callback does work; it either offers ad removal or closes the
            // activity, since the ad was shown in place of finishing.
            final InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(reach.this);
                    // "rmads" persists across launches and grows by one per dismissed
                    // interstitial; the offer appears at counts 1, 5, 10, 15 and so on, while a
                    // count such as 7 goes straight to finish.
                    long count = pref.getLong("rmads",0);
                    count++;
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putLong("rmads",count);
                    edit.apply();
                    if(count == 1 || count%5 == 0){
                        AlertDialog.Builder builder=new AlertDialog.Builder(reach.this, R.style.CustomAlertDialogg);
                        builder.setMessage("Remove Ads Permanently!!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {@Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "Yes" starts the removal flow and keeps the activity open so the
                            // checkout result can return here; "No" closes the activity.
                            check();
                            dialog.cancel();
                        }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener(){@Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                        });
                        AlertDialog a=builder.create();
                        // Showing a dialog on an activity that is already closing is skipped.
                        if(!isFinishing()){
                            a.show();
                        }
                    }
                    else {
                        finish();
                    }
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback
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
            // Loaded once per online onCreate; onBackPressed shows it only after this load has
            // completed.
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build());
        }
    }
    /**
     * Returns true only when an active network is connected or connecting and either the Wi-Fi or
     * the mobile network is too; an active network of any other type alone yields false.
     */
    public boolean isConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo=cm.getActiveNetworkInfo();
        if(netinfo!=null && netinfo.isConnectedOrConnecting()){
            NetworkInfo wifi=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if((mobile!=null && mobile.isConnectedOrConnecting())|| (wifi!=null&& wifi.isConnectedOrConnecting())){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Returns the builder unshown so the caller shows it; Ok opens the quiz with extra "s" set to
     * "andhra" without finishing this activity.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Sorry you need an internet connection access this. Press ok to play quiz");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(reach.this, quiz.class);
                intent.putExtra("s","andhra");
                startActivity(intent);
            }
        });

        return builder;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same history, then ad, then finish order as the
        // hardware back key.
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the interstitial is shown, finishing is deferred to its dismissal callback rather than
     * done here.
     */
    @Override
    public void onBackPressed() {
        // The web view and ads are not set up when the activity started offline
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if(mInterstitialAd != null && mInterstitialAd.isAdLoaded()){
            mInterstitialAd.show();
        }
        else {
            finish();
        }
    }
    /**
     * Needs mAuth from onCreate. It reads ADS/<mAuth> once: an "ads" value of "Yes" leads to
     * checkout, "No" turns ads off locally, and a missing record stores "Yes" locally and then
     * leads to checkout.
     */
    public void check(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // Expects the record to carry an "ads" child, whose value is compared as a
                    // string.
                    final String det = dataSnapshot.child("ads").getValue().toString();
                    if(det.equals("Yes")){
                        {
                            FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // The stored price is a whole INR amount scaled by 100 into
                                    // its smallest unit: 49 becomes "49", then 49.0 × 100, then
                                    // 4900.
                                    int prc = Math.round(Float.parseFloat(String.valueOf(dataSnapshot.getValue(Integer.class)))*((float)100));

                                    final Checkout checkout = new Checkout();
                                    checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                    checkout.setImage(R.drawable.re);
                                    // The activity reference is taken here because checkout.open
                                    // needs the activity that will receive the payment callbacks.
                                    final Activity activity = reach.this;
                                    try
                                    {
                                        JSONObject options = new JSONObject();
                                        options.put("name", "India Quiz");
                                        options.put("description", "Remove Ads");
                                        options.put("theme.color", "");
                                        options.put("currency", "INR");
                                        options.put("amount", prc);

                                        JSONObject notes = new JSONObject();
                                        // The notes attach the device id and the "ads" category to
                                        // the payment.
                                        notes.put("token",mAuth);
                                        notes.put("category","ads");

                                        options.put("notes",notes);
                                        options.put("prefill.email", "you@example.com");
                                        // The price arrives asynchronously, so the checkout opens
                                        // only if the user has not left the activity meanwhile.
                                        if(!isFinishing()) {
                                            checkout.open(activity, options);
                                        }
                                    }
                                    catch(JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                    else if(det.equals("No")){
                        // A "Yes" or unset local preference is switched to "No" and the banner
                        // hidden; "No" only reports that ads are already off.
                        String ads = sp.getString("ads","");
                        if(ads.equals("Yes")){
                            Toast.makeText(reach.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("ads","No");
                            edit.apply();
                            mAdView.setVisibility(View.GONE);
                            // The replacement interstitial is never loaded, so isAdLoaded stays
                            // false and a later back press finishes directly.
                            mInterstitialAd = new InterstitialAd(reach.this,getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                        else if(ads.equals("No")){
                            Toast.makeText(reach.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(reach.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("ads","No");
                            edit.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(reach.this,getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                    }
                }
                else{
                    // With no server record, the local preference becomes "Yes" before payment, so
                    // the banner keeps showing on later launches unless payment succeeds.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("ads","Yes");
                    edit.apply();
                    {
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Same rupee-to-smallest-unit scaling as in the existing-record
                                // path, e.g. 99 becomes 9900.
                                int prc = Math.round(Float.parseFloat(String.valueOf(dataSnapshot.getValue(Integer.class)))*((float)100));

                                final Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);
                                final Activity activity = reach.this;
                                try
                                {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", prc);

                                    JSONObject notes = new JSONObject();
                                    notes.put("token",mAuth);
                                    notes.put("category","ads");

                                    options.put("notes",notes);
                                    options.put("prefill.email", "you@example.com");
                                    // Same guard as the other path: no checkout on an activity
                                    // that is closing.
                                    if(!isFinishing()) {
                                        checkout.open(activity, options);
                                    }
                                }
                                catch(JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onPaymentSuccess(String s) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final DatabaseReference firebase = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference phone = firebase.child(mAuth);
        firebase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                phone.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("ads","No");
                        edit.apply();
                        mAdView.setVisibility(View.GONE);
                        // Swapped for an unloaded instance so no removal-era interstitial appears
                        // on back press.
                        mInterstitialAd = new InterstitialAd(reach.this,getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // This toast shows at once, before the database write has confirmed.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Null checks cover an offline start and the "No" preference, both of which leave bannerAd
     * unset.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Every payment error, including a user cancel, gives the same message and closes the
        // activity.
        Toast.makeText(reach.this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }
}
