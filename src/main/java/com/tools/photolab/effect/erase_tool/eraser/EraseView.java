package com.tools.photolab.effect.erase_tool.eraser;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.tools.photolab.effect.erase_tool.StickerEraseActivity;

import java.util.ArrayList;

import photoeditor.shartine.mobile.R;

/**
 * The background eraser. It shows a working copy of the bitmap it is given and edits it with the
 * finger, in one of the modes: 0 zoom (no drawing), 1 erase with a round or square brush, 2 auto
 * (a touch erases the connected pixels whose colour lies within the threshold of the touched one),
 * 3 lasso (a closed path that applyLassoCut keeps or cuts away), 4 restore (paints back from
 * StickerEraseActivity.shader). The brush point sits offset pixels above the finger, and brush and
 * offset keep their size on screen whatever the zoom. Every change can be undone and redone.
 */
public class EraseView extends AppCompatImageView {
    public static final int MODE_ZOOM = 0, MODE_ERASE = 1, MODE_AUTO = 2, MODE_LASSO = 3, MODE_RESTORE = 4;
    /** Action codes: a finger went down, a finger went up, a lasso cut was applied. */
    public static final int ACTION_TOUCH_DOWN = 0, ACTION_TOUCH_UP = 1, ACTION_LASSO_CUT = 5;
    private static final int MAX_UNDO = 20;

    public ProgressDialog progressDialog;
    private Bitmap bitmap;
    private Canvas canvas;
    private final ArrayList<Bitmap> undoStates = new ArrayList<>();
    private final ArrayList<Bitmap> redoStates = new ArrayList<>();
    private int mode, offset, radius = 20, threshold = 30;
    private float scale = 1;
    private boolean touchEnabled, rectBrush, lastChangeAuto;
    private float lastX, lastY, autoX, autoY;
    private final Path lasso = new Path();
    private boolean lassoClosed;
    private final Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EraseSView eraseSView;
    private UndoRedoListener undoRedoListener;
    private ActionListener actionListener;

    public EraseView(Context context) {
        super(context);
        lassoPaint.setStyle(Paint.Style.STROKE);
        lassoPaint.setStrokeWidth(3);
        lassoPaint.setColor(Color.MAGENTA);
        lassoPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    /** Shows a mutable copy of the bitmap, so the caller may recycle its own. */
    @Override
    public void setImageBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        undoStates.clear();
        redoStates.clear();
        super.setImageBitmap(bitmap);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /** The zoom of the layout that holds this view, so brush and offset keep their size on screen. */
    public void updateOnScale(float scale) {
        this.scale = scale;
    }

    public void enableRectBrush(boolean rectBrush) {
        this.rectBrush = rectBrush;
    }

    public boolean isRectBrushEnabled() {
        return rectBrush;
    }

    public void setEraseSView(EraseSView eraseSView) {
        this.eraseSView = eraseSView;
    }

    public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || bitmap == null || mode == MODE_ZOOM) {
            return false;
        }
        // The brush point, offset above the finger, in the bitmap's pixels.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY() - offset / scale};
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                notifyAction(ACTION_TOUCH_DOWN);
                if (mode == MODE_ERASE || mode == MODE_RESTORE) {
                    saveState();
                    drawBrush(x, y, x, y);
                } else if (mode == MODE_LASSO) {
                    lasso.reset();
                    lasso.moveTo(x, y);
                    lassoClosed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ERASE || mode == MODE_RESTORE) {
                    drawBrush(lastX, lastY, x, y);
                } else if (mode == MODE_LASSO) {
                    lasso.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_AUTO) {
                    autoX = x;
                    autoY = y;
                    autoErase(false);
                } else if (mode == MODE_LASSO) {
                    lasso.close();
                    lassoClosed = true;
                } else {
                    notifyUndoRedo();
                }
                notifyAction(ACTION_TOUCH_UP);
                break;
        }
        lastX = x;
        lastY = y;
        if (eraseSView != null) {
            int[] there = new int[2];
            eraseSView.getLocationOnScreen(there);
            boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
            eraseSView.setCursor(!up && mode != MODE_LASSO, event.getRawX() - there[0], event.getRawY() - there[1], offset, radius, rectBrush);
        }
        invalidate();
        return true;
    }

    private void drawBrush(float fromX, float fromY, float toX, float toY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * radius / scale);
        paint.setStrokeCap(rectBrush ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        if (mode == MODE_RESTORE) {
            paint.setShader(StickerEraseActivity.shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        Path path = new Path();
        path.moveTo(fromX, fromY);
        path.lineTo(toX + (fromX == toX && fromY == toY ? 0.01f : 0), toY);
        canvas.drawPath(path, paint);
    }

    /**
     * Erases, from the last auto touch, the pixels connected to it whose colour lies within the
     * threshold of its colour. Called again, it redoes the last auto erase with the current
     * threshold, so that no undo step is added.
     */
    public void applyThreshold() {
        if (lastChangeAuto && !undoStates.isEmpty()) {
            autoErase(true);
        }
    }

    private void autoErase(boolean again) {
        int x = (int) autoX, y = (int) autoY;
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return;
        }
        if (!again) {
            if (Color.alpha(bitmap.getPixel(x, y)) == 0) {
                // An already cleared pixel clears nothing, so no undo step is added.
                return;
            }
            saveState();
        }
        lastChangeAuto = true;
        Bitmap before = undoStates.get(undoStates.size() - 1);
        int width = before.getWidth(), height = before.getHeight(), limit = threshold;
        int[] pixels = new int[width * height];
        before.getPixels(pixels, 0, width, 0, 0, width, height);
        progressDialog = ProgressDialog.show(getContext(), "", getContext().getString(R.string.processing), true);
        new Thread(() -> {
            floodErase(pixels, width, height, x, y, limit);
            post(() -> {
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                progressDialog.dismiss();
                notifyUndoRedo();
                invalidate();
            });
        }).start();
    }

    /** Clears the pixels 4-connected to (x, y) whose red, green and blue each lie within limit of its own. */
    static void floodErase(int[] pixels, int width, int height, int x, int y, int limit) {
        int seed = pixels[y * width + x];
        int[] stack = new int[width * height];
        boolean[] seen = new boolean[width * height];
        int size = 0;
        stack[size++] = y * width + x;
        seen[y * width + x] = true;
        while (size > 0) {
            int index = stack[--size];
            int pixel = pixels[index];
            if (Color.alpha(pixel) == 0
                    || Math.abs(Color.red(pixel) - Color.red(seed)) > limit
                    || Math.abs(Color.green(pixel) - Color.green(seed)) > limit
                    || Math.abs(Color.blue(pixel) - Color.blue(seed)) > limit) {
                continue;
            }
            pixels[index] = Color.TRANSPARENT;
            int px = index % width, py = index / width;
            int[] next = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1, py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n]) {
                    seen[n] = true;
                    stack[size++] = n;
                }
            }
        }
    }

    /** Keeps the inside of the closed lasso (true) or the outside (false) and clears the rest. */
    public void applyLassoCut(boolean keepInside) {
        if (!lassoClosed) {
            return;
        }
        saveState();
        Path cut = new Path(lasso);
        cut.setFillType(keepInside ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(cut, paint);
        lasso.reset();
        lassoClosed = false;
        notifyUndoRedo();
        if (actionListener != null) {
            actionListener.onAction(ACTION_LASSO_CUT);
        }
        invalidate();
    }

    public void undoChange() {
        move(undoStates, redoStates);
    }

    public void redoChange() {
        move(redoStates, undoStates);
    }

    private void move(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        restore(from.remove(from.size() - 1));
        lastChangeAuto = false;
        notifyUndoRedo();
        invalidate();
    }

    private void restore(Bitmap state) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(state, 0, 0, null);
    }

    private void saveState() {
        undoStates.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        if (undoStates.size() > MAX_UNDO) {
            undoStates.remove(0);
        }
        redoStates.clear();
        lastChangeAuto = false;
    }

    private void notifyUndoRedo() {
        if (undoRedoListener != null) {
            undoRedoListener.enableUndo(!undoStates.isEmpty(), undoStates.size());
            undoRedoListener.enableRedo(!redoStates.isEmpty(), redoStates.size());
        }
    }

    private void notifyAction(int action) {
        if (actionListener != null) {
            actionListener.onActionCompleted(action);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == MODE_LASSO && !lasso.isEmpty()) {
            canvas.save();
            canvas.concat(getImageMatrix());
            canvas.drawPath(lasso, lassoPaint);
            canvas.restore();
        }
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
