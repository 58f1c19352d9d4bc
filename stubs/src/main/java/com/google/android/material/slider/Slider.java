// Stand-in for Material Components' Slider; OnSliderTouchListener hears a touch on it start and
// stop (SliderTouchDispatcher).
package com.google.android.material.slider;

public class Slider {

    public interface OnSliderTouchListener {

        void onStartTrackingTouch(Slider slider);

        void onStopTrackingTouch(Slider slider);
    }
}
