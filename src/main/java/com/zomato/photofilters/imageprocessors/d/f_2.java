package com.zomato.photofilters.imageprocessors.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zomato.photofilters.R;

/**
 * This class applies Vignette effect to the given bitmap.
 */
public class f_2 implements com.zomato.photofilters.imageprocessors.c {

  private Context a;

  private int b = 0;

  /**
   * Vignette Filter
   *
   * @param c Context is required to get image assets
   * @param alpha Alpha value for vignette image, takes values between 0 (Transparent) to 255 (Opaque)
   */
  public f_2(Context c, int alpha) {
    this.a = c;
    this.b = alpha;
  }

  @Override
  public Bitmap a(Bitmap source) {
    // The overlay is decoded again on every call and stretched with filtering to the source size.
    Bitmap overlay = BitmapFactory.decodeResource(a.getResources(), R.drawable.vignette);
    overlay = Bitmap.createScaledBitmap(overlay, source.getWidth(), source.getHeight(), true);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // Expected range is 0..255.
    paint.setAlpha(b);
    // Canvas draws into source itself, so source must be a mutable bitmap.
    Canvas canvas = new Canvas(source);
    canvas.drawBitmap(overlay, 0, 0, paint);
    return source;
  }
}
