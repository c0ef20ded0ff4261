/*
 * Builds a five-tab pager in which each fragment is paired with the title at the same index. The
 * TabLayout takes its tabs from the adapter's page titles.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The about-India screen: tabs over Main1Fragment to Main5Fragment, under a toolbar set as the
 * support action bar (the fragments hide, show or replace it).
 */
public class Main1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The fragments reach this toolbar as the activity's support action bar.
        setSupportActionBar(toolbar);

        // The fragment order and the title order must match, so adding a tab means adding to both
        // lists at the same position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Main1Fragment());
        fragments.add(new Main2Fragment());
        fragments.add(new Main3Fragment());
        fragments.add(new Main4Fragment());
        fragments.add(new Main5Fragment());

        List<String> titles = new ArrayList<>();
        titles.add("India");
        titles.add("Search");
        titles.add("Trip");
        titles.add("Images");
        titles.add("Videos");

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Creates one tab per page from getPageTitle and keeps tab selection and swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
