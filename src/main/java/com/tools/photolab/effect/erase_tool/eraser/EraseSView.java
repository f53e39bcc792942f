/*
 * Draws a brush cursor that the caller places through setCursor, which stores every value and
 * triggers a redraw. The brush outline, a square of side 2*radius or a circle of that radius, is
 * centred offset pixels above the finger point, and a line joins it to a 6-pixel dot under the
 * finger. Nothing is drawn while visible is false.
 */
package com.tools.photolab.effect.erase_tool.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The brush cursor drawn over the eraser: the brush outline at the brush point, offset above the
 * finger, joined to a dot under the finger.
 */
public class EraseSView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean visible, rect;
    private float fingerX, fingerY, offset, radius;

    public EraseSView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    public void setCursor(boolean visible, float fingerX, float fingerY, float offset, float radius, boolean rect) {
        this.visible = visible;
        this.fingerX = fingerX;
        this.fingerY = fingerY;
        this.offset = offset;
        this.radius = radius;
        this.rect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // In view pixels; e.g. finger y 300 with offset 100 puts the brush centre at y 200.
        float brushY = fingerY - offset;
        if (rect) {
            canvas.drawRect(fingerX - radius, brushY - radius, fingerX + radius, brushY + radius, paint);
        } else {
            canvas.drawCircle(fingerX, brushY, radius, paint);
        }
        canvas.drawLine(fingerX, brushY, fingerX, fingerY, paint);
        canvas.drawCircle(fingerX, fingerY, 6, paint);
    }
}
