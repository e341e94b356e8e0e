/*
 * Shows a grid of 25 theme thumbnails and opens FullImageActivity for the one tapped. The grid
 * position travels as the "image_pos" extra and indexes FullImageActivity.mListTheme, so both
 * lists need the same length and order. ThemeAdapter sizes every cell from screenHeight, which is
 * read before the adapter is built. A banner ad is requested into R.id.adView on create.
 */
package module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tormeria.lockapp.R;

import java.util.ArrayList;

public class ChangeThemeActivity extends AppCompatActivity {
    ThemeAdapter themeAdapter;
    GridView themeGrid;
    ImageView backButton;
    RelativeLayout adLayout;

    int screenHeight;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        // The completion callback is empty, and the ad request below is sent without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Load your ad request.
        AdView mAdView2 = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

        backButton = findViewById(R.id.img_back);
        themeGrid = findViewById(R.id.rv_theme);
        adLayout = findViewById(R.id.adlayout);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Kept for ThemeAdapter, which makes each cell a quarter of this height.
        screenHeight = displayMetrics.heightPixels;

        // Thumbnail resources in grid order; a tap passes on the position, not the resource id.
        ArrayList<Integer> mListTheme = new ArrayList<>();
        mListTheme.add(R.drawable.ts1);
        mListTheme.add(R.drawable.ts2);
        mListTheme.add(R.drawable.ts3);
        mListTheme.add(R.drawable.ts4);
        mListTheme.add(R.drawable.ts5);
        mListTheme.add(R.drawable.ts6);
        mListTheme.add(R.drawable.ts7);
        mListTheme.add(R.drawable.ts8);
        mListTheme.add(R.drawable.ts9);
        mListTheme.add(R.drawable.ts10);
        mListTheme.add(R.drawable.ts11);
        mListTheme.add(R.drawable.ts12);
        mListTheme.add(R.drawable.ts13);
        mListTheme.add(R.drawable.ts14);
        mListTheme.add(R.drawable.ts15);
        mListTheme.add(R.drawable.ts16);
        mListTheme.add(R.drawable.ts17);
        mListTheme.add(R.drawable.ts18);
        mListTheme.add(R.drawable.ss19);
        mListTheme.add(R.drawable.ss20);
        mListTheme.add(R.drawable.ss21);
        mListTheme.add(R.drawable.ss22);
        mListTheme.add(R.drawable.ss23);
        mListTheme.add(R.drawable.ss24);
        mListTheme.add(R.drawable.ss25);

        themeAdapter = new ThemeAdapter(ChangeThemeActivity.this, mListTheme);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChangeThemeActivity.this, FullImageActivity.class);
                // Position 0 is the first thumbnail, and FullImageActivity uses the same index for
                // its full-size image.
                intent.putExtra("image_pos", position);
                startActivity(intent);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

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

    /**
     * Serves one image view per resource id; getItem and getItemId both return the position rather
     * than the resource.
     */
    public class ThemeAdapter extends BaseAdapter {

        Activity activity;
        ArrayList<Integer> images;

        public ThemeAdapter(Activity activity, ArrayList<Integer> images) {
            this.images = images;
            this.activity = activity;
        }

        public int getCount() {
            return images.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {


            // A view is built only when none is recycled, and recycled views keep their size and
            // scale type and only get a new image. Example: a screen 2000 px tall gives cells 500
            // px high.
            if (convertView == null) {
                convertView = new SimpleDraweeView(getApplicationContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 4));
                ((SimpleDraweeView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setPadding(2, 2, 2, 2);
            }

            if (images.get(position) != null) {
                ((SimpleDraweeView) convertView).setImageResource(images.get(position));
            }
            return convertView;
        }
    }
}
