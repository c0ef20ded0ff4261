/*
 * Builds an order for the tour package whose key arrives as the "blog_id" extra. It loads that
 * package from Agent_Packages and fills in the signed-in user's email. Plus and minus change the
 * tourist count and show price times count as the total. It then pre-creates an order under
 * Packages_Push with a push key, server time and the Google account's email and name, and shows
 * that key as the order id. Submitting checks that the count is positive and a phone number is
 * entered, then starts Customer_Details again with every order field as extras.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

public class Customer_Details extends AppCompatActivity {
    private Button button, plus,minus,add;
    private EditText editText;
    private ImageView imageView;
    private TextView textView, textView1,number;
    /**
     * Agent_Packages is where package details are read from; mDatabase1 points at Packages_Push,
     * where order records are written.
     */
    private DatabaseReference mDatabase;
    DatabaseReference mDatabase1;
    private FirebaseAuth mAuth;
    EditText orderidd,custidd,amountt,custnumber;
    /**
     * These three fields are filled from the launching intent at the end of onCreate.
     */
    String orderId = "";
    String userid = "";
    String key = "";
    String orderid;
    int num;
    private String mPost_key = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer__details);
        editText = findViewById(R.id.name);
        button = findViewById(R.id.goo);

        mAuth = FirebaseAuth.getInstance();


        orderidd = findViewById(R.id.orderid);
        custidd = findViewById(R.id.custid);
        amountt = findViewById(R.id.custamt);
        custnumber = findViewById(R.id.custnumber);
        imageView = findViewById(R.id.singlepost_image);
        textView = findViewById(R.id.singlepost_text);
        textView1 = findViewById(R.id.singlepost_title);
        plus = findViewById(R.id.inc);
        minus = findViewById(R.id.dec);
        number = findViewById(R.id.count);
        add = findViewById(R.id.add);




        mDatabase = FirebaseDatabase.getInstance().getReference().child("Agent_Packages");
        mDatabase1 = FirebaseDatabase.getInstance().getReference().child("Packages_Push");

        // The launching intent must carry extras containing "blog_id", because getExtras() is
        // dereferenced directly.
        mPost_key = getIntent().getExtras().getString("blog_id");

        mAuth.getCurrentUser().getUid();



        // Every click listener is wired inside this callback, so plus, minus and submit do nothing
        // until the package record has loaded.
        mDatabase.child(mPost_key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(Customer_Details.this);
                // A signed-in Firebase user must exist here, because getCurrentUser() is
                // dereferenced.
                String id = mAuth.getCurrentUser().getEmail();
                custidd.setText(id);
                String post_title = (String) dataSnapshot.child("title").getValue();
                String post_desc = (String) dataSnapshot.child("desc").getValue();
                String post_image = (String) dataSnapshot.child("image").getValue();
                // The Realtime Database returns whole numbers as Long, which is why "amount" is
                // cast to long.
                long post_amt = (long) dataSnapshot.child("amount").getValue();
                String pakage_id = (String) dataSnapshot.child("pakage_id").getValue();


                // push().getKey() generates a unique, time-ordered key on the client without
                // writing anything; it becomes the order id.
                String apendkey = mDatabase1.push().getKey();

                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // For a package amount of 2500, two taps give a counter of 2 and a
                            // total of 5000.
                            counter++;
                            number.setText(Integer.toString(counter));
                            amountt.setText(String.valueOf(post_amt*counter));

                    }
                });

                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count has no lower bound, so it can reach -1 with a total of -2500.
                        // Submit rejects any count of 0 or below.
                        counter--;
                        number.setText(Integer.toString(counter));
                        amountt.setText(String.valueOf(post_amt*counter));

                    }
                });

                mDatabase1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull  DataSnapshot snapshot) {
                        // The one-time read acts only as a trigger for these writes.
                        // ServerValue.TIMESTAMP is replaced by the server's own clock when the
                        // write is applied.
                        mDatabase1.child(apendkey).child("time").setValue(ServerValue.TIMESTAMP);
                        mDatabase1.child(apendkey).child("userid").setValue(acct.getEmail());
                        mDatabase1.child(apendkey).child("username").setValue(acct.getDisplayName());
                        orderidd.setText(apendkey);
                    }

                    @Override
                    public void onCancelled(@NonNull  DatabaseError error) {

                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation runs inside a one-time read of this order's record, so the
                        // checks happen after that read returns.
                        mDatabase1.child(apendkey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull  DataSnapshot snapshot) {
                                String phone = editText.getText().toString().trim();
                                // The count is checked before the phone number, so only the first
                                // failing check shows a toast.
                                if (counter <= 0) {
                                    Toast.makeText(Customer_Details.this, "Please add atleast one tourist", Toast.LENGTH_SHORT).show();
                                } else if (TextUtils.isEmpty(phone)) {
                                    Toast.makeText(Customer_Details.this, "Please add phone number", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent i = new Intent(Customer_Details.this,Customer_Details.class);
                                    i.putExtra("orderid",orderidd.getText().toString());
                                    i.putExtra("blog_id",mPost_key);
                                    i.putExtra("userid",custidd.getText().toString());
                                    i.putExtra("custamt",amountt.getText().toString());
                                    // The "custnumber" extra takes its phone number from the
                                    // editText field, the same field checked above, not from
                                    // custnumber.
                                    i.putExtra("custnumber",editText.getText().toString());
                                    i.putExtra("pakageid",pakage_id);
                                    i.putExtra("count",number.getText().toString());
                                    i.putExtra("key",apendkey);

                                    startActivity(i);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull  DatabaseError error) {

                            }
                        });
                    }
                });




            }










            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        // When this activity was started by its own submit button, these extras hold the previous
        // screen's order id, user email and push key.
        Intent output = getIntent();
        orderId = output.getStringExtra("orderid");
        userid = output.getStringExtra("userid");
        key = output.getStringExtra("key");



    }

    /**
     * The counter is shared by the plus, minus and submit listeners. Starting at 0 means submit is
     * rejected until plus is tapped.
     */
    int counter =0;





}
