package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Language choice for the pages: saves the checked button's id as "checkedRadioButtonId" in the
 * "gameSetting" preferences, where the pages read R.id.radioButton_easy as Hindi and anything
 * else as English.
 */
public class Language extends AppCompatActivity {
    private RadioGroup radioGroupDiffLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        radioGroupDiffLevel = findViewById(R.id.radioGroup_diffLevel);

        final SharedPreferences pref = getSharedPreferences("gameSetting", Context.MODE_PRIVATE);
        radioGroupDiffLevel.check(pref.getInt("checkedRadioButtonId", 0));

        radioGroupDiffLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("checkedRadioButtonId", checkedId);
                editor.apply();
            }
        });
    }
}
