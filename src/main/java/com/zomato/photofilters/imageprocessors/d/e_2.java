package com.zomato.photofilters.imageprocessors.d;

import android.graphics.Bitmap;

/**
 * This class applies Tone Curve (Bezier Curve based) to the given bitmap. It uses
 * {@link com.zomato.photofilters.b.a#b(com.zomato.photofilters.b.b[])} to prepare lookup tables if they're not present.
 */
public class e_2 implements com.zomato.photofilters.imageprocessors.c {

  private com.zomato.photofilters.b.b[] a_4;
  private com.zomato.photofilters.b.b[] c;
  private com.zomato.photofilters.b.b[] b_3;
  private com.zomato.photofilters.b.b[] d;

  private int[] e;
  private int[] f;
  private int[] g;
  private int[] h;

  /**
   * Initialise with control points
   *
   * @param master Luminance values
   * @param red Red values
   * @param green Green values
   * @param blue Blue values
   */
  public e_2(com.zomato.photofilters.b.b[] master, com.zomato.photofilters.b.b[] red,
      com.zomato.photofilters.b.b[] green, com.zomato.photofilters.b.b[] blue) {
    // A missing curve falls back to a straight line from (0,0) to (255,255). The same array may
    // serve several channels.
    com.zomato.photofilters.b.b[] linear = new com.zomato.photofilters.b.b[]{
        new com.zomato.photofilters.b.b(0, 0),
        new com.zomato.photofilters.b.b(255, 255),
    };
    if(master == null) {
      a_4 = linear;
    } else {
      a_4 = master;
    }

    if(red == null) {
      c = linear;
    } else {
      c = red;
    }

    if(green == null) {
      b_3 = linear;
    } else {
      b_3 = green;
    }

    if(blue == null) {
      d = linear;
    } else {
      d = blue;
    }
  }

  /**
   * Apply the tone curve using lookup table computed from control points
   *
   * @param bitmap bitmap to process in place
   * @return Processed bitmap
   */
  @Override
  public Bitmap a(Bitmap bitmap) {
    // Knots are sorted in place by x on every call, so the caller's arrays are reordered.
    a_4 = b(a_4);
    c = b(c);
    b_3 = b(b_3);
    d = b(d);

    // Each table is built on the first call only. Later changes to the knot arrays do not affect
    // the cached tables.
    if(e == null) {
      e = com.zomato.photofilters.b.a.b(a_4);
    }
    if(f == null) {
      f = com.zomato.photofilters.b.a.b(c);
    }
    if(g == null) {
      g = com.zomato.photofilters.b.a.b(b_3);
    }
    if(h == null) {
      h = com.zomato.photofilters.b.a.b(d);
    }
    // Tables are passed in the order master, red, green, blue, and the bitmap is changed in place.
    com.zomato.photofilters.imageprocessors.b.a(e, f, g, h, bitmap);
    return bitmap;
  }

  /**
   * Sort the points based on their x co-ordinates using bubble sort
   *
   * @param points points to sort in place
   * @return the sorted points, or null if none were given
   */
  public com.zomato.photofilters.b.b[] b(com.zomato.photofilters.b.b[] points) {
    // Bubble sort moves only strictly greater x, so knots with equal x keep their order. A null
    // element throws NullPointerException.
    if(points == null) {
      return null;
    }

    for(int i = 1; i < points.length; i++) {
      for(int j = 0; j <= points.length - 2; j++) {
        if(points[j].a > points[j + 1].a) {
          com.zomato.photofilters.b.b temp = points[j];
          points[j] = points[j + 1];
          points[j + 1] = temp;
        }
      }
    }

    return points;
  }
}
