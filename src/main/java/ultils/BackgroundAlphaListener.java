package ultils;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * When resetBackground is set, restores the button background after an alpha animation. A
 * cancelled animator still reaches onAnimationEnd.
 */
class BackgroundAlphaListener implements Animator.AnimatorListener {
    final boolean resetBackground;
    final View view;

    BackgroundAlphaListener(boolean flag, View view) {
        resetBackground = flag;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (resetBackground) {
            Object obj = view.getBackground();
            // For a layered background, layer 0 becomes opaque and layer 1 fully transparent.
            if (obj instanceof LayerDrawable) {
                obj = (LayerDrawable) obj;
                Drawable drawable1 = ((LayerDrawable) obj).getDrawable(1);
                ((LayerDrawable) obj).getDrawable(0).setAlpha(255);
                drawable1.setAlpha(0);
                return;
            }
            ((Drawable) obj).setAlpha(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
