/*
 * Easing contract: it maps elapsed time to a value moving from startValue to startValue plus
 * changeInValue over duration.
 */
package com.tools.photolab.effect.motion_tool.easing;

public interface Easing {
    double easeInOut(double time, double startValue, double changeInValue, double duration);

    double easeOut(double time, double startValue, double changeInValue, double duration);
}
