// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
