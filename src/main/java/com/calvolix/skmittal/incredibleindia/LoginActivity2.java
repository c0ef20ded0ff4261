/*
 * Shows the display name and email of the Google account last signed in on this device, read
 * locally without a network call.
 */
package com.calvolix.skmittal.incredibleindia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The exit dialog's sign-in screen: the Google account signed in on this device, or that none is.
 */
public class LoginActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginactivity2);
        TextView name = (TextView) findViewById(R.id.name);
        TextView email = (TextView) findViewById(R.id.email);

        // Null when no account has signed in; in that case only the name line changes and the
        // email keeps its layout text.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            name.setText(account.getDisplayName());
            email.setText(account.getEmail());
        } else {
            name.setText("No account signed in");
        }
    }
}
