package com.tools.photolab.effect.erase_tool.eraser;

import android.content.Context;
import android.view.View;

public class EraseSView extends View {
    public EraseSView(Context context) {
        super(context);
    }
}
