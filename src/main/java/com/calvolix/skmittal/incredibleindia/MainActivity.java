/*
 * Shows the home feed of posts stored under the Firebase "Blog" node, and forwards launches that
 * carry notification extras to other screens. onCreate either forwards on a matching extra, or
 * checks that this device's New_Users record exists before calling start(). start() wires the
 * toolbar, drawer, floating menu and a FirebaseRecyclerAdapter whose populateViewHolder fills each
 * BlogViewHolder through chained single-value reads and attaches the like, comment, reply and
 * follow handlers. The device ANDROID_ID, held in mAuth, is the current user's key for likes,
 * comments, follows, header counters and the ad-removal flag. onStart refreshes the header badges
 * through doo(), onStop stamps a last-seen time, and the donate drawer item runs check(), whose
 * Razorpay checkout reports back through onPaymentSuccess or onPaymentError.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer callback so onNavigationItemSelected receives menu taps. It also
 * implements PaymentResultListener, so the Razorpay Checkout opened in check() delivers its
 * outcome to onPaymentSuccess or onPaymentError on this same activity instance.
 */
public class MainActivity extends AppCompatActivity
        implements  NavigationView.OnNavigationItemSelectedListener,PaymentResultListener {

    /**
     * Device ANDROID_ID read from Settings.Secure. It names the user's node under New_Users and
     * the ADS entry, is the key of like and follower entries, and is stored as uid in comments and
     * follows. Several methods read it again from the same setting before use.
     */
    private String mAuth;
    /**
     * Followers node of the author of the most recently bound row. populateViewHolder overwrites
     * it on every bind, so it does not stay tied to any one post, and the click handler builds its
     * own local reference.
     */
    DatabaseReference follow;
    /**
     * Following node of the current device user. It is reassigned on each row bind and again
     * inside the follow click handler before anything is written through it.
     */
    DatabaseReference following;
    private DrawerLayout drawer;
    /**
     * Main floating button plus the two buttons it reveals. They stay invisible until start()
     * shows them, so the menu cannot be opened before its click handlers exist.
     */
    private FloatingActionButton floatingActionButtonn,floatingActionButtonn2,floatingActionButtonn4;
    /**
     * True while the floating menu is expanded. showFABMenu sets it and closeFABMenu clears it,
     * and the main button's click reads it to pick which of the two to call.
     */
    boolean isFABOpen;
    /**
     * Captions beside the floating buttons. They are shown when the menu opens, hidden when it
     * closes, and slide with their buttons by the same offsets.
     */
    TextView fabLabel1,fabLabel2,fabLabel4;
    /**
     * Guard for the post like button. A tap sets it true before the Likes read, and both branches
     * of that read's callback set it back to false after acting. A callback that arrives while it
     * is false changes nothing.
     */
    private boolean mProcessLike = false;
    /**
     * mDatabaseUser1 is pointed at users/<mAuth> afresh on each comment, reply or like tap. The
     * other three are assigned in start().
     */
    public DatabaseReference mDatabaseCurrentUser,mDatabaseLike,mDatabaseUsers,mDatabaseUser1;
    /**
     * Points at the "Notification" node. Like events queue a map here holding the liker's name and
     * image and the recipient's stored device token.
     */
    private DatabaseReference individual;
    /**
     * Points at the "USELESS" node. Comment and reply posts push a map here with the text, author
     * name, image and the post's stored device token.
     */
    private DatabaseReference useless;
    /**
     * Feed list. Its alpha drops to 0.1 while the floating menu is open, and returns to 1 when the
     * menu closes, when a payment fails and when the ad flag is applied.
     */
    private ObservableRecyclerView mBlogList;
    /**
     * mDatabase is the Blog root that post data is read from. mDatabaseComment is the Blog_Comment
     * root, and it is reassigned to that same path whenever a comment or reply dialog opens.
     */
    private DatabaseReference mDatabase,mDatabaseComment;
    /**
     * Instance-id token of this app install. It is fetched just before a like push is queued and
     * compared with the recipient's stored devicetoken, so a user liking on the same install that
     * holds the recipient token queues nothing.
     */
    String newToken;
    /**
     * Manager for the feed, set to reverse layout with stack-from-end so the last adapter position
     * is drawn at the top.
     */
    LinearLayoutManager mlinearLayoutManager;
    /**
     * Badge text for the unread notification count at User_Notification/<mAuth>/count. doo() shows
     * or hides it.
     */
    TextView notyText;
    /**
     * Overlay shown and enabled while the floating menu is open, and hidden and disabled when it
     * closes.
     */
    Button overlayButton;
    /**
     * Badge text for count2 under the same User_Notification node, paired with the chat button.
     */
    TextView messageText;
    /**
     * Spinner shown while the feed loads. The adapter's onDataChanged hides it, and the ad-flag
     * paths set it to GONE.
     */
    ProgressBar progressBar;
    /**
     * Holds the input box of whichever comment, reply or likes dialog was opened last. The post
     * handlers read and clear the text through this shared field.
     */
    EditText editText;
    /**
     * Header avatar. doo() loads the user's photo into it, and a tap opens MyProfile.
     */
    CircleImageView profile;
    /**
     * Header bell and chat buttons. Their backgrounds switch between full and plain icons
     * according to the counters that doo() reads.
     */
    ImageButton notification,chat;

    /**
     * Reference to New_Users/<mAuth>. Its "time" child receives a server timestamp on disconnect,
     * in onStop and before chat is opened from the drawer.
     */
    DatabaseReference status;

    /**
     * Forwards notification launches, registers the presence write, then chooses between the feed
     * and profile setup. Views that start() uses are looked up here first. These are notyText,
     * messageText, notification, profile, chat and the floating buttons, so start() must not run
     * before this method reaches its preference check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Walks every extra key. For each key, its own String value and the shared extras name,
        // image, uid, linkk and vid are read again. Example: extras {Post:"Post", uid:"u7"} match
        // the second Post branch and open UserProfile2 with uid "u7".
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                // Bundle.getString returns null when the stored value is not a String, so value
                // can be null. Objects.equals below compares it without throwing in that case.
                String value = getIntent().getExtras().getString(key);
                String name = getIntent().getExtras().getString("name");
                String image = getIntent().getExtras().getString("image");
                String uid = getIntent().getExtras().getString("uid");
                String link = getIntent().getStringExtra("linkk");
                String vid = getIntent().getStringExtra("vid");
                // A Display extra equal to "True" opens DisplayImagesActivity. finish() only
                // schedules the close, so the loop and the rest of onCreate still run afterwards.
                if(key.equals("Display") && Objects.equals(value, "True")) {
                    Intent intent = new Intent(this, DisplayImagesActivity.class);
                    intent.putExtra("value",value);
                    startActivity(intent);
                    finish();
                }
                else if(key.equals("Post") && Objects.equals(value, "P")){
                    Intent intent = new Intent(this, Usernotificatios.class);
                    intent.putExtra("name",name);
                    intent.putExtra("image",image);
                    intent.putExtra("uid",uid);
                    intent.putExtra("back","yes");
                    startActivity(intent);
                    // System.exit(0) ends the running process right after the start request is
                    // made. Statements after it, including finish() and the remaining loop passes,
                    // are not reached.
                    System.exit(0);
                    finish();
                }
                else if(key.equals("Post") && Objects.equals(value, "Post")){
                    Intent intent = new Intent(this, UserProfile2.class);
                    intent.putExtra("uid",uid);
                    startActivity(intent);
                    System.exit(0);
                    finish();
                }
                else if(key.equals("Profile") && Objects.equals(value, "P")){
                    Intent intent = new Intent(this, Usernotificatios.class);
                    intent.putExtra("value",value);
                    intent.putExtra("back","yes");
                    startActivity(intent);
                    System.exit(0);
                    finish();
                }
                else if(key.equals("link") && Objects.equals(value, "URL")){
                    Intent intent = new Intent(this, Searching.class);
                    intent.putExtra("value",value);
                    intent.putExtra("linkk",link);
                    startActivity(intent);
                    finish();
                }
                else if(key.equals("video") && Objects.equals(value, "T")){
                    Intent intent = new Intent(this, Video2.class);
                    intent.putExtra("value",value);
                    intent.putExtra("vid",vid);
                    startActivity(intent);
                    finish();
                }
                else if(key.equals("Chat") && Objects.equals(value, "T")){
                    Intent intent = new Intent(this, Chatting.class);
                    intent.putExtra("value",value);
                    intent.putExtra("linkk",link);
                    intent.putExtra("back","yes");
                    startActivity(intent);
                    System.exit(0);
                    finish();
                }
            }
        }
        // Header views are looked up here rather than in start(), because doo() in onStart uses
        // them even when start() has not run.
        profile = (CircleImageView) findViewById(R.id.profile);
        chat = (ImageButton) findViewById(R.id.message);
        // mAuth must be set before status is built, since the New_Users child path is the device
        // id.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        status = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth);
        // One-shot read. Only an existing user record gets the onDisconnect registration, so a
        // device without a profile gets no time child created here.
        status.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    // onDisconnect is queued on the server. When this client's connection drops,
                    // the server writes its own timestamp to time, even if the app is killed
                    // without running onStop.
                    status.child("time").onDisconnect().setValue(ServerValue.TIMESTAMP);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Floating buttons, badges and overlay are found before the preference check, so they
        // exist on both the feed path and the profile-setup path.
        floatingActionButtonn = findViewById(R.id.p);
        floatingActionButtonn2 = findViewById(R.id.floatingActionButtonn2);
        floatingActionButtonn4 = findViewById(R.id.floatingActionButtonn4);
        notyText = findViewById(R.id.notyText);
        messageText = findViewById(R.id.messageText);
        notification = findViewById(R.id.notification);
        overlayButton = findViewById(R.id.overlayButton);
        // Hidden here and shown again in start(). On the EditProfile2 path they stay hidden.
        floatingActionButtonn.setVisibility(View.INVISIBLE);
        floatingActionButtonn2.setVisibility(View.INVISIBLE);
        floatingActionButtonn4.setVisibility(View.INVISIBLE);
        // Reads the default preference "fir". A missing value reads as the default and takes the
        // database-check branch.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored "No" skips the existence check and starts the feed without waiting on the
        // network.
        if(sharedpreferences.getString("fir", "").equals("No")){
            start();
        }else {
            // Existence of New_Users/<mAuth> decides the path: start the feed, or open
            // EditProfile2. The profile screen is opened without finishing, so this activity
            // remains beneath it in the back stack.
            FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if(snapshot.exists()) {
                        start();
                    }else {
                        // start() is not called on this branch, so the toolbar, drawer and adapter
                        // stay unset while profile setup is shown.
                        Intent intent = new Intent(MainActivity.this, EditProfile2.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    /**
     * Sets up everything the feed needs once the device has a profile. initView() comes first
     * because onBackPressed and onNavigationItemSelected use the drawer it assigns. The Firebase
     * references further down must be assigned before the adapter is built, since
     * populateViewHolder captures them in its callbacks.
     */
    public void start(){
        // Initializes the Audience Network SDK before any row creates an AdView in setAd.
        AudienceNetworkAds.initialize(this);
        initView();
        // Subscribes this install to the FCM topics "posts" and "video", so messages sent to
        // either topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("posts");
        FirebaseMessaging.getInstance().subscribeToTopic("video");
        // The badge text and the bell button both open the notifications list with back "no". The
        // chat badge and chat button likewise both open Chatting with back "no".
        notyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Usernotificatios.class);
                intent.putExtra("back","no");
                startActivity(intent);
            }
        });
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Chatting.class);
                intent.putExtra("back","no");
                startActivity(intent);
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Usernotificatios.class);
                intent.putExtra("back","no");
                startActivity(intent);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The round header avatar opens the current user's own profile screen, and passes
                // no extras.
                Intent intent = new Intent(getApplicationContext(), MyProfile.class);
                startActivity(intent);
            }

        });
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Chatting.class);
                intent.putExtra("back","no");
                startActivity(intent);
            }
        });

        // Labels and spinner are looked up here, so showFABMenu and closeFABMenu work only after
        // start() has run.
        fabLabel1 = findViewById(R.id.t1);
        fabLabel2 = findViewById(R.id.t2);
        fabLabel4 = findViewById(R.id.t4);
        progressBar = findViewById(R.id.progressbar);

        // Floating buttons become visible now, with their listeners set just below.
        floatingActionButtonn.setVisibility(View.VISIBLE);
        floatingActionButtonn2.setVisibility(View.VISIBLE);
        floatingActionButtonn4.setVisibility(View.VISIBLE);
        // The main floating button toggles the menu according to isFABOpen.
        floatingActionButtonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-buttons and labels are re-enabled and shown before expanding, because
                // closeFABMenu disables and hides them.
                if (!isFABOpen) {
                    floatingActionButtonn2.setEnabled(true);
                    floatingActionButtonn4.setEnabled(true);
                    fabLabel1.setVisibility(View.VISIBLE);
                    fabLabel2.setVisibility(View.VISIBLE);
                    fabLabel4.setVisibility(View.VISIBLE);
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        // The article button and the photo post button first close the menu, then open PostArticle
        // or PostActivity respectively.
        floatingActionButtonn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing first restores the list alpha and hides the overlay, so the feed is not
                // dimmed when the user returns from the editor.
                closeFABMenu();
                Intent intent = new Intent(getApplicationContext(), PostArticle.class);
                startActivity(intent);
            }
        });

        floatingActionButtonn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
                Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                startActivity(intent);
            }
        });
        mDatabaseCurrentUser = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
        // individual is the Notification queue used by the like handlers. The device id is read
        // again just below before the adapter captures it.
        individual = FirebaseDatabase.getInstance().getReference().child("Notification");
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
        mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
        // useless and mDatabaseUsers are shared by the comment and reply handlers created inside
        // populateViewHolder.
        useless = FirebaseDatabase.getInstance().getReference().child("USELESS");
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("users");
        // keepSynced makes the client mirror these four trees locally even with no active
        // listener. The many one-shot reads made while binding rows can then be answered from the
        // local copy.
        mDatabaseUsers.keepSynced(true);
        mDatabase.keepSynced(true);
        mDatabaseLike.keepSynced(true);
        mDatabaseComment.keepSynced(true);
        mBlogList = findViewById(R.id.blog_list);
        // Fixed size tells RecyclerView that item changes do not alter the list's own bounds, so
        // it skips a full relayout for them.
        mBlogList.setHasFixedSize(true);
        // This manager is replaced a few lines below, so only mlinearLayoutManager ends up
        // attached.
        mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout with stack-from-end places the last adapter position at the top of the
        // list and position 0 at the bottom.
        mlinearLayoutManager.setReverseLayout(true);
        mlinearLayoutManager.setStackFromEnd(true);
        mBlogList.setLayoutManager(mlinearLayoutManager);
        // Removing the item animator stops rebinds from running change animations while the
        // chained reads fill in the row.
        mBlogList.setItemAnimator(null);
        // Keeps up to 50 bound rows off screen without recycling them, so scrolling back does not
        // restart their database reads.
        mBlogList.setItemViewCacheSize(50);
        // Old-style FirebaseRecyclerAdapter. It listens on the Blog query, maps each child to
        // Blog, inflates blog_row into BlogViewHolder and calls populateViewHolder for each
        // position.
        FirebaseRecyclerAdapter<Blog, BlogViewHolder> blogAdapter = new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(
                Blog.class,
                R.layout.blog_row,
                BlogViewHolder.class,
                mDatabase

        ) {
            @Override
            public void onDataChanged() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void populateViewHolder(@NonNull BlogViewHolder viewHolder, @NonNull Blog model, int pos) {
                // Key of the Blog child at this position. Every read and write for the row is
                // addressed by it.
                final String post_key = getRef(pos).getKey();

                // Each holder setter reads Blog/<post_key> itself. setLocation is handed the
                // description but works from the key and the post's city.
                viewHolder.setUserimage(MainActivity.this,model.getUserimage(),post_key);
                viewHolder.setUsername(MainActivity.this,model.getUsername(),post_key);
                viewHolder.setDesc(MainActivity.this,model.getDesc(),post_key);
                viewHolder.setLocation(MainActivity.this,model.getDesc(),post_key);
                viewHolder.setImage(MainActivity.this,model.getImage(),post_key);
                // setLikeBtn and setOption attach persistent listeners that the holder swaps out
                // on the next bind, as setDesc does above. setAd is called later with a computed
                // index.
                viewHolder.setLikeBtn(getApplicationContext(),post_key);
                viewHolder.setOption(getApplicationContext(),post_key);
                viewHolder.follow(getApplicationContext(),post_key);
                // Counts all posts under Blog to turn the adapter position into an index:
                // reNewValue equals the child count minus pos. Example: with 10 posts, pos 6 gives
                // p 11, a 5 and reNewValue 4, so setAd shows an ad because 4 is a multiple of 4.
                // pos 7 gives 3, and the ad slot is hidden.
                mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        int n = (int) snapshot.getChildrenCount();
                        int p = n + 1;
                        int a = p - pos;
                        int reNewValue = a - 1;
                        viewHolder.setAd(MainActivity.this,reNewValue);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Only posts with a uid get a time label. The time is parsed from its
                        // string form, so it must hold a whole number such as a millisecond
                        // timestamp, or parseLong throws.
                        if (snapshot.hasChild("uid")) {
                            String uid = snapshot.child("uid").getValue(String.class);
                            long rec_time = Long.parseLong(snapshot.child("time").getValue().toString());
                            // The relative label for the parsed time comes from GetTimeAgo and is
                            // written into the row's time text.
                            String timeago = GetTimeAgo.getTimeAgo(rec_time,getApplicationContext());
                            viewHolder.mTimeTextView.setText(timeago);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Reads the post's like entries once, both to word the count and to decide whether
                // the count can open the likers list.
                mDatabaseLike.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Number of like entries under Likes/<post_key>/likes. A missing node
                        // counts as 0.
                        int totalLikes = (int) snapshot.child("likes").getChildrenCount();
                        // The count becomes tappable when at least one like exists.
                        if(snapshot.child("likes").exists()) {
                            viewHolder.mLikeCount.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // The visible window frame sizes the dialog. Its width and
                                    // height become the inflated layout's minimum size, so the
                                    // dialog covers the area left by the system bars.
                                    Rect r = new Rect();
                                    View v = getWindow().getDecorView();
                                    v.getWindowVisibleDisplayFrame(r);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogFullscreen);
                                    // The content view is passed as parent with attachToRoot
                                    // false. The layout's own layout parameters are resolved
                                    // against it, but it is not attached there.
                                    final ViewGroup nullParent = findViewById(android.R.id.content);
                                    //Inflating the Layout
                                    View dialogLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, nullParent, false);
                                    dialogLayout.setMinimumWidth((int) (r.width() * 1F));
                                    dialogLayout.setMinimumHeight((int) (r.height() * 1F));
                                    // Adding the Layout to builder
                                    builder.setView(dialogLayout);
                                    // Creating the dialog box using builder
                                    final AlertDialog alertDialog = builder.create();
                                    ObservableRecyclerView search = (ObservableRecyclerView) dialogLayout.findViewById(R.id.blog_list);
                                    ImageButton yes = (ImageButton) dialogLayout.findViewById(R.id.backk);
                                    editText = (EditText) dialogLayout.findViewById(R.id.input);
                                    FloatingActionButton imageButton3 = (FloatingActionButton) dialogLayout.findViewById(R.id.post);
                                    // The shared customview layout also serves the comment
                                    // dialogs. For the likers list, the text box and send button
                                    // are hidden.
                                    editText.setVisibility(View.GONE);
                                    imageButton3.setVisibility(View.GONE);
                                    // As in the main feed, reverse layout with stack-from-end puts
                                    // the last entry at the top.
                                    search.setHasFixedSize(true);
                                    search.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    mlinearLayoutManager.setReverseLayout(true);
                                    mlinearLayoutManager.setStackFromEnd(true);
                                    search.setLayoutManager(mlinearLayoutManager);
                                    DatabaseReference mDatabaseLik = FirebaseDatabase.getInstance().getReference().child("Likes");

                                    // Lists the like entries for this post. Each child key is the
                                    // liker's device id, as written by the like button.
                                    FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder> blogAdapter = new FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder>(

                                            BlogNewUsers.class,
                                            R.layout.new_userslist_row,
                                            NewUsers.BlogChatViewHolder.class,
                                            mDatabaseLik.child(post_key).child("likes")

                                    ) {
                                        @Override
                                        protected void populateViewHolder(@NonNull NewUsers.BlogChatViewHolder viewHolder2, @NonNull BlogNewUsers model2, int pos2) {
                                            // post_keyy is the liker's key. The entry is read
                                            // again for its uid, and New_Users/<uid> supplies the
                                            // displayed name and photo.
                                            final String post_keyy = getRef(pos2).getKey();
                                            mDatabaseLik.child(post_key).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    // The follow button in the row layout is hidden for
                                                    // liker rows.
                                                    viewHolder2.flw.setVisibility(View.GONE);
                                                    String uid = snapshot.child("uid").getValue(String.class);
                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String uname = snapshot.child("username").getValue(String.class);
                                                            String uimage = snapshot.child("userimage").getValue(String.class);
                                                            viewHolder2.post_username.setText(uname);
                                                            Glide.with(getApplicationContext()).load(uimage).into(viewHolder2.post_user_image);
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
                                            // Tapping a liker reads the entry once more and opens
                                            // UserProfile with its uid. This also happens for the
                                            // current user's own entry.
                                            viewHolder2.mView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mDatabaseLik.child(post_key).child("likes").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String uid = snapshot.child("uid").getValue(String.class);
                                                            Intent intent = new Intent(getApplicationContext(), UserProfile.class);
                                                            intent.putExtra("uid",uid);
                                                            startActivity(intent);
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });

                                                }
                                            });

                                        }
                                    };
                                    search.setAdapter(blogAdapter);
                                    // Dismissing the dialog, by the back arrow or otherwise, stops
                                    // the adapter's listener on the likes node.
                                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            blogAdapter.cleanup();
                                        }
                                    });
                                    // The dialog is shown before the back arrow is wired. The
                                    // arrow only dismisses, which triggers the cleanup above.
                                    alertDialog.show();
                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });

                                }
                            });

                        }
                        // Worded count: 0 gives "0 like", 1 gives "1 like", 3 gives "3 likes".
                        if (totalLikes == 0) {
                            viewHolder.mLikeCount.setText("0 like");
                        }else if (totalLikes == 1) {
                            String likeCount = String.valueOf(totalLikes) + " " + "like";
                            viewHolder.mLikeCount.setText(likeCount);
                        } else if (totalLikes > 1) {
                            String likeCount = String.valueOf(totalLikes) + " " + "likes";
                            viewHolder.mLikeCount.setText(likeCount);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Counts top-level comments under Blog_Comment/<post_key>/comments. 0 shows "add
                // comment", 1 shows "1 comment" and 5 shows "5 comments". Replies sit one level
                // deeper and are not counted.
                mDatabaseComment.child(post_key).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        int totalcomments = (int) snapshot.getChildrenCount();
                        if (totalcomments == 0) {
                            viewHolder.mCommentCount.setText("add comment");
                        }else if (totalcomments == 1) {
                            String commentCount = String.valueOf(totalcomments) + " " + "comment";
                            viewHolder.mCommentCount.setText(commentCount);
                        } else if (totalcomments > 1) {
                            String bookCount = String.valueOf(totalcomments) + " " + "comments";
                            viewHolder.mCommentCount.setText(bookCount);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // Reads the current user's profile once per bind. personPhoto and acctDisplayName
                // are captured by the comment, follow and like handlers set inside this callback,
                // so those handlers are attached only after the read returns.
                FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        final String personPhoto = snapshot.child("userimage").getValue(String.class);
                        final String acctDisplayName = snapshot.child("username").getValue(String.class);

                        // The comment button opens a fullscreen dialog listing this post's
                        // comments, with an input row for adding one.
                        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Rect r = new Rect();
                                View v = getWindow().getDecorView();
                                v.getWindowVisibleDisplayFrame(r);
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogFullscreen);
                                final ViewGroup nullParent = findViewById(android.R.id.content);

                                //Inflating the Layout
                                View dialogLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, nullParent, false);
                                dialogLayout.setMinimumWidth((int) (r.width() * 1F));
                                dialogLayout.setMinimumHeight((int) (r.height() * 1F));

                                // Adding the Layout to builder
                                builder.setView(dialogLayout);
                                // Creating the dialog box using builder
                                final AlertDialog alertDialog = builder.create();
                                ObservableRecyclerView search = (ObservableRecyclerView) dialogLayout.findViewById(R.id.blog_list);
                                ImageButton yes = (ImageButton) dialogLayout.findViewById(R.id.backk);
                                // Stored in the shared editText field, so the post handler reads
                                // whichever dialog assigned it last.
                                editText = (EditText) dialogLayout.findViewById(R.id.input);
                                FloatingActionButton imageButton = (FloatingActionButton) dialogLayout.findViewById(R.id.post);
                                imageButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
                                        // Text is trimmed. Blank or whitespace-only input is
                                        // ignored and nothing is written.
                                        final String desc_val = editText.getText().toString().trim();
                                        if (!TextUtils.isEmpty(desc_val)) {
                                            // The send button stays disabled until the comment
                                            // write completes, so repeated taps during the write
                                            // post nothing extra.
                                            imageButton.setClickable(false);
                                            final DatabaseReference newPost = mDatabaseComment;

                                            // The comment is written inside the users/<mAuth> read
                                            // callback, so it waits for that read. Its map is
                                            // built from the captured profile fields.
                                            mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("desc", desc_val);
                                                    map.put("userimage", personPhoto);
                                                    map.put("username", acctDisplayName);
                                                    map.put("uid", mAuth);
                                                    // ServerValue.TIMESTAMP is replaced by the server's
                                                    // clock in milliseconds when the write lands.
                                                    map.put("time", ServerValue.TIMESTAMP);

                                                    // push() creates a time-ordered unique key under the
                                                    // post's comments. The button is re-enabled on any
                                                    // outcome, and the input is cleared only when the
                                                    // write succeeds.
                                                    newPost.child(post_key).child("comments").push().setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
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
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                            // Builds a notification for the post's author from the
                                            // Blog entry's uid. This runs whether or not the
                                            // author is the commenter.
                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    String uid = snapshot.child("uid").getValue(String.class);

                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("desc", "commented on your post");
                                                    map.put("userimage", personPhoto);
                                                    map.put("username", acctDisplayName);
                                                    // uid here holds the recipient's id, as in the like
                                                    // notifications. The follow notification stores the
                                                    // follower's id instead.
                                                    map.put("uid", uid);
                                                    map.put("time", ServerValue.TIMESTAMP);
                                                    map.put("post_key", post_key);

                                                    // Entries go under
                                                    // User_Notification/<author>/Mynotifications with
                                                    // push keys. The counter is bumped only after the
                                                    // entry is stored.
                                                    unoty.child(uid).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {

                                                            DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
                                                            c.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    // The transaction reruns with fresh data if another
                                                                    // client changed count first, so concurrent
                                                                    // increments are not lost. An absent count becomes
                                                                    // 1, and 4 becomes 5. The completion result is
                                                                    // ignored.
                                                                    c.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                        @NonNull
                                                                        @Override
                                                                        public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                                                            Long count = currentData.getValue(Long.class);
                                                                            currentData.setValue(count == null ? 1 : count + 1);
                                                                            return Transaction.success(currentData);
                                                                        }

                                                                        @Override
                                                                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                }
                                                            });
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });

                                            // Queues a push payload in USELESS when this install's
                                            // token differs from the devicetoken stored on the
                                            // post. A post without a devicetoken also queues,
                                            // since equals(null) is false.
                                            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
                                                        @Override
                                                        public void onSuccess(InstanceIdResult instanceIdResult) {
                                                            final String oldToken = instanceIdResult.getToken();
                                                            final String toToken = (String) dataSnapshot.child("devicetoken").getValue();
                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("desc", desc_val);
                                                            map.put("userimage", personPhoto);
                                                            map.put("username", acctDisplayName);
                                                            map.put("token", dataSnapshot.child("devicetoken").getValue());

                                                            // oldToken is the commenter's own token and toToken
                                                            // is the post's. A comment made on the same install
                                                            // that posted skips the push.
                                                            if (!oldToken.equals(toToken)) {
                                                                useless.push().setValue(map);
                                                            }
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                        }
                                    }
                                });
                                // The comment list uses the same reversed layout as the feed.
                                search.setHasFixedSize(true);
                                search.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                mlinearLayoutManager.setReverseLayout(true);
                                mlinearLayoutManager.setStackFromEnd(true);
                                search.setLayoutManager(mlinearLayoutManager);
                                // Reassigns the shared field to the same Blog_Comment root that
                                // the row counts use.
                                mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
                                // Comment rows reuse BlogViewHolder with the blog_row_comment
                                // layout. Lookups for ids that layout lacks return null in the
                                // holder.
                                FirebaseRecyclerAdapter<Blog, BlogViewHolder> blogAdapter = new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(

                                        Blog.class,
                                        R.layout.blog_row_comment,
                                        BlogViewHolder.class,
                                        mDatabaseComment.child(post_key).child("comments")

                                ) {
                                    @Override
                                    protected void populateViewHolder(@NonNull BlogViewHolder viewHolder2, @NonNull Blog model2, int pos2) {
                                        // post_keyy is the comment's push key. The reply link is
                                        // shown, so top-level comments can open their reply
                                        // thread.
                                        final String post_keyy = getRef(pos2).getKey();
                                        viewHolder2.reply.setVisibility(View.VISIBLE);
                                        // setDesc listens on Blog/<commentKey>. With no type child
                                        // there, it shows the comment text, or hides the view when
                                        // the text is empty.
                                        viewHolder2.setDesc(MainActivity.this, model2.getDesc(), post_keyy);

                                        // The author's name and photo come from New_Users by the
                                        // comment's uid, so later profile changes show on old
                                        // comments.
                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                String uid = snapshot.child("uid").getValue(String.class);
                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        String uname = snapshot.child("username").getValue(String.class);
                                                        String uimage = snapshot.child("userimage").getValue(String.class);
                                                        viewHolder2.post_username.setText(uname);
                                                        Glide.with(getApplicationContext()).load(uimage).into(viewHolder2.post_user_image);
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

                                        // Shows the relative time when the comment has a uid, then
                                        // the number of like entries. With zero likes, both the
                                        // small heart and its count are hidden.
                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                if (snapshot.hasChild("uid")) {
                                                    long rec_time = Long.parseLong(snapshot.child("time").getValue().toString());
                                                    String timeago = GetTimeAgo.getTimeAgo(rec_time,getApplicationContext());
                                                    viewHolder2.time.setText(timeago);
                                                }
                                                long likec = snapshot.child("like").getChildrenCount();

                                                if(likec > 0){
                                                    viewHolder2.like3.setText(""+likec);
                                                }else {
                                                    viewHolder2.comt_like.setVisibility(View.INVISIBLE);
                                                    viewHolder2.like3.setVisibility(View.INVISIBLE);
                                                }

                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });


                                        // The heart drawable shows whether the current device id
                                        // has an entry under this comment's like node.
                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("like").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                if (snapshot.hasChild(mAuth)) {
                                                    viewHolder2.like.setBackgroundResource(R.drawable.red);
                                                } else {
                                                    viewHolder2.like.setBackgroundResource(R.drawable.white_herat);
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });

                                        // Toggles the current user's like on this comment. An
                                        // absent entry means add the like plus notifications, and
                                        // a present one means remove it.
                                        viewHolder2.like.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        if(!snapshot.child("comments").child(post_keyy).child("like").hasChild(mAuth)){

                                                            // like is the post's Blog_Comment node. It is read
                                                            // again so the nested callback can find the comment
                                                            // author's uid.
                                                            final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key);

                                                            like.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull final DataSnapshot snapshot) {

                                                                    // Reads the whole New_Users tree to find the comment
                                                                    // author's devicetoken, then queues a like push in
                                                                    // Notification when it differs from this install's
                                                                    // token.
                                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot3) {

                                                                            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                                @Override
                                                                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                                    newToken = instanceIdResult.getToken();
                                                                                    // The comment's uid locates the author's record in
                                                                                    // the New_Users snapshot.
                                                                                    String uid = snapshot.child("comments").child(post_keyy).child("uid").getValue(String.class);
                                                                                    final String oldToken = (String) dataSnapshot3.child(uid).child("devicetoken").getValue();
                                                                                    Map<String, Object> map = new HashMap<>();
                                                                                    map.put("name", acctDisplayName);
                                                                                    map.put("image", personPhoto);
                                                                                    map.put("token", dataSnapshot3.child(uid).child("devicetoken").getValue());

                                                                                    if (!newToken.equals(oldToken)) {
                                                                                        individual.push().setValue(map);
                                                                                    }

                                                                                }
                                                                            });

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


                                                            // The like entry is written under like/<mAuth>, so
                                                            // one user has at most one like per comment, and a
                                                            // second write replaces the first.
                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    String uid = snapshot.child("uid").getValue(String.class);

                                                                    Map<String, Object> map = new HashMap<>();
                                                                    map.put("userimage", personPhoto);
                                                                    map.put("username", acctDisplayName);
                                                                    map.put("uid", mAuth);
                                                                    map.put("time", ServerValue.TIMESTAMP);
                                                                    map.put("post_key", post_key);

                                                                    like.child("comments").child(post_keyy).child("like").child(mAuth).setValue(map);

                                                                    // Authors who like their own comment get no
                                                                    // notification entry or counter increment.
                                                                    if (!mAuth.equals(uid)) {

                                                                        Map<String, Object> map2 = new HashMap<>();
                                                                        map2.put("desc", "liked your comment");
                                                                        map2.put("userimage", personPhoto);
                                                                        map2.put("username", acctDisplayName);
                                                                        map2.put("uid", uid);
                                                                        map2.put("time", ServerValue.TIMESTAMP);
                                                                        map2.put("post_key", post_key);
                                                                        unoty.child(uid).child("Mynotifications").push().setValue(map2).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                            @Override
                                                                            public void onSuccess(Void aVoid) {
                                                                                DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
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
                                                            // A second tap removes this device's entry from the
                                                            // comment's like node.
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).child("like").child(mAuth).removeValue();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });
                                            }
                                        });

                                        // The reply link opens a second dialog over this one. It
                                        // lists and accepts replies stored under the comment's own
                                        // comments child.
                                        viewHolder2.reply.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Rect r = new Rect();
                                                View v = getWindow().getDecorView();
                                                v.getWindowVisibleDisplayFrame(r);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogFullscreen);
                                                final ViewGroup nullParent = findViewById(android.R.id.content);

                                                //Inflating the Layout
                                                View dialogLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, nullParent, false);
                                                dialogLayout.setMinimumWidth((int) (r.width() * 1F));
                                                dialogLayout.setMinimumHeight((int) (r.height() * 1F));

                                                // Adding the Layout to builder
                                                builder.setView(dialogLayout);
                                                // Creating the dialog box using builder
                                                final AlertDialog alertDialog = builder.create();
                                                ObservableRecyclerView search = (ObservableRecyclerView) dialogLayout.findViewById(R.id.blog_list);
                                                ImageButton yes = (ImageButton) dialogLayout.findViewById(R.id.backk);
                                                editText = (EditText) dialogLayout.findViewById(R.id.input);
                                                FloatingActionButton imageButton = (FloatingActionButton) dialogLayout.findViewById(R.id.post);
                                                imageButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
                                                        final String desc_val = editText.getText().toString().trim();
                                                        if (!TextUtils.isEmpty(desc_val)) {
                                                            imageButton.setClickable(false);
                                                            // Alias of the shared comment root. The reply lands
                                                            // at
                                                            // Blog_Comment/<post>/comments/<comment>/comments/<pushKey>.
                                                            final DatabaseReference newPostt = mDatabaseComment;

                                                            mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    Map<String, Object> map = new HashMap<>();
                                                                    map.put("desc", desc_val);
                                                                    map.put("userimage", personPhoto);
                                                                    map.put("username", acctDisplayName);
                                                                    map.put("uid", mAuth);
                                                                    map.put("time", ServerValue.TIMESTAMP);

                                                                    newPostt.child(post_key).child("comments").child(post_keyy).child("comments").push().setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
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
                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                }
                                                            });
                                                            // Notifies the comment's author with "also
                                                            // commented". This runs whether or not the author is
                                                            // the replier.
                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                    String uid = snapshot.child("uid").getValue(String.class);

                                                                    Map<String, Object> map = new HashMap<>();
                                                                    map.put("desc", "also commented");
                                                                    map.put("userimage", personPhoto);
                                                                    map.put("username", acctDisplayName);
                                                                    map.put("uid", uid);
                                                                    map.put("time", ServerValue.TIMESTAMP);
                                                                    map.put("post_key", post_key);

                                                                    unoty.child(uid).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                        @Override
                                                                        public void onSuccess(Void aVoid) {
                                                                            DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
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

                                                            // Same push queue as for top-level comments. It is
                                                            // keyed to the post's stored devicetoken, not the
                                                            // comment author's.
                                                            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                                                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
                                                                        @Override
                                                                        public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                            final String oldToken = instanceIdResult.getToken();
                                                                            final String toToken = (String) dataSnapshot.child("devicetoken").getValue();
                                                                            Map<String, Object> map = new HashMap<>();
                                                                            map.put("desc", desc_val);
                                                                            map.put("userimage", personPhoto);
                                                                            map.put("username", acctDisplayName);
                                                                            map.put("token", dataSnapshot.child("devicetoken").getValue());

                                                                            if (!oldToken.equals(toToken)) {
                                                                                useless.push().setValue(map);
                                                                            }
                                                                        }
                                                                    });

                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                                search.setHasFixedSize(true);
                                                search.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                                mlinearLayoutManager.setReverseLayout(true);
                                                mlinearLayoutManager.setStackFromEnd(true);
                                                search.setLayoutManager(mlinearLayoutManager);
                                                mDatabaseComment = FirebaseDatabase.getInstance().getReference().child("Blog_Comment");
                                                // Reply rows bind from the nested comments node with
                                                // the same layout and holder type.
                                                FirebaseRecyclerAdapter<Blog, BlogViewHolder> blogAdapter = new FirebaseRecyclerAdapter<Blog, BlogViewHolder>(

                                                        Blog.class,
                                                        R.layout.blog_row_comment,
                                                        BlogViewHolder.class,
                                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments")

                                                ) {
                                                    @Override
                                                    protected void populateViewHolder(@NonNull BlogViewHolder viewHolder2, @NonNull Blog model2, int pos2) {
                                                        final String post_keyyy = getRef(pos2).getKey();
                                                        // Hiding the reply link stops nesting at two levels.
                                                        viewHolder2.reply.setVisibility(View.GONE);
                                                        viewHolder2.setDesc(MainActivity.this, model2.getDesc(), post_keyyy);

                                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                String uid = snapshot.child("uid").getValue(String.class);
                                                                // A reply without a uid skips the profile lookup.
                                                                if (uid != null) {
                                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                            String uname = snapshot.child("username").getValue(String.class);
                                                                            String uimage = snapshot.child("userimage").getValue(String.class);
                                                                            viewHolder2.post_username.setText(uname);
                                                                            Glide.with(getApplicationContext()).load(uimage).into(viewHolder2.post_user_image);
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

                                                        // Time label and reply like count follow the same
                                                        // rules as for comments.
                                                        mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                if (snapshot.hasChild("uid")) {
                                                                    long rec_time = Long.parseLong(snapshot.child("time").getValue().toString());
                                                                    String timeago = GetTimeAgo.getTimeAgo(rec_time,getApplicationContext());
                                                                    viewHolder2.time.setText(timeago);
                                                                }
                                                                long likec = snapshot.child("like").getChildrenCount();

                                                                if(likec > 0){
                                                                    viewHolder2.like3.setText(""+likec);
                                                                }else {
                                                                    viewHolder2.comt_like.setVisibility(View.INVISIBLE);
                                                                    viewHolder2.like3.setVisibility(View.INVISIBLE);
                                                                }

                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });

                                                        // Heart state for this reply, read from the reply's
                                                        // own like node.
                                                        FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy)
                                                                .child("comments").child(post_keyyy).child("like").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                if (snapshot.hasChild(mAuth)) {
                                                                    viewHolder2.like.setBackgroundResource(R.drawable.red);
                                                                } else {
                                                                    viewHolder2.like.setBackgroundResource(R.drawable.white_herat);
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });

                                                        // Same toggle as for comments, one level deeper. The
                                                        // like entry path and the author lookup both include
                                                        // the reply key.
                                                        viewHolder2.like.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        // Checks for the current device id under the reply's
                                                                        // like node within the fetched comment tree of the
                                                                        // post.
                                                                        if (!snapshot.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").hasChild(mAuth)) {

                                                                            final DatabaseReference check = FirebaseDatabase.getInstance().getReference().child("Blog");

                                                                            final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key);

                                                                            like.addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull final DataSnapshot snapshot) {

                                                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                        @Override
                                                                                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot2) {

                                                                                            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                                                @Override
                                                                                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                                                    newToken = instanceIdResult.getToken();
                                                                                                    String uid = snapshot.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("uid").getValue(String.class);
                                                                                                    final String oldToken = (String) dataSnapshot2.child(uid).child("devicetoken").getValue();
                                                                                                    Map<String, Object> map = new HashMap<>();
                                                                                                    map.put("name", acctDisplayName);
                                                                                                    map.put("image", personPhoto);
                                                                                                    map.put("token", dataSnapshot2.child(uid).child("devicetoken").getValue());

                                                                                                    if (!newToken.equals(oldToken)) {
                                                                                                        individual.push().setValue(map);
                                                                                                    }

                                                                                                }
                                                                                            });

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


                                                                            final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).child("comments").child(post_keyy)
                                                                                    .child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                    String uid = snapshot.child("uid").getValue(String.class);

                                                                                    Map<String, Object> map = new HashMap<>();
                                                                                    map.put("userimage", personPhoto);
                                                                                    map.put("username", acctDisplayName);
                                                                                    map.put("uid", mAuth);
                                                                                    map.put("time", ServerValue.TIMESTAMP);
                                                                                    map.put("post_key", post_key);

                                                                                    // One like per user per reply, keyed by device id.
                                                                                    like.child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").child(mAuth).setValue(map);

                                                                                    if (!mAuth.equals(uid)) {

                                                                                        Map<String, Object> map2 = new HashMap<>();
                                                                                        map2.put("desc", "liked your comment");
                                                                                        map2.put("userimage", personPhoto);
                                                                                        map2.put("username", acctDisplayName);
                                                                                        map2.put("uid", uid);
                                                                                        map2.put("time", ServerValue.TIMESTAMP);
                                                                                        map2.put("post_key", post_key);
                                                                                        unoty.child(uid).child("Mynotifications").push().setValue(map2).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                            @Override
                                                                                            public void onSuccess(Void aVoid) {
                                                                                                DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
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
                                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key)
                                                                                    .child("comments").child(post_keyy).child("comments").child(post_keyyy).child("like").child(mAuth).removeValue();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });
                                                            }
                                                        });


                                                        // The name button opens the reply author's profile.
                                                        // It opens MyProfile when the author is this device,
                                                        // and otherwise UserProfile with the uid, name and
                                                        // image taken from the reply.
                                                        viewHolder2.buttonn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                mDatabaseComment.child(post_key).child("comments").child(post_keyy).child("comments").child(post_keyyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                        final String uname = snapshot.child("username").getValue(String.class);
                                                                        final String uimage = snapshot.child("userimage").getValue(String.class);
                                                                        final String uid = snapshot.child("uid").getValue(String.class);
                                                                        if(uid != null) {
                                                                            if (uid.equals(mAuth)) {
                                                                                Intent intent = new Intent(MainActivity.this, MyProfile.class);
                                                                                startActivity(intent);
                                                                            } else {
                                                                                Intent intent = new Intent(MainActivity.this, UserProfile.class);
                                                                                intent.putExtra("uid", uid);
                                                                                intent.putExtra("name", uname);
                                                                                intent.putExtra("image", uimage);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                };
                                                search.setAdapter(blogAdapter);
                                                // The reply adapter's listener is removed when the
                                                // reply dialog closes, separately from the comment
                                                // dialog beneath it.
                                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        blogAdapter.cleanup();
                                                    }
                                                });
                                                alertDialog.show();
                                                yes.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                            }
                                        });

                                        // Same profile routing for a top-level comment's author.
                                        viewHolder2.buttonn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mDatabaseComment.child(post_key).child("comments").child(post_keyy).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        final String uname = snapshot.child("username").getValue(String.class);
                                                        final String uimage = snapshot.child("userimage").getValue(String.class);
                                                        final String uid = snapshot.child("uid").getValue(String.class);
                                                        if(uid != null) {
                                                            if (uid.equals(mAuth)) {
                                                                Intent intent = new Intent(MainActivity.this, MyProfile.class);
                                                                startActivity(intent);
                                                            } else {
                                                                Intent intent = new Intent(MainActivity.this, UserProfile.class);
                                                                intent.putExtra("uid", uid);
                                                                intent.putExtra("name", uname);
                                                                intent.putExtra("image", uimage);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });
                                            }
                                        });

                                    }
                                };
                                search.setAdapter(blogAdapter);
                                // Closing the comment dialog stops its adapter. Reply dialogs
                                // opened from it clean up their own adapters.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        blogAdapter.cleanup();
                                    }
                                });
                                alertDialog.show();
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        });
                // Sets up the follow control for the post author, based on the Blog entry's uid.
                mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        final String uid = snapshot.child("uid").getValue(String.class);

                        // The shared fields are repointed for this row. The click handler below
                        // builds its own Followers reference and repoints following again.
                        follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
                        following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                        follow.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // The button is hidden when the current user is already in the
                                // author's Followers or wrote the post. Otherwise it is shown with
                                // the add-person icon.
                                if (snapshot.hasChild(mAuth) || uid.equals(mAuth)) {
                                    viewHolder.flw.setVisibility(View.INVISIBLE);
                                } else {
                                    viewHolder.flw.setVisibility(View.VISIBLE);
                                    viewHolder.flw.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                        viewHolder.flw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The button hides at once on tap. The author's uid is also used
                                // as an FCM topic name, so this install receives messages sent to
                                // that topic.
                                viewHolder.flw.setVisibility(View.INVISIBLE);
                                final DatabaseReference follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
                                following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                                FirebaseMessaging.getInstance().subscribeToTopic(uid);
                                follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // Not yet following: queue a follow push, write the
                                        // follower entry, then mirror it in the follower's own
                                        // Following list.
                                        if (!snapshot.hasChild(mAuth)) {

                                            // Follow_Push receives a map of the follower's name
                                            // and the author's devicetoken.
                                            final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                            followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String token2 = snapshot.child("devicetoken").getValue(String.class);

                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("name", acctDisplayName);
                                                            map.put("token", token2);
                                                            followpush.push().setValue(map);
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

                                            // Follower entry keyed by device id, holding the
                                            // follower's name, uid and photo, so there is one
                                            // entry per follower.
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("username", acctDisplayName);
                                            map.put("uid", mAuth);
                                            map.put("userimage", personPhoto);

                                            // The Following entry and the notification are written
                                            // only after the follower entry is stored. The
                                            // Following entry copies the author's name, uid and
                                            // photo from New_Users.
                                            follow.child(mAuth).setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {

                                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                            String name2 = snapshot.child("username").getValue(String.class);
                                                            String uid2 = snapshot.child("uid").getValue(String.class);
                                                            String image2 = snapshot.child("userimage").getValue(String.class);
                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("username", name2);
                                                            map.put("uid", uid2);
                                                            map.put("userimage", image2);
                                                            following.child(uid).setValue(map);
                                                        }

                                                        @Override
                                                        public void onCancelled(@NonNull DatabaseError error) {

                                                        }
                                                    });

                                                    final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                    // "started following you" goes to the author read
                                                    // from the Blog entry, with uid set to the
                                                    // follower's device id.
                                                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                            String uid = snapshot.child("uid").getValue(String.class);

                                                            Map<String, Object> map = new HashMap<>();
                                                            map.put("desc", "started following you");
                                                            map.put("userimage", personPhoto);
                                                            map.put("username", acctDisplayName);
                                                            map.put("uid", mAuth);
                                                            map.put("time", ServerValue.TIMESTAMP);
                                                            map.put("post_key", post_key);

                                                            unoty.child(uid).child("Mynotifications").push().setValue(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                @Override
                                                                public void onSuccess(Void aVoid) {

                                                                    DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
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

                                                    Toast.makeText(MainActivity.this, "Started Following", Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                        } else if (snapshot.hasChild(mAuth)) {

                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(uid);
                                            follow.child(mAuth).removeValue();
                                            following.child(uid).removeValue();
                                            viewHolder.flw.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                            Toast.makeText(MainActivity.this, "Unfollowed", Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                // Like toggle for the post. It reads the whole Likes tree and decides from whether
                // the current id is under this post's likes.
                viewHolder.mLikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before the read so its callback acts once. Both branches clear it.
                        mProcessLike = true;
                        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("users").child(mAuth);
                        mDatabaseLike.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (mProcessLike){
                                    // Already liked: remove the entry, then recount the likes once
                                    // the removal succeeds.
                                    if(snapshot.child(post_key).child("likes").hasChild(mAuth)){
                                        mDatabaseLike.child(post_key).child("likes").child(mAuth).removeValue()
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        mDatabaseLike.child(post_key).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                                    // Recount after the change, worded as in the initial
                                                                    // bind: 0 gives "0 like", 1 gives "1 like" and more
                                                                    // gives "N likes".
                                                                    int totalLikes = (int) snapshot.getChildrenCount();

                                                                    if (totalLikes == 0) {
                                                                        viewHolder.mLikeCount.setText("0 like");
                                                                    } else if (totalLikes == 1) {
                                                                        String likeCount = String.valueOf(totalLikes) + " " + "like";
                                                                        viewHolder.mLikeCount.setText(likeCount);
                                                                    } else if (totalLikes > 1) {
                                                                        String likeCount = String.valueOf(totalLikes) + " " + "likes";
                                                                        viewHolder.mLikeCount.setText(likeCount);
                                                                    }

                                                            }
                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });
                                                    }
                                                });

                                        mProcessLike = false;
                                    }else{
                                        // Not yet liked: the like map is written under the device
                                        // id, which keeps one like per user on this post.
                                        final DatabaseReference unoty = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                        mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                String uid = snapshot.child("uid").getValue(String.class);
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("userimage", personPhoto);
                                                map.put("username", acctDisplayName);
                                                map.put("uid", mAuth);
                                                map.put("time", ServerValue.TIMESTAMP);
                                                map.put("post_key", post_key);
                                                mDatabaseLike.child(post_key).child("likes").child(mAuth).setValue(map)
                                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {

                                                                mDatabaseLike.child(post_key).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                    @Override
                                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                                                        int totalLikes = (int) snapshot.getChildrenCount();

                                                                        if (totalLikes == 0) {
                                                                            viewHolder.mLikeCount.setText("0 like");
                                                                        } else if (totalLikes == 1) {
                                                                            String likeCount = String.valueOf(totalLikes) + " " + "like";
                                                                            viewHolder.mLikeCount.setText(likeCount);
                                                                        } else if (totalLikes > 1) {
                                                                            String likeCount = String.valueOf(totalLikes) + " " + "likes";
                                                                            viewHolder.mLikeCount.setText(likeCount);
                                                                        }
                                                                    }
                                                                    @Override
                                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                                    }
                                                                });
                                                            }
                                                        });
                                                // The owner gets a "liked your post" notification
                                                // and a counter increment, unless they liked their
                                                // own post.
                                                if (!mAuth.equals(uid)) {
                                                    Map<String, Object> map2 = new HashMap<>();
                                                    map2.put("desc", "liked your post");
                                                    map2.put("userimage", personPhoto);
                                                    map2.put("username", acctDisplayName);
                                                    map2.put("uid", uid);
                                                    map2.put("time", ServerValue.TIMESTAMP);
                                                    map2.put("post_key", post_key);
                                                    unoty.child(uid).child("Mynotifications").push().setValue(map2).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            DatabaseReference c = FirebaseDatabase.getInstance().getReference().child("User_Notification");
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

                                        // Queues a push to Notification with the liker's name and
                                        // photo when the post's stored devicetoken differs from
                                        // this install's token.
                                        mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
                                                    @Override
                                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                                        newToken = instanceIdResult.getToken();
                                                        final String oldToken = (String) dataSnapshot.child("devicetoken").getValue();
                                                        Map<String, Object> map = new HashMap<>();
                                                        map.put("name", acctDisplayName);
                                                        map.put("image", personPhoto);
                                                        map.put("token", dataSnapshot.child("devicetoken").getValue());

                                                        if (!newToken.equals(oldToken)){
                                                            individual.push().setValue(map);
                                                        }

                                                    }
                                                });

                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });
                                        mProcessLike = false;
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                        // The comment count is refreshed on like taps too, which picks up comments
                        // added since the row was bound.
                        mDatabaseComment.child(post_key).child("comments").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                int totalcomments = (int) snapshot.getChildrenCount();
                                if (totalcomments == 0) {
                                    viewHolder.mCommentCount.setText("add comment");
                                } else if (totalcomments == 1) {
                                    String commentCount = String.valueOf(totalcomments) + " " + "comment";
                                    viewHolder.mCommentCount.setText(commentCount);
                                } else if (totalcomments > 1) {
                                    String bookCount = String.valueOf(totalcomments) + " " + "comments";
                                    viewHolder.mCommentCount.setText(bookCount);
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }
                });
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        };
        // Attaching the adapter starts its listener on Blog. onDestroy calls cleanup to remove it.
        mBlogList.setAdapter(blogAdapter);

    }


    /**
     * Refreshes the header. It loads the user's photo into the avatar and sets the two badges from
     * User_Notification/<mAuth>. A missing count or count2 child leaves that badge as it was.
     */
    public void doo() {
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                final String uimage = snapshot.child("userimage").getValue(String.class);
                Glide.with(getApplicationContext()).load(uimage).into(profile);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

            FirebaseDatabase.getInstance().getReference().child("User_Notification").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // count is read only when present. getValue(long.class) returns a primitive,
                    // so the existence check has to come first.
                    if (snapshot.child("count").exists()) {
                        final long count = snapshot.child("count").getValue(long.class);
                        // A positive count is shown with a leading space, the bell switches to its
                        // full icon and the shake animation plays. 0 hides the badge and restores
                        // the plain bell. Example: count 3 shows " 3".
                        if(count > 0){
                            notyText.setVisibility(View.VISIBLE);
                            notyText.setText(" "+count);
                            notification.setBackgroundResource(R.drawable.notification_full);
                            Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            notification.startAnimation(animZoomIn);
                        }else{
                            notyText.setVisibility(View.INVISIBLE);
                            notification.setBackgroundResource(R.drawable.noty);
                        }
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

        // count2 follows the same rule, driving messageText and the chat icon.
        FirebaseDatabase.getInstance().getReference().child("User_Notification").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.child("count2").exists()) {
                    final long count = snapshot.child("count2").getValue(long.class);
                    if(count > 0){
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(" "+count);
                        chat.setBackgroundResource(R.drawable.message_full);
                        Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        chat.startAnimation(animZoomIn);
                    }else{
                        messageText.setVisibility(View.INVISIBLE);
                        chat.setBackgroundResource(R.drawable.message);
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Runs each time the activity becomes visible. A missing connection shows the blocking dialog.
     * The header is refreshed in any case, so the badges reflect counts updated while the user was
     * on another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!isConnected(MainActivity.this)){
            buildDialog(MainActivity.this).show();
        }
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // doo() uses notyText, notification, chat and profile, which onCreate assigns before
        // onStart can run.
        doo();
    }

    /**
     * Removes the feed adapter's Firebase listener before the activity is destroyed. The checks
     * skip this when start() never attached an adapter.
     */
    @Override
    protected void onDestroy() {
        if (mBlogList != null && mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mBlogList.getAdapter()).cleanup();
        }
        super.onDestroy();
    }

    /**
     * Records a last-seen server timestamp when the activity leaves the screen, but only for
     * devices with a New_Users record. status is assigned in onCreate, before the first onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        status.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    status.child("time").setValue(ServerValue.TIMESTAMP);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Sets the toolbar as the action bar and connects the drawer toggle; syncState shows the
     * indicator that matches the drawer's current state. Clearing the icon tint keeps the menu
     * icons in their own colors. Assigns drawer, which onBackPressed checks for null.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
    }
    /**
     * Back closes an open drawer first, and otherwise shows the exit dialog instead of leaving
     * directly. drawer is null until start() has run.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            close();
        }
    }
    
    /**
     * Builds the non-cancelable exit dialog from the sample layout with four buttons. An outside
     * tap or the back key cannot dismiss it, so one of these buttons has to.
     */
    public void close(){
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);


        View customLayout = LayoutInflater.from(this).inflate(R.layout.sample,null);
        builder.setView(customLayout);
        builder.setMessage(R.string.aexit);
        builder.setCancelable(false);
        Button exit = (Button) customLayout.findViewById(R.id.alert1);
        Button rate = (Button) customLayout.findViewById(R.id.alert2);
        Button can = (Button) customLayout.findViewById(R.id.alert3);
        Button s = (Button) customLayout.findViewById(R.id.alert4);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        // alert1 opens LoginActivity2 and leaves this dialog open behind it.
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,LoginActivity2.class);
                startActivity(intent);
            }
        });

        // alert2 opens the feedback form address with ACTION_VIEW in an external app, then cancels
        // the dialog.
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Uri uri = Uri.parse("https://feedback.example/form");
                Intent google = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(google);

                dialog.cancel();
            }
        });

        // alert3 only cancels the dialog.
        can.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // alert4 shows the atoast message and finishes every activity in this task through
        // finishAffinity.
        s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, R.string.atoast, Toast.LENGTH_LONG).show();
                finishAffinity();

            }
        });

        dialog.show();
    }

    /**
     * Handles drawer taps with one reused Intent; most items set its class and start it. Every
     * path ends by closing the drawer and returning true, which marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.nav_quiz:
                intent.setClass(this, Categories.class);
                startActivity(intent);
                break;

            case R.id.nav_full_screen:
                intent.setClass(this,Tour.class);
                startActivity(intent);
                break;

            case R.id.about_india:
                intent.setClass(this, Main1Activity.class);
                startActivity(intent);
                break;
            // The state item opens the activity named andhra.
            case R.id.state:
                intent.setClass(this, andhra.class);
                startActivity(intent);
                break;

            case R.id.trip:
                intent.setClass(this, Main3FragmetActivity.class);
                startActivity(intent);
                break;

            case R.id.lan:
                intent.setClass(this, Language.class);
                startActivity(intent);
                break;

            case R.id.near:
                intent.setClass(this, Nearby.class);
                startActivity(intent);
                break;

            case R.id.con:
                intent.setClass(this, Constitution.class);
                startActivity(intent);
                break;

            case R.id.book:
                intent.setClass(this, Booking.class);
                startActivity(intent);
                break;

            case R.id.video:
                intent.setClass(this, MainActivity5Fragment.class);
                startActivity(intent);
                break;

            // The feedback item shows the form in a WebView inside a fullscreen-style dialog.
            case R.id.nav_bottom_navigation:
                Rect r = new Rect();
                View v = getWindow().getDecorView();
                v.getWindowVisibleDisplayFrame(r);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this, R.style.DialogFullscreen);
                final ViewGroup nullParent = findViewById(android.R.id.content);

                //Inflating the Layout
                View dialogLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.customfeedack, nullParent, false);

                // Adding the Layout to builder
                builder2.setView(dialogLayout);
                // Creating the dialog box using builder
                final AlertDialog alertDialog = builder2.create();
                alertDialog.show();
                WebView myWebView = (WebView) dialogLayout.findViewById(R.id.load);
                ImageButton yes = (ImageButton) dialogLayout.findViewById(R.id.exit);
                myWebView.loadUrl("https://feedback.example/form");
                myWebView.getSettings().setJavaScriptEnabled(true);
                // Returning true after loading the URL itself keeps link taps inside this WebView
                // rather than handing them to another app.
                myWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,String url){
                        view.loadUrl(url);

                        return true;
                    }
                });
                myWebView.setFocusable(true);
                myWebView.getSettings().setDefaultTextEncodingName("utf-8");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button dismisses the dialog, and the WebView goes with it.
                        alertDialog.dismiss();
                    }
                });
                break;

            // The rate item opens Constant.RATE with ACTION_VIEW.
            case R.id.nav_rate:
                intent.setData(Uri.parse(Constant.RATE));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                break;

            // The share item sends Constant.SHARE_CONTENT as plain text through the system chooser
            // titled share_with.
            case R.id.nav_about:
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
                break;

            case R.id.nav_recycler_and_swipe_refresh:
                intent.setClass(this, reach.class);
                startActivity(intent);
                break;

            // The donate item starts the ad-removal flow in check().
            case R.id.donate:
                check();
                break;

            // This item stamps the user's time, and opens Chatting only after that write succeeds.
            // A device without a New_Users record does nothing.
            case R.id.idd:
                status.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            status.child("time").setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Intent intent = new Intent();
                                    intent.setClass(MainActivity.this, Chatting.class);
                                    intent.putExtra("back","no");
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
                break;
                
            default:
                break;
        }
        // drawer is non-null here, because this listener is registered in initView, which also
        // assigns drawer.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Decides whether ad removal still needs payment. ADS/<mAuth>/ads equal to "Yes", or no ADS
     * entry at all, opens checkout. "No" means ads are already removed, and only the local "ads"
     * preference is synced. Any other value does nothing.
     */
    public void check(){
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    // ads is read through toString, so once a device entry exists it must have an
                    // ads child.
                    String name = snapshot.child("ads").getValue().toString();
                    if(name.equals("Yes")){

                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {

                                // Amount/amount is read as a whole number of rupees and unboxed,
                                // so that node must hold an integer.
                                int amount = snapshot.getValue(Integer.class);
                                // Converted to paise: 49 becomes 4900.0f and rounds to 4900, since
                                // checkout amounts are given in the smallest currency unit.
                                float amtInPaise = Float.parseFloat(String.valueOf(amount))*100;
                                int amt = Math.round(amtInPaise);
                                // Checkout sends its result to this activity's
                                // PaymentResultListener methods. The notes object carries the
                                // device id as token.
                                final Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                checkout.setImage(R.drawable.re);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("name", "India Quiz");
                                    object.put("description", "Remove Ads");
                                    object.put("theme.color", "");
                                    object.put("currency", "INR");
                                    object.put("amount", amt);
                                    JSONObject object2 = new JSONObject();
                                    object2.put("token", mAuth);
                                    object2.put("category", "Incredible Ads");
                                    object.put("notes", object2);
                                    object.put("prefill.email", "you@example.com");
                                    checkout.open(MainActivity.this, object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }else if(name.equals("No")){
                        // Local flag: "Yes" or an unset value is switched to "No", with a toast
                        // and a fresh MainActivity. "No" only shows a toast that ads were already
                        // removed.
                        String l = sharedpreferences.getString("ads", "");
                        if (l.equals("Yes")) {
                            Toast.makeText(MainActivity.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            final SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mBlogList.setAlpha(1f);
                            progressBar.setVisibility(View.GONE);
                            // A new MainActivity is started on top, and this instance stays in the
                            // back stack.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        } else if(l.equals("No")){
                            mBlogList.setAlpha(1f);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(MainActivity.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(MainActivity.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            final SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mBlogList.setAlpha(1f);
                            progressBar.setVisibility(View.GONE);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }
                    }
                }else {

                    // With no ADS entry at all, the same checkout is built and opened as for
                    // "Yes".
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            int amount = snapshot.getValue(Integer.class);
                            float amtInPaise = Float.parseFloat(String.valueOf(amount))*100;
                            int amt = Math.round(amtInPaise);
                            final Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            checkout.setImage(R.drawable.re);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", "India Quiz");
                                object.put("description", "Remove Ads");
                                object.put("theme.color", "");
                                object.put("currency", "INR");
                                object.put("amount", amt);
                                JSONObject object2 = new JSONObject();
                                object2.put("token", mAuth);
                                object2.put("category", "Incredible Ads");
                                object.put("notes", object2);
                                object.put("prefill.email", "you@example.com");
                                checkout.open(MainActivity.this, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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

    }

    /**
     * After a successful payment, sets ADS/<mAuth>/ads to "No". Once that is stored, it updates
     * the local flag, restores the list and starts a fresh MainActivity. The toast at the end runs
     * immediately, before the write finishes.
     */
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference high = reference.child(mAuth);
        // Reads the ADS root first. The write waits for that read but does not depend on its
        // contents.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        final SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mBlogList.setAlpha(1f);
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(MainActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Restores the feed's opacity and reports the failure. The ADS entry is left unchanged, so
     * check() offers payment again on the next try.
     */
    @Override
    public void onPaymentError(int i, String s) {
        mBlogList.setAlpha(1f);
        Toast.makeText(getApplicationContext(), "Transaction Failed", Toast.LENGTH_SHORT).show();
    }

    private void subscribeToPushService() {
        
    }

    /**
     * Returns true only when there is an active network that is connected or connecting, and the
     * typed Wi-Fi or mobile network is too. Example: an active Ethernet link with Wi-Fi and mobile
     * down returns false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork=connectivityManager.getActiveNetworkInfo();
        if(activeNetwork!=null&&activeNetwork.isConnectedOrConnecting())
        {
            android.net.NetworkInfo wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            android.net.NetworkInfo mobile=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            return (mobile!=null&&mobile.isConnectedOrConnecting())||

                    (wifi!=null&&wifi.isConnectedOrConnecting());
        }
        else {
            return false;
        }
    }

    /**
     * Returns the builder unshown, and the caller calls show(). The dialog is non-cancelable.
     * "Connect to Wifi" opens the system Wi-Fi settings, and onStart checks again on return.
     * "Quit" finishes the task's activities.
     */
    public AlertDialog.Builder buildDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Sorry you need an internet connection to use the app.").setCancelable(false).setPositiveButton("Connect to Wifi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                });
        return builder;

    }

    /**
     * Expands the menu. The overlay becomes visible and enabled, the feed fades to 0.1 and the
     * icon switches to close. The three buttons and their labels slide up by the standard_55,
     * standard_105 and standard_155 dimensions, stacking one above another.
     */
    private void showFABMenu() {
        overlayButton.setVisibility(View.VISIBLE);
        overlayButton.setEnabled(true);
        mBlogList.setAlpha(0.1f);
        floatingActionButtonn2.setVisibility(View.VISIBLE);
        floatingActionButtonn4.setVisibility(View.VISIBLE);
        isFABOpen = true;
        floatingActionButtonn.setImageResource(R.drawable.white_close);
        floatingActionButtonn.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        floatingActionButtonn2.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
        floatingActionButtonn4.animate().translationY(-getResources().getDimension(R.dimen.standard_155));
        fabLabel1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabLabel2.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
        fabLabel4.animate().translationY(-getResources().getDimension(R.dimen.standard_155));
    }

    /**
     * Reverses showFABMenu. It hides and disables the overlay and sub-buttons, restores the feed's
     * opacity and the add icon, and animates every button and label back to zero translation.
     */
    private void closeFABMenu() {
        overlayButton.setVisibility(View.GONE);
        overlayButton.setEnabled(false);
        mBlogList.setAlpha(1f);
        floatingActionButtonn2.setVisibility(View.INVISIBLE);
        floatingActionButtonn4.setVisibility(View.INVISIBLE);
        floatingActionButtonn.setImageResource(R.drawable.ic_add_white_24dp);
        floatingActionButtonn2.setEnabled(false);
        floatingActionButtonn4.setEnabled(false);
        fabLabel1.setVisibility(View.INVISIBLE);
        fabLabel2.setVisibility(View.INVISIBLE);
        fabLabel4.setVisibility(View.INVISIBLE);
        isFABOpen = false;
        floatingActionButtonn.animate().translationY(0);
        floatingActionButtonn2.animate().translationY(0);
        floatingActionButtonn4.animate().translationY(0);
        fabLabel1.animate().translationY(0);
        fabLabel2.animate().translationY(0);
        fabLabel4.animate().translationY(0);
    }

    /**
     * Holder shared by post rows and comment rows. Each setter starts its own reads of
     * Blog/<post_key>. setLikeBtn, setDesc and setOption keep a persistent listener and store its
     * reference, so the next bind removes it before adding a new one.
     */
    public static class BlogViewHolder extends RecyclerView.ViewHolder {
        View mView;
        Button buttonn;
        ImageView map;
        TextView like3,reply,time;
        TextView post_desc;
        TextView location;
        private ImageButton comment;
        ImageButton like,comt_like;
        private TextView mTimeTextView;
        ImageButton mLikeButton,flw;
        private TextView mLikeCount;
        private TextView mCommentCount;
        TextView post_username;
        LinearLayout adContainer;
        ImageView post_user_image;
        /**
         * Device id, read again from Settings.Secure at the start of each setter that uses it.
         */
        String mAuth;
        /**
         * values, array, arr and switcherImage2 hold the image list of the last bound post.
         * switcherImage2 is the count that chooses between the two pagers.
         */
        String[] array;
        int[] arr;
        int switcherImage2;
        List<Object> values;
        DatabaseReference mDatabaseLike;
        DatabaseReference info,mDatabase;
        private AdView adView;
        private boolean adLoaded = false;
        ViewPagerAdapter adapter;
        private Button button;
        /**
         * Current listener targets. Holding them lets a recycled holder detach the old post's
         * listener, so an earlier post no longer repaints this row.
         */
        private DatabaseReference likeRef, descRef, optionRef;
        private ValueEventListener likeListener, descListener, optionListener;
        /**
         * Looks up every view once. Ids that a given row layout lacks give null fields.
         */
        public BlogViewHolder(@NonNull View itemView2) {
            super(itemView2);
            mView = itemView2;
            buttonn = (Button) mView.findViewById(R.id.yes);
            time = (TextView) mView.findViewById(R.id.time);
            like = (ImageButton) mView.findViewById(R.id.like2);
            comt_like = (ImageButton) mView.findViewById(R.id.like3);
            reply = (TextView) mView.findViewById(R.id.reply);
            like3 = (TextView) mView.findViewById(R.id.like_count);
            post_desc = (TextView) mView.findViewById(R.id.post_text);
            location = (TextView) mView.findViewById(R.id.location);
            map = (ImageView) mView.findViewById(R.id.map);
            mTimeTextView = (TextView) mView.findViewById(R.id.single_time);
            mLikeButton = (ImageButton) mView.findViewById(R.id.like_btn);
            flw = (ImageButton) mView.findViewById(R.id.follow);
            button = (Button) mView.findViewById(R.id.items);
            info = FirebaseDatabase.getInstance().getReference().child("New_Users");
            mLikeCount = (TextView) mView.findViewById(R.id.like);
            post_username = (TextView) mView.findViewById(R.id.post_username);
            post_user_image = mView.findViewById(R.id.user_image);
            mCommentCount = (TextView) mView.findViewById(R.id.c);
            comment = (ImageButton) mView.findViewById(R.id.coment_btn);
            // keepSynced on Likes repeats the activity's call and keeps the likes tree cached
            // locally.
            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
            mDatabaseLike.keepSynced(true);
            adContainer = (LinearLayout) mView.findViewById(R.id.banner_container);
        }
        /**
         * Shows a red heart when this post's likes node has a child named by the device id, and a
         * white one otherwise. As a value listener, it repaints on every change until the next
         * bind replaces it.
         */
        public void setLikeBtn(final Context ctx, final String post_key){
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (likeRef != null) {
                likeRef.removeEventListener(likeListener);
            }
            likeRef = mDatabaseLike.child(post_key).child("likes");
            likeListener = likeRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.hasChild(mAuth)){
                        mLikeButton.setBackgroundResource(R.drawable.red);
                    }else {
                        mLikeButton.setBackgroundResource(R.drawable.white_herat);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

        
        /**
         * Shows the city and the map icon when Blog/<post_key>/city is present and non-empty. An
         * absent or empty city hides both.
         */
        public void setLocation(final Context ctx, final String desc, String post_key){
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if(snapshot.child("city").exists()){
                        String city = snapshot.child("city").getValue(String.class);
                        if (city.isEmpty()) {
                            location.setVisibility(View.GONE);
                            map.setVisibility(View.GONE);
                        } else {
                            location.setVisibility(View.VISIBLE);
                            location.setText(city);
                            map.setVisibility(View.VISIBLE);
                        }
                    }else {
                        location.setVisibility(View.GONE);
                        map.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

        /**
         * Shows the desc argument, or hides the text when desc is empty. All three branches do the
         * same, so the post's type does not change the result. The listener reruns on every change
         * to the node, but desc stays the value passed at bind time.
         */
        public void setDesc(final Context ctx, final String desc, String post_key){
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (descRef != null) {
                descRef.removeEventListener(descListener);
            }
            descRef = mDatabase.child(post_key);
            descListener = descRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.child("type").exists()) {

                        final String types = snapshot.child("type").getValue(String.class);
                        if (types.equals("article")) {
                            if (desc.isEmpty()) {
                                post_desc.setVisibility(View.GONE);
                            } else {
                                post_desc.setVisibility(View.VISIBLE);
                                post_desc.setText(desc);
                            }
                        } else {
                            if (desc.isEmpty()) {
                                post_desc.setVisibility(View.GONE);
                            } else {
                                post_desc.setVisibility(View.VISIBLE);
                                post_desc.setText(desc);

                            }
                        }
                    }else {
                        if (desc.isEmpty()) {
                            post_desc.setVisibility(View.GONE);
                        } else {
                            post_desc.setVisibility(View.VISIBLE);
                            post_desc.setText(desc);

                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }


        /**
         * Article posts show a cover image and a button, and both open PostStory with the key.
         * Other posts load their images child into a pager. These views are looked up on every
         * call, since they are not holder fields.
         */
        public void setImage(final Context ctx, final String image, final String post_key){
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            final Button b = (Button) mView.findViewById(R.id.move);
            final ImageView art = (ImageView) mView.findViewById(R.id.post_video);
            final HeightWrappingViewPager post_image = (HeightWrappingViewPager) mView.findViewById(R.id.post_image);
            final HeightWrappingViewPager post_image1 = (HeightWrappingViewPager) mView.findViewById(R.id.post_image1);
            final TabLayout tabLayout2 = (TabLayout) mView.findViewById(R.id.tab_layout);
            final RelativeLayout r = (RelativeLayout) mView.findViewById(R.id.pht);
            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.child("type").exists()) {
                        final String types = snapshot.child("type").getValue(String.class);
                        if (types.equals("article")) {
                            r.setVisibility(View.GONE);
                            art.setVisibility(View.VISIBLE);
                            b.setVisibility(View.VISIBLE);
                            Glide.with(ctx).load(image).into(art);
                            art.setOnClickListener(new View.OnClickListener() {
                                @Override

                                public void onClick(View view) {
                                    Intent intent = new Intent(ctx, PostStory.class);
                                    intent.putExtra("key", post_key);
                                    ctx.startActivity(intent);
                                }
                            });
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ctx, PostStory.class);
                                    intent.putExtra("key", post_key);
                                    ctx.startActivity(intent);
                                }
                            });
                        } else {
                            r.setVisibility(View.VISIBLE);
                            art.setVisibility(View.GONE);
                            b.setVisibility(View.GONE);
                            FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key).child("images")
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                                            // The images child is read as a map. Its values become
                                            // the page URLs in the map's iteration order, which
                                            // need not follow key order.
                                            HashMap<String, Object> objectHashMap = (HashMap<String, Object>) snapshot.getValue();
                                            if (objectHashMap != null) {
                                                values = new ArrayList<>(objectHashMap.values());
                                                // arr only supplies the length. Example: 3 images
                                                // make switcherImage2 3 and select the paged view
                                                // with dot tabs, while 1 image selects the single
                                                // view.
                                                arr = new int[values.size()];

                                                array = values.toArray(new String[0]);
                                                adapter = new ViewPagerAdapter(ctx, array,post_key);
                                                switcherImage2 = arr.length;
                                            }

                                            // More than one image uses post_image with the tab
                                            // strip as its page indicator. Otherwise post_image1
                                            // is used, and the tabs follow it.
                                            if (switcherImage2 > 1) {
                                                post_image.setVisibility(View.VISIBLE);
                                                post_image1.setVisibility(View.GONE);
                                                post_image.setAdapter(adapter);
                                                tabLayout2.setupWithViewPager(post_image,true);
                                            } else {
                                                post_image1.setVisibility(View.VISIBLE);
                                                post_image1.setAdapter(adapter);
                                                post_image.setVisibility(View.GONE);
                                                tabLayout2.setupWithViewPager(post_image1,true);
                                            }

                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {

                                        }
                                    });
                        }
                    } else {
                        // Posts without a type take the image path too.
                        r.setVisibility(View.VISIBLE);
                        art.setVisibility(View.GONE);
                        b.setVisibility(View.GONE);
                        FirebaseDatabase.getInstance().getReference().child("Blog").child(post_key).child("images")
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        HashMap<String, Object> objectHashMap = (HashMap<String, Object>) snapshot.getValue();
                                        if (objectHashMap != null) {
                                            values = new ArrayList<>(objectHashMap.values());
                                            arr = new int[values.size()];

                                            array = values.toArray(new String[0]);
                                            adapter = new ViewPagerAdapter(ctx, array,post_key);
                                            switcherImage2 = arr.length;
                                        }
                                        if (switcherImage2 > 1) {
                                            post_image.setVisibility(View.VISIBLE);
                                            post_image1.setVisibility(View.GONE);
                                            post_image.setAdapter(adapter);
                                            tabLayout2.setupWithViewPager(post_image,true);
                                        } else {
                                            post_image1.setVisibility(View.VISIBLE);
                                            post_image1.setAdapter(adapter);
                                            post_image.setVisibility(View.GONE);
                                            tabLayout2.setupWithViewPager(post_image1,true);
                                        }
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
        }

        /**
         * Fills the name from New_Users using the post's uid. Tapping the name opens MyProfile
         * when the post was written on this device and UserProfile otherwise, passing the post key
         * and uid. No screen opens when the post has no uid.
         */
        public void setUsername(final Context ct, String username, String post_key){
            mAuth = Settings.Secure.getString(ct.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String uid = snapshot.child("uid").getValue(String.class);
                    info.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            final String uname = snapshot.child("username").getValue(String.class);
                            post_username.setText(uname);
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
            post_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            final String uid = snapshot.child("uid").getValue(String.class);

                            if (mAuth.equals(uid)) {
                                Intent intent = new Intent(ct, MyProfile.class);
                                intent.putExtra("u", post_key);
                                intent.putExtra("uid", uid);
                                if (uid != null) {
                                    ct.startActivity(intent);
                                }
                            } else {

                                Intent intent = new Intent(ct, UserProfile.class);
                                intent.putExtra("u", post_key);
                                intent.putExtra("uid", uid);
                                if (uid != null) {
                                    ct.startActivity(intent);
                                }
                            }

                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
            });
        }

        /**
         * Loads the author's photo from New_Users using the post's uid. A long press removes
         * Blog/<post_key> when the device id equals the fixed constant. A tap opens the author's
         * profile with the token, name and image read from the Blog entry.
         */
        public void setUserimage(final Context ct, String image, final String post_key){
            mAuth = Settings.Secure.getString(ct.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

           
            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    final String uid = snapshot.child("uid").getValue(String.class);
                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            final String uimage = snapshot.child("userimage").getValue(String.class);
                            Glide.with(ct).load(uimage).into(post_user_image);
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
            post_user_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mAuth.equals("ADMIN_DEVICE_ID")) {
                        mDatabase.child(post_key).removeValue();
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            post_user_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            final String uid = snapshot.child("uid").getValue(String.class);
                            final String token = snapshot.child("devicetoken").getValue(String.class);
                            final String username = snapshot.child("username").getValue(String.class);
                            final String userimage = snapshot.child("userimage").getValue(String.class);

                            if (mAuth.equals(uid)) {
                                Intent intent = new Intent(ct, MyProfile.class);
                                intent.putExtra("u", post_key);
                                intent.putExtra("uid", uid);
                                intent.putExtra("token", token);
                                intent.putExtra("name", username);
                                intent.putExtra("image", userimage);

                                if (uid != null) {
                                    ct.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(ct, UserProfile.class);
                                intent.putExtra("u", post_key);
                                intent.putExtra("uid", uid);
                                intent.putExtra("token", token);
                                intent.putExtra("name", username);
                                intent.putExtra("image", userimage);
                                if (uid != null) {
                                    ct.startActivity(intent);
                                }
                            }

                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
            });
        }

        /**
         * i is the child count minus the adapter position, computed in populateViewHolder, and
         * multiples of 4 get a banner. Example: 4 and 8 show one, while 5 hides the container. An
         * earlier AdView in this holder is removed and destroyed before a new one is made, so a
         * recycled row holds one ad at a time.
         */
        public void setAd(Context ctx, int i) {
            if (i % 4 == 0) {
                adContainer.setVisibility(View.VISIBLE);
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                // The placement id comes from string resource b1, and the size is
                // RECTANGLE_HEIGHT_250.
                adView = new AdView(ctx, ctx.getString(R.string.b1), AdSize.RECTANGLE_HEIGHT_250);
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
                AdListener listener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // A failed load hides the container, so no empty slot stays in the row.
                        adContainer.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A loaded ad sets the "lad" preference to "yes".
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("lad", "yes");
                        editor.apply();
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                adContainer.addView(adView);
                AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(listener).build();
                adView.loadAd(loadAdConfig);
            }else {
                adContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the options button when the post node has a child named by the current device id,
         * and hides it otherwise. The popup's one item checks that again, then removes the post,
         * the user's copy under Blogs, the post's comments and its likes.
         */
        public void setOption(final Context ctx, final String post_key){
            mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (optionRef != null) {
                optionRef.removeEventListener(optionListener);
            }
            optionRef = mDatabase.child(post_key);
            optionListener = optionRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.hasChild(mAuth)) {
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                final PopupMenu popup = new PopupMenu(button.getContext(), view);
                                popup.setOnMenuItemClickListener(
                                        new PopupMenu.OnMenuItemClickListener() {
                                            public boolean onMenuItemClick(MenuItem item) {
                                                switch (item.getItemId()) {
                                                    case R.id.search_item:
                                                        // The same test is repeated against fresh data
                                                        // before the four removals.
                                                        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                if(snapshot.child(post_key).hasChild(mAuth)){
                                                                    mDatabase.child(post_key).removeValue();
                                                                    FirebaseDatabase.getInstance().getReference().child("Blogs")
                                                                            .child(mAuth).child(post_key).removeValue();
                                                                    FirebaseDatabase.getInstance().getReference().child("Blog_Comment")
                                                                            .child(post_key).removeValue();
                                                                    FirebaseDatabase.getInstance().getReference().child("Likes")
                                                                            .child(post_key).removeValue();
                                                                    Toast.makeText(mView.getContext(), "Post Removed", Toast.LENGTH_LONG).show();
                                                                    popup.dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError error) {

                                                            }
                                                        });
                                                        break;
                                                }
                                                return true;
                                            }
                                        });

                                // The popup is inflated and shown only after another read confirms
                                // the device id key.
                                mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if(snapshot.child(post_key).hasChild(mAuth)){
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
                    }else {
                        button.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }

        public void follow(final Context ctx, final String post_key){

        }

    }
}
