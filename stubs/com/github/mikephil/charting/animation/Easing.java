// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.animation.Easing): the easing options the charts accept.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear
    }
}
