/*
 * Static Android helpers: bitmap steps that build a darkened, blurred or mask-derived background,
 * a jump to the home screen, and checks for usage-access settings and permission. cropAndBlur
 * passes its crop through adjustBrightness, and the blur and mask methods need views that are
 * already measured or laid out. Nothing is kept between calls.
 */
package ultils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceUtils {

    /**
     * Keeps the centre of the source, starting a quarter of the way along each side and running
     * one pixel short of half its length, enlarges it 2.5 times with filtering, then scales its
     * colours by 85 / 127. Example: 400x800 gives a 199x399 crop at (100, 200), roughly 500x1000
     * after scaling. Sides under 4 pixels give a zero size that createBitmap rejects.
     */
    public static Bitmap cropAndBlur(Bitmap source) {
        Matrix bitmapMatrix = new Matrix();
        bitmapMatrix.postScale(2.5f, 2.5f);
        Bitmap sourceCropped = Bitmap.createBitmap(source,
                source.getWidth() / 4,
                source.getHeight() / 4,
                source.getWidth() / 2 - 1,
                source.getHeight() / 2 - 1,
                bitmapMatrix, true);
        return adjustBrightness(sourceCropped, 85);
    }

    /**
     * Draws the bitmap at one eighth scale into a bitmap one eighth of the view's measured size,
     * blurs that small copy with StackBlur.blur and sets it as the background, which stretches it
     * over the view. Example: a 1080x1920 view gives a 135x240 working bitmap, with 64 times fewer
     * pixels. A measured side under 8 gives a zero size that createBitmap rejects.
     */
    public static void applyBlurBackground(Context context, Bitmap cropped, View rootLayout) {

        Bitmap overlay = Bitmap.createBitmap((int) (rootLayout.getMeasuredWidth() / 8.0f),
                (int) (rootLayout.getMeasuredHeight() / 8.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Because the translate comes before the scale, the drawing is shrunk first and then
        // shifted by the view's left and top divided by 8.
        canvas.translate(-rootLayout.getLeft() / 8.0f, -rootLayout.getTop() / 8.0f);
        canvas.scale(1 / 8.0f, 1 / 8.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(cropped, 0, 0, paint);

        Bitmap blurred = StackBlur.blur(overlay, 50, true);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(),  blurred));
    }

    public static Bitmap renderMaskedBackground(Drawable mask, RelativeLayout maskView) {
        final int size = 20;
        Bitmap imprint = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(imprint);
        mask.setBounds(0, 0, size, size);
        mask.draw(maskCanvas);

        // Pixels with low alpha take the colour of the next opaque pixel
        int[] bitmapArray = new int[size * size];
        // Indices are row * 20 + column, so a queued run carries across row ends to the first
        // later pixel with alpha 200 or more. Example: alphas 0, 0, 255 at indices 0 to 2 all take
        // the third pixel's colour. Pixels after the last such pixel stay 0, which is fully
        // transparent.
        List<Integer> transparentPixels = new ArrayList<>();
        for (int i = 0; i < imprint.getHeight(); i++) {
            for (int j = 0; j < imprint.getWidth(); j++) {
                int px = imprint.getPixel(j, i);
                if (Color.alpha(px) < 200) {
                    transparentPixels.add((i * size) + j);
                } else {
                    if (transparentPixels.size() > 0) {
                        for (Integer transparent : transparentPixels)
                            bitmapArray[transparent] = px;
                        transparentPixels.clear();
                    }
                    bitmapArray[(i * size) + j] = px;
                }
            }
        }

        Bitmap unmasked = Bitmap.createBitmap(bitmapArray, size, size, Bitmap.Config.ARGB_8888);
        Bitmap scaled = Bitmap.createBitmap(maskView.getWidth(), maskView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(scaled);
        cnv.drawBitmap(unmasked, null, new RectF(0, 0, maskView.getWidth(), maskView.getHeight()), null);
        return scaled;
    }

    public static void goHome(Activity activity) {
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Scales red, green and blue by adjust / 127 and keeps alpha unchanged. Example: 85 gives
     * about 0.669, which turns a channel of 200 into about 134. A value of 127 changes nothing,
     * and larger values brighten, with channels capped at 255.
     */
    public static Bitmap adjustBrightness(Bitmap source, int adjust) {

        Bitmap blackAndWhite = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(blackAndWhite);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        ColorMatrix scaleMatrix = new ColorMatrix();
        ColorMatrix localCM = new ColorMatrix();
        float f = adjust * 1.0F / 127;
        scaleMatrix.reset();
        scaleMatrix.setScale(f, f, f, 1);
        localCM.reset();
        localCM.postConcat(scaleMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(localCM));
        c.drawBitmap(source, 0, 0, paint);

        return blackAndWhite;
    }

    public static boolean isUsageAccessSettingsAvailable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getPackageManager().queryIntentActivities(new Intent(Settings
                    .ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        }
        return false;
    }

    /**
     * Releases before KitKat report true without checking, and any exception reports false. Only
     * MODE_ALLOWED counts as granted.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        int mode;

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo
                    (context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context
                    .APP_OPS_SERVICE);
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
