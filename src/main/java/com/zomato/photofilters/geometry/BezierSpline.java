package com.zomato.photofilters.geometry;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.animation.PathInterpolator;

import java.util.Objects;

/**
 * Class to generate lookup table for tone curve. Curves are created using knots, every knot is a point on the graph which will be connected using Bezier curve.
 */
public final class BezierSpline {

  /**
   * Compute control points on curve between the knots
   *
   * @param knots knot points
   * @return array of {@link Point}, one less in length than the knots
   */
  private static Point[] calculateControlPoints(Point[] knots) {
    // n + 1 knots give n segments, each with exactly one control point.
    int n = knots.length - 1;
    Point[] beziers = new Point[n];

    // Special case
    if (n == 1) {
      // Two knots give one control point a third of the way along; (0,0) and (255,255) give
      // (85,85).
      beziers[0] =
          new Point(
              (2 * knots[0].x + knots[1].x) / 3, (2 * knots[0].y + knots[1].y) / 3);
      return beziers;
    }

    // Vector used for first and second solve
    float[] vector = new float[n];

    // First solve
    /* Set vector as
     * | x0 + 2 * x1                    |
     * | 4 * x1 + 2 * x2                |
     * | 4 * x2 + 2 * x3                |
     * | ...                            |
     * | (8 * x{n-1} + x{n}) / 2        |
     */
    // Fill the vector from the knot x values
    for (int i = 1; i < n - 1; i++) {
      // The interior rows are filled first. The first and last rows are then overwritten, so with
      // n = 2 the loop does nothing.
      vector[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
    }
    vector[0] = knots[0].x + 2 * knots[1].x;
    vector[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2;

    float[] xVector = getFirstControlPoints(vector);

    // Now solve for y
    // Fill the vector from the knot y values
    for (int i = 1; i < n - 1; i++) {
      // vector can be refilled because getFirstControlPoints reads rhs and writes only into its
      // own new arrays, so xVector is unaffected.
      vector[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
    }
    vector[0] = knots[0].y + 2 * knots[1].y;
    vector[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2;

    float[] yVector = getFirstControlPoints(vector);

    for (int i = 0; i < n; i++) {
      // Control point i lies between knots i and i + 1.
      beziers[i] = new Point(xVector[i], yVector[i]);
    }

    return beziers;
  }

  /**
   * Convert control points to lookup table
   *
   * @param knots knot points of bezier interpolation
   * @return lookup table for the interpolated values
   */
  public static int[] curveGenerator(Point[] knots) {
    // A null array throws NullPointerException and fewer than two knots throw
    // IllegalArgumentException. The x order of the knots is not checked here.
    Objects.requireNonNull(knots, "Knots cannot be null");
    if (knots.length - 1 < 1) {
      throw new IllegalArgumentException("Atleast two points are required");
    }
    // PathInterpolator exists from API 21. Older releases sample the path with PathMeasure
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return getOutputPointsV21(knots);
    } else {
      return getOutputPointsOlderDevices(knots);
    }
  }

  /**
   * Solves a tridiagonal system for one of coordinates (x or y) of first Bezier control points.
   *
   * @param rhs right hand side vector.
   * @return solution vector
   */
  private static float[] getFirstControlPoints(float[] rhs) {
    // Forward elimination then back substitution. tmp keeps each row's elimination factor and the
    // last row uses 3.5 on the diagonal. Only called with n >= 2.
    int n = rhs.length;
    float b = 1.0f;
    float[] result = new float[n];
    float[] tmp = new float[n];

    result[0] = rhs[0] / b;

    for (int i = 1; i < n; i++) {
      tmp[i] = 1 / b;
      // Interior rows use a diagonal of 4 and the final row uses 3.5.
      b = (i < n - 1 ? 4f : 3.5f) - tmp[i];
      result[i] = (rhs[i] - result[i - 1]) / b;
    }
    for (int i = 1; i < n; i++) {
      // Back substitution runs from the second-to-last entry down to index 0.
      result[n - i - 1] -= tmp[n - i] * result[n - i];
    }
    return result;
  }

  /**
   * Generate LUT for PathInterpolator which was added in API level 21.
   *
   * @param knots knot points
   * @return interpolated values in lookup table
   */
  private static int[] getOutputPointsV21(Point[] knots) {
    Point[] beziers = calculateControlPoints(knots);

    // Create the path in unit coordinates
    Path path = new Path();
    // PathInterpolator requires a path from (0,0) to (1,1). The lead-in and lead-out lines
    // guarantee this, and dividing by 255 maps knots into the unit square.
    path.moveTo(0, 0);
    // Go to first knot
    path.lineTo(knots[0].x / 255, knots[0].y / 255);
    path.moveTo(knots[0].x / 255, knots[0].y / 255);
    // Do the knots -> bezier controls -> knots transitions
    for (int i = 1; i < knots.length; i++) {
      path.quadTo(
          beziers[i - 1].x / 255,
          beziers[i - 1].y / 255,
          knots[i].x / 255,
          knots[i].y / 255);
      path.moveTo(
          knots[i].x / 255,
          knots[i].y / 255);
    }

    // End the path at (1, 1)
    path.lineTo(1, 1);
    path.moveTo(1, 1);
    float[] unitCurve = new float[256];
    PathInterpolator pathInterpolator = new PathInterpolator(path);
    for (int i = 0; i < 256; i++) {
      // i / 255f samples x from 0 to 1; the resulting y is scaled back to 0..255.
      unitCurve[i] = pathInterpolator.getInterpolation(i / 255f) * 255;
    }

    // First element must be exactly equal to the first knot's y value.
    unitCurve[0] = knots[0].y;
    // Last element must be exactly equal to the last knot's y value.
    unitCurve[255] = knots[knots.length - 1].y;

    // Clamp and round into the final 0..255 table.
    return validateCurve(unitCurve);
  }

  /**
   * Produces a measured approximated LUT if {@link PathInterpolator} is not available on Build.VERSION older than L.
   *
   * @param knots knot points
   * @return lookup table
   */
  private static int[] getOutputPointsOlderDevices(Point[] knots) {
    Point[] beziers = calculateControlPoints(knots);

    // Create the path in 0..255 coordinates
    Path path = new Path();
    // PathMeasure needs no unit square, so the path stays in 0..255 coordinates.
    path.moveTo(0, 0);
    // Go to first knot
    path.lineTo(knots[0].x, knots[0].y);
    path.moveTo(knots[0].x, knots[0].y);
    // Do the knots -> bezier controls -> knots transitions
    for (int i = 1; i < knots.length; i++) {
      path.quadTo(
          beziers[i - 1].x,
          beziers[i - 1].y,
          knots[i].x,
          knots[i].y);
      path.moveTo(
          knots[i].x,
          knots[i].y);
    }
    // End the path at (255, 255)
    path.lineTo(255, 255);
    path.moveTo(255, 255);


    float[] unitCurve = new float[256];
    // false keeps the contours open. Each moveTo starts a new contour, and the do-while visits all
    // of them through nextContour.
    PathMeasure pathMeasure = new PathMeasure(path, false);


    /*
     * We now have the Path which goes through our knots, but no way to find an arbitrary point on the
     * path directly.
     *
     * getPosTan accepts a distance (from 0 to the total length) and returns the coordinates of the point
     * at that distance, so the path is walked in small steps and each new x position is mapped to its y.
     */
    // Initialize the array to -1 to in order to find out unmapped cells later.
    for (int i = 0; i < 256; i++) {
      unitCurve[i] = -1;
    }

    float[] tmpPoints = {0, 0};
    int size = 0;
    do {
      float length = pathMeasure.getLength();
      // Walk along the contour in small steps
      for (float distance = 0; distance <= length; distance += 0.08f) {
        pathMeasure.getPosTan(distance, tmpPoints, null);
        int x = (int) (tmpPoints[0]);
        // Cells fill strictly in order, at most one per sample: cell k takes the y of the first
        // sample whose truncated x exceeds k.
        if (x > size && size < 256) {
          unitCurve[size++] = tmpPoints[1];
        }
        if (size > 255) {
          break;
        }
      }
    } while (pathMeasure.nextContour());
    // First cell is the first knot's y value.
    unitCurve[0] = knots[0].y;
    // Cell 0 is set before this pass, so the fallback never reads index -1.
    for (int i = 0; i < 256; i++) {
      if (unitCurve[i] == -1) {
        // Unmapped cell: reuse the previous value.
        unitCurve[i] = unitCurve[i - 1];
      }
    }
    unitCurve[255] = knots[knots.length - 1].y;

    return validateCurve(unitCurve);
  }

  /**
   * Values above 255 become 255 and values below 0 become 0; the rest are rounded, e.g. 127.5
   * gives 128. NaN fails both tests and rounds to 0.
   */
  private static int[] validateCurve(float[] unitCurve) {
    int[] table = new int[256];
    for (int i = 0; i < 256; i++) {
      if (unitCurve[i] > 255) {
        table[i] = 255;
      } else if (unitCurve[i] < 0) {
        table[i] = 0;
      } else {
        table[i] = Math.round(unitCurve[i]);
      }
    }

    return table;
  }
}
