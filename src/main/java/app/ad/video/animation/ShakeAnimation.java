/*
 * Plays a single float property through keyframes that swing ±10, ±6 and ±3 before returning to 0.
 */
package app.ad.video.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import app.util.strings.StringDecoder;

public class ShakeAnimation extends BaseAnimation {

    @Override
    public void animate(View target) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 156),
                0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f));
    }

}
