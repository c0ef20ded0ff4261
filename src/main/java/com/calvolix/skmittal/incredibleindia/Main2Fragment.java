/*
 * Shows one of four test pages in a WebView, chosen from the same two stored radio selections as
 * Main1Fragment, and reloads it on pull-to-refresh. onCreateView binds the views and loads the
 * page straight away, then installs the clients. Progress reports drive the progress bar and stop
 * the refresh spinner at 100, long presses are consumed, and each tapped link goes to the
 * Searching activity in the linkk extra.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

public class Main2Fragment extends Fragment{
    private ObservableWebView webView;
    private RadioGroup radioGroupDiffLevel;
    private RadioButton radioButtonEasy;
    private RadioButton radioButtonMedium;
    /**
     * Like the first group, this one only serves as a target for stored ids, so that isChecked on
     * radioButtonEasyy reveals the saved purchase selection.
     */
    private RadioGroup  radioGroupDiffLevell;
    private RadioButton radioButtonEasyy;
    private RadioButton radioButtonMediumm;
    private ProgressBar progressBar;
    SwipeRefreshLayout swipe;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_2, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        // Matches the 0 to 100 progress range reported by WebChromeClient.
        progressBar.setMax(100);



        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        // A pull reruns loadGameSetting, and the spinner stays on until onProgressChanged reaches
        // 100.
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
        radioButtonMedium = rootView.findViewById(R.id.radioButton_medium);
        radioGroupDiffLevell = rootView.findViewById(R.id.radioGroup_diffLevell);
        radioButtonEasyy = rootView.findViewById(R.id.radioButton_easyy);
        radioButtonMediumm = rootView.findViewById(R.id.radioButton_mediumm);

        // Runs only after the radio views above are bound, because loadGameSetting checks stored
        // ids into them.
        loadGameSetting();


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                webView.loadData(url,"text/html; charset=utf-8", null );
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

                    webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/testing%2Ftesting_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");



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

                super.onProgressChanged(view, newProgress);

            }
        });



        //LONG CLICK LISTENERS ON WEWVIEW
        // Consume long clicks
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Marks the long press as handled, so the WebView's default long-press handling
                // never runs.
                return true; }
        });

        // Open clicked links in the search screen
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), Searching.class);

                //pass the clicked link
                intent.putExtra("linkk",url);

                startActivity(intent);
                return true;
            }
        });

        webView.getSettings().setDefaultTextEncodingName("utf-8");


        return rootView;
    }

    /**
     * Uses the same two-step choice as Main1Fragment but over the testing pages. The gameSetting
     * key is never written here, so with nothing stored in either file both defaults of 0 leave
     * the easy buttons unchecked and testing.html is loaded.
     */
    private void loadGameSetting() {
        SharedPreferences pref = getActivity().getSharedPreferences("purchase", Context.MODE_PRIVATE);
        if (pref != null) {

            int selectedRadioButton1 = pref.getInt("checkedRadioButtonIdd", 0);
            radioGroupDiffLevell.check(selectedRadioButton1);
            // The easyy check picks one pair of pages and the easy check below picks a page within
            // that pair.
            if (radioButtonEasyy.isChecked()) {
                SharedPreferences pref1 = getActivity().getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
                if (pref1 != null) {
                    int selectedRadioButton = pref1.getInt("checkedRadioButtonId", 0);
                    radioGroupDiffLevel.check(selectedRadioButton);
                    if (radioButtonEasy.isChecked()) {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/testing%2Ftesting_hindii.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    } else {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/testing%2Ftestingg.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    }
                }
            } else {
                SharedPreferences pref1 = getActivity().getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
                if (pref1 != null) {
                    int selectedRadioButton = pref1.getInt("checkedRadioButtonId", 0);
                    radioGroupDiffLevel.check(selectedRadioButton);
                    if (radioButtonEasy.isChecked()) {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/testing%2Ftesting_hindi.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    } else {
                        webView.loadUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/testing%2Ftesting.html?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                    }
                }
            }
        }
    }
}
