/*
 * Main feed screen. It lists the children of the "Blog" node with a FirebaseRecyclerAdapter and
 * uses the device's ANDROID_ID as the user key for ads, presence, likes and follows. onCreate
 * seeds ADS/<id> if absent and registers an onDisconnect timestamp on New_Users/<id>/time. onStart
 * writes "Online" to that same node and onStop writes a server timestamp to it. Each bound row
 * starts its own one-shot reads through BlogViewHolder: post images from Blog/<key>/images, like
 * state from Likes, and follow state from the author's Followers. Tapping a row's avatar or name
 * opens UserProfile, and the follow button toggles entries on both users plus a Follow_Push entry
 * and an FCM topic subscription.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainA extends AppCompatActivity {
    private DatabaseReference mDatabase;
    /**
     * Points at ADS/<id> once onCreate has read the device id.
     */
    private DatabaseReference mDatabase1;
    ProgressBar progressBar;
    /**
     * Points at New_Users/<id>/time; onStart, onStop and the onDisconnect handler all write to it.
     */
    DatabaseReference status;
    SharedPreferences preferences;
    private boolean mProcessLike = false;
    private boolean mProcessCont = false;
    public DatabaseReference mDatabaseUsers;
    private DatabaseReference mDatabaseLike;
    private DatabaseReference mDatabaseComment;
    private DatabaseReference useless;
    private ObservableRecyclerView mBlogList;
    /**
     * Settings.Secure.ANDROID_ID of this device, used as the user key in every path built here.
     */
    private String mAuth;
    /**
     * Reversed layout manager actually installed on the feed list.
     */
    LinearLayoutManager mlinearLayoutManager;
    public DatabaseReference mDatabaseCurrentUser;
    public DatabaseReference mDatabaseUser1;
    private DatabaseReference individual;
    private FloatingActionButton floatingActionButtonn;
    EditText editText;
    String newToken;
    long lastUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maina);
// The device id must be read first because the ADS and New_Users paths below are built from it.
mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mDatabase1 = FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth);
        mDatabase1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Only a missing ADS/<id> node is seeded with ads = "Yes"; an existing node is
                // left untouched, so a stored value survives later launches.
                if (!snapshot.exists()){
                    mDatabase1.child("ads").setValue("Yes");
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        status = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("time");
        status.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // After one read, the server is asked to write its timestamp to this node when the
                // connection drops, even if onStop never runs.
                status.onDisconnect().setValue(ServerValue.TIMESTAMP);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        progressBar=(ProgressBar)findViewById(R.id.progressbar);
        floatingActionButtonn = (FloatingActionButton) findViewById(R.id.post);
        floatingActionButtonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                startActivity(intent);
            }
        });
        mDatabaseCurrentUser = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
        individual = FirebaseDatabase.getInstance().getReference().child("Notification");
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
        useless = FirebaseDatabase.getInstance().getReference().child("USELESS");
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("users");
        // keepSynced keeps these nodes cached and current without an attached listener.
        mDatabaseUsers.keepSynced(true);
        mDatabase.keepSynced(true);
        mDatabaseLike.keepSynced(true);
        mDatabaseComment.keepSynced(true);
        mBlogList = findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout draws the last adapter item at the top, and stack-from-end starts the
        // list at that end. Children later in key order therefore appear first.
        mlinearLayoutManager.setReverseLayout(true);
        mlinearLayoutManager.setStackFromEnd(true);
        mBlogList.setLayoutManager(mlinearLayoutManager);
        FirebaseRecyclerAdapter<Blog, BlogViewHolder> blogAdapter = new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(
                Blog.class,
                R.layout.blog_row,
                BlogViewHolder.class,
                mDatabase
        ) {
            // FirebaseUI calls this after it processes a batch of changes, so the spinner goes
            // away once the first data has been handled.
            @Override
            public void onDataChanged() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void populateViewHolder(BlogViewHolder viewHolder, Blog model, int position) {
                // Child key of this row in "Blog", passed to every setter so each one can read its
                // own part of the post.
                final String post_key = getRef(position).getKey();
                viewHolder.setDesc(model.getDesc());
                viewHolder.setImage(getApplicationContext(), model.getImage(), post_key);
                viewHolder.setUserimage(MainA.this, model.getUserimage(), post_key);
                viewHolder.setUsername(MainA.this, model.getUsername(), post_key);
                viewHolder.setLikeBtn(getApplicationContext(), post_key);
                viewHolder.follow(getApplicationContext(), post_key);
            }
        };
        mBlogList.setAdapter(blogAdapter);



    }


    @Override
    protected void onStart() {
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The node holds either the string "Online" while the screen is started or a server
        // timestamp after onStop; ServerValue.TIMESTAMP is replaced by the server's time in
        // milliseconds.
        status.setValue("Online");
        super.onStart();
    }

    @Override
    protected void onStop() {
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        status.setValue(ServerValue.TIMESTAMP);
        super.onStop();

    }

    /**
     * Row holder created by the adapter from its class, which requires a public static class with
     * a View constructor. Besides views it keeps the image state last produced by setImage:
     * values, array, arr, adapter and switcherImage2.
     */
    public static class BlogViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageButton mLikeButton;
        ImageButton followButton;
        private ImageButton comment;
        ViewPagerAdapter adapter;
        DatabaseReference mDatabaseLike;
        DatabaseReference mDatabase;
        Button buttonn;
        private TextView mLikeCount, mTimeTextView;
        private TextView mCommentCount;
        String mAuth;
        /**
         * Number of images of the bound post, or 0 when the post has no "images" child.
         */
        int switcherImage2;
        List<Object> values;
        int[] arr;
        String[] array;


        public BlogViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            buttonn=mView.findViewById(R.id.yes);
            mTimeTextView = (TextView) mView.findViewById(R.id.single_time);
            mLikeButton = (ImageButton) mView.findViewById(R.id.like_btn);
            followButton=(ImageButton)mView.findViewById(R.id.follow);
            mLikeCount = (TextView) mView.findViewById(R.id.like);
            mCommentCount = (TextView) mView.findViewById(R.id.c);
            comment = (ImageButton)mView.findViewById(R.id.coment_btn);
            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
            mDatabaseLike.keepSynced(true);


        }
        /**
         * Reads the post to find its author uid, then reads New_Users/<author>/Followers to pick
         * the icon. It also installs a click listener that toggles the follow relation for this
         * device.
         */
        public void follow(final Context context,final String postKey){
            mAuth = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mDatabase.child(postKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    // Author's id as stored in the post's "uid" child; the author's followers and
                    // push token are looked up under it.
                    final String uid=snapshot.child("uid").getValue(String.class);
                    final  DatabaseReference follow=FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
                    final DatabaseReference following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                    follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    // The disabled-looking icon means this device's id is already
                                    // among the author's followers.
                                    if (snapshot.hasChild(mAuth)) {
                                        followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_disabled_24);
                                    } else {
                                        followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

                                }
                            });
                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The current user's name and avatar come from default
                            // SharedPreferences, and each is "" when not stored.
                            SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
                            final String i=preferences.getString("userimage","");
                            final String DisplayName = preferences.getString("DisplayName", "");

                            // Subscribes to the FCM topic named after the author on every tap,
                            // before the state is known; the unfollow branch below then
                            // unsubscribes.
                            FirebaseMessaging.getInstance().subscribeToTopic(uid);


                            // The follower list is read again at tap time, so the toggle follows
                            // the stored state rather than the icon.
                            follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {

                                    if (!snapshot.hasChild(mAuth)) {
                                            final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                        followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot snapshot) {
                                                // Fetches the author's "devicetoken" so the
                                                // Follow_Push entry carries the follower's name and
                                                // the author's token. push() adds a new entry for
                                                // every follow.
                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot snapshot) {
                                                        String token=snapshot.child("devicetoken").getValue(String.class);
                                                        Map<Object, String> map1 = new HashMap<>();
                                                        map1.put("name", DisplayName);
                                                        map1.put("token", token);
                                                        followpush.push().setValue(map1);
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError error) {

                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError error) {

                                            }
                                        });


                                        // Follower record written under the author's Followers,
                                        // keyed by this device's id.
                                        Map<Object,String> map = new HashMap<>();
                                            map.put("username", DisplayName);
                                            map.put("uid", mAuth);
                                        map.put("userimage", i);
                                            // The mirror entry in this user's Following is written
                                            // only after the follower record succeeds. It copies
                                            // the author's username, uid and userimage from
                                            // New_Users/<uid>.
                                            follow.child(mAuth).setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot snapshot) {

                                                            String i1=snapshot.child("username").getValue(String.class);
                                                            String u=snapshot.child("uid").getValue(String.class);
                                                            String i2=snapshot.child("userimage").getValue(String.class);
                                                            Map<Object,String> map2 = new HashMap<>();
                                                            map2.put("username", i1);
                                                            map2.put("uid", u);
                                                            map2.put("userimage", i2);
                                                            following.child(uid).setValue(map2);
                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError error) {

                                                        }
                                                    });
                                                    // The icon flips only on success, so a failed write
                                                    // leaves the "follow" icon showing.
                                                    followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_disabled_24);
                                                }
                                            });
                                    } else if (snapshot.hasChild(mAuth)) {
                                        // Unfollowing removes both sides and resets the icon right
                                        // away, without waiting for the removals to finish.
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(uid);
                                            follow.child(mAuth).removeValue();
                                            following.child(uid).removeValue();
                                            followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

                                }
                            });
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

        }

        /**
         * Reads the entire Likes node once; the post counts as liked when Likes/<post_key>/<device
         * id> exists.
         */
        public void setLikeBtn(final Context ctx, final String post_key) {

            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            mDatabaseLike.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    mLikeButton.setBackgroundResource(R.drawable.white_herat);
                    // Both outcomes set an icon, so a recycled row never keeps the previous post's
                    // heart.
                    if (dataSnapshot.child(post_key).hasChild(mAuth)) {
                        mLikeButton.setBackgroundResource(R.drawable.red);
                    } else {
                        mLikeButton.setBackgroundResource(R.drawable.white_herat);
                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }



        public void setDesc(String desc) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_text);
            post_desc.setText(desc);

        }

        /**
         * Shows the author name; a tap re-reads the post and passes its fields to UserProfile,
         * with "u" carrying the post key.
         */
        public void setUsername(final Context context, String username, final String post_key) {
            TextView post_username = (TextView) mView.findViewById(R.id.post_username);
            post_username.setText(username);
            post_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            String post_uid = dataSnapshot.child("uid").getValue(String.class);
                            String t = dataSnapshot.child("devicetoken").getValue(String.class);
                            String n = dataSnapshot.child("username").getValue(String.class);
                            String u = dataSnapshot.child("userimage").getValue(String.class);
                            Intent intent = new Intent(context, UserProfile.class);
                            intent.putExtra("u", post_key);
                            intent.putExtra("uid", post_uid);
                            intent.putExtra("token", t);
                            intent.putExtra("name", n);
                            intent.putExtra("image", u);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                }
            });

        }


        /**
         * Reads Blog/<key>/images and chooses between two pagers based on the image count. With 3
         * images, switcherImage2 is 3, so post_image shows with tab dots. With 1 image,
         * post_image1 is used. With no images, adapter is null and post_image1 is shown empty.
         */
        public void setImage(final Context ctx, String image, final String  post_key) {
            final HeightWrappingViewPager post_image = (HeightWrappingViewPager) mView.findViewById(R.id.post_image);
            final HeightWrappingViewPager post_image1 =(HeightWrappingViewPager) mView.findViewById(R.id.post_image1);
            final TabLayout tabLayout =(TabLayout) mView.findViewById(R.id.tab_layout);
            FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key).child("images").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // A map with children yields a HashMap; its iteration order, not key order,
                    // decides the order of the pages.
                    Map<?,?> map = (HashMap<?,?>) snapshot.getValue();
                    if (map != null) {
                        values = new ArrayList<>(map.values());
                        arr=new int[values.size()];
                        // toArray(new String[0]) expects every image value to be a String; any
                        // other type throws ArrayStoreException.
                        array= values.toArray(new String[0]);
                        adapter = new ViewPagerAdapter(ctx ,array,post_key);
                        // arr is sized to the image count, so its length equals values.size().
                        switcherImage2=arr.length;
                    } else {
                        adapter = null;
                        switcherImage2 = 0;
                    }
                    if (switcherImage2 > 1  ) {
                        post_image.setVisibility(View.VISIBLE);
                        post_image1.setVisibility(View.GONE);
                        post_image.setAdapter(adapter);
                        tabLayout.setupWithViewPager(post_image,true);
                    }
                    else {

                        post_image1.setVisibility(View.VISIBLE);
                        post_image1.setAdapter(adapter);
                        post_image.setVisibility(View.GONE);
                        tabLayout.setupWithViewPager(post_image1,true);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }

            });

        }

        /**
         * Loads the avatar at bind time; a tap opens UserProfile the same way the username does.
         */
        public void setUserimage(final Context context, String image, final String  post_key) {
            ImageView post_userimage = (ImageView) mView.findViewById(R.id.user_image);
            post_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            String post_uid = dataSnapshot.child("uid").getValue(String.class);
                            String t = dataSnapshot.child("devicetoken").getValue(String.class);
                            String n = dataSnapshot.child("username").getValue(String.class);
                            String u = dataSnapshot.child("userimage").getValue(String.class);
                            Intent intent = new Intent(context, UserProfile.class);
                            intent.putExtra("u", post_key);
                            intent.putExtra("uid", post_uid);
                            intent.putExtra("token", t);
                            intent.putExtra("name", n);
                            intent.putExtra("image", u);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

                }
            });
           // Glide ties the request to the given context's lifecycle, and here that context is the
           // activity.
           Glide.with(context).load(image).into(post_userimage);

        }
    }
}
