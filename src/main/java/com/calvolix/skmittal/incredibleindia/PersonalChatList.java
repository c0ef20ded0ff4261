/*
 * Lists this device's chat partners live, from PersonalChat/<ANDROID_ID>/users ordered by time.
 * The adapter is built in onCreateView and cleaned up in onDestroyView. Each row shows its stored
 * text at once and then starts two one-shot reads: one of the row's own node for its time, which
 * GetTimeAgo turns into words, and one of New_Users/<partner key> for the partner's name and
 * picture. The view's tag holds the partner key so the profile read can tell whether the holder
 * still shows that row.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/**
 * The "My Chats" tab of Chatting: one row per user this device has chatted with
 * (PersonalChat/<id>/users/<other id>), newest first; a row opens PersonalChat with that user.
 */
public class PersonalChatList extends Fragment {
    private RecyclerView mBlogList;
    private String mAuth;
    ProgressBar progressBar;
    private FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder> firebaseRecyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personalchatlist, container, false);
        progressBar = view.findViewById(R.id.progressBar2);
        // This is the same device id that EditProfile2 uses as the New_Users key.
        mAuth = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        mBlogList = (RecyclerView) view.findViewById(R.id.blog_list);
        mBlogList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The query yields the oldest time first. Reversing the layout puts the latest row at the
        // top, and stacking from the end keeps that top in view.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mBlogList.setLayoutManager(linearLayoutManager);

        // In Firebase ordering, rows without a time child sort before all timed ones, so they land
        // at the bottom of the reversed list.
        Query query = FirebaseDatabase.getInstance().getReference().child("PersonalChat").child(mAuth)
                .child("users").orderByChild("time");

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<BlogChat, BlogChatViewHolder>(
                BlogChat.class,
                R.layout.personalchatlist_row,
                BlogChatViewHolder.class,
                query) {

            @Override
            public void onDataChanged() {
                // The adapter calls this after it applies data changes, and it hides the spinner.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void populateViewHolder(final BlogChatViewHolder viewHolder, BlogChat model, int position) {
                // The key is the other user's id; it names their New_Users node and is passed to
                // PersonalChat.
                final String post_key = getRef(position).getKey();
                viewHolder.setDesc(model.getDesc());
                // A recycled holder gets a new tag on each bind, and the profile callback checks
                // it.
                viewHolder.mView.setTag(post_key);

                // BlogChat maps no time, so the row's node is read again to get it.
                getRef(position).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("time")) {
                            // Going through toString parses the value whether it is stored as a
                            // number or as text, in the milliseconds GetTimeAgo expects. Example:
                            // a value two hours old shows "2 hours ago".
                            long time = Long.parseLong(dataSnapshot.child("time").getValue().toString());
                            viewHolder.mTimeTextView.setText(GetTimeAgo.getTimeAgo(time, getActivity()));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

                FirebaseDatabase.getInstance().getReference().child("New_Users").child(post_key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Skips the result when the fragment has left its activity, or when this
                        // holder has since been bound to another partner, so a slow reply cannot
                        // paint the wrong name.
                        if (getActivity() == null || !post_key.equals(viewHolder.mView.getTag())) {
                            return;
                        }
                        viewHolder.setUsername(dataSnapshot.child("username").getValue(String.class));
                        viewHolder.setUserimage(getActivity(), dataSnapshot.child("userimage").getValue(String.class));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PersonalChat.class);
                        intent.putExtra("uid", post_key);
                        startActivity(intent);
                    }
                });
            }
        };
        mBlogList.setAdapter(firebaseRecyclerAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is made with the view, so it is released with the view. cleanup stops its
        // database listener, and setting the field to null keeps a second call from repeating
        // that.
        if (firebaseRecyclerAdapter != null) {
            firebaseRecyclerAdapter.cleanup();
            firebaseRecyclerAdapter = null;
        }
    }

    public static class BlogChatViewHolder extends RecyclerView.ViewHolder {
        View mView;
        /**
         * The time view is found once here because the time is set later from a callback, not
         * through a setter.
         */
        TextView mTimeTextView;

        public BlogChatViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mTimeTextView = (TextView) mView.findViewById(R.id.chat_time);
        }

        public void setDesc(String desc) {
            TextView post_desc = (TextView) mView.findViewById(R.id.post_text);
            post_desc.setText(desc);
        }

        public void setUsername(String username) {
            TextView post_username = (TextView) mView.findViewById(R.id.post_username);
            post_username.setText(username);
        }

        public void setUserimage(Context ctx, String userimage) {
            ImageView post_userimage = (ImageView) mView.findViewById(R.id.user_image);
            Glide.with(ctx).load(userimage).into(post_userimage);
        }
    }
}
