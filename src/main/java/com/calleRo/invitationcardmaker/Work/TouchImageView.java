package com.calleRo.invitationcardmaker.Work;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is zoomed with two fingers and moved with one. The first touch takes
 * over the layout's fitted matrix, so the picture starts where the scale type put it.
 */
public class TouchImageView extends ImageView {

	Matrix matrix = new Matrix();
	ScaleGestureDetector scaleGestureDetector;
	float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales about the fingers' midpoint, so the point under the fingers stays in
				// place.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Copies the fitted matrix once, before the first change, so the picture does not jump to
		// its raw position.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		scaleGestureDetector.onTouchEvent(event);

		// The drag follows the first finger that is still down.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		float x = event.getX(index), y = event.getY(index);
		// A drag is ignored while a pinch runs, so two fingers only scale.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleGestureDetector.isInProgress()) {
			matrix.postTranslate(x - lastX, y - lastY);
			setImageMatrix(matrix);
		}
		// Updated on every event, DOWN included, so the first MOVE moves by the finger's travel,
		// not from a stale point.
		lastX = x;
		lastY = y;
		return true;
	}
}
