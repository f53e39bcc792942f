/*
 * Shows a bitmap scaled to fit and centred in the view, with a crop rectangle kept in the bitmap's
 * own pixels. fit recomputes the scale and offsets before every draw and every touch, so a view
 * point maps to photo pixels as (view - offset) / scale. A down event picks either a corner drag
 * or a whole-rectangle move, move events change crop and redraw, and up or cancel ends the drag.
 */
package com.tools.photolab.effect.crop_img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted inside the view with a crop rectangle over it. Dragging near a corner moves
 * that corner, dragging inside the rectangle moves it whole; it always stays on the photo.
 */
public class CropImageView extends View {
    private static final float CORNER_TOUCH = 48;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private final RectF crop = new RectF();
    private float scale, left, top;
    private int dragCorner = -1;
    private boolean dragMove;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(140, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    /** Shows the photo with the crop rectangle over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /** The crop rectangle in the photo's pixels. */
    public Rect getCropRect() {
        return new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
    }

    /**
     * Uniform fit by the smaller axis ratio so the whole photo shows; e.g. a 1000x500 photo in a
     * 500x500 view gives scale 0.5, left 0 and top 125.
     */
    private void fit() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Recomputed on each draw, so a change of the view's size needs no separate hook.
        fit();
        RectF photo = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        // The crop rectangle mapped from photo pixels to view coordinates with the same scale and
        // offsets as the photo.
        RectF frame = new RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale);
        canvas.drawBitmap(bitmap, null, photo, null);
        // Four bands shade the photo outside the frame without overlapping: full width above and
        // below it, then left and right only between its top and bottom.
        canvas.drawRect(photo.left, photo.top, photo.right, frame.top, shadePaint);
        canvas.drawRect(photo.left, frame.bottom, photo.right, photo.bottom, shadePaint);
        canvas.drawRect(photo.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, photo.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        // Touch point in photo pixels; it may lie outside the photo, and corner drags clamp it
        // later.
        float x = (event.getX() - left) / scale;
        float y = (event.getY() - top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested in view coordinates, so the CORNER_TOUCH reach stays the same
                // on screen whatever the scale.
                dragCorner = nearestCorner(event.getX(), event.getY());
                // A corner grab wins over moving; a touch near no corner and outside the rectangle
                // starts no drag, so its move events change nothing.
                dragMove = dragCorner < 0 && crop.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    moveCorner(x, y);
                } else if (dragMove) {
                    // The step is clamped so the rectangle stops at the photo edges; e.g.
                    // crop.left 10 and a step of -25 gives dx -10.
                    float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                dragCorner = -1;
                dragMove = false;
        }
        // Stored on every event, including down, so the first move's step is measured from the
        // down point.
        lastX = x;
        lastY = y;
        return true;
    }

    // 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none within reach
    private int nearestCorner(float viewX, float viewY) {
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        int nearest = -1;
        // Starting best at the reach keeps only corners within it, and with <= a later corner wins
        // a tie.
        float best = CORNER_TOUCH;
        for (int i = 0; i < 4; i++) {
            float distance = (float) Math.hypot(left + corners[i][0] * scale - viewX, top + corners[i][1] * scale - viewY);
            if (distance <= best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    private void moveCorner(float x, float y) {
        // The corner is clamped to the photo, and each moved edge stays at least one pixel from
        // its opposite edge, so the rectangle never becomes empty or inverted.
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        if (dragCorner == 0 || dragCorner == 3) crop.left = Math.min(x, crop.right - 1);
        if (dragCorner == 1 || dragCorner == 2) crop.right = Math.max(x, crop.left + 1);
        if (dragCorner == 0 || dragCorner == 1) crop.top = Math.min(y, crop.bottom - 1);
        if (dragCorner == 2 || dragCorner == 3) crop.bottom = Math.max(y, crop.top + 1);
    }
}
