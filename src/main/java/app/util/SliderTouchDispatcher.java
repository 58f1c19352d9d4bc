/*
 * Forwards start and stop tracking-touch events to a Slider.OnSliderTouchListener, casting the
 * Object argument to Slider. A non-Slider argument throws ClassCastException.
 */
package app.util;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

public final class SliderTouchDispatcher {

    public static void dispatchStartTouch(Slider.OnSliderTouchListener listener, @NonNull Object slider) {
        listener.onStartTrackingTouch((Slider) slider);
    }

    public static void dispatchStopTouch(Slider.OnSliderTouchListener listener, @NonNull Object slider) {
        listener.onStopTrackingTouch((Slider) slider);
    }
}
