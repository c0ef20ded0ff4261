/*
 * Shows one article in full, using the Intent extra "key" as its database key. It looks up
 * Blog/<key> once, and only if nothing is there does it look up Manik/<key>. The first snapshot
 * found is mapped to Blog and shown by show as the title, author name, text and cover picture. If
 * neither path exists, the layout's empty views stay as they are.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows one article in full: the extra "key" names it under Blog (feed and profiles) or under Manik (videos page).
 */
public class PostStory extends AppCompatActivity {
    private TextView title, username, desc;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poststory);
        title = (TextView) findViewById(R.id.title);
        username = (TextView) findViewById(R.id.post_username);
        desc = (TextView) findViewById(R.id.post_text);
        image = (ImageView) findViewById(R.id.image);

        // The extra must be present: getExtras() is read without a check.
        final String key = getIntent().getExtras().getString("key");
        FirebaseDatabase.getInstance().getReference().child("Blog").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // exists() is false when there is no child at that key, which leads to the second
                // lookup under Manik.
                if (snapshot.exists()) {
                    show(snapshot.getValue(Blog.class));
                } else {
                    FirebaseDatabase.getInstance().getReference().child("Manik").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                show(snapshot.getValue(Blog.class));
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Fills the views from the Blog getters; Glide is given the application context, so the cover
     * load is not tied to this activity's lifecycle.
     */
    private void show(Blog article) {
        title.setText(article.getTitle());
        username.setText(article.getUsername());
        desc.setText(article.getDesc());
        Glide.with(getApplicationContext()).load(article.getImage()).into(image);
    }
}
