// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: the chart's Description (only switched on or off here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
