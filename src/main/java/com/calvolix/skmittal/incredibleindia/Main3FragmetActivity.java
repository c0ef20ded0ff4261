/*
 * Runs the same trip-planner questionnaire as Main3Fragment as a standalone screen with a visible
 * toolbar, an up arrow and a share menu. onCreate inflates fragment_main_3 and installs the
 * toolbar. It then wires the radiogroup1 listener that limits the second-group options, and the
 * submit handler that maps the checked triple to Suggestion1 with a "suggestion"
 * extra. The options menu shares Constant.SHARE_CONTENT as plain text, and both the up arrow and
 * the back key end the screen with finish().
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Main3FragmetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.fragment_main_3);
        Toolbar toolbar=(Toolbar) findViewById(R.id.back);
        // Installing the toolbar as the support action bar is what lets the title, the up arrow
        // and the post_share menu appear in it.
        setSupportActionBar(toolbar);

        // The null check guards the three calls if no action bar was installed; the title comes
        // from this literal, not a resource.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Trip Planner");
        }
        // The listener's cases rg1 and rg3 are the ids of r1 and r3; r4 to r6 answer the second
        // question and r7 to r9 the third.
        final RadioButton r1 = findViewById(R.id.rg1);
        final RadioButton r2 = findViewById(R.id.rg2);
        final RadioButton r3 = findViewById(R.id.rg3);
        final RadioButton r4 = findViewById(R.id.rad1);
        final RadioButton r5 = findViewById(R.id.rad2);
        final RadioButton r6 = findViewById(R.id.rad3);
        RadioGroup rg=((RadioGroup)findViewById(R.id.radiogroup1));

        // Each change in radiogroup1 recomputes all three enabled flags from scratch, so switching
        // back to rg2 undoes any earlier disabling.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {

                    // rg1 rules out r4; an r4 already checked stays checked but disabled, and the
                    // submit chain then shows the toast.
                    case R.id.rg1:
                        r4.setEnabled(false);
                        r5.setEnabled(true);
                        r6.setEnabled(true);
                        break;

                    // rg3 rules out r5 and r6 without unchecking them, so an r6 picked before
                    // switching still reaches the rg3-with-r6 branches.
                    case R.id.rg3:
                        r5.setEnabled(false);
                        r6.setEnabled(false);
                        r4.setEnabled(true);
                        break;


                    // Being the last case it needs no break; it re-enables everything for rg2 or a
                    // cleared group.
                    default:
                        r4.setEnabled(true);
                        r5.setEnabled(true);
                        r6.setEnabled(true);
                }
            }
        });

        final RadioButton r7 = findViewById(R.id.rd);
        final RadioButton r8 = findViewById(R.id.rd1);
        final RadioButton r9 = findViewById(R.id.rd2);


        // Every click reads the nine buttons' current checked state; no answer is saved between
        // clicks.
        findViewById(R.id.subt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each test needs one button from each group, and the first match starts its
                // screen. Example: with r2, r6 and r8 checked, every earlier test fails and
                // Suggestion1 opens with "6"; r2, r6 and r9 gives "7".
                if (r1.isChecked() && r5.isChecked() && r7.isChecked()) {

                    // The intent is built with the application context but started by this
                    // activity, so the suggestion screen opens above this one and back returns
                    // here.
                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","1");
                    startActivity(intent);                }
                else if (r1.isChecked() && r5.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","3");
                    startActivity(intent);
                }
                else if (r1.isChecked() && r5.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","1");
                    startActivity(intent);
                }

                else if (r1.isChecked() && r6.isChecked() && r7.isChecked()) {

                    // rg1 with r6 is the only choice that opens suggestion "2".
                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","2");
                    startActivity(intent);
                }
                else if (r1.isChecked() && r6.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","2");
                    startActivity(intent);
                }
                else if (r1.isChecked() && r6.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","2");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r4.isChecked() && r7.isChecked()) {

                    // Any rg2-with-r4 triple sends "5" and any rg2-with-r5 triple sends "4",
                    // whatever the third answer.
                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","5");
                    startActivity(intent);
                }
                else if (r2.isChecked() && r4.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","5");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r4.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","5");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r5.isChecked() && r7.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","4");
                    startActivity(intent);
                }
                else if (r2.isChecked() && r5.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","4");
                    startActivity(intent);
                }
                else if (r2.isChecked() && r5.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","4");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r6.isChecked() && r7.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","7");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r6.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","6");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r6.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","7");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r4.isChecked() && r7.isChecked()) {

                    // For rg3 only the third answer decides: r8 gives "8", r7 or r9 give "9",
                    // whether r4 or r6 was picked.
                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r4.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","8");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r4.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r6.isChecked() && r7.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r6.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","8");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r6.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getApplicationContext(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }
                else {
                    // Shown when a group is left empty or the triple has no branch, for example
                    // rg3 with r5 or rg1 with r4.
                    Toast.makeText(getApplicationContext(), "Make sure you have selected one option in each group!!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the post_share items to the toolbar; the superclass result is returned so the menu
        // is displayed.
        getMenuInflater().inflate(R.menu.post_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Two separate ifs rather than else-if; an item has one id, so at most one of them runs.
        if(item.getItemId()==R.id.action_post)
        {
            // An implicit ACTION_SEND of type text/plain lets any app that accepts shared text
            // receive Constant.SHARE_CONTENT. The chooser, titled with share_with, asks every time
            // instead of using a default app.
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,Constant.SHARE_CONTENT);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent,getString(R.string.share_with)));
        }

        // android.R.id.home is the up arrow enabled in onCreate; it goes through onBackPressed so
        // both ways out behave the same.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back always just finishes this activity and shows the one below
        // it.
        this.finish();
    }
}
