/*
 * Builds the profile screen for the person using this device, keyed by the device's ANDROID_ID,
 * which is used as the user id in every database path here. onCreate wires the views and starts
 * single-value reads from New_Users/<id> for the name, photo, location, about text and follow
 * counts. It also lists Blogs/<id> in a two-column grid and opens the follower or following lists
 * in full-screen dialogs backed by FirebaseRecyclerAdapters. Leaving the screen goes through
 * onBackPressed, which shows a preloaded interstitial ad; every few dismissals the ad listener
 * offers ad removal. Accepting runs check(), which either opens a Razorpay payment or syncs the
 * local "ads" preference. A successful payment writes "No" to ADS/<id>/ads and to that preference.
 */
package com.calvolix.skmittal.incredibleindia;

import android.annotation.SuppressLint;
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
 * Implements PaymentResultListener so that Razorpay's Checkout, opened from check(), reports back
 * to onPaymentSuccess or onPaymentError on this activity.
 */
public class MyProfile extends AppCompatActivity implements PaymentResultListener {

    CircleImageView profileImage;

    /**
     * Points at the root "Blogs" node once onCreate runs; this user's posts are read from its
     * mAuth child, both for the post count and for the grid adapter.
     */
    DatabaseReference mDatabase;

    RecyclerView mBlogList;
    Button edit;
    TextView name;
    ProgressBar progressBar;
    TextView emptyText;
    TextView post;
    TextView about, followers, followings;
    TextView location;
    ImageView map;
    /**
     * Reference to New_Users/<id>/Followers, used as the followers dialog's adapter source and for
     * the per-row lookups inside it.
     */
    DatabaseReference follow;
    /**
     * Reference to New_Users/<id>/Following, which plays the same role for the following dialog.
     */
    DatabaseReference following;
    /**
     * Device ANDROID_ID, which serves as this user's key under New_Users, Blogs and ADS; it must
     * be set before any of those paths is built.
     */
    private String mAuth;

    /**
     * The interstitial shown on back navigation; its dismissal callback decides whether to finish
     * or offer ad removal, and onDestroy releases it.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Order matters here: every view field is bound before any Firebase listener is registered,
     * because those callbacks write into the fields when data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Reads the device id that replaces an account id throughout the screen; the same value is
        // used as the database key for the profile, posts and ad status.
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);


        progressBar = findViewById(R.id.progressbar);

        profileImage = findViewById(R.id.circle);
        mBlogList = findViewById(R.id.photos);
        followers = findViewById(R.id.flrs);
        followings = findViewById(R.id.flwing);
        name = findViewById(R.id.name);

        emptyText = findViewById(R.id.no);

        post = findViewById(R.id.post);

        edit = findViewById(R.id.edit);
        location = findViewById(R.id.location);
        about = findViewById(R.id.about);
        map = findViewById(R.id.map);

        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Opens EditProfile2 and finishes this activity, so the profile is rebuilt from the
        // database the next time it is opened.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), EditProfile2.class);
                startActivity(i);
                finish();
            }
        });
        // The Audience Network SDK is initialised before any InterstitialAd is created or loaded.
        AudienceNetworkAds.initialize(this);
        mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        // The "ads" preference written by check() and onPaymentSuccess picks the ad unit: "No"
        // selects R.string.inter, while "Yes", an absent value or anything else selects
        // R.string.inter1; a fresh install reads "" and so gets inter1.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String ads = sharedPreferences.getString("ads", "");
        if (ads.equals("Yes")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        } else if (ads.equals("No")) {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        } else {
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }

        // Only the dismissal callback acts; load errors are ignored, so a failed load just leaves
        // isAdLoaded false and back navigation finishes straight away.
        InterstitialAdListener inter = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
                // Counts ad dismissals in the persistent "rmads" preference, starting from 0 when
                // it is absent, so the count survives restarts.
                long ads = prefs.getLong("rmads", 0) + 1;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("rmads", ads);
                editor.apply();

                // The removal offer appears on the 1st dismissal and on every 5th after that
                // (counts 1, 5, 10, 15…); for counts such as 2, 3, 4 or 6 the activity simply
                // finishes.
                if (ads == 1 || ads % 5 == 0) {
                    // The dialog cannot be cancelled. "Yes" runs check() and keeps the screen open
                    // for the payment flow, while "No" closes the dialog and finishes the
                    // activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyProfile.this, R.style.CustomAlertDialogg);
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
                    // The dialog is skipped if the activity is already finishing, since showing a
                    // window on a finishing activity can fail.
                    if (!isFinishing()){
                        alertDialog.show();
                    }
                } else {
                    finish();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {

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

        // Loading starts in onCreate so that the ad may be ready by the time onBackPressed asks
        // isAdLoaded.
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(inter)
                        .build());
        // One read of the user record fills the header; nothing here listens for later changes.
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The photo and name are applied only when both fields exist; if either is
                // missing, neither is set and the layout defaults stay.
                if (dataSnapshot.child("userimage").exists() && dataSnapshot.child("username").exists()) {
                    final String n = dataSnapshot.child("userimage").getValue(String.class);
                    final String h = dataSnapshot.child("username").getValue(String.class);
                    Glide.with(MyProfile.this).load(n).into(profileImage);
                    name.setText(h);
                }
                // A missing location hides both the text and the map icon; a present one makes the
                // icon visible.
                if (dataSnapshot.child("location").exists()) {
                    final String w = dataSnapshot.child("location").getValue(String.class);
                    location.setText(w);
                    map.setVisibility(View.VISIBLE);
                } else if (!dataSnapshot.child("location").exists()) {
                    location.setVisibility(View.GONE);
                    map.setVisibility(View.GONE);
                }
                // A missing about field removes the about text from the layout with GONE.
                if (dataSnapshot.child("about").exists()) {
                    final String us = dataSnapshot.child("about").getValue(String.class);
                    about.setText(us);
                } else if (!dataSnapshot.child("about").exists()) {
                    about.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Tapping the avatar opens a full-screen dialog that re-reads userimage from the database
        // rather than reusing the header image.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible display frame supplies the window's usable size, which becomes the
                // dialog view's minimum width and height so the dialog fills the screen.
                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfile.this, R.style.DialogFullscreen);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                LayoutInflater inflter = LayoutInflater.from(view.getContext());
                // The view is inflated with the content root as parent but not attached (false),
                // so the layout params resolve while the AlertDialog owns the view.
                @SuppressLint("InflateParams") View dialogView = inflter.inflate(R.layout.customimage, viewGroup, false);
                dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();

                final ImageView imagee = dialogView.findViewById(R.id.backk);


                ImageButton back = dialogView.findViewById(R.id.back);

                // The image loads asynchronously into the dialog's ImageView, which may be shown
                // before the picture arrives.
                FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String h = dataSnapshot.child("userimage").getValue(String.class);
                        Glide.with(MyProfile.this).load(h).into(imagee);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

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
        follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Followers");
        following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
        // Opens the list of accounts this user follows in a full-screen dialog backed by a live
        // adapter on the Following node.
        followings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfile.this, R.style.DialogFullscreen);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                LayoutInflater inflter = LayoutInflater.from(view.getContext());
                @SuppressLint("InflateParams") View dialogView = inflter.inflate(R.layout.customblogview, viewGroup, false);
                dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
                builder.setView(dialogView);


                final AlertDialog alertDialog = builder.create();
                final ObservableRecyclerView myRecyclerView = dialogView.findViewById(R.id.blog_list);
                final ImageButton back = dialogView.findViewById(R.id.backk);
                myRecyclerView.setHasFixedSize(true);
                myRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

                // Reverse layout with stack-from-end puts the node's last child at the top, so the
                // most recently keyed entries show first.
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                myRecyclerView.setLayoutManager(linearLayoutManager);
                // Cleaning up on dismiss removes the adapter's database listener. The cast relies
                // on setAdapter having run before the dialog can be dismissed, which holds because
                // the adapter is set before show().
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((FirebaseRecyclerAdapter<?, ?>) myRecyclerView.getAdapter()).cleanup();
                    }
                });
                // The FirebaseUI adapter creates one row per child of Following; the Blog model is
                // not read, and each row is filled from the child's key instead.
                FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(Blog.class, R.layout.blog_row_follow, MainActivity.BlogViewHolder.class, following) {
                    @Override
                    protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, int position) {

                        // Each row needs two reads: first the entry's uid, then that user's
                        // current username and userimage from New_Users/<uid>.
                        final String post_key = getRef(position).getKey();
                        following.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                final String uid = dataSnapshot.child("uid").getValue(String.class);
                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        final String name = dataSnapshot.child("username").getValue(String.class);
                                        final String image = dataSnapshot.child("userimage").getValue(String.class);
                                        viewHolder.post_username.setText(name);
                                        Glide.with(getApplicationContext()).load(image).into(viewHolder.post_user_image);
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
                        // Tapping a row opens UserProfile with the uid, name and image stored on
                        // the follow entry itself, not the fresh values shown in the row.
                        viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                following.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        final String name = dataSnapshot.child("username").getValue(String.class);
                                        final String image = dataSnapshot.child("userimage").getValue(String.class);
                                        final String uid1 = dataSnapshot.child("uid").getValue(String.class);
                                        Intent intent = new Intent(MyProfile.this, UserProfile.class);
                                        intent.putExtra("uid", uid1);
                                        intent.putExtra("name", name);
                                        intent.putExtra("image", image);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            }
                        });
                    }
                };
                myRecyclerView.setAdapter(firebaseRecyclerAdapter);
                alertDialog.show();

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });
        // Mirrors the following dialog exactly, but reads the Followers node through the follow
        // reference.
        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfile.this, R.style.DialogFullscreen);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                LayoutInflater inflter = LayoutInflater.from(view.getContext());
                @SuppressLint("InflateParams") View dialogView = inflter.inflate(R.layout.customblogview, viewGroup, false);
                dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));
                builder.setView(dialogView);


                final AlertDialog alertDialog = builder.create();
                final ObservableRecyclerView myRecyclerView = dialogView.findViewById(R.id.blog_list);
                final ImageButton back = dialogView.findViewById(R.id.backk);
                myRecyclerView.setHasFixedSize(true);
                myRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                myRecyclerView.setLayoutManager(linearLayoutManager);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((FirebaseRecyclerAdapter<?, ?>) myRecyclerView.getAdapter()).cleanup();
                    }
                });
                // Each child of Followers becomes a row, and its uid is resolved against New_Users
                // just as in the following list.
                FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, MainActivity.BlogViewHolder>(Blog.class, R.layout.blog_row_follow, MainActivity.BlogViewHolder.class, follow) {
                    @Override
                    protected void populateViewHolder(final MainActivity.BlogViewHolder viewHolder, Blog model, int position) {

                        final String post_key = getRef(position).getKey();
                        follow.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                final String uid = dataSnapshot.child("uid").getValue(String.class);
                                FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        final String name = dataSnapshot.child("username").getValue(String.class);
                                        final String image = dataSnapshot.child("userimage").getValue(String.class);
                                        viewHolder.post_username.setText(name);
                                        Glide.with(getApplicationContext()).load(image).into(viewHolder.post_user_image);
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
                        viewHolder.buttonn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click reads the stored username, userimage and uid from the
                                // follower entry and passes them to UserProfile as extras.
                                follow.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        final String name = dataSnapshot.child("username").getValue(String.class);
                                        final String image = dataSnapshot.child("userimage").getValue(String.class);
                                        final String uid1 = dataSnapshot.child("uid").getValue(String.class);
                                        Intent intent = new Intent(MyProfile.this, UserProfile.class);
                                        intent.putExtra("uid", uid1);
                                        intent.putExtra("name", name);
                                        intent.putExtra("image", image);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                            }
                        });
                    }
                };
                myRecyclerView.setAdapter(firebaseRecyclerAdapter);
                alertDialog.show();

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });
        // Fills the follower count; the following count is read separately just below.
        refresh();
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The child count becomes the label, so 3 entries show "3 Following"; a missing
                // node counts as 0.
                int f = (int) dataSnapshot.getChildrenCount();
                followings.setText(String.valueOf(f + " Following"));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Blogs");
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Blogs");
        // Toggles between the empty-state text and the posts header from the number of posts: 0
        // shows emptyText and hides post, any other count does the reverse.
        mDatabase.child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                int l = (int) dataSnapshot.getChildrenCount();
                if (l == 0) {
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

        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(this));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        // The two-column grid manager replaces the linear one set just above, so the posts show as
        // a grid.
        mBlogList.setLayoutManager(gridLayoutManager);

        // Live adapter over Blogs/<id>. It uses UserProfile's view holder, not the nested class
        // below, with the row layout blog_profile.
        FirebaseRecyclerAdapter<BlogChat, UserProfile.BlogChatViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogChat, UserProfile.BlogChatViewHolder>(BlogChat.class, R.layout.blog_profile, UserProfile.BlogChatViewHolder.class, mDatabase.child(mAuth)) {
            @Override
            public void onDataChanged() {
                edit.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void populateViewHolder(final UserProfile.BlogChatViewHolder viewHolder, BlogChat model, int position) {

                final String post_key = getRef(position).getKey();

                // Passes mAuth as the owner uid so the holder reads Blogs/<id>/<key> for the
                // post's images.
                viewHolder.setImage(MyProfile.this, model.getImage(), post_key, mAuth);
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens UserPhoto for this post, identified by the owner id and the post
                        // key.
                        Intent intent = new Intent(MyProfile.this, UserPhoto.class);
                        intent.putExtra("uid", mAuth);
                        intent.putExtra("key", post_key);
                        startActivity(intent);
                    }
                });

            }
        };
        mBlogList.setAdapter(firebaseRecyclerAdapter);


    }

    /**
     * Single read of the Followers node that writes the count as text, for example 12 children
     * give "12 Followers"; it is public so callers can refresh the label again later.
     */
    public void refresh() {
        FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Followers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                int f = (int) dataSnapshot.getChildrenCount();
                followers.setText(String.valueOf(f + " Followers"));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The share action sends Constant.SHARE_CONTENT as plain text through a chooser. The toolbar
     * up arrow goes through onBackPressed, so it follows the same ad path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, getString(R.string.share_with)));
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * super is not called: either the loaded ad is shown and its dismissal callback finishes or
     * offers removal, or the activity finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Ad-removal decision. If ADS/<id> exists with ads "Yes", the price is fetched and checkout
     * opens. If it holds "No", the local preference is synced to "No". If there is no record, the
     * preference is set to "Yes" and checkout opens. Any other stored value does nothing.
     */
    public void check() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // An existing ADS record is expected to carry an "ads" child, whose value is
                    // compared as text.
                    String ads = dataSnapshot.child("ads").getValue().toString();
                    if (ads.equals("Yes")) {
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Amount/amount holds the price in whole rupees; multiplying by
                                // 100 gives paise, so 49 becomes 4900.
                                int ammount = dataSnapshot.getValue(Integer.class);
                                int amt = Math.round(Float.parseFloat(String.valueOf(ammount)) * 100);
                                // A new Checkout is configured with the key id and icon, then
                                // opened with the options below; the outcome arrives in
                                // onPaymentSuccess or onPaymentError.
                                Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                                //set your icon
                                checkout.setImage(R.drawable.re);

                                JSONObject object = new JSONObject();
                                try {
                                    object.put("name", "India Quiz");
                                    object.put("description", "Remove Ads");
                                    object.put("theme.color", "");
                                    object.put("currency", "INR");
                                    //amount is in paise so please multiple it by 100
                                    object.put("amount", amt);

                                    // The notes carry the device id and an "ads" category, which
                                    // ties the payment record to this device's ADS entry.
                                    JSONObject preFill = new JSONObject();
                                    preFill.put("token", mAuth);
                                    preFill.put("category", "ads");
                                    object.put("notes", preFill);
                                    object.put("prefill.email", "you@example.com");
                                    // Checkout is only opened while the activity is still alive,
                                    // because this callback can arrive after the user has left.
                                    if (!isFinishing()){
                                        checkout.open(MyProfile.this, object);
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
                        // Reconciles local state with a server "No": a local "Yes" or an absent
                        // value is rewritten to "No" with a confirmation toast, while a local "No"
                        // only reports that ads were already removed.
                        String ads1 = sharedpreferences.getString("ads", "");
                        if (ads1.equals("Yes")) {
                            Toast.makeText(MyProfile.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                        } else if (ads1.equals("No")) {
                            Toast.makeText(MyProfile.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyProfile.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                        }
                    }
                } else {
                    // With no server record, the local flag is set to "Yes" before payment, so the
                    // next launch uses the inter1 ad unit until a payment succeeds.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            int ammount = dataSnapshot.getValue(Integer.class);
                            int amt = Math.round(Float.parseFloat(String.valueOf(ammount)) * 100);
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                            //set your icon
                            checkout.setImage(R.drawable.re);

                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", "India Quiz");
                                object.put("description", "Remove Ads");
                                object.put("theme.color", "");
                                object.put("currency", "INR");
                                //amount is in paise so please multiple it by 100
                                object.put("amount", amt);

                                JSONObject preFill = new JSONObject();
                                preFill.put("token", mAuth);
                                preFill.put("category", "ads");
                                object.put("notes", preFill);
                                object.put("prefill.email", "you@example.com");
                                if (!isFinishing()){
                                    checkout.open(MyProfile.this, object);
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

    /**
     * Reads the whole ADS node once, then writes ADS/<id>/ads = "No". The local preference changes
     * only after that write succeeds, while the toast appears immediately.
     */
    @Override
    public void onPaymentSuccess(String s) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(MyProfile.this);
        final DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference high = reference.child(mAuth);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any payment failure or cancellation, whatever its code, shows a toast and closes the screen.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Row holder for one post. setImage fills it asynchronously, and the list and array fields
     * hold the image URLs of the most recent bind.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {

        String mAuth;
        View mView;
        Button button;
        DatabaseReference mDatabase;
        List<Object> values;
        int[] arr;
        String[] array;
        int switcherImage2;
        ViewPagerAdapter adapter;

        public BlogChatViewHolder(View itemView) {
            super(itemView);

            mView = itemView;
            mDatabase = FirebaseDatabase.getInstance().getReference().child("Blog");
            button = mView.findViewById(R.id.yes);


        }

        /**
         * Chooses between two displays: an "images" map under Blogs/<uid>/<post_key> shows a
         * swipeable pager with tab dots, otherwise the single "image" URL shows as a still with a
         * button, and both the still and the button open PostStory.
         */
        public void setImage(final Context context, String image, final String post_key, final String uid) {

            mAuth = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            final Button moveButton = mView.findViewById(R.id.move);
            final ImageView postVideo = mView.findViewById(R.id.post_video);
            final RelativeLayout pht = mView.findViewById(R.id.pht);
            final HeightWrappingViewPager postImage = mView.findViewById(R.id.post_image);
            final HeightWrappingViewPager postImage1 = mView.findViewById(R.id.post_image1);
            final TabLayout tabLayout = mView.findViewById(R.id.tab_layout);
            FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("images").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        postVideo.setVisibility(View.GONE);
                        moveButton.setVisibility(View.GONE);
                        // Expects "images" to map keys to URL strings; every value must be a
                        // String, because toArray into String[] rejects other types.
                        Map<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
                        if (value != null) {
                            values = new ArrayList<Object>(value.values());
                            arr = new int[values.size()];
                            array = values.toArray(new String[0]);
                            adapter = new ViewPagerAdapter(context, array, post_key);
                            // Records how many images the post has, for example 3 for a
                            // three-image map.
                            switcherImage2 = arr.length;
                        }


                        if (switcherImage2 > 1) {
                            postImage1.setVisibility(View.VISIBLE);
                            postImage1.setAdapter(adapter);
                            postImage.setVisibility(View.GONE);
                            tabLayout.setupWithViewPager(postImage1, true);
                        } else {
                            postImage1.setVisibility(View.VISIBLE);
                            postImage1.setAdapter(adapter);
                            postImage.setVisibility(View.GONE);
                            tabLayout.setupWithViewPager(postImage1, true);
                        }
                    } else {
                        // Fallback path for posts without an "images" node: the pager container is
                        // hidden and the single image is loaded with Glide.
                        FirebaseDatabase.getInstance().getReference().child("Blogs").child(uid).child(post_key).child("image").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String image = dataSnapshot.getValue(String.class);
                                pht.setVisibility(View.GONE);
                                postVideo.setVisibility(View.VISIBLE);
                                moveButton.setVisibility(View.VISIBLE);
                                Glide.with(context).load(image).into(postVideo);

                                postVideo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, PostStory.class);
                                        intent.putExtra("key", post_key);
                                        context.startActivity(intent);
                                    }
                                });
                                moveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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

    /**
     * Removes the grid adapter's database listener and releases the interstitial before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mBlogList.getAdapter()).cleanup();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
