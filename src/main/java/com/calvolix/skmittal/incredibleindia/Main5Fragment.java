/*
 * Shows the children of the "You" node in Firebase Realtime Database as a vertical list; each row
 * has a description and a Glide-loaded image, and tapping a row opens Video1 with that child's
 * key. onCreateView inflates the layout, hides the toolbar and prepares the RecyclerView. onStart
 * builds a FirebaseRecyclerAdapter over the "You" reference and keeps it in mAdapter. onStop
 * cleans that adapter up, so each start and stop pair gets a fresh adapter. At bind time, a
 * one-shot read per row swaps in an empty click listener for rows whose node has a "YES" child.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Main5Fragment extends Fragment {

    /**
     * Reference to the "You" node, shared by the adapter's query and the per-row "YES" lookups.
     */
    private DatabaseReference mDatabase;
    private RecyclerView mBlogList;
    private ProgressBar progressBar;
    /**
     * Adapter created in onStart; it is null before the first start and after each onStop.
     */
    private FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.activity_main5_fragment, container, false);
        Toolbar toolbar1 = root.findViewById(R.id.back);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar1);
        // The toolbar still becomes the support action bar, but it is hidden in this screen.
        toolbar1.setVisibility(View.GONE);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("You");
        progressBar=root.findViewById(R.id.progressbar);
        // keepSynced keeps a local copy of "You" up to date even when no listener is attached, so
        // the list can fill from cache.
        mDatabase.keepSynced(true);
        mBlogList=(RecyclerView)root.findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        mBlogList.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mBlogList.setLayoutManager(linearLayoutManager);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mBlogList.getLayoutManager());
        int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void onStart() {
        super.onStart();

        // FirebaseUI's adapter takes the model class, the row layout, the holder class to
        // instantiate and the query whose children become the rows.
        FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogYoutube, BlogChatViewHolder>(
                BlogYoutube.class,
                R.layout.blog_youtube,
                BlogChatViewHolder.class,
                mDatabase
        ) {

            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, BlogYoutube model, int position) {
                    // getRef(position) is the child reference behind this row, so its key
                    // identifies the post; for a child "abc" the key is "abc".
                    final String post_key = getRef(position).getKey();
                    // Records which post this recycled holder shows now; the asynchronous read
                    // below compares against it.
                    viewHolder.mPostKey = post_key;
                    viewHolder.setDesc(model.getDesc(),post_key);
                    viewHolder.setImage(getActivity(), model.getImage());

                // Default action for every bound row: open Video1 with the post key as "blog_id".
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),Video1.class);
                        intent.putExtra("blog_id",post_key);
                        startActivity(intent);
                    }
                });
                    // One read of this row's node to see whether it carries a "YES" child.
                    mDatabase.child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The read finishes later, and the holder may have been rebound
                            // meanwhile. If it was bound to "a" and then recycled to "b", mPostKey
                            // is "b" and the result for "a" is ignored, so only the row still
                            // showing that post is changed.
                            if(post_key.equals(viewHolder.mPostKey) && dataSnapshot.hasChild("YES")){
                                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

            }

        };
        // The spinner is hidden as soon as the adapter is attached, not when data arrives.
        progressBar.setVisibility(View.INVISIBLE);
        mBlogList.setAdapter(firebaseRecyclerAdapter);
        mAdapter = firebaseRecyclerAdapter;

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check lets onStop run safely when no adapter is held.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * The adapter creates this holder from its class, so it must be public static with a
     * constructor taking the row View.
     */
    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {
        View mView;
        DatabaseReference mDatabaseLike;
        DatabaseReference mDatabase;
        FirebaseAuth mAuth;
        ProgressBar progressBar;
        /**
         * Key of the post currently bound; it is written by populateViewHolder.
         */
        String mPostKey;

        public BlogChatViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mDatabaseLike = FirebaseDatabase.getInstance().getReference().child("Likes");
            mDatabase = FirebaseDatabase.getInstance().getReference().child("You");
            mAuth = FirebaseAuth.getInstance();
            mDatabaseLike.keepSynced(true);
            // Spinner inside the row, shown until Glide reports the image outcome.
            progressBar = (ProgressBar)mView.findViewById(R.id.progress);
        }

        public void setDesc(String desc,final String post_key) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_text2);
            post_desc.setText(desc);
        }

        public void setImage(Context ctx, String image) {
            final ImageView post_image = (ImageView) mView.findViewById(R.id.post_image);
            // Both callbacks hide the row spinner, so it disappears whether the load succeeds or
            // fails. Returning false lets Glide continue with its normal handling of the target.
            Glide.with(ctx).load(image).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource
                  dataSource, boolean b) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(post_image);
        }
    }

    public void onClick(View v) {

    }
}
