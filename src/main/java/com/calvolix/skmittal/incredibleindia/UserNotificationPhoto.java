/*
 * Shows one post opened with a "uid" and "key" extra and lets this device's user like it, comment,
 * reply, like comments, follow the author, delete an owned post, share, and pay to remove
 * interstitial ads. onCreate chains one-shot Firebase Realtime Database reads, and most handlers
 * are attached inside the callback of the post's Blog node read. Each like, comment, reply or
 * follow writes a record, appends to the recipient's User_Notification list and bumps its count in
 * a transaction. onBackPressed loads an interstitial whose dismissal counter can lead to check(),
 * which opens a Razorpay checkout answered by onPaymentSuccess or onPaymentError.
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
 * Implements PaymentResultListener so that the checkout opened by check() on this activity reports
 * its outcome back through onPaymentSuccess and onPaymentError here, rather than through a
 * separate callback object.
 */
public class UserNotificationPhoto extends AppCompatActivity implements PaymentResultListener {

    /**
     * This device's ANDROID_ID, set once in onCreate. It serves as the user key under New_Users,
     * Likes, Following, Followers and ADS, as the key of every like record this screen writes, and
     * as the value that ownership and self-notification checks compare stored uid fields against.
     */
    String mAuth;
    /**
     * Root of the Likes tree. A post's likers sit at Likes/<post key>/likes/<mAuth>, one record
     * per device. The like toggle reads this whole tree, which keepSynced in onCreate holds in the
     * local cache.
     */
    private DatabaseReference mDatabaseLike;
    /**
     * Path Likes/<post key>/likes, assigned when the like icon listener is wired inside the post
     * read. onDestroy removes both persistent listeners through it, and skips removal while it is
     * still null because the page closed before that read returned.
     */
    private DatabaseReference likesRef;
    /**
     * The only two addValueEventListener registrations in this activity: likeStateListener
     * recolours the like button on every change, and likeCountListener, attached at most once on
     * the first like tap, keeps the count text current after that.
     */
    private ValueEventListener likeStateListener, likeCountListener;
    /**
     * Push targets for two payload shapes: useless receives comment and reply text with the post's
     * stored devicetoken, individual receives like payloads with the liked item's author's
     * devicetoken. Each entry is written only when that stored token differs from this device's
     * current instance-ID token.
     */
    private DatabaseReference useless,individual;
    public DatabaseReference mDatabaseUsers;
    /**
     * Reassigned to users/<mAuth> on each comment, reply or like tap. The comment and reply
     * handlers push their record from inside a one-shot read of it, so the write always waits for
     * that read to return.
     */
    public DatabaseReference mDatabaseUser1;
    private TextView mTimeTextView,mLikeCount,mCommentCount;
    private ImageButton mLikeButton,comment;
    /**
     * mDatabaseComment is the Blog_Comment root: a post's comments live at <post key>/comments,
     * and replies one level deeper under each comment's own comments child. mDatabaseBlog is the
     * Blog root holding each post's uid, time, desc, city, devicetoken and images.
     */
    DatabaseReference mDatabaseComment,mDatabaseBlog;
    public DatabaseReference mDatabaseCurrentUser;
    /**
     * Set on each like tap and cleared in both branches of the one-shot read of Likes that the tap
     * starts; that read toggles the like only while the flag is set.
     */
    private boolean mProcessLike = false;
    /**
     * Sized to the number of image values in the post; only its length is read, and it becomes
     * switcherImage2.
     */
    int[] arr;
    /**
     * The post's image values as strings, handed to ViewPagerAdapter together with the post key.
     */
    String[] array;
    ViewPagerAdapter adapter;
    /**
     * Number of images in the post's images map. It stays 0 when that map is absent, which sends
     * the page to the single pager without the tabbed indicator.
     */
    int switcherImage2;
    List<Object> values;
    Button button;
    EditText editText;
    /**
     * Last instance-ID token fetched by a like handler. It is compared with a stored devicetoken
     * to decide whether a payload goes to individual.
     */
    String newToken;
    /**
     * follow points at New_Users/<author>/Followers and following at New_Users/<mAuth>/Following.
     * Each follow tap rebuilds both, and they hold mirror entries keyed by the other user's id.
     */
    DatabaseReference follow,following;
    ImageButton followButton;
    ImageView map;
    /**
     * Interstitial created in onCreate and recreated whenever ads are marked removed. It is loaded
     * only from onBackPressed, so its listener decides when the activity finishes.
     */
    InterstitialAd mInterstitialAd;

    private Button moveButton;
    /**
     * Reads the extras and attaches all listeners. The extras bundle must carry "uid", the author
     * whose New_Users record heads the page and whose Blogs entry may hold a single image, and
     * "key", the post key used under Blog, Likes and Blog_Comment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        Toolbar mToolbar = findViewById(R.id.back);

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // The toolbar back arrow arrives as android.R.id.home and is routed through onBackPressed
        // in onOptionsItemSelected, so it follows the same interstitial path as the system back
        // key.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The Audience Network SDK is initialised before the interstitial object is built; the ad
        // itself is requested only later, from onBackPressed.
        AudienceNetworkAds.initialize(this);
        mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        // ANDROID_ID identifies the device rather than a signed-in account, so every like,
        // comment, follow and payment record written from this screen belongs to this device's id.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mTimeTextView = (TextView) findViewById(R.id.single_time);
        mLikeButton = (ImageButton) findViewById(R.id.like_btn);
        followButton = (ImageButton) findViewById(R.id.follow);
        mLikeCount = (TextView) findViewById(R.id.like);
        mCommentCount = (TextView) findViewById(R.id.c);
        comment = (ImageButton) findViewById(R.id.coment_btn);

        mDatabaseBlog = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
        useless = FirebaseDatabase.getInstance().getReference().child("USELESS");
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("users");
        individual = FirebaseDatabase.getInstance().getReference().child("Notification");
        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
        // keepSynced keeps the Likes tree cached and refreshed on this device even without an
        // attached listener, so the later one-shot reads of Likes can be answered from the local
        // copy.
        mDatabaseLike.keepSynced(true);
        button = findViewById(R.id.items);
        map = findViewById(R.id.map);

        // Both extras are used as path segments in almost every read below, so the bundle must be
        // present and hold both keys when this activity is started.
        final String uid = getIntent().getExtras().getString("uid");
        final String post_key = getIntent().getExtras().getString("key");

        // Exactly one of these two pagers is made visible once the post's images are counted; the
        // other is set to GONE.
        final HeightWrappingViewPager viewPager = findViewById(R.id.post_image);
        final HeightWrappingViewPager viewPager1 = findViewById(R.id.post_image1);
        TabLayout tabLayout;
        tabLayout = findViewById(R.id.tab_layout);

        // mDatabaseee is read twice: first for the description and location, and again as the
        // trigger whose callback wires the image area, counts, comments, follow button and like
        // button.
        final DatabaseReference mDatabaseee = FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key);

        mDatabaseee.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String post_desc = dataSnapshot.child("desc").getValue(String.class);
                final TextView postDesc = findViewById(R.id.post_text);
                // desc must be present on the post. An empty desc hides the text view instead of
                // leaving a blank line; any other text is shown as stored.
                if(post_desc.isEmpty()){
                    postDesc.setVisibility(View.GONE);
                }else{
                    postDesc.setVisibility(View.VISIBLE);
                    postDesc.setText(post_desc);
                }

                final TextView city = findViewById(R.id.location);
                // The map icon follows the location text: both show only when city exists and is
                // non-empty. For example "Jaipur" shows both, while an empty city or a post
                // without a city child hides both.
                if(dataSnapshot.child("city").exists()){
                    String location = dataSnapshot.child("city").getValue(String.class);
                    if(location.isEmpty()){
                        city.setVisibility(View.GONE);
                        map.setVisibility(View.GONE);
                    }else{
                        map.setVisibility(View.VISIBLE);
                        city.setVisibility(View.VISIBLE);
                        city.setText(location);
                    }
                }else{
                    city.setVisibility(View.GONE);
                    map.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // The header shows the author from New_Users/<uid> rather than a copy stored on the post,
        // so a changed username or picture also appears on older posts.
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String post_image = dataSnapshot.child("userimage").getValue(String.class);
                String post_username = dataSnapshot.child("username").getValue(String.class);

                TextView postUserName = findViewById(R.id.post_username);
                postUserName.setText(post_username);

                ImageView postImage = findViewById(R.id.user_image);
                // Glide is given the application context, so the load is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(post_image).into(postImage);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Delete control: a child keyed by this device's id inside the post node marks the post as
        // owned here, and only then is the items button shown with its click handler.
        final DatabaseReference  mDatabaseee1 = FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key);
                mDatabaseee1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        if (dataSnapshot.hasChild( mAuth)) {
                            button.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A new PopupMenu is built on every tap, but it is inflated
                                    // and shown only after a second read still finds the ownership
                                    // child, so a post removed meanwhile shows no menu.
                                    PopupMenu popup = new PopupMenu(button.getContext(), v);

                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {

                                            // search_item is the entry that deletes. The ownership
                                            // child is checked once more before anything is
                                            // removed.
                                            if (item.getItemId() == R.id.search_item) {

                                                mDatabaseee1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                                        if (dataSnapshot.hasChild(mAuth)) {
                                                            // Removes the post from Blog, from Blogs/<mAuth>,
                                                            // its comments under Blog_Comment and its likes
                                                            // under Likes. The four removals are independent
                                                            // writes with no completion check, and the toast
                                                            // appears right away.
                                                            mDatabaseee1.removeValue();

                                                            FirebaseDatabase.getInstance().getReference().child("Blogs").child(mAuth).child(post_key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Likes").child(post_key).removeValue();


                                                            Toast.makeText(getApplicationContext(), "Post Removed", Toast.LENGTH_LONG).show();
                                                            popup.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled( DatabaseError databaseError) {

                                                    }
                                                }) ;
                                            }
                                            return true;
                                        }
                                    });
                                    mDatabaseee1.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            if (dataSnapshot.hasChild(mAuth)) {

                                                popup.inflate(R.menu.popup_menu);
                                                popup.show();
                                            }
                                        }

                                        @Override
                                        public void onCancelled( DatabaseError databaseError) {

                                        }
                                    });
                                }
                            });
                        }

                        FirebaseDatabase.getInstance().getReference().child("Blog").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange( DataSnapshot dataSnapshot) {


                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {}
                        });
                    }

                    @Override
                    public void onCancelled( DatabaseError databaseError) {

                    }
                });

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key).child("images");

        // Everything from here to the end of onCreate is set up inside this callback, so the image
        // area, counts and all tap handlers are wired only after the post node's first read
        // returns.
        mDatabaseee.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                final Button move =  findViewById(R.id.move);
                final ImageView imageView=findViewById(R.id.post_video);
                final RelativeLayout pht = findViewById(R.id.pht);

                // A value at Blogs/<uid>/<post key>/image marks a single-image post: the pager
                // area is hidden and one ImageView plus the move button are shown, both opening
                // PostStory with this post key.
                FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("image").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String image = dataSnapshot.getValue(String.class);
                            pht.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            move.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(image).into(imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick( View v) {
                                    Intent intent = new Intent(getApplicationContext(), PostStory.class);
                                    intent.putExtra("key", post_key);
                                    startActivity(intent);
                                }
                            });
                            move.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(@NonNull View v) {
                                    Intent  intent = new Intent(getApplicationContext(), PostStory.class);
                                    intent.putExtra("key", post_key);
                                    startActivity(intent);
                                }
                            });

                        }else{
                            // Reached only when the author's Blogs entry has no single image; the
                            // post's images map then fills the pagers.
                            mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange( DataSnapshot dataSnapshot) {
                                    // The map's values are taken in HashMap iteration order, which
                                    // need not follow key order, so pager order can differ from
                                    // the order of keys in the database.
                                    Map<String,Object> map = (HashMap<String,Object>)dataSnapshot.getValue();

                                    if(map!= null) {
                                        // Example: three image strings give values of size 3,
                                        // array of 3 entries, arr of length 3 and switcherImage2 =
                                        // 3, which picks the tabbed pager. toArray(new String[0])
                                        // requires every value in the map to be a String.
                                        values = new ArrayList<Object>(map.values());
                                        arr = new int[values.size()];
                                        array = values.toArray(new String[0]);
                                        adapter = new ViewPagerAdapter(getApplicationContext(), array,post_key);

                                        switcherImage2 = arr.length;
                                    }
                                    // several images use the pager with the tab indicator, a single one the plain pager
                                    if (switcherImage2 > 1) {

                                        viewPager.setVisibility(View.VISIBLE);
                                        viewPager1.setVisibility(View.GONE);
                                        viewPager.setAdapter(adapter);
                                        // The true argument lets the tab layout rebuild its dots
                                        // when the adapter's data changes.
                                        tabLayout.setupWithViewPager(viewPager,true);
                                    }else {
                                        // With no images map, adapter stays null and
                                        // switcherImage2 keeps 0, so the single pager is shown
                                        // without an adapter.
                                        viewPager1.setVisibility(View.VISIBLE);
                                        viewPager1.setAdapter(adapter);
                                        viewPager.setVisibility(View.GONE);
                                        tabLayout.setupWithViewPager(viewPager1,true);
                                    }
                                }

                                @Override
                                public void onCancelled( DatabaseError databaseError) {
                                }
                            });


                        }
                    }

                    @Override
                    public void onCancelled( DatabaseError databaseError) {

                    }
                });
                mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {


                        // time is read only when the post has a uid; GetTimeAgo turns it into the
                        // relative text under the header.
                        if (dataSnapshot.hasChild("uid")) {

                            String username = (String) dataSnapshot.child("uid").getValue();

                            // time is converted with toString and Long.parseLong, so it must be
                            // stored as a whole number, such as the millisecond value
                            // ServerValue.TIMESTAMP writes.
                            String formattedDate = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());

                            mTimeTextView.setText(formattedDate);

                            mDatabaseUsers.child(username).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange( DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChild("image")) {
                                        String user_photo = (String) dataSnapshot.child("image").getValue();


                                    }
                                }

                                @Override
                                public void onCancelled( DatabaseError databaseError) {

                                }
                            });
                        }

                    }

                    @Override
                    public void onCancelled( DatabaseError databaseError) {

                    }
                });

// like count
                mDatabaseLike.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // The count is the number of children under likes, one per liker keyed by
                        // device id, so a repeated like from the same device overwrites rather
                        // than adds. An absent likes node gives 0.
                        int likecount = (int) dataSnapshot.child("likes").getChildrenCount();

                        // The likers list is attached only if the post had likes when the page
                        // loaded. A post with none at load never gets this click handler, even
                        // after later likes.
                        if(dataSnapshot.child("likes").exists()) {
                            mLikeCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick( final View v) {


                                    // The dialog is sized to the window's visible frame, so the
                                    // full-screen dialog style fills the screen; the 1.0f factor
                                    // keeps the full width and height.
                                    Rect displayRectangle = new Rect();
                                    Window window = getWindow();
                                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserNotificationPhoto.this,R.style.DialogFullscreen);
                                    ViewGroup viewGroup = findViewById(android.R.id.content);
                                    View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, viewGroup, false);
                                    dialogView.setMinimumWidth((int)(displayRectangle.width() * 1.0f));
                                    dialogView.setMinimumHeight((int)(displayRectangle.height() * 1.0f));

                                    alertDialog.setView(dialogView);
                                    final AlertDialog alertDialog1 = alertDialog.create();

                                    // customview is shared with the comment and reply dialogs.
                                    // Here the input box and post button are hidden because the
                                    // likers list is read-only.
                                    final  ObservableRecyclerView mBlogList = (ObservableRecyclerView)dialogView.findViewById(R.id.blog_list);
                                    ImageButton back = (ImageButton) dialogView.findViewById(R.id.backk);
                                    // This assigns the activity's editText field, the same field
                                    // the comment post handler reads, so opening this dialog
                                    // changes which input box that handler reads.
                                    editText = dialogView.findViewById(R.id.input);
                                    FloatingActionButton imageButton = dialogView.findViewById(R.id.post);
                                    editText.setVisibility(View.GONE);
                                    imageButton.setVisibility(View.GONE);

                                    mBlogList.setHasFixedSize(true);
                                    mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                    // The first layout manager set above is replaced at once. This
                                    // reversed, stacked-from-end manager shows the list in reverse
                                    // order, with the last child first.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    linearLayoutManager.setReverseLayout(true);

                                    linearLayoutManager.setStackFromEnd(true);

                                    mBlogList.setLayoutManager(linearLayoutManager);

                                    final DatabaseReference likes = FirebaseDatabase.getInstance().getReference().child("Likes");

                                    // The adapter listens to Likes/<post key>/likes for as long as
                                    // the dialog is open; cleanup() in the dismiss listener below
                                    // detaches it.
                                    FirebaseRecyclerAdapter firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder>(

                                            BlogNewUsers.class,
                                            R.layout.new_userslist_row,
                                            NewUsers.BlogChatViewHolder.class,
                                            likes.child(post_key).child("likes")
                                    ) {
                                        @Override
                                        protected void populateViewHolder(final NewUsers.BlogChatViewHolder viewHolder, BlogNewUsers model, int position) {
                                            // post_keyy is the like record's key, which is the
                                            // liker's device id because like records are keyed by
                                            // mAuth.
                                            final String post_keyy = getRef(position).getKey();

                                            // Each row is filled by two chained reads: the like
                                            // record's uid, then that user's New_Users entry for
                                            // the name and picture, so rows show current profile
                                            // data rather than the copy stored in the like.
                                            likes.child(post_key).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                    String name = dataSnapshot.child("uid").getValue(String.class);
                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(name).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                            String username = dataSnapshot.child("username").getValue(String.class);
                                                            String userimage = dataSnapshot.child("userimage").getValue(String.class);

                                                            viewHolder.post_username.setText(username);
                                                            Glide.with(getApplicationContext()).load(userimage).into(viewHolder.post_user_image);
                                                        }
                                                        @Override
                                                        public void onCancelled( DatabaseError databaseError) {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });

                                            // Tapping a row rereads the like record for its uid
                                            // and opens UserProfile with only that uid, unlike the
                                            // comment rows, which also pass a name and image.
                                            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    likes.child(post_key).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                                            String username = dataSnapshot.child("uid").getValue(String.class);

                                                            Intent intent = new Intent( getApplicationContext(),UserProfile.class);
                                                            intent.putExtra("uid", username);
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
                                    mBlogList.setAdapter(firebaseRecyclerAdapter);

                                    // cleanup on dismiss detaches the adapter's listener however
                                    // the dialog closes, whether through the back button below or
                                    // the system back key.
                                    alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            firebaseRecyclerAdapter.cleanup();
                                        }
                                    });
                                    alertDialog1.show();
                                    back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog1.dismiss();
                                        }
                                    });

                                }
                            });
                        }

                        // Example: 0 gives "0 like", 1 gives "1 like" and 4 gives "4 likes". The
                        // live listener registered on the first like tap repeats this wording.
                        if (likecount == 0) {
                            mLikeCount.setText("0 like");
                        } else if (likecount == 1) {

                            String likestext = String.valueOf(likecount) + " like";

                            mLikeCount.setText(likestext);
                        } else if (likecount > 1) {
                            String likestext = String.valueOf(likecount) + " likes";

                            mLikeCount.setText(likestext);
                        }
                    }


                    @Override
                    public void onCancelled( DatabaseError databaseError) {

                    }
                });



                // Counts only the direct children of comments; replies sit under each comment and
                // are not included.
                mDatabaseComment.child(post_key).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange( DataSnapshot dataSnapshot) {

                        int commentcount = (int) dataSnapshot.getChildrenCount();


                        // A post with no comments shows "add comment" as a prompt. Otherwise 1
                        // gives "1 comment" and 7 gives "7 comments".
                        if (commentcount == 0) {
                            mCommentCount.setText("add comment");
                        } else if (commentcount == 1) {

                            String commentstext = String.valueOf(commentcount) + " comment";

                            mCommentCount.setText(commentstext);
                        } else if (commentcount > 1) {
                            String commentstext = String.valueOf(commentcount) + " comments";

                            mCommentCount.setText(commentstext);
                        }
                    }

                    @Override
                    public void onCancelled( DatabaseError databaseError) {

                    }
                });


                // This device's own New_Users entry supplies personPhoto and acctDisplayName,
                // which are copied into every comment, like, follow and notification written
                // below. The comment, follow and like tap handlers are attached only once this
                // read returns, so earlier taps do nothing.
                FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        final String personPhoto = dataSnapshot.child("userimage").getValue(String.class);
                        final String acctDisplayName = dataSnapshot.child("username").getValue(String.class);
                        // Each tap builds a new full-screen dialog with its own comment adapter,
                        // and that adapter is cleaned up when this dialog is dismissed.
                        comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( final View v) {
                                Rect displayRectangle = new Rect();
                                Window window = getWindow();
                                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserNotificationPhoto.this,R.style.DialogFullscreen);
                                ViewGroup viewGroup = findViewById(android.R.id.content);
                                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, viewGroup, false);
                                dialogView.setMinimumWidth((int)(displayRectangle.width() * 1.0f));
                                dialogView.setMinimumHeight((int)(displayRectangle.height() * 1.0f));

                                alertDialog.setView(dialogView);
                                final AlertDialog alertDialog1 = alertDialog.create();
                                final  ObservableRecyclerView mBlogList = (ObservableRecyclerView)dialogView.findViewById(R.id.blog_list);

                                ImageButton back = (ImageButton) dialogView.findViewById(R.id.backk);
                                // Stored in the activity's editText field, which the post handler
                                // below reads and which the likers dialog also assigns.
                                editText = dialogView.findViewById(R.id.input);

                                final FloatingActionButton imageButton = dialogView.findViewById(R.id.post);
                                imageButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View v) {
                                        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);

                                        // The text is trimmed, so input of only spaces counts as
                                        // empty, and nothing is posted, notified or pushed.
                                        final String desc_val = editText.getText().toString().trim();


                                        if (!TextUtils.isEmpty(desc_val)) {

                                            // The post button stays unclickable until the push
                                            // completes, which keeps a quick second tap from
                                            // creating a duplicate comment. It is re-enabled
                                            // whether or not the write succeeded.
                                            imageButton.setClickable(false);
                                            // newPost is the Blog_Comment root, so the comment
                                            // lands at Blog_Comment/<post key>/comments/<push id>.
                                            final DatabaseReference newPost = mDatabaseComment;

                                            mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange( DataSnapshot dataSnapshot) {

                                                    final Map<String,Object> map = new HashMap<>();
                                                    map.put("desc", desc_val);
                                                    map.put("userimage",personPhoto );
                                                    map.put("username", acctDisplayName);
                                                    map.put("uid", mAuth);
                                                    // ServerValue.TIMESTAMP is replaced on the server by
                                                    // the write time in milliseconds, which is the whole
                                                    // number later parsed from time for the
                                                    // relative-time text.
                                                    map.put("time",ServerValue.TIMESTAMP);


                                                    newPost.child(post_key).child("comments").push().setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> blogTask) {
                                                            imageButton.setClickable(true);
                                                            if (blogTask.isSuccessful()){
                                                                // The input is cleared only on success, so a failed
                                                                // post keeps the typed text for another try.
                                                                editText.getText().clear();
                                                            }
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onCancelled( DatabaseError databaseError) {

                                                }
                                            });
                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                            mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange( DataSnapshot dataSnapshot) {

                                                    // The notification goes to the post author named by
                                                    // the post's uid. Its uid field holds that recipient
                                                    // rather than the commenter, and it is written even
                                                    // when the commenter is the author.
                                                    String name = dataSnapshot.child("uid").getValue(String.class);
                                                    final Map<String,Object> map1 = new HashMap<>();
                                                    map1.put("desc", "commented on your post");
                                                    map1.put("userimage",personPhoto );
                                                    map1.put("username", acctDisplayName);
                                                    map1.put("uid", name);
                                                    map1.put("time", ServerValue.TIMESTAMP);
                                                    map1.put("post_key",post_key);

                                                    // The unread count is bumped only after the
                                                    // notification push succeeds, so a failed push
                                                    // leaves the count unchanged.
                                                    unoty.child(name).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                            c.child(name).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange( DataSnapshot dataSnapshot) {

                                                                    c.child(name).child("count").runTransaction(new Transaction.Handler() {
                                                                        @NonNull
                                                                        @Override
                                                                        public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                                                            // The transaction lets the client retry
                                                                            // doTransaction until it commits against the latest
                                                                            // server value, so concurrent notifications from
                                                                            // other devices are not lost. A missing count starts
                                                                            // at 1: null becomes 1, and 4 becomes 5.
                                                                            Long count = currentData.getValue(Long.class);
                                                                            currentData.setValue(count == null ? 1 : count + 1);
                                                                            return Transaction.success(currentData);
                                                                        }

                                                                        @Override
                                                                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onCancelled( DatabaseError databaseError) {


                                                                }
                                                            });

                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onCancelled( DatabaseError databaseError) {

                                                }
                                            });

                                            // Sends the comment text to useless together with the
                                            // post's stored devicetoken, read from the post node.
                                            mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(final DataSnapshot dataSnapshot) {
                                                    // Passing the activity scopes this success listener
                                                    // so it is removed when the activity stops; the
                                                    // comment-like handlers below use the unscoped form.
                                                    FirebaseInstanceId.getInstance().getInstanceId()
                                                            .addOnSuccessListener(UserNotificationPhoto.this, new OnSuccessListener<InstanceIdResult>() {
                                                                @Override
                                                                public void onSuccess( final InstanceIdResult instanceIdResult) {
                                                                    final String token = instanceIdResult.getToken();
                                                                    final String oldToken = (String) dataSnapshot.child("devicetoken").getValue();


                                                                    final Map<String, Object> map = new HashMap<>();
                                                                    map.put("desc", desc_val);
                                                                    map.put("userimage", personPhoto);
                                                                    map.put("username", acctDisplayName);
                                                                    map.put("token", dataSnapshot.child("devicetoken").getValue());


                                                                    // Payloads are queued only when this device's
                                                                    // current token differs from the post's stored
                                                                    // devicetoken, so a post stored with this device's
                                                                    // token gets nothing queued.
                                                                    if(!token.equals(oldToken))
                                                                    {
                                                                        useless.push().setValue(map);
                                                                    }
                                                                }
                                                            });}

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });
                                        }
                                    }
                                });

                                mBlogList.setHasFixedSize(true);
                                mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                linearLayoutManager.setReverseLayout(true);

                                linearLayoutManager.setStackFromEnd(true);

                                mBlogList.setLayoutManager(linearLayoutManager);





                                // Reset to the Blog_Comment root before the adapter is built; the
                                // adapter and every row handler address comments as
                                // mDatabaseComment/<post key>/comments.
                                mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");

                                // Lists the post's comments in blog_row_comment rows through
                                // MainActivity.BlogViewHolder. populateViewHolder runs each time a
                                // row is bound, so every handler below is attached again whenever
                                // a row is rebound.
                                FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> mfirebaseRecyclerAdapterComment = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(

                                        Blog.class,
                                        R.layout.blog_row_comment,
                                        MainActivity.BlogViewHolder.class,
                                        mDatabaseComment.child(post_key).child("comments")
                                ) {
                                    @Override
                                    protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, int position) {

                                        // post_keyy is the comment's push id and anchors every
                                        // path used for this row: author lookup, time, likes and
                                        // replies.
                                        final String post_keyy = getRef(position).getKey();
                                        viewHolder.setDesc( UserNotificationPhoto.this,model.getDesc(),post_keyy);

                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                // The author name and picture come from New_Users
                                                // through the comment's uid. The username and
                                                // userimage stored in the comment are used only when
                                                // opening a profile.
                                                String name = dataSnapshot.child("uid").getValue(String.class);
                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(name).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {


                                                        String username = dataSnapshot.child("username").getValue(String.class);
                                                        String userimage = dataSnapshot.child("userimage").getValue(String.class);

                                                        viewHolder.post_username.setText(username);
                                                        Glide.with(getApplicationContext()).load(userimage).into(viewHolder.post_user_image);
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
                                        // The profile button rereads the comment rather than
                                        // relying on the bound model, so it acts on the comment's
                                        // current uid.
                                        viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {



                                                mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange( DataSnapshot dataSnapshot) {

                                                        String post_name = dataSnapshot.child("username").getValue(String.class);
                                                        String post_image = dataSnapshot.child("userimage").getValue(String.class);
                                                        String message_image = dataSnapshot.child("uid").getValue(String.class);

                                                        if (message_image != null) {


                                                            // A comment whose uid is this device opens MyProfile
                                                            // without extras. Anyone else opens UserProfile with
                                                            // uid plus the name and image stored in the comment
                                                            // at posting time. A comment with no uid does
                                                            // nothing.
                                                            if(message_image.equals(mAuth)) {
                                                                Intent intent = new Intent(getApplicationContext(), MyProfile.class);
                                                                startActivity(intent);
                                                            }else{
                                                                Intent intent = new Intent(getApplicationContext(), UserProfile.class);
                                                                intent.putExtra("uid", message_image);
                                                                intent.putExtra("name",post_name);
                                                                intent.putExtra("image",post_image);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled( DatabaseError databaseError) {

                                                    }
                                                });

                                            }
                                        });
                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange( DataSnapshot dataSnapshot) {

                                                // time is parsed only when the comment has a uid,
                                                // using the same whole-number conversion as the
                                                // post's time.
                                                if (dataSnapshot.hasChild("uid")) {


                                                    String formattedDate = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());

                                                    viewHolder.time.setText(formattedDate);

                                                }
                                                // like3 shows the number of like children; for
                                                // example two likers show "2". With none, the heart
                                                // and the count are both made invisible.
                                                long likecommentcount = dataSnapshot.child("like").getChildrenCount();

                                                if (likecommentcount > 0){
                                                    viewHolder.like3.setText( likecommentcount+"");

                                                } else {
                                                    viewHolder.comt_like.setVisibility(View.INVISIBLE);
                                                    viewHolder.like3.setVisibility(View.INVISIBLE);
                                                }
                                            }

                                            @Override
                                            public void onCancelled( DatabaseError databaseError) {

                                            }
                                        });
                                        // The heart is red when this device's id is among the
                                        // comment's likes and the outline icon otherwise. It is
                                        // read once per bind, and a like written under the comment
                                        // changes that comment's child, which the adapter reports
                                        // as a change and rebinds the row.
                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("like").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {



                                                if (dataSnapshot.hasChild( mAuth)){

                                                    viewHolder.like.setBackgroundResource(R.drawable.red);

                                                } else {
                                                    viewHolder.like.setBackgroundResource(R.drawable.white_herat);

                                                }


                                            }

                                            @Override
                                            public void onCancelled( DatabaseError databaseError) {

                                            }
                                        });

                                        // Toggle: with no like from this device, the like is
                                        // written and the author notified; otherwise only this
                                        // device's like record is removed.
                                        viewHolder.like.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                                        if(!dataSnapshot.child("comments").child(post_keyy).child("like").hasChild(mAuth)) {
                                                            FirebaseDatabase.getInstance().getReference().child("Blog");

                                                            // The payload for individual needs two snapshots
                                                            // whose names differ only by case: dataSnapshot is
                                                            // Blog_Comment/<post key> and datasnapshot is the
                                                            // whole New_Users tree, where the comment author's
                                                            // devicetoken is looked up.
                                                            final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key);
                                                            like.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange( final DataSnapshot dataSnapshot) {

                                                                            FirebaseDatabase.getInstance().getReference().child("New_Users").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(final DataSnapshot datasnapshot) {

                                                                                    FirebaseInstanceId.getInstance().getInstanceId()
                                                                                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                                                @Override
                                                                                                public void onSuccess( final InstanceIdResult instanceIdResult) {
                                                                                                    // newToken is this device's token. When it equals
                                                                                                    // the comment author's stored token, no entry is
                                                                                                    // queued, so liking a comment whose stored token is
                                                                                                    // this device's sends nothing to individual.
                                                                                                    newToken = instanceIdResult.getToken();
                                                                                                    // b is the uid stored on the liked comment, used as
                                                                                                    // the key into the New_Users snapshot to find the
                                                                                                    // author's devicetoken.
                                                                                                    final String b = dataSnapshot.child("comments").child(post_keyy).child("uid").getValue(String.class);
                                                                                                    final String oldToken = (String) datasnapshot.child(b).child("devicetoken").getValue();

                                                                                                    final Map<String, Object> map = new HashMap<>();
                                                                                                    map.put("name", acctDisplayName);
                                                                                                    map.put("image", personPhoto);
                                                                                                    map.put("token", datasnapshot.child(b).child("devicetoken").getValue());


                                                                                                    if(!newToken.equals(oldToken))
                                                                                                    {
                                                                                                        individual.push().setValue(map);
                                                                                                    }
                                                                                                }
                                                                                            });

                                                                                }

                                                                                @Override
                                                                                public void onCancelled(DatabaseError databaseError) {

                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onCancelled( DatabaseError databaseError) {

                                                                        }
                                                                    });



                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    String name = dataSnapshot.child("uid").getValue(String.class);

                                                                    final Map<String, Object> map3 = new HashMap<>();
                                                                    map3.put("userimage", personPhoto);
                                                                    map3.put("username", acctDisplayName);
                                                                    map3.put("uid", mAuth);
                                                                    map3.put("time",ServerValue.TIMESTAMP);
                                                                    map3.put("post_key",post_key);

                                                                    // The like record is keyed by mAuth under the
                                                                    // comment's like child, so a second write from the
                                                                    // same device replaces the first instead of adding
                                                                    // another like.
                                                                    like.child("comments").child(post_keyy).child("like").child(mAuth).setValue(map3);

                                                                    // Notifies the comment's author unless that author
                                                                    // is this device. The notification's uid is the
                                                                    // recipient, as in the comment and follow
                                                                    // notifications.
                                                                    if(!mAuth.equals(name)){
                                                                        final Map<String,Object> map1 = new HashMap<>();
                                                                        map1.put("desc", "liked your comment");
                                                                        map1.put("userimage",personPhoto );
                                                                        map1.put("username", acctDisplayName);
                                                                        map1.put("uid", name);
                                                                        map1.put("time", ServerValue.TIMESTAMP);
                                                                        map1.put("post_key",post_key);

                                                                        unoty.child(name).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                            @Override
                                                                            public void onSuccess(Void aVoid) {
                                                                                DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                                c.child(name).child("count").runTransaction(new Transaction.Handler() {
                                                                                    @Override
                                                                                    public Transaction.Result doTransaction(MutableData currentData) {
                                                                                        // Same null-to-1 increment as the other notification
                                                                                        // counts, applied to the comment author's count.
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
                                                                public void onCancelled( DatabaseError databaseError) {

                                                                }
                                                            });}


                                                        else {
                                                            // Unliking removes only the like record; the
                                                            // notification entry and the count written when
                                                            // liking stay as they are.
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("like").child(mAuth).removeValue();

                                                        }


                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                            }
                                        });
                                        // Reply opens another full-screen customview dialog on top
                                        // of the comment dialog, listing and posting to
                                        // Blog_Comment/<post key>/comments/<comment id>/comments.
                                        viewHolder.reply.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                                Rect displayRectangle = new Rect();
                                                Window window = getWindow();
                                                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserNotificationPhoto.this,R.style.DialogFullscreen);
                                                ViewGroup viewGroup = findViewById(android.R.id.content);
                                                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, viewGroup, false);
                                                dialogView.setMinimumWidth((int) (displayRectangle.width() * 1.0f));
                                                dialogView.setMinimumHeight((int) (displayRectangle.height() * 1.0f));

                                                alertDialog.setView(dialogView);
                                                final AlertDialog alertDialog1 = alertDialog.create();
                                                final ObservableRecyclerView mBlogList = (ObservableRecyclerView) dialogView.findViewById(R.id.blog_list);
                                                ImageButton back = (ImageButton) dialogView.findViewById(R.id.backk);
                                                // A local editText here, unlike the comment dialog's
                                                // shared field, so this handler always reads its own
                                                // dialog's input.
                                                final EditText editText = dialogView.findViewById(R.id.input);
                                                FloatingActionButton imageButton = dialogView.findViewById(R.id.post);
                                                imageButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);

                                                        final String desc_val = editText.getText().toString().trim();


                                                        if (!TextUtils.isEmpty(desc_val)) {

                                                            // Same guard as the comment button: disabled until
                                                            // the push completes, re-enabled on completion
                                                            // whatever the result.
                                                            imageButton.setClickable(false);
                                                            // newPostt is the Blog_Comment root; the path below
                                                            // adds the parent comment id so the reply is nested
                                                            // under it.
                                                            final DatabaseReference newPostt = mDatabaseComment;

                                                            mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    final Map<String, Object> map = new HashMap<>();
                                                                    map.put("desc", desc_val);
                                                                    map.put("userimage", personPhoto);
                                                                    map.put("username", acctDisplayName);
                                                                    map.put("uid", mAuth);
                                                                    map.put("time",ServerValue.TIMESTAMP);


                                                                    // Replies are pushed under the parent comment's own
                                                                    // comments child, one level below top-level comments
                                                                    // and so outside the post's comment count.
                                                                    newPostt.child(post_key).child("comments").child(post_keyy).child("comments").push().setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        @Override
                                                                        public void onComplete(@NonNull Task<Void> blogTask) {
                                                                            imageButton.setClickable(true);
                                                                            if (blogTask.isSuccessful()){
                                                                                editText.getText().clear();
                                                                            }
                                                                        }
                                                                    });

                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });
                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    // The "also commented" notification goes to the
                                                                    // parent comment's author, including when that
                                                                    // author is this device.
                                                                    String name = dataSnapshot.child("uid").getValue(String.class);

                                                                    final Map<String, Object> map2 = new HashMap<>();
                                                                    map2.put("desc", "also commented");
                                                                    map2.put("userimage", personPhoto);
                                                                    map2.put("username", acctDisplayName);
                                                                    map2.put("uid", name);
                                                                    map2.put("time", ServerValue.TIMESTAMP);
                                                                    map2.put("post_key",post_key);
                                                                    unoty.child(name).child("Mynotifications").push().setValue(map2).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                        @Override
                                                                        public void onSuccess(Void aVoid) {
                                                                            DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                            c.child(name).child("count").runTransaction(new Transaction.Handler() {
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
                                                                public void onCancelled( DatabaseError databaseError) {

                                                                }
                                                            });
                                                            // Sends the reply text to useless with the post's
                                                            // devicetoken, not the parent comment author's, and
                                                            // only when that token differs from this device's.
                                                            mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(final DataSnapshot dataSnapshot) {
                                                                    FirebaseInstanceId.getInstance().getInstanceId()
                                                                            .addOnSuccessListener(UserNotificationPhoto.this, new OnSuccessListener<InstanceIdResult>() {
                                                                                @Override
                                                                                public void onSuccess( final InstanceIdResult instanceIdResult) {
                                                                                    final String token = instanceIdResult.getToken();
                                                                                    final String oldToken = (String) dataSnapshot.child("devicetoken").getValue();


                                                                                    final Map<String, Object> map = new HashMap<>();
                                                                                    map.put("desc", desc_val);
                                                                                    map.put("userimage", personPhoto);
                                                                                    map.put("username", acctDisplayName);
                                                                                    map.put("token", dataSnapshot.child("devicetoken").getValue());


                                                                                    if (!token.equals(oldToken)) {
                                                                                        useless.push().setValue(map);
                                                                                    }
                                                                                }
                                                                            });
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });
                                                        }
                                                    }
                                                });

                                                mBlogList.setHasFixedSize(true);
                                                mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                                linearLayoutManager.setReverseLayout(true);

                                                linearLayoutManager.setStackFromEnd(true);

                                                mBlogList.setLayoutManager(linearLayoutManager);


                                                // Reset to the Blog_Comment root again before the
                                                // reply adapter is built; the reply paths extend it
                                                // with the post key and parent comment id.
                                                mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");

                                                // The nested adapter reuses blog_row_comment and
                                                // BlogViewHolder, so reply rows have the same like
                                                // and profile controls as comments.
                                                FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> mfirebaseRecyclerAdapterComment = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(

                                                        Blog.class,
                                                        R.layout.blog_row_comment,
                                                        MainActivity.BlogViewHolder.class,
                                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments")
                                                ) {
                                                    @Override
                                                    protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, int position) {

                                                        // post_keyyy is the reply's push id, the third level
                                                        // of key under the post.
                                                        final String post_keyyy = getRef(position).getKey();

                                                        // Reply rows hide their reply button, so threads
                                                        // stop at one level of replies.
                                                        viewHolder.reply.setVisibility(View.GONE);

                                                        viewHolder.setDesc( UserNotificationPhoto.this,model.getDesc(),post_keyyy);

                                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                                String name = dataSnapshot.child("uid").getValue(String.class);
                                                                // A reply without a uid leaves the name and picture
                                                                // unset instead of reading a New_Users path built
                                                                // from null.
                                                                if(name != null) {
                                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(name).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                                                            String username = dataSnapshot.child("username").getValue(String.class);
                                                                            String userimage = dataSnapshot.child("userimage").getValue(String.class);

                                                                            viewHolder.post_username.setText(username);
                                                                            Glide.with(getApplicationContext()).load(userimage).into(viewHolder.post_user_image);
                                                                        }

                                                                        @Override
                                                                        public void onCancelled( DatabaseError databaseError) {

                                                                        }
                                                                    });
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });

                                                        // Same time and like-count display as top-level
                                                        // comments, read at the reply's own path.
                                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                                if (dataSnapshot.hasChild("uid")) {


                                                                    String formattedDate = GetTimeAgo.getTimeAgo(Long.parseLong(dataSnapshot.child("time").getValue().toString()), getApplicationContext());

                                                                    viewHolder.time.setText(formattedDate);

                                                                }
                                                                long likecommentcount = dataSnapshot.child("like").getChildrenCount();

                                                                if (likecommentcount > 0){
                                                                    viewHolder.like3.setText( likecommentcount+"");

                                                                } else {
                                                                    viewHolder.comt_like.setVisibility(View.INVISIBLE);
                                                                    viewHolder.like3.setVisibility(View.INVISIBLE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled( DatabaseError databaseError) {

                                                            }
                                                        });



                                                        // Heart state for the reply, read once per bind from
                                                        // the reply's like child.
                                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {


                                                                if (dataSnapshot.hasChild( mAuth)){

                                                                    viewHolder.like.setBackgroundResource(R.drawable.red);

                                                                } else {
                                                                    viewHolder.like.setBackgroundResource(R.drawable.white_herat);

                                                                }




                                                            }

                                                            @Override
                                                            public void onCancelled( DatabaseError databaseError) {

                                                            }
                                                        });

                                                        viewHolder.like.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick( View v) {
                                                                FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange( DataSnapshot dataSnapshot) {

                                                                        // Toggle at .../comments/<reply id>/like/<mAuth>:
                                                                        // the first branch writes and notifies, the else
                                                                        // branch only removes.
                                                                        if(!dataSnapshot.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").hasChild(mAuth)) {
                                                                            FirebaseDatabase.getInstance().getReference().child("Blog");
                                                                            final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key);
                                                                            like.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                        @Override
                                                                                        public void onDataChange( final DataSnapshot dataSnapshot) {

                                                                                            FirebaseDatabase.getInstance().getReference().child("New_Users").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                                @Override
                                                                                                public void onDataChange(final DataSnapshot datasnapshot) {

                                                                                                    FirebaseInstanceId.getInstance().getInstanceId()
                                                                                                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                                                                @Override
                                                                                                                public void onSuccess( final InstanceIdResult instanceIdResult) {
                                                                                                                    newToken = instanceIdResult.getToken();
                                                                                                                    // b is now the reply author's uid, so the individual
                                                                                                                    // payload carries that author's devicetoken from
                                                                                                                    // New_Users.
                                                                                                                    final String b = dataSnapshot.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("uid").getValue(String.class);
                                                                                                                    final String oldToken = (String) datasnapshot.child(b).child("devicetoken").getValue();

                                                                                                                    final Map<String, Object> map = new HashMap<>();
                                                                                                                    map.put("name", acctDisplayName);
                                                                                                                    map.put("image", personPhoto);
                                                                                                                    map.put("token", datasnapshot.child(b).child("devicetoken").getValue());


                                                                                                                    if(!newToken.equals(oldToken))
                                                                                                                    {
                                                                                                                        individual.push().setValue(map);
                                                                                                                    }
                                                                                                                }
                                                                                                            });

                                                                                                }

                                                                                                @Override
                                                                                                public void onCancelled(DatabaseError databaseError) {

                                                                                                }
                                                                                            });
                                                                                        }

                                                                                        @Override
                                                                                        public void onCancelled( DatabaseError databaseError) {

                                                                                        }
                                                                                    });





                                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                                    String name = dataSnapshot.child("uid").getValue(String.class);

                                                                                    final Map<String, Object> map3 = new HashMap<>();
                                                                                    map3.put("userimage", personPhoto);
                                                                                    map3.put("username", acctDisplayName);
                                                                                    map3.put("uid", mAuth);
                                                                                    map3.put("time",ServerValue.TIMESTAMP);
                                                                                    map3.put("post_key",post_key);

                                                                                    // The like record is keyed by mAuth under the reply,
                                                                                    // so one device holds at most one like per reply.
                                                                                    like.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").child(mAuth).setValue(map3);
                                                                                    // No notification is written when the reply's author
                                                                                    // is this device.
                                                                                    if(!mAuth.equals(name)) {
                                                                                        final Map<String, Object> map1 = new HashMap<>();
                                                                                        map1.put("desc", "liked your comment");
                                                                                        map1.put("userimage", personPhoto);
                                                                                        map1.put("username", acctDisplayName);
                                                                                        map1.put("uid", name);
                                                                                        map1.put("time", ServerValue.TIMESTAMP);
                                                                                        map1.put("post_key",post_key);

                                                                                        unoty.child(name).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                            @Override
                                                                                            public void onSuccess(Void aVoid) {
                                                                                                DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                                                c.child(name).child("count").runTransaction(new Transaction.Handler() {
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
                                                                                public void onCancelled(DatabaseError databaseError) {

                                                                                }
                                                                            });

                                                                        }
                                                                        else {
                                                                            // Unliking a reply removes only this device's like
                                                                            // record.
                                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").child(mAuth).removeValue();

                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onCancelled(DatabaseError databaseError) {

                                                                    }
                                                                });
                                                            }
                                                        });



                                                        // Same profile routing as comment rows; here the
                                                        // intents are built with the activity as context.
                                                        viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {



                                                                mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange( DataSnapshot dataSnapshot) {

                                                                        String post_name = dataSnapshot.child("username").getValue(String.class);
                                                                        String post_image = dataSnapshot.child("userimage").getValue(String.class);
                                                                        String message_image = dataSnapshot.child("uid").getValue(String.class);

                                                                        if (message_image != null) {


                                                                            if(message_image.equals(mAuth)) {
                                                                                Intent intent = new Intent(UserNotificationPhoto.this, MyProfile.class);
                                                                                startActivity(intent);
                                                                            }else{
                                                                                Intent intent = new Intent(UserNotificationPhoto.this, UserProfile.class);
                                                                                intent.putExtra("uid", message_image);
                                                                                intent.putExtra("name",post_name);
                                                                                intent.putExtra("image",post_image);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled( DatabaseError databaseError) {

                                                                    }
                                                                });



                                                            }
                                                        });

                                                    }
                                                };
                                                mBlogList.setAdapter(mfirebaseRecyclerAdapterComment);

                                                // Dismissing the reply dialog detaches the nested
                                                // adapter; the comment dialog underneath stays open
                                                // with its own adapter.
                                                alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        mfirebaseRecyclerAdapterComment.cleanup();
                                                    }
                                                });
                                                alertDialog1.show();
                                                back.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog1.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                };
                                mBlogList.setAdapter(mfirebaseRecyclerAdapterComment);

                                // Closing the comment dialog detaches its adapter. Reply dialogs
                                // opened from it clean up their own adapters on their own
                                // dismissal.
                                alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mfirebaseRecyclerAdapterComment.cleanup();
                                    }
                                });
                                alertDialog1.show();
                                back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog1.dismiss();
                                    }
                                });



                            }
                        });
                        // Follow button: b is the post author's uid taken from the post node.
                        mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(final DataSnapshot dataSnapshot) {
                                final String b = dataSnapshot.child("uid").getValue(String.class);
                                follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(b).child("Followers");
                                following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                                follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        // Hidden when this device already has a Followers entry
                                        // under the author or when the author is this device;
                                        // shown with the add-person icon otherwise.
                                        if (dataSnapshot.hasChild(mAuth) || b.equals(mAuth))  {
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
                                    public void onClick(View v) {
                                        // Each tap rebuilds both references and subscribes to the
                                        // messaging topic named by the author's uid before knowing
                                        // which branch applies; the unfollow branch unsubscribes
                                        // again.
                                        follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(b).child("Followers");
                                        following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                                        FirebaseMessaging.getInstance().subscribeToTopic(b);

                                        follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(final DataSnapshot dataSnapshot) {

                                                // Follow branch: a Follow_Push entry, the follower
                                                // record, then the mirror entry and notification.
                                                // The else branch undoes the two records.
                                                if(!dataSnapshot.hasChild(mAuth)) {
                                                    final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                                    // Follow_Push gets one entry per follow, carrying
                                                    // the follower's name and the author's devicetoken
                                                    // read from New_Users/<author>.
                                                    followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange( final DataSnapshot datasnapshot) {

                                                            FirebaseDatabase.getInstance().getReference().child("New_Users").child(b).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    String post_device_token = dataSnapshot.child("devicetoken").getValue(String.class);
                                                                    Map<String, Object> map = new HashMap<>();
                                                                    map.put("name", acctDisplayName);
                                                                    map.put("token", post_device_token);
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

                                                    Map<String,Object> map = new HashMap<>();
                                                    map.put("username", acctDisplayName);
                                                    map.put("uid", mAuth);
                                                    map.put("userimage", personPhoto);

                                                    // The follower record under Followers/<mAuth> is
                                                    // written first; the mirror Following/<author>
                                                    // entry, the notification and the toast follow only
                                                    // once that write succeeds.
                                                    follow.child(mAuth).setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            FirebaseDatabase.getInstance().getReference().child("New_Users").child(b).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {

                                                                    // The Following entry copies the author's username,
                                                                    // uid and userimage as they are at follow time; it
                                                                    // is not refreshed later.
                                                                    String postUsername = dataSnapshot.child("username").getValue(String.class);
                                                                    String postUid = dataSnapshot.child("uid").getValue(String.class);
                                                                    String postImage = dataSnapshot.child("userimage").getValue(String.class);

                                                                    Map<String,Object> map = new HashMap<>();
                                                                    map.put("username", postUsername);
                                                                    map.put("uid", postUid);
                                                                    map.put("userimage", postImage);

                                                                    following.child(b).setValue(map);

                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });

                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                            mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange( DataSnapshot dataSnapshot) {
                                                                    // The "started following you" notification is
                                                                    // addressed to the post's author and carries the key
                                                                    // of the post it was sent from.
                                                                    final String name = dataSnapshot.child("uid").getValue(String.class);
                                                                    Map<String,Object> map = new HashMap<>();
                                                                    map.put("desc", "started following you");
                                                                    map.put("userimage",personPhoto );
                                                                    map.put("username", acctDisplayName);
                                                                    map.put("uid", name);
                                                                    map.put("time", ServerValue.TIMESTAMP);
                                                                    map.put("post_key",post_key);

                                                                    unoty.child(name).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                        @Override
                                                                        public void onSuccess(Void aVoid) {
                                                                            DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                            c.child(name).child("count").runTransaction(new Transaction.Handler() {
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
                                                                public void onCancelled( DatabaseError databaseError) {

                                                                }
                                                            });
                                                            Toast.makeText(getApplicationContext(),"Started Following",Toast.LENGTH_SHORT).show();
                                                            // The button is hidden after following, matching the
                                                            // initial check that hides it for users already
                                                            // following.
                                                            followButton.setVisibility(View.INVISIBLE);

                                                        }
                                                    });


                                                } else if (dataSnapshot.hasChild(mAuth)){
                                                    // Unfollow removes both mirror entries without
                                                    // waiting for either removal, restores the
                                                    // add-person icon and shows the toast at once.
                                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(b);

                                                    follow.child(mAuth).removeValue();
                                                    following.child(b).removeValue();
                                                    followButton.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                                    Toast.makeText(getApplicationContext(),"Unfollowed",Toast.LENGTH_SHORT).show();

                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });
                                    }
                                });

                            }

                            @Override
                            public void onCancelled( DatabaseError databaseError) {

                            }
                        });


                        // likesRef is kept so onDestroy can remove this listener and the live
                        // count listener registered at the same path.
                        likesRef = mDatabaseLike.child(post_key).child("likes");
                        likeStateListener = likesRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange( DataSnapshot dataSnapshot) {

                                // The like icon follows Likes/<post key>/likes live: red while
                                // this device's id is a child and the outline heart otherwise, so
                                // it updates after each toggle without another read.
                                if (dataSnapshot.hasChild( mAuth)){

                                    mLikeButton.setBackgroundResource(R.drawable.red);

                                } else {
                                    mLikeButton.setBackgroundResource(R.drawable.white_herat);

                                }

                            }

                            @Override
                            public void onCancelled( DatabaseError databaseError) {

                            }
                        });


                        mLikeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {

                                // The flag is set before the read is issued, so the read's
                                // callback acts on this tap.
                                mProcessLike = true;
                                mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child( mAuth);

                                // A tap reads the whole Likes tree and flips this device's like:
                                // an existing record is removed, otherwise a record is written,
                                // the author notified and a payload queued.
                                mDatabaseLike.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(final DataSnapshot dataSnapshot) {


                                        if (mProcessLike) {

                                            if (dataSnapshot.child(post_key).child("likes").hasChild(mAuth)) {
                                                mDatabaseLike.child(post_key).child("likes").child(mAuth).removeValue();
                                                mProcessLike = false;


                                            } else {

                                                final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                // The like record is written inside the post read so
                                                // it can be paired with the author's uid. It is
                                                // keyed by mAuth, so likes stay one per device.
                                                mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange( DataSnapshot dataSnapshot) {
                                                        final String name = dataSnapshot.child("uid").getValue(String.class);
                                                        final Map<String,Object> map = new HashMap<>();
                                                        map.put("userimage",personPhoto );
                                                        map.put("username", acctDisplayName);
                                                        map.put("uid", mAuth);
                                                        map.put("time",ServerValue.TIMESTAMP);
                                                        map.put("post_key",post_key);

                                                        mDatabaseLike.child(post_key).child("likes").child(mAuth).setValue(map);
                                                        // A self-like writes the record but creates no
                                                        // notification.
                                                        if(!mAuth.equals(name)) {
                                                            final Map<String, Object> map1 = new HashMap<>();
                                                            map1.put("desc", "liked your post");
                                                            map1.put("userimage", personPhoto);
                                                            map1.put("username", acctDisplayName);
                                                            map1.put("uid", name);
                                                            map1.put("time", ServerValue.TIMESTAMP);
                                                            map1.put("post_key", post_key);

                                                            unoty.child(name).child("Mynotifications").push().setValue(map1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                @Override
                                                                public void onSuccess(Void aVoid) {
                                                                    DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                                    c.child(name).child("count").runTransaction(new Transaction.Handler() {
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
                                                    public void onCancelled( DatabaseError databaseError) {

                                                    }
                                                });
                                                // Queues the like payload with the post's
                                                // devicetoken, independently of the notification
                                                // above, whenever that stored token differs from
                                                // this device's token.
                                                mDatabaseBlog.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(final DataSnapshot dataSnapshot) {
                                                        FirebaseInstanceId.getInstance().getInstanceId()
                                                                .addOnSuccessListener(UserNotificationPhoto.this, new OnSuccessListener<InstanceIdResult>() {
                                                                    @Override
                                                                    public void onSuccess( final InstanceIdResult instanceIdResult) {
                                                                        newToken = instanceIdResult.getToken();
                                                                        final String oldToken = (String) dataSnapshot.child("devicetoken").getValue();



                                                                        final Map<String, Object> map = new HashMap<>();
                                                                        map.put("name", acctDisplayName);
                                                                        map.put("image", personPhoto);
                                                                        map.put("token", dataSnapshot.child("devicetoken").getValue());


                                                                        if (!newToken.equals(oldToken)) {
                                                                            individual.push().setValue(map);
                                                                        }
                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onCancelled(DatabaseError databaseError) {

                                                    }
                                                });
                                                // The flag is cleared as soon as the reads are
                                                // issued, before their callbacks run.
                                                mProcessLike = false;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled( DatabaseError databaseError) {

                                    }
                                });


                                // live like count

                                if (likeCountListener == null) {
                                // Registered on the first like tap only, guarded by the null
                                // check. After that it rewrites the count text on every change to
                                // the likes node, using the same 0, 1 or many wording as the count
                                // read at load.
                                likeCountListener = mDatabaseLike.child(post_key).child("likes").addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        int likecount = (int) dataSnapshot.getChildrenCount();
                                        if (likecount == 0) {
                                            mLikeCount.setText("0 like");
                                        } else if (likecount == 1) {

                                            String likestext = String.valueOf(likecount) + " like";

                                            mLikeCount.setText(likestext);
                                        } else if (likecount > 1) {
                                            String likestext = String.valueOf(likecount) + " likes";

                                            mLikeCount.setText(likestext);
                                        }
                                    }


                                    @Override
                                    public void onCancelled( DatabaseError databaseError) {

                                    }
                                });
                                }


                                // The comment count is refreshed once per like tap, since the
                                // count read at load is not live.
                                mDatabaseComment.child(post_key).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        int commentcount = (int) dataSnapshot.getChildrenCount();


                                        if (commentcount == 0) {
                                            mCommentCount.setText("add comment");
                                        } else if (commentcount == 1) {

                                            String commentstext = String.valueOf(commentcount) + " comment";

                                            mCommentCount.setText(commentstext);
                                        } else if (commentcount > 1) {
                                            String commentstext = String.valueOf(commentcount) + " comments";

                                            mCommentCount.setText(commentstext);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }
                        });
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (likesRef != null) {
            // likeCountListener was attached at the same Likes/<post key>/likes path as likesRef,
            // so both are removed through likesRef; a listener that was never attached is skipped.
            if (likeStateListener != null) likesRef.removeEventListener(likeStateListener);
            if (likeCountListener != null) likesRef.removeEventListener(likeCountListener);
        }
        if (mInterstitialAd != null) {
            // Destroys the interstitial, whichever instance the field holds by now, including one
            // recreated after a payment.
            mInterstitialAd.destroy();
        }
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        // post_share supplies the action_post share item handled below.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            // Shares the fixed Constant.SHARE_CONTENT text through the system chooser titled by
            // share_with; the text is the same for every post.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
        }
        // The up arrow goes through onBackPressed, so it also starts the interstitial flow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back does not call the superclass. The activity closes only through finish() here or in
        // the payment error callback: on an ad load error, on "No" in the dialog, or after an ad
        // is dismissed with no dialog due.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError( Ad ad,  AdError adError) {

                // A failed ad load closes the activity at once, without any offer to remove ads.
                finish();            }

            @Override
            public void onAdLoaded( Ad ad) {
                // The ad is shown as soon as it loads, so every back press waits for an ad request
                // before anything happens.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClicked( Ad ad) {

            }

            @Override
            public void onLoggingImpression( Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed( Ad ad) {

            }

            @Override
            public void onInterstitialDismissed( Ad ad) {

                // rmads counts dismissed interstitials across sessions in the default shared
                // preferences. Example: a stored 4 becomes 5 and shows the offer; counts 6 to 9
                // finish directly; 10 shows it again; the first dismissal also shows it.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UserNotificationPhoto.this);
                long count = sharedPreferences.getLong("rmads", 0);
                count = count + 1;

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("rmads", count);
                // apply() writes the preference asynchronously; the new count is used at once from
                // the local variable.
                editor.apply();

                // offer ad removal on the first dismissal and every fifth one after that
                if (count == 1 || count % 5 == 0) {


                    // The dialog cannot be cancelled, so the user must pick Yes, which starts
                    // check() and the payment path, or No, which finishes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserNotificationPhoto.this,R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // Yes does not finish the activity: it stays open unless the
                                    // payment reports an error.
                                    check();

                                    dialog.cancel();

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                    finish();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    // The dialog is shown only if the activity is not already finishing.
                    if(!UserNotificationPhoto.this.isFinishing()) {
                        alert.show();
                    }
                }else{

                    finish();

                }
            }
        };
        // Each back press requests a new ad with this listener attached.
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }
    /**
     * Chooses between paying and acknowledging from ADS/<mAuth>/ads and the local "ads"
     * preference: server "Yes" opens checkout, server "No" marks ads removed locally, and no
     * server entry sets the local flag to "Yes" and opens checkout.
     */
    public void check(){


        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);

        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()) {
                    // The ads child must be present whenever ADS/<mAuth> exists, since toString is
                    // called on it. A value other than "Yes" or "No" does nothing.
                    String adsss = dataSnapshot.child("ads").getValue().toString();
                    if (adsss.equals("Yes")) {
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange( DataSnapshot dataSnapshot) {
                                // Amount/amount is an integer in rupees converted to the smallest
                                // unit: for example 49 becomes "49", then 49.0 and 4900, which
                                // Razorpay reads as paise because the currency is INR.
                                Integer amount = dataSnapshot.getValue(Integer.class);
                                String value = String.valueOf(amount);
                                float  ammount = Float.parseFloat(value);
                                final int  samount = Math.round(100 * ammount);

                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);
                                final JSONObject object = new JSONObject();
                                try {


                                    object.put("name", "India Quiz");
                                    object.put("description", "Remove Ads");
                                    object.put("theme.color", "");
                                    object.put("currency", "INR");
                                    object.put("amount", samount);
                                    JSONObject notes = new JSONObject();

                                    // notes attach mAuth and the "ads" category to the payment.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");
                                    object.put("notes", notes);
                                    object.put("prefill.email", "you@example.com");


                                    // Checkout is opened only while the activity is alive; its
                                    // result returns to onPaymentSuccess or onPaymentError on this
                                    // activity.
                                    if(!UserNotificationPhoto.this.isFinishing()) {
                                        co.open( UserNotificationPhoto.this, object);
                                    }

                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled( DatabaseError databaseError) {

                            }
                        });



                    } else if (adsss.equals("No")) {
                        // Server already says "No": a local "Yes" or missing value is switched to
                        // "No" with a toast and a new interstitial object, while a local "No" only
                        // reports that ads were already removed.
                        String adsss1 = sharedpreferences.getString("ads", "");

                        if (adsss1.equals("Yes")) {
                            Toast.makeText(UserNotificationPhoto.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new InterstitialAd(UserNotificationPhoto.this, getString(R.string.inter));


                        } else if (adsss1.equals("No")) {
                            Toast.makeText(UserNotificationPhoto.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(UserNotificationPhoto.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new InterstitialAd(UserNotificationPhoto.this, getString(R.string.inter));


                        }
                    }

                }else{

                    // With no server record, the local flag is set to "Yes" before paying; only
                    // onPaymentSuccess writes the server record.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();

                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange( DataSnapshot dataSnapshot) {
                            Integer amount = dataSnapshot.getValue(Integer.class);
                            String value = String.valueOf(amount);
                            float  ammount = Float.parseFloat(value);
                            // Same conversion as above: the rupee integer is multiplied by 100 and
                            // rounded to an int of paise.
                            final int  samount = Math.round(100 * ammount);

                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);
                            final JSONObject object = new JSONObject();
                            try {


                                object.put("name", "India Quiz");
                                object.put("description", "Remove Ads");
                                object.put("theme.color", "");
                                object.put("currency", "INR");
                                object.put("amount", samount);
                                JSONObject notes = new JSONObject();

                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                object.put("notes", notes);
                                object.put("prefill.email", "you@example.com");

                                if(!UserNotificationPhoto.this.isFinishing()) {
                                    co.open( UserNotificationPhoto.this, object);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled( DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled( DatabaseError databaseError) {

            }
        });



    }
    @Override
    public void onPaymentSuccess(String s) {
        // Writes ADS/<mAuth>/ads = "No" inside a read of the whole ADS node. The local flag and a
        // new interstitial follow only when that write succeeds.
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference high = mDatabase.child(mAuth);
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mInterstitialAd = new InterstitialAd(UserNotificationPhoto.this, getString(R.string.inter));

                    }
                });

            }

            @Override
            public void onCancelled( DatabaseError databaseError) {

            }
        });
        // The toast is shown immediately, before the server write has completed.
        Toast.makeText(getApplicationContext(),"ADS Removed",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Any payment error or cancellation shows a toast and closes the activity, ending the back
        // flow that led to the checkout.
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }
}
