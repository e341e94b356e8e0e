/*
 * Blurs a bitmap's RGB channels with a stack blur. A horizontal pass writes each row into separate
 * channel arrays, then a vertical pass reads them back into the pixel array while keeping each
 * pixel's alpha. Each pass keeps running sums over a window of 2*radius+1 pixels whose weights
 * rise linearly to radius+1 at the centre. Each output pixel therefore costs constant work
 * whatever the radius. The blurred bitmap is returned, and a radius below 1 returns null.
 */
package ultils;

import android.graphics.Bitmap;

public abstract class StackBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius,
                              boolean canReuseInBitmap) {

        Bitmap bitmap;
        // With canReuseInBitmap the input is blurred in place and must be mutable for setPixels.
        // Otherwise a mutable copy is made, even when the radius check then returns null.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        if (radius < 1) {
            return (null);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        // Window width in pixels: radius 2 gives 5.
        int lengthOfDiameter = radius + radius + 1;

        int[] rResult = new int[w * h];
        int[] gResult = new int[w * h];
        int[] bResult = new int[w * h];

        int[] orderArray = new int[Math.max(w, h)];

        // Total weight of the triangle 1..radius+1..1 is (radius+1) squared. Radius 2 gives
        // weights 1,2,3,2,1, which sum to 9.
        int nSumOfWeight = (lengthOfDiameter + 1) >> 1;
        int div = nSumOfWeight * nSumOfWeight;
        int divSum = (div << 8);

        // Lookup table that divides a weighted channel sum by div, sized for sums up to 255*div.
        // With div 9 it has 2304 entries, and dv[2295] = 255.
        int[] dv = new int[divSum];
        for (int i = 0; i < divSum; i++) {
            dv[i] = (i / div);
        }

        // Circular buffer holding the RGB values of the pixels currently in the window.
        int[][] stack = new int[lengthOfDiameter][3];

        //中心像素的权重
        int r = radius + 1;

        // R sums are the full weighted total, A sums cover the half ahead of the centre, and O
        // sums cover the half behind it including the centre.
        int yAddOffset = 0, yAddPos = 0,
                rSumR = 0, gSumR = 0, bSumR = 0,
                rSumA = 0, gSumA = 0, bSumA = 0,
                rSumO = 0, gSumO = 0, bSumO = 0;


        for (int y = 0; y < h; y++) {

            //先横向后纵向
            rSumO = gSumO = bSumO = 0;
            rSumA = gSumA = bSumA = 0;
            rSumR = gSumR = bSumR = 0;

            yAddPos = y * w;

            for (int i = -radius; i <= radius; i++) {

                // Indexes before the row start clamp to the first pixel, so edges repeat the
                // border colour instead of darkening.
                int processColour = pix[yAddPos + Math.min(wm, Math.max(i, 0))];

                int[] stackPiexl = stack[i + radius];
                stackPiexl[0] = (processColour & 0x00FF0000) >> 16;
                stackPiexl[1] = (processColour & 0x0000FF00) >> 8;
                stackPiexl[2] = (processColour & 0x000000FF);

                int rbs = r - Math.abs(i);    //距离越远权重越小
                rSumR += stackPiexl[0] * rbs;
                gSumR += stackPiexl[1] * rbs;
                bSumR += stackPiexl[2] * rbs;

                if (i > 0) {
                    rSumA += stackPiexl[0];
                    gSumA += stackPiexl[1];
                    bSumA += stackPiexl[2];
                } else {
                    rSumO += stackPiexl[0];
                    gSumO += stackPiexl[1];
                    bSumO += stackPiexl[2];
                }
            }

            /*
             *  得到当前卷积的偏移量，例如：卷积算法的窗口大小为5，即选5个像素样本进行卷积
             * */
            int stackPointer = radius;

            // 从左到右一列像素一列像素赋予rgb值
            for (int x = 0; x < w; x++) {

                // Writes the current average, then slides the window. It drops the trailing half,
                // takes in the pixel radius+1 ahead and moves the centre one slot along.
                rResult[yAddPos] = dv[rSumR];
                gResult[yAddPos] = dv[gSumR];
                bResult[yAddPos] = dv[bSumR];

                rSumR -= rSumO;
                gSumR -= gSumO;
                bSumR -= bSumO;

                int stackStart = stackPointer - radius + lengthOfDiameter;
                int components[] = stack[stackStart % lengthOfDiameter];

                rSumO -= components[0];

                gSumO -= components[1];

                bSumO -= components[2];

                if (y == 0) {
                    // Clamped look-ahead columns are computed in the first row only and reused for
                    // every later row.
                    orderArray[x] = Math.min(x + radius + 1, wm);
                }


                int processColour = pix[yAddOffset + orderArray[x]];

                components[0] = (processColour & 0x00FF0000) >> 16;
                components[1] = (processColour & 0x0000FF00) >> 8;
                components[2] = (processColour & 0x000000FF);

                rSumA += components[0];
                gSumA += components[1];
                bSumA += components[2];

                rSumR += rSumA;
                gSumR += gSumA;
                bSumR += bSumA;

                // The pixel in the new centre slot moves from the ahead sum to the behind sum.
                stackPointer = (stackPointer + 1) % lengthOfDiameter;
                components = stack[stackPointer % lengthOfDiameter];

                rSumO += components[0];

                gSumO += components[1];
                bSumO += components[2];

                rSumA -= components[0];

                gSumA -= components[1];
                bSumA -= components[2];

                yAddPos++;
            }

            yAddOffset += w;
        }

        // Vertical pass over each column of the horizontal results, using the same sliding logic.
        for (int x = 0; x < w; x++) {
            yAddPos = -radius;
            yAddOffset = yAddPos * w;

            rSumO = gSumO = bSumO = 0;

            rSumA = gSumA = bSumA = 0;

            rSumR = gSumR = bSumR = 0;

            for (int i = -radius; i <= radius; i++) {
                // The offset starts radius rows above the top, and Math.max clamps those rows to
                // row 0. It stops advancing once i reaches hm, so short images repeat their last
                // row.
                int l = Math.max(0, yAddOffset) + x;

                int[] components = stack[i + radius];

                components[0] = rResult[l];
                components[1] = gResult[l];
                components[2] = bResult[l];

                int r1 = r - Math.abs(i);

                rSumR += rResult[l] * r1;
                gSumR += gResult[l] * r1;
                bSumR += bResult[l] * r1;

                if (i > 0) {
                    rSumA += components[0];
                    gSumA += components[1];
                    bSumA += components[2];
                } else {
                    rSumO += components[0];
                    gSumO += components[1];
                    bSumO += components[2];
                }

                if (i < hm) {
                    yAddOffset += w;
                }
            }

            yAddPos = x;
            int stackPointer = radius;
            for (int y = 0; y < h; y++) {

                // Keeps the original alpha byte and replaces only the RGB.
                pix[yAddPos] = (0xff000000 & pix[yAddPos]) | (dv[rSumR] << 16) | (dv[gSumR] << 8) | dv[bSumR];

                rSumR -= rSumO;
                gSumR -= gSumO;
                bSumR -= bSumO;

                int stackStart = stackPointer - radius + lengthOfDiameter;
                int[] components = stack[stackStart % lengthOfDiameter];

                rSumO -= components[0];

                gSumO -= components[1];

                bSumO -= components[2];

                if (x == 0) {
                    // Stores the row radius+1 below, clamped to the last row and already
                    // multiplied by w. It is computed in the first column only.
                    orderArray[y] = Math.min(y + r, hm) * w;
                }
                int l = x + orderArray[y];

                components[0] = rResult[l];

                components[1] = gResult[l];

                components[2] = bResult[l];


                rSumA += components[0];
                gSumA += components[1];
                bSumA += components[2];

                rSumR += rSumA;
                gSumR += gSumA;
                bSumR += bSumA;


                stackPointer = (stackPointer + 1) % lengthOfDiameter;
                components = stack[stackPointer];


                rSumO += components[0];

                gSumO += components[1];

                bSumO += components[2];

                rSumA -= components[0];
                gSumA -= components[1];

                bSumA -= components[2];

                yAddPos += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return (bitmap);
    }

}
