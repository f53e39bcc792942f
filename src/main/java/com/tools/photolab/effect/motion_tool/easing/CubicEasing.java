/*
 * Cubic easing curves that move a value from b to b + c over duration d. easeInOut speeds up
 * through the first half and slows through the second; easeOut starts fast and slows to a stop.
 */
package com.tools.photolab.effect.motion_tool.easing;

/**
 * Cubic easing functions.
 */
public class CubicEasing implements Easing {
    @Override
    public double easeInOut(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t * t + b;
        }
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

    @Override
    public double easeOut(double t, double b, double c, double d) {
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }
}
