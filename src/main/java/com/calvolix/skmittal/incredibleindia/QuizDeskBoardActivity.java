/*
 * Shows three difficulty buttons and gates Medium and Hard behind progress kept in Firebase
 * Realtime Database per device, keyed by the ANDROID_ID. onCreate dims the scroll view and makes
 * sure a Points node and Easy, Medium and Hard records exist for that key. It then uses the stored
 * desc counts to hide the lock overlays. Each tap starts quiz2 with a category extra and finishes
 * this screen. Medium and Hard first re-read the previous level's desc and show a toast instead of
 * starting when it is below the threshold. Back, from the key or the toolbar home arrow, always
 * goes to Categories.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

public class QuizDeskBoardActivity extends AppCompatActivity {

    Button easy, medium, hard;
    /**
     * Device identifier from Settings.Secure.ANDROID_ID, used as the child key under every level
     * node and under Points, so all stored progress is per device.
     */
    String mAuth;
    ScrollView scrollView;
    private ProgressBar progressBar;
    /**
     * Overlays covering the Medium and Hard buttons; lock is hidden once Easy desc reaches 30,
     * lockk once Medium desc reaches 40.
     */
    private Button lock;
    private Button lockk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_desk_board2);
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Level Wise Random Quiz");
        }
        easy = findViewById(R.id.l1);
        medium = findViewById(R.id.l2);
        hard = findViewById(R.id.l3);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        scrollView = findViewById(R.id.s);
        progressBar = findViewById(R.id.load);
        // Stays nearly transparent, with the progress bar showing, until the Easy record is found
        // or the Hard record is found or created. On a device with no Easy record, only the Hard
        // branch reveals the list.
        scrollView.setAlpha(0.1f);

        // Easy and Medium record references, reused by the unlock checks below and by the Medium
        // and Hard click handlers.
        final DatabaseReference easyRecord = FirebaseDatabase.getInstance().getReference().child("Easy").child(mAuth);
        final DatabaseReference mediumRecord = FirebaseDatabase.getInstance().getReference().child("Medium").child(mAuth);


        lock = findViewById(R.id.lock2);
        lockk = findViewById(R.id.lock3);

        final DatabaseReference points = FirebaseDatabase.getInstance().getReference().child("Points").child(mAuth);
        points.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Seeds a zero score for a device seen for the first time; an existing score is
                // left untouched.
                if (!dataSnapshot.exists()) points.setValue(0);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Single read of this device's Easy record: if present, reveal the list and check its
        // desc; if absent, create it with a server timestamp, the uid and desc 0.
        FirebaseDatabase.getInstance().getReference().child("Easy").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    scrollView.setAlpha(1.0f);

                    easyRecord.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // desc is read as a Long and turned into an int through its string
                            // form. A value above 29, i.e. 30 or more, hides the Medium lock. This
                            // matches the value < 30 refusal in the Medium click handler, so the
                            // overlay and the gate agree.
                            int value = descOf(dataSnapshot);

                            if (value > 29) {
                                lock.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                } else {

                    // First visit for this level: time is filled in by the server, uid repeats the
                    // key, and desc starts at 0 so later desc reads find a number.
                    DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference().child("Easy");
                    firebaseDatabase.child(mAuth).child("time").setValue(ServerValue.TIMESTAMP);
                    firebaseDatabase.child(mAuth).child("uid").setValue(mAuth);
                    firebaseDatabase.child(mAuth).child("desc").setValue(0)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    task.isSuccessful();
                                }
                            });
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Same pattern for Medium, but this read never touches the progress bar or alpha. A desc
        // of 40 or more hides lockk, the same bound the Hard click handler enforces with value_1 <
        // 40.
        FirebaseDatabase.getInstance().getReference().child("Medium").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    mediumRecord.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            int value2 = descOf(dataSnapshot);

                            if (value2 > 39) {
                                lockk.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                } else {

                    DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference().child("Medium");
                    firebaseDatabase.child(mAuth).child("time").setValue(ServerValue.TIMESTAMP);
                    firebaseDatabase.child(mAuth).child("uid").setValue(mAuth);
                    firebaseDatabase.child(mAuth).child("desc").setValue(0)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    task.isSuccessful();
                                }
                            });
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The Hard record only has to exist; its desc is not read here. When it is missing, the
        // list is revealed only after the desc write reports success, so a failed write leaves the
        // screen dimmed.
        FirebaseDatabase.getInstance().getReference().child("Hard").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    progressBar.setVisibility(View.INVISIBLE);
                    scrollView.setAlpha(1.0f);

                } else {

                    DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference().child("Hard");
                    firebaseDatabase.child(mAuth).child("time").setValue(ServerValue.TIMESTAMP);
                    firebaseDatabase.child(mAuth).child("uid").setValue(mAuth);
                    firebaseDatabase.child(mAuth).child("desc").setValue(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                progressBar.setVisibility(View.INVISIBLE);
                                scrollView.setAlpha(1.0f);
                            }
                        }
                    });

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // All three buttons are disabled before startActivity, so further taps do nothing while
        // this screen finishes; onStart turns them back on.
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easy.setEnabled(false);
                medium.setEnabled(false);
                hard.setEnabled(false);

                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                // The category extra tells quiz2 which level to run: easy, medium or hard.
                intent.putExtra("category", "easy");
                startActivity(intent);
                finish();

            }
        });


        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Medium access is decided from the Easy record read at tap time, not from the
                // overlay state. For example, desc 29 gives the toast and desc 30 opens quiz2 with
                // medium.
                medium.setEnabled(false);
                easyRecord.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            int value = descOf(dataSnapshot);

                            if (value < 30) {
                                Toast.makeText(getApplicationContext(), "YOU NEED TO FIRST PASS EASY LEVEL", Toast.LENGTH_LONG).show();
                                medium.setEnabled(true);

                            } else {
                                easy.setEnabled(false);
                                medium.setEnabled(false);
                                hard.setEnabled(false);
                                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                                intent.putExtra("category", "medium");
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // With no Easy record, a zeroed Medium record is written and no quiz
                            // is started; the tap has no other visible effect.
                            medium.setEnabled(true);
                            DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference().child("Medium");
                            firebaseDatabase.child(mAuth).child("time").setValue(ServerValue.TIMESTAMP);
                            firebaseDatabase.child(mAuth).child("uid").setValue(mAuth);
                            firebaseDatabase.child(mAuth).child("desc").setValue(0);
                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        medium.setEnabled(true);
                    }
                });


            }
        });


        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hard is gated the same way on the Medium record: desc 39 shows the toast, while
                // desc 40 launches quiz2 with hard.
                hard.setEnabled(false);
                mediumRecord.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot1) {

                        if (dataSnapshot1.exists()) {

                            int value_1 = descOf(dataSnapshot1);
                            if (value_1 < 40) {
                                Toast.makeText(getApplicationContext(), "YOU NEED TO FIRST PASS MEDIUM LEVEL", Toast.LENGTH_LONG).show();
                                hard.setEnabled(true);
                            } else {
                                easy.setEnabled(false);
                                medium.setEnabled(false);
                                hard.setEnabled(false);
                                Intent intent = new Intent(getApplicationContext(), quiz2.class);
                                intent.putExtra("category", "hard");
                                startActivity(intent);
                                finish();
                            }
                        } else {

                            // With no Medium record, a zeroed Hard record is written and nothing
                            // is launched.
                            hard.setEnabled(true);
                            DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference().child("Hard");
                            firebaseDatabase.child(mAuth).child("time").setValue(ServerValue.TIMESTAMP);
                            firebaseDatabase.child(mAuth).child("uid").setValue(mAuth);
                            firebaseDatabase.child(mAuth).child("desc").setValue(0);
                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        hard.setEnabled(true);
                    }
                });


            }
        });

    }

    /**
     * Re-enables the level buttons each time the activity starts, so they are usable again after
     * being disabled by a click handler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        easy.setEnabled(true);
        medium.setEnabled(true);
        hard.setEnabled(true);


    }

    private static int descOf(DataSnapshot snapshot) {
        Long desc = snapshot.child("desc").getValue(Long.class);
        return desc == null ? 0 : desc.intValue();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share action sends the fixed Constant.SHARE_CONTENT text through the system chooser.
        if (item.getItemId() == R.id.action_post) {
            Intent shareintent = new Intent();
            shareintent.setAction(Intent.ACTION_SEND);
            shareintent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            shareintent.setType("text/plain");
            startActivity(Intent.createChooser(shareintent, getString(R.string.share_with)));
        }

        // The toolbar up arrow behaves exactly like the back key and routes to Categories.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Categories is started before super.onBackPressed finishes this activity, so back always
        // lands on Categories whatever screen opened this one.
        startActivity(new Intent(getApplicationContext(),
                Categories.class));
        super.onBackPressed();
    }
}
