/*
 * Shows one post stored at Chat/<blog_id> in Firebase. A live value listener fills the text views
 * and loads the post image with Glide each time the data changes. The listener is added in
 * onCreate and removed in onDestroy under the same key.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class BlogSingleActivity extends AppCompatActivity {


    private String mPost_key = null;
    private DatabaseReference mDatabase;

    private ImageView imageView;
    private TextView textView, textView1;
    private Button button;
    private FirebaseAuth mAuth;
    private ValueEventListener mPostListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_single);
        mAuth = FirebaseAuth.getInstance();
        imageView = (ImageView) findViewById(R.id.singlepost_image);
        textView = (TextView) findViewById(R.id.singlepost_text);
        textView1 = (TextView) findViewById(R.id.singlepost_title);
        button = (Button) findViewById(R.id.remove);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Chat");
        // Expects the starting intent to carry a "blog_id" extra, which selects the child of Chat.
        mPost_key = getIntent().getExtras().getString("blog_id");
        // addValueEventListener keeps firing on every change, so the returned listener is kept for
        // removal.
        mPostListener = mDatabase.child(mPost_key).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String post_image = (String) dataSnapshot.child("image").getValue();
                String post_uid = (String) dataSnapshot.child("uid").getValue();
                // The "desc" text goes to the body view, and the poster's username goes to the
                // title view.
                textView.setText((String) dataSnapshot.child("desc").getValue());
                textView1.setText((String) dataSnapshot.child("username").getValue());
                Glide.with(BlogSingleActivity.this).load(post_image).into(imageView);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removal uses the same Chat/<mPost_key> reference the listener was added to.
        if (mPostListener != null) {
            mDatabase.child(mPost_key).removeEventListener(mPostListener);
        }
        super.onDestroy();
    }
}
