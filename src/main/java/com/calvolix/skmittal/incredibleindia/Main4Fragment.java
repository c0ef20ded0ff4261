/*
 * Lists every record under the All_Image_Uploads_Database node of Firebase Realtime Database in a
 * vertical list, and hides or shows the host's action bar as the user scrolls. onCreateView builds
 * the RecyclerView and starts a one-time read. The read's callback turns each child into an
 * ImageUploadInfo and only then attaches a RecyclerViewAdapter over the collected list. Scroll
 * callbacks on the same view drive the action bar.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Main4Fragment extends Fragment {
    ObservableRecyclerView recyclerView;
    /**
     * Filled only by the database callback; the adapter receives this same list object.
     */
    List<ImageUploadInfo> list = new ArrayList<>();
    DatabaseReference databaseReference;
    RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_4_fragment, container, false);

        recyclerView = (ObservableRecyclerView) view.findViewById(R.id.recyclerView);

        // Fixed size means the RecyclerView's own dimensions are not recomputed when the adapter's
        // contents change.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        databaseReference = FirebaseDatabase.getInstance().getReference("All_Image_Uploads_Database");

        // A single-value listener fires once with the node's current contents, so later changes in
        // the database never reach this list.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {


            @Override

            public void onDataChange(DataSnapshot dataSnapshot) {

                list.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    // Each child is mapped by getValue onto ImageUploadInfo and appended in the
                    // snapshot's child order.
                    ImageUploadInfo imageUploadInfo = postSnapshot.getValue(ImageUploadInfo.class);

                    list.add(imageUploadInfo);

                }

                // The adapter is created only after every child is added, so the list shows
                // nothing until the read completes.
                adapter = new RecyclerViewAdapter(getContext(), list);

                recyclerView.setAdapter(adapter);

            }


            public String getURLT() {
                return getURLT();
            }


            // A cancelled read is logged and reported to the user, leaving the list empty and no adapter set.
            @Override

            public void onCancelled(DatabaseError databaseError) {

                Log.e("Main4Fragment", "Image list read cancelled: " + databaseError.getMessage(), databaseError.toException());

                if (getContext() != null) {
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        });


        (recyclerView).setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override

            public void onScrollChanged(int i, boolean b, boolean b1) {

            }


            @Override

            public void onDownMotionEvent() {

            }


            @Override

            public void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollState) {

                // Only the end of a touch is acted on: an UP scroll hides the host's action bar,
                // DOWN shows it, and any other state leaves it unchanged. The host must be an
                // AppCompatActivity with an action bar.
                if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.UP) {

                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

                }


                else if (scrollState == com.github.ksoichiro.android.observablescrollview.ScrollState.DOWN) {

                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();


                }

            }

        });


        return view;

    }
}
