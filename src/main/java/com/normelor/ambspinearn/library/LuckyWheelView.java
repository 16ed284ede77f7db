/*
 * Draws the slices in data as equal sectors with slice 0 centred at the top, all turned by the
 * shared angle field. The pointer and hub are then drawn on top without rotation.
 * startLuckyWheelWithTargetIndex animates angle and redraws on every frame; when the animation
 * ends, the listener gets the landed slice as a 1-based number. setData must be called before a
 * spin, because with an empty list both spinning and drawing do nothing.
 */
package com.normelor.ambspinearn.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

// A wheel of slices under a fixed pointer at the top; a spin turns it some whole rounds
// and stops with the target slice under the pointer.
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private List<LuckyItem> data = new ArrayList<>();
    /**
     * Whole extra turns per spin; it also sets the duration, at 400 ms per turn.
     */
    private int round = 10;
    /**
     * Current rotation in degrees, kept unreduced between spins, so each spin starts from where
     * the last one stopped.
     */
    private float angle = 0;
    private LuckyRoundItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path pointer = new Path();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LuckyItem> data) {
        this.data = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    // Slice i is centred under the pointer when the wheel stands at -i slices
    public void startLuckyWheelWithTargetIndex(final int index) {
        // With no slices there is nothing to land on, so the spin is skipped and the listener is
        // never called.
        if (data.isEmpty()) {
            return;
        }
        float sweep = 360f / data.size();
        // With 4 slices, sweep is 90. Index 1 gives target 270, that is -90 degrees, which brings
        // slice 1 (drawn 90 degrees clockwise of the top) under the pointer. Index 0 gives 360 %
        // 360 = 0.
        float target = (360f - index * sweep) % 360f;
        // angle - angle % 360 drops back to the last full turn, then the round turns and the
        // target are added. For example, angle 450, round 10 and target 270 give 360 + 3600 + 270
        // = 4230, which rests at 4230 % 360 = 270.
        float end = angle - angle % 360f + round * 360f + target;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, end);
        // Ten rounds give 4000 ms. The interpolator makes the wheel slow down toward the end.
        animator.setDuration(round * 400L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // The listener gets index + 1, so slice 0 is reported as 1.
                    listener.LuckyRoundItemSelected(index + 1);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is 0.9 of the half-size, so the pointer tip at 1.1 radius above the centre
        // reaches 0.99 of the half-size and stays inside the view.
        float radius = Math.min(cx, cy) * 0.9f;
        float sweep = 360f / data.size();
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 7);
        paint.setTextAlign(Paint.Align.CENTER);

        canvas.save();
        // Slices and labels turn with angle; the pointer and hub drawn after the restore stay
        // fixed.
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(data.get(i).color);
            // Slice i spans sweep degrees centred on -90 + i * sweep, where -90 points straight
            // up, so at angle 0 slice 0 sits under the pointer.
            canvas.drawArc(rect, -90 - sweep / 2 + i * sweep, sweep, true, paint);
            canvas.save();
            // Turning by i * sweep lets each label be drawn at the top position and still land in
            // the middle of its own slice.
            canvas.rotate(i * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawText(data.get(i).text, cx, cy - radius * 0.65f, paint);
            canvas.restore();
        }
        canvas.restore();

        paint.setColor(Color.DKGRAY);
        pointer.reset();
        // The pointer is a downward triangle from a tenth of the radius above the rim to an eighth
        // of it inside.
        pointer.moveTo(cx - radius / 10, cy - radius - radius / 10);
        pointer.lineTo(cx + radius / 10, cy - radius - radius / 10);
        pointer.lineTo(cx, cy - radius + radius / 8);
        pointer.close();
        canvas.drawPath(pointer, paint);
        canvas.drawCircle(cx, cy, radius / 10, paint);
    }
}
