// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): the one user signed in on the
// device is always there.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /**
     * This is never null, unlike Firebase, which gives null when no one is signed in.
     */
    private final FirebaseUser currentUser = new FirebaseUser("device-user");

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
