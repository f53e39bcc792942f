package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

public class WingsActivity extends BaseActivity {
    public static Bitmap faceBitmap;
    public static Bitmap eraserResultBmp;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(faceBitmap);
        setContentView(imageView);
    }
}
