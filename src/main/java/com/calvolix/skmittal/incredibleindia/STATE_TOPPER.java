/*
 * Shows a leaderboard read from the Quizz/Highest node of Firebase Realtime Database and sells ad
 * removal through Razorpay Checkout. onCreate picks an interstitial ad unit from the stored "ads"
 * preference and loads it. onStart binds a FirebaseRecyclerAdapter that fills each row with score,
 * name, photo, rank and time, and onStop tears that adapter down. Pressing back shows the
 * interstitial; its dismissal counts toward a prompt that leads into check(), which consults the
 * ADS node keyed by the device's ANDROID_ID and either records ads as removed or opens payment.
 * Payment results come back through onPaymentSuccess and onPaymentError, which write the "No" flag
 * or close the screen.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that Checkout.open reports back into onPaymentSuccess or
 * onPaymentError on this activity.
 */
public class STATE_TOPPER extends AppCompatActivity implements PaymentResultListener  {
    /**
     * Query root for leaderboard entries; each child is one BlogScore row, and its child count is
     * what the rank formula works from.
     */
    private DatabaseReference mDatabase;
    private RecyclerView mBlogList;
    private DatabaseReference mDatabaseUsers;
    /**
     * Interstitial shown on back press; it is replaced with a new object on the inter unit
     * whenever ads are marked as removed.
     */
    InterstitialAd mInterstitialAd;
    ProgressBar progressBar;
    /**
     * Holds the device's ANDROID_ID, not a FirebaseAuth value; it keys the ADS node and is sent as
     * the payment note token.
     */
    String mAuth;
    /**
     * Kept so onStop can call cleanup on the adapter built in onStart.
     */
    private FirebaseRecyclerAdapter<BlogScore, BlogScoreViewHolder> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topper);
        mAuth = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Quizz").child("Highest");
        // keepSynced keeps a local copy of this node current, so the list and the one-shot rank
        // reads can be answered from the cache.
        mDatabase.keepSynced(true);
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("users");
        mDatabaseUsers.keepSynced(true);
        mBlogList = (RecyclerView) findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(this));
        // This second manager replaces the one set just above. Reverse layout with stack-from-end
        // draws the last adapter item at the top, so the entry with the largest desc value, last
        // in ascending order, appears first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBlogList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);


        // The Audience Network SDK is initialised before any InterstitialAd is built below.
        AudienceNetworkAds.initialize(this);

        mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter));
        // Ad unit choice: a stored "ads" of "No" picks R.string.inter, while "Yes", an empty value
        // or any other string picks R.string.inter1. The instance created just above is discarded
        // either way.
        SharedPreferences cPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        final String getads = cPrefs.getString("ads", "");
        if (getads.equals("Yes")) {
            mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter1));
        } else if (getads.equals("No")) {
            mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter));

        } else {
            mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.inter1));
        }
        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(STATE_TOPPER.this);
                // Dismissal counter persisted across launches. The prompt shows on the first
                // dismissal and on every fifth after that; for example counts 1, 5 and 10 prompt,
                // while 2, 3 and 4 just close the screen.
                long n = pref.getLong("rmads", 0) + 1;
                final SharedPreferences.Editor edit = pref.edit();
                edit.putLong("rmads", n);
                edit.apply();
                if (n == 1 || n % 5 == 0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(STATE_TOPPER.this, R.style.CustomAlertDialogg);
                    AlertDialog alert;

                    alertDialog.setMessage("Remove Ads Permanently!!").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Yes keeps the activity open so the payment flow started by
                                    // check() has a screen to attach to.
                                    check();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                    // No closes the screen, completing the back press that brought
                                    // up the ad.
                                    finish();
                                }
                            });
                    //Creating dialog box
                    alert = alertDialog.create();
                    // The dialog is skipped when the activity is already finishing, since it needs
                    // a live window to attach to.
                    if (!STATE_TOPPER.this.isFinishing())
                        alert.show();
                } else {
                    finish();
                }
                // Interstitial dismissed callback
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


        // The listener is attached through the load config; the ad is shown later by
        // onBackPressed, and only if loading has finished by then.
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }



    @Override
    protected void onStart() {
        super.onStart();

        // The query orders entries by their desc child in ascending order; FirebaseUI keeps the
        // list live and calls populateViewHolder for each bound row.
        FirebaseRecyclerAdapter<BlogScore, BlogScoreViewHolder> firebaseRecyclerAdapter
                = new FirebaseRecyclerAdapter<BlogScore, BlogScoreViewHolder>(BlogScore.class, R.layout.blogscore, BlogScoreViewHolder.class, mDatabase.orderByChild("desc")) {
            @Override
            protected void onDataChanged() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            protected void populateViewHolder(final BlogScoreViewHolder viewHolder,final  BlogScore model, final int position) {
                // Database key of this row, used below to read its uid and time children.
                final String post_key = getRef(position).getKey();


                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap re-reads the whole node to get a fresh count, so the rank and any
                        // prize toast reflect the list size at the moment of the tap.
                        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                long total = dataSnapshot.getChildrenCount();
                                // scores are in ascending order, so the last item gets rank 1
                                int rank = (int) total + 1 - position - 1;

                                    // The rank formula reduces to total minus position: with 10
                                    // entries, position 9 gives rank 1 and position 0 gives rank
                                    // 10. Only ranks 1 to 3 show a prize toast; every tap also
                                    // refreshes the rank text.
                                    if(rank == 1){
                                        Toast.makeText(STATE_TOPPER.this, "Prize money is 20RS", Toast.LENGTH_SHORT).show();
                                    } else if(rank == 2){
                                        Toast.makeText(STATE_TOPPER.this, "Prize money is 10RS", Toast.LENGTH_SHORT).show();
                                    } else if(rank == 3){
                                        Toast.makeText(STATE_TOPPER.this, "Prize money is 5RS", Toast.LENGTH_SHORT).show();
                                    }

                                viewHolder.rankView.setText(String.valueOf(rank));
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {


                            }
                        });

                    }
                });

                // Fills the rank as soon as the row is bound, using the same total-minus-position
                // formula; the text appears once the asynchronous count arrives.
                mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        long total = dataSnapshot.getChildrenCount();
                        int rank = (int) total + 1 - position - 1;
                        viewHolder.rankView.setText(String.valueOf(rank));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


                viewHolder.setDesc(model.getDesc());
                viewHolder.setUserimage(getApplicationContext(), model.getUserimage());
                viewHolder.setUsername(model.getUsername());



                // Time is shown only for entries that have a uid child; the time child is parsed
                // as a long and turned into relative text by GetTimeAgo.
                mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("uid")) {
                            String id = (String) dataSnapshot.child("uid").getValue();

                            long times = Long.parseLong(dataSnapshot.child("time").getValue().toString());
                            String timeAgo = GetTimeAgo.getTimeAgo(times, getApplicationContext());

                            viewHolder.mTimeTextView.setText(timeAgo);


                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


            }

            };
            mBlogList.setAdapter(firebaseRecyclerAdapter);
            mAdapter = firebaseRecyclerAdapter;

        // Scrolls to the last adapter position, which the reversed layout places at the top.
        mBlogList.scrollToPosition(firebaseRecyclerAdapter.getItemCount()-1);
        // Repeated after the current layout pass through post, by which time the adapter may have
        // received rows from the cache.
        this.mBlogList.post(new Runnable() {
            public void run() {
                mBlogList.scrollToPosition(firebaseRecyclerAdapter.getItemCount() - 1);
            }
        });

    }
    @Override
    protected void onStop() {
        super.onStop();
        // cleanup detaches the adapter's database listeners. Nulling the field makes a second
        // onStop skip the call, and onStart builds a fresh adapter when the screen returns.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Row holder; the setters look up their views by ID in mView on each call, while rankView and
     * mTimeTextView are filled by the activity's asynchronous reads.
     */
    public static class BlogScoreViewHolder extends RecyclerView.ViewHolder {

        View mView;
        private TextView mTimeTextView;
        DatabaseReference mDatabaseLike;

        DatabaseReference mDatabaseCont;

        ImageButton mLikeButton;
        private ImageView imageView;

        TextView rankView, mLikeCont;
        FirebaseAuth mAuth;

        public BlogScoreViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // The Likes reference is kept synced from construction, once for each holder created.
            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mTimeTextView = (TextView) mView.findViewById(R.id.chat_time);
            imageView = (ImageView) mView.findViewById(R.id.user_image);
            rankView = (TextView) mView.findViewById(R.id.rank);
            mAuth = FirebaseAuth.getInstance();
            mDatabaseLike.keepSynced(true);
        }



        /**
         * Shows the numeric score as decimal text.
         */
        public void setDesc(long desc) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_text);
            post_desc.setText(String.valueOf(desc));
        }


        public void setUsername(String name) {
            TextView post_username = (TextView) mView.findViewById(R.id.post_username);
            post_username.setText(name);
        }

        /**
         * Glide loads the image from the given string into the row's user_image view, tied to the
         * lifecycle of the context passed in, here the application context.
         */
        public void setUserimage(Context ctx, String userimage) {
            ImageView post_userimage = (ImageView) mView.findViewById(R.id.user_image);
            Glide.with(ctx).load(userimage).into(post_userimage);
        }


    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if it has finished loading; its dismissal callback then
        // decides between the prompt and finish. Otherwise the screen closes at once.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

    }
    /**
     * Reads ADS/<ANDROID_ID> once. If the node exists with ads "Yes", or does not exist at all, it
     * fetches the price and opens Checkout. If ads is "No", it only brings the local preference in
     * line. Any other stored value does nothing.
     */
    @SuppressWarnings("ConstantConditions")
    public void check() {

        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(STATE_TOPPER.this);
        DatabaseReference f = FirebaseDatabase.getInstance().getReference().child("ADS");
        f.child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String post_name = dataSnapshot.child("ads").getValue().toString();
                    if (post_name.equals("Yes")) {
                        DatabaseReference high = FirebaseDatabase.getInstance().getReference().child("Amount").child("amount");
                        high.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The price is read as an Integer and multiplied by 100, because
                                // Checkout takes amounts in the currency's smallest unit; for
                                // example 49 becomes 4900 paise.
                                float mMilisecond = Integer.parseInt(String.valueOf(dataSnapshot.getValue(Integer.class)));
                                int conversion = Math.round(mMilisecond * (100));
                                Checkout checkout = new Checkout();
                                checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                                checkout.setImage(R.drawable.re);
                                final JSONObject obj = new JSONObject();
                                try {
                                    obj.put("name", "India Quiz");
                                    obj.put("description", "Remove Ads");
                                    obj.put("theme.color", "");
                                    obj.put("currency", "INR");

                                    obj.put("amount", conversion);
                                    JSONObject notes = new JSONObject();
                                    // The device ID goes into the payment notes along with the
                                    // category "ads", which links the payment to this device.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");
                                    obj.put("notes", notes);
                                    obj.put("prefill.email", "you@example.com");

                                    // Checkout opens only while the activity is live, since this
                                    // database callback can arrive after the screen has started
                                    // closing.
                                    if (!STATE_TOPPER.this.isFinishing())
                                        checkout.open(STATE_TOPPER.this, obj);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    } else if (post_name.equals("No")) {
                        SharedPreferences cPrefs = PreferenceManager
                                .getDefaultSharedPreferences(STATE_TOPPER.this);
                        final String getads = cPrefs.getString("ads", "");
                        // A local "Yes" or unset flag is overwritten with "No" and the
                        // interstitial object is switched to the inter unit; an existing "No" only
                        // gets a notice.
                        if (getads.equals("Yes")) {
                            Toast.makeText(STATE_TOPPER.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new com.facebook.ads.InterstitialAd(STATE_TOPPER.this, getString(R.string.inter));
                        } else if (getads.equals("No")) {
                            Toast.makeText(STATE_TOPPER.this, "ADS already removed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(STATE_TOPPER.this, "ADS Removed", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ads", "No");
                            editor.apply();
                            mInterstitialAd = new com.facebook.ads.InterstitialAd(STATE_TOPPER.this, getString(R.string.inter));
                        }
                    }
                } else {
                    // With no ADS entry for this device, the local flag is set to "Yes" before the
                    // same price fetch and Checkout open as in the branch above.
                    final SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ads", "Yes");
                    editor.apply();
                    DatabaseReference high = FirebaseDatabase.getInstance().getReference().child("Amount").child("amount");
                    high.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            float mMilisecond = Integer.parseInt(String.valueOf(dataSnapshot.getValue(Integer.class)));
                            int conversion = Math.round(mMilisecond * (100));
                            Checkout checkout = new Checkout();
                            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                            checkout.setImage(R.drawable.re);
                            final JSONObject obj = new JSONObject();
                            try {
                                obj.put("name", "India Quiz");
                                obj.put("description", "Remove Ads");
                                obj.put("theme.color", "");
                                obj.put("currency", "INR");

                                obj.put("amount", conversion);
                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                obj.put("notes", notes);
                                obj.put("prefill.email", "you@example.com");

                                if (!STATE_TOPPER.this.isFinishing())
                                    checkout.open(STATE_TOPPER.this, obj);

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

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPaymentSuccess(String s) {
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(STATE_TOPPER.this);
        DatabaseReference f = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference high = f.child(mAuth);
        // Reads the ADS node once, then writes ads "No" under this device's ID; the local flag and
        // ad unit are updated only after that write succeeds.
        f.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                high.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ads", "No");
                        editor.apply();
                        mInterstitialAd = new com.facebook.ads.InterstitialAd(STATE_TOPPER.this, getString(R.string.inter));
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The toast shows right away, before the asynchronous read and write finish.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any error reported by Checkout, including the user backing out, shows as cancelled and
     * closes the screen.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
        finish();
    }
}
