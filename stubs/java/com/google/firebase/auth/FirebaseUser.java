package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth): the signed-in account.
 * This sign-in has no phone number, so getPhoneNumber() returns null.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid, displayName, email;

    FirebaseUser(FirebaseAuth auth, String uid, String displayName, String email) {
        this.auth = auth;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return null;
    }

    /**
     * Removes the account: it is signed out and no longer current.
     */
    public Task<Void> delete() {
        auth.forget(this);
        return Tasks.forResult(null);
    }
}
