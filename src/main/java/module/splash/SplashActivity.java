package module.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import module.lock.GestureUnlockNewActivity;
import module.pwd.CreatePwdActivity;

import ultils.Prefs;

/**
 * The launcher start. Without a PIN (the last step of setup) it opens setup; otherwise the lock
 * screen for this app, whose success opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (Prefs.getInstance().getString("pinlock").isEmpty()) {
            intent = new Intent(this, CreatePwdActivity.class);
        } else {
            intent = new Intent(this, GestureUnlockNewActivity.class);
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
            intent.putExtra("lock_package_name", getPackageName());
        }
        startActivity(intent);
        finish();
    }
}
