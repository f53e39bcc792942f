package com.zomato.photofilters.geometry;

/**
 * A plain mutable point; callers read and write x and y directly.
 */
public class Point {

  /**
   * x co-ordinate of the point
   */
  public float x;
  /**
   * y co-ordinate of the point
   */
  public float y;

  /**
   * Construct a control point
   *
   * @param x the X co-ordinate
   * @param y the Y co-ordinate
   */
  public Point(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
