/*
 * Signs the user in with a name and an e-mail, or skips the form when a signed-in user already
 * exists. After sign-in, the user's values are copied into Constants. The user table is checked
 * for a matching row, which is created or updated as needed. The user name and profile picture are
 * then stored in preferences and MainActivity is opened. Any failure along this chain signs the
 * user out and brings the form back.
 */
package asd.makemyplan.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.User;
import asd.makemyplan.main.activities.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.List;

/**
 * The launcher. Signs the user in, makes sure the user's row exists in the user table, stores the
 * profile preferences MainActivity reads and opens MainActivity. Constants is first touched only
 * after sign-in, because its static block reads the signed-in user.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText nameEditText, emailEditText;
    private Button signInButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // An existing session skips the form; the return keeps the layout from being set on a
        // finishing activity.
        if (currentUser != null) {
            setCurrentUserConstants(currentUser);
            openMainActivity();
            return;
        }
        setContentView(R.layout.login_login_activity);
        nameEditText = findViewById(R.id.name_edit_text);
        emailEditText = findViewById(R.id.email_edit_text);
        signInButton = findViewById(R.id.sign_in_button);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        String name = nameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        // Empty fields are rejected one at a time, checking the name first.
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError("Name can't be empty.");
            Toast.makeText(this, "Name can't be empty.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError("E-mail can't be empty.");
            Toast.makeText(this, "E-mail can't be empty.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays hidden until the sign-in chain succeeds or fails.
        setBusy(true);
        // The listener is bound to this activity, so it is dropped if the activity stops first.
        FirebaseAuth.getInstance().signIn(name, email).addOnCompleteListener(this, new OnCompleteListener<FirebaseUser>() {
            @Override
            public void onComplete(@NonNull Task<FirebaseUser> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    // Constants must hold the new user before the row is looked up and saved.
                    setCurrentUserConstants(task.getResult());
                    saveUserRow(task.getResult());
                } else {
                    onFailure();
                }
            }
        });
    }

    /**
     * Constants captures the user once, in its static block, so a later sign-in in the same
     * process must set the values again.
     */
    private void setCurrentUserConstants(FirebaseUser user) {
        Constants.CURRENT_USER_UID = user.getUid();
        Constants.CURRENT_USER_DISPLAY_NAME = user.getDisplayName();
        Constants.CURRENT_USER_EMAIL = user.getEmail();
        Constants.CURRENT_USER_CONTACT_NO = user.getPhoneNumber();
    }

    /**
     * Creates the user's row, or refreshes its name and e-mail when they changed.
     */
    private void saveUserRow(final FirebaseUser firebaseUser) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        query.whereEqualTo("uid", firebaseUser.getUid());
        query.include("scoreList");
        query.include("following");
        // Only the first row with this UID is used.
        query.setLimit(1);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    onFailure();
                    return;
                }
                final User user = new User();
                // An existing row is saved again only when its display name or e-mail differs.
                if (objects != null && objects.size() > 0) {
                    user.setParseObject(objects.get(0));
                    if (TextUtils.equals(user.getDisplayName(), firebaseUser.getDisplayName())
                            && TextUtils.equals(user.getEmail(), firebaseUser.getEmail())) {
                        onUserSaved(user);
                        return;
                    }
                } else {
                    user.setUid(firebaseUser.getUid());
                    // The user name for a new row is the part of the e-mail before '@'.
                    user.setUserName(firebaseUser.getEmail().split("@")[0]);
                    // Parse refuses null values, and this sign-in gives no picture.
                    user.setProfilePicUrl("");
                }
                // Both branches end up here: a new row, or an existing row whose name or e-mail
                // changed.
                user.setDisplayName(firebaseUser.getDisplayName());
                user.setEmail(firebaseUser.getEmail());
                user.getParseObject().saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null)
                            onUserSaved(user);
                        else
                            onFailure();
                    }
                });
            }
        });
    }

    private void onUserSaved(User user) {
        // The profile-picture key is written as a literal string, not through Constants.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString(Constants.PREF_KEY_CURRENT_USER_USER_NAME, user.getUserName())
                .putString("CURRENT_USER_PROFILE_PIC", user.getProfilePicUrl())
                .apply();
        openMainActivity();
    }

    /**
     * Signs out again, so the next start does not go on without a user row.
     */
    private void onFailure() {
        FirebaseAuth.getInstance().signOut();
        setBusy(false);
        Toast.makeText(this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
    }

    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // The flags clear the task, so back from MainActivity does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Swaps the sign-in button and the progress bar.
     */
    private void setBusy(boolean busy) {
        signInButton.setVisibility(busy ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }
}
