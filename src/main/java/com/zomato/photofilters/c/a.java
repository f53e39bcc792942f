package com.zomato.photofilters.c;

import android.graphics.Bitmap;

/**
 * A custom model class for storing and fetching filters and thumbnails.
 */
public class a {

  // Filter name
  public String a;
  // Thumbnail bitmap
  public Bitmap b = null;
  // Filter applied to the thumbnail
  public com.zomato.photofilters.imageprocessors.a c = new com.zomato.photofilters.imageprocessors.a();
}
