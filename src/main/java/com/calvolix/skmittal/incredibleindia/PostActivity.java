/*
 * Lets the user pick one or more gallery pictures, shows them as a row of thumbnails, and on Post
 * writes one post with them. Each picked URI passes from onActivityResult through addImage into
 * the images list, which the post button then reads. The post map holds the trimmed caption and
 * city, the numbered pictures, the author's details, the push key and a server timestamp. It is
 * written twice under the same push key: once under Blog and once under Blogs/<device id>. The
 * author's name and picture come from the default SharedPreferences, and the uid is the device's
 * ANDROID_ID.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A new post with text and pictures: Blog/<key> for the feed and Blogs/<id>/<key> for the profile.
 */
public class PostActivity extends AppCompatActivity {
    /**
     * Request code sent with the picker Intent; onActivityResult handles only results that carry
     * it back.
     */
    private static final int GALLERY_REQUEST = 1;

    /**
     * The device's ANDROID_ID, used as the post's uid, as the Blogs child that holds the profile
     * copy, and as a key inside the post.
     */
    private String mAuth;
    private EditText mPostDesc, mPostCity;
    private LinearLayout selected;
    /**
     * Picture URIs in the order they were picked. addImage only appends, so picking a second time
     * adds to the earlier pictures instead of replacing them.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postactivity);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mPostDesc = (EditText) findViewById(R.id.desc);
        mPostCity = (EditText) findViewById(R.id.city);
        selected = (LinearLayout) findViewById(R.id.selected);
        Button pick = (Button) findViewById(R.id.pick);
        Button post = (Button) findViewById(R.id.post);

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Asks the picker to allow several pictures, which come back in ClipData; a picker
                // that returns one may use getData instead, and onActivityResult reads both.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A post needs at least one picture; the caption and city may be empty.
                if (images.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Choose a picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PostActivity.this);
                Map<String, Object> imageMap = new HashMap<>();
                // Keys are numbered from 1 in picking order: three pictures become image1, image2
                // and image3.
                for (int i = 0; i < images.size(); i++) {
                    imageMap.put("image" + (i + 1), images.get(i));
                }
                // push() makes the unique key on the client before anything is written, so the
                // same key can be stored as post_key and reused under Blogs.
                DatabaseReference newPost = FirebaseDatabase.getInstance().getReference().child("Blog").push();
                Map<String, Object> map = new HashMap<>();
                map.put("desc", mPostDesc.getText().toString().trim());
                map.put("city", mPostCity.getText().toString().trim());
                map.put("images", imageMap);
                map.put("uid", mAuth);
                // An empty string is stored when the preference has never been set.
                map.put("username", preferences.getString("DisplayName", ""));
                map.put("userimage", preferences.getString("userimage", ""));
                map.put("devicetoken", FirebaseInstanceId.getInstance().getToken());
                // A placeholder that the database replaces with its own clock time, in
                // milliseconds, when the write reaches it.
                map.put("time", ServerValue.TIMESTAMP);
                map.put("post_key", newPost.getKey());
                // Child keyed by the author's id marks the post as this device's own
                map.put(mAuth, "Random");
                newPost.setValue(map);
                // The same map is written under the author's id with the same push key, so the
                // feed copy and the profile copy share one key.
                FirebaseDatabase.getInstance().getReference().child("Blogs").child(mAuth).child(newPost.getKey()).setValue(map);
                // setValue only starts the writes; the activity closes without waiting for them to
                // finish.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result code other than RESULT_OK, and then nothing is added.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // With several pictures the URIs come one per ClipData item; with a single picture
            // some pickers fill only getData.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addImage(clipData.getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                addImage(data.getData().toString());
            }
        }
    }

    /**
     * Records the URI and adds a 200 by 200 pixel thumbnail to the selected row; Glide fills the
     * thumbnail asynchronously.
     */
    private void addImage(String uri) {
        images.add(uri);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
        selected.addView(imageView);
        Glide.with(this).load(uri).into(imageView);
    }
}
