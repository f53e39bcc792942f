/*
 * Callback for a click on a menu list item: its view and position.
 */
package com.tools.photolab.effect.listener;

import android.view.View;

public interface MenuListClickListener {
    void onMenuListClick(View view, int position);
}
