/*
 * A brush editor whose background step subclasses can replace. onCreate sets up the editor with
 * title(), links the size bar to the shared TouchImageView.brushSize and its preview, and on first
 * creation asks the gallery for a photo. onActivityResult fits the picked photo to the screen and
 * gives the touch view background(photo) to show and the sharp photo to reveal. It then takes the
 * view's working bitmap as the result, so later strokes change what save writes without another
 * showResult. A failed or cancelled pick closes the screen.
 */
package com.tools.photolab.effect.blur_tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;

import com.tools.photolab.effect.activity.BaseActivity;
import com.tools.photolab.effect.erase_tool.BitmapUtils;

import java.io.IOException;

import photoeditor.shartine.mobile.R;

/**
 * Blur: picks a photo from the gallery and shows it blurred; the brush brings the sharp photo back
 * where the finger goes. The size control sets the brush, previewed while it moves.
 */
public class BlurActivity extends BaseActivity {
    private static final int REQUEST_PICK = 1;
    /**
     * The same view that setUpEditor stores in resultView as iv_result, kept here with its
     * TouchImageView type.
     */
    private TouchImageView touchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_brush_editor, title());
        touchView = findViewById(R.id.iv_result);
        BrushView brushView = findViewById(R.id.brush_view);
        brushView.setShapeRadiusRatio(1f);
        SeekBar size = findViewById(R.id.sb_brush_size);
        // The bar shows brushSize minus 10 and writes back progress plus 10. So progress 0 means a
        // 10-pixel brush, and the default of 60 shows as 50.
        size.setProgress((int) TouchImageView.brushSize - 10);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // brushSize is static, so a new size applies to every TouchImageView and lasts for
                // as long as the process lives.
                TouchImageView.brushSize = progress + 10;
                brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The preview is visible only while the bar is being dragged.
                brushView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushView.setVisibility(View.GONE);
            }
        });
        // Only on first creation, so a rotation does not open the picker again.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    /**
     * Subclasses override this to give their own title.
     */
    protected int title() {
        return R.string.effect_blur;
    }

    /** What the brush paints over: the photo blurred. */
    protected Bitmap background(Bitmap photo) {
        return blur(photo);
    }

    /** The photo blurred by scaling it down eightfold and back up. */
    public static Bitmap blur(Bitmap photo) {
        // Shrinking to an eighth and scaling back up with filtering averages away detail; for
        // example, a 1080 by 1440 photo becomes 135 by 180 in between. Math.max keeps each side at
        // least 1, because a side under 8 pixels would otherwise give 0, which createScaledBitmap
        // rejects.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 8), Math.max(1, photo.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call handles eraser results, so only the gallery pick is handled here.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        try {
            // A cancel, missing data and a missing Uri all become one IOException, so the single
            // catch finishes the screen.
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                throw new IOException("No photo picked");
            }
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The picked image is decoded within the screen size, then fitted to the space above
            // the controls.
            Bitmap photo = fitToScreen(BitmapUtils.getBitmapFromUri(this, data.getData(), metrics.widthPixels, metrics.heightPixels));
            touchView.setImages(background(photo), photo);
            // result refers to the view's working bitmap, so strokes drawn later appear in what
            // save writes.
            result = touchView.getResult();
        } catch (IOException e) {
            finish();
        }
    }
}
