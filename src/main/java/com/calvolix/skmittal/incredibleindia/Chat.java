/*
 * Runs a public chat room backed by Firebase Realtime Database, keyed by the device's ANDROID_ID
 * rather than a signed-in account. onCreate wires the views and makes sure a "users" entry exists
 * for the device, filled from saved preferences. startPosting reads that entry, pushes each
 * message to "Chat", and pushes a copy with the messaging token to "userr". onStart attaches a
 * FirebaseRecyclerAdapter over "Chat" whose rows BlogChatViewHolder fills, and onStop cleans it
 * up, so each start builds a fresh adapter. While the screen is open the device is unsubscribed
 * from the "engage" topic, and leaving through back subscribes it again.
 */
package com.calvolix.skmittal.incredibleindia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class Chat extends AppCompatActivity{

    private RecyclerView mBlogList;
    private EditText mPostDesc;
    private FloatingActionButton floatingActionButton;
    private ImageButton imageButton;
    private DatabaseReference mDatabaseLike;
    /**
     * Points at "users"; onCreate writes a missing profile for this device through it.
     */
    private DatabaseReference mDatabase2;
    /**
     * mDatabase is the "Chat" node the list shows and messages are pushed to; mDatabase3 is
     * "userr", which gets a copy of each message with the sender's token.
     */
    private DatabaseReference mDatabase,mDatabase3;
    /**
     * Reassigned to users/<device id> by onCreate and by each startPosting call.
     */
    public DatabaseReference mDatabaseUser1;
    View rootView;
    ProgressBar progressBar;
    /**
     * Holds the device's ANDROID_ID, used as the user key in "users" and as the uid of each
     * message.
     */
    private String mAuth;
    private DatabaseReference mDatabaseUsers;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        progressBar = findViewById(R.id.progressbar);
        rootView=findViewById(R.id.root_view);
        mPostDesc = findViewById(R.id.descfield);
        // Request code passed to requestPermissions below.
        int m = 1;

        // Stops "engage" topic notifications while the chat is open; onBackPressed subscribes
        // again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("engage");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        mAuth= Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mDatabase3= FirebaseDatabase.getInstance().getReference().child("userr");

        // Asks for storage and fine location on every creation; API 16 is the level where
        // READ_EXTERNAL_STORAGE was added.
        if (Build.VERSION.SDK_INT >= 16) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                    m);
        }
        // The default preferences supply the "DisplayName" and "userimage" used to build a missing
        // profile below.
        preferences = PreferenceManager.getDefaultSharedPreferences(Chat.this);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.messagepost);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPosting();
            }
        });
        imageButton = (ImageButton) findViewById(R.id.messagepost2);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chat.this,PostActivity2.class);
                Chat.this.startActivity(intent);
            }
        });
        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
        mDatabase2 = FirebaseDatabase.getInstance().getReference().child("users");
        // Create the user entry from saved preferences when this device has none yet
        FirebaseDatabase.getInstance().getReference().child("users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only an absent users/<device id> node triggers the write, so an existing profile
                // is not overwritten here.
                if (!dataSnapshot.exists()) {
                    final DatabaseReference newPost3 = mDatabase2;
                    mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
                    // Reads the same node once more and then writes name and image; preferences
                    // that are missing give empty strings.
                    mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            String uid = mAuth;

                            String imageuser=preferences.getString("userimage","");
                            String namee=preferences.getString("DisplayName","");


                            // Two separate setValue calls, so name and image are written
                            // independently and one can land without the other.
                            newPost3.child(uid).child("name").setValue(namee);
                            newPost3.child(uid).child("image").setValue(imageuser);

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Chat");
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("users");
        mDatabaseUsers.keepSynced(true);
        mDatabase.keepSynced(true);
        mDatabaseLike.keepSynced(true);
        mBlogList = findViewById(R.id.blog_list);
        // The manager set first is replaced right away; stackFromEnd on the second makes the list
        // fill from the bottom, where the latest pushed messages sit.
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(this));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBlogList.setLayoutManager(layoutManager);
        layoutManager.setStackFromEnd(true);


    }
    /**
     * Sends the typed text as a chat message; blank or whitespace-only input does nothing. Two
     * independent single reads of users/<device id> follow. The first builds the message for
     * "Chat", and the second pushes name, text, uid and messaging token to "userr". Their order of
     * completion is not fixed, and the second runs even if the first fails.
     */
    private void startPosting() {

        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
        final String desc_val = mPostDesc.getText().toString().trim();

        if (!TextUtils.isEmpty(desc_val)) {
            // The send button stays unclickable until the push finishes or the profile read is
            // cancelled, which prevents sending the same text twice.
            floatingActionButton.setClickable(false);
            final DatabaseReference newPost = mDatabase;
            mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("desc", desc_val);
                    map.put("uid", mAuth);
                    // Placeholder that the server resolves to epoch milliseconds; onStart parses
                    // it back with Long.parseLong.
                    map.put("time", ServerValue.TIMESTAMP);
                    // Child keyed by the author's id lets setcard recognise own messages
                    map.put(mAuth, "Random");
                    // Name and image are copied from the profile at send time, so later profile
                    // changes don't alter old messages.
                    map.put("userimage", dataSnapshot.child("image").getValue());
                    map.put("username", dataSnapshot.child("name").getValue());
                    // push() creates a new time-ordered key under "Chat", so messages list in send
                    // order.
                    newPost.push().setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()) {
                                // On success the input is cleared and a new bottom-stacked layout
                                // manager is set, so the list lays out again from its last
                                // message.
                                mPostDesc.getText().clear();
                                floatingActionButton.setClickable(true);

                                mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                final LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
                                mBlogList.setLayoutManager(layoutManager2);
                                layoutManager2.setStackFromEnd(true);
                            } else {
                                floatingActionButton.setClickable(true);
                                Toast.makeText(Chat.this, "Message not sent", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    floatingActionButton.setClickable(true);
                    Toast.makeText(Chat.this, "Message not sent", Toast.LENGTH_SHORT).show();
                }
            });




            mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The device's current messaging token goes with the copy written to "userr".
                    String token= FirebaseInstanceId.getInstance().getToken();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name",dataSnapshot.child("name").getValue());
                    map.put("message",desc_val);
                    map.put("uid",mAuth);
                    map.put("token",token);

                    mDatabase3.push().setValue(map);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


        }

    }

    /**
     * Builds a new FirebaseRecyclerAdapter over "Chat" on each start; onStop releases it.
     */
    @Override
    protected void onStart() {

        super.onStart();
        final FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder> adapter = new FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder>(
                BlogChat.class,
                R.layout.blogchat_row,
                BlogChatViewHolder.class, mDatabase) {
            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, final BlogChat model, int position) {

                // The push key of this row ties the card choice, the detail screen and the time
                // lookup to the same message.
                final String post_key = getRef(position).getKey();
                viewHolder.setDesc(model.getDesc(), post_key);
                viewHolder.setUserimage(getApplicationContext(), model.getUserimage(), post_key);
                // setcard fetches the whole "Chat" node and decides which of the three cards is
                // visible.
                viewHolder.setcard(getApplicationContext(), post_key);
                viewHolder.setImage(getApplicationContext(), model.getImage());
                // Tapping the post image opens BlogSingleActivity with this message's key as
                // "blog_id".
                viewHolder.mView.findViewById(R.id.post_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Chat.this, BlogSingleActivity.class);
                        intent.putExtra("blog_id", post_key);
                        startActivity(intent);
                    }
                });
                // Re-reads this message to show its age; a row whose message has no "uid" child
                // keeps whatever time text it showed before.
                mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("uid")) {
                            String user_id = (String) dataSnapshot.child("uid").getValue();
                            // Expects "time" as a number of milliseconds, as written by
                            // startPosting; the resulting text goes into all three cards' time
                            // views.
                            String t = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());
                            viewHolder.mTimeTextView.setText(t);
                            viewHolder.mTimeTextView1.setText(t);
                            viewHolder.mTimeTextView2.setText(t);
                            mDatabaseUsers.child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChild("image")) {
                                        String user_imag = (String) dataSnapshot.child("image").getValue();
                                    }
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }

            // Called when the adapter's data changes; the first call hides the loading spinner.
            @Override
            protected void onDataChanged() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        mBlogList.setAdapter(adapter);
        // Scrolls to the last row now and again after the next layout pass through post; with no
        // rows yet the position is -1.
        mBlogList.scrollToPosition(adapter.getItemCount() - 1);
        mBlogList.post(new Runnable() {
            @Override
            public void run() {
                mBlogList.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanup removes the adapter's database listeners so the stopped screen stops receiving
        // updates; the instanceof check skips the call when no Firebase adapter is set.
        if (mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter) mBlogList.getAdapter()).cleanup();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Both checks run, and super is called either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logut) {
            logout();
        }
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the toast, closes this screen and opens MainActivity.
     */
    private void logout() {
        Toast.makeText(this, "Logout Successfully", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(getApplication(), MainActivity.class));
    }
    /**
     * Each row layout holds three cards: cardView for others' messages, cardView1 for the device's
     * own, and cardView2 for messages marked with a "YES" child. setDesc, setUserimage and setcard
     * fill them or pick among them.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {
        DatabaseReference mDatabaseLike,mDatabase;
        View mView;
        String mAuth;
        private CardView cardView,cardView1,cardView2;
        private TextView mTimeTextView,mTimeTextView1,mTimeTextView2;
        /**
         * FirebaseRecyclerAdapter creates holders through reflection, so it needs this public
         * single-View constructor.
         */
        public BlogChatViewHolder(View itemView) {
            super(itemView);
            this.mView=itemView;
            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Chat");
            mTimeTextView = (TextView) mView.findViewById(R.id.chat_time);
            mTimeTextView1 = (TextView) mView.findViewById(R.id.chat_time1);
            mTimeTextView2 = (TextView) mView.findViewById(R.id.single_time);
            cardView = mView.findViewById(R.id.card);
            cardView1 = mView.findViewById(R.id.cardView1);
            cardView2 = mView.findViewById(R.id.carddd);
            mDatabaseLike.keepSynced(true);
        }
        public void setcard(final Context context, final String post_key){
            // The device id is read on each call, so a holder needs only a Context to tell own
            // messages apart.
            mAuth= Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Chooses which card layout shows the message: own, marked "YES", or other
            mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Priority order: the device-id child wins over "YES", so an own message also
                    // marked "YES" still shows in cardView1.
                    if (dataSnapshot.child(post_key).hasChild(mAuth)) {
                        cardView1.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.GONE);
                        cardView2.setVisibility(View.GONE);
                    } else if (dataSnapshot.child(post_key).hasChild("YES")) {
                        cardView.setVisibility(View.GONE);
                        cardView1.setVisibility(View.GONE);
                        cardView2.setVisibility(View.VISIBLE);

                    } else {
                        cardView1.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                        cardView2.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
        /**
         * The same text goes into all three cards, so whichever card setcard makes visible already
         * has it.
         */
        public void setDesc(String desc, String uid) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_text);
            TextView post_desc1 = (TextView) mView.findViewById(R.id.post_text1);
            TextView post_desc2 = (TextView) mView.findViewById(R.id.post_text2);
            post_desc.setText(desc);
            post_desc1.setText(desc);
            post_desc2.setText(desc);
        }
        /**
         * Loads the same avatar into both avatar views, one per card that shows an author image.
         */
        public void setUserimage(final Context context, final String user_image, String uid) {
            ImageView post_user_imag = (ImageView) mView.findViewById(R.id.user_image);
            ImageView post_user_imag1 = (ImageView) mView.findViewById(R.id.user_image1);
            Glide.with(context).load(user_image).into(post_user_imag1);
            Glide.with(context).load(user_image).into(post_user_imag);
        }
        public void setImage(final Context ctx, final String image) {
            final ImageView post_image = (ImageView) mView.findViewById(R.id.post_image);
            final ProgressBar progressBar = (ProgressBar) mView.findViewById(R.id.progress);
            // The spinner hides on success or failure; returning false lets Glide still set the
            // image, or apply its failure handling, on post_image.
            Glide.with(ctx).load(image).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(post_image);
        }
    }
    /**
     * Replaces the default back handling: it subscribes to "engage" again, then brings
     * MainActivity forward, with CLEAR_TOP removing activities above an existing instance and
     * SINGLE_TOP reusing that instance, and closes the chat.
     */
    @Override
    public void onBackPressed() {
        FirebaseMessaging.getInstance().subscribeToTopic("engage");
        Intent intent=new Intent(Chat.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

    }

}
