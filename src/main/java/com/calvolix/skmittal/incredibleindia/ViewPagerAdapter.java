/*
 * Supplies the pages of a ViewPager, one per image URL string in values, loading each into an
 * inflated page with Glide and showing a progress bar until the load ends, or a refresh button
 * after it fails. The pager calls instantiateItem to build a page and destroyItem to drop it. Each
 * page view is also the key returned to the pager, which isViewFromObject compares by identity.
 * For a signed-in user, when post_key is not "hi", a double tap on an image plays a bounce on a
 * like button and records a like for the post in Firebase Realtime Database, keyed by the device's
 * ANDROID_ID, then pushes notifications. The tap counter and the imageView field are shared by
 * every page this adapter builds.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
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

import java.util.HashMap;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Tap counter read by every page's image listener: the first tap sets it to 1 and schedules a
     * reset, a second tap before the reset makes it 2 and triggers the like, after which it goes
     * back to 0.
     */
    int clickCount=0;
    private Matrix matrix=new Matrix();
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Image URL strings, one per page; the array length is the page count and instantiateItem
     * loads values[position].
     */
    String[] values;
    Context ctx;
    ImageView imageView;
    LayoutInflater inflater;
    /**
     * Holds this device's Firebase instance-id token once the like flow fetches it; it is compared
     * with the post's stored device token.
     */
    String newToken;
    /**
     * Key of the post under Blog and Likes; the value "hi" turns off liking for these pages.
     */
    String post_key;
    /**
     * Stores the arguments as given; values must not be null, since getCount reads its length.
     */
    public ViewPagerAdapter(Context ctx, String[] values,String post_key){
       this.values=values;
       this.ctx=ctx;
        this.post_key=post_key;
    }
    @Override
    public int getCount() {
        // An empty array gives a pager with no pages.
        return values.length;
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a key to its page.
        return view==object;

    }



    @Override
    public Object instantiateItem( ViewGroup container, final int position) {
      inflater=(LayoutInflater) ctx.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view=inflater.inflate(R.layout.viewpager_item,container,false);
        // imageView is a field, so it points at the most recently built page; the first load in
        // this call reads the field when it is set up, and the retry looks up this page's view.
        imageView=item_view.findViewById(R.id.imageView);
        final ProgressBar progressBar=item_view.findViewById(R.id.progress);
        final ImageButton refresh=item_view.findViewById(R.id.refresh);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display=windowManager.getDefaultDisplay();
        display.getMetrics(displaymetrics);
        // Size limits in pixels for the page image: height between 480 and 900, width at least
        // 120.
        imageView.setMaxHeight(900);
        imageView.setMinimumHeight(480);
        imageView.setMinimumWidth(120);
        // Refresh is shown only after a failed load; tapping it hides itself, shows the progress
        // bar and loads the same URL again, this time at 700 by 400 with a 60-second timeout, into
        // the image view looked up from this page.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                Glide.with(ctx.getApplicationContext()).load(values[position]).apply(new RequestOptions().override(700,400)).timeout(60000).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on with its own handling for the target;
                        // the listener only swaps the progress bar for the refresh button so the
                        // user can retry again.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady( Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        refresh.setVisibility(View.GONE);
                        return false;
                    }
                }).into((ImageView) item_view.findViewById(R.id.imageView));
            }
        });
        // First load is at 600 by 300 with Glide's default timeout; either outcome hides the
        // progress bar, and only a failure reveals the refresh button.
        Glide.with(ctx.getApplicationContext()).load(values[position]).apply(new RequestOptions().override(600,300)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                return false;

            }

            @Override
            public boolean onResourceReady( Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);


        // ANDROID_ID identifies the liker: it is the key under New_Users for the profile and under
        // Likes/<post_key>/likes for the like, and it is compared with the post's uid.
        final String mAuth = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Root under which the device-token notification entries are pushed.
        final DatabaseReference individual = FirebaseDatabase.getInstance().getReference().child("Notification");


        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Images are tappable for likes only for a signed-in user and only when post_key is
            // not "hi"; otherwise the pages just show images. The like is kept under the device id.
            if (!post_key.equals("hi")) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A second tap within 250 ms counts as a double tap and likes the post
                        clickCount++;
                        // A new Handler is made on each tap; only the one made on the first tap
                        // gets the reset posted.
                        final android.os.Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                clickCount = 0;
                            }
                        };
                        // Example: a tap at 0 ms sets 1 and posts the reset for 250 ms; a tap at
                        // 180 ms sets 2 and likes; a tap at 300 ms instead finds 0 again and
                        // starts a new window.
                        if (clickCount == 1) {
                            handler.postDelayed(r, 250);
                        } else if (clickCount == 2) {
                            final Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.bounce);
                            // Use bounce interpolator with amplitude 0.2 and frequency 20
                            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                            animation.setInterpolator(interpolator);
                            // The like button belongs to this page, found through item_view rather
                            // than through the shared imageView field.
                            final Button button = (Button) item_view.findViewById(R.id.button);
                            button.setVisibility(View.VISIBLE);
                            button.startAnimation(animation);
                            button.setVisibility(View.INVISIBLE);
                            FirebaseDatabase database = FirebaseDatabase.getInstance();
                            // Step one reads the liker's profile (username, userimage) from
                            // New_Users/<device id>; both values go into every record written
                            // below.
                            DatabaseReference drf = database.getReference().child("New_Users").child(mAuth);
                            drf.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    final String personName = dataSnapshot.child("username").getValue(String.class);
                                    final String personPhoto = dataSnapshot.child("userimage").getValue(String.class);
                                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                                    // Step two reads the post's like list to see whether this
                                    // device already liked it.
                                    final DatabaseReference likesRef = database.getReference().child("Likes").child(post_key);
                                    likesRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            // Only a device with no entry under likes goes on; a
                                            // repeat double tap after a like writes nothing and
                                            // sends nothing.
                                            if (!dataSnapshot.child("likes").hasChild(mAuth)) {
                                                FirebaseDatabase database = FirebaseDatabase.getInstance();
                                                // Two reads start from here and run independently:
                                                // one pushes a device-token notification, the other
                                                // stores the like and the owner's notification.
                                                final DatabaseReference imgRef = database.getReference().child("Blog");
                                                final DatabaseReference likesRef1 = FirebaseDatabase.getInstance().getReference().child("Likes").child(post_key);
                                                likesRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        FirebaseDatabase database = FirebaseDatabase.getInstance();
                                                        DatabaseReference drf = database.getReference().child("Blog").child(post_key);
                                                        ValueEventListener postlistener = new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                // Fetches this device's token; the post's
                                                                // devicetoken is read inside the callback from the
                                                                // snapshot of the post.
                                                                FirebaseInstanceId.getInstance().getInstanceId()
                                                                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                                            @Override
                                                                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                                newToken = instanceIdResult.getToken();
                                                                                String deviceToken = (String) dataSnapshot.child("devicetoken").getValue();
                                                                                Map data = new HashMap();
                                                                                data.put("name", personName);
                                                                                data.put("image", personPhoto);
                                                                                data.put("token", dataSnapshot.child("devicetoken").getValue());
                                                                                // The Notification entry is pushed only when the
                                                                                // post's stored token differs from this device's
                                                                                // token, so liking a post that carries this device's
                                                                                // token adds none; a missing devicetoken reads as
                                                                                // null, which also differs.
                                                                                if (!newToken.equals(deviceToken)) {
                                                                                    individual.push().setValue(data);
                                                                                }
                                                                            }
                                                                        });
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        };
                                                        // This listener reads the post once and pushes a
                                                        // single entry under "Notification".
                                                        drf.addListenerForSingleValueEvent(postlistener);

                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                    }
                                                });
                                                // Owner-side notifications live under
                                                // User_Notification/<uid>.
                                                final DatabaseReference userNotification = database.getReference().child("User_Notification");
                                                imgRef.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        // uid is the post owner's id, read from the post's
                                                        // Blog entry.
                                                        String uid = dataSnapshot.child("uid").getValue(String.class);
                                                        Map data = new HashMap();
                                                        data.put("userimage", personPhoto);
                                                        data.put("username", personName);
                                                        data.put("uid", mAuth);
                                                        data.put("time", ServerValue.TIMESTAMP);
                                                        data.put("post_key", post_key);
                                                        // The like record goes to
                                                        // Likes/<post_key>/likes/<device id>, the same child
                                                        // the check above looks for, so this write is what
                                                        // marks the post as liked by this device.
                                                        DatabaseReference drf = likesRef1.child("likes").child(mAuth);
                                                        drf.setValue(data);
                                                        // The owner gets a notification only when the
                                                        // liker's device id is not the post's uid.
                                                        if (!mAuth.equals(uid)) {
                                                            Map data1 = new HashMap();
                                                            data1.put("desc", "liked your post");
                                                            data1.put("userimage", personPhoto);
                                                            data1.put("username", personName);
                                                            data1.put("uid", uid);
                                                            data1.put("time", ServerValue.TIMESTAMP);
                                                            data1.put("post_key", post_key);
                                                            // The unread count is raised only after the
                                                            // notification entry has been stored.
                                                            userNotification.child(uid).child("Mynotifications").push().setValue(data1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                @Override
                                                                public void onSuccess(Void aVoid) {
                                                                    // The transaction reads and rewrites count as one
                                                                    // step, so likes arriving from other devices at the
                                                                    // same time each add one; Firebase may call
                                                                    // doTransaction again with fresh data if the node
                                                                    // changed in between.
                                                                    userNotification.child(uid).child("count").runTransaction(new Transaction.Handler() {
                                                                        @Override
                                                                        public Transaction.Result doTransaction(MutableData currentData) {
                                                                            Long count = currentData.getValue(Long.class);
                                                                            // A missing count starts at 1; otherwise, for
                                                                            // example, 4 becomes 5.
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

                                            }

                                        }

                                        @Override
                                        public void onCancelled( DatabaseError databaseError) {

                                        }
                                    });
                                }

                                @Override
                                public void onCancelled( DatabaseError databaseError) {

                                }
                            });
                            // The counter resets as soon as the like flow starts, so a third tap
                            // opens a new double-tap window; the database calls above are
                            // asynchronous and do not hold this up.
                            clickCount = 0;
                        }
                    }
                });

            }
        }
        // PagerAdapter expects the page to be added to the container here; the returned view is
        // the key later passed to isViewFromObject and destroyItem.
        container.addView(item_view);
        return item_view;
    }

    /**
     * Removes the page whose key is its own view; the container is cast to ViewPager, so this
     * adapter expects to be attached to one.
     */
    @Override
    public void destroyItem(ViewGroup container, int position,   Object object) {
        ((ViewPager)container).removeView((View)object);
    }


}
