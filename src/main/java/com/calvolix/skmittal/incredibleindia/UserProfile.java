/*
 * Shows another user's profile from the Firebase Realtime Database: name, picture, optional
 * location and about text, follower and following counts, and a two-column grid of their posts,
 * with follow, message and share actions. onCreate first builds an interstitial ad whose unit
 * depends on the "ads" preference, then takes the device's ANDROID_ID as the viewer's key; if it
 * equals the requested uid, it hands off to MyProfile and finishes. Otherwise each view is filled
 * by one-shot database reads, and the follow button keeps mirrored entries under the owner's
 * Followers node and the viewer's Following node. Leaving the screen shows the ad, and its
 * dismissals lead to an offer to remove ads, which check() turns into a Razorpay checkout or a
 * preference change and onPaymentSuccess records. onDestroy releases the posts adapter and the ad.
 */
package com.calvolix.skmittal.incredibleindia;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Implements PaymentResultListener so that the Razorpay Checkout opened in check() reports back
 * through onPaymentSuccess and onPaymentError on this activity.
 */
public class UserProfile extends AppCompatActivity implements PaymentResultListener {
    /**
     * The grid of the profile owner's posts (R.id.photos). The follower and following dialogs
     * declare a local variable of the same name, which shadows this field inside those handlers.
     */
    RecyclerView mBlogList;
    /**
     * Points at the "Blogs" root. It is assigned only when another user's profile is shown; posts
     * are read from its child keyed by uid.
     */
    DatabaseReference mDatabase;
    ProgressBar progressBar;
    TextView name, location, about;
    CircleImageView profileImage;
    Button followw, message;
    /**
     * Replaced with a new instance by check() and onPaymentSuccess once ads are removed.
     * onBackPressed decides between showing it and finishing, and onDestroy destroys it.
     */
    InterstitialAd mInterstitialAd;
    ImageView map;
    /**
     * The device's ANDROID_ID, used as the viewer's key under New_Users and ADS, inside follow
     * entries, and in payment notes.
     */
    private String mAuth;
    /**
     * The profile owner's key, taken from the launching intent's "uid" extra and used for every
     * read of the owner's data.
     */
    String uid;
    TextView emptyText, followers, post, followings;
    /**
     * follow is the owner's Followers node, keyed by follower id; following is the viewer's own
     * Following node, keyed by followed id. The follow button writes and removes matching entries
     * in both.
     */
    DatabaseReference follow, following;
    /**
     * Adapter for the posts grid. It stays null when onCreate redirects to MyProfile, which is why
     * onDestroy checks it before cleanup.
     */
    FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder> fbra;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or every lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // The toolbar gets an up arrow; onOptionsItemSelected routes that home item to
        // onBackPressed, so the arrow also goes through the ad logic.
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        int titleColor = getResources().getColor(android.R.color.white);
        toolbar.setTitleTextColor(titleColor);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The Audience Network SDK is initialised before any InterstitialAd is created or loaded
        // in this method.
        AudienceNetworkAds.initialize(this);
        mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter));
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(UserProfile.this);
        final String out = sharedpreferences.getString("ads", "");

        // The "ads" preference picks the ad unit. Only the exact value "No", which check() and
        // onPaymentSuccess write after ads are removed, selects the inter unit; "Yes", an empty
        // string (no value stored) and any other value all select inter1.
        if (out.equals("Yes")) {
            mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter1));
        } else if (out.equals("No")) {
            mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter));
        } else {
            mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter1));
        }



        // Only onInterstitialDismissed does any work. Displays, clicks, impressions and load
        // errors are ignored, so a failed load just leaves isAdLoaded false and onBackPressed
        // finishes directly.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Every dismissal increments the persisted "rmads" counter. The remove-ads dialog
                // appears on the first dismissal and whenever the count is a multiple of 5. For
                // example, counts 1, 5 and 10 show the dialog, while counts 2, 3, 4 and 6 just
                // finish the activity.
                final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(UserProfile.this);
                long st = sharedpreferences.getLong("rmads", 0);
                st = st + 1;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong("rmads", st);
                editor.apply();
                // The count of 1 is handled in the else branch below because 1 % 5 is not 0, so
                // the multiple-of-5 test alone would never offer the dialog on the first
                // dismissal.
                if (st != 1) {
                    if (st % 5 != 0) {
                        finish();
                    } else {

                        // The dialog cannot be cancelled, so the user must pick a button. "Yes"
                        // starts check() and leaves the activity open for the payment flow; "No"
                        // closes the dialog and the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this, R.style.CustomAlertDialogg);
                        builder.setMessage("Remove Ads Permanently!!")
                                .setCancelable(false)

                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int id) {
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
                        AlertDialog alert = builder.create();
                        // The dismissal callback can arrive while the activity is already closing;
                        // showing a dialog on a finishing activity's window would fail, so the
                        // dialog is skipped in that case.
                        if (!isFinishing()) {
                            alert.show();
                        }
                    }
                } else {
                    // Same remove-ads dialog as above, shown for the very first dismissal (rmads
                    // == 1).
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this, R.style.CustomAlertDialogg);
                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)

                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, final int id) {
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
                    AlertDialog alert = builder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                }
            }

            // An ad that fails to load leaves nothing to do here. onBackPressed sees isAdLoaded
            // false and finishes without an ad.
            @Override
            public void onError(Ad ad, AdError error) {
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
        };
        // load the ad
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // View lookups for the profile header, the counters, the empty-posts text and the posts
        // grid in activity_user_profile.
        progressBar = findViewById(R.id.progressbar);
        profileImage = findViewById(R.id.circle);
        followw = findViewById(R.id.follow);
        message = findViewById(R.id.message);
        mBlogList = findViewById(R.id.photos);
        followers = findViewById(R.id.flrs);
        followings = findViewById(R.id.flwing);
        name = findViewById(R.id.name);
        emptyText = findViewById(R.id.no);
        post = findViewById(R.id.post);
        location = findViewById(R.id.location);
        about = findViewById(R.id.about);
        map = findViewById(R.id.map);

        // The ANDROID_ID serves as this device's user key, so the same value must appear as a key
        // under New_Users for the lookups of the viewer's own record to find anything.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The launching intent must carry extras with a "uid" string. The follower and following
        // list rows in this file pass one when they open another UserProfile.
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getString("uid");

        // When the viewer opens their own profile, MyProfile takes over and this activity
        // finishes, so back does not return here. None of the listeners below are set up on that
        // path, and fbra stays null.
        if (mAuth.equals(uid)) {
            Intent intent = new Intent(UserProfile.this, MyProfile.class);
            intent.putExtra("uid", uid);
            startActivity(intent);
            finish();

        } else {

            // Reads the owner's record once. Location and about are optional: when a child is
            // missing, its view (and the map icon for location) is hidden so no empty row shows.
            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    String username = dataSnapshot.child("username").getValue(String.class);
                    String image = dataSnapshot.child("userimage").getValue(String.class);

                    Glide.with(getApplicationContext()).load(image).into(profileImage);
                    name.setText(username);
                    if (dataSnapshot.child("location").exists()) {
                        String locationn = dataSnapshot.child("location").getValue(String.class);
                        location.setText(locationn);
                        map.setVisibility(View.VISIBLE);
                    } else if (!dataSnapshot.child("location").exists()) {
                        location.setVisibility(View.GONE);
                        map.setVisibility(View.GONE);
                    }

                    if (dataSnapshot.child("about").exists()) {
                        String about1 = dataSnapshot.child("about").getValue(String.class);
                        about.setText(about1);
                    } else if (!dataSnapshot.child("about").exists()) {
                        about.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // Opens PersonalChat with the owner's uid so the chat targets this profile's user.
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserProfile.this, PersonalChat.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });


            // Opens the profile picture in a full-screen dialog. The visible display frame of the
            // window is measured and used as the dialog view's minimum width and height; the 1f
            // factor keeps the full size.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Rect displayRectangle = new Rect();
                    Window window = UserProfile.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this, R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customimage, viewGroup, false);
                    dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                    dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    final ImageView image = dialogView.findViewById(R.id.backk);
                    ImageButton backimage = dialogView.findViewById(R.id.back);


                    // The picture URL is read again from New_Users rather than reused from the
                    // header load, so the dialog shows the value stored at the time of the tap.
                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String imageOne = dataSnapshot.child("userimage").getValue(String.class);
                            Glide.with(UserProfile.this).load(imageOne).into(image);

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    // The dialog is shown first; the back button inside its layout then only needs
                    // to dismiss it.
                    alertDialog.show();

                    backimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });

            // follow holds who follows the owner, following holds whom the viewer follows, and
            // flwings holds whom the owner follows, which feeds the following list and its count.
            follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers");
            following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
            final DatabaseReference flwings = FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Following");


            // Lists the accounts the owner follows in a full-screen dialog. Each entry is keyed by
            // the followed user's id, since the follow handler writes under following.child(uid).
            followings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Rect displayRectangle = new Rect();
                    Window window = UserProfile.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this, R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customblogview, viewGroup, false);
                    dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                    dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    ObservableRecyclerView mBlogList = dialogView.findViewById(R.id.blog_list);
                    ImageButton backButton = dialogView.findViewById(R.id.backk);

                    // The first LinearLayoutManager is replaced straight away; the reversed one,
                    // stacking from the end, is the one that applies, so the list shows the
                    // adapter's items in reverse order with the last one at the top.
                    mBlogList.setHasFixedSize(true);
                    mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                    linearLayoutManager1.setReverseLayout(true);
                    linearLayoutManager1.setStackFromEnd(true);
                    mBlogList.setLayoutManager(linearLayoutManager1);

                    // Legacy FirebaseUI constructor taking the model class, row layout, holder
                    // class and the node to observe. The Blog model passed to each row is not what
                    // fills it; each row reads its own data.
                    final FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(
                            Blog.class,
                            R.layout.blog_row_follow,
                            MainActivity.BlogViewHolder.class,
                            flwings

                    ) {
                        @Override
                        protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, final int position) {
                            // The row's key is the child key under flwings. The entry is read
                            // again to get its "uid", and that user's current name and picture are
                            // then fetched from New_Users, so rows show live profile data rather
                            // than the copy stored in the entry.
                            final String post_key = getRef(position).getKey();
                            flwings.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                    final String uid = dataSnapshot.child("uid").getValue(String.class);


                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            String username = dataSnapshot.child("username").getValue(String.class);
                                            String userimage = dataSnapshot.child("userimage").getValue(String.class);
                                            viewHolder.post_username.setText(username);
                                            Glide.with(getApplicationContext()).load(userimage).into(viewHolder.post_user_image);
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
                            // Tapping a row reads its entry again and routes by its "uid". The
                            // viewer's own entry goes to MyProfile; any other user opens a new
                            // UserProfile with uid, name and image extras.
                            viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    flwings.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                            final String username = dataSnapshot.child("username").getValue(String.class);
                                            final String image = dataSnapshot.child("userimage").getValue(String.class);
                                            String uid = dataSnapshot.child("uid").getValue(String.class);

                                            if (uid.equals(mAuth)) {
                                                Intent intent = new Intent(UserProfile.this, MyProfile.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(UserProfile.this, UserProfile.class);
                                                intent.putExtra("uid", uid);
                                                intent.putExtra("name", username);
                                                intent.putExtra("image", image);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                }
                            });
                        }
                    };
                    // Cleanup on dismiss removes the adapter's database listener, so a closed
                    // dialog stops receiving updates. Each tap builds a fresh adapter and dialog.
                    mBlogList.setAdapter(firebaseRecyclerAdapter);
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            firebaseRecyclerAdapter.cleanup();
                        }
                    });

                    alertDialog.show();

                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });
            // Lists the owner's followers in the same way as the following dialog, but over
            // follow. Keys are follower ids, because the follow handler writes
            // follow.child(mAuth).
            followers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Rect displayRectangle = new Rect();
                    Window window = UserProfile.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this, R.style.DialogFullscreen);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customblogview, viewGroup, false);
                    dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                    dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    ObservableRecyclerView mBlogList = dialogView.findViewById(R.id.blog_list);
                    ImageButton backButton = dialogView.findViewById(R.id.backk);
                    mBlogList.setHasFixedSize(true);
                    mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
                    linearLayoutManager1.setReverseLayout(true);
                    linearLayoutManager1.setStackFromEnd(true);
                    mBlogList.setLayoutManager(linearLayoutManager1);

                    final FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(
                            Blog.class,
                            R.layout.blog_row_follow,
                            MainActivity.BlogViewHolder.class,
                            follow

                    ) {
                        @Override
                        protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, final int position) {
                            final String post_key = getRef(position).getKey();

                            // As in the following list, the entry supplies only the follower's
                            // uid; the name and picture shown come from that user's current
                            // New_Users record.
                            follow.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                    final String uid = dataSnapshot.child("uid").getValue(String.class);


                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            String username = dataSnapshot.child("username").getValue(String.class);
                                            String userimage = dataSnapshot.child("userimage").getValue(String.class);
                                            viewHolder.post_username.setText(username);
                                            Glide.with(getApplicationContext()).load(userimage).into(viewHolder.post_user_image);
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


                            // A row pointing at the viewer opens MyProfile; any other follower
                            // opens their own UserProfile.
                            viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    follow.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                                            final String username = dataSnapshot.child("username").getValue(String.class);
                                            final String image = dataSnapshot.child("userimage").getValue(String.class);
                                            String uid = dataSnapshot.child("uid").getValue(String.class);

                                            if (uid.equals(mAuth)) {
                                                Intent intent = new Intent(UserProfile.this, MyProfile.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(UserProfile.this, UserProfile.class);
                                                intent.putExtra("uid", uid);
                                                intent.putExtra("name", username);
                                                intent.putExtra("image", image);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                }
                            });
                        }
                    };
                    mBlogList.setAdapter(firebaseRecyclerAdapter);
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            firebaseRecyclerAdapter.cleanup();
                        }
                    });
                    alertDialog.show();

                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                }
            });

            // Sets the first button label from whether the viewer's id is already a key under the
            // owner's Followers. The click handler below checks this again at tap time rather than
            // trusting the label.
            follow.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.hasChild(mAuth)) {
                        followw.setText("Following");
                    } else {
                        followw.setText("Follow");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
            // refresh() fills the follower count. The following count is read inline just below
            // and is not updated again after a follow or unfollow.
            refresh();
            FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Following").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // getChildrenCount gives the number of followed accounts. The int round trip
                    // keeps the same digits, so 3 children produce the text "3 Following".
                    String friends = String.valueOf(dataSnapshot.getChildrenCount());
                    int fl = Integer.parseInt(friends);
                    String fll = String.valueOf(fl);
                    String str = " Following";
                    String flrs = fll + str;
                    followings.setText(flrs);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });


            // Toggles following. The viewer's own record is read first, so their name and photo
            // can be stored in the follower entry and sent with the notification request.
            followw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            final String personPhoto = dataSnapshot.child("userimage").getValue(String.class);
                            final String name = dataSnapshot.child("username").getValue(String.class);
                            String uids = uid;

                            // Subscribes to the messaging topic named after the owner's uid before
                            // it is known whether this tap follows or unfollows. The unfollow
                            // branch below unsubscribes from the same topic.
                            FirebaseMessaging.getInstance().subscribeToTopic(uids);

                            // The direction comes from a fresh read of the owner's Followers: no
                            // entry keyed by the viewer means follow, an existing entry means
                            // unfollow.
                            follow.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                    if (!dataSnapshot.hasChild(mAuth)) {

                                        // For a new follow, an entry with the viewer's name and
                                        // the owner's "devicetoken" is appended under Follow_Push
                                        // with a push key. The token is read from the owner's
                                        // New_Users record inside the Follow_Push read.
                                        final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");

                                        followpush.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        String token = dataSnapshot.child("devicetoken").getValue(String.class);

                                                        Map<String, Object> notificationMessage = new HashMap<>();
                                                        notificationMessage.put("name", name);
                                                        notificationMessage.put("token", token);
                                                        followpush.push().setValue(notificationMessage);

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
                                        // The follower entry is keyed by the viewer's id, so
                                        // following twice overwrites one entry instead of adding
                                        // another. The same key is what hasChild(mAuth) tests
                                        // elsewhere.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("username", name);
                                        map.put("uid", mAuth);
                                        map.put("userimage", personPhoto);
                                        // The viewer's Following mirror is written only after the
                                        // Followers write succeeds. If that write fails, neither
                                        // the mirror nor the label changes.
                                        follow.child(mAuth).setValue(map)
                                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(final Void photoVoid) {

                                                        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                                String usernames = dataSnapshot.child("username").getValue(String.class);
                                                                // This local uid shadows the field, so the mirror
                                                                // entry is keyed with UserProfile.this.uid. It
                                                                // stores the owner's username, uid and userimage
                                                                // copied from their record.
                                                                String uid = dataSnapshot.child("uid").getValue(String.class);
                                                                String userimage = dataSnapshot.child("userimage").getValue(String.class);
                                                                Map<String, Object> map = new HashMap<>();
                                                                map.put("username", usernames);
                                                                map.put("uid", uid);
                                                                map.put("userimage", userimage);
                                                                following.child(UserProfile.this.uid).setValue(map);
                                                                // The follower count is refreshed after the mirror
                                                                // write is issued, by which time the Followers entry
                                                                // already exists, so the new follower is counted.
                                                                refresh();

                                                            }

                                                            @Override
                                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                                            }
                                                        });
                                                        // The label switches as soon as the Followers write
                                                        // succeeds; it does not wait for the owner's record
                                                        // read and the mirror write above.
                                                        followw.setText("Following");
                                                    }
                                                });
                                    } else if (dataSnapshot.hasChild(mAuth)) {


                                        // Unfollow removes both mirrored entries without waiting
                                        // for completion, resets the label and re-counts
                                        // followers.
                                        String uids = uid;

                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(uids);
                                        follow.child(mAuth).removeValue();
                                        following.child(uid).removeValue();
                                        followw.setText("Follow");
                                        refresh();


                                    }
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
            });

            // Posts live under Blogs/<uid>. A count of 0 shows the empty-posts text and hides the
            // posts label; any other count does the reverse.
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blogs");

            mDatabase.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    long distance = dataSnapshot.getChildrenCount();
                    if (distance == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        post.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        post.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });


            // The LinearLayoutManager is replaced straight away by a vertical two-column
            // GridLayoutManager, which is the layout the grid uses.
            mBlogList.setHasFixedSize(true);
            mBlogList.setLayoutManager(new LinearLayoutManager(this));

            GridLayoutManager mNotificationLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            mBlogList.setLayoutManager(mNotificationLayoutManager);


            // Observes Blogs/<uid>. Each row's setImage loads that post's pictures, and the row's
            // "yes" button opens UserPhoto with the owner's uid and the post key.
            fbra = new FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder>(
                    BlogChat.class,
                    R.layout.blog_profile,
                    BlogChatViewHolder.class,
                    mDatabase.child(uid)

            ) {
                @SuppressLint("SetTextI18n")
                @Override
                protected void populateViewHolder(BlogChatViewHolder viewHolder, BlogChat model, int position) {

                    final String post_key = getRef(position).getKey();


                    viewHolder.setImage(UserProfile.this, model.getImage(), post_key, uid);
                    viewHolder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(UserProfile.this, UserPhoto.class);
                            intent.putExtra("uid", uid);
                            intent.putExtra("key", post_key);
                            startActivity(intent);

                        }
                    });

                }

                // Hides the spinner after the adapter reports a data change.
                @Override
                public void onDataChanged() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            };

            mBlogList.setAdapter(fbra);

        }

    }

    /**
     * Counts the children of the owner's Followers node and shows them, for example "0 Followers".
     * It is called once from onCreate and again after each follow or unfollow.
     */
    public void refresh() {
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).child("Followers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String friends = String.valueOf(dataSnapshot.getChildrenCount());
                int fl = Integer.parseInt(friends);
                String fll = String.valueOf(fl);
                String str = " Followers";
                String flrs = fll + str;
                followers.setText(flrs);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the post_share menu, whose action_post item is handled below.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item sends Constant.SHARE_CONTENT as plain text through the system chooser.
        // Both item checks fall through to super for the default handling.
        if (
                item.getItemId() == R.id.action_post) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, getString(R.string.share_with)));
        }
        // The toolbar's up arrow goes through onBackPressed, so it gets the same ad behaviour as
        // the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With an ad loaded, back shows it instead of finishing; finishing, or the remove-ads
        // dialog, then comes from the dismissal callback in onCreate. Without a loaded ad the
        // activity just finishes. super.onBackPressed is never called.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();

        } else {
            finish();
        }
    }

    /**
     * Starts removal of ads from the viewer's ADS/<mAuth> record. With no record, or a record
     * whose "ads" is "Yes", it opens a Razorpay checkout for the stored price. With "No", it only
     * updates the local preference and ad unit. Any other value does nothing.
     */
    public void check() {

        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(UserProfile.this);

        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // Read only inside exists(), so it runs when the viewer has an ADS record. The
                    // value is compared as a string against "Yes" and "No".
                    String ads = dataSnapshot.child("ads").getValue().toString();
                    if (ads.equals("Yes")) {

                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The stored price is a whole number in rupees, and Razorpay wants
                                // subunits. For example, 49 becomes "49", then 49.0f, and
                                // Math.round(4900.0f) gives 4900 paise.
                                int salePrice = dataSnapshot.getValue(Integer.class);
                                String z = String.valueOf(salePrice);
                                float g = Float.parseFloat(z);
                                final int amount = Math.round(g * 100);


                                final Activity activity = UserProfile.this;
                                // Builds the Checkout with a key and logo. The options set the
                                // name, description, INR currency, the amount in paise, and notes
                                // that attach the viewer's id and the "ads" category to the
                                // payment.
                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);

                                try {
                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    options.put("amount", amount);//pass amount in currency subunits

                                    JSONObject retryObj = new JSONObject();
                                    retryObj.put("token", mAuth);
                                    retryObj.put("category", "ads");
                                    options.put("notes", retryObj);

                                    options.put("prefill.email", "you@example.com");
                                    // The price arrives asynchronously, so the checkout opens only
                                    // if the activity is not already finishing.
                                    if (!isFinishing()) {
                                        co.open(activity, options);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    } else if (ads.equals("No")) {

                        // The server already says ads are removed, so the local preference is
                        // brought in line. If it was not yet "No", it is set to "No" and the ad
                        // object switches to the inter unit; if it was already "No", only a toast
                        // is shown.
                        String out = sharedpreferences.getString("ads", "");
                        if (out.equals("Yes")) {
                            Toast.makeText(UserProfile.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter));

                        } else if (out.equals("No")) {
                            Toast.makeText(UserProfile.this, "ADS already removed", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(UserProfile.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter));
                        }
                    }


                } else {

                    // With no ADS record, the preference is set to "Yes" before payment, so the
                    // next onCreate picks the inter1 unit until a successful payment writes "No".
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();

                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Same conversion as above: a whole-rupee price times 100, rounded,
                            // gives the paise amount passed to Checkout.
                            int salePrice = dataSnapshot.getValue(Integer.class);
                            String z = String.valueOf(salePrice);
                            float g = Float.parseFloat(z);
                            final int amount = Math.round(g * 100);

                            final Activity activity = UserProfile.this;
                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);

                            try {
                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Remove Ads");
                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount", amount);//pass amount in currency subunits

                                JSONObject retryObj = new JSONObject();
                                retryObj.put("token", mAuth);
                                retryObj.put("category", "ads");
                                options.put("notes", retryObj);

                                options.put("prefill.email", "you@example.com");
                                // Same guard as the other checkout path: the checkout only opens
                                // while the activity is not finishing.
                                if (!isFinishing()) {
                                    co.open(activity, options);
                                }

                            } catch (JSONException e) {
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
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onPaymentSuccess(String s) {
        // Records the purchase: ADS/<mAuth>/ads becomes "No" on the server, and once that write
        // succeeds the local preference and ad unit follow, matching check()'s "No" branch.
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(UserProfile.this);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference high = ref.child(mAuth);

        // The write runs inside a one-shot read of the whole ADS node, so it starts only after
        // that read returns.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mInterstitialAd = new InterstitialAd(UserProfile.this, getString(R.string.inter));
                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The toast is shown immediately, before the server write above has completed.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPaymentError(int i, String s) {
        // Any payment error or user cancellation shows a toast and closes the profile.
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleanup removes the posts adapter's database listener. The null check covers the path
        // where onCreate redirected to MyProfile and never built the adapter.
        if (fbra != null) {
            fbra.cleanup();
        }
        // The ad is destroyed before super.onDestroy to release the Audience Network resources
        // held for this activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Holder for one cell of the posts grid. It must be public and static with a (View)
     * constructor, because the adapter is given only its class and has to create instances from
     * it. Its fields hold whatever the last setImage call loaded, since holders are reused across
     * rows.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {

        View mView;
        DatabaseReference mDatabase;
        /**
         * The pager adapter built from the post's image URLs in the most recent setImage call.
         */
        ViewPagerAdapter_UserProfile adapter;

        List<Object> values;


        /**
         * Sized to the number of images; only its length is read, to set switcherImage2.
         */
        int[] arr;
        String[] array;


        /**
         * The image count of the last multi-image post this holder loaded, for example 3 for three
         * URLs.
         */
        int switcherImage2;
        Button button;

        public BlogChatViewHolder(View itemView) {
            super(itemView);

            mView = itemView;

            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");


            // The "yes" button, which fbra wires to open UserPhoto for this post.
            button = mView.findViewById(R.id.yes);

        }

        /**
         * Reads Blogs/<uid>/<post_key>/images. If it exists, the URLs go into a swipeable pager
         * with a tab indicator. Otherwise it reads the single "image" field and shows it in an
         * ImageView with a move button; both of those open PostStory for the post key.
         */
        public void setImage(final Context context, final String post_imageg, final String post_key, final String uid) {


            final Button move = mView.findViewById(R.id.move);

            final ImageView art = mView.findViewById(R.id.post_video);

            final RelativeLayout photoLayout = mView.findViewById(R.id.pht);

            final HeightWrappingViewPager post_image = mView.findViewById(R.id.post_image);
            final HeightWrappingViewPager post_image1 = mView.findViewById(R.id.post_image1);

            final TabLayout tabLayout = mView.findViewById(R.id.tab_layout);

            FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("images").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        art.setVisibility(View.GONE);
                        move.setVisibility(View.GONE);
                        // The "images" node is read as a map of child keys to URL strings. Because
                        // it is a HashMap, the pager order follows the map's iteration order, not
                        // the order of the keys.
                        Map<String, String> map = (HashMap<String, String>) dataSnapshot.getValue();
                        if (map != null) {
                            values = new ArrayList<>(map.values());
                            arr = new int[values.size()];
                            array = values.toArray(new String[0]);
                            adapter = new ViewPagerAdapter_UserProfile(context, array);
                            switcherImage2 = arr.length;
                        }

                        // Whatever the count, post_image1 is shown with this adapter, post_image
                        // is hidden, and the tabs are linked to post_image1 as its page indicator.
                        if (switcherImage2 > 1) {


                            post_image1.setVisibility(View.VISIBLE);
                            post_image1.setAdapter(adapter);
                            post_image.setVisibility(View.GONE);
                            // Passing true makes the TabLayout rebuild its tabs when the pager
                            // adapter's data changes.
                            tabLayout.setupWithViewPager(post_image1, true);


                        } else {


                            post_image1.setVisibility(View.VISIBLE);
                            post_image1.setAdapter(adapter);
                            post_image.setVisibility(View.GONE);
                            tabLayout.setupWithViewPager(post_image1, true);
                        }
                    } else {
                        // Posts without an "images" child fall back to a single URL stored under
                        // "image".
                        FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("image").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                final String post_imageg = dataSnapshot.getValue(String.class);

                                // The pager container is hidden so that only the single picture
                                // and its move button take up the cell.
                                photoLayout.setVisibility(View.GONE);
                                art.setVisibility(View.VISIBLE);
                                move.setVisibility(View.VISIBLE);
                                Glide.with(context).load(post_imageg).into(art);

                                // Tapping the picture or the move button starts PostStory with
                                // only the post key, from the context that was passed into
                                // setImage.
                                art.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PostStory.class);
                                        intent.putExtra("key", post_key);
                                        context.startActivity(intent);
                                    }
                                });

                                move.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, PostStory.class);
                                        intent.putExtra("key", post_key);
                                        context.startActivity(intent);
                                    }
                                });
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
    }
}
