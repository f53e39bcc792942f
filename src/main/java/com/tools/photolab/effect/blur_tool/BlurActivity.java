package com.tools.photolab.effect.blur_tool;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.tools.photolab.effect.activity.BaseActivity;
public class BlurActivity extends BaseActivity {
    public static Bitmap faceBitmap;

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
