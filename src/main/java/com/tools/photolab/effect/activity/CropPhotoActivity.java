/*
 * Lets the user crop a photo and hands the crop back to the caller as a PNG file in the cache.
 * onCreate decodes the source into the inherited photo field and gives it to the crop view.
 * saveCrop reads the crop rectangle on the main thread, cuts and writes it on a worker thread,
 * then returns to the main thread to close the dialog, set the result and finish. A decode failure
 * ends the screen at once without calling setResult.
 */
package com.tools.photolab.effect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tools.photolab.effect.activity.crop_fragment.ProgressDialogFragmentPix;
import com.tools.photolab.effect.crop_img.CropImageView;
import com.tools.photolab.effect.erase_tool.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoeditor.shartine.mobile.R;

/**
 * Crops the photo given as a Uri string in the extra "cropUri". Done writes the chosen rectangle
 * into the app's cache while a progress dialog shows, and returns RESULT_OK with the file's Uri in
 * the parcelable extra "croppedUri" and no data Uri.
 */
public class CropPhotoActivity extends BaseActivity {
    /**
     * Passed to decodeBitmap as both the width and the height bound of the decoded photo.
     */
    private static final int MAX_SIZE = 2048;
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        cropView = findViewById(R.id.crop_view);
        // A RuntimeException from parsing or decoding is handled the same way as an IOException: a
        // toast, then finish.
        try {
            photo = BitmapUtils.decodeBitmap(this, Uri.parse(getIntent().getStringExtra("cropUri")), MAX_SIZE, MAX_SIZE);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            finish();
            // Returning skips the view setup below, which needs the decoded photo.
            return;
        }
        cropView.setImageBitmap(photo);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_done).setOnClickListener(v -> saveCrop());
    }

    private void saveCrop() {
        ProgressDialogFragmentPix progress = ProgressDialogFragmentPix.getInstance();
        progress.show(getSupportFragmentManager(), ProgressDialogFragmentPix.TAG);
        // Read here on the main thread, before the worker starts, because views must only be
        // touched on that thread; createBitmap below uses it as pixel coordinates of photo.
        Rect rect = cropView.getCropRect();
        // The millisecond timestamp gives each crop its own file name, so a Uri the caller still
        // holds from an earlier crop normally keeps its file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        new Thread(() -> {
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Cropping and encoding run off the main thread; PNG is lossless, so quality 100
                // has no effect. A false return from compress counts as not saved.
                saved = Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height())
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
            // A final copy is needed because the lambda can capture only an effectively final
            // variable, and saved is assigned in two branches.
            boolean done = saved;
            runOnUiThread(() -> {
                // dismissAllowingStateLoss is used because the activity may have saved its state
                // while the worker ran, and a plain dismiss would then throw.
                progress.dismissAllowingStateLoss();
                if (done) {
                    setResult(RESULT_OK, new Intent().putExtra("croppedUri", Uri.fromFile(file)));
                } else {
                    Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
                // Runs in both cases, so a failed save closes the screen after the toast with the
                // default cancelled result.
                finish();
            });
        }).start();
    }
}
