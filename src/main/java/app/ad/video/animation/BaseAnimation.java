/*
 * Base for view animations built on one shared AnimatorSet. play() resets the target's alpha,
 * scale, translation and rotation, then lets the subclass's animate() add child animators to the
 * set. start() must run after play(): only then does the set hold children, so it can apply the
 * stored repeat count and mode to each ValueAnimator child and the stored duration to the whole
 * set.
 */
package app.ad.video.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class BaseAnimation {

    /**
     * Default of 1000 ms, read only in start().
     */
    public long duration = 1000;
    public int repeatMode = ValueAnimator.RESTART;
    /**
     * Zero means each child plays once.
     */
    public int repeatCount = 0;
    public AnimatorSet animatorSet = new AnimatorSet();

    public BaseAnimation() {

    }

    /**
     * Builds but does not start; call start() afterwards.
     */
    public BaseAnimation play(View target) {
        resetView(target);
        animate(target);
        return this;
    }

    public void resetView(View target) {
        if (target != null) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public abstract void animate(View target);

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void start() {
        List<Animator> animatorList = animatorSet.getChildAnimations();
        for (Animator animator : animatorList) {
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                valueAnimator.setRepeatCount(repeatCount);
                valueAnimator.setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Unlike duration, this is applied at once, so a subclass's animate() that sets its own
     * interpolator replaces it during play().
     */
    public BaseAnimation setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseAnimation setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }
}
