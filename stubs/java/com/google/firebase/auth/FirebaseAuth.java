package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth, not served
 * by any registry here, and its sign-in service is not rebuilt). It keeps one signed-in user in
 * this process: signIn() makes it current, signOut() or FirebaseUser.delete() clears it.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Null while nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Signs in at once. The uid is derived from the e-mail (case and outer spaces ignored), so the
     * same e-mail always gets the same uid.
     */
    public Task<FirebaseUser> signIn(String displayName, String email) {
        String uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        currentUser = new FirebaseUser(this, uid, displayName, email);
        return Tasks.forResult(currentUser);
    }

    void forget(FirebaseUser user) {
        if (currentUser == user)
            currentUser = null;
    }
}
