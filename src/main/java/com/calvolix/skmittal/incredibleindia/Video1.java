/*
 * Plays a video by reading You/<blog_id> once, where blog_id is the Intent extra. The string in
 * that entry's "video" child is loaded as a URL in a WebView with JavaScript turned on. If the
 * child is missing or the read is cancelled, the page stays blank.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Plays the video of the entry "blog_id" under "You": loads its "video" address in a WebView.
 * The callers count the view.
 */
public class Video1 extends AppCompatActivity {
    private WebView webView;
    private DatabaseReference mDatabase;
    private String mPost_key = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video1);

        webView = findViewById(R.id.video);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links followed by the page load inside this WebView
        // rather than in another app.
        webView.setWebViewClient(new WebViewClient());

        mPost_key = getIntent().getExtras().getString("blog_id");
        mDatabase = FirebaseDatabase.getInstance().getReference().child("You");

        mDatabase.child(mPost_key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String video = dataSnapshot.child("video").getValue(String.class);
                // getValue(String.class) returns null when the entry or its video child is
                // missing, and nothing is loaded then.
                if (video != null) {
                    webView.loadUrl(video);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
