package com.zomato.photofilters.b;

/**
 * A plain mutable point; callers read and write a (x) and b (y) directly.
 */
public class b {

  /**
   * x co-ordinate of the point
   */
  public float a;
  /**
   * y co-ordinate of the point
   */
  public float b;

  /**
   * Construct a control point
   *
   * @param x the X co-ordinate
   * @param y the Y co-ordinate
   */
  public b(float x, float y) {
    this.a = x;
    this.b = y;
  }
}
