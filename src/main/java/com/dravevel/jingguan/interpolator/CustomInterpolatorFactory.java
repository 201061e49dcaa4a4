/*
 * Factory for custom animation curves.
 */
package com.dravevel.jingguan.interpolator;

import android.view.animation.Interpolator;

/**
 * 功能：自定义动画曲线
 */
public class CustomInterpolatorFactory {

    /**
     * 弹簧曲线：越过终点后来回衰减，停在终点
     */
    public static Interpolator getSpringInterPolator() {
        return new Interpolator() {
            private static final float FACTOR = 0.4f;

            @Override
            public float getInterpolation(float input) {
                // A decaying sine with a period of 0.4: input 0 gives 2^0*sin(-π/2)+1 = 0, and
                // input 1 gives 2^-10*sin(4.5π)+1 ≈ 1.001, overshooting and settling at the end.
                return (float) (Math.pow(2, -10 * input) * Math.sin((input - FACTOR / 4) * (2 * Math.PI) / FACTOR) + 1);
            }
        };
    }
}
