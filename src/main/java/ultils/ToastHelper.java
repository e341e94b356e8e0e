package ultils;

import android.widget.Toast;

import com.tormeria.lockapp.LockApplication;

/** Short toasts from anywhere, shown through the application context. */
public abstract class ToastHelper {
    public static void show(String text) {
        Toast.makeText(LockApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
