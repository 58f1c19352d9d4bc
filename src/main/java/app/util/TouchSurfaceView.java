/*
 * SurfaceView that passes each touch event to DetectTouchUtils.viewOnTouch under a billing-client
 * tag before normal dispatch. It measures normally because canLoad is set true, and the zero-size
 * branch applies only when that flag is false.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class TouchSurfaceView extends SurfaceView{
	public TouchSurfaceView(Context context) {
        super(context);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		DetectTouchUtils.viewOnTouch("com.android.billingclient", this, motionEvent);
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		// 开关为 false 时不占用尺寸
		boolean canLoad = true;
		if (!canLoad) {
			setMeasuredDimension(0, 0);
		} else {
			super.onMeasure(wMeasureSpec, hMeasureSpec);
		}
	}
}
