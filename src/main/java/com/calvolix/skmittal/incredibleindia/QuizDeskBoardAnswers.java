/*
 * Answer-review counterpart of the level screen. It uses the same toolbar, three level buttons and
 * lock overlays, but reads no stored progress, so every level is open. Each button starts
 * QuizAnswers with a category extra and finishes this screen, and back goes to Categories.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class QuizDeskBoardAnswers extends AppCompatActivity {
    Button easy,medium,hard;
    ScrollView scrollView;
    private Button lock;
    private Button lockk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_desk_board);
        Toolbar toolbar = findViewById(R.id.back);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() !=null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Level Wise Random Quiz");
        }
        easy = findViewById(R.id.l1);
        medium = findViewById(R.id.l2);
          hard = findViewById(R.id.l3);
        scrollView = findViewById(R.id.s);
        // Called only after easy, medium and hard are bound, because Blog attaches listeners to
        // them directly.
        Blog();
    }
    public void Blog(){
        lock = findViewById(R.id.lock2);
       lockk = findViewById(R.id.lock3);
        // Both overlays are hidden unconditionally, so every level is selectable without any desc
        // check.
        lock.setVisibility(View.INVISIBLE);
        lockk.setVisibility(View.INVISIBLE);
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling all three before launching means a second tap does nothing while this
                // activity finishes; onStart re-enables them.
                easy.setEnabled(false);
                medium.setEnabled(false);
                hard.setEnabled(false);

                Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                // QuizAnswers receives the level as the category extra, one of easy, medium or
                // hard.
                intent.putExtra("category","easy");
                startActivity(intent);
                finish();

            }
        });

        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easy.setEnabled(false);
                medium.setEnabled(false);
                hard.setEnabled(false);
                Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","medium");
                startActivity(intent);
                finish();
            }
        });
        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easy.setEnabled(false);
                medium.setEnabled(false);
                hard.setEnabled(false);
                Intent intent = new Intent(getApplicationContext(),QuizAnswers.class);
                intent.putExtra("category","hard");
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate has bound the buttons, so they are enabled again on every start of
        // the activity.
        easy.setEnabled(true);
        medium.setEnabled(true);
        hard.setEnabled(true);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the same fixed Constant.SHARE_CONTENT text as the quiz screen through the system
        // chooser.
        if (item.getItemId() == R.id.action_post) {
            Intent shareintent = new Intent();
            shareintent.setAction(Intent.ACTION_SEND);
            shareintent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT);
            shareintent.setType("text/plain");
            startActivity(Intent.createChooser(shareintent, getString(R.string.share_with)));
        }

        // The up arrow is routed through onBackPressed, so it also ends on Categories.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Categories is opened before super.onBackPressed finishes this screen, so back never
        // returns to whatever screen opened this one.
        startActivity(new Intent(getApplicationContext(), Categories.class));
        super.onBackPressed();
    }
}
