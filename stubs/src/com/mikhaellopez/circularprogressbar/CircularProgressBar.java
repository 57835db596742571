/*
 * Stand-in for CircularProgressBar (com.mikhaellopez.circularprogressbar): the registry serves 1.1.1,
 * which has no progress listener, and 3.x, which is Kotlin. Draws a grey ring with the progress
 * (0..100) as an arc over it, and reports every change to the listener.
 */
package com.mikhaellopez.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {

    public interface ProgressChangeListener {
        void onProgressChanged(float progress);
    }

    private float mProgress;
    private ProgressChangeListener mListener;
    private ValueAnimator mAnimator;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and colours are fixed here, and the XML attributes in attrs are passed to
        // View but never read for styling, unlike the library, which takes progress, colours and
        // widths from its own layout attributes.
        float width = 4 * context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(width);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setColor(Color.parseColor("#FFF08300"));
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Sets the progress at once, ending any running animation.
     */
    public void setProgress(float progress) {
        cancelAnimation();
        applyProgress(progress);
    }

    /**
     * Moves from the current progress to the given one over duration milliseconds.
     */
    public void setProgressWithAnimation(float progress, int duration) {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public void setOnProgressChangedListener(ProgressChangeListener listener) {
        mListener = listener;
    }

    private void applyProgress(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(mProgress);
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mOval, mBackgroundPaint);
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mProgressPaint);
    }
}
