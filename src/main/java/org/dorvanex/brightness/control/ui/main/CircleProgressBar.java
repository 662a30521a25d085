/*
 * Draws a circular progress indicator: a faint full ring with a solid arc over it whose length is
 * progress out of max. Stroke width, colour, progress and max can come from XML attributes, which
 * initialize reads before building both paints. setProgress and setMax recompute the sweep angle
 * and request a redraw, and onMeasure fixes the square bounds that onDraw uses.
 * setProgressWithAnimation eases progress to a target through ObjectAnimator, which calls
 * setProgress on every frame.
 */
package org.dorvanex.brightness.control.ui.main;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import org.dorvanex.brightness.control.R;

public class CircleProgressBar extends View {
    private Paint backgroundPaint;
    private RectF bounds;
    private float progress = 0.0f;
    private Paint progressPaint;
    private int progressColor = Color.DKGRAY;
    private int max = 100;
    private float strokeWidth = 4.0f;
    private int style = 0;
    /**
     * Derived from progress and max by updateSweepAngle; every change to either must go through
     * it.
     */
    private float sweepAngle;

    public CircleProgressBar(Context context) {
        super(context);
        initialize(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context, attributeSet);
    }

    public CircleProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initialize(context, attributeSet);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initialize(context, attributeSet);
    }

    private void updateSweepAngle() {
        // For example, progress 25 with max 100 gives a quarter turn of 90 degrees. With max 0 the
        // float division yields Infinity, or NaN when progress is 0 too.
        this.sweepAngle = (this.progress * 360.0f) / this.max;
    }

    private void initialize(Context context, AttributeSet attributeSet) {
        this.bounds = new RectF();
        if (attributeSet != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CircleProgressBar, 0, 0);
            try {
                this.strokeWidth = attributes.getDimension(R.styleable.CircleProgressBar_strokeWidth, this.strokeWidth);
                this.progress = attributes.getFloat(R.styleable.CircleProgressBar_progress, this.progress);
                this.progressColor = attributes.getInt(R.styleable.CircleProgressBar_progressColor, this.progressColor);
                this.style = attributes.getInt(R.styleable.CircleProgressBar_style, this.style);
                this.max = attributes.getInt(R.styleable.CircleProgressBar_max, this.max);
            } finally {
                // Recycled in finally so the typed array is released even if a read throws.
                attributes.recycle();
            }
        }
        // Paints are built after the attributes are read because they take the final colour and
        // stroke width.
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background ring uses the progress colour at 30% of its alpha.
        this.backgroundPaint.setColor(withAlpha(this.progressColor, 0.3f));
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        updateSweepAngle();
    }

    public int withAlpha(int color, float factor) {
        // Scales only the alpha channel, with rounding: an opaque colour with factor 0.3 gets
        // alpha round(76.5) = 77.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(this.bounds, this.backgroundPaint);
        // The arc starts at the top of the circle.
        canvas.drawArc(this.bounds, -90.0f, this.sweepAngle, false, this.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, taking the smaller of the sizes the parent allows for width and
        // height.
        int defaultSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        size = Math.min(size, defaultSize);
        setMeasuredDimension(size, size);
        // The oval is inset by half the stroke width so the stroke stays inside the view; size 100
        // with stroke 4 gives bounds from 2 to 98.
        this.bounds.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, size - (this.strokeWidth / 2.0f), size - (this.strokeWidth / 2.0f));
    }

    public void setMax(int max) {
        this.max = max;
        updateSweepAngle();
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updateSweepAngle();
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // Negative targets are clamped to 0.
        float target = progress < 0.0f ? 0.0f : progress;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The animator starts from the current getProgress value and calls setProgress on each
            // frame over 1.5 seconds.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", target);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            return;
        }
        // Without the animator framework the progress jumps straight to the target.
        setProgress(target);
    }
}
