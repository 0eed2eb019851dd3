/*
 * Checks that both fields are filled, calls Firebase's e-mail sign-in and stores what that call
 * returns under the UserID preference. It then starts the home screen and closes itself.
 */
package creative.designs.biblestudy.Firebase;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.R;

/**
 * The login screen: signs in with e-mail and password, keeps the user's id as UserID and returns
 * to the home screen.
 */
public class ChooserActivity extends AppCompatActivity {
    EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        setTitle("تسجيل الدخول");
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        Button btnSignIn = findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Empty fields stop here with a message, before any sign-in call or preference write. The
        // e-mail is trimmed, but the password is kept exactly as typed.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "يرجى إدخال البريد الإلكتروني وكلمة المرور", Toast.LENGTH_SHORT).show();
            return;
        }
        String userID = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
        // BibleFragment reads UserID and, when it is present, listens to that user's highlights.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("UserID", userID).commit();
        startActivity(new Intent(this, BottomNavigationActivity.class));
        // finish removes the login screen, so Back from the home screen does not return to it.
        finish();
    }
}
