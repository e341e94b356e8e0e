/*
 * Animator listener that tidies a view's background once an alpha animation ends, but only when it
 * was built with resetBackground true. For a layered background it shows layer 0 fully and hides
 * layer 1; any other background is made fully transparent. The start, repeat and cancel callbacks
 * do nothing.
 */
package ultils;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

class BackgroundAlphaListener implements Animator.AnimatorListener {
    final boolean resetBackground;
    final View view;

    BackgroundAlphaListener(boolean resetBackground, View view) {
        this.resetBackground = resetBackground;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (resetBackground) {
            Drawable background = view.getBackground();
            if (background instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) background;
                Drawable drawable1 = layers.getDrawable(1);
                layers.getDrawable(0).setAlpha(255);
                drawable1.setAlpha(0);
                return;
            }
            // Reached only for a background that is not a LayerDrawable, so the whole drawable
            // fades out instead of one layer.
            background.setAlpha(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
