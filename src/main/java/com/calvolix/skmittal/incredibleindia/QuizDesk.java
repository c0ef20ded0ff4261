/*
 * Shows a quiz menu page in a WebView and turns taps on its links into launches of the quiz
 * activity, passing one state key per link. onCreate sets up the toolbar and loads the page. It
 * then attaches a client that intercepts every navigation and a chrome client that drives the
 * progress bar, and finally registers the device in the realtime database once. The device's
 * ANDROID_ID is read into mAuth early and is shared by the database path and the record written
 * under it, so it must be set before that reference is built. The options menu adds a plain-text
 * share action and maps the toolbar's up arrow to back.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Activity hosting the quiz menu; it saves no state across recreation, so each onCreate reloads
 * the page and repeats the registration check.
 */
public class QuizDesk extends AppCompatActivity {

    /**
     * Taken from the layout in onCreate; every page load and every link tap passes through it.
     */
    private WebView webView;
    /**
     * Page loaded once in onCreate; its links lead to per-state pages whose addresses
     * shouldOverrideUrlLoading compares against character for character.
     */
    String pageUrl = "https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/testing%2Ftestingg.html?alt=media&token=DOWNLOAD_TOKEN";
    private ProgressBar progressBar;
    /**
     * Holds the device's ANDROID_ID rather than a signed-in user id; it names the database node
     * and is also written as that node's uid field.
     */
    String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_desk);
        // The toolbar with id back becomes the action bar, so the up arrow and the inflated menu
        // items appear in it.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.back);
        setSupportActionBar(myToolbar);

// Get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must run before the database reference is built further down, because that reference
        // uses this value as its child key.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressBar = findViewById(R.id.load);

        webView = (WebView) findViewById(R.id.andhraweb);
        // JavaScript is switched on before loadUrl, so scripts on the first page already run.
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = findViewById(R.id.load);
        // A maximum of 100 matches the 0 to 100 range that WebChromeClient reports, so each
        // reported value can be passed straight to the bar.
        if(progressBar!=null){
            progressBar.setMax(100);
        }
        webView.loadUrl(pageUrl);
        // Returning true consumes every long press; together with setLongClickable(false) this
        // keeps the page from offering text selection or a context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        progressBar.setProgress(0);
        // Every navigation request raised by the page arrives here. Each branch compares the whole
        // URL, query string and token included, so a link that differs in any character matches no
        // branch.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On a match the quiz activity is started with extra "s" naming the state, and
                // this activity stays on the back stack beneath it.
                if (url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fandhra.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","andhra");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Farunachal.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","arunachal");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fassam.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","assam");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fbihar.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","bihar");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fchattisgarh.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","chattisgarh");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fdelhi.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","delhi");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2FGoa.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","goa");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fgujrat.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    // Several keys differ from their file names, for example gujrat.html sends
                    // gujarat and mumbai.html sends maharashtra; the keys are passed exactly as
                    // written.
                    intent.putExtra("s","gujarat");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fharyana.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","haryana");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fhimachal.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","himachal");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fjammu.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","jammu");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fjharkhand.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","jharkhand");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fkarnataka.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","karnataka");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fkerala.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","kerala");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fmadhyapradesh.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","madhya");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fmumbai.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","maharashtra");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fmanipur.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","manipur");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fmeghalaya.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","meghalya");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fmizoram.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","mizoram");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fnagaland.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","nagaland");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fodisha.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","odisha");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fpunjab.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","punjab");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Frajasthan.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","rajasthan");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fsikkim.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","sikkim");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Ftamilnadu.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","tamil");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Ftelangana.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","telangana");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Ftripura.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","tripura");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Futtarakhand.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","uttarakhand");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Futtarpradesh.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","utarpradesh");
                    startActivity(intent);
                }
                else if(url.equals("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/statess%2Fwestbengal.html?alt=media&token=DOWNLOAD_TOKEN")){
                    Intent intent = new Intent(QuizDesk.this, quiz.class);
                    intent.putExtra("s","westbengal");
                    startActivity(intent);
                }
                // True is returned for every URL, matched or not, so the WebView itself never
                // navigates away from the menu page, and a link outside this list does nothing
                // when tapped.
                return true;

            }
        });
        // Progress updates from the page load feed the bar created in onCreate.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // The bar is made visible on every update, so a later load after it was hidden
                // brings it back. Example: progress 40 shows the bar at 40; progress 100 sets it
                // to 100 and then hides it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        // The encoding applies to content that does not declare its own charset.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Points at New_Users/<ANDROID_ID>, so there is one node per device id, and it is shared
        // by the read and the writes below.
        DatabaseReference newusers = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth);
        // A single read: it checks once whether the node exists and leaves no live listener
        // attached afterwards.
        newusers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Only a device with no record gets registered; an existing node is left
                // untouched, so its time field keeps the value from its first registration.
                if (!snapshot.exists()) {
                    // The token comes back through a Task; passing the activity scopes the
                    // listener to its lifecycle, so the writes are skipped if the activity stops
                    // before the token arrives.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(QuizDesk.this, new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    String newToken = instanceIdResult.getToken();
                                    // The three fields are written with separate setValue calls
                                    // rather than one combined update, so each write completes on
                                    // its own.
                                    newusers.child("uid").setValue(mAuth);
                                    newusers.child("devicetoken").setValue(newToken);
                                    // ServerValue.TIMESTAMP is replaced with the server's time in
                                    // milliseconds when stored, so the device clock plays no part.
                                    newusers.child("time").setValue(ServerValue.TIMESTAMP);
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
     * Inflates post_share into the action bar before the default menu handling runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sends Constant.SHARE_CONTENT as plain text through a system chooser titled with
        // share_with, so the user picks the receiving app each time.
        if (item.getItemId() == R.id.action_post) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(
                    Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_with)));

        }
        // The toolbar's up arrow is routed through onBackPressed, so it behaves like the system
        // back key and closes this activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }



    
    /**
     * Back closes this activity and returns to whichever screen started it.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
