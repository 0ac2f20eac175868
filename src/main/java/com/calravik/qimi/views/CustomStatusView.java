/*
 * Draws an animated check mark. Nothing is drawn until loadSuccess is called; then, over one
 * second, a circle and a tick stroke in, driven by one shared progress value. loadSuccess runs a
 * ValueAnimator that stores progress and invalidates the view. onDraw turns progress into how much
 * of each shape to draw, and the listener runs when the animator ends.
 */
package com.calravik.qimi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the success mark: first a circle, then a tick inside it. loadSuccess animates it and calls
 * the listener when it is drawn.
 */
public class CustomStatusView extends View {

    public interface AnimatorLinstener {
        void animatorLins();
    }

    private StatusEnum mStatus = StatusEnum.Loading;
    private float progress;//0..1 of the mark drawn
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.rgb(0x2E, 0x9E, 0x44));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp converted to pixels, e.g. 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    //成功动画，画完后回调
    public void loadSuccess(final AnimatorLinstener animatorLinstener) {
        mStatus = StatusEnum.LoadSuccess;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener must not be null. It runs on the thread that started the animator,
                // which is the main thread when loadSuccess is called from the UI.
                animatorLinstener.animatorLins();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStatus != StatusEnum.LoadSuccess) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the stroke inside the view: a 100 x 100 px view with
        // an 8 px stroke gives r = 50 - 8 = 42.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        // First half: the circle; second half: the two strokes of the tick.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360 * Math.min(1f, progress * 2), false, paint);
        // The first tick stroke grows while progress goes from 0.5 to 0.75, and the second from
        // 0.75 to 1. At progress 0.625 the circle is full, tick1 = 0.5 and tick2 = 0.
        float tick1 = Math.max(0f, Math.min(1f, progress * 4 - 2));
        float tick2 = Math.max(0f, progress * 4 - 3);
        // Screen y grows downward, so the tick starts left of centre, dips to a point below it and
        // rises to the upper right.
        float x0 = cx - r / 2, y0 = cy, x1 = cx - r / 8, y1 = cy + r / 3, x2 = cx + r / 2, y2 = cy - r / 3;
        if (tick1 > 0) {
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * tick1, y0 + (y1 - y0) * tick1, paint);
        }
        if (tick2 > 0) {
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * tick2, y1 + (y2 - y1) * tick2, paint);
        }
    }
}
