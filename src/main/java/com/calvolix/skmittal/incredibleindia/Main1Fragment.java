/*
 * Shows a web page in a scroll-aware WebView, choosing among four pages from two radio selections
 * saved in shared preferences. onCreateView sets everything up. It optionally places a banner ad,
 * then restores the gameSetting selection and writes it back. After that it either shows a
 * no-connection dialog or calls loadGameSetting to load the page. loadGameSetting also serves as
 * the pull-to-refresh action, and the progress callback stops the refresh spinner once loading
 * reaches 100. Tapped links never navigate inside the WebView; they open other activities, and
 * lifting a finger after an up or down scroll hides or shows the action bar.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class Main1Fragment extends Fragment{
    private ObservableWebView webView;
    /**
     * Both radio groups act as holders for saved selections: loadGameSetting checks a stored id
     * into each group and then reads isChecked on the easy buttons to pick a page.
     */
    private RadioGroup radioGroupDiffLevel;
    private RadioButton radioButtonEasy;
    private RadioGroup  radioGroupDiffLevell;
    private RadioButton radioButtonEasyy;
    private ProgressBar progressBar;
    String mAuth;
    AdView bannerAd;
    private LinearLayout mAdView;
    SwipeRefreshLayout swipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_11, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        // WebChromeClient reports progress from 0 to 100, so this maximum lets the value be passed
        // straight through in onProgressChanged.
        progressBar.setMax(100);

        mAuth = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        //Load Ad

        AudienceNetworkAds.initialize(getActivity());
        //ADS
        mAdView = (LinearLayout)rootView.findViewById(R.id.adBannerView);
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String noads = settings.getString("ads", "");

        // The banner is shown when the "ads" preference is "Yes" and also when it is missing,
        // because the empty default falls through to the else branch; only "No" hides the
        // container.
        if (noads.equals("Yes")) {
            // Yes
            bannerAd = new AdView(getActivity(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            // Clearing the container first means it holds just this one banner view.
            mAdView.removeAllViewsInLayout();
            // Add the ad view to your activity layout
            mAdView.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();

        } else if (noads.equals("No")) {
            // Load NO Ad
            mAdView.setVisibility(View.GONE);
        } else {
            bannerAd = new AdView(getActivity(), getString(R.string.b1), AdSize.BANNER_HEIGHT_50);
            mAdView.removeAllViewsInLayout();
            // Add the ad view to your activity layout
            mAdView.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();
        }

        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        // Pulling down reloads whichever page the current stored selections choose; the spinner is
        // turned off in onProgressChanged when progress hits 100.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadGameSetting();

            }

        });

        // WEBVIEW
        webView = (ObservableWebView) rootView.findViewById(R.id.mainwebb);
        webView.getSettings().setJavaScriptEnabled(true);


        radioGroupDiffLevel = rootView.findViewById(R.id.radioGroup_diffLevel);
        radioButtonEasy = rootView.findViewById(R.id.radioButton_easy);

        radioGroupDiffLevell = rootView.findViewById(R.id.radioGroup_diffLevell);
        radioButtonEasyy = rootView.findViewById(R.id.radioButton_easyy);

        // LOAD NEW PAGES RADIO BUTTON FOR FIRST TIME
        SharedPreferences pref = getActivity().getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
        // Restores the saved page selection, defaulting to radioButton_easy, and then writes the
        // checked id straight back. This guarantees the key exists before loadGameSetting reads it
        // with a default of 0.
        radioGroupDiffLevel.check(pref.getInt("checkedRadioButtonId", R.id.radioButton_easy));
        SharedPreferences.Editor editor = pref.edit();
        int selectedRadioButton = radioGroupDiffLevel.getCheckedRadioButtonId();
        editor.putInt("checkedRadioButtonId", selectedRadioButton);
        editor.apply();


        // CHECK INTERNET CONNECTION OR NOT
        if (! isConnected(getActivity())){
            AlertDialog.Builder alert = buildDialog(getActivity());
            alert.show(); }
        else {
            loadGameSetting();
        }


        webView.setWebViewClient(new WebViewClient());

        // Open the video screen for the Google link, other links in the search screen
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.equals("https://www.google.com/")){
                    Intent intent = new Intent(getActivity(), OnlineVideo.class);
                    startActivity(intent);
                }else {
                    SharedPreferences pref = getActivity().getSharedPreferences("purchase", Context.MODE_PRIVATE);
                    if (pref != null) {

                        // With nothing stored, the default radioButton_mediumm is checked instead
                        // of the easy button, so the link is passed to Searching in the linkk
                        // extra.
                        int selectedRadioButton1 = pref.getInt("checkedRadioButtonIdd", R.id.radioButton_mediumm);
                        radioGroupDiffLevell.check(selectedRadioButton1);
                        if (!radioButtonEasyy.isChecked()) {
                            Intent intent = new Intent(getActivity(), Searching.class);
                            intent.putExtra("linkk", url);
                            startActivity(intent);
                        }
                    }
                }

                return true;
            }
        });

        // SHOW PROGRESS OF WEBVIEW
        progressBar.setProgress(0);
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress){
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);

                // hide the program bar
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                }

                super.onProgressChanged(view,newProgress);
            }
        });

        //LONG CLICK LISTENERS ON WEWVIEW
        // Consume long clicks
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reporting the long press as handled stops the WebView's own long-press handling
                // from running.
                return true; }
        });



        webView.getSettings().setDefaultTextEncodingName("utf-8");

        //TOOL BAR HIDE SHOW BY SCROLLING
        webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

                // Requires the host to be an AppCompatActivity with a support action bar, since
                // the cast and the hide or show calls depend on it.
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (scrollState == ScrollState.UP) {
                    activity.getSupportActionBar().hide();
                } else if (scrollState == ScrollState.DOWN) {
                    activity.getSupportActionBar().show();
                }
            }
        });
        return rootView;
    }

    /**
     * Picks one of four pages from two checks: first whether the stored purchase id checks
     * radioButtonEasyy, then whether the stored gameSetting id checks radioButtonEasy. A missing
     * purchase id reads as 0, which matches no button, so easyy ends up unchecked and the second
     * branch runs. For example, with no purchase id and easy saved, main_hindi.html is loaded.
     */
    private void loadGameSetting() {
        SharedPreferences pref = getActivity().getSharedPreferences("purchase", Context.MODE_PRIVATE);
        if (pref != null) {
            int selectedRadioButton1 = pref.getInt("checkedRadioButtonIdd", 0);
            radioGroupDiffLevell.check(selectedRadioButton1);
            if (radioButtonEasyy.isChecked()) {
                SharedPreferences pref1 = getActivity().getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
                if (pref1 != null) {
                    int selectedRadioButton = pref1.getInt("checkedRadioButtonId", 0);
                    radioGroupDiffLevel.check(selectedRadioButton);
                    if (radioButtonEasy.isChecked()) {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Main%20Activity%2Fmain_searchh.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    } else {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Main%20Activity%2Fmain_search_hindii.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    }
                }
            } else {
                SharedPreferences pref1 = getActivity().getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
                if (pref1 != null) {
                    int selectedRadioButton = pref1.getInt("checkedRadioButtonId", 0);
                    radioGroupDiffLevel.check(selectedRadioButton);
                    if (radioButtonEasy.isChecked()) {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Main%20Activity%2Fmain_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    } else {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Main%20Activity%2Fmain_search_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    }
                }
            }
        }
    }



    // CHECK INTERNET CONNECTION OR NOT
    public boolean isConnected(Context context) {

        // Returns true only when the active network is connected or connecting and either the
        // Wi-Fi or the mobile network is as well; an active network of any other type on its own
        // gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Because && binds tighter than ||, this reads as (mobile up) or (Wi-Fi up).
            if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting() || wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }


    /**
     * Builds but does not show a dialog that back or outside taps cannot dismiss, so the user must
     * choose Retry or Quit; both buttons first set my_first_time to true in MyPrefsFile.
     */
    public AlertDialog.Builder buildDialog(final Context c) {
        final Context context;
        context = c;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Sorry you need an internet connection to use the app.").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", true).apply();

                //restart activity
                final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // The launch intent is taken before finishing, then every activity in the task is
                // closed, the launch activity is started fresh and the process is ended.
                getActivity().finishAffinity();
                startActivity(intent);
                System.exit(0);
            }});
        builder.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", true).apply();
                getActivity().finishAffinity();
            }
        });
        return builder;
    }

    @Override
    public void onDestroyView() {
        // bannerAd stays null when ads are hidden, and resetting it to null after destroy makes
        // any later call skip this block.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroyView();
    }

}
