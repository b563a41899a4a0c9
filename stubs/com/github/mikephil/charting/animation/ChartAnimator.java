// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: no animation, both phases stay at 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
