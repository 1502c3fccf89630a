/*
 * Stands the standard SeekBar upright: it swaps width and height when measuring and sizing,
 * rotates the canvas before the base class draws, and maps touch height to progress, so progress
 * rises from bottom to top. The track, and any thumb passed through setThumb, are tinted red.
 */
package manju.musicequalizersoundbooster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	private Drawable Thumb;

	public VerticalSeekBar(Context context) {
		super(context);
		getProgressDrawable().setColorFilter(
				new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
		if (null != Thumb) {
			Thumb.setColorFilter(new PorterDuffColorFilter(Color.RED,
					PorterDuff.Mode.SRC_IN));
		}
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		getProgressDrawable().setColorFilter(
				new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
		if (null != Thumb) {
			Thumb.setColorFilter(new PorterDuffColorFilter(Color.RED,
					PorterDuff.Mode.SRC_IN));
		}
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getProgressDrawable().setColorFilter(
				new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
		if (null != Thumb) {
			Thumb.setColorFilter(new PorterDuffColorFilter(Color.RED,
					PorterDuff.Mode.SRC_IN));
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the sizes swapped so the base class lays out its bar along this view's height.
		super.onSizeChanged(h, w, oldh, oldw);
		getProgressDrawable().setColorFilter(
				new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY));
		if (null != Thumb) {
			Thumb.setColorFilter(new PorterDuffColorFilter(Color.RED,
					PorterDuff.Mode.SRC_IN));
		}
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measures a horizontal bar with the specs exchanged, then flips the result so the view is
		// tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onDraw(Canvas c) {
		// Rotating by −90° points the bar upward, and the shift by −height moves the drawing back
		// inside the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	public void setThumb(Drawable Thumb) {
		super.setThumb(Thumb);
		this.Thumb = Thumb;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The top gives max and the bottom gives 0: for max 30, height 300 and a touch at y
			// 75, the result is 30 − (int)(2250 / 300) = 23.
			setProgress(getMax()
					- (int) (getMax() * event.getY() / getHeight()));
			// Runs size handling again so the base class places the thumb for the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
}
