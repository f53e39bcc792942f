package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zomato.photofilters.R;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * This class applies Vignette effect to the given bitmap.
 */
public class VignetteSubFilter implements SubFilter {

  private Context context;

  private int alpha = 0;

  /**
   * Vignette Filter
   *
   * @param context Context is required to get image assets
   * @param alpha Alpha value for vignette image, takes values between 0 (Transparent) to 255 (Opaque)
   */
  public VignetteSubFilter(Context context, int alpha) {
    this.context = context;
    this.alpha = alpha;
  }

  @Override
  public Bitmap process(Bitmap source) {
    // The overlay is decoded again on every call and stretched with filtering to the source size.
    Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.vignette);
    overlay = Bitmap.createScaledBitmap(overlay, source.getWidth(), source.getHeight(), true);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // Expected range is 0..255.
    paint.setAlpha(alpha);
    // Canvas draws into source itself, so source must be a mutable bitmap.
    Canvas canvas = new Canvas(source);
    canvas.drawBitmap(overlay, 0, 0, paint);
    return source;
  }
}
