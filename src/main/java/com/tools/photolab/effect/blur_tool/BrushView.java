/*
 * Draws a circular brush preview centered in the view. Its radius is shapeRadiusRatio ×
 * TouchImageView.brushSize / 2. When the circle's diameter would exceed 150 px, the view enlarges
 * its RelativeLayout size to the diameter plus 40. The shape and paints come from BrushPaint, and
 * an outline is added when filled is false.
 */
package com.tools.photolab.effect.blur_tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BrushView extends View {
    /**
     * When false, onDraw strokes the outline paint over the fill.
     */
    boolean filled;
    BrushPaint paint;
    /**
     * It stays 0 until setShapeRadiusRatio is called, which gives a radius of 0.
     */
    float shapeRadiusRatio;

    public BrushView(Context context) {
        super(context);
        this.filled = true;
        initPaint();
    }

    public void initPaint() {
        this.paint = new BrushPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Skips drawing until layout has given the view a real size.
        if (width == 0 || height == 0) {
            return;
        }
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        float ratio;
        float size;
        // Both orientations use the same base brush size
        if (width > height) {
            ratio = this.shapeRadiusRatio;
            size = TouchImageView.brushSize;
        } else {
            ratio = this.shapeRadiusRatio;
            size = TouchImageView.brushSize;
        }
        // For example, a ratio of 0.5 with a brush size of 400 gives a radius of 100.
        float radius = (ratio * size) / 2.0f;
        // Grow the view so a large brush circle still fits inside it
        if (((int) radius) * 2 > 150) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = ((int) (2.0f * radius)) + 40;
            layoutParams.height = ((int) (2.0f * radius)) + 40;
            layoutParams.alignWithParent = true;
            setLayoutParams(layoutParams);
        }
        // The path is rebuilt on every draw from the current center and radius, so the circle
        // stays centered after a resize.
        this.paint.setCircle(centerX, centerY, radius, Path.Direction.CCW);
        canvas.drawPath(this.paint.getPath(), this.paint.getPaint());
        if (!this.filled) {
            canvas.drawPath(this.paint.getPath(), this.paint.getOutlinePaint());
        }
    }

    public void setShapeOpacity(float opacity) {
    }

    public void setShapeRadiusRatio(float shapeRadiusRatio) {
        this.shapeRadiusRatio = shapeRadiusRatio;
    }

    public BrushView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.filled = true;
        initPaint();
    }

    public BrushView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.filled = true;
        initPaint();
    }
}
