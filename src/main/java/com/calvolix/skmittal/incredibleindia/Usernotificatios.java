package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * This device's notifications (likes, comments, follows) from User_Notification/<id>/Mynotifications, newest first;
 * opening it resets the bell's count. A follow opens the follower's profile, anything else the post.
 */
public class Usernotificatios extends AppCompatActivity {
    private String mAuth;
    private RecyclerView mNotificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernotificatios);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final DatabaseReference countt = FirebaseDatabase.getInstance().getReference().child("User_Notification").child(mAuth);
        countt.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("count").exists()) {
                    countt.child("count").setValue(0);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        mNotificationList = (RecyclerView) findViewById(R.id.blog_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mNotificationList.setLayoutManager(linearLayoutManager);

        FirebaseRecyclerAdapter<Blog, NotificationViewHolder> adapter = new FirebaseRecyclerAdapter<Blog, NotificationViewHolder>(
                Blog.class,
                R.layout.usernotificatios_row,
                NotificationViewHolder.class,
                countt.child("Mynotifications")
        ) {
            @Override
            protected void populateViewHolder(final NotificationViewHolder viewHolder, Blog model, int position) {
                viewHolder.username.setText(model.getUsername());
                viewHolder.desc.setText(model.getDesc());
                Glide.with(getApplicationContext()).load(model.getUserimage()).into(viewHolder.userImage);

                getRef(position).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot snapshot) {
                        long time = Long.parseLong(snapshot.child("time").getValue().toString());
                        viewHolder.time.setText(GetTimeAgo.getTimeAgo(time, getApplicationContext()));
                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String uid = snapshot.child("uid").getValue(String.class);
                                String desc = snapshot.child("desc").getValue(String.class);
                                if ("started following you".equals(desc)) {
                                    Intent intent = new Intent(Usernotificatios.this, UserProfile.class);
                                    intent.putExtra("uid", uid);
                                    startActivity(intent);
                                } else {
                                    FirebaseDatabase.getInstance().getReference().child("Blog").child(snapshot.child("post_key").getValue(String.class)).child("uid").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot author) {
                                            Intent intent = new Intent(Usernotificatios.this, UserNotificationPhoto.class);
                                            intent.putExtra("uid", author.getValue(String.class));
                                            intent.putExtra("key", snapshot.child("post_key").getValue(String.class));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        };
        mNotificationList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        String n = getIntent().getStringExtra("back");
        if ("yes".equals(n)) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mNotificationList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mNotificationList.getAdapter()).cleanup();
        }
        super.onDestroy();
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        View mView;
        CircleImageView userImage;
        TextView username, desc, time;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            userImage = (CircleImageView) mView.findViewById(R.id.user_image);
            username = (TextView) mView.findViewById(R.id.post_username);
            desc = (TextView) mView.findViewById(R.id.post_text);
            time = (TextView) mView.findViewById(R.id.single_time);
        }
    }
}
