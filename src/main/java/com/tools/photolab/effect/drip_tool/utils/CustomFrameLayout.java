/*
 * A final FrameLayout that adds no behavior of its own; its constructors allow creating it from
 * code or inflating it from XML.
 */
package com.tools.photolab.effect.drip_tool.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
