/*
 * Callback that reports a clicked filter by its list position only.
 */
package com.tools.photolab.effect.listener;

public interface OnFilterClickListener {
    void onFilterClicked(int position);
}
