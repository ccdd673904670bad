/*
 * Runs two float properties of a view from 0 to 1 together, reshaped by a custom curve. The
 * defaults are 1250 ms with endless restart.
 */
package app.ad.video.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import app.util.strings.StringDecoder;
import app.util.strings.AltStringDecoder;

public class FadeAnimation extends BaseAnimation {

    public boolean fadeIn;

    /**
     * A repeat count of -1 makes start() loop the animation without end.
     */
    public FadeAnimation(boolean fadeIn) {
        this.fadeIn = fadeIn;
        this.setDuration(1250);
        this.setRepeatCount(-1);
        this.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View target) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 0), 0f, 1f),
                ObjectAnimator.ofFloat(target, AltStringDecoder.decode(new byte[]{}, 242), 0f, 1f));
        // Piecewise curve that overshoots and settles back to 1 at the end.
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // For the first 24% the output holds at 0 when fading in and at 1 when not.
                if (input < .24) {
                    return fadeIn ? 0 : 1;
                } else if (.24 <= input && .48 > input) {
                    if (fadeIn) {
                        // Fading in climbs from 0 at .24 to about 1.1 at .48 (0.24 × 4.583 ≈
                        // 1.0999).
                        return (input - .24f) * 4.583f;
                    } else {
                        return (1 + (input - .24f) * .042f);
                    }
                } else if (input >= .48 && input < .664f) {
                    // Starts at 1.1 at .48 and falls to about 0.93 at .664 (1.1 − 0.184 × 0.924 ≈
                    // 0.93).
                    return (1.1f + (.48f - input) * 0.924f);
                } else if (input >= .664f && input < .8f) {
                    return 0.93f + (input - 0.664f) * .81f;
                } else if (input >= .8f && input < .88f) {
                    return (1.04f + (0.8f - input) * 1.06f);
                } else if (input >= .85f && input <= 1) {
                    // Inputs from .8 to .88 are taken by the branch above, so this one sees .88 to
                    // 1; at 1 it gives 0.955 + 0.15 × 0.30 = 1.0.
                    return (0.955f + (input - 0.85f) * .30f);
                }
                return input;
            }
        });
    }

}
