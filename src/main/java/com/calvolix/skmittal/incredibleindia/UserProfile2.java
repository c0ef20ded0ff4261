/*
 * Shows another user's profile to the device's user, who is identified by ANDROID_ID, and lets
 * them follow or unfollow, message, view the photo full screen, browse followers and following in
 * full-screen dialogs, and scroll a two-column grid of posts. Profile data, counts and follow
 * state come from one-shot Firebase Realtime Database reads under New_Users and Blogs. Each follow
 * change writes both the owner's Followers and the viewer's Following. An interstitial loaded in
 * onCreate is shown on back press. Its dismissals count toward a remove-ads prompt that runs
 * check(), may open Razorpay Checkout, and ends in onPaymentSuccess or onPaymentError.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened from check(), reports its
 * result back to this activity through onPaymentSuccess or onPaymentError.
 */
public class UserProfile2 extends AppCompatActivity implements PaymentResultListener{
    Button followw;
    /**
     * Device ANDROID_ID, used as the viewer's key under New_Users, ADS, Followers and Following,
     * and compared with uid to detect the viewer's own profile.
     */
    private String mAuth;
    ProgressBar progressBar;
    TextView followings;
    TextView followers;
    TextView name,post,def;
    TextView location;
    TextView about;
    /**
     * Profile owner's key, taken from the "uid" intent extra. It keys every New_Users and Blogs
     * read for the shown profile.
     */
    String uid;
    /**
     * New_Users/<uid>/Followers. It is set only in the not-own-profile branch of onCreate, and the
     * follow button and the followers dialog read it later.
     */
    DatabaseReference follow;
    /**
     * following is New_Users/<mAuth>/Following, the viewer's own list. mDatabase is the Blogs
     * root, whose child uid holds the owner's posts.
     */
    DatabaseReference following,mDatabase;
    CircleImageView dp;
    Button message;
    RecyclerView mBlogList;
    ImageView map;
    /**
     * Reassigned in onCreate, check() and onPaymentSuccess. onBackPressed shows whichever instance
     * is current, and onDestroy destroys it.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Every step after the own-profile check runs only in the else branch. A viewer who opens
     * their own uid is forwarded to MyProfile, and no listeners or adapters are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // The toolbar becomes the action bar so that the Up button enabled below arrives in
        // onOptionsItemSelected as android.R.id.home, which is handled like a back press.
        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.back);
        setSupportActionBar(myChildToolbar);
        myChildToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

// Get a support ActionBar corresponding to this toolbar


        ActionBar ab = getSupportActionBar();
        if (ab != null) {

            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);

        }
        // The Audience Network SDK is initialized before any InterstitialAd is built. The instance
        // created on the next line is replaced once the stored "ads" flag has been read.
        AudienceNetworkAds.initialize(this);
        mInterstitialAd = new InterstitialAd(this,getString(R.string.inter));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        dp = (CircleImageView) findViewById(R.id.circle);
        followw = (Button) findViewById(R.id.follow);
        message = (Button) findViewById(R.id.message);
        mBlogList = (RecyclerView) findViewById(R.id.photos);
        followers = (TextView) findViewById(R.id.flrs);
        followings = (TextView) findViewById(R.id.flwing);
        name = (TextView) findViewById(R.id.name);
        def = (TextView) findViewById(R.id.no);
        post  = (TextView) findViewById(R.id.post);
        location  = (TextView) findViewById(R.id.location);
        about  = (TextView) findViewById(R.id.about);
        map = (ImageView) findViewById(R.id.map);
        SharedPreferences sharedpreferencess = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored "ads" flag picks the placement. "No" selects R.string.inter, and "Yes", the
        // empty default or any other value selects R.string.inter1. On a fresh install getString
        // returns "", so the else branch picks inter1.
        String ads = sharedpreferencess.getString("ads", "");
        if (ads.equals("Yes")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }
        else if (ads.equals("No")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        }
        else {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }

        // Only onInterstitialDismissed does any work. The ad loaded with this listener is shown
        // from onBackPressed, so this callback runs after the user closes that ad.
        InterstitialAdListener interstitialAdListener= new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Code to be executed when the interstitial ad is dismissed.
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(UserProfile2.this);
                // "rmads" counts every dismissal across app restarts. It is read, incremented and
                // written back before the prompt decision, so the check below sees the new count.
                long ad_count = sharedpreferences.getLong("rmads", 0);
                ad_count = ad_count + 1;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong("rmads", ad_count);
                editor.apply();

                // The remove-ads prompt appears on the first dismissal and on every fifth after
                // it. Counts 1, 5, 10 and 15 show the dialog, while counts 2, 3, 4 and 6 go
                // straight to MainActivity.
                if ((ad_count == 1) || (ad_count % 5 == 0)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile2.this, R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // check() only starts an asynchronous lookup. The dialog
                                    // closes at once, and the activity stays open until a check()
                                    // branch or a payment callback moves on.
                                    check();
                                    dialog.cancel();


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    // Declining still leaves the screen, as the non-prompt path
                                    // does: MainActivity is started and this activity is finished.
                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(i);
                                    finish();


                                }
                            });
                    // Create the alert dialog using alert dialog builder
                    AlertDialog dialog = builder.create();
                    // An activity that is already finishing has no valid window, and showing a
                    // dialog on it would throw. The guard skips the dialog in that case.
                    if (!UserProfile2.this.isFinishing()) {
                        // show dialog
                        dialog.show();
                    }
                } else {

                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();

                }
            }
        };

        // Loading is asynchronous. The listener is bound through the load config, and isAdLoaded
        // in onBackPressed reports whether this load has completed by the time back is pressed.
        InterstitialAd.InterstitialLoadAdConfig adConfig =
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener).build();
        mInterstitialAd.loadAd(adConfig);


        // ANDROID_ID stands in for a signed-in account here. The same value is written into
        // Followers entries and into payment notes.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
       uid = getIntent().getExtras().getString("uid");
        // When the requested profile is the viewer's own, control passes to MyProfile with the
        // same uid. This activity finishes without registering any database listener.
        if (mAuth.equals(uid)) {
            Intent intent = new Intent(UserProfile2.this, MyProfile.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
            finish();
        }

        else {


            // One-shot read of the owner's profile. Because it does not keep listening, later
            // edits to the profile show only after the screen is reopened.
            DatabaseReference current_user_db = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid);
            current_user_db.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String usernamee = dataSnapshot.child("username").getValue(String.class);
                    String userimagee = dataSnapshot.child("userimage").getValue(String.class);
                    // location and about are optional children. When a child is missing, its view
                    // is hidden (GONE), and for location the map icon is hidden with it. When it
                    // is present, the text is set and the map icon is made visible.
                    if (dataSnapshot.child("location").exists() ){
                        String locationn = dataSnapshot.child("location").getValue(String.class);
                        location.setText(locationn);
                        map.setVisibility(View.VISIBLE);
                    }
                    else if (!dataSnapshot.child("location").exists() ){
                        location.setVisibility(View.GONE);
                        map.setVisibility(View.GONE);
                    }
                    if (dataSnapshot.child("about").exists() ){
                        String locationn = dataSnapshot.child("about").getValue(String.class);
                        about.setText(locationn);
                    }
                    else if (!dataSnapshot.child("about").exists() ){
                        about.setVisibility(View.GONE);
                    }

                    // Glide is given the application context, so the load is not bound to this
                    // activity's lifecycle. The name is set in the same callback, so both appear
                    // together.
                    Glide.with(getApplicationContext()).load(userimagee).into(dp);
                    name.setText(usernamee);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            // Chat is opened for the profile owner, with uid passed as the "uid" extra.
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserProfile2.this, PersonalChat.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });

            // Tapping the avatar opens a full-screen dialog sized to the window's visible display
            // frame. The image URL is read again rather than reused from the profile read.
            dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect displayRectangle = new Rect();
                    Window window = UserProfile2.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile2.this,R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customimage, viewGroup, false);
                    // Multiplying by 1.f keeps the full measured size, so a 1080 by 2200 visible
                    // frame gives a dialog view with minimums of 1080 and 2200 pixels.
                    dialogView.setMinimumWidth((int)(displayRectangle.width() * 1.f));
                    dialogView.setMinimumHeight((int)(displayRectangle.height()* 1.f));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    final ImageView image = (ImageView) dialogView.findViewById(R.id.backk);
                    final ImageButton back = (ImageButton) dialogView.findViewById(R.id.back);

                    // This is a second one-shot read of New_Users/<uid>, made only to fetch
                    // userimage for the enlarged view.
                    final DatabaseReference current_user_db = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid);
                    current_user_db.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String userimage = dataSnapshot.child("userimage").getValue(String.class);
                            Glide.with(UserProfile2.this).load(userimage).into(image);

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                    // The dialog is shown before the read returns. The image appears when
                    // onDataChange delivers the URL, and until then the view stays empty.
                    alertDialog.show();
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });


                }
            });
            // Owner's Followers list. Its children are keyed by follower id, and each holds
            // username, uid and userimage, as written by the follow button below.
            follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
            // Viewer's own Following list. A follow adds the child uid here, and an unfollow
            // removes it.
            following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
            // Owner's Following list, the source for the followings dialog and for the count shown
            // on the followings label.
            final DatabaseReference  flwings = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Following");
            // The followings label opens a full-screen list of the accounts the owner follows. A
            // new dialog and a new adapter are built on every tap.
            followings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect displayRectangle = new Rect();
                    Window window = UserProfile2.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile2.this,R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customblogview, viewGroup, false);
                    dialogView.setMinimumWidth((int)(displayRectangle.width() * 1.f));
                    dialogView.setMinimumHeight((int)(displayRectangle.height()* 1.f));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    final ObservableRecyclerView flst = (ObservableRecyclerView) dialogView.findViewById(R.id.blog_list);
                    final ImageButton back = (ImageButton) dialogView.findViewById(R.id.backk);

                    // A LinearLayoutManager is set here and then replaced a few lines down, so
                    // only the reversed manager is in effect.
                    flst.setHasFixedSize(true);
                    flst.setLayoutManager(new LinearLayoutManager(UserProfile2.this.getApplicationContext()));

                    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    // With reverse layout and stack-from-end together, the list is drawn in
                    // reverse child order: the last child key appears at the top, and the list
                    // starts scrolled there.
                    mLayoutManager.setReverseLayout(true);
                    mLayoutManager.setStackFromEnd(true);
                    flst.setLayoutManager(mLayoutManager);
                    // Closing the dialog stops the adapter's database listener. The adapter is
                    // attached before alertDialog.show(), so getAdapter() is never null when this
                    // runs.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((FirebaseRecyclerAdapter<?, ?>) flst.getAdapter()).cleanup();
                        }
                    });
                    // FirebaseUI adapter over the owner's Following children. The Blog model
                    // parameter only satisfies the constructor, because populateViewHolder fills
                    // rows through setUser instead of from the model.
                    FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> blogAdapter = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(Blog.class, R.layout.blog_row_follow, MainActivity.BlogViewHolder.class, flwings) {
                        @Override

                        protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, int position) {
                            // post_key is the entry's child key under Following. The click handler
                            // reuses it to read the same entry again.
                            final String post_key = getRef(position).getKey();
                            // Rows show the followed user's current New_Users name and image,
                            // looked up through the uid stored in the entry, rather than the copy
                            // saved at follow time.
                            setUser(viewHolder, flwings.child(post_key));
//CONTROL TRANSFERRED TO USER_PROFILE
                            viewHolder.buttonn .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    (flwings.child(post_key)).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            String blog_username = dataSnapshot.child("username").getValue(String.class);
                                            String blog_image = dataSnapshot.child("userimage").getValue(String.class);
                                            String blog_uid = dataSnapshot.child("uid").getValue(String.class);
                                            // The entry is read again when the row button is
                                            // pressed. A uid equal to the viewer's opens
                                            // MyProfile. Any other uid opens UserProfile with uid,
                                            // name and image extras taken from the entry.
                                            if (blog_uid.equals(mAuth)) {
                                                Intent intent = new Intent(UserProfile2.this, MyProfile.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(UserProfile2.this, UserProfile.class);
                                                intent.putExtra("uid", blog_uid);
                                                intent.putExtra("name", blog_username);
                                                intent.putExtra("image", blog_image);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }
                            });


                        }

                    };
                    flst.setAdapter(blogAdapter);
                    alertDialog.show();
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });


                }
            });
            // Same dialog flow as the followings list, but over the owner's Followers children, so
            // each row is an account that follows this profile.
            followers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect displayRectangle = new Rect();
                    Window window = UserProfile2.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile2.this,R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customblogview, viewGroup, false);
                    dialogView.setMinimumWidth((int)(displayRectangle.width() * 1.f));
                    dialogView.setMinimumHeight((int)(displayRectangle.height()* 1.f));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    final ObservableRecyclerView flst = (ObservableRecyclerView) dialogView.findViewById(R.id.blog_list);
                    final ImageButton back = (ImageButton) dialogView.findViewById(R.id.backk);

                    flst.setHasFixedSize(true);
                    flst.setLayoutManager(new LinearLayoutManager(UserProfile2.this.getApplicationContext()));

                    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mLayoutManager.setReverseLayout(true);
                    mLayoutManager.setStackFromEnd(true);
                    flst.setLayoutManager(mLayoutManager);
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((FirebaseRecyclerAdapter<?, ?>) flst.getAdapter()).cleanup();
                        }
                    });
                    // Adapter over follow, the Followers reference. Like the followings dialog, it
                    // ignores the Blog model and fills each row through setUser.
                    FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> blogAdapter = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(Blog.class, R.layout.blog_row_follow, MainActivity.BlogViewHolder.class, follow) {
                        @Override

                        protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, int position) {
                            final String post_key = getRef(position).getKey();
                            setUser(viewHolder, follow.child(post_key));
//CONTROL TRANSFERRED TO USER_PROFILE
                            viewHolder.buttonn .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Clicking a follower re-reads that Followers entry. As in the
                                    // followings dialog, the viewer's own entry leads to MyProfile
                                    // and any other leads to UserProfile with the stored name and
                                    // image.
                                    follow.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            String blog_username = dataSnapshot.child("username").getValue(String.class);
                                            String blog_image = dataSnapshot.child("userimage").getValue(String.class);
                                            String blog_uid = dataSnapshot.child("uid").getValue(String.class);
                                            if (blog_uid.equals(mAuth)) {
                                                Intent intent = new Intent(UserProfile2.this, MyProfile.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(UserProfile2.this, UserProfile.class);
                                                intent.putExtra("uid", blog_uid);
                                                intent.putExtra("name", blog_username);
                                                intent.putExtra("image", blog_image);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }
                            });


                        }

                    };
                    flst.setAdapter(blogAdapter);
                    alertDialog.show();
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });


                }
            });

            // Initial button label. The viewer counts as following when Followers has a child
            // keyed by mAuth. For example, Followers children {a1, b2} with mAuth b2 give
            // "Following".
            follow.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChild(mAuth)) {

                        followw.setText("Following");
                    } else {
                        followw.setText("Follow");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            // Fills the followers count. Both counts are one-shot reads, so they change only when
            // refresh() runs again, which happens after each follow or unfollow.
            refresh();
            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Following").

                    addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The child count of the owner's Following becomes the label text. For
                            // example, 4 children give "4 Following". This count is not refreshed
                            // after a follow change.
                            int likesCount = (int) dataSnapshot.getChildrenCount();
                            followings.setText((likesCount + " Following"));
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            // The follow button toggles the state. The viewer's own profile is read first, because
            // the new Followers entry needs the viewer's username and userimage.
            followw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            final String personPhoto = dataSnapshot.child("userimage").getValue(String.class);
                            final String name = dataSnapshot.child("username").getValue(String.class);

                            // The topic named by the owner's uid is subscribed before the state is
                            // known. The unfollow branch then unsubscribes again, so subscription
                            // ends up matching the new state.
                            FirebaseMessaging.getInstance().subscribeToTopic(uid);
                            // Followers is read again instead of trusting the button label, so the
                            // toggle goes by the stored state even if the label is stale.
                            follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (!dataSnapshot.hasChild(mAuth)) {

                                        // The Follow_Push read serves only to order the steps that
                                        // follow. Its snapshot is not inspected, and the next read
                                        // supplies the followed user's device token.
                                        final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                        followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        // The pushed Follow_Push entry pairs the viewer's
                                                        // display name with the followed user's devicetoken.
                                                        // push() gives each follow event its own child key.
                                                        final String token = dataSnapshot.child("devicetoken").getValue(String.class);

                                                        Map<String, String> DataToPush = new HashMap<>();
                                                        DataToPush.put("name", name);
                                                        DataToPush.put("token", token);
                                                        followpush.push().setValue(DataToPush);

                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });

                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                        // Follow, in order: write Followers/<mAuth> with the
                                        // viewer's name, id and image. After that write succeeds,
                                        // read the owner's profile and write the viewer's
                                        // Following/<uid>.
                                        Map<String, String> FollowData = new HashMap<>();
                                        FollowData.put("username", name);
                                        FollowData.put("uid", mAuth);
                                        FollowData.put("userimage", personPhoto);
                                        follow.child(mAuth).setValue(FollowData).addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        String username = dataSnapshot.child("username").getValue(String.class);
                                                        // This local uid shadows the field and holds the
                                                        // profile's stored "uid" child. The next write
                                                        // therefore keys Following by the field,
                                                        // UserProfile2.this.uid, and stores the local value
                                                        // inside the entry.
                                                        String uid = dataSnapshot.child("uid").getValue(String.class);
                                                        String userimage = dataSnapshot.child("userimage").getValue(String.class);

                                                        Map<String, String> FollowData = new HashMap<>();
                                                        FollowData.put("username", username);
                                                        FollowData.put("uid", uid);
                                                        FollowData.put("userimage", userimage);
                                                        following.child(UserProfile2.this.uid).setValue(FollowData);
                                                        // The followers count is read again only after the
                                                        // viewer's Following entry has been written.
                                                        refresh();


                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });


                                                // The label switches once the Followers write
                                                // succeeds, without waiting for the profile read and
                                                // the Following write that run inside this callback.
                                                followw.setText("Following");

                                            }
                                        });
                                    } else if (dataSnapshot.hasChild(mAuth)) {
                                        // Unfollow removes the viewer's entry from the owner's
                                        // Followers and the owner's entry from the viewer's
                                        // Following, unsubscribes from the topic, resets the label
                                        // and re-counts the followers.
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(uid);
                                        follow.child(mAuth).removeValue();
                                        following.child(uid).removeValue();
                                        followw.setText("Follow");
                                        refresh();

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            });
        // Blogs/<uid> holds the owner's posts, one child per post. It drives both the empty-state
        // check and the grid adapter below.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Blogs");
            mDatabase.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Zero posts shows the def view and hides the post label, and any posts
                    // reverse that. For example, 3 children give def GONE and post VISIBLE.
                    int likesCount = (int) dataSnapshot.getChildrenCount();
                    if(likesCount==0) {
                        def.setVisibility(View.VISIBLE);
                        post.setVisibility(View.GONE);
                    } else {
                        def.setVisibility(View.GONE);
                        post.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            // The linear manager is replaced by the two-column GridLayoutManager a few lines down.
            // The grid is the layout in use.
            mBlogList.setHasFixedSize(true);
            mBlogList.setLayoutManager(new LinearLayoutManager(this));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mBlogList.setLayoutManager(gridLayoutManager);
            // Adapter over Blogs/<uid> with BlogChat rows. It keeps listening until onDestroy
            // calls cleanup().
            FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder> blogAdapter = new FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder>(BlogChat.class, R.layout.blog_profile, BlogChatViewHolder.class, mDatabase.child(uid)) {
                @Override
                public void onDataChanged() {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                protected void populateViewHolder(final BlogChatViewHolder viewHolder, BlogChat model, int position) {
                    final String post_key = getRef(position).getKey();
                    // Image loading is delegated to the holder, which needs the post key and owner
                    // uid to find Blogs/<uid>/<key>/images.
                    viewHolder.setImage(getApplicationContext(), model.getImage(),post_key,uid);
                    // The row button opens UserPhoto for this post, with the owner's uid and the
                    // post key as extras.
                    viewHolder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(UserProfile2.this, UserPhoto.class);
                            i.putExtra("uid", uid);
                            i.putExtra("key",post_key);
                            startActivity(i);

                        }
                    });


                }

            };
            mBlogList.setAdapter(blogAdapter);
        }
    }

    /**
     * Reads the owner's Followers once and writes the count into the followers label. For example,
     * 3 children give "3 Followers". It is called from onCreate and after each follow or unfollow.
     */
    public void refresh(){
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers").

                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        int likesCount = (int) dataSnapshot.getChildrenCount();
                        followers.setText((likesCount + " Followers"));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
    /**
     * Static nested holder, so the FirebaseUI adapter can create it from its class and a row View.
     * It carries per-row state between setImage and its async callback.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder  {

        View mView;
        DatabaseReference mDatabase;
        Button button;

        public BlogChatViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // This holder-level reference points at "Blog", while setImage reads from Blogs
            // instead.
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
            button = (Button) mView.findViewById(R.id.yes);
        }

        /**
         * These fields hold the image pager state built by the most recent setImage result for
         * this holder.
         */
        ViewPagerAdapter_UserProfile adapter ;
        int[] arr;
        String mAuth;
        int switcherImage2;
        String[] array;
        List<Object> values;
        /**
         * Post key this holder is currently bound to. setImage updates it before starting the
         * read, and the callback compares against it.
         */
        String boundKey;


        /**
         * Binds a post's images. It reads Blogs/<uid>/<postKey>/images once, turns the map's
         * values into an array of URLs for ViewPagerAdapter_UserProfile, and shows them in
         * post_image1 with tab indicators.
         */
        public void setImage(final Context context, final String image, final String postKey, String uid) {
            mAuth = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            final HeightWrappingViewPager post_image = (HeightWrappingViewPager) mView.findViewById(R.id.post_image);
            final HeightWrappingViewPager post_image1 = (HeightWrappingViewPager) mView.findViewById(R.id.post_image1);
            final  TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
            // images is read as a map of child key to URL string. The cast below relies on every
            // child being a string.
            final DatabaseReference chat = FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(postKey).child("images");
            boundKey = postKey;
            chat.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Recycled holders can receive a late result for an earlier post. For example,
                    // a holder bound to A and then to B ignores A's reply because boundKey is now
                    // B.
                    if (!postKey.equals(boundKey)) return;
                    // The map is null when the post has no images node. That case clears the pager
                    // instead of keeping a previous post's adapter.
                    final Map<String,String> region = (HashMap<String,String>) dataSnapshot.getValue();
                    if (region!=null) {
                        // The URL order follows the returned map's iteration order, not the child
                        // keys' order.
                        values = new ArrayList<Object>(region.values());
                        arr =  new int[values.size()];
                        array = values.toArray(new String[0]);
                        adapter = new ViewPagerAdapter_UserProfile(context, array);
                        // switcherImage2 ends up as the number of URLs. For example, 3 images give
                        // arr of length 3 and a count of 3.
                        switcherImage2 =  arr.length;
                    } else {
                        // A null adapter empties post_image1, so a recycled row does not show
                        // images from another post.
                        adapter = null;
                        switcherImage2 = 0;
                    }
                    if (switcherImage2 > 1) {
                        post_image1.setVisibility(View.VISIBLE);
                        post_image1.setAdapter(adapter);
                        post_image.setVisibility(View.GONE);
                        // Passing true makes the TabLayout rebuild its tabs when the adapter's
                        // data changes, giving one tab per page.
                        tabLayout.setupWithViewPager(post_image1, true);

                    } else {
                        post_image1.setVisibility(View.VISIBLE);
                        post_image1.setAdapter(adapter);
                        post_image.setVisibility(View.GONE);
                        tabLayout.setupWithViewPager(post_image1, true);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * onDestroy stops the grid adapter's database listener and releases the interstitial before
     * the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        // The adapter is absent when onCreate forwarded to MyProfile, and the instanceof test is
        // false for null, so cleanup is skipped in that case.
        if (mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mBlogList.getAdapter()).cleanup();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Inflates post_share, whose action_post item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post)
        {
            // Shares Constant.SHARE_CONTENT as plain text through a chooser titled with
            // R.string.share_with.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,Constant.SHARE_CONTENT);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
        }
        // The toolbar's Up button takes the same path as the system back button, including the
        // interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Both handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never calls super. A loaded ad is shown, and its dismissal callback takes care of
     * navigation. Without a loaded ad, MainActivity starts at once and the method returns before
     * reloading.
     */
    @Override
    public void onBackPressed() {
        // Listener for the reload below. When the next ad loads it is shown, and dismissing it
        // goes to MainActivity.
        InterstitialAdListener interstitialAdListener= new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                mInterstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        };

        // isAdLoaded reports whether the load started in onCreate, or in an earlier back press,
        // has completed.
        if(mInterstitialAd.isAdLoaded()){
            mInterstitialAd.show();

        }else {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            return;
        }

        // This is reached only after an ad has been shown. It starts a fresh load on the current
        // instance with the listener above.
        InterstitialAd.InterstitialLoadAdConfig adConfig =
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener).build();
        mInterstitialAd.loadAd(adConfig);
    }
    /**
     * Decides the remove-ads outcome from ADS/<mAuth>. An "ads" value of "Yes" opens payment. "No"
     * syncs the local flag. A missing entry stores "Yes" locally and opens payment.
     */
    public void check(){
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The stored value is read as a string through toString(), and it is then
                    // compared against exactly "Yes" and "No".
                    String ads = dataSnapshot.child("ads").getValue().toString();
                    if (ads.equals("Yes")){
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Amount/amount is read as an integer and converted to hundredths
                                // of a rupee. For example, 49 becomes the float 49.0, times 100
                                // gives 4900, and rounding keeps 4900.
                                int amount = dataSnapshot.getValue(Integer.class).intValue();
                                String amountt = String.valueOf(amount);
                                // rounding off the amount.
                                int finalAmount = Math.round(Float.parseFloat(amountt) * 100);


                                // initialize Razorpay account.
                                Checkout checkout = new Checkout();

                                // set your id as below
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                                // set image
                                checkout.setImage(R.drawable.re);

                                // initialize json object
                                JSONObject object = new JSONObject();
                                // Checkout options: display name, description, INR currency, the
                                // amount in hundredths, and notes carrying the device id and the
                                // category "ads".
                                try {
                                    // to put name
                                    object.put("name", "India Quiz");

                                    // put description
                                    object.put("description", "Remove Ads");

                                    // to set theme color
                                    object.put("theme.color", "");

                                    // put the currency
                                    object.put("currency", "INR");

                                    // put amount
                                    object.put("amount", finalAmount);
                                    JSONObject notes = new JSONObject();
                                    notes.put("token",mAuth);
                                    notes.put("category","ads");
                                    object.put("notes",notes);

                                    // put email
                                    object.put("prefill.email", "you@example.com");

                                    // open razorpay to checkout activity
                                    if (!UserProfile2.this.isFinishing()) {
                                        // show dialog
                                        checkout.open(UserProfile2.this, object);
                                    }
                                } catch (JSONException e) {
                                    // If building the options fails, the error is only logged,
                                    // Checkout is not opened, and no payment callback follows.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                    }
                    else if (ads.equals("No")) {
                        String ads1 = sharedpreferences.getString("ads", "");
                        // The local flag is brought in line with the server's "No". A stored "Yes"
                        // or an unset flag shows "ADS Removed" and writes "No". A stored "No" only
                        // shows that ads are already removed.
                        if (ads1.equals("Yes")) {
                            Toast.makeText(UserProfile2.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            // The replacement uses the inter placement and is not loaded here. The
                            // screen stays open afterwards.
                            mInterstitialAd = new InterstitialAd(UserProfile2.this,getString(R.string.inter));
                        }
                        else if (ads1.equals("No")) {
                            Toast.makeText(UserProfile2.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(UserProfile2.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new InterstitialAd(UserProfile2.this,getString(R.string.inter));
                        }
                    }
                }
                else{
                    // With no ADS entry for this device, the local flag is set to "Yes" before
                    // payment starts, so until a payment succeeds the next onCreate picks the
                    // inter1 placement.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Same conversion as the existing-entry branch. For example, an amount
                            // of 99 gives 9900 hundredths.
                            int amount = dataSnapshot.getValue(Integer.class).intValue();
                            String amountt = String.valueOf(amount);
                            // rounding off the amount.
                            int finalAmount = Math.round(Float.parseFloat(amountt) * 100);


                            // initialize Razorpay account.
                            Checkout checkout = new Checkout();

                            // set your id as below
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                            // set image
                            checkout.setImage(R.drawable.re);

                            // initialize json object
                            JSONObject object = new JSONObject();
                            try {
                                // to put name
                                object.put("name", "India Quiz");

                                // put description
                                object.put("description", "Remove Ads");

                                // to set theme color
                                object.put("theme.color", "");

                                // put the currency
                                object.put("currency", "INR");

                                // put amount
                                object.put("amount", finalAmount);

                                // The notes repeat the device id and category, so the payment
                                // record carries the same key that ADS uses.
                                JSONObject notes = new JSONObject();
                                notes.put("token",mAuth);
                                notes.put("category","ads");
                                object.put("notes",notes);
                                // put email
                                object.put("prefill.email", "you@example.com");

                                // open razorpay to checkout activity
                                if (!UserProfile2.this.isFinishing()) {
                                    // show dialog
                                    checkout.open(UserProfile2.this, object);
                                }
                            } catch (JSONException e) {
                                // A JSON failure here is logged only. The checkout does not open
                                // and the user stays on this screen.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }
    /**
     * Marks ads as removed. The ADS read only orders the write, ADS/<mAuth>/ads is set to "No",
     * and after that succeeds the local flag, the ad instance and navigation to MainActivity
     * follow.
     */
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The same "No" value is written to the database and to the local "ads" flag, so the
        // onCreate check and check() agree.
        final String value1 = "No";
        final DatabaseReference ADS = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference high = ADS.child(mAuth);
        ADS.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                high.child("ads").setValue(value1).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", value1);
                        editor.apply();
                        // A new inter-placement instance replaces the current one just before this
                        // activity finishes.
                        mInterstitialAd = new InterstitialAd(UserProfile2.this,getString(R.string.inter));
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The toast appears immediately, before the database write has completed or succeeded.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();

    }

    // Shows a Followers or Following entry's user, read from New_Users/<the entry's uid>.
    private void setUser(final MainActivity.BlogViewHolder viewHolder, DatabaseReference entry) {
        // Two chained one-shot reads: first the list entry, to get its stored uid, then that
        // user's New_Users node, for the current username and image.
        entry.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String uid = dataSnapshot.child("uid").getValue(String.class);
                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The holder is filled when the second read returns, so the row stays
                        // blank until then.
                        viewHolder.post_username.setText(dataSnapshot.child("username").getValue(String.class));
                        Glide.with(getApplicationContext()).load(dataSnapshot.child("userimage").getValue(String.class)).into(viewHolder.post_user_image);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Every failure code is shown to the user as a cancellation. MainActivity is then started and
     * this activity finishes.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i1);
        finish();
    }

}
