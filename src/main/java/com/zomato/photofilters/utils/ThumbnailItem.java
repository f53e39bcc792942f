package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A custom model class for storing and fetching filters and thumbnails.
 */
public class ThumbnailItem {

  // Filter name
  public String filterName;
  // Thumbnail bitmap
  public Bitmap image = null;
  // Filter applied to the thumbnail
  public Filter filter = new Filter();
}
