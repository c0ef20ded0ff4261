/*
 * Shows the web page named by the "location" intent extra in a WebView, with Facebook Audience
 * Network ads whose setup depends on the "ads" default preference, and sells ad removal through a
 * Razorpay checkout. Back navigation first walks the WebView history, then shows a loaded
 * interstitial, and otherwise finishes. Dismissing the interstitial increments an "rmads" counter
 * and, on some counts, asks whether to remove ads; "Yes" calls check(), which reads the Firebase
 * record ADS/<device id> and either opens checkout or turns ads off locally. A successful payment
 * writes "ads" = "No" to Firebase and to preferences, hides the banner and swaps the interstitial
 * placement.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

public class Activity_B extends AppCompatActivity implements PaymentResultListener {
    private ProgressBar progressBar;
    WebView webView;
    AdView bannerAd;
    InterstitialAd mInterstitialAd;
    LinearLayout mAdView;
    /**
     * Holds the device's ANDROID_ID, not a Firebase auth object; check() and onPaymentSuccess use
     * it as the child key under ADS, and checkout sends it as the "token" note.
     */
    String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__b);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setMax(100);
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        // Read before any ad or payment work, because check() and onPaymentSuccess both need it as
        // the database key.
        mAuth = android.provider.Settings.Secure.getString(this.getApplicationContext().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AudienceNetworkAds.initialize(this);
        mAdView = findViewById(R.id.adBannerView);
        SharedPreferences ss = PreferenceManager.getDefaultSharedPreferences(Activity_B.this);
        // The empty default means a fresh install has no value, so it falls to the final else
        // branch and gets the same banner and inter1 setup as "Yes"; only an exact "No" hides the
        // banner.
        String ads = ss.getString("ads", "");
        if (ads.equals("Yes")) {
            bannerAd = new com.facebook.ads.AdView(Activity_B.this, getString(R.string.b1), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // Clears the container before the banner is added, so the layout holds only this
            // banner.
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(Activity_B.this, getString(R.string.inter1));
        } else if (ads.equals("No")) {
            // With ads removed, the banner area is hidden and the interstitial uses the
            // R.string.inter placement instead of inter1.
            mAdView.setVisibility(View.GONE);
            mInterstitialAd = new InterstitialAd(Activity_B.this, getString(R.string.inter));
        } else {
            bannerAd = new com.facebook.ads.AdView(Activity_B.this, getString(R.string.b1), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(Activity_B.this, getString(R.string.inter1));
        }
        // All of the dismiss-to-finish or dismiss-to-offer flow runs here, because onBackPressed
        // shows the interstitial instead of finishing when an ad is loaded.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences ss = PreferenceManager.getDefaultSharedPreferences(Activity_B.this);
                // The count persists in preferences across launches and starts at 0 when absent.
                long score = ss.getLong("rmads", 0);
                long score1 = score + 1;
                SharedPreferences.Editor editor = ss.edit();
                editor.putLong("rmads", score1);
                editor.apply();
                // The offer appears on the first dismissal and on every fifth after that (1, 5,
                // 10, 15...); for example, a stored 3 becomes 4 and the activity finishes, while a
                // stored 4 becomes 5 and the dialog shows.
                if (score1 == 1 || score1 % 5 == 0) {
                    final AlertDialog.Builder builder =
                            new AlertDialog.Builder(Activity_B.this, R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // "Yes" does not finish the activity, so it stays open for the
                                    // checkout that check() may launch.
                                    check();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    // "No" leaves the activity, completing the back action the ad
                                    // interrupted.
                                    finish();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    // Showing a dialog on an activity that is already finishing would fail, so the
                    // dialog is skipped in that case.
                    if (!isFinishing()) {
                        alert.show();
                    }
                } else {
                    finish();
                }
            }

            // If loading fails, isAdLoaded stays false, so onBackPressed finishes directly without
            // an ad.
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

        };
        // Loading starts in onCreate so the ad can be ready by the time the user goes back.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        webView = (WebView) findViewById(R.id.tt);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no selection or
                // context menu.
                return true;
            }
        });
        webView.setLongClickable(false);
        String url = getIntent().getStringExtra("location");
        WebSettings webSettings = webView.getSettings();
        // Allows http resources inside https pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        progressBar.setProgress(0);
        // The bar appears while a page loads and is hidden once progress reaches 100.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals("https://play.google.com/store/apps/details?id=com.calvolix.skmittal.incredibleindia")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.calvolix.skmittal.incredibleindia"));
                    try {
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                }
                // Every other URL loads inside the WebView.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar's up arrow through the same history, then ad, then finish order as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else
            finish();
    }

    /**
     * Reads ADS/<mAuth> once, with three outcomes: an existing record with ads "Yes" opens a paid
     * checkout; an existing record with "No" syncs the local preference; no record sets the local
     * preference to "Yes" and opens checkout. An existing record with any other value does
     * nothing.
     */
    public void check() {
        final SharedPreferences ss = PreferenceManager.getDefaultSharedPreferences(Activity_B.this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // An existing record must have an "ads" child here, because getValue() is
                    // called on it directly.
                    String ads = dataSnapshot.child("ads").getValue().toString();
                    if (ads.equals("Yes")) {
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dp) {
                                // Amount/amount must hold an integer in rupees; it is scaled to
                                // paise, for example 49 becomes 49.0f and then 4900.
                                Integer amount = dp.getValue(Integer.class);
                                int pay1 = amount;
                                String yyyy = String.valueOf(pay1);
                                float zz = Float.parseFloat(yyyy);
                                int zzz = Math.round(zz * 100);
                                final Checkout co = new Checkout();
                                // The checkout key is a fixed literal set on each new Checkout.
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);
                                // initialize json object
                                JSONObject o = new JSONObject();
                                try {
                                    o.put("name", "India Quiz");
                                    o.put("description", "Remove Ads");
                                    o.put("theme.color", "");
                                    o.put("currency", "INR");
                                    o.put("amount", zzz);
                                    JSONObject notes = new JSONObject();
                                    // The notes carry the device id and the "ads" category along
                                    // with the payment.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");
                                    o.put("notes", notes);
                                    o.put("prefill.email", "you@example.com");
                                    // Checkout needs a live activity, so it opens only if this one
                                    // is not finishing.
                                    if (!isFinishing())
                                        co.open(Activity_B.this, o);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    } else if (ads.equals("No")) {
                        // The server already says no ads, so only the local state is changed; the
                        // "Yes" and empty-or-other cases do the same thing.
                        String ads1 = ss.getString("ads", "");
                        if (ads1.equals("Yes")) {
                            Toast.makeText(Activity_B.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = ss.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            // The new interstitial is created but not loaded, so isAdLoaded stays
                            // false and back then finishes directly.
                            mInterstitialAd = new InterstitialAd(Activity_B.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        } else if (ads1.equals("No")) {
                            Toast.makeText(Activity_B.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Activity_B.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = ss.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Activity_B.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The local preference is set to "Yes" before the price is fetched; no server
                    // record is written here, as only onPaymentSuccess writes one.
                    SharedPreferences.Editor editor = ss.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dp) {
                            Integer amount = dp.getValue(Integer.class);
                            int pay1 = amount;
                            String yyyy = String.valueOf(pay1);
                            float zz = Float.parseFloat(yyyy);
                            int zzz = Math.round(zz * 100);
                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);
                            // initialize json object
                            JSONObject o = new JSONObject();
                            try {
                                o.put("name", "India Quiz");
                                o.put("description", "Remove Ads");
                                o.put("theme.color", "");
                                o.put("currency", "INR");
                                o.put("amount", zzz);
                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                o.put("notes", notes);
                                o.put("prefill.email", "you@example.com");
                                if (!isFinishing())
                                    co.open(Activity_B.this, o);
                            } catch (JSONException e) {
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
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The payment id argument is not used; this reads the whole ADS node once, then writes ads =
     * "No" under this device's child.
     */
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences ss = PreferenceManager.getDefaultSharedPreferences(Activity_B.this);
        DatabaseReference user = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference cityRef = user.child(mAuth);
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                cityRef.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Local preferences and views change only after the database write
                        // succeeds, so a failed write leaves ads on locally.
                        SharedPreferences.Editor editor = ss.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        mInterstitialAd = new InterstitialAd(Activity_B.this, getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // This toast appears at once, before the database read and write complete and whatever
        // their outcome.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Any payment error, including a user cancel, closes the activity.
        Toast.makeText(Activity_B.this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The banner is created only when the "ads" preference is not "No", so it can be null
        // here.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
