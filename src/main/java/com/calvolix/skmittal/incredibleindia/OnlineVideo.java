/*
 * Lists every entry under the "Manik" database node as a feed, one row per post with image, title,
 * author name, like state and an options menu shown only to the post's owner. The adapter is
 * created in onStart and released in onStop, so its live listener exists only while the activity
 * is visible. Each row runs its own single-value reads: the post itself for type, uid and
 * ownership, then "New_Users" for the author's name, and "Likes" for whether the signed-in user
 * liked it. The only write in this code is the owner's delete, which removes the post and its
 * related nodes.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnlineVideo extends AppCompatActivity {
    private RecyclerView mBlogList;
    private DatabaseReference mDatabase;
    private FirebaseRecyclerAdapter<Blog, BlogChatViewHolder> firebaseRecyclerAdapter;
           @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video);

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Manik");
        // Keeps the local copy of "Manik" refreshed even without active listeners, so the many
        // single reads each row makes can be answered from cache.
        mDatabase.keepSynced(true);
        mBlogList = (RecyclerView) findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(this));
        mBlogList.setItemAnimator(null);
        mBlogList.setItemViewCacheSize(50);
        // Replaces the manager set above with a plain vertical one: the first child is at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mBlogList.setLayoutManager(manager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is built on every onStart over the whole node rather than a query, so
        // every post is listed in key order.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, BlogChatViewHolder>(

                Blog.class,
                R.layout.video_row,

                BlogChatViewHolder.class,
                mDatabase) {

            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, final Blog model, final int position) {

                // The post's key under "Manik"; each setter below starts its own asynchronous read
                // with it, and their results may arrive in any order.
                final String post_key = getRef(position).getKey();

                viewHolder.setImage(OnlineVideo.this, model.getImage(),post_key);
                viewHolder.setTitle(model.getTitle());
                viewHolder.setUsername(OnlineVideo.this, model.getUsername(), post_key);

                viewHolder.setLikeBtn(post_key);
                viewHolder.setOption(post_key);




            }};
        mBlogList.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (firebaseRecyclerAdapter != null) {
            // Stops the adapter's listeners while the activity is not visible; onStart then builds
            // a fresh adapter.
            firebaseRecyclerAdapter.cleanup();
        }
    }


    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {
        View mView;
        FirebaseAuth mAuth;
        DatabaseReference mDatabaseLike, mDatabase, info;
        TextView name, titlee;
        CircleImageView  post_user_image;
        ImageButton flw, mLikeButton;
        ImageView art;
        private Button button;


        public BlogChatViewHolder(View itemView) {
            super(itemView);


            mView = itemView;
            art = mView.findViewById(R.id.post_video);
            titlee = (TextView) mView.findViewById(R.id.post_text);


            name = (TextView) mView.findViewById(R.id.post_username);
            post_user_image = (CircleImageView) mView.findViewById(R.id.user_image);
            mLikeButton = (ImageButton) mView.findViewById(R.id.like_btn);

            flw=mView.findViewById(R.id.follow);
            button = (Button) mView.findViewById(R.id.items);
            mAuth = FirebaseAuth.getInstance();

            mDatabase = FirebaseDatabase.getInstance().getReference().child("Manik");
            info = FirebaseDatabase.getInstance().getReference().child("New_Users");


            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            // Likes are also kept synced, so the heart state can be read from local data.
            mDatabaseLike.keepSynced(true);


        }

        public void setOption(final String post_key) {
            // Requires a signed-in user; with none, no read is made and the button's visibility is
            // left unchanged.
            if (mAuth.getCurrentUser() != null) {

                // Ownership means the post node has a child whose key is the signed-in uid, not a
                // matching "uid" field.
                mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // only the post's owner gets the options button
                        if (dataSnapshot.hasChild(mAuth.getCurrentUser().getUid())) {
                            button.setVisibility(View.VISIBLE);

                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {


                                    // A new popup is built on each tap and shown only after the
                                    // ownership read below confirms it.
                                    PopupMenu popup = new PopupMenu(button.getContext(), v);
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            int id = item.getItemId();

                                            if (id == R.id.search_item) {


                                                // Re-reads the whole node and checks ownership again
                                                // before deleting; the post, the user's "Blogs"
                                                // copy, its comments and its likes are removed by
                                                // four independent calls whose results are not
                                                // awaited.
                                                mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        if (dataSnapshot.child(post_key).hasChild(mAuth.getCurrentUser().getUid())) {
                                                            mDatabase.child(post_key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Blogs").child(mAuth.getCurrentUser().getUid()).child(post_key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Blog_Comment").child(post_key).removeValue();
                                                            FirebaseDatabase.getInstance().getReference().child("Likes").child(post_key).removeValue();

                                                            Toast.makeText(mView.getContext(),"Post Removed",Toast.LENGTH_LONG).show();
                                                            popup.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                    }
                                                });



                                            }
                                            // Every item click is reported as handled, including
                                            // items other than search_item.
                                            return true;
                                        }
                                    });

                                    // Inflates and shows the menu only after this third ownership
                                    // check, which reads the entire "Manik" node on every tap.
                                    mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.child(post_key).hasChild(mAuth.getCurrentUser().getUid())) {
                                                popup.inflate(R.menu.popup_menu);
                                                popup.show();

                                            }



                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });




                                }
                            });

                        } else {
                            button.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

        }


        public void setLikeBtn(String post_key) {
            // Likes are stored as children of Likes/<post>/likes keyed by uid; the heart is red
            // when the signed-in uid is among them, and white otherwise or when no one is signed
            // in.
            mDatabaseLike.child(post_key).child("likes").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (mAuth.getCurrentUser() != null) {
                        if (dataSnapshot.hasChild(mAuth.getCurrentUser().getUid())) {
                            mLikeButton.setBackgroundResource(R.drawable.red);

                        } else {
                            mLikeButton.setBackgroundResource(R.drawable.white_herat);

                        }

                    } else {
                        mLikeButton.setBackgroundResource(R.drawable.white_herat);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });


        }


        /**
         * Behaviour depends on the post's "type": "article" shows the image and the move button,
         * and both open PostStory with the post key; "video" clears them; any other or missing
         * type leaves the row unchanged.
         */
        public void setImage(final Context ctx, final String image, final String key) {
            final Button button = mView.findViewById(R.id.move);

            mDatabase.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String type = snapshot.child("type").getValue(String.class);
                    if ("article".equals(type)) {
                        button.setVisibility(View.VISIBLE);
                        Toast.makeText(ctx, "" + type, Toast.LENGTH_SHORT).show();
             Glide.with(ctx).load(image).into(art);

        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PostStory.class);
                intent.putExtra("key", key);
                ctx.startActivity(intent);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PostStory.class);
                intent.putExtra("key", key);
                ctx.startActivity(intent);
            }
        });


        }
                    else if ("video".equals(type)) {
                        // Clearing the listeners and the image keeps a recycled holder from
                        // showing or opening a previous article.
                        button.setVisibility(View.GONE);
                        button.setOnClickListener(null);
                        art.setOnClickListener(null);
                        art.setImageDrawable(null);
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });


        }

        public void setTitle(String title) {
            // An empty title hides the view entirely so it takes no space in the row.
            if (title.isEmpty()){
                titlee.setVisibility(View.GONE);
            }else {
                titlee.setVisibility(View.VISIBLE);
                titlee.setText(title);
            }

        }

        /**
         * Uses two reads: the post's "uid" first, then New_Users/<uid>/username; the username
         * parameter is not used, and a missing uid stops early without changing the text.
         */
        public void setUsername(final Context ctx, String username, String key) {

            mDatabase.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                     String uid = dataSnapshot.child("uid").getValue(String.class);
                    if (uid == null) {
                        return;
                    }

                    info.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String nm = snapshot.child("username").getValue(String.class);

                            name.setText(nm);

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


        }
        /**
         * Same two-step lookup as setUsername, but takes the author's "userimage" from New_Users
         * and loads it into the round avatar with Glide; the passed userimage argument is not
         * used.
         */
        public void setUserimage(final Context ctx, final String userimage, String post_key) {

            mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
         String uid = dataSnapshot.child("uid").getValue(String.class);

                    FirebaseDatabase.getInstance().getReference().child("New_Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            String userimage = snapshot.child("userimage").getValue(String.class);
                            Glide.with(ctx).load(userimage).into(post_user_image);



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


        }

    }
}
