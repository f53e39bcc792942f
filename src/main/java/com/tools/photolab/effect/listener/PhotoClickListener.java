/*
 * Callback that receives the path string of a clicked photo.
 */
package com.tools.photolab.effect.listener;

public interface PhotoClickListener {
    void onPhotoClick(String path);
}
