/*
 * Custom view that draws a track with two thumbs over 0..maxValue and turns touches into thumb
 * moves. Every change goes through setLeftProgress or setRightProgress, which clamp against the
 * other thumb and progressMinDiff, and then through setThumbs, which redraws and notifies the
 * listener only when a value really changed. The play marker is extrapolated from the last
 * videoPlayingProgress call and the uptime clock, and onDraw schedules its own redraws while it
 * moves.
 */
package com.evraria.videotomp3.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range seek bar: two thumbs mark a range of 0..max, kept at least the min diff apart, and a
 * marker shows the playing position.
 */
public class TrimVideoSeek extends View {

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 10 dp in pixels; it is also the inset at both track ends, so thumbs at 0 or maxValue are not
	 * clipped.
	 */
	private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
	private SeekBarChangeListener listener;
	private int maxValue = 100, leftProgress, rightProgress, progressMinDiff;
	private boolean sliceBlocked, draggingLeft;
	/**
	 * The marker stands at playingFrom when the clock reads playingSince, and moves on with it;
	 * playingSince 0 hides it.
	 */
	private int playingFrom;
	private long playingSince;

	public TrimVideoSeek(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setProgressMinDiff(int progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
	}

	public void setSliceBlocked(boolean sliceBlocked) {
		this.sliceBlocked = sliceBlocked;
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public void setLeftProgress(int progress) {
		// Clamps to 0..right-minDiff: with right 40000 and minDiff 6000, asking for 38000 gives
		// 32000... rather 34000.
		setThumbs(Math.max(0, Math.min(progress, rightProgress - progressMinDiff)), rightProgress);
	}

	public void setRightProgress(int progress) {
		setThumbs(leftProgress, Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff)));
	}

	private void setThumbs(int left, int right) {
		if (left == leftProgress && right == rightProgress) {
			return;
		}
		leftProgress = left;
		rightProgress = right;
		invalidate();
		if (listener != null) {
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		}
	}

	public void videoPlayingProgress(int progress) {
		playingFrom = progress;
		playingSince = SystemClock.uptimeMillis();
		invalidate();
	}

	public void removeVideoStatusThumb() {
		playingSince = 0;
		invalidate();
	}

	private float toX(int progress) {
		// Maps a value to x inside the insets, and Math.max(1, ...) avoids dividing by zero when
		// maxValue is 0: width 220 px, radius 10 px, maxValue 100 and value 50 give 10 + 200 * 50
		// / 100 = 110.
		return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(1, maxValue);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sliceBlocked) {
			return false;
		}
		float x = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The press picks the thumb nearest the finger, ties going to the left one; later
			// moves and the release keep dragging that thumb.
			draggingLeft = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress));
		}
		int progress = Math.round((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
		if (draggingLeft) {
			setLeftProgress(progress);
		} else {
			setRightProgress(progress);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(toX(0), y, toX(maxValue), y, paint);
		paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
		canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
		canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
		canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
		if (playingSince > 0) {
			// The marker advances one value unit per elapsed millisecond, so the values count as
			// milliseconds; once it reaches the right thumb it is neither drawn nor redrawn.
			int playing = playingFrom + (int) (SystemClock.uptimeMillis() - playingSince);
			if (playing < rightProgress) {
				paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
				canvas.drawLine(toX(playing), 0, toX(playing), getHeight(), paint);
				postInvalidateDelayed(100);
			}
		}
	}
}
