package com.tools.photolab.effect.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

import photoeditor.shartine.mobile.R;

/**
 * Shows one saved photo, given by its absolute path in the extra "uriImage". Delete removes the
 * file and returns RESULT_OK, so the list that opened it reloads.
 */
public class CreatePhotoViewActivity extends BaseActivity {
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_photo_view);
        photo = new File(getIntent().getStringExtra("uriImage"));
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (photo.delete()) {
                setResult(RESULT_OK);
            }
            finish();
        });
    }
}
