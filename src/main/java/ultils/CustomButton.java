/*
 * Button that paints its own label in onDraw, picking one of several layouts from an integer type
 * that comes from the CustomButton styleable (default 0) or from setType. Type 0 centres the text.
 * Types 1, 3 and 4 draw a full-size run followed by a raised run at three-quarter size. Type 2
 * draws a small raised first character, 5 staggers up to three characters and 6 draws centred text
 * lower down. Any other type draws no text. The vertical position is taken from baseString, so
 * labels that change keep one baseline.
 */
package ultils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.provider.Settings;
import android.util.AttributeSet;

import com.tormeria.lockapp.R;

public class CustomButton extends androidx.appcompat.widget.AppCompatButton {
    private String baseString;
    private int type = 0;

    public CustomButton(Context context, AttributeSet attr) {
        super(context, attr);
        readAttributes(context, attr);
    }

    private void drawByType(Canvas canvas, Paint paint, String INPUTSTRING) {
        // The first text drawn becomes baseString when none was set, which fixes the baseline for
        // later text.
        if (baseString==null || baseString.length()==0) baseString = INPUTSTRING;

        PointF pointF = getCenteredPoint(canvas, paint, baseString);

        // For a different label, x is centred on the new text while y keeps the baseString
        // position.
        if (!baseString.equals(INPUTSTRING)) {
            float oldy = pointF.y;
            pointF = getCenteredPoint(canvas, paint, INPUTSTRING);
            pointF.y = oldy;
        }

        switch (type) {
            case 1:
                // Needs at least two characters: the first is drawn at full size and the second at
                // 0.75 size.
                drawSplitText(canvas, paint, INPUTSTRING, 0, 1, 1, 2);
                break;
            case 2:
                Rect rect = new Rect();
                float formerTextSize;
                // The small first character sits a quarter of y above the baseline; for y = 80 it
                // draws at 60.
                float xxx = pointF.x;
                float yyy = pointF.y;

                //layout用文字サイズ抽出
                formerTextSize = paint.getTextSize();
                //小文字のサイズ
                paint.setTextSize(formerTextSize * 0.6f);

                //浮き指文字表示
                canvas.drawText(INPUTSTRING, 0, 1, xxx, yyy - yyy / 4, paint);
                //now text
                paint.setTextSize(formerTextSize);

                //大きい文字玉尾が占めるの領域をお取りつけ
                paint.getTextBounds(INPUTSTRING, 0, 1, rect);
                // The rest starts after the first character's full-size width plus 2 px, not after
                // its small width.
                xxx += rect.width() + 2;

                canvas.drawText(INPUTSTRING, 1, INPUTSTRING.length(), xxx, yyy, paint);
                break;
            case 3:
                // Types 3 and 4 need at least five and six characters for their index ranges.
                drawSplitText(canvas, paint, INPUTSTRING, 0, 3, 3, 5);
                break;
            case 4:
                drawSplitText(canvas, paint, INPUTSTRING, 0, 4, 4, 6);
                break;
            case 5:
                float x = pointF.x;
                float y = pointF.y;

                // The first character is raised by a tenth of y: for y = 50 it draws at 45.
                canvas.drawText(INPUTSTRING, 0, 1, x, y-y/10, paint);

                Rect drawRect = new Rect();
                paint.getTextBounds(INPUTSTRING, 0, 1, drawRect);
                x = x + drawRect.width();
                y = pointF.y;
                if(INPUTSTRING.length()<2){return;}

                canvas.drawText(INPUTSTRING, 1, 2, x, y, paint);
                // Two-character text ends after the second glyph.
                if(INPUTSTRING.length()<3){return;}
                paint.getTextBounds(INPUTSTRING, 1, 2, drawRect);
                // The third character's x is the origin plus twice the second character's width,
                // plus a tenth of that sum, and its y drops by 15%. For example, origin 40 and
                // width 20 give 80 + 8 = 88, and y = 60 gives 69.
                x = pointF.x + drawRect.width() + drawRect.width();
                x += (x/10);
                y = pointF.y;
                y += ((y/100)*15);

                canvas.drawText(INPUTSTRING, 2, 3, x, y, paint);
                break;
            case 6:
                canvas.drawText(INPUTSTRING, pointF.x, pointF.y + pointF.y / 3, paint);
                break;

            case 0:
                canvas.drawText(INPUTSTRING, pointF.x, pointF.y, paint);
                break;
        }
    }

    /**
     * Centres the combined width of the full-size run and the 0.75-size run within the clip
     * bounds. The small run is then drawn 2 px to the right of the full run and raised by three
     * quarters of its height. The paint's text size is restored before returning.
     */
    private void drawSplitText(Canvas canvas, Paint paint, String INPUTSTRING, int fontStart, int fontEnd, int smalFontStart, int smallFontEnd) {
        Rect fontRect = new Rect();
        Rect smallRect = new Rect();
        Rect drawingRect = new Rect();

        //キャンパスの分野
        canvas.getClipBounds(drawingRect);

        //init font layout
        float formerTextSize;

        //init fontRect and smallRect
        paint.getTextBounds(INPUTSTRING, fontStart, fontEnd, fontRect);
        formerTextSize = paint.getTextSize();

        //小さい文字のサイズ
        paint.setTextSize(formerTextSize * 0.75f);
        paint.getTextBounds(INPUTSTRING, smalFontStart, smallFontEnd, smallRect);
        paint.setTextSize(formerTextSize);

        float widthOfRepaint = fontRect.width() + smallRect.width();
        // Adds a fifth of the full run's height to make room for the raised small run.
        float heightOfRepaint = fontRect.height() + fontRect.height() / 5;

        //中央にそろえ
        float fontX = (((drawingRect.width() / 2f) - (widthOfRepaint / 2f)) - fontRect.left);
        float fontY = ((drawingRect.height() / 2f) + (heightOfRepaint / 2f)) - fontRect.bottom;

        //fontdraw
        canvas.drawText(INPUTSTRING, fontStart, fontEnd, fontX, fontY, paint);

        //計算改め直し
        float smallX = fontX + fontRect.width() + 2;
        float smallY = fontY - fontRect.height() * 3f / 4f;

        paint.setTextSize(formerTextSize * 0.75f);
        canvas.drawText(INPUTSTRING, smalFontStart, smallFontEnd, smallX, smallY, paint);

        //元の文字サイズに戻す
        paint.setTextSize(formerTextSize);
    }

    /**
     * Returns the left-aligned origin that centres the text's tight bounds in the clip rect. For a
     * 200x100 clip and bounds of width 60, height 30, left 2 and bottom 5: x = 100 - 30 - 2 = 68
     * and y = 50 + 15 - 5 = 60. It also leaves the paint set to left alignment.
     */
    private PointF getCenteredPoint(Canvas canvas, Paint paint, String INPUTSTRING) {
        float x, y;
        Rect rect = new Rect();//絵画むき出しの長方形を作る
        canvas.getClipBounds(rect);//画布の大きさを取得する
        int cHeight = rect.height();
        int cWidth = rect.width();

        paint.setTextAlign(Paint.Align.LEFT); //左揃え
        // The rect is reused for the text bounds, so the canvas size is copied out first.
        paint.getTextBounds(INPUTSTRING, 0, INPUTSTRING.length(), rect);// rect textの最小限の長方形領域定義

        x = (cWidth / 2f) - (rect.width() / 2f) - rect.left;
        y = (cHeight / 2f) + (rect.height() / 2f) - rect.bottom;

        return new PointF(x, y);
    }

    private void readAttributes(Context context, AttributeSet attr){
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attr, R.styleable.CustomButton, 0, 0);
        try {
            // Reads the styleable's first attribute and falls back to type 0, centred text.
            type = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        // When the system-wide bold_text setting is 1, the button switches to a bold typeface.
        if (Settings.Global.getInt(getContext().getContentResolver(), "bold_text", 0) == 1) {
            setTypeface(getTypeface(), Typeface.BOLD);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String INPUTSTRING;
        Paint paint;

        //コンテンツ展示（中心、AlignCenter)
        INPUTSTRING = getText().toString();

        //使用コントロールのペイント
        paint = getPaint();
        // Copies the view's size, typeface and default text colour into the paint, so colours that
        // depend on pressed or other states are not used.
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
        paint.setColor(getTextColors().getDefaultColor());

        // super.onDraw is not called, so drawByType is the only code that draws the label.
        drawByType(canvas, paint, INPUTSTRING);


    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    public void setType(int type){
        this.type = type;
    }

    public void setBaseString(String string){
        baseString = string;
    }

}
