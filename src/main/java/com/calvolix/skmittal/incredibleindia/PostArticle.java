/*
 * Writes an article with a title, body text and an optional cover picture. Tapping the cover opens
 * the picker, and onActivityResult stores the chosen URI in image and shows it. The post button
 * needs a non-blank title and body. It then builds one map marked with type "article" and writes
 * it under Blog/<push key> and under Blogs/<device id>/<same key>.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

/**
 * A new article (title, text and a cover picture): Blog/<key> with type "article" for the feed and
 * Blogs/<id>/<key> for the profile; PostStory shows it in full.
 */
public class PostArticle extends AppCompatActivity {
    private static final int GALLERY_REQUEST = 1;

    private String mAuth;
    private EditText mTitle, mPostDesc;
    private ImageView cover;
    /**
     * Starts as an empty string, so an article without a cover is stored with image set to "".
     */
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postarticle);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mTitle = (EditText) findViewById(R.id.title);
        mPostDesc = (EditText) findViewById(R.id.desc);
        cover = (ImageView) findViewById(R.id.image);
        Button post = (Button) findViewById(R.id.post);

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String title_val = mTitle.getText().toString().trim();
                final String desc_val = mPostDesc.getText().toString().trim();
                // Both fields are trimmed first, so a title made only of spaces counts as empty.
                if (TextUtils.isEmpty(title_val) || TextUtils.isEmpty(desc_val)) {
                    Toast.makeText(getApplicationContext(), "Write a title and the article", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PostArticle.this);
                DatabaseReference newPost = FirebaseDatabase.getInstance().getReference().child("Blog").push();
                Map<String, Object> map = new HashMap<>();
                // Marks this Blog entry as an article; PostActivity's picture posts carry no type
                // child.
                map.put("type", "article");
                map.put("title", title_val);
                map.put("desc", desc_val);
                map.put("image", image);
                map.put("uid", mAuth);
                map.put("username", preferences.getString("DisplayName", ""));
                map.put("userimage", preferences.getString("userimage", ""));
                map.put("devicetoken", FirebaseInstanceId.getInstance().getToken());
                map.put("time", ServerValue.TIMESTAMP);
                map.put("post_key", newPost.getKey());
                // Child keyed by the author's id marks the post as this device's own
                map.put(mAuth, "Random");
                // Two writes of the same map with the same push key, one for the feed and one for
                // the profile; finish() does not wait for them.
                newPost.setValue(map);
                FirebaseDatabase.getInstance().getReference().child("Blogs").child(mAuth).child(newPost.getKey()).setValue(map);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that is cancelled or returns no URI keeps the previous cover.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            image = data.getData().toString();
            Glide.with(this).load(image).into(cover);
        }
    }
}
