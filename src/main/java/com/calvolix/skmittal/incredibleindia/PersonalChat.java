/*
 * A one-to-one chat screen between this device, keyed by its ANDROID_ID, and a partner whose id
 * arrives as the "uid" intent extra. onCreate fills the header from New_Users/<partner> and binds
 * a FirebaseRecyclerAdapter to PersonalChat/<partner>/<me>/Chat. The send button runs
 * startPosting, which writes the message to both directions, updates each side's conversation
 * summary, may queue a push record and bumps a notification counter. Presence lives in
 * New_Users/<me>/time. Back navigation can show an interstitial whose dismissals count toward a
 * remove-ads offer, handled by check() and the Razorpay payment callbacks.
 */
package com.calvolix.skmittal.incredibleindia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so the checkout opened from check() reports back through
 * onPaymentSuccess and onPaymentError.
 */
public class PersonalChat extends AppCompatActivity implements PaymentResultListener {

    /**
     * Replaced several times (onCreate, check, onPaymentSuccess). Whichever instance is held here
     * is the one onBackPressed tests and onDestroy destroys.
     */
    InterstitialAd mInterstitialAd;
    private RecyclerView mBlogList;
    /**
     * Holds the device ANDROID_ID, not an auth uid. It is this user's key in every database path
     * below.
     */
    private String mAuth;
    /**
     * Points at New_Users/<mAuth>/time, this user's presence value: "Chat" while started, a server
     * timestamp once stopped or disconnected.
     */
    DatabaseReference status;
    ImageButton back;
    EditText  mPostDesc;
    private FloatingActionButton floatingActionButton;
    ProgressBar progressBar;
    CircleImageView imageView;
    TextView textView;
    TextView time;
    /**
     * Root "PersonalChat". Messages live at PersonalChat/<a>/<b>/Chat and conversation summaries
     * at PersonalChat/<a>/users/<b>.
     */
    private DatabaseReference mDatabasee;
    /**
     * Queue of notification records, pushed by startPosting only when the partner's presence is
     * not "Chat".
     */
    private DatabaseReference mDatabase3;
    /**
     * Partner id, read from the intent in onCreate. Every partner path depends on it, so it must
     * be set before the adapter and startPosting run.
     */
    private String uid_key = null;
    /**
     * Default preferences, used as the source of this user's DisplayName and userimage for
     * outgoing messages.
     */
    SharedPreferences preferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_chat);

        // Read once and reused for every database path; the view holder reads the same value again
        // on its own.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        imageView = (CircleImageView) findViewById(R.id.profile);
        textView = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        back = (ImageButton) findViewById(R.id.back);

        // The Audience Network SDK is initialized before any InterstitialAd is built or loaded.
        AudienceNetworkAds.initialize(this);

        mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));

        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        String ads = sh.getString("ads", "");
        // The first instance is destroyed before it is replaced by the one the "ads" preference
        // selects.
        mInterstitialAd.destroy();
        // Only the exact value "No" selects the inter placement. "Yes", an unset preference
        // (default "") or any other value selects inter1.
        if(ads.equals("Yes")){
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if(ads.equals("No")){
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        } else {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }

        // Only dismissal does anything here. It decides whether the activity closes or the
        // remove-ads dialog appears first.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PersonalChat.this);
                // rmads counts dismissals across sessions because it is persisted in preferences,
                // not held in memory.
                long ff = sharedPref.getLong("rmads", 0);
                ff = ff + 1;
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putLong("rmads", ff);
                editor.apply();

                // The offer appears on the 1st dismissal and on every multiple of 5. Counts 1, 5
                // and 10 show the dialog; 2, 3, 4 and 6 close the screen at once. The dialog is
                // not cancelable, so the user must pick a button.
                if (ff == 1 || ff % 5 == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonalChat.this,
                            R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // "Yes" starts the server-side check and payment flow and keeps the
                            // activity open.
                            check();
                            dialog.cancel();
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //  Action for 'NO' Button
                                    dialog.cancel();
                                    // "No" closes the screen, as the non-offer branch does,
                                    // completing the back navigation the ad interrupted.
                                    finish();

                                }
                            });
                    AlertDialog alert = builder.create();
                    // Showing a dialog on a finishing activity would fail with a bad window token,
                    // so it is skipped then.
                    if (!isFinishing()) {
                        alert.show();
                    }
                } else {
                    finish();
                }


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Loading starts here so the ad may be ready by the time back is pressed. The listener is
        // attached through the load config.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back button goes through onBackPressed, so the ad logic applies to
                // it too.
                onBackPressed();
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar2);
        // Precondition: the launching intent must carry extras with a "uid" string, because
        // getExtras() is dereferenced directly.
        uid_key = getIntent().getExtras().getString("uid");

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.backkk);
        setSupportActionBar(mActionBarToolbar);
        status = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("time");
        // The value read is ignored. The read only triggers registering the onDisconnect write.
        status.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The server itself writes a timestamp into presence if this client's
                        // connection drops, even if onStop never runs.
                        status.onDisconnect().setValue(ServerValue.TIMESTAMP);
                    }
                });

        mPostDesc = (EditText) findViewById(R.id.descfield);
        mDatabasee = FirebaseDatabase.getInstance().getReference().child("PersonalChat");
        mDatabase3 = FirebaseDatabase.getInstance().getReference().child("PERSONAL_CHATS");
        ActionBar ab = getSupportActionBar();
        // The title is blanked because the custom header views show the partner's name.
        ab.setTitle("");

        // One-time read of the partner's profile for the header name, avatar and presence line.
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid_key).addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String name = dataSnapshot.child("username").getValue(String.class);
                String userimage = dataSnapshot.child("userimage").getValue(String.class);

                textView.setText(name);
                Glide.with(getApplicationContext()).load(userimage).into(imageView);

                // Presence values: "Online" is shown as is, "Chat" is shown as "Online", and any
                // other value is parsed as epoch milliseconds and shown as relative text by
                // GetTimeAgo. A missing node hides the line.
                if (dataSnapshot.child("time").exists()) {
                    final String time1 = dataSnapshot.child("time").getValue().toString();

                    if(time1.equals("Online")){
                        time.setText(time1);
                    }else if(time1.equals("Chat")){
                        time.setText("Online");
                    }else {
                        // Long.parseLong throws on any non-numeric string other than the two
                        // handled above.
                        long timedata = Long.parseLong(time1);
                        String convTime = GetTimeAgo.getTimeAgo(timedata, getApplicationContext());

                        time.setText(convTime);
                    }
                } else {
                    time.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        });

        floatingActionButton = (FloatingActionButton) findViewById(R.id.messagepost);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPosting();

            }
        });

        mBlogList = (RecyclerView) findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(this));

        // This second manager replaces the one set just above. stackFromEnd anchors the list at
        // the bottom, so the newest messages show first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBlogList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);

        // Old-style FirebaseUI constructor: model class, row layout, holder class and query. It
        // shows PersonalChat/<partner>/<me>/Chat, the same path startPosting writes through
        // newPost.
        FirebaseRecyclerAdapter<BlogChat, PersonalChat.BlogChatViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogChat, PersonalChat.BlogChatViewHolder>(
                BlogChat.class,
                R.layout.blogchat_row,
                PersonalChat.BlogChatViewHolder.class,
                mDatabasee.child(uid_key).child(mAuth).child("Chat")
        ) {
            @Override
            public void onDataChanged() {
                // Runs after each batch of data changes, including the first load, so the spinner
                // goes away even for an empty chat.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void populateViewHolder(BlogChatViewHolder viewHolder, BlogChat model, int position) {
                // The push key of this message, which the holder uses to re-read the message.
                final String post_key = getRef(position).getKey();
                viewHolder.setDesc(model.getDesc(), post_key);
                viewHolder.setUserimage(getApplicationContext(), model.getUserimage(), post_key);
                // setcard picks which bubble layout the row shows, based on who sent the message.
                viewHolder.setcard(getApplicationContext(), post_key, uid_key);

                // A second one-time read of the same message fills in its relative time. Only
                // messages that have a "uid" child get one.
                mDatabasee.child(uid_key)
                        .child(mAuth)
                        .child("Chat")
                        .child(post_key)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.hasChild("uid")) {
                                    // "time" is stored as a server timestamp number. It is turned
                                    // into text and then parsed back to a long for GetTimeAgo.
                                    String ytime = (dataSnapshot.child("time").getValue().toString());
                                    Long epoch = Long.parseLong(ytime);
                                    String convTime = GetTimeAgo.getTimeAgo(epoch, getApplicationContext());
                                    viewHolder.mTimeTextView.setText(convTime);
                                    viewHolder.mTimeTextView1.setText(convTime);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
            }
        };
        mBlogList.setAdapter(firebaseRecyclerAdapter);

    }

    /**
     * Each row holds two alternative bubble layouts, rl1 and rl2, each with its own text, image
     * and time views. Both start INVISIBLE until setcard's database read decides which one is
     * shown.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {
        View mView;
        String mAuth;
        private TextView mTimeTextView1;
        private TextView mTimeTextView;
        private RelativeLayout rl1;
        private RelativeLayout rl2;

        DatabaseReference mDatabase;

        public BlogChatViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mDatabase = FirebaseDatabase.getInstance().getReference().child("PersonalChat");
            mTimeTextView = (TextView) mView.findViewById(R.id.chat_time);
            mTimeTextView1 = (TextView) mView.findViewById(R.id.chat_time1);

            rl1 = (RelativeLayout)mView.findViewById(R.id.rl1);
            rl2 = (RelativeLayout)mView.findViewById(R.id.rl2);

            rl1.setVisibility(View.INVISIBLE);
            rl2.setVisibility(View.INVISIBLE);
        }

        /**
         * Messages sent from a device carry a child keyed by that device's id (startPosting puts
         * mAuth → "Random"). If the message has a child named after this device, it is our own and
         * rl2 shows; otherwise it is the partner's and rl1 shows.
         */
        public void setcard(final Context ctx, final String post_key, String uidd){
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            mDatabase.child(uidd).child(mAuth).child("Chat").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.hasChild(mAuth)) {
                        rl1.setVisibility(View.GONE);
                        rl2.setVisibility(View.VISIBLE);

                    } else {
                        rl2.setVisibility(View.GONE);
                        rl1.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }

        public void setDesc(String desc, String post_key) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_text);
            TextView post_desc1 = (TextView) mView.findViewById(R.id.post_text1);
            // The same text goes into both bubble variants, so whichever one setcard reveals is
            // already filled.
            post_desc.setText(desc);
            post_desc1.setText(desc);
        }

        public void setUserimage(Context ctx, String userimage, String post_key) {
            ImageView post_image = (ImageView) mView.findViewById(R.id.user_image);
            ImageView post_image1 = (ImageView) mView.findViewById(R.id.user_image1);
            // Both avatar views are loaded, for the same reason as in setDesc.
            Glide.with(ctx).load(userimage).into(post_image1);
            Glide.with(ctx).load(userimage).into(post_image);
        }

    }

    @Override
    protected void onStart() {
        // Marks this user as actively chatting. The partner's startPosting checks for "Chat" to
        // decide whether to queue a push record.
        status.setValue("Chat");
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Leaving the screen replaces "Chat" with a server timestamp, which the partner's header
        // shows as relative time.
        status.setValue(ServerValue.TIMESTAMP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's database listener so it does not outlive the activity.
        if (mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mBlogList.getAdapter()).cleanup();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Whitespace-only or empty input is trimmed to "" and nothing is sent.
     */
    private void startPosting() {
        final String desc_val = mPostDesc.getText().toString().trim();

        if (!TextUtils.isEmpty(desc_val)) {


            // This is the copy this screen displays: PersonalChat/<partner>/<me>/Chat.
            DatabaseReference newPost = mDatabasee.child(uid_key).child(mAuth).child("Chat");
            // The button stays disabled until the displayed copy's write completes, success or
            // failure, which blocks double sends.
            floatingActionButton.setClickable(false);
            final String userimage = preferences.getString("userimage", "");
            final String name1 = preferences.getString("DisplayName", "");

            // The mAuth key marks the sender for setcard. "time" becomes the server clock at write
            // time.
            final Map postMap = new HashMap();
            postMap.put("desc", desc_val);
            postMap.put("uid", mAuth);
            postMap.put("time", ServerValue.TIMESTAMP);
            postMap.put(mAuth, "Random");
            postMap.put("userimage", userimage);
            postMap.put("username", name1);
            // Reads the partner's profile to write this user's conversation-list entry at
            // PersonalChat/<me>/users/<partner>, showing the partner's name, image and device
            // token.
            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Get user value
                    String username = dataSnapshot.child("username").getValue(String.class);
                    String userimage = dataSnapshot.child("userimage").getValue(String.class);
                    String devicetoken = dataSnapshot.child("devicetoken").getValue(String.class);

                    final Map postMapp = new HashMap();
                    postMapp.put("desc", desc_val);
                    postMapp.put("uid", uid_key);
                    postMapp.put("devicetoken", devicetoken);
                    postMapp.put("time", ServerValue.TIMESTAMP);
                    postMapp.put("userimage", userimage);
                    postMapp.put("username", username);

                    mDatabasee.child(mAuth).child("users").child(uid_key).setValue(postMapp);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

            // On the partner's device uid_key is this user and mAuth is the partner, so
            // PersonalChat/<me>/<partner>/Chat is the path the partner's list shows. Each push()
            // makes its own key, so the two copies have different keys.
            mDatabasee.child(mAuth).child(uid_key).child("Chat").push().setValue(postMap);


            newPost.push().setValue(postMap)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            floatingActionButton.setClickable(true);
                            if (task.isSuccessful()) {
                                mPostDesc.getText().clear();
                                // On success the input is cleared and a fresh bottom-anchored
                                // layout manager is set, which lays the list out again from the
                                // newest message.
                                mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                mBlogList.setLayoutManager(linearLayoutManager);
                                linearLayoutManager.setStackFromEnd(true);
                            }
                        }
                    });

            // Fetches this device's messaging token for the partner's conversation-list entry at
            // PersonalChat/<partner>/users/<me>. The listener is scoped to this activity, so it is
            // dropped if the activity stops first.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();

                            String my_name = preferences.getString("DisplayName", "");

                            final Map postMap = new HashMap();
                            postMap.put("desc", desc_val);
                            postMap.put("uid", mAuth);
                            postMap.put("devicetoken", newToken);
                            postMap.put("time", ServerValue.TIMESTAMP);
                            postMap.put("userimage", userimage.toString());
                            postMap.put("username", my_name);

                            mDatabasee.child(uid_key).child("users").child(mAuth).setValue(postMap);


                        }
                    });


            // Reads the partner's presence. A push record is queued only if the node exists and is
            // not "Chat": "Online" or a timestamp queues one, "Chat" or a missing node does not.
            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid_key).child("time").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        final String chat = dataSnapshot.getValue().toString();
                        if(!chat.equals("Chat")){

                            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // Get user value
                                    final String my_name = preferences.getString("DisplayName", "");
                                    // The record's token is the partner's device token, read fresh
                                    // from their profile. "link" carries this user's image URL.
                                    String newToken = dataSnapshot.child("devicetoken").getValue(String.class);

                                    final Map postMap = new HashMap();
                                    postMap.put("name", my_name);
                                    postMap.put("message", desc_val);
                                    postMap.put("link", userimage.toString());
                                    postMap.put("uid", mAuth);
                                    postMap.put("token", newToken);
                                    mDatabase3.push().setValue(postMap);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            // Increments User_Notification/<partner>/count2. The outer read only triggers the
            // transaction.
            final DatabaseReference c;
            c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
            c.child(uid_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    c.child(uid_key).child("count2").runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData currentData) {
                            Long count = currentData.getValue(Long.class);
                            // Null (never set) starts at 1; 4 becomes 5. The transaction retries
                            // on concurrent updates, so two senders do not lose an increment.
                            currentData.setValue(count == null ? 1L : count + 1);
                            return Transaction.success(currentData);
                        }

                        @Override
                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow follows the same ad-then-finish path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, finishing is left to its dismissal listener. Otherwise the screen
        // closes at once.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else finish();
    }

    /**
     * Looks up ADS/<me>. If ads is "Yes", payment opens. If ads is "No", local preferences are
     * synced to no ads. If there is no entry, the local flag is set to "Yes" and payment opens.
     * Any other stored value does nothing.
     */
    public void check() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);

        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // Expects an "ads" child whenever ADS/<me> exists; getValue() is dereferenced
                    // directly.
                    String ads = dataSnapshot.child("ads").getValue().toString();
                    if (ads.equals("Yes")) {


                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener()
                        {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                // The stored amount is a whole rupee Integer. It is converted to
                                // the smallest unit Razorpay expects: 49 → 49.0 × 100 → 4900
                                // paise.
                                Integer amount = dataSnapshot.getValue(Integer.class);
                                String myString = String.valueOf(amount);
                                float a = Float.parseFloat(myString);
                                int amountt = Math.round(a * 100);
                                Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);
                                final Activity activity = PersonalChat.this;
                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", amountt);

                                    JSONObject notes = new JSONObject();
                                    // The notes attach this device's id and an "ads" category to
                                    // the payment record.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");

                                    options.put("notes", notes);
                                    options.put("prefill.email", "you@example.com");
                                    // The checkout is skipped if the activity is already
                                    // finishing, so it is never opened on a dead window.
                                    if (!isFinishing()) {
                                        checkout.open(activity, options);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });

                    } else if (ads.equals("No")) {
                        // The server already says no ads. An unsynced local flag ("Yes" or unset)
                        // is set to "No" and a toast is shown; an already "No" flag only gets a
                        // toast.
                        String ad2 = sharedpreferences.getString("ads", "");
                        if (ad2.equals("Yes")) {
                            Toast.makeText(PersonalChat.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            // The replacement ad is not loaded here, so onBackPressed finds
                            // isAdLoaded false and finishes directly.
                            mInterstitialAd = new InterstitialAd(PersonalChat.this, getString(R.string.inter));
                        } else if (ad2.equals("No")) {
                            Toast.makeText(PersonalChat.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PersonalChat.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new InterstitialAd(PersonalChat.this, getString(R.string.inter));

                        }
                    }
                } else {

                    // With no server entry, the local flag becomes "Yes", which selects the inter1
                    // placement the next time onCreate runs.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();

                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener()
                    {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // Same rupee-to-paise conversion as above, for example 99 → 9900.
                            Integer amount = dataSnapshot.getValue(Integer.class);
                            String myString = String.valueOf(amount);
                            float a = Float.parseFloat(myString);
                            int amountt = Math.round(a * 100);
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            checkout.setImage(R.drawable.re);
                            final Activity activity = PersonalChat.this;
                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Remove Ads");
                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount", amountt);

                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");

                                options.put("notes", notes);
                                options.put("prefill.email", "you@example.com");
                                if (!isFinishing()) {
                                    checkout.open(activity, options);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });


                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The ADS root read only triggers the write. The flag itself goes to ADS/<me>/ads.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("ADS");
        DatabaseReference high_scoreRef = ref.child(mAuth);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                high_scoreRef.child("ads").setValue("No")
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                // The local flag and the ad placement change only after the server
                                // write succeeds, so both sides agree.
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("ads", "No");
                                editor.apply();
                                mInterstitialAd = new InterstitialAd(PersonalChat.this, getString(R.string.inter));

                            }
                        });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // This toast appears right away, before the database write above has finished.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onPaymentError(int i, String s) {
        // Any payment failure or cancellation shows a toast and closes the screen.
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }
}
