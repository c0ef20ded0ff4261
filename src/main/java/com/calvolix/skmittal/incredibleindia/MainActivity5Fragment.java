/*
 * Shows a list of tourism videos from the Realtime Database "You" node, lets the user filter it by
 * typing, and opens Video1 for a tapped item after raising that item's view count. Each text
 * change replaces the list adapter with one bound to a prefix query, and mListAdapter holds
 * whichever adapter must be cleaned up next. Leaving the screen goes through an interstitial ad
 * whose dismissal may offer paid ad removal. check() then either opens a Razorpay checkout or only
 * updates the local "ads" preference, and the payment callbacks record the outcome under "ADS",
 * keyed by the device ANDROID_ID.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so the Razorpay checkout opened from check() reports back
 * through onPaymentSuccess and onPaymentError.
 */
public class MainActivity5Fragment extends AppCompatActivity implements PaymentResultListener {
    private DatabaseReference mDatabase;
    private ObservableRecyclerView mBlogList;
    LinearLayoutManager mlinearLayoutManager;
    ProgressBar p;
    private EditText editText;
    public DatabaseReference mDatabaseUser1;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the device ANDROID_ID, not a user account; it keys the "ADS" record and is sent as the
     * payment note "token".
     */
    String mAuth;
    /**
     * The adapter currently attached to mBlogList, kept so its database listeners can be released
     * when a search replaces it or the activity is destroyed.
     */
    private FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder> mListAdapter;

    @Override

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5_fragment);
        p= (ProgressBar)findViewById(R.id.progressbar);
        Toolbar toolbar = (Toolbar)findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Tourism Videos");
        }

        // Read before any click or payment path can run, because check() and onPaymentSuccess both
        // build database paths from it.
        mAuth =  Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        AudienceNetworkAds.initialize(this);
        mInterstitialAd  = new InterstitialAd(this, getString(R.string.inter));
        SharedPreferences sh= PreferenceManager.getDefaultSharedPreferences(this);
        // An empty default means no choice has been stored yet, which the branches below treat the
        // same as "Yes".
        String remadsa=sh.getString("ads","");
        mInterstitialAd.destroy();
        // Picks the ad unit from the stored preference: "No" uses R.string.inter, while "Yes" or
        // any other value, including the empty default, uses R.string.inter1.
        if(remadsa.equals("Yes")){
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }else if(remadsa.equals("No")){
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter));
        }else{
            mInterstitialAd = new InterstitialAd(this, getString(R.string.inter1));
        }

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Runs after the user closes the ad shown by onBackPressed, so it also decides whether
            // the activity actually finishes.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Count dismissals and offer ad removal on the first and every fifth one
                SharedPreferences sh=PreferenceManager.getDefaultSharedPreferences(MainActivity5Fragment.this);
                // The dismissal count persists in preferences across launches, not per visit.
                long ads=sh.getLong("rmads",0);
                ads=ads+1;
                SharedPreferences.Editor editor =sh.edit();
                editor.putLong("rmads",ads);
                editor.apply();
                // With the incremented count, dismissals 1, 5, 10, 15 and so on show the offer;
                // for example counts 2 to 4 skip it and finish at once.
                if(ads==1 || ads%5==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity5Fragment.this,R.style.CustomAlertDialogg);

                    builder.setMessage("Remove Ads Permanently!!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                                // Yes starts the purchase flow and leaves the activity open, so
                                // the checkout can attach to it.
                                public void onClick(final DialogInterface dialog, final int id){
                                    check();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener(){
                                public void onClick(final DialogInterface dialog, final int id){
                                    dialog.cancel();
                                    finish();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    // Guards against showing a dialog on an activity already on its way out, which
                    // would fail with a window error.
                    if(!MainActivity5Fragment.this.isFinishing()) {
                        alert.show();
                    }
                }else{
                    finish();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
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
        // Loading starts here, but onBackPressed only shows the ad if loading has completed by
        // then.
        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        editText= (EditText) findViewById(R.id.search);

        // All three callbacks run a search, so a single edit triggers up to three adapter
        // rebuilds; beforeTextChanged still sees the old text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String searchtext = editText.getText().toString().toLowerCase();
                firebasesearch(searchtext);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchtext = editText.getText().toString().toLowerCase();
                firebasesearch(searchtext);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchtext = editText.getText().toString().toLowerCase();
                firebasesearch(searchtext);
            }
        });




        // Every list, search, count and like path below is relative to this "You" node.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("You");


        mBlogList = (ObservableRecyclerView) findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mlinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mBlogList.setLayoutManager(mlinearLayoutManager);
        // Reverse layout with stack-from-end puts the last item of the ascending "count" order at
        // the top, so the most viewed entries appear first.
        mlinearLayoutManager.setReverseLayout(true);
        mlinearLayoutManager.setStackFromEnd(true);

        // The first adapter lists all entries ordered by their "count" child; it is later replaced
        // by firebasesearch as soon as the search text changes.
        final FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder>(

                BlogYoutube.class,
                R.layout.blog_youtube,
                BlogChatViewHolder.class,
                mDatabase.orderByChild("count")
        ) {
            @Override
            public void onDataChanged() {
                // Hides the screen progress bar once the first data arrives; the search adapters
                // do not override this, so they never touch it.
                p.setVisibility(View.GONE);
            }

            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, BlogYoutube model, int position) {


                // The database key of the row's entry, passed on to Video1 as "blog_id" so the
                // next screen can load the same entry.
                final String post_key = getRef(position).getKey();

                viewHolder.setDesc(model.getDesc(),post_key);
                viewHolder.setImage(getApplicationContext(), model.getImage());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The count transaction runs asynchronously; the new screen is started
                        // without waiting for it.
                        incrementCount(post_key);

                        Intent singleBlogIntent = new Intent(getApplicationContext(), Video1.class);
                        singleBlogIntent.putExtra("blog_id", post_key);
                        startActivity(singleBlogIntent);
                    }
                });



            }

        };

        mBlogList.setAdapter(firebaseRecyclerAdapter);
        mListAdapter = firebaseRecyclerAdapter;



    }
    /**
     * Rebuilds the list for a search string by swapping in a new adapter; the old one is cleaned
     * up first so its listeners stop updating the view.
     */
    private void   firebasesearch(String searchtext){
        if (mListAdapter != null) {
            mListAdapter.cleanup();
        }
        final FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder>(

                BlogYoutube.class,
                R.layout.blog_youtube,
                BlogChatViewHolder.class,
                mDatabase.orderByChild("descc").startAt(searchtext).endAt(searchtext+"\uf8ff")
        ) {
            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, BlogYoutube model, int position) {


                final String post_key = getRef(position).getKey();

                viewHolder.setDesc(model.getDesc(),post_key);
                viewHolder.setImage(getApplicationContext(), model.getImage());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Search-result clicks raise the count like the main list does and, below,
                        // also add a child under the entry's "Likes" node.
                        incrementCount(post_key);

                        // Reads the whole "You" node once only as a trigger; on its result, push()
                        // adds a new child with a generated key under this entry's Likes, one per
                        // click.
                        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                DatabaseReference myRef = mDatabase.child(post_key).child("Likes");
                                myRef.push().setValue("Random");

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                        Intent singleBlogIntent = new Intent(getApplicationContext(), Video1.class);
                        singleBlogIntent.putExtra("blog_id", post_key);
                        startActivity(singleBlogIntent);
                    }
                });

            }
        };
        mBlogList.setAdapter(firebaseRecyclerAdapter);
        mListAdapter = firebaseRecyclerAdapter;
    }


    /**
     * Adds one to an entry's "count" in a transaction, so two concurrent clicks each add one
     * instead of overwriting each other; the database reruns doTransaction when the stored value
     * changed meanwhile.
     */
    private void incrementCount(String post_key) {
        mDatabase.child(post_key).child("count").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Long numcount = mutableData.getValue(Long.class);
                // A missing or null count is left as is and the transaction still succeeds, so
                // entries without "count" never gain one; for example 41 becomes 42, but null
                // stays null.
                if (numcount != null) {
                    mutableData.setValue(numcount + 1);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's database listeners and the ad object, which otherwise outlive the
        // activity.
        if (mListAdapter != null) {
            mListAdapter.cleanup();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
        }
        // The toolbar up arrow goes through onBackPressed, so it also shows the interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // When an ad is shown, the activity does not finish here; finishing, or the removal offer,
        // happens in onInterstitialDismissed.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }else{

            finish();
        }
    }
    /**
     * Decides the ad-removal purchase from the device's record under "ADS": ads "Yes" opens
     * checkout, ads "No" only marks ads removed locally, and a missing record stores "Yes" locally
     * and opens checkout. Any other stored value does nothing.
     */
    public void check(){
        SharedPreferences sh=PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseDatabase.getInstance().getReference().child("ADS").child(mAuth).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    String check=dataSnapshot.child("ads").getValue().toString();
                    // The server record wins over the local preference: "Yes" here means not yet
                    // paid, so payment is requested.
                    if(check.equals("Yes")){
                        FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // The price is read from Amount/amount as a whole number and
                                // scaled by 100 to the smallest currency unit Razorpay expects;
                                // for example 49 becomes 4900 paise.
                                int a= dataSnapshot.getValue(Integer.class);
                                String bb= String.valueOf(a);
                                float result = Float.parseFloat(bb);
                                float roundOff = (float)(result*100);
                                int b=(int)Math.round(roundOff);

                                final Checkout co = new Checkout();
                                co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                                co.setImage(R.drawable.re);

                                try {

                                    JSONObject options = new JSONObject();
                                    options.put("name", "India Quiz");
                                    options.put("description", "Remove Ads");
                                    options.put("theme.color", "");
                                    options.put("currency", "INR");
                                    // Amount is the scaled value b, not the raw price.
                                    options.put("amount", b);

                                    JSONObject notes = new JSONObject();
                                    // The ANDROID_ID and category ride along as payment notes,
                                    // linking the payment to this device's "ADS" record.
                                    notes.put("token", mAuth);
                                    notes.put("category", "ads");
                                    options.put("notes",notes);
                                    options.put("prefill.email", "you@example.com");

                                    // The checkout is opened only if the activity is still alive,
                                    // since this runs in a later database callback.
                                    if(!MainActivity5Fragment.this.isFinishing())
                                        co.open(MainActivity5Fragment.this, options);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }else if(check.equals("No")){
                        // The server says ads are removed, so the local preference is brought in
                        // line; the message differs only when the preference already said "No".
                        String remads=sh.getString("ads","");
                        if(remads.equals("Yes")){
                            Toast.makeText(MainActivity5Fragment.this,"ADS Removed",Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor =sh.edit();
                            editor.putString("ads","No");
                            editor.apply();
                        }else if(remads.equals("No")){
                            Toast.makeText(MainActivity5Fragment.this,"ADS already removed",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MainActivity5Fragment.this,"ADS Removed",Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor =sh.edit();
                            editor.putString("ads","No");
                            editor.apply();
                        }
                    }

                }else{

                    // No server record yet: the local preference is set to "Yes" before payment,
                    // which keeps the paid-user ad unit until a payment succeeds.
                    SharedPreferences.Editor editor =sh.edit();
                    editor.putString("ads","Yes");
                    editor.apply();

                    FirebaseDatabase.getInstance().getReference().child("Amount").child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Same pricing path as above: whole-number amount times 100, rounded,
                            // in paise.
                            int a= dataSnapshot.getValue(Integer.class);
                            String bb= String.valueOf(a);
                            float result = Float.parseFloat(bb);
                            float roundOff = (float)(result*100);
                            int b=(int)Math.round(roundOff);


                            final Checkout co = new Checkout();
                            co.setKeyID("YOUR_RAZORPAY_KEY_ID");
                            co.setImage(R.drawable.re);

                            try {

                                JSONObject options = new JSONObject();
                                options.put("name", "India Quiz");
                                options.put("description", "Remove Ads");
                                options.put("theme.color", "");
                                options.put("currency", "INR");
                                options.put("amount", b);

                                JSONObject notes = new JSONObject();
                                notes.put("token", mAuth);
                                notes.put("category", "ads");
                                options.put("notes",notes);
                                options.put("prefill.email", "you@example.com");

                                if(!MainActivity5Fragment.this.isFinishing())
                                    co.open(MainActivity5Fragment.this, options);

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
    /**
     * Marks this device as ad-free on the server and then locally; the local preference changes
     * only after the server write succeeds.
     */
    @Override
    public void onPaymentSuccess(String s) {
        SharedPreferences sh=PreferenceManager.getDefaultSharedPreferences(this);
        final DatabaseReference mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("ADS");
        final DatabaseReference current_user_db = mDatabaseUsers.child(mAuth);
        // A one-time read of the whole "ADS" node is used only as a trigger; its snapshot is not
        // inspected before writing.
        mDatabaseUsers.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                current_user_db.child("ads").setValue("No").addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor =sh.edit();
                        editor.putString("ads","No");
                        editor.apply();

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The toast shows at once, before the server write finishes or even if it fails.
        Toast.makeText(getApplicationContext(), "ADS Removed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPaymentError(int i, String s) {
        // Any payment failure or cancellation closes the activity, the same end as declining the
        // offer.
        Toast.makeText(this,"Payment Cancelled",Toast.LENGTH_SHORT).show();
        finish();
    }





    /**
     * The adapter builds holders from this class passed to its constructor, so it keeps a public
     * constructor taking the item View.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder{

        DatabaseReference   mDatabaseLike;
        DatabaseReference mDatabase;
        private TextView mTimeTextView;
        private TextView mTimeTextView1;
        private TextView mTimeTextView2;
        private CardView cardView2;
        private CardView cardView;
        ProgressBar p;
        View mView;

        private CardView cardView1;
        public BlogChatViewHolder(View itemView) {
            super(itemView);

            mView = itemView;
            p=(ProgressBar)itemView.findViewById(R.id.progress);
            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mDatabase = FirebaseDatabase.getInstance().getReference().child("You");
            mTimeTextView =(TextView)mView.findViewById(R.id.chat_time);
            mTimeTextView1 =(TextView)mView.findViewById(R.id.chat_time1);
            mTimeTextView2=(TextView)mView.findViewById(R.id.single_time);
            cardView=(CardView)mView.findViewById(R.id.card);
            cardView2=(CardView)mView.findViewById(R.id.carddd);

            // Keeps the local cache of the top-level "Likes" node synchronised while the app runs,
            // even with no listener attached.
            mDatabaseLike.keepSynced(true);

        }



        /**
         * Only the description is shown; the key argument is not used in the body.
         */
        public void setDesc(String desc,String post_key1) {

            TextView post_text = (TextView) mView.findViewById(R.id.post_text2);
            post_text.setText(desc);

        }


        public void setImage(Context ctx, String image){
            final ImageView post_image = (ImageView)mView.findViewById(R.id.post_image);
            final ProgressBar progressBar = (ProgressBar)mView.findViewById(R.id.progress);

            // Hides the row's spinner when loading finishes, whether it fails or succeeds;
            // returning false lets Glide still set the image or handle the failure as usual.
            Glide.with(ctx).load(image).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(post_image);

        }

    }




}
