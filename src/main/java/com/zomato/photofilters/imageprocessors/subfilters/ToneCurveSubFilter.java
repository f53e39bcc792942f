package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.BezierSpline;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * This class applies Tone Curve (Bezier Curve based) to the given bitmap. It uses
 * {@link BezierSpline#curveGenerator(Point[])} to prepare lookup tables if they're not present.
 */
public class ToneCurveSubFilter implements SubFilter {

  private Point[] rgbKnots;
  private Point[] redKnots;
  private Point[] greenKnots;
  private Point[] blueKnots;

  private int[] rgb;
  private int[] r;
  private int[] g;
  private int[] b;

  /**
   * Initialise with control points
   *
   * @param master Luminance values
   * @param red Red values
   * @param green Green values
   * @param blue Blue values
   */
  public ToneCurveSubFilter(Point[] master, Point[] red,
      Point[] green, Point[] blue) {
    // A missing curve falls back to a straight line from (0,0) to (255,255). The same array may
    // serve several channels.
    Point[] linear = new Point[]{
        new Point(0, 0),
        new Point(255, 255),
    };
    if(master == null) {
      rgbKnots = linear;
    } else {
      rgbKnots = master;
    }

    if(red == null) {
      redKnots = linear;
    } else {
      redKnots = red;
    }

    if(green == null) {
      greenKnots = linear;
    } else {
      greenKnots = green;
    }

    if(blue == null) {
      blueKnots = linear;
    } else {
      blueKnots = blue;
    }
  }

  /**
   * Apply the tone curve using lookup table computed from control points
   *
   * @param bitmap bitmap to process in place
   * @return Processed bitmap
   */
  @Override
  public Bitmap process(Bitmap bitmap) {
    // Knots are sorted in place by x on every call, so the caller's arrays are reordered.
    rgbKnots = sortPointsOnXAxis(rgbKnots);
    redKnots = sortPointsOnXAxis(redKnots);
    greenKnots = sortPointsOnXAxis(greenKnots);
    blueKnots = sortPointsOnXAxis(blueKnots);

    // Each table is built on the first call only. Later changes to the knot arrays do not affect
    // the cached tables.
    if(rgb == null) {
      rgb = BezierSpline.curveGenerator(rgbKnots);
    }
    if(r == null) {
      r = BezierSpline.curveGenerator(redKnots);
    }
    if(g == null) {
      g = BezierSpline.curveGenerator(greenKnots);
    }
    if(b == null) {
      b = BezierSpline.curveGenerator(blueKnots);
    }
    // Tables are passed in the order master, red, green, blue, and the bitmap is changed in place.
    ImageProcessor.applyCurves(rgb, r, g, b, bitmap);
    return bitmap;
  }

  /**
   * Sort the points based on their x co-ordinates using bubble sort
   *
   * @param points points to sort in place
   * @return the sorted points, or null if none were given
   */
  public Point[] sortPointsOnXAxis(Point[] points) {
    // Bubble sort moves only strictly greater x, so knots with equal x keep their order. A null
    // element throws NullPointerException.
    if(points == null) {
      return null;
    }

    for(int i = 1; i < points.length; i++) {
      for(int j = 0; j <= points.length - 2; j++) {
        if(points[j].x > points[j + 1].x) {
          Point temp = points[j];
          points[j] = points[j + 1];
          points[j + 1] = temp;
        }
      }
    }

    return points;
  }
}
