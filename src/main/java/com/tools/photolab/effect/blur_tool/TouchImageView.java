package com.tools.photolab.effect.blur_tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public static float brushSize = 100;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
