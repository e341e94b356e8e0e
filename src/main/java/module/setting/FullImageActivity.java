/*
 * Shows one full-size theme and stores its position as the app theme. The position comes from the
 * "image_pos" extra set by ChangeThemeActivity, defaults to 0 and indexes mListTheme. Apply writes
 * that position to Prefs under "AppTheme" and shows a toast, and the back button leaves the
 * screen.
 */
package module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tormeria.lockapp.R;

import java.util.ArrayList;

import ultils.Prefs;

public class FullImageActivity extends AppCompatActivity {
    SimpleDraweeView fullImage;
    FloatingActionButton backButton;
    CircularProgressButton applyButton;
    SpinKitView spinKit;

    /** The full-size themes in grid order; "AppTheme" stores a position in this list. */
    public static final ArrayList<Integer> mListTheme = new ArrayList<>();

    static {
        // Filled once when the class loads, with 25 entries, the same count as the thumbnail grid.
        mListTheme.add(R.drawable.ss1);
        mListTheme.add(R.drawable.ss2);
        mListTheme.add(R.drawable.ss3);
        mListTheme.add(R.drawable.ss4);
        mListTheme.add(R.drawable.ss5);
        mListTheme.add(R.drawable.ss6);
        mListTheme.add(R.drawable.ss7);
        mListTheme.add(R.drawable.ss8);
        mListTheme.add(R.drawable.ss9);
        mListTheme.add(R.drawable.ss10);
        mListTheme.add(R.drawable.ss11);
        mListTheme.add(R.drawable.ss12);
        mListTheme.add(R.drawable.ss13);
        mListTheme.add(R.drawable.ss14);
        mListTheme.add(R.drawable.ss15);
        mListTheme.add(R.drawable.ss16);
        mListTheme.add(R.drawable.ss17);
        mListTheme.add(R.drawable.ss18);
        mListTheme.add(R.drawable.ts19);
        mListTheme.add(R.drawable.ts20);
        mListTheme.add(R.drawable.ts21);
        mListTheme.add(R.drawable.ts22);
        mListTheme.add(R.drawable.ts23);
        mListTheme.add(R.drawable.ts24);
        mListTheme.add(R.drawable.ts25);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        backButton = findViewById(R.id.img_back);
        fullImage = findViewById(R.id.img_full);
        applyButton = findViewById(R.id.cirApply);
        spinKit = findViewById(R.id.spin_kit);

        // If the position is outside mListTheme, get throws, the catch prints the trace, and
        // neither button gets a listener.
        try {
            // Defaults to 0, the first theme, when the extra is absent.
            final int position = getIntent().getIntExtra("image_pos", 0);

            fullImage.setImageResource(mListTheme.get(position));
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinKit.setVisibility(View.VISIBLE);
                    spinKit.setVisibility(View.GONE);

                    // Stores the index rather than the resource id, so the order of mListTheme
                    // decides which theme a stored value selects.
                    Prefs.getInstance().putInt("AppTheme", position);
                    Toast.makeText(FullImageActivity.this, "Successfully Apply", Toast.LENGTH_SHORT).show();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
