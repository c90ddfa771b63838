/*
 * Draws the image as any ImageView does, then lays any set text along an arc of a circle centred
 * in the view. Setters only store a value and invalidate, so onDraw works out all geometry afresh
 * from the current size: it reduces the signed sweep to a lowest angle and a positive span, picks
 * the path's direction, and centres the text along the arc.
 */
package com.dornelia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * The round image of PandaFloatHelper. Besides its image it draws a text along an arc of a circle
 * centred in the view. Angles count as Android's arcs do: 0 at three o'clock, positive clockwise.
 */
public class ArcTextImageView extends ImageView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arcPath = new Path();
    private final RectF arcOval = new RectF();
    /**
     * Captured once in the constructor; the default 10 dp text size and the shadow's blur and
     * offset are scaled by it.
     */
    private final float density;

    private String arcText;
    // With the default size the text's outer edge stays inside the view.
    private float radiusRatio = 0.75f;
    /**
     * With the default sweep of -180 the arc covers 90 to 270 degrees, the circle's left half.
     */
    private float startDeg = 270f;
    private float sweepDeg = -180f;
    private boolean headToCenter = false;
    private boolean keepUpright = false;

    public ArcTextImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.WHITE);
        setArcTextShadowEnabled(true);
    }

    /** null or empty draws no text. */
    public void setArcText(String text) {
        arcText = text;
        invalidate();
    }

    public void setTextSizePx(float px) {
        textPaint.setTextSize(px);
        invalidate();
    }

    public void setTextColorInt(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** The arc's radius as a share of half the view's smaller side. */
    public void setRadiusRatio(float ratio) {
        radiusRatio = ratio;
        invalidate();
    }

    /** The arc starts at startDeg and sweeps sweepDeg; a negative sweep runs counter-clockwise. */
    public void setArcRange(float startDeg, float sweepDeg) {
        this.startDeg = startDeg;
        this.sweepDeg = sweepDeg;
        invalidate();
    }

    public void setHeadToCenter(boolean headToCenter) {
        this.headToCenter = headToCenter;
        invalidate();
    }

    /** Text on the lower half of the circle is turned to read upright, left to right. */
    public void setKeepUpright(boolean keepUpright) {
        this.keepUpright = keepUpright;
        invalidate();
    }

    public void setArcTextShadowEnabled(boolean enabled) {
        if (enabled) {
            textPaint.setShadowLayer(2 * density, 0, density, 0xAA000000);
        } else {
            textPaint.clearShadowLayer();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcText == null || arcText.isEmpty()) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // In a 200 by 100 view this is 50 times 0.75, or 37.5 px.
        float radius = Math.min(cx, cy) * radiusRatio;
        arcOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // For 270 and -180 this gives from 90 and span 180; with a positive sweep startDeg itself
        // is the lowest angle.
        float from = Math.min(startDeg, startDeg + sweepDeg);
        float span = Math.abs(sweepDeg);
        // Along a clockwise path the glyphs' tops point away from the centre, along a
        // counter-clockwise one at it. On the lower half only counter-clockwise reads upright.
        boolean onLowerHalf = Math.sin(Math.toRadians(from + span / 2f)) > 0;
        // headToCenter forces the counter-clockwise path whatever keepUpright says.
        boolean counterClockwise = (keepUpright && onLowerHalf) || headToCenter;
        arcPath.reset();
        if (counterClockwise) {
            // The same arc, traced from its far end back to from.
            arcPath.addArc(arcOval, from + span, -span);
        } else {
            arcPath.addArc(arcOval, from, span);
        }

        // Centred along the arc, and across it on the circle.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float arcLength = (float) Math.toRadians(span) * radius;
        // Text longer than the arc gets offset 0, so it starts at the path's start and runs past
        // its end.
        float hOffset = Math.max(0f, (arcLength - textPaint.measureText(arcText)) / 2f);
        float vOffset = -(metrics.ascent + metrics.descent) / 2f;
        canvas.drawTextOnPath(arcText, arcPath, hOffset, vOffset, textPaint);
    }
}
