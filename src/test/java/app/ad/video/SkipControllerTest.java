/*
 * Tests the skip controller's countdown, skip rules and mute link, using a VideoPlayer subclass
 * that builds no views. Progress is given as position and duration in milliseconds. At 10000 of
 * 60000 the countdown shows 50 seconds left and skipping is not yet allowed. At 31000 the
 * 30-second mark is passed and skipping is allowed. A restart followed by 1000 ms takes that back,
 * and the end of the video allows skipping again.
 */
package app.ad.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.video.player.VideoPlayer;
import app.ad.video.skip.SkipController;

@RunWith(RobolectricTestRunner.class)
public class SkipControllerTest {
    // The player's and the controller's layouts are looked up by hidden names; the test gives them plain views.
    static class Player extends VideoPlayer {
        Player(Context context) {
            super(context);
        }

        @Override
        public void initView(Context context) {
        }

        @Override
        public ImageView getBackgroundImageView() {
            return null;
        }

        @Override
        public TextureVideoView getTextureVideoView() {
            return null;
        }
    }

    @Test
    public void countsDownAllowsSkippingAfterThirtySecondsOrTheEndAndMutes() {
        Context context = RuntimeEnvironment.getApplication();
        Player player = new Player(context);
        player.adInfo = new BaseAdInfo();
        SkipController skip = new SkipController(context, player);
        skip.countdownText = new TextView(context);
        skip.muteButton = new ImageView(context);

        skip.onVideoProgress(10000, 60000);
        assertEquals("50", skip.countdownText.getText().toString());
        assertFalse(skip.canSkip());
        assertFalse(skip.shouldShowSkipButton());

        skip.onVideoProgress(31000, 60000);
        assertTrue(skip.canSkip());
        assertTrue(skip.shouldShowSkipButton());

        skip.onVideoStart();
        skip.onVideoProgress(1000, 60000);
        assertFalse(skip.canSkip());
        skip.onVideoEnd();
        assertTrue(skip.canSkip());

        // Muting sets the player's flag and leaves the mute button unselected.
        skip.onMuteChanged(true);
        assertTrue(player.muted);
        assertFalse(skip.muteButton.isSelected());
    }
}
