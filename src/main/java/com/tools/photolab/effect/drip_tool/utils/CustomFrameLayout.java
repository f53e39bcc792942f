package com.tools.photolab.effect.drip_tool.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.y.d.l;

public final class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context) {
        super(context);
        l.f(context, "context");
    }

    public CustomFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        l.f(context, "context");
        l.f(attributeSet, "attributeSet");
    }
}
