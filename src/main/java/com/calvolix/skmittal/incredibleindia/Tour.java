/*
 * Collects a tour request from five text fields and appends it as a new child under "package" in
 * Firebase Realtime Database, then opens MainActivity. Number and quantity are parsed before any
 * database access, and a bad value stops the submission with a toast. The write runs inside a
 * one-time read of "package", so it waits for that read to complete.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class Tour extends AppCompatActivity {
    /**
     * Mapped in onClick to username, number, userid, quantity and city, in that order.
     */
    private EditText editText,editText1,editText2,editText3,editText4;
    private Button button;
    public DatabaseReference mDatabaseUser1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        editText = (EditText) findViewById(R.id.t1);
        editText1 = (EditText) findViewById(R.id.t2);
        editText2 = (EditText) findViewById(R.id.t3);

        editText3 = (EditText) findViewById(R.id.t4);
        editText4 = (EditText) findViewById(R.id.t5);
        mDatabaseUser1 = FirebaseDatabase.getInstance().getReference().child("package");
        button = (Button) findViewById(R.id.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String value = editText.getText().toString();
                final long number;
                final String email = editText2.getText().toString();
                final int quantity;
                // Empty or non-numeric text, such as "" or "98 76", throws NumberFormatException,
                // so the click returns before touching the database.
                try {
                    number = Long.parseLong(editText1.getText().toString());
                    quantity = Integer.parseInt(editText3.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(),"Please enter a valid number and quantity",Toast.LENGTH_LONG).show();
                    return;
                }
                final String city = editText4.getText().toString();

                mDatabaseUser1.addListenerForSingleValueEvent(new ValueEventListener() {




                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // push() creates a unique child key, so each submission adds a new entry
                        // instead of overwriting an earlier one.
                        Map userMap = new HashMap();
                        userMap.put("userid", email);
                        userMap.put("username", value);
                        userMap.put("number",number);
                        userMap.put("quantity",quantity);
                        userMap.put("city",city);
                        mDatabaseUser1.push().setValue(userMap);
                        // The toast and navigation run without waiting for setValue to finish, so
                        // they appear even if the write later fails.
                        Toast.makeText(getApplicationContext(),"You will get respnose from agent within 24 hours",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Tour.this, MainActivity.class);
                        startActivity(intent);


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });



            }
        });
    }
}
