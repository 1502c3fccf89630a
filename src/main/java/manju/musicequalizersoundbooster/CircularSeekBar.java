/*
 * Draws a dial and turns touch angles into progress: a grey ring is the track, a red arc from the
 * top covers progress out of max, and a blue dot marks the arc's end. All changes go through the
 * private setProgress, which clamps, redraws and notifies the single listener, with fromUser true
 * only for touches. A down reports the start of tracking and then falls through to the move
 * handling; an up or cancel reports the stop.
 */
package manju.musicequalizersoundbooster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar. The progress runs clockwise from 12 o'clock, a full turn being max; a touch
 * sets it from the touch's angle around the centre.
 */
public class CircularSeekBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress = 0;
	private OnCircularSeekBarChangeListener listener;

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress,
				boolean fromUser);

		void onStartTrackingTouch(CircularSeekBar seekBar);

		void onStopTrackingTouch(CircularSeekBar seekBar);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
		listener = l;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	private void setProgress(int progress, boolean fromUser) {
		// Clamps into 0..max, so with max 100 a value of 120 becomes 100 and -5 becomes 0. The
		// listener is told even when the value is unchanged.
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
		if (listener != null)
			listener.onProgressChanged(this, this.progress, fromUser);
	}

	protected void onDraw(Canvas c) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Subtracting 16 keeps the 16-pixel thumb, which is centred on the ring, inside the view.
		float r = Math.min(cx, cy) - 16;
		// With max 100 and progress 25 the arc is 90 degrees and ends at 3 o'clock. A max of 0
		// draws no arc instead of dividing by zero.
		float sweep = max > 0 ? 360f * progress / max : 0;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12);
		paint.setColor(Color.LTGRAY);
		c.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.RED);
		c.drawArc(cx - r, cy - r, cx + r, cy + r, -90, sweep, false, paint);
		// The thumb sits at the arc's end; -90 degrees is 12 o'clock on the canvas.
		double a = Math.toRadians(sweep - 90);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		c.drawCircle(cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), 16, paint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onStartTrackingTouch(this);
			// A down sets the progress as a move does.
		case MotionEvent.ACTION_MOVE:
			// Clockwise from 12 o'clock: x to the right and y upwards from the centre.
			double angle = Math.atan2(event.getX() - getWidth() / 2f,
					getHeight() / 2f - event.getY());
			// atan2 gives a value in -pi..pi that is negative on the left half. Adding a full turn
			// makes 9 o'clock 3pi/2 (three quarters) rather than -pi/2.
			if (angle < 0)
				angle += 2 * Math.PI;
			// With max 15, a touch at 3 o'clock gives 15 * 0.25 = 3.75, which rounds to 4. A touch
			// just left of the top rounds up to max.
			int value = (int) Math.round(max * angle / (2 * Math.PI));
			// Skipping equal values stops a drag from reporting the same progress many times.
			if (value != progress)
				setProgress(value, true);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}
}
