/*
 * Static helpers for button effects on a two-layer background, where layer 0 is the base look and
 * layer 1 the overlay that gets animated. loadAnimations must run before showAnimation or
 * hideAnimation are read, since it fills both. animateAlpha fades the overlay, or a plain
 * background, and gives the ending to BackgroundAlphaListener. animateTextSize animates the label
 * size with the same ease curve.
 */
package ultils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.tormeria.lockapp.R;

public abstract class ButtonAnimations {
    public static Animation showAnimation;
    public static Animation hideAnimation;

    private static Context context;

    /**
     * ボタンへの設定リセット
     * @param context 親のContext
     * @param view ボタン
     */
    public static void resetLayers(Context context, View view) {
        // Backgrounds that are not layered are left unchanged.
        if (view.getBackground() instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();
            Drawable baseLayer = layerDrawable.getDrawable(0);
            Drawable hoverLayer = layerDrawable.getDrawable(1);

            hoverLayer.setAlpha(0);
            baseLayer.setAlpha(255);
        }
    }

    public static void loadAnimations(Context context) {
        // Holds the application context rather than the caller's, because the static field
        // outlives any single screen.
        ButtonAnimations.context = context.getApplicationContext();
        showAnimation = AnimationUtils.loadAnimation(ButtonAnimations.context, R.anim.zoom_in);
        hideAnimation = AnimationUtils.loadAnimation(ButtonAnimations.context, R.anim.zoom_out);

    }

    public static void animateAlpha(View view, int start, int end, long millis, boolean resetBackground) {
        Drawable baseLayer;
        Drawable hoverLayer;
        Drawable drawable = view.getBackground();

        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            hoverLayer = layerDrawable.getDrawable(1);
            baseLayer = layerDrawable.getDrawable(0);
            // Layer 1 is made visible and layer 0 hidden before the fade, so only the overlay
            // shows while it animates.
            hoverLayer.setVisible(true, true);
            baseLayer.setVisible(false, true);

            drawable = hoverLayer;
        }

        // ObjectAnimator calls the drawable's setAlpha with values from start to end, normally in
        // 0..255.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(drawable, "alpha", new int[]{start, end});
        objectAnimator.setDuration(millis);
        objectAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.4f, 1.0f));
        objectAnimator.addListener(new BackgroundAlphaListener(resetBackground, view));
        objectAnimator.start();
    }

    public static void animateTextSize(Button button, float startSize, float endSize, long millis) {
        // Unlike animateAlpha, this casts without a check, so the button's background must be a
        // LayerDrawable with at least two layers.
        LayerDrawable layerDrawable = (LayerDrawable) button.getBackground();
        Drawable animatedLayer = layerDrawable.getDrawable(1);
        Drawable baseLayer = layerDrawable.getDrawable(0);
        animatedLayer.setVisible(true, true);
        baseLayer.setVisible(false, true);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(button, "textSize", new float[]{startSize, endSize});

        objectAnimator.setDuration(millis);
        objectAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.4f, 1.0f));
        objectAnimator.start();
    }
}
