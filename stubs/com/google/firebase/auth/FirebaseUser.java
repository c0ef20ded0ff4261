// Stand-in for Firebase Authentication's user: an account name (email) and a uid made from it.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) { this.email = email; }

    /** A stable id made from the email. */
    public String getUid() { return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString(); }

    public String getEmail() { return email; }
}
