/*
 * Shows a web page of attractions picked from the device's current state, and sells removal of
 * ads. On each resume, once both location permissions are held and a provider is on, the fused
 * client's last fix (or one fresh fix through the callback) is reverse-geocoded, and the admin
 * area picks the URL loaded into the WebView. The shared preference "ads" sets the ad mode: "No"
 * hides the banner and uses a different interstitial unit, and any other value shows the banner.
 * Back navigation walks WebView history first and then shows the interstitial. Dismissing it
 * counts views and may offer removal through check(), which reads this device's record under ADS
 * and a price, then opens Razorpay checkout; onPaymentSuccess writes "No" remotely and then
 * locally.
 */
package com.calvolix.skmittal.incredibleindia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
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
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Nearby extends AppCompatActivity implements PaymentResultListener {

    /**
     * Created in onCreate with a unit chosen by the "ads" preference and shown from onBackPressed.
     * check() and onPaymentSuccess replace it with the no-ads unit.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Container that holds the banner; it is set to GONE whenever ads are switched off.
     */
    LinearLayout mAdView;
    AdView bannerAd;
    WebView webView;
    /**
     * Holds the device's ANDROID_ID, used as the child key under ADS and as the "token" note sent
     * with a payment.
     */
    String mAuth;
    private ProgressBar progressBar;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;
    Geocoder geocoder;
    /**
     * Result of the latest reverse geocode; it has at most one entry because every call asks for a
     * maximum of 1.
     */
    List<Address> addresses = null;
    double latitude;
    double longitude;

    /**
     * Receives the single fresh fix asked for by requestNewLocationData when the fused client had
     * no cached location.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            try {
                // getFromLocation does I/O and can throw IOException; here a failure is only
                // logged and the page below still loads.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Unlike the cached-fix path in getLastLocation, this path loads the general page
            // whatever the geocoder returned.
            webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/testing%2Ftestingg.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        }

    };

    /**
     * Sets up the views, the ad mode and the geocoder. It starts no location fetch itself; that
     * happens in onResume or after the permission result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // If a permission is missing, the system dialog opens and its answer arrives in
        // onRequestPermissionsResult, which calls getLastLocation on a grant.
        if (!checkPermissions()) {
            requestPermissions();
        }
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = findViewById(R.id.progressBar2);
        if (progressBar != null) {
            progressBar.setMax(100);
        }
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Nearby Attractions");
        }
        // ANDROID_ID identifies this device in the ADS records and in the payment notes.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        //initialise facebook
        AudienceNetworkAds.initialize(this);
        mAdView = findViewById(R.id.adBannerView);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is "Yes", "No" or absent, which reads as the empty default; absent takes
        // the same path as "Yes", so ads show until removal is recorded.
        String check = sharedPreferences.getString("ads", "");
        if (check.equals("Yes")) {
            bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if (check.equals("No")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
            mAdView.setVisibility(View.GONE);
        } else {
            bannerAd = new AdView(this, getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            mAdView.addView(bannerAd);
            bannerAd.loadAd();
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }
        // Only dismissal has any effect; the other callbacks are left empty.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Nearby.this);
                // "rmads" counts dismissals across launches. The prompt appears when the count is
                // 1 or a multiple of 5: dismissals 1, 5, 10 and 15 prompt, while 2, 3, 4 and 6
                // just finish the activity.
                long counter = sharedPreferences.getLong("rmads", 0) + 1;
                SharedPreferences.Editor editor = (sharedPreferences).edit();
                editor.putLong("rmads", counter);
                editor.apply();
                if (counter == 1 || counter % 5 == 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Nearby.this, R.style.CustomAlertDialogg);
                    alertDialogBuilder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    // "Yes" starts the remote purchase flow and leaves the
                                    // activity open so the checkout can appear over it.
                                    check();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The dialog is shown only while the activity is not finishing, because a
                    // dialog cannot attach to a window that is going away.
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

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Loading starts now, with the listener attached; onBackPressed shows the ad only once
        // isAdLoaded reports true.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        // Consuming the long click and disabling it keeps the WebView from opening text selection
        // or a context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        progressBar.setProgress(0);
        // The bar is made visible on every progress step and hidden at 100, so a new page load
        // shows it again.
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
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Created last in onCreate; the location callbacks that use it only start from onResume or
        // a permission result, and both come after onCreate.
        geocoder = new Geocoder(this, Locale.getDefault());

    }


    /**
     * Needs both permissions and an enabled provider. It then loads the state page for the cached
     * fix, or asks for a fresh fix when none is cached.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {

                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // The result is null when the fused client has no cached fix, for
                                // example just after location was switched on; a one-shot request
                                // then takes over.
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    try {
                                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                        // With no address found, the general page is shown.
                                        if (addresses == null || addresses.isEmpty()) {
                                            webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/testing%2Ftestingg.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                                        } else {
                                            // A missing admin area with latitude inside
                                            // 32.3863..34.1526 gets its own page. For example,
                                            // latitude 33.0 takes this branch, while 31.0 with a
                                            // missing admin area goes to the else, where the null
                                            // state loads the general page.
                                            if(addresses.get(0).getAdminArea()==null && latitude >= 32.3863 && latitude <= 34.1526){
                                                //for jammu and kashmir
                                                webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/statess%2Fjammu.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");

                                            }
                                            else{
                                                // States are matched by exact, case-sensitive
                                                // English names, so any other spelling or an
                                                // unlisted region falls to the final else.
                                                String state = addresses.get(0).getAdminArea();
                                                if (state == null) {
                                                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/testing%2Ftestingg.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                                                } else if (state.equals("Andhra Pradesh")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Arunachal Pradesh")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Assam")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Bihar")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Chhattisgarh")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Delhi")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Goa")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Gujarat")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Haryana")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Himachal Pradesh")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Jharkhand")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Karnataka")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Kerala")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Madhya Pradesh")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Maharashtra")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Manipur")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Meghalaya")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Mizoram")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Nagaland")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Odisha")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Punjab")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Rajasthan")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Sikkim")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Tamil Nadu")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Telangana")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Tripura")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Uttarakhand")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("Uttar Pradesh")) {
                                                    webView.loadUrl("");
                                                } else if (state.equals("West Bengal")) {
                                                    webView.loadUrl("");
                                                } else {
                                                    // Any admin area not named above gets the general
                                                    // page.
                                                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/testing%2Ftestingg.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                                                }
                                            }

                                        }
                                    } catch (IOException e) {
                                        // When geocoding fails with I/O, the general page is still
                                        // loaded so the screen does not stay blank.
                                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/testing%2Ftestingg.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            } else {
                // The settings screen is opened so the user can turn a provider on. On return,
                // onResume calls this method again.
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // Without permissions the request dialog is raised again; its result decides whether
            // to fetch or finish.
            requestPermissions();
        }
    }

    /**
     * Asks for exactly one high-accuracy update, with no waiting interval. The answer goes to
     * mLocationCallback on the calling thread's looper, which is the main thread here because the
     * call comes from a task listener.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    /**
     * Both coarse and fine location must be granted; either one alone returns false.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Only the first entry, coarse location, decides the outcome. An empty array, which comes back
     * when the request is interrupted, is treated as a denial, and the activity closes with a
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
            else{
                finish();
                Toast.makeText(this,"We need your location to show nearby attractions",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Runs on every resume, so coming back from the settings screen or from another app re-fetches
     * the location and reloads the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissions()) {
            getLastLocation();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The post item shares Constant.SHARE_CONTENT as plain text through a chooser, and the toolbar
     * home button behaves like back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * WebView history is used up first. After that, a loaded interstitial is shown and its
     * dismissal handler either finishes the activity or offers removal; with no loaded ad the
     * activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Check if done loading
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }
            else{
                finish();
            }
        }
    }
    /**
     * Reads ADS/<device id> once. "Yes" or a missing record opens checkout priced from
     * Amount/amount, and "No" means removal is already paid, so the local preference and the UI
     * are brought in line.
     */
    public void check() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference adsRef = database.getReference().child("ADS").child(mAuth);
        adsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The record's "ads" child is read as text and compared with "Yes" and "No";
                    // any other value does nothing.
                    String adss = dataSnapshot.child("ads").getValue().toString();
                    if (adss.equals("Yes")) {
                        final FirebaseDatabase database = FirebaseDatabase.getInstance();
                        final DatabaseReference profileRef = database.getReference().child("Amount").child("amount");
                        profileRef.addListenerForSingleValueEvent(new ValueEventListener() {

                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The stored amount is treated as whole rupees and multiplied by
                                // 100 to give the smallest unit that the checkout amount takes.
                                // For example, 49 becomes 4900.
                                Integer amount = dataSnapshot.getValue(Integer.class);
                                String adams1 = String.valueOf(amount.intValue());
                                int am = Math.round(Float.parseFloat(adams1) * 100);
                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);
                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", am);

                                    JSONObject obj1 = new JSONObject();
                                    // The notes carry this device's id and the category, so the
                                    // payment can be linked to the matching ADS record.
                                    obj1.put("token", mAuth);
                                    obj1.put("category", "ads");
                                    options.put("notes", obj1);
                                    options.put("prefill.email", "you@example.com");
                                    // Checkout opens only while the activity is not finishing,
                                    // because it needs a live activity to show over.
                                    if (!isFinishing()) {
                                        co.open(Nearby.this, options);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    } else if (adss.equals("No")) {
                        // Remote "No" wins. A local "Yes" or absent value is switched to "No", the
                        // banner is hidden and the no-ads interstitial unit is swapped in; a local
                        // "No" only gets a notice.
                        String check = sharedPreferences.getString("ads", "");
                        if (check.equals("Yes")) {
                            Toast.makeText(Nearby.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Nearby.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        } else if (check.equals("No")) {
                            Toast.makeText(Nearby.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Nearby.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mAdView.setVisibility(View.GONE);
                            mInterstitialAd = new InterstitialAd(Nearby.this, getString(R.string.inter));
                            mAdView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // No record exists for this device, so ads are marked on locally before the
                    // same priced checkout is opened as in the "Yes" branch.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    final FirebaseDatabase database = FirebaseDatabase.getInstance();
                    final DatabaseReference profileRef = database.getReference().child("Amount").child("amount");
                    profileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Integer amount = dataSnapshot.getValue(Integer.class);
                            String adams1 = String.valueOf(amount.intValue());
                            int am = Math.round(Float.parseFloat(adams1) * 100);
                            final Checkout c = new Checkout();
                            c.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            c.setImage(R.drawable.re);
                            try {
                                JSONObject option = new JSONObject();
                                option.put("name", "India Quiz");
                                option.put("description", "Remove Ads");
                                option.put("theme.color", "");
                                option.put("currency", "INR");
                                option.put("amount", am);

                                JSONObject obj1 = new JSONObject();
                                obj1.put("token", mAuth);
                                obj1.put("category", "ads");
                                option.put("notes", obj1);
                                option.put("prefill.email", "you@example.com");
                                if (!isFinishing()) {
                                    c.open(Nearby.this, option);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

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
     * Called by Razorpay after a successful payment. The single read of ADS only triggers the
     * write of ads = "No" under this device's id, and the local preference and the UI change only
     * after that write succeeds.
     */
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference adsRef = database.getReference().child("ADS");
        final DatabaseReference currentAds = adsRef.child(mAuth);
        adsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                currentAds.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mAdView.setVisibility(View.GONE);
                        mInterstitialAd = new InterstitialAd(Nearby.this, getString(R.string.inter));
                        mAdView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // This toast shows at once, before the remote write has finished or even started.
        Toast.makeText(this.getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();

    }

    /**
     * Any payment error, including a user cancel, closes the activity.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Both ad objects are destroyed if they exist; bannerAd is null when the activity started in
     * "No" mode.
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
}
