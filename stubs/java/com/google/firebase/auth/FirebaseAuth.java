package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the sign-in service (stubs/): it checks no password and asks no server. A
 * sign-in answers the user id at once, the same id for the same e-mail.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private String currentUserID;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Returns the id of the signed-in user. */
    public String signInWithEmailAndPassword(String email, String password) {
        currentUserID = UUID.nameUUIDFromBytes(email.trim().toLowerCase().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return currentUserID;
    }

    public void signOut() {
        currentUserID = null;
    }
}
