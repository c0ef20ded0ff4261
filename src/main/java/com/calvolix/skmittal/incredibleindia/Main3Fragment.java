/*
 * Builds a trip-planner questionnaire of three radio-button groups and turns the chosen
 * combination into a launch of a suggestion screen. Picking rg1 or rg3 in radiogroup1 changes
 * which second-group options can be tapped. Clicking the subt view walks an ordered else-if chain
 * over the checked triple. It starts Suggestion1 with a string extra under the key
 * "suggestion", or shows a toast when no triple matches. All state lives in the views' own checked
 * and enabled flags; the fragment stores none.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class Main3Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tb is toolbar ...
        View view = inflater.inflate(R.layout.fragment_main_3, container, false);
        // The toolbar with id back must exist in fragment_main_3, or the next two calls throw a
        // NullPointerException.
        Toolbar tb = view.findViewById(R.id.back);

        ((AppCompatActivity)getActivity()).setSupportActionBar(tb);
        // GONE removes the toolbar from layout so it takes no space; Main3FragmetActivity uses the
        // same layout with the toolbar visible.
        tb.setVisibility(View.GONE);

        // r1,r2..etc corresponds to radio button options
        final RadioButton r1 = view.findViewById(R.id.rg1);
        final RadioButton r2 = view.findViewById(R.id.rg2);
        final RadioButton r3 = view.findViewById(R.id.rg3);
        // r4 to r6 answer the second question; the listener below only changes whether they are
        // enabled, never whether they are checked.
        final RadioButton r4 = view.findViewById(R.id.rad1);
        final RadioButton r5 = view.findViewById(R.id.rad2);
        final RadioButton r6 = view.findViewById(R.id.rad3);
        // Only radiogroup1 gets a change listener; the other groups are read only when the submit
        // view is clicked.
        RadioGroup rg=((RadioGroup)view.findViewById(R.id.radiogroup1));

          // Runs on every change in radiogroup1 and sets all three second-group flags each time,
          // so no earlier case can leave an option disabled.
          rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {

                    // With rg1 chosen r4 is disabled; an r4 checked earlier stays checked, and
                    // because no rg1-with-r4 branch exists such a pick ends in the toast.
                    case R.id.rg1:
                        r4.setEnabled(false);
                        r5.setEnabled(true);
                        r6.setEnabled(true);
                        break;

                    // With rg3 chosen r5 and r6 are disabled, but setEnabled does not clear a
                    // check, so an r6 picked earlier still reaches the rg3-with-r6 branches.
                    case R.id.rg3:
                        r5.setEnabled(false);
                        r6.setEnabled(false);
                        r4.setEnabled(true);
                        break;


                    // Covers rg2 and any other id, including -1 when the group is cleared, and
                    // makes every second-group option available again.
                    default:
                        r4.setEnabled(true);
                        r5.setEnabled(true);
                        r6.setEnabled(true);
                }
            }
        });

        final RadioButton r7 = view.findViewById(R.id.rd);
        final RadioButton r8 = view.findViewById(R.id.rd1);
        final RadioButton r9 = view.findViewById(R.id.rd2);

              view.findViewById(R.id.subt).setOnClickListener(new View.OnClickListener() {

            /*use the boolean values as check*/
            @Override
            public void onClick(View v) {
                // Tests run top to bottom and the first full match wins. Example: with r1, r5 and
                // r8 checked, the first test fails on r7 and the second matches, starting
                // Suggestion1 with "3".
                if (r1.isChecked() && r5.isChecked() && r7.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","1");
                    startActivity(intent);                }
                 else if (r1.isChecked() && r5.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","3");
                    startActivity(intent);
                }
                  else if (r1.isChecked() && r5.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","1");
                    startActivity(intent);
                }

                 else if (r1.isChecked() && r6.isChecked() && r7.isChecked()) {

                    // Every rg1-with-r6 triple goes to suggestion "2" whatever the third
                    // group holds; this is the only path to suggestion "2".
                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","2");
                    startActivity(intent);
                }
                 else if (r1.isChecked() && r6.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","2");
                    startActivity(intent);
                }
                else if (r1.isChecked() && r6.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","2");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r4.isChecked() && r7.isChecked()) {

                    // For rg2 with r4 the third answer makes no difference: all three triples send
                    // "5".
                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","5");
                    startActivity(intent);
                }
                else if (r2.isChecked() && r4.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","5");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r4.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","5");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r5.isChecked() && r7.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","4");
                    startActivity(intent);
                }
                else if (r2.isChecked() && r5.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","4");
                    startActivity(intent);
                }
                else if (r2.isChecked() && r5.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","4");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r6.isChecked() && r7.isChecked()) {

                    // For rg2 with r6 the third answer matters: r7 and r9 give "7", r8 gives "6".
                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","7");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r6.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","6");
                    startActivity(intent);
                }

                else if (r2.isChecked() && r6.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","7");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r4.isChecked() && r7.isChecked()) {

                    // rg3 has branches only for r4 and r6, and in both r8 gives "8" while r7 or r9
                    // give "9"; rg3 with r5 falls through to the toast.
                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r4.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","8");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r4.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r6.isChecked() && r7.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r6.isChecked() && r8.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","8");
                    startActivity(intent);
                }

                else if (r3.isChecked() && r6.isChecked() && r9.isChecked()) {

                    Intent intent = new Intent(getActivity(), Suggestion1.class);
                    intent.putExtra("suggestion","9");
                    startActivity(intent);
                }
                else {
                    // Reached when a group has no checked button or the triple has no branch, such
                    // as rg1 with r4; nothing is launched.
                    Toast.makeText(getActivity(), "Make sure you have selected one option in each group!!!", Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;



    }


}
