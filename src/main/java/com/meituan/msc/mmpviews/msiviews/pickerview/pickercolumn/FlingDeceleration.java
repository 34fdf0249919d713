/*
 * Estimates how far a picker column travels after a fling. The constructor builds a deceleration
 * from screen density and the platform scroll friction. computeFlingDistance takes the log of the
 * scaled speed from velocityLog, raises that speed ratio to a fixed power, and signs the result
 * against the velocity.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlingDeceleration {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * About 2.358 (ln 0.78 over ln 0.9), which gives computeFlingDistance a power of 2.358/1.358,
   * about 1.736.
   */
  private static final float decelerationExponent =
      (float) (Math.log(0.78) / Math.log(0.9d));
  private float friction;
  private float physicalCoefficient;
  // Density-scaled deceleration used together with the scroll friction
  private float flingDeceleration;

  public FlingDeceleration(Context context) {
    final Object[] objects = {context};
    if (PatchProxy.isSupport(
            objects, this, changeQuickRedirect, false, "38c59c37962be4ce4619be6fdecf7ec2",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(
          objects, this, changeQuickRedirect, false, "38c59c37962be4ce4619be6fdecf7ec2");
    } else {

      this.friction = ViewConfiguration.getScrollFriction();
      // Must be assigned before flingDeceleration, since gravityScaled reads it; a density of 2
      // gives 320.
      this.physicalCoefficient = context.getResources().getDisplayMetrics().density * 160.0f;
      this.flingDeceleration = gravityScaled(0.84f);
    }
  }

  private float gravityScaled(float f) {
    return this.physicalCoefficient * 386.0878f * f;
  }

  private double velocityLog(float f) {
    final Object[] objects = {new Float(f)};
    if (PatchProxy.isSupport(
        objects, this, changeQuickRedirect, false, "47430056a76dcd62d6b7beeaf8b84e3a",
        4611686018427387904L)) {
      return (double)
          PatchProxy.accessDispatch(
              objects, this, changeQuickRedirect, false, "47430056a76dcd62d6b7beeaf8b84e3a");
    }
    // Uses the absolute speed, so direction is ignored here; a zero velocity yields log(0), which
    // is negative infinity.
    return Math.log((0.35f * Math.abs(f)) / (this.friction * this.flingDeceleration));
  }

  // Fling distance for the given velocity, signed opposite to the velocity
  public double computeFlingDistance(float velocity) {
    final Object[] objects = {new Float(velocity)};
    if (PatchProxy.isSupport(
        objects, this, changeQuickRedirect, false, "32caf3ef60a38fa91f0f0e51e05cefc5",
        4611686018427387904L)) {
      return (double)
          PatchProxy.accessDispatch(
              objects, this, changeQuickRedirect, false, "32caf3ef60a38fa91f0f0e51e05cefc5");
    }
    double l = velocityLog(velocity);
    double decelMinusOne = decelerationExponent - 1.0;
    // Equals F times (0.35|v|/F)^1.736, where F is friction times deceleration. With friction
    // 0.015 and density 2, F is about 1557, and v = 1000 gives about 117. A zero velocity gives
    // exp of negative infinity, so the result is 0.
    double value = (double) (this.friction * this.flingDeceleration) * Math.exp((decelerationExponent / decelMinusOne) * l);
    return velocity > 0 ? -value : value;
  }

}
