/*
 * Decodes the GIF once in the constructor into a Movie and reports the Movie's own size from
 * onMeasure. onDraw picks the frame from the time elapsed since the first draw, then invalidates
 * itself so it is drawn again, which keeps the animation looping as long as the view is shown.
 */
package com.lanvomex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.example.netsearch.R;

/**
 * Plays the GIF named by the src attribute (a raw resource), sized to it; delta slows the playback
 * by that factor (1 when not given). Draws nothing when the GIF can't be decoded.
 */
public class TypegifView extends View {
	private Movie movie;
	private int delta;
	private long movieStart;

	public TypegifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypegifView);
		int src = a.getResourceId(R.styleable.TypegifView_src, 0);
		// Elapsed time is divided by delta, so a delta of 2 halves the speed: 1000 ms after the
		// first draw shows the frame at 500 ms.
		delta = a.getInt(R.styleable.TypegifView_delta, 1);
		a.recycle();
		if (src != 0) {
			movie = Movie.decodeStream(getResources().openRawResource(src));
		}
		// Movie draws only on a software canvas
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(movie.width(), movie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// A movieStart of 0 means not drawn yet, so the first drawn frame fixes the start time.
		if (movieStart == 0) {
			movieStart = now;
		}
		// a GIF of one frame has no duration
		int duration = Math.max(movie.duration(), 1);
		// With delta 1 and a 1200 ms GIF, 2500 ms after the first draw gives 2500 % 1200 = 100, so
		// the frame at 100 ms shows; the modulo makes playback wrap round.
		movie.setTime((int) ((now - movieStart) / delta % duration));
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}
