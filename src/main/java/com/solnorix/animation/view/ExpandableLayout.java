/*
 * Animates the layout's first two children between a rest state and a toggled state. Each toggle
 * rebuilds one ButtonAnimator per child from the latest measured size. Showing moves the children
 * apart with a ±45 degree rotation, then shrinks their width and changes their height. Hiding
 * restores their size, then slides them back to translation 0. The toggled and animating flags are
 * shared with the animators' end listeners, which clear animating so that the next toggle is
 * accepted.
 */
package com.solnorix.animation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.solnorix.common.wiget.R;

@TargetApi(11)
public class ExpandableLayout extends RelativeLayout {

    /**
     * Flips when a show or hide starts, not when it ends.
     */
    private boolean toggled;
    /**
     * Recorded in onLayout; the spread distance and the squeezed height are derived from them.
     */
    private int measuredWidth, measuredHeight;
    private int centerX;
    /**
     * Midpoint of the layout's bounds in parent coordinates: l=100 and r=500 give centerX = 200 +
     * 100 = 300.
     */
    private int centerY;
    private View firstView;
    private View secondView;
    /**
     * A child's width at rest, sampled only while neither toggled nor animating, so it is never
     * read from a squeezed child.
     */
    private int buttonSize;

    /**
     * While true, toggle starts nothing new; the last stage of each set clears it through an end
     * listener.
     */
    private boolean animating;
    /**
     * One decelerating curve, shared by every instance, for the spread and slide motions.
     */
    private static Interpolator interpolator = new DecelerateInterpolator();

    private ButtonAnimator firstButtonAnimator;
    private ButtonAnimator secondButtonAnimator;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected ExpandableLayout() {
        super(null);
    }

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View.onLayout()
     *
     * @param changed 此次Layout的放置是否发生变化
     * @param l       viewgroup的左位置
     * @param t       viewgroup的上位置
     * @param r       viewgroup的右位置
     * @param b       viewgroup的下位置值
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The superclass places the children first; the sizes are read after that.
        super.onLayout(changed, l, t, r, b);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        centerX = (r - l) / 2 + l;
        centerY = (b - t) / 2 + t;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * createAnimators runs before the animating check, so the animator fields are replaced even on
     * an ignored call. The layout needs two laid-out children by then.
     */
    public void toggle() {
        createAnimators();
        if (!animating) {
            if (!toggled) {
                toggled = true;
                animating = true;
                // Cancels the opposite set before starting so that two sets do not drive the same
                // properties at once.
                firstButtonAnimator.hideAnimator.cancel();
                secondButtonAnimator.hideAnimator.cancel();
                firstButtonAnimator.showAnimator.start();
                secondButtonAnimator.showAnimator.start();
            } else {
                toggled = false;
                animating = true;
                firstButtonAnimator.showAnimator.cancel();
                secondButtonAnimator.showAnimator.cancel();
                firstButtonAnimator.hideAnimator.start();
                secondButtonAnimator.hideAnimator.start();
            }
        }
    }

    /**
     * Reads the children again on every call, so bindView's comparison with firstView uses the
     * current first child.
     */
    private void createAnimators() {
        firstView = getChildAt(0);
        secondView = getChildAt(1);
        if (!toggled && !animating) {
            // At rest both buttons are square, so the first one's width is the button size.
            buttonSize = firstView.getWidth();
        }
        // New animators each time pick up the current measuredWidth and buttonSize, because a
        // fresh instance has bound false and runs the full setup.
        firstButtonAnimator = new ButtonAnimator().bindView(firstView);
        secondButtonAnimator = new ButtonAnimator().bindView(secondView);
    }

    /**
     * Per-child pair of AnimatorSets: show spreads and rotates, then resizes; hide resizes back,
     * then slides home.
     */
    @TargetApi(14)
    private class ButtonAnimator {

        //控制扭曲动画
        public AnimatorSet showAnimator;
        //控制压缩动画
        public AnimatorSet hideAnimator;
        /**
         * spreadAnimator moves translationX outward during show; slideAnimator returns it to 0
         * during hide.
         */
        private ObjectAnimator spreadAnimator;
        private ObjectAnimator slideAnimator;
        /**
         * Guards the setup so that a second bindView on the same instance only retargets.
         */
        private boolean bound = false;

        public ButtonAnimator() {
            //控制平移动画
            showAnimator = new AnimatorSet().setDuration(300);
            // AnimatorSet.setDuration applies to every child animation, so each stage lasts 300 ms
            // and each set takes 600 ms.
            hideAnimator = new AnimatorSet().setDuration(300);
            slideAnimator = new ObjectAnimator();
            spreadAnimator = new ObjectAnimator();
            spreadAnimator.setInterpolator(interpolator);
            slideAnimator.setInterpolator(interpolator);
            spreadAnimator.setProperty(View.TRANSLATION_X);
            slideAnimator.setProperty(View.TRANSLATION_X);
        }

        public ButtonAnimator bindView(View view) {
            slideAnimator.setTarget(view);
            spreadAnimator.setTarget(view);
            if (!bound) {
                if (view == firstView) {
                    // With one value, the animator starts from the current translationX, wherever
                    // spread left it, and ends at 0.
                    slideAnimator.setFloatValues(0);
                    ObjectAnimator.ofFloat(view, "translationX", new float[]{measuredWidth / 2 - 20, measuredWidth / 2 - 22});
                } else {
                    slideAnimator.setFloatValues(0);
                    ObjectAnimator.ofFloat(view, "translationX", new float[]{-measuredWidth / 2 + 20, -measuredWidth / 2 + 28});
                }
                //控制形变动画 以下四个动画可以暴力组合，以达到各种效果
                //高度
                ValueAnimator heightAnimator = ValueAnimator.ofInt(1, 100).setDuration(300);
                // The 1–100 range only paces the animation. The listener uses the fraction to move
                // height from measuredHeight/2.5 to buttonSize. For example, 250/2.5 = 100 and
                // buttonSize 60 give 80 at the halfway point.
                heightAnimator.addUpdateListener(new ValueAnimator
                        .AnimatorUpdateListener() {
                    private IntEvaluator evaluator = new IntEvaluator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        float factor = animation.getAnimatedFraction();
                        // The layout params are changed in place, and requestLayout makes the
                        // parent measure the new size.
                        view.getLayoutParams().height = evaluator.evaluate(factor, (int) (measuredHeight / 2.5), buttonSize);
                        view.requestLayout();
                    }
                });
                //宽度
                ValueAnimator widthAnimator = ValueAnimator.ofInt(1, 100).setDuration(300);
                // Width grows from buttonSize/2 to buttonSize, for example from 30 to 60.
                widthAnimator.addUpdateListener(new ValueAnimator
                        .AnimatorUpdateListener() {
                    private IntEvaluator evaluator = new IntEvaluator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        float factor = animation.getAnimatedFraction();
                        view.getLayoutParams().width = evaluator.evaluate(factor, buttonSize / 2, buttonSize);
                        view.requestLayout();
                    }
                });

                //先平行挤压，再平移复位
                //同时执行高度和宽度，执行完之后平移主回复本位
                hideAnimator.play(heightAnimator).with(widthAnimator);
                // Height and width restore together; the slide back starts only after the height
                // animator ends.
                hideAnimator.play(slideAnimator).after(heightAnimator);

                //形变执行完毕变回正常背景
                heightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the resize, the child gets its drawable background back in place
                        // of the white one set during show.
                        view.setBackgroundResource(R.drawable.shape_cricle_mbutton);
                    }
                });


                //平移复位执行完毕，可以再次复位
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The slide is the last stage of hide, so the layout accepts the next
                        // toggle here.
                        animating = false;
                    }
                });

                //平移 + 旋转
                ObjectAnimator alphaAnimator;

                // Spread uses integer division: w=400 and buttonSize=60 give 100+30-1=129 for the
                // first child and -129 for the second. The two rotations mirror each other at +45
                // and -45 degrees.
                if (view == firstView) {
                    spreadAnimator.setFloatValues(0, measuredWidth / 4 + buttonSize / 2 - 1);
                    alphaAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, 45}).setDuration(300);
                } else {
                    spreadAnimator.setFloatValues(0, -measuredWidth / 4 - buttonSize / 2 + 1);
                    alphaAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, -45}).setDuration(300);
                }


                //恢复高度
                ValueAnimator heightDivider = ValueAnimator.ofInt(1, 100).setDuration(300);
                // Each frame starts from the current height, so the step is not linear. It still
                // ends at exactly measuredHeight/2.5 because the fraction reaches 1.
                heightDivider.addUpdateListener(new ValueAnimator
                        .AnimatorUpdateListener() {
                    private IntEvaluator evaluator = new IntEvaluator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        float factor = animation.getAnimatedFraction();
                        view.getLayoutParams().height = evaluator.evaluate(factor, view.getLayoutParams().height, (int) (measuredHeight / 2.5));
                        view.requestLayout();
                    }
                });
                //恢复宽度
                ValueAnimator widthDivider = ValueAnimator.ofInt(1, 100).setDuration(300);
                // Width shrinks from buttonSize to buttonSize/2, for example from 60 to 30.
                widthDivider.addUpdateListener(new ValueAnimator
                        .AnimatorUpdateListener() {
                    private IntEvaluator evaluator = new IntEvaluator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        float factor = animation.getAnimatedFraction();
                        view.getLayoutParams().width = evaluator.evaluate(factor, buttonSize, buttonSize / 2);
                        view.requestLayout();
                    }
                });


                //分两块，一个平移+旋转执行完之后，在做高度和宽度的复位
                showAnimator.play(heightDivider).with(widthDivider);
                // Spread and rotation run together, and the height and width changes follow them.
                showAnimator.play(spreadAnimator).with(alphaAnimator).before(heightDivider);


                //平移旋转执行完毕，背景变色

                spreadAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The background turns white once the spread ends, before the resize.
                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                });

                //高度和宽度复位执行完毕，可以再次点击
                heightDivider.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The height change is the last stage of show, so the layout accepts the
                        // next toggle here.
                        animating = false;
                    }
                });


                bound = true;
            }
            // Returns itself so that createAnimators can chain the call with the constructor.
            return this;
        }
    }
}
