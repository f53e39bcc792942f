/*
 * Cuts the background out of a bitmap handed in through the static importedBitmap, then returns
 * the result through a static field on the activity named by the intent's source key. onCreate
 * binds the views and measures the screen, then after a one-second delay sets a checkerboard
 * backdrop and calls importImage. importImage pads and resizes the picture on a worker thread, and
 * the progress dialog's dismissal then calls initEraseView, which builds the EraseView, the
 * preview image and the listeners. onClick then routes tool choices (auto, erase, restore, lasso,
 * zoom) through showToolOptions, resetToolColors and EraseView modes. Import, preview and save all
 * rely on the same 42dp border and on originalWidth/originalHeight, so the saved output can be
 * cropped back to the imported size.
 */
package com.tools.photolab.effect.erase_tool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.photolab.effect.activity.BaseActivity;
import com.tools.photolab.effect.activity.DripEffectActivity;
import com.tools.photolab.effect.activity.FramesActivity;
import com.tools.photolab.effect.activity.NeonActivity;
import com.tools.photolab.effect.activity.WingsActivity;
import com.tools.photolab.effect.erase_tool.eraser.EraseSView;
import com.tools.photolab.effect.erase_tool.eraser.EraseView;
import com.tools.photolab.effect.erase_tool.eraser.ZoomTouchListener;
import com.tools.photolab.effect.motion_tool.MotionEffectActivity;
import com.tools.photolab.effect.utils.Constants;
import com.tools.photolab.effect.utils.CrashHandler;
import com.tools.photolab.effect.utils.DisplayUtils;

import photoeditor.shartine.mobile.R;

/**
 * Shows one image in an EraseView over a switchable checkerboard, with a collapsible tool bar; it
 * implements OnClickListener so a single onClick handles every registered button.
 */
public class StickerEraseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * backgroundBitmap holds the full-size decode of the backdrop now shown, and resultBitmap
     * holds the cropped, masked output of save before it is handed to the calling activity; both
     * are static, so they outlive this instance.
     */
    public static Bitmap backgroundBitmap, resultBitmap;
    /**
     * Which of six backdrop drawables changeBackground shows next, cycling 1 to 6 and back;
     * onCreate resets it to 1 because the static value survives from a previous session.
     */
    public static int backgroundIndex = 1;
    /**
     * Width and height of the imported image before the border is added; set in importImage and
     * used by createPreviewBitmap and save to rebuild and then strip the border.
     */
    public static int originalHeight, originalWidth;
    /**
     * Repeat-tiled shader over the resized, untinted, bordered original, rebuilt by each
     * createPreviewBitmap call; it is public static, so code outside this class can read it.
     */
    public static BitmapShader shader;
    /**
     * Input image, which the caller must set before this activity starts; importImage replaces it
     * with the bordered, resized version, and onDestroy recycles it and clears it.
     */
    public static Bitmap importedBitmap;
    /**
     * Loaded in onCreate; slide up/down drive the tool bar and scaleAnim pulses hint views.
     */
    public Animation slideUpAnim, slideDownAnim, scaleAnim;
    public ImageView tbgImage;
    public ImageView backButton;
    public ImageView previewImage;
    public ImageView saveButton;
    public TextView redoText, undoText, autoTextTop, zoomText, lassoTextTop, eraseTextTop, restoreTextTop, zoomTextTop;
    public TextView autoText, lassoText, eraseText, restoreText, headerText, descText;
    /**
     * Display width in pixels; together with MaxHeight it bounds every resize in this class.
     */
    public int screenWidth;
    ImageView redoButton, bgButton, undoButton;
    public ImageView autoButton;
    ImageView brushButton, upButton, eraseButton, lassoButton, restoreButton, zoomButton;
    /**
     * Tool bar, hint and panel containers found in bindViews; mainLayout (main_rel) is the
     * zoomable container that initEraseView fills with the preview and the EraseView.
     */
    public RelativeLayout autoButtonLayout, offsetSeekbarLayout, upArrowLayout, autoLayout, downButtonsLayout, seekContainerLayout, upLayout, eraseButtonLayout, bwLayout, colorLayout, descLayout, downLayout, lassoLayout, insideCutLayout, lassoButtonLayout, mainLayout, outsideCutLayout, restoreButtonLayout;
    private EraseSView eraseSView;
    private LinearLayout lassoCutLayout, offsetSeekLayout, thresholdSeekLayout;
    private SeekBar offsetSeekBar;
    private SeekBar offsetSeekBar1;
    private SeekBar offsetSeekBar2;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    /**
     * Intent extra KEY_SOURCE; save compares it case-insensitively to choose which activity's
     * eraserResultBmp receives the result.
     */
    private String sourceKey;
    /**
     * Mutable copy of the imported image at its original size, made before the border is added;
     * the preview draws it, and save uses it as the source that the edited mask is applied to.
     */
    public Bitmap originalBitmap;
    public EraseView eraseView;
    /**
     * Screen height minus 120dp, the height bound used with screenWidth when scaling images.
     */
    public int MaxHeight;
    /**
     * Turns on the guided hint animations in setToolbarVisible and the tool cases of onClick, and
     * blocks hiding the tool bar; onCreate sets it to false.
     */
    public boolean isDefaultMode = true;
    /**
     * Written on the import thread and read in the dialog's dismiss listener to choose between
     * finishing and building the editor.
     */
    public boolean importFailed = false;
    /**
     * Both arrays are in the order auto, erase, restore, lasso, zoom.
     */
    private View[] toolButtonLayers;
    private View[] toolHighlightLayers;


    /**
     * Each call advances backgroundIndex one step (1→2→…→6→1) and shows the drawable for the old
     * index while the button previews the next. Example: index 1 shows tbg1, sets the button to
     * tbg2 and stores 2; index 6 shows tbg, sets the button to tbg1 and wraps to 1.
     */
    private void changeBackground() {

        if (backgroundIndex == 1) {
            backgroundIndex = 2;
            // Dropping the old image first means the view no longer references the previous
            // backdrop while the next one is decoded.
            tbgImage.setImageBitmap(null);
            // The view gets a copy scaled to the screen bounds, while backgroundBitmap keeps the
            // unscaled decode of the same drawable.
            tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(this,R.drawable.tbg1,screenWidth,MaxHeight));
            bgButton.setImageResource(R.drawable.tbg2);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg1);
        }else if (backgroundIndex == 2) {
            backgroundIndex = 3;
            tbgImage.setImageBitmap(null);
            tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(this,R.drawable.tbg2,screenWidth,MaxHeight));
            bgButton.setImageResource(R.drawable.tbg3);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg2);
        }else if (backgroundIndex == 3) {
            backgroundIndex = 4;
            tbgImage.setImageBitmap(null);
            tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(this,R.drawable.tbg3,screenWidth,MaxHeight));
            bgButton.setImageResource(R.drawable.tbg4);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg3);
            
        }  else if (backgroundIndex == 4) {
            backgroundIndex = 5;
            tbgImage.setImageBitmap(null);
            tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(this,R.drawable.tbg4,screenWidth,MaxHeight));
            bgButton.setImageResource(R.drawable.tbg5);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg4);
        }else if (backgroundIndex == 5) {
            backgroundIndex = 6;
            tbgImage.setImageBitmap(null);
            tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(this,R.drawable.tbg5 ,screenWidth,MaxHeight));
            bgButton.setImageResource(R.drawable.tbg);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg5);
        } else if (backgroundIndex == 6) {
            backgroundIndex = 1;
            tbgImage.setImageBitmap(null);
            tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(this,R.drawable.tbg ,screenWidth,MaxHeight));
            bgButton.setImageResource(R.drawable.tbg1);
            backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg);
        }

    }

    /**
     * Looks up the layout's views, registers this activity as click listener and wires the seek
     * bars. It must run after setContentView and before initEraseView, which sets progress on
     * these bars.
     */
    private void bindViews() {
        upArrowLayout = (RelativeLayout) findViewById(R.id.up_rel_arrow);
        autoLayout = (RelativeLayout) findViewById(R.id.rel_auto);
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        bwLayout = (RelativeLayout) findViewById(R.id.rel_bw);
        lassoLayout = (RelativeLayout) findViewById(R.id.rel_lasso);
        RelativeLayout zoomLayout = (RelativeLayout) findViewById(R.id.rel_zoom);
        descLayout = (RelativeLayout) findViewById(R.id.rel_desc);
        offsetSeekbarLayout = (RelativeLayout) findViewById(R.id.offset_seekbar_lay);
        seekContainerLayout = (RelativeLayout) findViewById(R.id.rel_seek_container);
        autoButtonLayout = (RelativeLayout) findViewById(R.id.rel_auto_btn);
        eraseButtonLayout = (RelativeLayout) findViewById(R.id.rel_erase_btn);
        restoreButtonLayout = (RelativeLayout) findViewById(R.id.rel_restore_btn);
        lassoButtonLayout = (RelativeLayout) findViewById(R.id.rel_lasso_btn);
        RelativeLayout zoomButtonLayout = (RelativeLayout) findViewById(R.id.rel_zoom_btn);
        headerText = (TextView) findViewById(R.id.headertext);
        descText = (TextView) findViewById(R.id.txt_desc);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        lassoCutLayout = (LinearLayout) findViewById(R.id.lay_lasso_cut);
        insideCutLayout = (RelativeLayout) findViewById(R.id.inside_cut_lay);
        outsideCutLayout = (RelativeLayout) findViewById(R.id.outside_cut_lay);

        undoButton = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);

        upButton = (ImageView) findViewById(R.id.btn_up);
        upLayout = (RelativeLayout) findViewById(R.id.rv_up);
        downButtonsLayout = (RelativeLayout) findViewById(R.id.rel_down_btns);
        downLayout = (RelativeLayout) findViewById(R.id.rel_down);

        autoButton = (ImageView) findViewById(R.id.btn_auto);
        eraseButton = (ImageView) findViewById(R.id.btn_erase);
        restoreButton = (ImageView) findViewById(R.id.btn_restore);
        lassoButton = (ImageView) findViewById(R.id.btn_lasso);
        zoomButton = (ImageView) findViewById(R.id.btn_zoom);
        backButton =( ImageView) findViewById(R.id.btn_back);
        saveButton = (ImageView) findViewById(R.id.save_image_btn);
        bgButton = (ImageView) findViewById(R.id.btn_bg);

        brushButton = (ImageView) findViewById(R.id.btn_brush);
        tbgImage = (ImageView) findViewById(R.id.tbg_img);

        undoText = (TextView) findViewById(R.id.txt_undo);
        redoText = (TextView) findViewById(R.id.txt_redo);


        upButton.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Both stay disabled until the EraseView's undo/redo listener, set in initEraseView,
        // reports a count.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);


        // Row containers for each tool, in the order auto, erase, restore, lasso, zoom.
        toolButtonLayers = new View[5];
        toolButtonLayers[0] = findViewById(R.id.lay_auto_btn);
        toolButtonLayers[1] = findViewById(R.id.lay_erase_btn);
        toolButtonLayers[2] = findViewById(R.id.lay_restore_btn);
        toolButtonLayers[3] = findViewById(R.id.lay_lasso_btn);
        toolButtonLayers[4] = findViewById(R.id.lay_zoom_btn);

        // Highlight layers for the same five tools in the same order.
        toolHighlightLayers = new View[5];
        toolHighlightLayers[0] = findViewById(R.id.auto_btn_lay1);
        toolHighlightLayers[1] = findViewById(R.id.erase_btn_lay1);
        toolHighlightLayers[2] = findViewById(R.id.restore_btn_lay1);
        toolHighlightLayers[3] = findViewById(R.id.lasso_btn_lay1);
        toolHighlightLayers[4] = findViewById(R.id.zoom_btn_lay1);

        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        offsetSeekBar1 = (SeekBar) findViewById(R.id.offset_seekbar1);
        offsetSeekBar2 = (SeekBar) findViewById(R.id.offset_seekbar2);

        // Progress minus 150 gives a signed offset, so progress 225 (set in initEraseView) sends
        // 75 and progress 0 sends -150; showToolOptions applies the reverse +150 when a tool
        // opens.
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bars exist before the import finishes, so drags made before initEraseView
                // are ignored.
                if (eraseView != null) {
                    eraseView.setOffset(progress - 150);
                    eraseView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same mapping as the first offset bar; this one is synced when the auto tool opens.
        offsetSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraseView != null) {
                    eraseView.setOffset(progress - 150);
                    eraseView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same mapping again; this one is synced when the lasso tool opens.
        offsetSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraseView != null) {
                    eraseView.setOffset(progress - 150);
                    eraseView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (eraseView != null) {
                    // Adding 2 keeps the radius at least 2 when progress is 0; the initial
                    // progress of 18 gives a radius of 20.
                    eraseView.setRadius(progress + 2);
                    eraseView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Nothing happens while dragging; the threshold is applied only when the finger lifts.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Threshold is progress plus 10, so the initial progress of 20 gives 30.
                // setProgress calls from code fire no tracking callback, so initEraseView's
                // setProgress(20) does not run applyThreshold.
                if (eraseView != null) {
                    eraseView.setThreshold(seekBar.getProgress() + 10);
                    eraseView.applyThreshold();
                }

            }
        });
    }

    /**
     * Showing is a no-op if the toolbar is already visible. Hiding is refused in default mode.
     */
    private void setToolbarVisible(boolean shouldShow) {

        // Shown branch: slides the top tool bar in, then hides the bottom buttons when the
        // animation ends.
        if (shouldShow) {
            if (upLayout.getVisibility() == View.VISIBLE)
                return;

            upLayout.setVisibility(View.VISIBLE);
            upLayout.startAnimation(slideUpAnim);
            // A new listener replaces the previous one on the shared animation each time the bar
            // is shown.
            slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    downButtonsLayout.setVisibility(View.INVISIBLE);
                    // Guided mode swaps the arrow hint for the auto hint and pulses the auto
                    // button.
                    if (isDefaultMode) {
                        upArrowLayout.setVisibility(View.GONE);
                        upArrowLayout.clearAnimation();
                        autoLayout.setVisibility(View.VISIBLE);
                        autoLayout.startAnimation(scaleAnim);
                        autoButton.setEnabled(true);
                        autoButtonLayout.startAnimation(scaleAnim);
                    }
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                }
            });

        } else {
            // Hidden branch: runs only outside guided mode and only if the bar is visible.
            if (isDefaultMode)
                return;

            if (upLayout.getVisibility() == View.VISIBLE) {
                upLayout.startAnimation(slideDownAnim);
                slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        upLayout.setVisibility(View.GONE);
                    }

                    // The bottom buttons come back as soon as the slide-down starts, and the bar
                    // itself is set GONE only once the slide-down ends.
                    public void onAnimationStart(Animation animation) {
                        downButtonsLayout.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
        }

    }

    /**
     * The argument supplies only the bitmap config; pixels come from originalBitmap, so
     * importImage must have set it and the original size first. Two canvases of the original size
     * plus twice the border are drawn. The returned one has the original at the border offset
     * under a green rectangle at alpha 80, and the second, untinted one becomes the static repeat
     * shader. Example: if 42dp is 84px, a 1000×800 image gives 1168×968 canvases before resizing.
     */
    public Bitmap createPreviewBitmap(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(80);
        // The same 42dp border as importImage and save; changing it in one place only would break
        // the crop in save.
        int padding= BitmapUtils.dpToPx(this, 42.0f);
        Bitmap pictureBit = Bitmap.createBitmap(padding + originalWidth + padding, padding + originalHeight + padding, bitmap.getConfig());
        Canvas canvas = new Canvas(pictureBit);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(originalBitmap, padding, padding, null);
        // The tint covers only the image area, leaving the border transparent.
        canvas.drawRect(padding, padding, padding + originalWidth, padding + originalHeight, paint);
        Bitmap shaderBit = Bitmap.createBitmap(padding + originalWidth + padding, padding + originalHeight + padding, bitmap.getConfig());
        Canvas canvas2 = new Canvas(shaderBit);
        canvas2.drawColor(Color.TRANSPARENT);
        canvas2.drawBitmap(originalBitmap, padding, padding, null);
        shader = new BitmapShader(BitmapUtils.resizeBitmap(shaderBit, screenWidth, MaxHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return BitmapUtils.resizeBitmap(pictureBit, screenWidth, MaxHeight);
    }

    /**
     * Shows a non-cancelable progress dialog, prepares the image on a worker thread, and hands the
     * outcome to the dismiss listener on the UI thread.
     */
    public void importImage() {
        importFailed = false;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.importing_image), true);
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A missing input counts as failure, and the dismiss listener then shows a
                    // toast and finishes.
                    if ( importedBitmap== null) {
                        importFailed = true;
                    } else {
                        // The original-size copy is taken before importedBitmap is reassigned to
                        // the bordered version.
                        originalBitmap = importedBitmap.copy(importedBitmap.getConfig(), true);
                        int padding= BitmapUtils.dpToPx(StickerEraseActivity.this, 42.0f);
                        StickerEraseActivity.originalWidth = importedBitmap.getWidth();
                        StickerEraseActivity.originalHeight = importedBitmap.getHeight();
                        // Pad the imported image on every side
                        Bitmap pictureBit = Bitmap.createBitmap(padding + importedBitmap.getWidth() + padding, padding + importedBitmap.getHeight() + padding, importedBitmap.getConfig());
                        Canvas canvas = new Canvas(pictureBit);
                        canvas.drawColor(Color.TRANSPARENT);
                        canvas.drawBitmap(importedBitmap, padding, padding, null);
                        importedBitmap = pictureBit;
                        // Resizes when the bordered image is larger than the bounds in either
                        // direction, or smaller in both. Example with bounds 1080×1560: 900×1700
                        // is taller, so it is resized; 900×1000 is smaller in both, so it is
                        // resized; 1080×1000 has width equal, not less, and is kept as is.
                        if (importedBitmap.getWidth() > screenWidth || importedBitmap.getHeight() > MaxHeight || (importedBitmap.getWidth() < screenWidth && importedBitmap.getHeight() < MaxHeight)) {
                            importedBitmap = BitmapUtils.resizeBitmap(importedBitmap, screenWidth, MaxHeight);
                        }
                    }
                    // Runs after success or a null input, so the dialog stays up about a second
                    // before the dismiss below.
                    Thread.sleep(1000);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    importFailed = true;
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    importFailed = true;
                    progressDialog.dismiss();
                }
                // Reached on every path the two catches cover, so the dismiss listener always gets
                // a dismissal to react to.
                progressDialog.dismiss();

            }
        }).start();

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {

                // A failed import closes the activity, because every tool needs eraseView.
                if (importFailed) {
                    Toast.makeText(StickerEraseActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    // Clears EraseState's static path, name and bitmap before a new EraseView is
                    // built.
                    EraseState.tempPath = "";
                    EraseState.tempName = "";
                    EraseState.currentBitmap = null;
                    initEraseView();
                }
            }
        });
    }

    /**
     * Sets the icon, enabled state and count label of an undo or redo button, posting through
     * runOnUiThread so callers on any thread can use it.
     */
    public void updateUndoRedoButton(final TextView textView, final int count, final ImageView imageView, final int imageRes, final boolean enabled) {
        runOnUiThread(new Runnable() {
            public void run() {
                imageView.setImageResource(imageRes);
                imageView.setEnabled(enabled);
                textView.setText(String.valueOf(count));
            }
        });
    }

    /**
     * Puts all five tool icons back to their default drawables and both rows of tool labels back
     * to black; each tool case in onClick calls it after showToolOptions. It needs the label views
     * that onCreate looks up after bindViews.
     */
    public void resetToolColors() {
        autoButton.setImageResource(R.drawable.ic_auto);
        lassoButton.setImageResource(R.drawable.ic_extract);
        eraseButton.setImageResource(R.drawable.ic_manual);
        restoreButton.setImageResource(R.drawable.ic_restore);
        zoomButton.setImageResource(R.drawable.ic_zoom_edit);

        autoTextTop.setTextColor(getResources().getColor(R.color.colorBlack));
        lassoTextTop.setTextColor(getResources().getColor(R.color.colorBlack));
        eraseTextTop.setTextColor(getResources().getColor(R.color.colorBlack));
        restoreTextTop.setTextColor(getResources().getColor(R.color.colorBlack));
        zoomTextTop.setTextColor(getResources().getColor(R.color.colorBlack));
        autoText.setTextColor(getResources().getColor(R.color.colorBlack));
        lassoText.setTextColor(getResources().getColor(R.color.colorBlack));
        eraseText.setTextColor(getResources().getColor(R.color.colorBlack));
        restoreText.setTextColor(getResources().getColor(R.color.colorBlack));
        zoomText.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Order matters. eraseView is assigned before the seek bars are set, so their listeners push
     * offset 75 and radius 20 into it. The preview is built from importedBitmap before that bitmap
     * is recycled at the end. The view starts with touch off in mode 0, the same mode the zoom
     * tool selects.
     */
    public void initEraseView() {
        eraseView = new EraseView(this);
        previewImage = new ImageView(this);
        eraseView.setImageBitmap(importedBitmap);
        previewImage.setImageBitmap(createPreviewBitmap(importedBitmap));
        eraseView.setTouchEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();
        offsetSeekBar.setProgress(225);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);

        // This local (main_rel_parent) shadows the field; this.mainLayout further down is
        // main_rel. Its layout params are read before the overlay is added and written back
        // afterwards.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

        // The overlay fills the parent container and is linked to the EraseView.
        eraseSView = new EraseSView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        eraseSView.setLayoutParams(layoutParams);
        mainLayout.addView(eraseSView);
        eraseView.setEraseSView(eraseSView);
        // main_rel is cleared and its scale reset to 1 so that no earlier zoom or child remains.
        // The preview is added first, so it draws beneath the EraseView.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        this.mainLayout.addView(previewImage);
        this.mainLayout.addView(eraseView);
        mainLayout.setLayoutParams(layoutParams2);
        eraseView.invalidate();
        // Hidden until the restore tool is chosen in showToolOptions.
        previewImage.setVisibility(View.GONE);

        eraseView.setUndoRedoListener(new EraseView.UndoRedoListener() {
            @Override
            public void enableUndo(boolean b, int i) {
               // The enabled flag picks between the active and the greyed icon, and the count is
               // shown beside it.
               if (b)
                    StickerEraseActivity.this.updateUndoRedoButton(StickerEraseActivity.this.undoText, i, undoButton, R.drawable.ic_undo_new, b);
                else
                    StickerEraseActivity.this.updateUndoRedoButton(StickerEraseActivity.this.undoText, i, undoButton, R.drawable.ic_undo_new1, b);
            }

            @Override
            public void enableRedo(boolean b, int i) {
                if (b)
                    StickerEraseActivity.this.updateUndoRedoButton(StickerEraseActivity.this.redoText, i, redoButton, R.drawable.ic_redo_new, b);
                else
                    StickerEraseActivity.this.updateUndoRedoButton(StickerEraseActivity.this.redoText, i, redoButton, R.drawable.ic_redo_new1, b);
            }
        });

        importedBitmap.recycle();
        eraseView.setActionListener(new EraseView.ActionListener() {
            @Override
            public void onActionCompleted(int action) {
                StickerEraseActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (action == 0)
                            StickerEraseActivity.this.seekContainerLayout.setVisibility(View.GONE);
                        if (action == 1)
                            StickerEraseActivity.this.seekContainerLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAction(int action) {
                // Only action 5 is handled, hiding the offset bar layout that the lasso and cut
                // cases show.
                StickerEraseActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (action == 5)
                            StickerEraseActivity.this.offsetSeekbarLayout.setVisibility(View.GONE);

                    }
                });
            }
        });
    }

    /**
     * Takes one of the lay_* tool ids. It shows that tool's panel and header, and except for zoom
     * it syncs the tool's offset bar to the view's offset plus 150 (offset -30 gives progress
     * 120). Erase and restore share the offset panel and bar, auto uses the threshold panel, and
     * lasso uses the cut panel.
     */
    public void showToolOptions(int id) {
        if (id == R.id.lay_erase_btn) {
            // setProgress fires the bar's listener, which writes the same offset back to the view.
            this.offsetSeekBar.setProgress(eraseView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.VISIBLE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.erase));
        }
        if (id == R.id.lay_auto_btn) {
            this.offsetSeekBar1.setProgress(eraseView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdSeekLayout.setVisibility(View.VISIBLE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.auto));
        }
        if (id == R.id.lay_lasso_btn) {
            this.offsetSeekBar2.setProgress(eraseView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.VISIBLE);
            this.headerText.setText(getResources().getString(R.string.lasso));
        }
        if (id == R.id.lay_restore_btn) {
            this.offsetSeekBar.setProgress(eraseView.getOffset() + 150);
            this.offsetSeekLayout.setVisibility(View.VISIBLE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.restore));
        }
        if (id == R.id.lay_zoom_btn) {
            this.offsetSeekLayout.setVisibility(View.GONE);
            this.thresholdSeekLayout.setVisibility(View.GONE);
            this.lassoCutLayout.setVisibility(View.GONE);
            this.headerText.setText(getResources().getString(R.string.zoom));
        }
        // The green-tinted preview shows only under the restore tool.
        if (id == R.id.lay_restore_btn)
            previewImage.setVisibility(View.VISIBLE);
        else
            previewImage.setVisibility(View.GONE);
        // Passes the current zoom scale to the view whenever a drawing tool opens, so zoom applied
        // earlier in zoom mode is taken into account.
        if (id != R.id.lay_zoom_btn) {
            eraseView.updateOnScale(mainLayout.getScaleX());

        }
    }



    /**
     * Asks before leaving; the dialog cannot be cancelled, so one of the two buttons must be
     * pressed, and "yes" finishes with no result set.
     */
    public void  onBackPressed() {
        final Dialog backPressedDialog = new Dialog(this);
        backPressedDialog.setContentView(R.layout.dialog_unsaved_work);
        backPressedDialog.setCancelable(false);
        // Width is 90% of the screen, computed with integer division first: 1080 / 100 * 90 gives
        // 900.
        backPressedDialog.getWindow().setLayout((DisplayUtils.getScreenWidth(StickerEraseActivity.this) / 100) * 90, ViewGroup.LayoutParams.WRAP_CONTENT);
        backPressedDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        backPressedDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                backPressedDialog.dismiss();
            }
        });
        backPressedDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                backPressedDialog.dismiss();
                StickerEraseActivity.this.finish();
            }
        });
        backPressedDialog.show();
    }

    /**
     * Until eraseView exists, only the back button is handled and everything else shows a warning
     * toast. Each tool case accepts three ids (icon, row and highlight layer); the highlight-layer
     * id keeps the tool bar open, and the other two ask to hide it.
     */
    public void onClick(View view) {
        if (this.eraseView != null || view.getId() == R.id.btn_back) {
            switch (view.getId()) {
                case R.id.auto_btn_lay1:
                case R.id.rel_auto_btn:
                case R.id.btn_auto:
                    showToolOptions(R.id.lay_auto_btn);
                    resetToolColors();
                    eraseView.setTouchEnabled(true);
                    // Removing the zoom listener lets touches reach the EraseView again.
                    this.mainLayout.setOnTouchListener(null);
                    // Modes set here: auto 2, erase 1, lasso 3, restore 4, zoom 0.
                    eraseView.setMODE(2);
                    this.eraseView.invalidate();
                    if (view.getId() != R.id.auto_btn_lay1) {
                        setToolbarVisible(false);
                    }
                    return;
                case R.id.btn_zoom:
                case R.id.zoom_btn_lay1:
                case R.id.rel_zoom_btn:
                    // Zoom turns off touches on the EraseView and moves gesture handling to the
                    // container.
                    eraseView.setTouchEnabled(false);
                    mainLayout.setOnTouchListener(new ZoomTouchListener());
                    showToolOptions(R.id.lay_zoom_btn);
                    resetToolColors();
                    eraseView.setMODE(0);
                    eraseView.invalidate();
                    if (view.getId() != R.id.zoom_btn_lay1) {
                        setToolbarVisible(false);
                }

                    return;
                case R.id.erase_btn_lay1:
                case R.id.rel_erase_btn:
                case R.id.btn_erase:
                    showToolOptions(R.id.lay_erase_btn);
                    resetToolColors();
                    eraseView.setTouchEnabled(true);
                    mainLayout.setOnTouchListener(null);
                    eraseView.setMODE(1);
                    eraseView.invalidate();
                    if (view.getId() !=  R.id.erase_btn_lay1) {
                        setToolbarVisible(false);
                    }
                    // In guided mode, the colour hint gives way to the drag instruction and the
                    // button's pulse stops.
                    if (this.isDefaultMode) {
                        colorLayout.setVisibility(View.GONE);
                        colorLayout.clearAnimation();
                        descText.setText(getResources().getString(R.string.drag_color));
                        descLayout.setVisibility(View.VISIBLE);
                        descLayout.startAnimation(scaleAnim);
                        eraseButtonLayout.clearAnimation();
                    }
                    return;
                case R.id.rel_lasso_btn:
                case R.id.lasso_btn_lay1:
                case R.id.btn_lasso:
                    // The offset bar layout shows again here, because action 5 from the view may
                    // have hidden it.
                    offsetSeekbarLayout.setVisibility(View.VISIBLE);
                    showToolOptions(R.id.lay_lasso_btn);
                    resetToolColors();
                    eraseView.setTouchEnabled(true);
                    mainLayout.setOnTouchListener(null);
                    eraseView.setMODE(3);
                    this.eraseView.invalidate();
                    if (view.getId() != R.id.lasso_btn_lay1)
                        setToolbarVisible(false);
                    // In guided mode, the lasso hint gives way to the draw-lasso instruction.
                    if(isDefaultMode)
                    {
                    lassoLayout.setVisibility(View.GONE);
                    lassoLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.msg_draw_lasso));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    lassoButtonLayout.clearAnimation();
                    }
                    return;
                case R.id.restore_btn_lay1:
                case R.id.rel_restore_btn:
                case R.id.btn_restore:
                    showToolOptions(R.id.lay_restore_btn);
                    resetToolColors();
                    eraseView.setTouchEnabled(true);
                    mainLayout.setOnTouchListener(null);
                    eraseView.setMODE(4);
                    this.eraseView.invalidate();
                    if (view.getId() != R.id.restore_btn_lay1) {
                        setToolbarVisible(false);
                    }
                    // In guided mode, the black-and-white hint gives way to the restore
                    // instruction.
                    if (this.isDefaultMode) {
                        this.bwLayout.setVisibility(View.GONE);
                        bwLayout.clearAnimation();
                        descText.setText(getResources().getString(R.string.drag_bw));
                        descLayout.setVisibility(View.VISIBLE);
                        descLayout.startAnimation(scaleAnim);
                        restoreButtonLayout.clearAnimation();
                    }
                    return;
                case R.id.rel_down:
                    setToolbarVisible(false);
                    return;
                // The inside cut passes true and the outside cut false to the same lasso call, and
                // both stop the pulsing on the two choices.
                case R.id.inside_cut_lay:
                    offsetSeekbarLayout.setVisibility(View.VISIBLE);
                    eraseView.applyLassoCut(true);
                    insideCutLayout.clearAnimation();
                    outsideCutLayout.clearAnimation();
                    return;
                case R.id.outside_cut_lay:
                    offsetSeekbarLayout.setVisibility(View.VISIBLE);
                    eraseView.applyLassoCut(false);
                    insideCutLayout.clearAnimation();
                    outsideCutLayout.clearAnimation();
                    return;
                // When the view returns no bitmap, the activity finishes with no result. Otherwise
                // the output is resized to the bordered original size, the border is cropped off,
                // and it is scaled to the original size and masked with originalBitmap. Example:
                // with an 84px border and a 1000×800 original, it is resized to 1168×968 and the
                // 1000×800 region at (84,84) is kept.
                case R.id.save_image_btn:
                    resultBitmap = eraseView.getFinalBitmap();
                    if (resultBitmap != null) {
                        try {
                            int padding = BitmapUtils.dpToPx(this, 42.0f);
                            resultBitmap = BitmapUtils.resizeBitmap(resultBitmap, originalWidth + padding + padding, originalHeight + padding + padding);
                            // Strip the padding and scale back to the original size
                            resultBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(resultBitmap, padding, padding, resultBitmap.getWidth() - (padding + padding), resultBitmap.getHeight() - (padding + padding)), originalWidth, originalHeight, true);

                            resultBitmap= BitmapUtils.applyMask( originalBitmap,resultBitmap);

                            // Keys other than these five leave every receiver untouched, while the
                            // result is still set to OK.
                            if (sourceKey.equalsIgnoreCase(Constants.KEY_NEON)) {
                                NeonActivity.eraserResultBmp = resultBitmap;
                            } else if (sourceKey.equalsIgnoreCase(Constants.KEY_FRAMES)) {
                                FramesActivity.eraserResultBmp = resultBitmap;
                            } else if (sourceKey.equalsIgnoreCase(Constants.KEY_WINGS)) {
                                WingsActivity.eraserResultBmp = resultBitmap;
                            } else if (sourceKey.equalsIgnoreCase(Constants.KEY_DRIP)) {
                                DripEffectActivity.eraserResultBmp = resultBitmap;
                            } else if (sourceKey.equalsIgnoreCase(Constants.KEY_MOTION)) {
                                MotionEffectActivity.eraserResultBmp = resultBitmap;
                            }
                            setResult(RESULT_OK);
                            finish();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        finish();
                    }
                    return;
                case R.id.btn_undo:
                    // The dialog blocks input while the worker posts the undo to the UI thread,
                    // waits 500 ms and then dismisses the dialog; the undo itself runs on the UI
                    // thread.
                    final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                    undoDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        eraseView.undoChange();
                                    }
                                });
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            undoDialog.dismiss();
                        }
                    }).start();
                    return;
                case R.id.btn_redo:
                    // Same pattern as undo: redo posted to the UI thread, and the dialog is
                    // dismissed after 500 ms.
                    final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                    redoDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        eraseView.redoChange();
                                    }
                                });
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            redoDialog.dismiss();
                        }
                    }).start();
                    return;
                case R.id.btn_back:
                    onBackPressed();
                    return;
                case R.id.btn_bg:
                    changeBackground();
                    return;
                case R.id.btn_up:
                    setToolbarVisible(true);
                    return;
                case R.id.btn_brush:
                    // Toggles the rectangular brush, with the icon showing the other shape:
                    // circles while the rectangle is on, a square while it is off.
                    if (eraseView != null) {
                        if (eraseView.isRectBrushEnabled()) {
                            eraseView.enableRectBrush(false);
                            eraseView.invalidate();
                            brushButton.setImageResource(R.drawable.ic_square);
                        } else {
                            eraseView.enableRectBrush(true);
                            brushButton.setImageResource(R.drawable.ic_circles);
                            eraseView.invalidate();
                        }

                    }
                    return;

                default:
                    return;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters: the content view, then views, animations and labels, then screen metrics, and
     * only then the delayed import, which needs screenWidth and MaxHeight.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser_option);
        // Replaces the process-wide default handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Read here and used only when saving.
        sourceKey = getIntent().getStringExtra(Constants.KEY_SOURCE);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_down);
            scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_anim);
        bindViews();
        autoTextTop = (TextView) findViewById(R.id.txt_auto1);
        lassoTextTop = (TextView) findViewById(R.id.txt_lasso1);
        eraseTextTop = (TextView) findViewById(R.id.txt_erase1);
        restoreTextTop = (TextView) findViewById(R.id.txt_restore1);
        zoomTextTop = (TextView) findViewById(R.id.txt_zoom1);

        autoText = (TextView) findViewById(R.id.auto_txt);
        lassoText = (TextView) findViewById(R.id.txt_lasso);
        eraseText = (TextView) findViewById(R.id.erase_txt);
        restoreText = (TextView) findViewById(R.id.restore_txt);
        zoomText = (TextView) findViewById(R.id.zoom_txt);

            // Leaves guided mode off: the plain backdrop is used and the tool bar may hide.
            isDefaultMode = false;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        screenWidth=displayMetrics.widthPixels;
        // Example: a 1920px-tall screen where 120dp is 360px gives MaxHeight 1560.
        MaxHeight = screenHeight - BitmapUtils.dpToPx(StickerEraseActivity.this, 120.0f);
        backgroundIndex = 1;
        // Posted on mainLayout so it runs after one second on the UI thread, which then sets the
        // backdrop and starts the import.
        mainLayout.postDelayed(new Runnable() {
            public void run() {

                if (isDefaultMode) {
                    // The guided-mode backdrop is tbg3, while normal mode uses tbg; in both cases
                    // the view gets a screen-scaled copy and backgroundBitmap keeps the full
                    // decode.
                    tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg3, screenWidth,MaxHeight));
                    backgroundBitmap = BitmapUtils.decodeResource(StickerEraseActivity.this, R.drawable.tbg3);
                } else {
                    tbgImage.setImageBitmap(BitmapUtils.decodeScaledResource(StickerEraseActivity.this, R.drawable.tbg, screenWidth,MaxHeight));
                    backgroundBitmap = BitmapUtils.decodeResource(StickerEraseActivity.this, R.drawable.tbg);
                }

                StickerEraseActivity.this.importImage();
            }
        }, 1000);
    }

    /**
     * Recycles and clears the static input so a later session does not reuse it, then closes the
     * EraseView's dialog if it is showing.
     */
    public void onDestroy() {
        Bitmap bitmap = importedBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            importedBitmap = null;
        }
        try {
            if (this.eraseView.progressDialog != null && this.eraseView.progressDialog.isShowing()) {
                this.eraseView.progressDialog.dismiss();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
