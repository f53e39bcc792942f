package com.tools.photolab.effect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.erase_tool.BitmapUtils;
import com.tools.photolab.effect.erase_tool.StickerEraseActivity;
import com.tools.photolab.effect.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoeditor.shartine.mobile.R;

/**
 * Parent of the editors and the eraser: the editor screen, the round trip through the eraser, and
 * the save into the app folder, the one the restore tab lists.
 */
public class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_ERASER = 11;
    protected ImageView resultView;
    protected Bitmap result;
    /** An eraser source editor's photo, fitted to the screen, and the cut-out of it (at first all of it). */
    protected Bitmap photo, cutout;

    /** Shows the editor layout with its title; back closes it, save writes the current result. */
    protected void setUpEditor(int layout, int title) {
        setContentView(layout);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        resultView = findViewById(R.id.iv_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (result != null) {
                saveToAppFolder(result);
            }
        });
    }

    /** Shows the bitmap as the current result, the one save writes. */
    protected void showResult(Bitmap bitmap) {
        result = bitmap;
        resultView.setImageBitmap(bitmap);
    }

    /** Shows the adapter's items in the horizontal list with the given id. */
    protected void showList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setVisibility(RecyclerView.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /** The photo scaled to fit the screen above the editor's controls. */
    protected Bitmap fitToScreen(Bitmap photo) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return BitmapUtils.scaleToFit(photo, metrics.widthPixels, metrics.heightPixels - BitmapUtils.dpToPx(this, 160f));
    }

    /** Sends a copy of the photo to the eraser, which hands the cut-out back to the given source. */
    protected void openEraser(Bitmap photo, String sourceKey) {
        StickerEraseActivity.importedBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        startActivityForResult(new Intent(this, StickerEraseActivity.class).putExtra(Constants.KEY_SOURCE, sourceKey), REQUEST_ERASER);
    }

    /** The cut-out the eraser stored for this editor; null for an editor that is no eraser source. */
    protected Bitmap eraserResult() {
        return null;
    }

    /** Draws the editor's result from photo and cutout. */
    protected void compose() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ERASER && resultCode == RESULT_OK && eraserResult() != null) {
            cutout = eraserResult();
            compose();
        }
    }

    /**
     * Writes the bitmap as a PNG file named by the current time into
     * Environment.getExternalStorageDirectory() + app_folder. Returns the file, or null when it
     * could not be written.
     */
    public File saveToAppFolder(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory().toString() + getString(R.string.app_folder));
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
