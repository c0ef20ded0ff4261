/*
 * Shows a fixed list of state names and opens QuizAnswers for the one tapped. Two parallel arrays
 * carry the data: NAMES fills the rows, and the row's position picks the key at the same index in
 * KEYS. What reaches QuizAnswers is therefore the key, never the shown name.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The states list of QuizAnswersCategory: a state opens QuizAnswers with its "category" key.
 */
public class MainActivityAnswers extends AppCompatActivity {
    // The state keys QuizAnswers knows, and the names shown for them
    private static final String[] KEYS = {"andhra", "arunachal", "assam", "bihar", "chattisgarh", "delhi", "goa",
            "gujarat", "haryana", "himachal", "jammu", "jharkhand", "karnataka", "kerala", "madhya", "maharashtra",
            "manipur", "meghalya", "mizoram", "nagaland", "odisha", "punjab", "rajasthan", "sikkim", "tamil",
            "telangana", "tripura", "uttarakhand", "utarpradesh", "westbengal"};
    /**
     * Has the same length and order as KEYS, 30 entries each; inserting a state into one array but
     * not the other shifts every later tap onto the wrong key.
     */
    private static final String[] NAMES = {"Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh",
            "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka",
            "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha",
            "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttarakhand", "Uttar Pradesh",
            "West Bengal"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainactivityanswers);

        ListView listView = (ListView) findViewById(R.id.list);
        // Each name is written into the state_name view of a mainactivityanswers_row.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.mainactivityanswers_row, R.id.state_name, NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), QuizAnswers.class);
                // Example: the fifth row, position 4, shows "Chhattisgarh" and sends
                // "chattisgarh".
                intent.putExtra("category", KEYS[position]);
                startActivity(intent);
            }
        });
    }
}
