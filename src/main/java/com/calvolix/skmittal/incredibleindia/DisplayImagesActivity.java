/*
 * Loads every entry under All_Image_Uploads_Database once and shows them in a vertical list. The
 * read is a single-value event, so the list reflects the data as it was when the screen opened,
 * and later changes appear only when the activity is created again. The adapter is attached only
 * after the read returns.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures under All_Image_Uploads_Database, as Main4Fragment lists them.
 */
public class DisplayImagesActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled only inside onDataChange, in the snapshot's child order, before the adapter is built
     * from it.
     */
    List<ImageUploadInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayimagesactivity);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        FirebaseDatabase.getInstance().getReference("All_Image_Uploads_Database").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    list.add(postSnapshot.getValue(ImageUploadInfo.class));
                }
                recyclerView.setAdapter(new RecyclerViewAdapter(DisplayImagesActivity.this, list));
            }

            // On a cancelled read nothing is added and no adapter is set.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
