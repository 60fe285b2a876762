/*
 * Decodes a raw resource into a Movie, sizes itself to the movie's dimensions where the parent
 * allows, and on each draw picks the frame from elapsed time and requests another draw, so it
 * keeps animating.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/** Plays a GIF from a raw resource, scaled to fit the view; draws nothing if it cannot be decoded. */
public class GifView extends View {
    private Movie movie;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int rawId) {
        InputStream in = getResources().openRawResource(rawId);
        try {
            // decodeStream returns null for data it cannot decode, which the measure and draw
            // checks handle.
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Resetting start makes the new movie play from its first frame.
        start = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // start 0 marks that no frame has been drawn yet; the first draw fixes the reference time.
        if (start == 0) {
            start = now;
        }
        int d = movie.duration();
        // Elapsed time wraps by duration to loop: 2500 ms into a 1000 ms GIF shows time 500; a
        // duration of 0 stays on the first frame.
        movie.setTime(d > 0 ? (int) ((now - start) % d) : 0);
        // Uniform scale to fit: a 200x100 movie in a 400x400 view gives min(2, 4) = 2.
        float s = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.scale(s, s);
        // Offsets are in scaled units and centre the movie; in that example x is (200 - 200) / 2 =
        // 0 and y is (200 - 100) / 2 = 50.
        movie.draw(canvas, (getWidth() / s - movie.width()) / 2, (getHeight() / s - movie.height()) / 2);
        // Requesting another draw from inside onDraw is what drives the animation.
        invalidate();
    }
}
