/*
 * Posts one gallery picture with an optional caption as a message under Chat. When Post is tapped,
 * startPosting reads users/<device id> once to get the name and picture that go with the message.
 * The message is then pushed, and the activity closes when that write completes. The submit button
 * stays unclickable from the tap until the write finishes, or until the read fails and the button
 * is turned back on.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a picture with an optional caption to the public room: Chat/<push>, shown there on the
 * picture card (the "YES" child); then back to Chat.
 */
public class PostActivity2 extends AppCompatActivity {
    private static final int GALLERY_REQUEST = 1;

    private String mAuth;
    private EditText mPostDesc;
    private ImageView mSelectImage;
    private Button mSubmitBtn;
    /**
     * Stays null until a picture has been picked; startPosting refuses to post while it is null.
     */
    private String imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postactivity2);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mPostDesc = (EditText) findViewById(R.id.desc);
        mSelectImage = (ImageView) findViewById(R.id.image);
        mSubmitBtn = (Button) findViewById(R.id.post);

        mSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // No multiple-selection extra here, so the result carries one picture in getData.
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPosting();
            }
        });
    }

    private void startPosting() {
        if (imageUri == null) {
            Toast.makeText(getApplicationContext(), "Choose a picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops a second tap from pushing a second message while the user lookup is still pending.
        mSubmitBtn.setClickable(false);
        // Read before the asynchronous lookup and captured by the listener; an empty caption is
        // accepted.
        final String desc_val = mPostDesc.getText().toString().trim();
        // Name and picture as Chat's own messages take them, from users/<id>
        FirebaseDatabase.getInstance().getReference().child("users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("desc", desc_val);
                map.put("image", imageUri);
                map.put("uid", mAuth);
                map.put("time", ServerValue.TIMESTAMP);
                // Chat shows a message with a "YES" child on its picture card
                map.put("YES", "Random");
                // getValue() is null when users/<id> lacks that child, and the Firebase client
                // does not store null values, so the message then has no such field.
                map.put("userimage", dataSnapshot.child("image").getValue());
                map.put("username", dataSnapshot.child("name").getValue());
                // The completion listener runs whether the write succeeds or fails, and the
                // activity finishes in both cases.
                FirebaseDatabase.getInstance().getReference().child("Chat").push().setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        finish();
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The lookup was refused or failed: its message is shown, and the button becomes
                // clickable again so the user can retry.
                Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                mSubmitBtn.setClickable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only getData is read, because this picker asks for a single picture.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData().toString();
            // A new pick replaces both the stored URI and the preview.
            Glide.with(this).load(imageUri).into(mSelectImage);
        }
    }
}
