/*
 * Hosts the chat home screen: a toolbar and a two-page ViewPager with tabs for the device's chat
 * list and for new users, built from PersonalChatList and NewUsers through FragmentAdapter. The
 * menu opens the public Chat room. Each start resets this device's "count2" notification counter
 * under "User_Notification". What back navigation does depends on a "back" extra in the launching
 * intent.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Chatting extends AppCompatActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    String mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);

        Toolbar myToolbar=findViewById(R.id.toolbar_main);
        setSupportActionBar(myToolbar);
        mAuth= Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mTabLayout = findViewById(R.id.tab_layout_main);
        mViewPager =findViewById(R.id.view_pager_main);

        // Titles and fragments share indexes, so position 0 pairs "My Chats" with PersonalChatList
        // and position 1 pairs "New Users" with NewUsers.
        List<String> titleList = new ArrayList<>();
        titleList.add("My Chats");
        titleList.add("New Users");

        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titleList.get(1)));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new PersonalChatList());
        fragmentList.add(new NewUsers());

        // Keeping one page on each side means both pages stay alive when switching between them.
        mViewPager.setOffscreenPageLimit(1);

        FragmentAdapter fragementAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);

        mViewPager.setAdapter(fragementAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so the tabs added above are
        // replaced by its page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(fragementAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chatting, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_chat) {
            startActivity(new Intent(Chatting.this, Chat.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects the launching intent to carry a "back" string; "yes" opens MainActivity before
     * closing, and any other value just closes.
     */
    @Override
    public void onBackPressed() {
        String n=getIntent().getExtras().getString("back");
        if(n.equals("yes")){
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();

        super.onBackPressed();}
        else {super.onBackPressed();
            finish();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The device id keys this device's node in "User_Notification".
        mAuth= Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Reset the chat notification counter for this device
        final DatabaseReference countt = FirebaseDatabase.getInstance().getReference().child("User_Notification").child(mAuth);
        countt.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Writes 0 only when "count2" exists, so no counter node is created for a device
                // that has none.
                if(dataSnapshot.child("count2").exists()){
                    countt.child("count2").setValue(0);}


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
