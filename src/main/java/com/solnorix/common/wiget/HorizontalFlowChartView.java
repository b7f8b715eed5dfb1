/*
 * Draws a horizontal step chart: a grey line across the padded width, a blue overlay from the left
 * edge to rate percent of that width, and one circle per step at the centre of equal-width slots
 * with its name underneath. setText and setCircleSum set the step count, while setNowCircle and
 * setLoadingRate set how far the chart is filled. Each setter calls invalidate, so onDraw repaints
 * from the shared fields. onMeasure takes the width the parent allows and computes the height from
 * the circle diameter, a gap and one line of text.
 */
package com.solnorix.common.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal flow chart: one circle per step, evenly spread, with the step name under it, on a
 * line across the view. setNowCircle(n) marks the first n steps as reached (0 none, the step count
 * all) and fills the line up to the n-th circle; setLoadingRate(percent) fills the line to that
 * percentage of the width without reaching a step.
 */
public class HorizontalFlowChartView extends View {

    /**
     * The reached part of the line, reached circles and reached step names all use this colour.
     */
    private static final int COLOR_REACHED = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_TEXT = Color.parseColor("#999999");

    /**
     * Never null, because setText turns null into an empty array; onDraw still checks the index,
     * since circleSum can exceed the number of names.
     */
    private String[] texts = new String[0];
    /**
     * Can differ from texts.length when setCircleSum is called after setText; onDraw draws
     * circleSum circles and names only those that have an entry.
     */
    private int circleSum = 0;
    private int nowCircle = 0;
    // 进度线长度，占宽度的百分比
    private float rate = 0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius, lineWidth and textGap are converted from dp once in the constructor and stay fixed.
     */
    private final float radius;
    private final float lineWidth;
    private final float textGap;

    public HorizontalFlowChartView(Context context) {
        this(context, null);
    }

    public HorizontalFlowChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFlowChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(6);
        lineWidth = dp(2);
        textGap = dp(6);
        linePaint.setStrokeWidth(lineWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets the step names; the step count follows their number.
     */
    public void setText(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        this.circleSum = this.texts.length;
        // Keeps nowCircle within the new step count, but rate is left unchanged until setNowCircle
        // or setLoadingRate runs again.
        if (nowCircle > circleSum) {
            nowCircle = circleSum;
        }
        requestLayout();
        invalidate();
    }

    public void setCircleSum(int circleSum) {
        this.circleSum = Math.max(0, circleSum);
        if (nowCircle > this.circleSum) {
            nowCircle = this.circleSum;
        }
        invalidate();
    }

    public int getNowCircle() {
        return nowCircle;
    }

    /**
     * @param nowCircle number of reached steps, from 0 to the step count
     */
    public void setNowCircle(int nowCircle) {
        // Clamps the value to 0..circleSum; with no steps, any value becomes 0.
        this.nowCircle = Math.max(0, Math.min(nowCircle, circleSum));
        if (this.nowCircle == 0) {
            rate = 0;
        } else if (this.nowCircle == circleSum) {
            // With every step reached, the line is filled to the right edge rather than stopping
            // at the last circle's centre.
            rate = 100;
        } else {
            // Ends the line at the centre of circle nowCircle, since zero-based circle i sits at
            // (2i+1)/(2·circleSum) of the width; for 5 steps and nowCircle 2 this gives 100·3/10 =
            // 30 percent.
            rate = 100f * (2 * this.nowCircle - 1) / (2 * circleSum);
        }
        invalidate();
    }

    /**
     * @param rate filled part of the line in percent, 0 to 100
     */
    public void setLoadingRate(int rate) {
        // Takes an int, so the fill moves in whole percents; values are clamped to 0..100.
        this.rate = Math.max(0, Math.min(rate, 100));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this is the full height of one text line.
        float textHeight = metrics.descent - metrics.ascent;
        int height = (int) Math.ceil(getPaddingTop() + 2 * radius + textGap + textHeight
                + getPaddingBottom());
        // The width follows the spec; resolveSize lets an exact or at-most height override the
        // computed height.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float usable = getWidth() - getPaddingLeft() - getPaddingRight();
        // Nothing is drawn when the padding leaves no width, as before the first layout.
        if (usable <= 0) {
            return;
        }
        float centerY = getPaddingTop() + radius;

        linePaint.setColor(COLOR_NORMAL);
        canvas.drawLine(left, centerY, left + usable, centerY, linePaint);
        if (rate > 0) {
            linePaint.setColor(COLOR_REACHED);
            canvas.drawLine(left, centerY, left + usable * rate / 100f, centerY, linePaint);
        }

        // Subtracting the negative ascent sets the baseline so that the text's top sits textGap
        // below the circles.
        float textY = centerY + radius + textGap - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < circleSum; i++) {
            float x = left + usable * (2 * i + 1) / (2f * circleSum);
            boolean reached = i < nowCircle;
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(reached ? COLOR_REACHED : COLOR_NORMAL);
            canvas.drawCircle(x, centerY, radius, circlePaint);
            // An unreached circle becomes a grey ring: the white inner disc leaves a border
            // lineWidth thick.
            if (!reached) {
                circlePaint.setColor(Color.WHITE);
                canvas.drawCircle(x, centerY, radius - lineWidth, circlePaint);
            }
            if (i < texts.length && texts[i] != null) {
                textPaint.setColor(reached ? COLOR_REACHED : COLOR_TEXT);
                // Only the last reached step's name is bold; with nowCircle 0 the index is -1, so
                // no name is bold.
                textPaint.setFakeBoldText(i == nowCircle - 1);
                canvas.drawText(texts[i], x, textY, textPaint);
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, e.g. 6 dp is 18 px at density 3.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
