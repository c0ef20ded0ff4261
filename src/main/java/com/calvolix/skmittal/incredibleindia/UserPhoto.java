/*
 * Shows one post, read from Blogs/<uid>/<key> as named by the launching intent, and attaches
 * likes, comments with one level of replies, follow, owner deletion and sharing to it. onCreate
 * starts chains of one-shot Realtime Database reads, and their callbacks fill the views and
 * install the click handlers. If the post node carries a post_key, the post is linked to a shared
 * Blog entry and the social controls are set up; otherwise only its images are shown. The device's
 * ANDROID_ID in mAuth is the current user's key on every path. Back shows an interstitial whose
 * dismissal may offer check(), which opens a Razorpay checkout that reports to onPaymentSuccess or
 * onPaymentError.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state sits in fields shared by many nested database callbacks. It implements
 * PaymentResultListener so that the Checkout opened from check() reports its result through
 * onPaymentSuccess and onPaymentError on this same instance.
 */
public class UserPhoto extends AppCompatActivity implements PaymentResultListener {
    /**
     * Holds the device's Settings.Secure.ANDROID_ID and is assigned in onCreate before any
     * listener is attached. It serves as the current user's key for child names under likes,
     * Followers, Following, ADS and New_Users, for the uid stored in the maps written here, and
     * for the owner test on Blog entries.
     */
    String mAuth;
    /**
     * Image URLs copied from the post's images map. The list is rebuilt on each images read, in
     * whatever order the map's values iterate.
     */
    List<Object> values;
    /**
     * Sized to the number of images. Only its length is read, and that length becomes
     * switcherImage2.
     */
    int[] arr;
    /**
     * Points at the Notification node. The like paths push maps of sender name, sender image and
     * target devicetoken here when the target token differs from this device's instance-id token.
     */
    private DatabaseReference individual;
    public DatabaseReference mDatabaseCurrentUser;
    /**
     * mDatabaseUser1 is reassigned to users/<mAuth> on each send or like tap, and its one-shot
     * read only serves to start the comment write. mDatabaseUsers is used to look up the post
     * author's users record after the time label is set.
     */
    public DatabaseReference mDatabaseUser1, mDatabaseUsers;
    Button button;
    /**
     * Image count from the last images read. It stays 0 while no images map has been read, which
     * sends rendering to the single-image pager.
     */
    int switcherImage2;
    /**
     * The post owner's Followers list and this device's Following list. Both are assigned once the
     * owner uid is known and are rebuilt on each follow tap.
     */
    DatabaseReference follow, following;
    /**
     * Interstitial created and loaded in onCreate and shown from onBackPressed. check() and
     * onPaymentSuccess may replace it with a new instance on which loadAd is not called.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Reference to the USELESS node. It receives a map with the comment or reply text, the
     * sender's name and image, and the post owner's devicetoken when that token differs from this
     * device's token.
     */
    private DatabaseReference useless;
    /**
     * Instance-id token stored by the like paths. Other callbacks declare a local of the same
     * name, so this field holds only what the like paths wrote.
     */
    String newToken;
    /**
     * Rebound to the input of whichever comment or reply dialog was inflated most recently. Send
     * handlers read this field at click time instead of keeping a reference to their own dialog's
     * input.
     */
    EditText editText;
    String[] array;

    /**
     * Pager adapter over the image URLs, replaced on each images read that finds a map.
     */
    ViewPagerAdapter adapter;

    /**
     * Set true by a like tap. The read started by that tap checks it before toggling, and it is
     * cleared once the toggle is scheduled.
     */
    private boolean mProcessLike = false;
    private TextView mTimeTextView;
    DatabaseReference mDatabaseBlog;
    private DatabaseReference mDatabaseComment;
    DatabaseReference mDatabaseLike;
    private DatabaseReference likesRef;
    /**
     * Kept so onDestroy can detach these live listeners on the post's likes node.
     * likeCountListener stays null until the first like tap.
     */
    private ValueEventListener likeCountListener, likeStateListener;
    ImageButton mLikeButton;
    private TextView mLikeCount;
    private TextView mCommentCount;
    private ImageButton comment;
    ImageButton followButton;
    ImageView map;

    /**
     * Builds the page: toolbar, then interstitial, then a set of asynchronous reads. Views get
     * their content and handlers in the order the callbacks return, not the order in which the
     * reads are written. The like, comment and follow controls have no handlers until the post's
     * own node and this device's profile have both been read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        // The toolbar with id back acts as the action bar. The up arrow enabled below therefore
        // reaches onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar=findViewById(R.id.back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Initializes the Audience Network SDK before the interstitial is built and loaded below.
        AudienceNetworkAds.initialize(UserPhoto.this);
        mInterstitialAd=new InterstitialAd(UserPhoto.this,getString(R.string.inter));
        // Dismissal is the only callback with behavior. A failed load leaves isAdLoaded false, so
        // onBackPressed finishes without showing an ad.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(UserPhoto.this);
                // The dismissal counter is kept in default shared preferences under rmads and
                // survives restarts. A missing key reads as 0, so the first dismissal gives f = 1.
                // A stored 4 becomes 5, and 5 % 5 == 0 opens the dialog; a stored 5 becomes 6 and
                // the activity simply finishes.
                long f = sh.getLong("rmads", 0)+1;
                SharedPreferences.Editor editor = sh.edit();
                editor.putLong("rmads",f);
                // apply writes asynchronously. The test below uses the local f, so it does not
                // wait for the write.
                editor.apply();
                // Offer ad removal on the first dismissal and on every fifth one after that
                if(f==1 || f%5==0) {

                    // The dialog cannot be dismissed by back or an outside tap, so the user must
                    // choose. Yes calls check() and keeps the activity open for the payment flow;
                    // No closes the dialog and finishes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserPhoto.this, R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    check();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();

                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    // Dismissal can arrive while the activity is already finishing. In that case
                    // the dialog is not shown on the finishing activity's window.
                    if(!isFinishing()){
                        alertDialog.show();
                    }

                }
                else finish();
            }

            // Load errors are ignored. The ad then reports not loaded and back skips it.
            @Override
            public void onError(Ad ad, AdError adError) {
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

            }
        };

        // Loading starts during onCreate so that an ad may be ready by the time the user presses
        // back.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // The id is scoped to the device. All per-user data written from this screen is keyed by
        // it rather than by an account id.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Both extras are required. uid names the poster's node under Blogs and New_Users, and key
        // names the post beneath it. getExtras() is dereferenced directly, so a launch without
        // extras fails here.
        String uid = getIntent().getExtras().getString("uid");
        String post_key = getIntent().getExtras().getString("key");
        mTimeTextView = findViewById(R.id.single_time);
        mLikeButton = findViewById(R.id.like_btn);
        followButton = findViewById(R.id.follow);
        mLikeCount = findViewById(R.id.like);
        mCommentCount = findViewById(R.id.c);
        comment = findViewById(R.id.coment_btn);
        // References to the top-level nodes used later. Blog holds the shared post entries keyed
        // by post_key, Blog_Comment holds the comment trees and Likes holds the like sets.
        mDatabaseBlog = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
        useless=FirebaseDatabase.getInstance().getReference().child("USELESS");
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("users");
        individual = FirebaseDatabase.getInstance().getReference().child("Notification");
        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
        // Keeps the Likes node cached and synced locally, so the like toggle's read of the whole
        // node and the heart state can be answered from the local copy.
        mDatabaseLike.keepSynced(true);
        button=findViewById(R.id.items);
        map=findViewById(R.id.map);


        // Two pagers share the image slot. post_image, with the tab indicator, is used for several
        // images and post_image1 for one image or none; only one of them is visible after the
        // images load.
        HeightWrappingViewPager post_image=  findViewById(R.id.post_image) ;
        HeightWrappingViewPager post_image1=  findViewById(R.id.post_image1) ;
        TabLayout tabLayout = findViewById(R.id.tab_layout);
      DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key);
      // One-shot read of the post's own node for its caption and place. An empty desc hides the
      // caption view instead of showing a blank line.
      reference.addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
              String mPostDesc = dataSnapshot.child("desc").getValue(String.class);
              TextView mposttext = findViewById(R.id.post_text);
              if(mPostDesc.isEmpty()){
                  mposttext.setVisibility(View.GONE);

              }
              else {
                  mposttext.setVisibility(View.VISIBLE);
                  mposttext.setText(mPostDesc);
              }
              TextView location=findViewById(R.id.location);
              // The place text and the map icon are hidden together when city is absent or empty,
              // and shown together otherwise.
              if(dataSnapshot.child("city").exists()){
                  String city = dataSnapshot.child("city").getValue(String.class);
                  if(city.isEmpty()){
                      location.setVisibility(View.GONE);
                      map.setVisibility(View.GONE);
                  }
                  else {
                      map.setVisibility(View.VISIBLE);
                      location.setVisibility(View.VISIBLE);
                      location.setText(city);
                  }
              }
              else {
                  location.setVisibility(View.GONE);
                  map.setVisibility(View.GONE);
              }

          }

          @Override
          public void onCancelled(@NonNull DatabaseError error) {

          }
      });

        // Fills the header with the poster's name and avatar from New_Users/<uid>. Glide is given
        // the application context, so the image request is not bound to this activity's lifecycle.
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String image = dataSnapshot.child("userimage").getValue(String.class);
                String name = dataSnapshot.child("username").getValue(String.class);
                TextView  post_user=findViewById(R.id.post_username);
                post_user.setText(name);
                ImageView post_user_image=findViewById(R.id.user_image);
                Glide.with(getApplicationContext()).load(image).into(post_user_image);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Owner check for the delete menu. The post's post_key leads to Blog/<key>, and the menu
        // button is made visible only when that entry has a child named by this device's mAuth.
        FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String key = dataSnapshot.child("post_key").getValue(String.class);
                DatabaseReference bl = FirebaseDatabase.getInstance().getReference().child("Blog");
                bl.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Ownership is tested by a child key equal to the device id inside the
                        // Blog entry, not by comparing a stored field value.
                        if (dataSnapshot.child(key).hasChild(mAuth)) {
                            button.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A new popup is built on each tap. It is shown only after
                                    // another read confirms ownership, so a post deleted after the
                                    // page loaded shows no menu.
                                    PopupMenu popup = new PopupMenu(button.getContext(), view);
                                    PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem menuItem) {
                                            // search_item is the delete entry of popup_menu.
                                            // Ownership is checked a third time, against a fresh
                                            // read, before anything is removed.
                                            if (menuItem.getItemId() == R.id.search_item) {
                                                bl.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        if (dataSnapshot.child(key).hasChild(mAuth)) {
                                                            // Deletion removes four places: the shared Blog
                                                            // entry, the entry under Blogs/<mAuth>, the post's
                                                            // comment tree and its like set. The removes are
                                                            // separate calls without completion handlers, so the
                                                            // toast appears before they finish.
                                                            bl.child(key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Blogs").child(mAuth).child(key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Likes").child(key).removeValue();
                                                            Toast.makeText(getApplicationContext(), "Post Removed", Toast.LENGTH_LONG).show();
                                                            popup.dismiss();
                                                        }

                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });

                                            }
                                            return true;
                                        }
                                    };
                                    bl.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.child(key).hasChild(mAuth)) {
                                                popup.setOnMenuItemClickListener(menuItemClickListener);
                                                popup.inflate(R.menu.popup_menu);
                                                popup.show();

                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });


                                }
                            });

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



        // Map of image URLs under the post, read by both the linked branch and the unlinked branch
        // below.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("images");

        // Chooses the page mode. With a post_key, the post is linked to a Blog entry and gets
        // time, likes, comments and follow. Without one, the else branch shows only the images and
        // hides those controls.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("post_key").exists()) {
                    String post_key_main = dataSnapshot.child("post_key").getValue(String.class);
                    Button moveButton=findViewById(R.id.move);
                    ImageView art = findViewById(R.id.post_video);
                    RelativeLayout r=findViewById(R.id.pht);
                    // A single image string under image takes precedence over the images map. The
                    // pager container r is hidden, the picture is shown in art, and tapping the
                    // picture or the move button opens PostStory with the intent's key.
                    FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("image").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if(dataSnapshot.exists()){
                                String image=dataSnapshot.getValue(String.class);
                                r.setVisibility(View.GONE);
                                art.setVisibility(View.VISIBLE);
                                moveButton.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(image).into(art);
                                art.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(),PostStory.class);
                                        intent.putExtra("key",post_key);
                                        startActivity(intent);
                                    }
                                });
                                moveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(),PostStory.class);
                                        intent.putExtra("key",post_key);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else {

                                 // No image child exists, so the images map fills a pager instead.
                                 mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The map's values become the URL array. Because they come from a
                                // HashMap, the pages follow the map's iteration order, not the
                                // order of the child keys.
                                Map<String, Object> td = (HashMap<String, Object>) dataSnapshot.getValue();

                                if (td != null) {
                                    values = new ArrayList<Object>(td.values());
                                    arr = new int[values.size()];
                                    // toArray into a String[] requires every value to be a String;
                                    // any other type raises ArrayStoreException.
                                    array = values.toArray(new String[0]);

                                    adapter = new ViewPagerAdapter(getApplicationContext(), array, post_key_main);

                                    // Three URLs give arr.length 3, so the pager with tabs shows
                                    // three pages with three dots. One URL gives 1, and the plain
                                    // pager is used.
                                    switcherImage2 = arr.length;

                                }
                                // When td is null, no adapter is built here. switcherImage2 keeps
                                // its earlier value, which is 0 on first load, so the single-pager
                                // branch runs with whatever the adapter field already holds.
                                if (switcherImage2 > 1) {
                                    post_image.setVisibility(View.VISIBLE);
                                    post_image1.setVisibility(View.GONE);
                                    post_image.setAdapter(adapter);
                                    // autoRefresh true makes the TabLayout rebuild its tabs
                                    // whenever the adapter's data changes, keeping the dots in
                                    // step with the page count.
                                    tabLayout.setupWithViewPager(post_image, true);

                                } else {
                                    post_image1.setVisibility(View.VISIBLE);
                                    post_image1.setAdapter(adapter);
                                    post_image.setVisibility(View.GONE);
                                    tabLayout.setupWithViewPager(post_image1, true);
                                }


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });


                    // Reads the shared Blog entry for the relative time label. It then reads the
                    // author's users record, where only the presence of an image child is checked.
                    mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.hasChild("uid")) {
                                String userKey = (String) dataSnapshot.child("uid").getValue();
                                // time is turned into text and parsed back to a long for
                                // GetTimeAgo, so the stored value must be an integer; a decimal or
                                // non-numeric value raises NumberFormatException.
                                String getTime = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());
                                mTimeTextView.setText(getTime);
                                mDatabaseUsers.child(userKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.hasChild("image")) {
                                            String userImage = (String) dataSnapshot.child("image").getValue();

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



                    // One-shot like count for the label. The live count listener is attached only
                    // on the first like tap.
                    mDatabaseLike.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // getChildrenCount returns 0 when likes is absent. A post with no
                            // likes therefore reads 0, and its count label gets no tap handler.
                            int likecount = (int) dataSnapshot.child("likes").getChildrenCount();
                            if (dataSnapshot.child("likes").exists()) {
                                // Tapping the count opens a full-screen list of likers. It reuses
                                // the comments dialog layout with the input and send button
                                // hidden.
                                mLikeCount.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog's minimum size comes from the window's
                                        // visible display frame, so it fills the area not covered
                                        // by system bars.
                                        Rect displayRectangle = new Rect();
                                        Window window = getWindow();
                                        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(UserPhoto.this,R.style.DialogFullscreen);
                                        ViewGroup viewGroup = findViewById(android.R.id.content);
                                        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, viewGroup, false);
                                        dialogView.setMinimumWidth((int)(displayRectangle.width() * 1f));
                                        dialogView.setMinimumHeight((int)(displayRectangle.height() * 1f));
                                        builder.setView(dialogView);
                                        AlertDialog alertDialog = builder.create();
                                        ObservableRecyclerView  mPostList=dialogView.findViewById(R.id.blog_list);
                                        ImageButton back=dialogView.findViewById(R.id.backk);
                                        editText = dialogView.findViewById(R.id.input);
                                        FloatingActionButton imageButton = dialogView.findViewById(R.id.post);
                                        editText.setVisibility(View.GONE);
                                        imageButton.setVisibility(View.GONE);
                                        // The first layout manager is replaced a few lines later.
                                        // The reversed, stack-from-end manager draws the adapter's
                                        // last item at the top.
                                        mPostList.setHasFixedSize(true);
                                        mPostList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        linearLayoutManager.setReverseLayout(true);
                                        linearLayoutManager.setStackFromEnd(true);
                                        mPostList.setLayoutManager(linearLayoutManager);
                                        DatabaseReference mDatabaseLik = FirebaseDatabase.getInstance().getReference().child("Likes");
                                        // The adapter listens live to Likes/<key>/likes and shows
                                        // one row per liker, keyed by that liker's device id. The
                                        // listener stays attached until cleanup runs when the
                                        // dialog is dismissed.
                                        FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder> firebaseRecyclerAdapter =
                                                new FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder>(
                                                        BlogNewUsers.class,
                                                        R.layout.new_userslist_row,
                                                        NewUsers.BlogChatViewHolder.class,
                                                        mDatabaseLik.child(post_key_main).child("likes")
                                                ) {
                                                    @Override
                                                    protected void populateViewHolder(NewUsers.BlogChatViewHolder viewHolder, BlogNewUsers model, int position) {
                                                        // The row key is the liker's id. The like entry is
                                                        // re-read for its uid field, which then looks up the
                                                        // current username and avatar in New_Users, so
                                                        // renamed users show their present name.
                                                        final String post_keyy = getRef(position).getKey();
                                                        mDatabaseLik.child(post_key_main).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                String uid=dataSnapshot.child("uid").getValue(String.class);
                                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                        String name=dataSnapshot.child("username").getValue(String.class);
                                                                        String image=dataSnapshot.child("userimage").getValue(String.class);
                                                                        viewHolder.post_username.setText(name);
                                                                        Glide.with(getApplicationContext()).load(image).into(viewHolder.post_user_image);

                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });
                                                        // Tapping a liker re-reads the entry and opens
                                                        // UserProfile with only the uid extra, even when the
                                                        // liker is this device.
                                                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                mDatabaseLik.child(post_key_main).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                                                        final String userKey = dataSnapshot.child("uid").getValue(String.class);
                                                                        Intent intent = new Intent(getApplicationContext(), UserProfile.class);
                                                                        intent.putExtra("uid", userKey);
                                                                        startActivity(intent);

                                                                    }


                                                                    @Override
                                                                    public void onCancelled(DatabaseError databaseError) {
                                                                    }
                                                                });
                                                            }
                                                        });

                                                    }

                                                };
                                        mPostList.setAdapter(firebaseRecyclerAdapter);

                                        // cleanup removes the adapter's database listener. Without
                                        // it, the list would keep receiving updates after the
                                        // dialog has closed.
                                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                firebaseRecyclerAdapter.cleanup();
                                            }
                                        });
                                        alertDialog.show();
                                        back.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                alertDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }

                            // Picks the label by count: 0 gives "0 like", 1 gives "1 like" and 2
                            // gives "2 likes". A child count cannot be negative, so the three
                            // branches cover every value.
                            if (likecount == 0) {

                                mLikeCount.setText("0 like");

                            } else if (likecount == 1) {

                                String result = likecount + " like";
                                mLikeCount.setText(result);
                            } else if (likecount > 1) {
                                String result = likecount + " likes";
                                mLikeCount.setText(result);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                    // One-shot count of top-level comments. Replies sit one level deeper inside
                    // each comment, so they are not counted. A count of 0 shows the prompt "add
                    // comment" instead of a number.
                    mDatabaseComment.child(post_key_main).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            int commentcount = (int) dataSnapshot.getChildrenCount();
                            if (commentcount == 0) {
                                mCommentCount.setText("add comment");

                            } else if (commentcount == 1) {
                                String result = commentcount + " comment";
                                mCommentCount.setText(result);
                            } else if (commentcount > 1) {
                                String result = commentcount + " comments";
                                mCommentCount.setText(result);
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                    // Reads this device's profile once. personPhoto and acctDisplayName are
                    // captured by the comment, follow and like handlers, which are installed only
                    // inside this callback, so those controls do nothing until this read returns.
                    // A missing profile leaves both values null.
                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String personPhoto = dataSnapshot.child("userimage").getValue(String.class);
                            String acctDisplayName = dataSnapshot.child("username").getValue(String.class);

                            comment.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Comments dialog: a full-screen customview whose list shows
                                    // the post's top-level comments and whose input and send
                                    // button post a new one.
                                    Rect displayRectangle = new Rect();
                                    Window window = getWindow();
                                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(UserPhoto.this,R.style.DialogFullscreen);
                                    ViewGroup viewGroup = findViewById(android.R.id.content);
                                    View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, viewGroup, false);
                                    dialogView.setMinimumWidth((int)(displayRectangle.width() * 1f));
                                    dialogView.setMinimumHeight((int)(displayRectangle.height() * 1f));
                                    builder.setView(dialogView);
                                    AlertDialog alertDialog = builder.create();
                                    ObservableRecyclerView  mPostList=dialogView.findViewById(R.id.blog_list);
                                    ImageButton back=dialogView.findViewById(R.id.backk);
                                    editText = dialogView.findViewById(R.id.input);
                                    FloatingActionButton imageButton = dialogView.findViewById(R.id.post);
                                    imageButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
                                            final String desc_val = editText.getText().toString().trim();

                                            // The text is trimmed first, so input made only of
                                            // spaces counts as empty and nothing is sent.
                                            if (!TextUtils.isEmpty(desc_val)) {

                                                // Send is disabled until the write completes, which
                                                // blocks a second push of the same text. Completion
                                                // re-enables the button whether or not the write
                                                // succeeded; only a successful write clears the
                                                // input.
                                                imageButton.setClickable(false);
                                                final DatabaseReference newPost = mDatabaseComment;

                                                mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        Map newPostMap = new HashMap();
                                                        newPostMap.put("desc", desc_val);
                                                        newPostMap.put("userimage", personPhoto);
                                                        newPostMap.put("username", acctDisplayName);
                                                        newPostMap.put("uid", mAuth);
                                                        newPostMap.put("time", ServerValue.TIMESTAMP);

                                                        // push() creates a child with a time-ordered unique
                                                        // key, so comments sort in posting order under
                                                        // comments.
                                                        newPost.child(post_key_main).child("comments").push().setValue(newPostMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                imageButton.setClickable(true);
                                                                if (task.isSuccessful()) {
                                                                    editText.getText().clear();
                                                                }
                                                            }
                                                        });


                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                                // In parallel with the write, the post owner gets an
                                                // in-app notification. A map is pushed under
                                                // User_Notification/<owner>/Mynotifications with the
                                                // owner's own uid in it, and the owner's unread
                                                // count is then incremented.
                                                DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        String uid = dataSnapshot.child("uid").getValue(String.class);
                                                        final Map map = new HashMap();
                                                        map.put("desc", "commented on your post");
                                                        map.put("userimage", personPhoto);
                                                        map.put("username", acctDisplayName);
                                                        map.put("uid", uid);
                                                        map.put("time", ServerValue.TIMESTAMP);
                                                        map.put("post_key", post_key_main);

                                                        unoty.child(uid).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {
                                                                final DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                // The increment runs as a transaction, so increments
                                                                // from other devices at the same moment are retried
                                                                // instead of overwritten. An absent count becomes 1
                                                                // and a stored 4 becomes 5. The completion result is
                                                                // not inspected.
                                                                c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                    @Override
                                                                    public Transaction.Result doTransaction(MutableData currentData) {
                                                                        Long count = currentData.getValue(Long.class);
                                                                        currentData.setValue(count == null ? 1 : count + 1);
                                                                        return Transaction.success(currentData);
                                                                    }

                                                                    @Override
                                                                    public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                    }
                                                                });


                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                                mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                                        // Queue a push for the post owner unless this device is the owner's
                                                        FirebaseInstanceId.getInstance().getInstanceId()
                                                                .addOnSuccessListener(UserPhoto.this, new OnSuccessListener<InstanceIdResult>() {
                                                                    @Override
                                                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                        // This local token shadows the field. It is compared
                                                                        // against the owner's devicetoken taken from the
                                                                        // Blog entry.
                                                                        String newToken = instanceIdResult.getToken();
                                                                        String token = (String) dataSnapshot.child("devicetoken").getValue();

                                                                        Map map = new HashMap();
                                                                        map.put("desc", desc_val);
                                                                        map.put("userimage", personPhoto);
                                                                        map.put("username", acctDisplayName);
                                                                        map.put("token", dataSnapshot.child("devicetoken").getValue());
                                                                        // If the Blog entry has no devicetoken, token is
                                                                        // null and equals returns false, so an entry is
                                                                        // still queued, with a null token.
                                                                        if (!newToken.equals(token)) {
                                                                            useless.push().setValue(map);
                                                                        }
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                    }
                                                });

                                            }
                                        }
                                    });
                                    // Same list setup as the likers dialog. The reversed manager
                                    // shows the node's last child, the most recent push key, at
                                    // the top.
                                    mPostList.setHasFixedSize(true);
                                    mPostList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                                    linearLayoutManager1.setReverseLayout(true);
                                    linearLayoutManager1.setStackFromEnd(true);
                                    mPostList.setLayoutManager(linearLayoutManager1);
                                    // The field is reassigned to the same Blog_Comment path. Later
                                    // callbacks read the field, and their paths are unchanged.
                                    mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");

                                    // Live adapter over the post's top-level comments. Each bind
                                    // issues its own reads for author, time, like count and heart
                                    // state, and wires the profile, like and reply taps.
                                    FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> firebaseRecyclerAdapter =
                                            new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(
                                                    Blog.class,
                                                    R.layout.blog_row_comment,
                                                    MainActivity.BlogViewHolder.class,
                                                    mDatabaseComment.child(post_key_main).child("comments")
                                            ) {
                                                @Override
                                                protected void populateViewHolder(MainActivity.BlogViewHolder viewHolder, Blog model, int position) {
                                                    // post_keyy is the comment's push key. It anchors
                                                    // every nested path for this row: its like set, its
                                                    // replies and its author lookup.
                                                    final String post_keyy = getRef(position).getKey();
                                                    viewHolder.setDesc(UserPhoto.this, model.getDesc(), post_keyy);
                                                    // The author's name and avatar come from New_Users
                                                    // by the comment's uid, not from the name stored
                                                    // inside the comment, so they follow later profile
                                                    // changes.
                                                    mDatabaseComment.child(post_key_main).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            String uid=dataSnapshot.child("uid").getValue(String.class);
                                                            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                    String user_name=dataSnapshot.child("username").getValue(String.class);
                                                                    String user_image=dataSnapshot.child("userimage").getValue(String.class);
                                                                    viewHolder.post_username.setText(user_name);
                                                                    Glide.with(getApplicationContext()).load(user_image).into(viewHolder.post_user_image);
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });
                                                    // Tapping the author opens MyProfile when the
                                                    // comment is this device's own. Otherwise it opens
                                                    // UserProfile with the uid, name and image stored in
                                                    // the comment. A comment without uid does nothing.
                                                    viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mDatabaseComment.child(post_key_main).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                                    String userName = dataSnapshot.child("username").getValue(String.class);

                                                                    String userImage = dataSnapshot.child("userimage").getValue(String.class);

                                                                    String userKey = dataSnapshot.child("uid").getValue(String.class);

                                                                    if (userKey != null) {

                                                                        if (userKey.equals(mAuth)) {
                                                                            Intent intent = new Intent(getApplicationContext(), MyProfile.class);

                                                                            startActivity(intent);
                                                                        } else {
                                                                            Intent intent = new Intent(getApplicationContext(), UserProfile.class);
                                                                            intent.putExtra("uid", userKey);
                                                                            intent.putExtra("name", userName);
                                                                            intent.putExtra("image", userImage);
                                                                            startActivity(intent);
                                                                        }

                                                                    }

                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });
                                                        }
                                                    });

                                                    // Shows the relative time only when uid exists, and
                                                    // shows the like count only when it is positive.
                                                    // With zero likes, both the count and its icon are
                                                    // set invisible.
                                                    mDatabaseComment.child(post_key_main).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            if (dataSnapshot.hasChild("uid")) {

                                                                String getTime = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());
                                                                viewHolder.time.setText(getTime);
                                                            }
                                                            long k = dataSnapshot.child("like").getChildrenCount();

                                                            if (k > 0) {

                                                                viewHolder.like3.setText("" + k);

                                                            } else {
                                                                viewHolder.comt_like.setVisibility(View.INVISIBLE);
                                                                viewHolder.like3.setVisibility(View.INVISIBLE);
                                                            }

                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });


                                                    // Heart for this comment: red when the like set has
                                                    // a child named mAuth and white otherwise, read once
                                                    // per bind.
                                                    FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).child("like").addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            if (dataSnapshot.hasChild(mAuth)) {
                                                                viewHolder.like.setBackgroundResource(R.drawable.red);
                                                            } else
                                                                viewHolder.like.setBackgroundResource(R.drawable.white_herat);
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                    // Comment like toggle, decided from a fresh read of
                                                    // the post's comment tree. If there is no entry
                                                    // under like/<mAuth>, the tap likes; otherwise the
                                                    // existing entry is removed.
                                                    viewHolder.like.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                                    if (!dataSnapshot.child("comments").child(post_keyy).child("like").hasChild(mAuth)) {
                                                                        DatabaseReference n = FirebaseDatabase.getInstance().getReference().child("Blog");
                                                                        final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main);
                                                                        like.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                // For the push, the whole New_Users node is read, so
                                                                                // the commenter's devicetoken can be found from the
                                                                                // uid stored on the comment. A map with the sender's
                                                                                // name and image and that token goes to Notification
                                                                                // unless the token matches this device's.
                                                                                FirebaseDatabase.getInstance().getReference().child("New_Users").addListenerForSingleValueEvent(new ValueEventListener() {

                                                                                    @Override
                                                                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                                                                        FirebaseInstanceId.getInstance().getInstanceId()
                                                                                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                                                    @Override
                                                                                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                                                        newToken = instanceIdResult.getToken();
                                                                                                        String userKey = snapshot.child("comments").child(post_keyy).child("uid").getValue(String.class);

                                                                                                        String token = (String) dataSnapshot.child(userKey).child("devicetoken").getValue();
                                                                                                        Map map = new HashMap();
                                                                                                        map.put("name", acctDisplayName);
                                                                                                        map.put("image", personPhoto);
                                                                                                        map.put("token", dataSnapshot.child(userKey).child("devicetoken").getValue());

                                                                                                        if (!newToken.equals(token)) {
                                                                                                            individual.push().setValue(map);
                                                                                                        }
                                                                                                    }
                                                                                                });

                                                                                    }

                                                                                    @Override
                                                                                    public void onCancelled(DatabaseError error) {

                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                            }
                                                                        });
                                                                        // The like is written as a map keyed by mAuth under
                                                                        // the comment's like set. A "liked your comment"
                                                                        // notification addressed to the commenter's uid
                                                                        // follows, with the same count transaction used on
                                                                        // the other paths.
                                                                        final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                                final Map map = new HashMap();
                                                                                map.put("userimage", personPhoto);
                                                                                map.put("username", acctDisplayName);
                                                                                map.put("uid", mAuth);
                                                                                map.put("time", ServerValue.TIMESTAMP);
                                                                                map.put("post_key", post_key_main);
                                                                                like.child("comments").child(post_keyy).child("like").child(mAuth).setValue(map);
                                                                                Map map1 = new HashMap();
                                                                                map1.put("desc", "liked your comment");
                                                                                map1.put("userimage", personPhoto);
                                                                                map1.put("username", acctDisplayName);
                                                                                map1.put("uid", uid);
                                                                                map1.put("time", ServerValue.TIMESTAMP);
                                                                                map1.put("post_key", post_key_main);

                                                                                unoty.child(uid).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                    @Override
                                                                                    public void onSuccess(Void aVoid) {
                                                                                        final DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                                        c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                                            @Override
                                                                                            public Transaction.Result doTransaction(MutableData currentData) {
                                                                                                Long count = currentData.getValue(Long.class);
                                                                                                currentData.setValue(count == null ? 1 : count + 1);
                                                                                                return Transaction.success(currentData);
                                                                                            }

                                                                                            @Override
                                                                                            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                                            }
                                                                        });
                                                                    } else {
                                                                        // Unliking removes only the like entry.
                                                                        // Notifications already written stay in place.
                                                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).child("like").child(mAuth).removeValue();
                                                                    }

                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                }
                                                            });

                                                        }
                                                    });

                                                    // Reply dialog for one comment, reusing the same
                                                    // layout. Its list shows this comment's nested
                                                    // comments, and its send button pushes new ones
                                                    // under them.
                                                    viewHolder.reply.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Rect replyRectangle = new Rect();
                                                            Window replyWindow = getWindow();
                                                            replyWindow.getDecorView().getWindowVisibleDisplayFrame(replyRectangle);
                                                            AlertDialog.Builder replyBuilder = new AlertDialog.Builder(UserPhoto.this, R.style.DialogFullscreen);
                                                            ViewGroup replyGroup = findViewById(android.R.id.content);
                                                            View replyView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, replyGroup, false);
                                                            replyView.setMinimumWidth((int) (replyRectangle.width() * 1f));
                                                            replyView.setMinimumHeight((int) (replyRectangle.height() * 1f));
                                                            replyBuilder.setView(replyView);
                                                            AlertDialog replyDialog = replyBuilder.create();
                                                            ObservableRecyclerView replyList = replyView.findViewById(R.id.blog_list);
                                                            ImageButton replyBack = replyView.findViewById(R.id.backk);
                                                            // Rebinding the shared field makes this reply input
                                                            // the one that send handlers read from now on.
                                                            editText = replyView.findViewById(R.id.input);
                                                            FloatingActionButton replyButton = replyView.findViewById(R.id.post);
                                                            replyButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {

                                                                    mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
                                                                    final String desc_val = editText.getText().toString().trim();

                                                                    if (!TextUtils.isEmpty(desc_val)) {

                                                                        replyButton.setClickable(false);
                                                                        final DatabaseReference newPost = mDatabaseComment;

                                                                        mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                Map newPostMap = new HashMap();
                                                                                newPostMap.put("desc", desc_val);
                                                                                newPostMap.put("userimage", personPhoto);
                                                                                newPostMap.put("username", acctDisplayName);
                                                                                newPostMap.put("uid", mAuth);
                                                                                newPostMap.put("time", ServerValue.TIMESTAMP);

                                                                                // Replies live one level deeper, at
                                                                                // comments/<comment key>/comments, each under its
                                                                                // own fresh push key.
                                                                                newPost.child(post_key_main).child("comments").child(post_keyy).child("comments").push().setValue(newPostMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                    @Override
                                                                                    public void onComplete(@NonNull Task<Void> task) {
                                                                                        replyButton.setClickable(true);
                                                                                        if (task.isSuccessful()) {
                                                                                            editText.getText().clear();
                                                                                        }
                                                                                    }
                                                                                });

                                                                            }

                                                                            @Override
                                                                            public void onCancelled(DatabaseError databaseError) {

                                                                            }
                                                                        });
                                                                        // The parent commenter, found from the comment's
                                                                        // uid, gets an "also commented" notification and a
                                                                        // count increment through the same transaction.
                                                                        DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                                final Map map = new HashMap();
                                                                                map.put("desc", "also commented");
                                                                                map.put("userimage", personPhoto);
                                                                                map.put("username", acctDisplayName);
                                                                                map.put("uid", uid);
                                                                                map.put("time", ServerValue.TIMESTAMP);
                                                                                map.put("post_key", post_key_main);

                                                                                unoty.child(uid).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                    @Override
                                                                                    public void onSuccess(Void aVoid) {
                                                                                        final DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                                        c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                                            @Override
                                                                                            public Transaction.Result doTransaction(MutableData currentData) {
                                                                                                Long count = currentData.getValue(Long.class);
                                                                                                currentData.setValue(count == null ? 1 : count + 1);
                                                                                                return Transaction.success(currentData);
                                                                                            }

                                                                                            @Override
                                                                                            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(DatabaseError databaseError) {

                                                                            }
                                                                        });
                                                                        // The post owner's devicetoken from the Blog entry
                                                                        // also gets a push entry with the reply text, unless
                                                                        // it equals this device's token.
                                                                        mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                                                                FirebaseInstanceId.getInstance().getInstanceId()
                                                                                        .addOnSuccessListener(UserPhoto.this, new OnSuccessListener<InstanceIdResult>() {
                                                                                            @Override
                                                                                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                                                String newToken = instanceIdResult.getToken();
                                                                                                String token = (String) dataSnapshot.child("devicetoken").getValue();

                                                                                                Map map = new HashMap();
                                                                                                map.put("desc", desc_val);
                                                                                                map.put("userimage", personPhoto);
                                                                                                map.put("username", acctDisplayName);
                                                                                                map.put("token", dataSnapshot.child("devicetoken").getValue());
                                                                                                if (!newToken.equals(token)) {
                                                                                                    useless.push().setValue(map);
                                                                                                }
                                                                                            }
                                                                                        });
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                            }
                                                                        });

                                                                    }
                                                                }
                                                            });
                                                            replyList.setHasFixedSize(true);
                                                            replyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext());
                                                            linearLayoutManager2.setReverseLayout(true);
                                                            linearLayoutManager2.setStackFromEnd(true);
                                                            replyList.setLayoutManager(linearLayoutManager2);
                                                            mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");

                                                            // Live adapter over the tapped comment's replies. It
                                                            // is released by the dialog's dismiss listener.
                                                            FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> replyAdapter =
                                                                    new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(
                                                                            Blog.class,
                                                                            R.layout.blog_row_comment,
                                                                            MainActivity.BlogViewHolder.class,
                                                                            mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments")
                                                                    ) {
                                                                        @Override
                                                                        protected void populateViewHolder(MainActivity.BlogViewHolder holder, Blog replyModel, int replyPosition) {
                                                                            final String post_keyyy = getRef(replyPosition).getKey();
                                                                            // Hiding the reply button keeps nesting to one
                                                                            // level, so replies cannot themselves be replied to.
                                                                            holder.reply.setVisibility(View.GONE);
                                                                            holder.setDesc(UserPhoto.this, replyModel.getDesc(), post_keyyy);
                                                                            mDatabaseComment.child(post_key_main).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                    String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                                    // A reply without uid skips the profile lookup. The
                                                                                    // row keeps whatever name and avatar it was showing
                                                                                    // before.
                                                                                    if (uid != null) {
                                                                                        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                            @Override
                                                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                String user_name = dataSnapshot.child("username").getValue(String.class);
                                                                                                String user_image = dataSnapshot.child("userimage").getValue(String.class);
                                                                                                holder.post_username.setText(user_name);
                                                                                                Glide.with(getApplicationContext()).load(user_image).into(holder.post_user_image);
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
                                                                            // Same rule as for top-level comments: time only
                                                                            // when uid exists, and count and icon hidden when
                                                                            // there are no likes.
                                                                            mDatabaseComment.child(post_key_main).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                    if (dataSnapshot.hasChild("uid")) {
                                                                                        String getTime = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());
                                                                                        holder.time.setText(getTime);
                                                                                    }
                                                                                    long k = dataSnapshot.child("like").getChildrenCount();

                                                                                    if (k > 0) {
                                                                                        holder.like3.setText("" + k);
                                                                                    } else {
                                                                                        holder.comt_like.setVisibility(View.INVISIBLE);
                                                                                        holder.like3.setVisibility(View.INVISIBLE);
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                                }
                                                                            });
                                                                            // Heart for this reply, read from its own like set
                                                                            // under the parent comment.
                                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                    if (dataSnapshot.hasChild(mAuth)) {
                                                                                        holder.like.setBackgroundResource(R.drawable.red);
                                                                                    } else
                                                                                        holder.like.setBackgroundResource(R.drawable.white_herat);
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                                }
                                                                            });
                                                                            // Reply like toggle at
                                                                            // comments/<comment>/comments/<reply>/like/<mAuth>.
                                                                            // The first tap adds the entry and a later tap
                                                                            // removes it.
                                                                            holder.like.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                        @Override
                                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                                                            if (!dataSnapshot.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").hasChild(mAuth)) {
                                                                                                DatabaseReference n = FirebaseDatabase.getInstance().getReference().child("Blog");
                                                                                                final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main);
                                                                                                like.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                    @Override
                                                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                                        FirebaseDatabase.getInstance().getReference().child("New_Users").addListenerForSingleValueEvent(new ValueEventListener() {

                                                                                                            @Override
                                                                                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                                                                                FirebaseInstanceId.getInstance().getInstanceId()
                                                                                                                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                                                                            @Override
                                                                                                                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                                                                                newToken = instanceIdResult.getToken();
                                                                                                                                // userKey is the reply's author, and that author's
                                                                                                                                // devicetoken in New_Users is the push target.
                                                                                                                                String userKey = snapshot.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("uid").getValue(String.class);

                                                                                                                                String token = (String) dataSnapshot.child(userKey).child("devicetoken").getValue();
                                                                                                                                Map map = new HashMap();
                                                                                                                                map.put("name", acctDisplayName);
                                                                                                                                map.put("image", personPhoto);
                                                                                                                                map.put("token", dataSnapshot.child(userKey).child("devicetoken").getValue());

                                                                                                                                if (!newToken.equals(token)) {
                                                                                                                                    individual.push().setValue(map);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        });

                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onCancelled(DatabaseError error) {

                                                                                                            }
                                                                                                        });
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                                                    }
                                                                                                });
                                                                                                final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                                                                FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                    @Override
                                                                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                                                        String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                                                        final Map map = new HashMap();
                                                                                                        map.put("userimage", personPhoto);
                                                                                                        map.put("username", acctDisplayName);
                                                                                                        map.put("uid", mAuth);
                                                                                                        map.put("time", ServerValue.TIMESTAMP);
                                                                                                        map.put("post_key", post_key_main);
                                                                                                        like.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").child(mAuth).setValue(map);
                                                                                                        // The notification and the count increment are
                                                                                                        // skipped when the reply's author is this device.
                                                                                                        if (!mAuth.equals(uid)) {
                                                                                                            Map map1 = new HashMap();
                                                                                                            map1.put("desc", "liked your comment");
                                                                                                            map1.put("userimage", personPhoto);
                                                                                                            map1.put("username", acctDisplayName);
                                                                                                            map1.put("uid", uid);
                                                                                                            map1.put("time", ServerValue.TIMESTAMP);
                                                                                                            map1.put("post_key", post_key_main);

                                                                                                            unoty.child(uid).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                                                @Override
                                                                                                                public void onSuccess(Void aVoid) {
                                                                                                                    final DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                                                                    c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                                                                        @Override
                                                                                                                        public Transaction.Result doTransaction(MutableData currentData) {
                                                                                                                            Long count = currentData.getValue(Long.class);
                                                                                                                            currentData.setValue(count == null ? 1 : count + 1);
                                                                                                                            return Transaction.success(currentData);
                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                                                                        }
                                                                                                                    });

                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                                                    }
                                                                                                });
                                                                                            } else {
                                                                                                FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key_main).child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").child(mAuth).removeValue();
                                                                                            }

                                                                                        }

                                                                                        @Override
                                                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                            // Same profile routing as for top-level comments,
                                                                            // but using the activity as the intent context.
                                                                            holder.buttonn.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    mDatabaseComment.child(post_key_main).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                        @Override
                                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                                                            String userName = dataSnapshot.child("username").getValue(String.class);

                                                                                            String userImage = dataSnapshot.child("userimage").getValue(String.class);

                                                                                            String userKey = dataSnapshot.child("uid").getValue(String.class);

                                                                                            if (userKey != null) {

                                                                                                if (userKey.equals(mAuth)) {
                                                                                                    Intent intent = new Intent(UserPhoto.this, MyProfile.class);

                                                                                                    startActivity(intent);
                                                                                                } else {
                                                                                                    Intent intent = new Intent(UserPhoto.this, UserProfile.class);
                                                                                                    intent.putExtra("uid", userKey);
                                                                                                    intent.putExtra("name", userName);
                                                                                                    intent.putExtra("image", userImage);
                                                                                                    startActivity(intent);
                                                                                                }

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
                                                            replyList.setAdapter(replyAdapter);
                                                            // Releases the replies adapter's listener when the
                                                            // reply dialog closes, whether through the back
                                                            // button or otherwise.
                                                            replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    replyAdapter.cleanup();
                                                                }
                                                            });
                                                            replyDialog.show();
                                                            replyBack.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    replyDialog.dismiss();
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            };
                                    // The adapter is attached before the dialog shows. Every way
                                    // of closing the dialog reaches the dismiss listener and
                                    // releases the adapter.
                                    mPostList.setAdapter(firebaseRecyclerAdapter);
                                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            firebaseRecyclerAdapter.cleanup();
                                        }
                                    });
                                    alertDialog.show();
                                    back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            alertDialog.dismiss();
                                        }
                                    });

                                }
                            });

                            // Follow control. The Blog entry's uid is the post owner; follow
                            // points at the owner's Followers and following at this device's
                            // Following.
                            mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.child("uid").exists()) {
                                        String value = dataSnapshot.child("uid").getValue(String.class);
                                        follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(value).child("Followers");
                                        following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                                        follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // The button is hidden when this device already
                                                // follows the owner or is the owner. Otherwise it is
                                                // shown with the add-person icon.
                                                if (dataSnapshot.hasChild(mAuth) || value.equals(mAuth)) {
                                                    followButton.setVisibility(View.INVISIBLE);
                                                } else {
                                                    followButton.setVisibility(View.VISIBLE);
                                                    followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        followButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The button is hidden at once, so it cannot be
                                                // tapped again while the reads below run.
                                                followButton.setVisibility(View.INVISIBLE);
                                                follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(value).child("Followers");
                                                following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                                                // The device subscribes to the messaging topic named
                                                // by the owner's uid before it is known whether this
                                                // tap follows or unfollows. The unfollow branch then
                                                // unsubscribes again.
                                                FirebaseMessaging.getInstance().subscribeToTopic(value);
                                                follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                        // If this device is not yet a follower, a
                                                        // Follow_Push entry is queued and this device is
                                                        // written into the owner's Followers.
                                                        if (!dataSnapshot.hasChild(mAuth)) {
                                                            final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                                            followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(value).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                                                            String newToken = dataSnapshot.child("devicetoken").getValue(String.class);
                                                                            Map map = new HashMap();
                                                                            map.put("name", acctDisplayName);
                                                                            map.put("token", newToken);
                                                                            // Follow_Push entries carry only the follower's
                                                                            // display name and the owner's devicetoken.
                                                                            followpush.push().setValue(map);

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
                                                            Map map = new HashMap();
                                                            map.put("username", acctDisplayName);
                                                            map.put("uid", mAuth);
                                                            map.put("userimage", personPhoto);
                                                            // Only after the Followers write succeeds are the
                                                            // owner's profile copied into Following, the
                                                            // notification written and the toast shown.
                                                            follow.child(mAuth).setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                @Override
                                                                public void onSuccess(Void aVoid) {

                                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(value).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                                            String username = dataSnapshot.child("username").getValue(String.class);
                                                                            String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                            String userimage = dataSnapshot.child("userimage").getValue(String.class);
                                                                            Map map = new HashMap();
                                                                            map.put("username", username);
                                                                            map.put("uid", uid);
                                                                            map.put("userimage", userimage);
                                                                            // Following/<owner> stores the owner's username, uid
                                                                            // and image as they are at follow time; later
                                                                            // profile changes are not copied.
                                                                            following.child(value).setValue(map);
                                                                        }

                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {

                                                                        }
                                                                    });

                                                                    DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                    mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                            String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                            final Map map = new HashMap();
                                                                            map.put("desc", "started following you");
                                                                            map.put("userimage", personPhoto);
                                                                            map.put("username", acctDisplayName);
                                                                            map.put("uid", mAuth);
                                                                            map.put("time", ServerValue.TIMESTAMP);
                                                                            map.put("post_key", post_key_main);

                                                                            // This notification stores the follower's id (mAuth)
                                                                            // as uid, while the comment and like notifications
                                                                            // store the recipient's uid.
                                                                            unoty.child(uid).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                @Override
                                                                                public void onSuccess(Void aVoid) {
                                                                                    final DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                                    c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                                        @Override
                                                                                        public Transaction.Result doTransaction(MutableData currentData) {
                                                                                            Long count = currentData.getValue(Long.class);
                                                                                            currentData.setValue(count == null ? 1 : count + 1);
                                                                                            return Transaction.success(currentData);
                                                                                        }

                                                                                        @Override
                                                                                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                                        }
                                                                                    });

                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {

                                                                        }
                                                                    });


                                                                    Toast.makeText(getApplicationContext(), "Started Following", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });

                                                        } else if (dataSnapshot.hasChild(mAuth)) {
                                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(value);
                                                            follow.child(mAuth).removeValue();
                                                            following.child(value).removeValue();
                                                            followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                                            Toast.makeText(getApplicationContext(), "Unfollowed", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });

                            // Post like toggle. mProcessLike is set before the read and checked
                            // inside it, so the read started by this tap acts on the toggle.
                            mLikeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mProcessLike = true;
                                    mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);


                                    // Reads the whole Likes node, which can be answered from the
                                    // synced local copy, to see whether likes/<mAuth> exists under
                                    // this post.
                                    mDatabaseLike.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                            if (mProcessLike) {
                                                // If already liked, this device's entry is removed.
                                                // Otherwise the like is written after the owner's
                                                // uid is read, and the owner is notified unless the
                                                // owner is this device.
                                                if (dataSnapshot.child(post_key_main).child("likes").hasChild(mAuth)) {
                                                    mDatabaseLike.child(post_key_main).child("likes").child(mAuth).removeValue();
                                                    mProcessLike = false;
                                                } else {
                                                    DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                    mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                            String uid = dataSnapshot.child("uid").getValue(String.class);
                                                            final Map map = new HashMap();
                                                            map.put("userimage", personPhoto);
                                                            map.put("username", acctDisplayName);
                                                            map.put("uid", mAuth);
                                                            map.put("time", ServerValue.TIMESTAMP);
                                                            map.put("post_key", post_key_main);
                                                            // The like entry holds name, image, this device's
                                                            // id, server time and post key. Because its key is
                                                            // mAuth, a repeated like from the same device
                                                            // overwrites the entry instead of adding one.
                                                            mDatabaseLike.child(post_key_main).child("likes").child(mAuth).setValue(map);
                                                            if (!mAuth.equals(uid)) {
                                                                Map map1 = new HashMap();
                                                                map1.put("desc", "liked your post");
                                                                map1.put("userimage", personPhoto);
                                                                map1.put("username", acctDisplayName);
                                                                map1.put("uid", uid);
                                                                map1.put("time", ServerValue.TIMESTAMP);
                                                                map1.put("post_key", post_key_main);

                                                                // Writes the "liked your post" notification, then
                                                                // increments the owner's unread count with a
                                                                // transaction: absent becomes 1, and a stored 2
                                                                // becomes 3.
                                                                unoty.child(uid).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                    @Override
                                                                    public void onSuccess(Void aVoid) {
                                                                        final DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                        c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                            @Override
                                                                            public Transaction.Result doTransaction(MutableData currentData) {
                                                                                Long count = currentData.getValue(Long.class);
                                                                                currentData.setValue(count == null ? 1 : count + 1);
                                                                                return Transaction.success(currentData);
                                                                            }

                                                                            @Override
                                                                            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                            }
                                                                        });

                                                                    }
                                                                });
                                                            }

                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                    // Queues a push on Notification unless the owner's
                                                    // devicetoken on the Blog entry equals this device's
                                                    // token.
                                                    mDatabaseBlog.child(post_key_main).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {


                                                            FirebaseInstanceId.getInstance().getInstanceId()
                                                                    .addOnSuccessListener(UserPhoto.this, new OnSuccessListener<InstanceIdResult>() {
                                                                        @Override
                                                                        public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                            newToken = instanceIdResult.getToken();
                                                                            String token = (String) dataSnapshot.child("devicetoken").getValue();

                                                                            Map map = new HashMap();
                                                                            map.put("name", acctDisplayName);
                                                                            map.put("image", personPhoto);
                                                                            map.put("token", dataSnapshot.child("devicetoken").getValue());

                                                                            if (!newToken.equals(token)) {
                                                                                individual.push().setValue(map);
                                                                            }
                                                                        }
                                                                    });
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                                        }
                                                    });
                                                    // Cleared right after the reads are started, not
                                                    // after they complete. The callbacks above do not
                                                    // read the flag again.
                                                    mProcessLike = false;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                    // The live count listener is attached on the first like tap
                                    // and kept in the field, so later taps skip it and onDestroy
                                    // can remove it. Until then the label shows the count read at
                                    // page load. Afterwards, a like that raises 2 to 3 shows "3
                                    // likes".
                                    if (likeCountListener == null) {
                                    likeCountListener = mDatabaseLike.child(post_key_main).child("likes").addValueEventListener(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            int likecount = (int) dataSnapshot.getChildrenCount();
                                            if (likecount == 0) {

                                                mLikeCount.setText("0 like");

                                            } else if (likecount == 1) {
                                                String result = likecount + " like";
                                                mLikeCount.setText(result);
                                            } else if (likecount > 1) {
                                                String result = likecount + " likes";
                                                mLikeCount.setText(result);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                    }
                                    // The comment label is refreshed once per like tap, not
                                    // continuously.
                                    mDatabaseComment.child(post_key_main).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            int commentcount = (int) dataSnapshot.getChildrenCount();
                                            if (commentcount == 0) {
                                                mCommentCount.setText("add comment");

                                            } else if (commentcount == 1) {
                                                String result = commentcount + " comment";
                                                mCommentCount.setText(result);
                                            } else if (commentcount > 1) {
                                                String result = commentcount + " comments";
                                                mCommentCount.setText(result);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });

                                }
                            });

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });



                    // Live listener for the heart. It is red whenever likes holds this device's id
                    // and white otherwise, including after changes made from other devices.
                    likesRef = mDatabaseLike.child(post_key_main).child("likes");
                    likeStateListener = likesRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.hasChild(mAuth)) {

                                mLikeButton.setBackgroundResource(R.drawable.red);
                            } else

                                mLikeButton.setBackgroundResource(R.drawable.white_herat);
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                }
                else{
                    // Unlinked post: the action row, the relative layout r, the follow button and
                    // the time are hidden. The images map fills a pager, with the literal key "hi"
                    // passed in place of a Blog key.
                    LinearLayout linearLayout=findViewById(R.id.buttons);
                    RelativeLayout relativeLayout=findViewById(R.id.r);
                    linearLayout.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.GONE);
                    followButton.setVisibility(View.INVISIBLE);
                    mTimeTextView.setVisibility(View.INVISIBLE);
                    mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Same mapping as in the linked branch: URL array from the map's
                            // values, page count from its size, and the single pager when the map
                            // is missing.
                            Map<String, Object> td = (HashMap<String, Object>) dataSnapshot.getValue();

                            if (td != null) {
                                values = new ArrayList<Object>(td.values());
                                arr = new int[values.size()];
                                array = values.toArray(new String[0]);

                                adapter = new ViewPagerAdapter(getApplicationContext(), array, "hi");

                                switcherImage2 = arr.length;

                            }
                            if (switcherImage2 > 1) {
                                post_image.setVisibility(View.VISIBLE);
                                post_image1.setVisibility(View.GONE);
                                post_image.setAdapter(adapter);
                                tabLayout.setupWithViewPager(post_image, true);

                            } else {
                                post_image1.setVisibility(View.VISIBLE);
                                post_image1.setAdapter(adapter);
                                post_image.setVisibility(View.GONE);
                                tabLayout.setupWithViewPager(post_image1, true);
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
    /**
     * Detaches the live like listeners. likeCountListener was attached through a separately built
     * reference to the same Likes/<key>/likes location, so removing it through likesRef reaches
     * it. likesRef is null for unlinked posts, and then nothing is attached. The interstitial is
     * destroyed to release its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (likesRef != null) {
            if (likeStateListener != null) likesRef.removeEventListener(likeStateListener);
            if (likeCountListener != null) likesRef.removeEventListener(likeCountListener);
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_share, menu);

        return super.onCreateOptionsMenu(menu);

    }
    /**
     * Share sends the fixed Constant.SHARE_CONTENT text through a chooser. The up arrow is routed
     * to onBackPressed, so it also passes through the interstitial.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_post) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
        }

        if(id==android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If the interstitial is loaded, back shows it and leaves finishing to its dismissal handler.
     * Otherwise, for example after a failed load or after the ad was replaced by an instance that
     * was not loaded, the activity finishes directly.
     */
    @Override
    public void onBackPressed(){
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
        else {
            finish();
        }
    }

    /**
     * Decides whether to charge for ad removal from ADS/<mAuth>. No record means a first purchase,
     * and ads "Yes" means payment is still due; both open Checkout. ads "No" means the payment is
     * already recorded, so only the local preference is updated. Any other ads value does nothing.
     */
    public void check() {
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);


        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // An existing record must contain an ads child, because getValue() is used
                    // without a null check. The value is compared as text.
                    String toke = dataSnapshot.child("ads").getValue().toString();
                    if (toke.equals("Yes")) {

                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The amount is stored as whole rupees and converted to paise, the
                                // smallest unit that Checkout expects. 49 becomes "49", then
                                // 49.0f, then Math.round(4900.0f) = 4900. A missing amount reads
                                // as null, becomes the string "null", and Float.parseFloat throws
                                // NumberFormatException.
                                String amountText =String.valueOf(dataSnapshot.getValue(Integer.class));
                                float amount = Float.parseFloat(String.valueOf(amountText));
                                int amt = Math.round(amount *100);

                                // A new Checkout is built for each purchase and given its key id
                                // and logo before it is opened.
                                final Checkout checkout=new Checkout();

                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);

                                try
                                {
                                    // The options carry the display name, description, INR
                                    // currency and the paise amount. The nested notes attach this
                                    // device's id and the category "ads" to the payment.
                                    JSONObject options =new JSONObject();
                                    options.put("name","India Quiz");
                                    options.put("description","Remove Ads");
                                    options.put("theme.color","");
                                    options.put("currency","INR");
                                    options.put("amount",amt);
                                    JSONObject obj = new JSONObject();
                                    obj.put("token", mAuth);
                                    obj.put("category", "ads");
                                    options.put("notes",obj);
                                    options.put("prefill.email","you@example.com");
                                    // Checkout opens over the activity, so a finishing activity
                                    // skips it.
                                    if(!isFinishing()){
                                        checkout.open(UserPhoto.this,options);
                                    }

                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }



                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    } else if (toke.equals("No")) {
                        // The local preference ads defaults to an empty string. "Yes", or no value
                        // at all, leads to marking it "No" with an "ADS Removed" toast; a stored
                        // "No" means the removal was already recorded locally.
                        String d = sh.getString("ads", "");
                        if (d.equals("Yes")) {
                            Toast.makeText(UserPhoto.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sh.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            // The new InterstitialAd is assigned without loadAd, so isAdLoaded
                            // reports false and onBackPressed finishes directly from then on.
                            mInterstitialAd= new InterstitialAd(UserPhoto.this, getString(R.string.inter));

                        }
                        else if (d.equals("No")) {
                            Toast.makeText(UserPhoto.this, "ADS already removed", Toast.LENGTH_SHORT).show();

                        }
                        else {
                            Toast.makeText(UserPhoto.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sh.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd= new InterstitialAd(UserPhoto.this, getString(R.string.inter));

                        }
                    }
                } else {


                    // With no ADS record, the local preference is set to "Yes" before Checkout
                    // opens. The flow then matches the "Yes" branch above.
                    SharedPreferences.Editor editor = sh.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            String amountText =String.valueOf(dataSnapshot.getValue(Integer.class));
                            float amount = Float.parseFloat(String.valueOf(amountText));
                            int amt = Math.round(amount *100);

                            final Checkout checkout=new Checkout();

                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            checkout.setImage(R.drawable.re);

                            try
                            {
                                JSONObject options =new JSONObject();
                                options.put("name","India Quiz");
                                options.put("description","Remove Ads");
                                options.put("theme.color","");
                                options.put("currency","INR");
                                options.put("amount",amt);
                                JSONObject obj = new JSONObject();
                                obj.put("token", mAuth);
                                obj.put("category", "ads");
                                options.put("notes",obj);
                                options.put("prefill.email","you@example.com");
                                if(!isFinishing()){
                                    checkout.open(UserPhoto.this,options);
                                }

                            }
                            catch (JSONException e)
                            {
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
            public void onCancelled(@NonNull DatabaseError databaseError) {


            }
        });


    }

    /**
     * Checkout calls this on success, with the payment id in s. The ADS node is read, then
     * ADS/<mAuth>/ads is set to "No". Once that write succeeds, the local preference is set to
     * match and the interstitial is replaced with one that is not loaded. The toast is shown
     * immediately, before the write completes.
     */
    @Override
    public void onPaymentSuccess(String s) {

        final SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);

        DatabaseReference  ads   = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference  high = ads.child(mAuth);
        ads.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        SharedPreferences.Editor editor = sh.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mInterstitialAd= new InterstitialAd(UserPhoto.this, getString(R.string.inter));
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        Toast.makeText(getApplicationContext(),"ADS Removed",Toast.LENGTH_SHORT).show();
    }

    /**
     * Every failure code i, including the user closing the checkout, shows the same toast and
     * finishes the activity.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

}
