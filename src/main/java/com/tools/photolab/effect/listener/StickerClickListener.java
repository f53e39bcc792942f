/*
 * Callback for a clicked item, given its view and its position.
 */
package com.tools.photolab.effect.listener;

import android.view.View;

public interface StickerClickListener {
    void onItemClick(View view, int position);
}
