/*
 * Shows a live list of the tour packages and hands the chosen one to the next screen. onCreate
 * only points mDatabase at the packages node and sets up the list. onStart builds a fresh
 * FirebaseRecyclerAdapter on that node, which fills each booking_row from a Blog, and onStop
 * cleans that adapter up. A row's click carries only the row's database key, not its contents, so
 * Customer_Details has to read the package itself.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Lists the tour packages under "Agent_Packages" (title, desc, image) and opens Customer_Details
 * with the tapped package's key as "blog_id".
 */
public class Booking extends AppCompatActivity {
    private RecyclerView mBlogList;
    private DatabaseReference mDatabase;
    /**
     * Holds an adapter only between onStart and onStop and is null otherwise, so onStop can tell
     * whether there is one to release.
     */
    private FirebaseRecyclerAdapter<Blog, BookingViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Agent_Packages");
        mBlogList = (RecyclerView) findViewById(R.id.blog_list);
        mBlogList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseRecyclerAdapter<Blog, BookingViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Blog, BookingViewHolder>(
                Blog.class,
                R.layout.booking_row,
                BookingViewHolder.class,
                mDatabase) {

            @Override
            protected void populateViewHolder(BookingViewHolder viewHolder, Blog model, int position) {
                // This is the row's child key under Agent_Packages. It is final so the click
                // listener below keeps the key of the row it was bound with.
                final String post_key = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDesc(model.getDesc());
                // The application context keeps Glide's load from being tied to this activity's
                // lifecycle.
                viewHolder.setImage(getApplicationContext(), model.getImage());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Booking.this, Customer_Details.class);
                        intent.putExtra("blog_id", post_key);
                        startActivity(intent);
                    }
                });
            }
        };
        mBlogList.setAdapter(firebaseRecyclerAdapter);
        mAdapter = firebaseRecyclerAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapter != null) {
            // cleanup detaches the adapter's database listener, so the list gets no updates while
            // the screen is stopped; the next onStart builds a new adapter.
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    public static class BookingViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the inflated booking_row, and each setter looks up its own view inside it on
         * every bind.
         */
        View mView;

        public BookingViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setTitle(String title) {
            TextView post_title = (TextView) mView.findViewById(R.id.post_title);
            post_title.setText(title);
        }

        public void setDesc(String desc) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_desc);
            post_desc.setText(desc);
        }

        public void setImage(Context ctx, String image) {
            ImageView post_image = (ImageView) mView.findViewById(R.id.post_image);
            Glide.with(ctx).load(image).into(post_image);
        }
    }
}
