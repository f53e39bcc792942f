package com.tools.photolab.effect.erase_tool.eraser;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.widget.AppCompatImageView;

public class EraseView extends AppCompatImageView {
    public ProgressDialog progressDialog;
    private int mode, offset, radius, threshold;
    private boolean touchEnabled, rectBrush;

    public EraseView(Context context) {
        super(context);
    }

    public void setMODE(int mode) { this.mode = mode; }
    public void setOffset(int offset) { this.offset = offset; }
    public int getOffset() { return offset; }
    public void setRadius(int radius) { this.radius = radius; }
    public void setThreshold(int threshold) { this.threshold = threshold; }
    public void applyThreshold() { }
    public void setTouchEnabled(boolean touchEnabled) { this.touchEnabled = touchEnabled; }
    public void updateOnScale(float scale) { }
    public void undoChange() { }
    public void redoChange() { }
    public void applyLassoCut(boolean inside) { }
    public void enableRectBrush(boolean rectBrush) { this.rectBrush = rectBrush; }
    public boolean isRectBrushEnabled() { return rectBrush; }
    public void setEraseSView(EraseSView eraseSView) { }
    public void setUndoRedoListener(UndoRedoListener listener) { }
    public void setActionListener(ActionListener listener) { }

    public Bitmap getFinalBitmap() {
        return ((BitmapDrawable) getDrawable()).getBitmap();
    }

    public interface UndoRedoListener {
        void enableUndo(boolean enabled, int count);

        void enableRedo(boolean enabled, int count);
    }

    public interface ActionListener {
        void onActionCompleted(int action);

        void onAction(int action);
    }
}
