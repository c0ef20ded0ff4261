/*
 * Shows a web page whose address arrives as the "linkk" intent extra, alongside banner and
 * interstitial ads, and sells removal of those ads. The stored "ads" preference picks the ad setup
 * in onCreate. Backing out past the page history shows the interstitial, and its dismissal either
 * finishes the activity or, on some dismissals, offers ad removal. Accepting the offer calls
 * check. It reads this device's record under the Firebase "ADS" node and either syncs the
 * preference or opens a Razorpay checkout for the price stored under "Amount". The payment
 * callbacks then either write the record, update the preference and hide the banner, or close the
 * activity.
 */
package com.calvolix.skmittal.incredibleindia;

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
import android.widget.TextView;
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
 * Implements the payment listener so that Checkout.open reports its outcome to this activity
 * through onPaymentSuccess and onPaymentError.
 */
public class Searching extends AppCompatActivity implements PaymentResultListener {
    WebView webView;
    /**
     * Holds the device's ANDROID_ID. It keys this device's record under "ADS" and is sent as the
     * token note with each payment.
     */
    String mAuth;
    /**
     * Replaced when ads are switched off; onBackPressed and onDestroy both use whichever instance
     * is current.
     */
    InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created only when ads are shown, so it stays null when the preference is "No"; onDestroy
     * checks for that.
     */
    AdView bannerAd;
    /**
     * Container that hosts the banner; it is hidden rather than filled once ads are off.
     */
    private LinearLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        webView = findViewById(R.id.w);
        textView = findViewById(R.id.text);
        // The same string is shown in the text view and loaded in the WebView.
        String linkk = getIntent().getStringExtra("linkk");
        textView.setText(linkk);
        // Initializes the ad SDK before any AdView or InterstitialAd below is built.
        AudienceNetworkAds.initialize(this);
        mAdView = findViewById(R.id.adBannerView);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Searching.this);
        // The empty default means no stored choice yet, which falls to the default branch and
        // shows ads.
        String AN = sharedpreferences.getString("ads", "");
        // "No" skips the banner and uses the inter interstitial placement. "Yes" and every other
        // value, including the empty default, load the b1 banner and the inter1 interstitial.
        switch (AN) {
            case "Yes":
                bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
                mAdView.removeAllViewsInLayout();
                mAdView.addView(bannerAd);
                bannerAd.loadAd();
                mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
                break;
            case "No":
                mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
                mAdView.setVisibility(View.GONE);
                break;
            default:
                bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
                mAdView.removeAllViewsInLayout();
                mAdView.addView(bannerAd);
                bannerAd.loadAd();
                mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));

        }

        // The interstitial is shown only from onBackPressed, so its dismissal is where the
        // activity decides whether to close or to offer ad removal.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Searching.this);
                // Counts interstitial dismissals across launches, starting from 0 when the key is
                // absent.
                long rmads = sharedpreferences.getLong("rmads", 0);
                rmads++;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong("rmads", rmads);
                editor.apply();
                // The offer appears on the first dismissal and on every fifth one. For example,
                // counts 1, 5, 10 and 15 show the dialog, while 2, 3, 4 and 6 just finish.
                if (rmads == 1 || rmads % 5 == 0) {
                    // The dialog cannot be cancelled, so the user must pick a button. Yes starts
                    // check() and keeps the activity open for the payment flow; No closes the
                    // activity.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Searching.this, R.style.CustomAlertDialogg);
                    dialogBuilder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(@NonNull final DialogInterface dialog, int id) {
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
                    AlertDialog alertDialog = dialogBuilder.create();
                    // Skips showing the dialog when the activity is already finishing, since there
                    // is no window left to attach it to.
                    if (!Searching.this.isFinishing()) {
                        alertDialog.show();
                    }
                } else { // Ad dismissed callback
                    // Completes the back navigation that was paused to show the ad.
                    finish();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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

        // The listener is attached through this load config; without it the dismissal logic would
        // never run.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        progressBar = findViewById(R.id.progressBar2);
        if (progressBar != null) {
            progressBar.setMax(100);
        }

        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Loads the link passed in by the caller.
        webView.loadUrl(linkk);

        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true from the listener and disabling long clicks stops the WebView's default
        // long-press handling, such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        progressBar.setProgress(0);


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Show the loading progress in the ProgressBar and hide it once loading is complete.
                progressBar.setVisibility(View.VISIBLE);
                // The bar is made visible on every update because it is hidden at 100, so a later
                // page load shows it again.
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
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Walks back through page history first. Only when no history is left does leaving show
        // the interstitial, and the activity finishes directly if no ad is loaded.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (mInterstitialAd.isAdLoaded()) {
            // Does not finish here; the dismissal callback either finishes or shows the removal
            // offer.
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Reads this device's ADS record once and decides from it whether removal is already recorded
     * or a payment is needed.
     */
    public void check() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Searching.this);
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing record sends the flow to the else branch, which marks ads on locally
                // and goes straight to checkout.
                if (dataSnapshot.exists()) {
                    // onPaymentSuccess writes "No" into this child, and "Yes" leads to checkout.
                    // Any other value matches no case, so nothing happens.
                    String ano = dataSnapshot.child("ads").getValue().toString();
                    String AN;
                    switch (ano) {
                        case "Yes":
                            DatabaseReference ref1 = FirebaseDatabase.getInstance().getReference().child("Amount").child("amount");
                            ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Treats the stored integer price as rupees and converts it to
                                    // paise. For example, 49 becomes "49", then 49.0, and
                                    // Math.round(4900.0) gives 4900.
                                    String samount = String.valueOf(dataSnapshot.getValue(Integer.class).intValue());
                                    // inside onDataChange
                                    float a = (Float.parseFloat(samount));
                                    int amount = Math.round(a * 100);
                                    final Checkout co = new Checkout();
                                    co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                    co.setImage(R.drawable.re);
                                    // Currency INR means amount is given in paise. The notes carry
                                    // the device id and the "ads" category with the payment.
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("name", "India Quiz");
                                        object.put("description", "Remove Ads");
                                        object.put("theme.color", "");
                                        object.put("currency", "INR");
                                        object.put("amount", amount);
                                        JSONObject notes = new JSONObject();
                                        notes.put("token", mAuth);
                                        notes.put("category", "ads");
                                        object.put("notes", notes);
                                        object.put("prefill.email", "you@example.com");

                                        // The database reply can arrive after the user has left,
                                        // so checkout opens only while the activity is not
                                        // finishing.
                                        if (!Searching.this.isFinishing()) {
                                            co.open(Searching.this, object);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    //do nothing
                                }
                            });
                            break;
                        // The server already records removal, so only the local preference and
                        // views are brought in line, with no payment.
                        case "No":
                            AN = sharedpreferences.getString("ads", "");
                            switch (AN) {
                                case "Yes":
                                    Toast.makeText(Searching.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("ads", "No");
                                    editor.apply();
                                    mAdView.setVisibility(View.GONE);
                                    // Uses the same placement as onCreate's "No" branch. This
                                    // instance is never loaded, so onBackPressed then finishes
                                    // without showing an ad.
                                    mInterstitialAd = new InterstitialAd(Searching.this, getString(R.string.inter));
                                    mAdView.setVisibility(View.GONE);
                                    break;
                                // Nothing changes when the server and the device already agree
                                // that ads are off.
                                case "No":
                                    Toast.makeText(Searching.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(Searching.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                                    SharedPreferences.Editor editor1 = sharedpreferences.edit();
                                    editor1.putString("ads", "No");
                                    editor1.apply();
                                    mAdView.setVisibility(View.GONE);
                                    mInterstitialAd = new InterstitialAd(Searching.this, getString(R.string.inter));
                                    mAdView.setVisibility(View.GONE);
                            }
                            break;
                    }
                } else {
                    // Storing "Yes" keeps ads on locally until a payment succeeds.
                    SharedPreferences.Editor editor2 = sharedpreferences.edit();
                    editor2.putString("ads", "Yes");
                    editor2.apply();
                    // Same price lookup and checkout as the "Yes" case above.
                    DatabaseReference ref1 = FirebaseDatabase.getInstance().getReference().child("Amount").child("amount");
                    ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String samount = String.valueOf(dataSnapshot.getValue(Integer.class).intValue());
                            // inside onDataChange
                            float a = (Float.parseFloat(samount));
                            int amount = Math.round(a * 100);
                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", "India Quiz");
                                object.put("description", "Remove Ads");
                                object.put("theme.color", "");
                                object.put("currency", "INR");
                                object.put("amount", amount);
                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                object.put("notes", notes);
                                object.put("prefill.email", "you@example.com");

                                if (!Searching.this.isFinishing()) {
                                    co.open(Searching.this, object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            //do nothing
                        }
                    });

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                //do nothing
            }
        });
    }

    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Searching.this);
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference current = ref.child(mAuth);
        // Reads the whole ADS node once, then writes ads = "No" under this device's id, whatever
        // the snapshot holds.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The local preference and views change only after the server write succeeds, so a
                // failed write leaves ads on locally, and a later check() finds no "No" record.
                current.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        mInterstitialAd = new InterstitialAd(Searching.this, getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }

                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // This toast appears at once, before the database write above has completed.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Every payment error, including the user closing checkout, shows the same message and
        // closes the activity.
        Toast.makeText(Searching.this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases both ad objects. bannerAd is null when ads were off at launch, and the
        // interstitial is whichever instance was assigned last.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

}
