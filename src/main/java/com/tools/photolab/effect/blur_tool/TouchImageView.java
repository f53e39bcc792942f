/*
 * Brushes one image into another. setImages keeps a mutable copy of the base as the shown and
 * returned bitmap, and turns the reveal image into a shader on the brush. Each touch event draws a
 * round-capped line from the last point to the current one into that copy. Touch points and brush
 * width are mapped through the inverse image matrix, so strokes land on the bitmap pixels under
 * the finger at any scale. Touches before setImages are not consumed.
 */
package com.tools.photolab.effect.blur_tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an edited copy of a base image; where the finger goes, a brush of brushSize screen pixels
 * paints the reveal image back into it.
 */
public class TouchImageView extends AppCompatImageView {
    public static float brushSize = 60;
    private Bitmap working;
    private Canvas canvas;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows a copy of base; the brush reveals the same-sized reveal image. */
    public void setImages(Bitmap base, Bitmap reveal) {
        // Strokes go into this copy, so base itself is never painted.
        working = base.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(working);
        // CLAMP extends the edge pixels beyond the reveal image. The shader works in bitmap
        // coordinates, so with same-sized images a stroke shows the reveal pixels at the same
        // place.
        brush.setShader(new BitmapShader(reveal, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setImageBitmap(working);
    }

    public Bitmap getResult() {
        return working;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (working == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        // The inverse matrix turns view coordinates into bitmap coordinates. For an image shown at
        // half scale with no offset, a touch at (100, 50) maps to (200, 100).
        getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The 0.01 offset gives the first segment a non-zero length, so a tap without movement
            // still draws a round dot.
            lastX = point[0] + 0.01f;
            lastY = point[1];
        }
        // mapRadius converts the screen brush size into bitmap pixels; in the half-scale example,
        // a 60-pixel brush becomes 120.
        brush.setStrokeWidth(inverse.mapRadius(brushSize));
        canvas.drawLine(lastX, lastY, point[0], point[1], brush);
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }
}
