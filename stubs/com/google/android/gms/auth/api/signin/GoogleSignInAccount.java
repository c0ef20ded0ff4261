// Stand-in for Google sign-in's account: the device account's name is its email; the display
// name is the part of the email before '@'.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) { this.email = email; }

    public String getEmail() { return email; }

    public String getDisplayName() {
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }
}
