/*
 * Edits the user record under New_Users, keyed by this device's ANDROID_ID rather than by a
 * signed-in account. onCreate reads the record once to prefill the name and picture and to learn
 * whether the record already exists. Tapping the picture opens a content picker whose result
 * replaces userimage. Save writes each field separately, mirrors the name and picture into the
 * default preferences, and then either starts MainActivity for a first registration or just
 * closes.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Registers this device's user (name and picture) on first start, or edits them from the profile.
 */
public class EditProfile2 extends AppCompatActivity {
    private static final int GALLERY_REQUEST = 1;

    private String mAuth;
    private DatabaseReference mDatabaseUser;
    private CircleImageView profileImage;
    private EditText name;
    /**
     * Starts empty, so a save with no stored or picked picture writes an empty string; after a
     * pick it holds the picker's content URI as text.
     */
    private String userimage = "";
    /**
     * Set only by the read in onCreate, and only when the record exists. Until that read returns
     * it stays false, so a Save pressed before then takes the first-start path.
     */
    private boolean registered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile2);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mDatabaseUser = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        name = (EditText) findViewById(R.id.name);
        Button save = (Button) findViewById(R.id.save);

        mDatabaseUser.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    registered = true;
                    name.setText(snapshot.child("username").getValue(String.class));
                    // When the record has no picture, the current userimage is kept.
                    if (snapshot.child("userimage").exists()) {
                        userimage = snapshot.child("userimage").getValue(String.class);
                        Glide.with(getApplicationContext()).load(userimage).into(profileImage);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picker's result comes back in onActivityResult under GALLERY_REQUEST.
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a name made only of spaces counts as empty, and then nothing is
                // written.
                final String username = name.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(getApplicationContext(), "Enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each field on its own, so that Followers and Following stay
                mDatabaseUser.child("uid").setValue(mAuth);
                mDatabaseUser.child("username").setValue(username);
                mDatabaseUser.child("userimage").setValue(userimage);
                mDatabaseUser.child("devicetoken").setValue(FirebaseInstanceId.getInstance().getToken());
                // The server fills this in with its own clock, in milliseconds since 1970, not
                // this device's time.
                mDatabaseUser.child("time").setValue(ServerValue.TIMESTAMP);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EditProfile2.this).edit();
                editor.putString("fir", "No");
                editor.putString("DisplayName", username);
                editor.putString("userimage", userimage);
                editor.apply();

                // A first registration opens MainActivity with CLEAR_TOP, so any copy already in
                // the task is brought forward and the screens above it are closed. An edit from
                // the profile only finishes back to the caller.
                if (!registered) {
                    Intent intent = new Intent(EditProfile2.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the previous picture and userimage as they
        // were.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            userimage = data.getData().toString();
            Glide.with(this).load(userimage).into(profileImage);
        }
    }
}
