/*
 * Shows up to the 100 newest entries under the "New_Users" database node as a list with the newest
 * at the top, and lets the person on this device follow the users it lists. The device's
 * ANDROID_ID is used as the current user's key, so a follow is stored twice: once under the listed
 * user's "Followers" and once under this key's "Following". A FirebaseRecyclerAdapter binds each
 * row. It loads the name and image, checks once whether this key is already a follower to decide
 * if the follow button shows, and sets up clicks that open the profile or toggle following. A
 * follow also queues a push record, subscribes to a messaging topic, writes a notification and
 * increments its counter; onDestroyView releases the adapter's listeners.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class NewUsers extends Fragment {
    private RecyclerView mBlogList;
    private DatabaseReference mDatabasee;
    /**
     * The device's ANDROID_ID, used in place of an account id as this user's key under New_Users,
     * Followers, Following and in notifications.
     */
    private String mAuth;
    ProgressBar progressBar;
    /**
     * Default shared preferences; the follow flow reads the current user's "DisplayName" and
     * "userimage" from here, with empty strings when either is missing.
     */
    SharedPreferences preferences;
    /**
     * Rebuilt for each row as it is bound; the click handler declares its own local references
     * with the same names and uses those instead.
     */
    DatabaseReference follow, following;


    DatabaseReference mDatabaseBlog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        View view = inflater.inflate(R.layout.activity_new_users_list, container, false);
        progressBar = view.findViewById(R.id.progressBar2);
        // ANDROID_ID identifies the device rather than a signed-in account, so the follow
        // relations below belong to this device's key.
        mAuth= Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        // Root for both the list query and the per-entry lookups done on click.
        mDatabasee = FirebaseDatabase.getInstance().getReference().child("New_Users");

        mBlogList = (RecyclerView) view.findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout together with stack-from-end puts the last item the query delivers (the
        // largest "time") at the top and starts the list scrolled there; this manager replaces the
        // one set a few lines above.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);


        mBlogList.setLayoutManager(linearLayoutManager);
        mBlogList.setItemAnimator(null);
        // Keeps up to 50 off-screen rows bound, so scrolling back to them does not rebind them and
        // rerun their database reads.
        mBlogList.setItemViewCacheSize(50);



        // Set up FirebaseRecyclerAdapter with the Query
        Class<BlogNewUsers> BlogNewUsersClass = BlogNewUsers.class;
        Class<BlogChatViewHolder> BlogChatViewHolderClass = BlogChatViewHolder.class;


        // limitToLast(100) on "time" keeps the 100 entries with the largest time values, delivered
        // in ascending order; with the reversed layout the newest appears first. Entries with no
        // "time" sort before all others, so they are the first to drop out once there are more
        // than 100.
        Query query = mDatabasee.orderByChild("time").limitToLast(100);

        // Arguments are the model class each child is mapped to, the row layout, the holder class
        // that wraps it, and the query whose children become the rows.
        FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogNewUsers, NewUsers.BlogChatViewHolder>(

                BlogNewUsersClass,
                R.layout.new_userslist_row,
                BlogChatViewHolderClass,
                query) {

            @Override
            public void onDataChanged() {
                // Hides the spinner once the adapter has processed the query's data; later updates
                // just set GONE again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, final BlogNewUsers model, int position) {

                // The entry's key under New_Users; it is compared with mAuth below, so it serves
                // as that user's id for the follow relations.
                final String post_key = getRef(position).getKey();

                viewHolder.setUserimage(getActivity(),model.getUserimage(),post_key);
                viewHolder.setUsername(getActivity(), model.getUsername(),post_key);


                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the entry fresh on each tap instead of using the bound model, so
                        // the profile screen gets the current uid, device token, name and image;
                        // if the read is cancelled, nothing opens.
                        mDatabasee.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String uid = dataSnapshot.child("uid").getValue(String.class);
                                String dt = dataSnapshot.child("devicetoken").getValue(String.class);
                                String nm= dataSnapshot.child("username").getValue(String.class);
                                String cm = dataSnapshot.child("userimage").getValue(String.class);

                                Intent intent = new Intent(getActivity(), UserProfile.class);
                                intent.putExtra("uid", uid);
                                intent.putExtra("token",dt);
                                intent.putExtra("name",nm);
                                intent.putExtra("image",cm);
                                startActivity(intent);




                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }
                });





                follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(post_key).child("Followers");
                following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                // Tags the recycled button with the key it is now bound to, so the asynchronous
                // result below can tell whether the holder has since been reused for another row.
                viewHolder.flw.setTag(post_key);

                follow.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Drops a stale result: if the tag no longer matches, the holder now shows
                        // a different entry and this snapshot must not touch it.
                        if (!post_key.equals(viewHolder.flw.getTag())) {
                            return;
                        }
                        // The button shows only when this key is not yet a follower and the row is
                        // not this device's own entry; for example, post_key equal to mAuth hides
                        // it, and so does an existing follower entry.
                        if (!dataSnapshot.hasChild(mAuth)) {
                            if (!post_key.equals(mAuth)) {
                                viewHolder.flw.setVisibility(View.VISIBLE);

                                viewHolder.flw.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                            }else {
                                viewHolder.flw.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            viewHolder.flw.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                viewHolder.flw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hidden at once so a second tap cannot start another follow while this
                        // one runs; the cancel handler below shows it again.
                        viewHolder.flw.setVisibility(View.INVISIBLE);

                        final DatabaseReference follow = FirebaseDatabase.getInstance().getReference().child("New_Users").child(post_key).child("Followers");
                        final DatabaseReference following = FirebaseDatabase.getInstance().getReference().child("New_Users").child(mAuth).child("Following");
                        // Both values fall back to empty strings, and those empty strings are what
                        // gets written into the follower and notification records.
                        String cm = preferences.getString("userimage", "");
                        final String DisplayName = preferences.getString("DisplayName", "");
                        // Subscribes to a topic named after the followed key before the follower
                        // check, so this runs for both branches; the unfollow branch then
                        // unsubscribes.
                        FirebaseMessaging.getInstance().subscribeToTopic(post_key);

                        follow.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Decided from a fresh read of Followers: no entry for mAuth means
                                // follow, an existing entry means unfollow.
                                if (!dataSnapshot.hasChild(mAuth)) {

                                    // Queues a record under Follow_Push with this user's display
                                    // name and the followed user's device token; each push()
                                    // creates a new unique key, so repeated follows add repeated
                                    // records.
                                    final DatabaseReference followpush = FirebaseDatabase.getInstance().getReference().child("Follow_Push");
                                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            String dtoken = dataSnapshot.child("devicetoken").getValue(String.class);

                                            Map fpush = new HashMap();
                                            fpush.put("name", DisplayName);
                                            fpush.put("token", dtoken);
                                            followpush.push().setValue(fpush);



                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });


                                    // The follower entry is keyed by mAuth, so following the same
                                    // user again overwrites it rather than adding a duplicate.
                                    Map follow_talk = new HashMap();
                                    follow_talk.put("username", DisplayName);
                                    follow_talk.put("uid", mAuth);
                                    follow_talk.put("userimage", cm);

                                    // The Following mirror, the notification and the toast all
                                    // wait for this write to succeed; if it fails, none of them
                                    // run and the button stays hidden.
                                    follow.child(mAuth).setValue(follow_talk).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {

                                            // Copies the followed user's current name, uid and
                                            // image into this device's Following list, keyed by
                                            // post_key to match the follower entry.
                                            FirebaseDatabase.getInstance().getReference().child("New_Users").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                    String nm = dataSnapshot.child("username").getValue(String.class);
                                                    String bn = dataSnapshot.child("uid").getValue(String.class);
                                                    String cm = dataSnapshot.child("userimage").getValue(String.class);


                                                    Map following_user = new HashMap();
                                                    following_user.put("username", nm);
                                                    following_user.put("uid", bn);
                                                    following_user.put("userimage", cm);

                                                    following.child(post_key).setValue(following_user);
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });

                                            final String cm = preferences.getString("userimage", "");
                                            final String nme = preferences.getString("DisplayName", "");

                                            final DatabaseReference mNotification = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                            mDatabaseBlog = FirebaseDatabase.getInstance().getReference().child("New_Users");
                                            final String uid1 = post_key;

                                            // ServerValue.TIMESTAMP is replaced on the server with
                                            // its own time in milliseconds, so notification times
                                            // do not depend on the device clock.
                                            Map talk = new HashMap();
                                            talk.put("desc", "started following you");
                                            talk.put("userimage", cm);
                                            talk.put("username", nme);
                                            talk.put("uid", mAuth);
                                            talk.put("time", ServerValue.TIMESTAMP);

                                            // The unread counter is incremented only after the
                                            // notification itself has been stored.
                                            mNotification.child(uid1).child("Mynotifications").push().setValue(talk).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    final DatabaseReference mNotification = FirebaseDatabase.getInstance().getReference().child("User_Notification");

                                                    // increment the followed user's unread notification count
                                                    mNotification.child(uid1).child("count").runTransaction(new Transaction.Handler() {
                                                        @Override
                                                        public Transaction.Result doTransaction(MutableData currentData) {
                                                            // A transaction reruns doTransaction whenever the
                                                            // stored value changed underneath it, so increments
                                                            // from concurrent followers are not lost; a missing
                                                            // counter reads as null and starts at 1, for example
                                                            // null becomes 1 and 4 becomes 5.
                                                            Long count = currentData.getValue(Long.class);
                                                            currentData.setValue(count == null ? 1L : count + 1);
                                                            return Transaction.success(currentData);
                                                        }

                                                        @Override
                                                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {

                                                        }
                                                    });
                                                }
                                            });


                                            // Shown as soon as the follower write succeeds,
                                            // without waiting for the mirror or notification
                                            // writes to finish.
                                            Toast.makeText(context, "Started Following", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else if (dataSnapshot.hasChild(mAuth)) {

                                    // Unfollow removes the topic subscription and both sides of
                                    // the relation; the two removals are independent and their
                                    // results are not checked.
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(post_key);

                                    follow.child(mAuth).removeValue();
                                    following.child(post_key).removeValue();
                                    viewHolder.flw.setBackgroundResource(R.drawable.ic_baseline_person_add_24);
                                    Toast.makeText(getActivity(), "Unfollowed", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // Restores the button only if the holder is still bound to this
                                // key, then reports the database error.
                                if (post_key.equals(viewHolder.flw.getTag())) {
                                    viewHolder.flw.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

         }});





            }

        };
        // The adapter keeps a live listener on the query until cleanup() is called in
        // onDestroyView.
        mBlogList.setAdapter(firebaseRecyclerAdapter);


        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter's database listeners so a destroyed view no longer receives
        // updates.
        if (mBlogList.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter<?, ?>) mBlogList.getAdapter()).cleanup();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // Up/Home starts MainActivity as a new activity; the item is still passed on to
                // super, and super's result is returned.
                Intent intent = new Intent(getActivity(),MainActivity.class);

                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds one row's views; setUsername and setUserimage look their views up again in mView
     * rather than using the cached fields.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView post_username;
        ImageView post_user_image;
        ImageButton flw;
        DatabaseReference mDatabase;



        public BlogChatViewHolder(View itemView) {
            super(itemView);


            mView = itemView;
            flw=mView.findViewById(R.id.follow);


            mDatabase = FirebaseDatabase.getInstance().getReference().child("Chat");




            post_username = (TextView) mView.findViewById(R.id.post_username);
            post_user_image = (ImageView) mView.findViewById(R.id.user_image);




        }
        public void setUsername(Context context, String username, String post_key) {

            TextView post_username = (TextView) mView.findViewById(R.id.post_username);

                post_username.setText(username);

        }



        public void setUserimage(final Context ctx, final String userimage, String post_key) {
            ImageView post_userimage = (ImageView) mView.findViewById(R.id.user_image);
            // Glide loads the image from the given string into the row's image view, tied to the
            // lifecycle of the supplied context.
            Glide.with(ctx).load(userimage).into(post_userimage);


        }

    }
}
