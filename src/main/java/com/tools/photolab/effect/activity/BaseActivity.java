package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoeditor.shartine.mobile.R;

/**
 * Parent of the editors: saves their results into the app folder, the one the restore tab lists.
 */
public class BaseActivity extends AppCompatActivity {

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
