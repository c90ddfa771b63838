/*
 * Renders ArcTextImageView into a bitmap and checks on which side of the vertical centre line the
 * arc text lands, for two arc ranges.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The native graphics mode set below makes draw write real pixels that getPixel can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcTextImageViewTest {
    private static final int SIZE = 200;

    /** Counts the drawn pixels left and right of the centre line, as {left, right}. */
    private static int[] drawnHalves(ArcTextImageView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] halves = new int[2];
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                // Any pixel with nonzero alpha counts; the column x = 100 counts as right.
                if (bitmap.getPixel(x, y) >>> 24 != 0) halves[x < SIZE / 2 ? 0 : 1]++;
            }
        }
        return halves;
    }

    @Test
    public void drawsTheTextOnTheArcThatSetArcRangeNames() {
        ArcTextImageView view = new ArcTextImageView(RuntimeEnvironment.getApplication());
        int[] none = drawnHalves(view);
        // With no text and no image, nothing is drawn.
        assertEquals(0, none[0] + none[1]);

        view.setArcText("PANDA");
        // From 90 over 180 degrees runs bottom, left, top, so the text lands on the left.
        view.setArcRange(270f, -180f);
        int[] left = drawnHalves(view);
        assertTrue(left[0] > 0);
        assertEquals(0, left[1]);

        // From -90 over 180 degrees runs through 0, so the text lands in the right half.
        view.setArcRange(-90f, 180f);
        int[] right = drawnHalves(view);
        assertEquals(0, right[0]);
        assertTrue(right[1] > 0);
    }
}
