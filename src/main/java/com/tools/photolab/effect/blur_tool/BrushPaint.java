/*
 * Holds a circle path and the fill and outline paints used to draw a brush preview. Each setCircle
 * call replaces the circle.
 */
package com.tools.photolab.effect.blur_tool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The circle of a brush preview with its fill and outline paints.
 */
public class BrushPaint {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushPaint() {
        // Translucent pink, alpha 160 of 255, so the photo shows through the preview.
        paint.setColor(Color.argb(160, 255, 64, 129));
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
    }

    public void setCircle(float x, float y, float radius, Path.Direction direction) {
        // Reset first so the path holds only the newest circle, rather than one more circle per
        // call.
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }
}
