package app.ui;

import android.view.View;

/**
 * A view that lays out a feed ad: it hands its container view to the ad's layout listener.
 */
public interface FeedAdContainer {
    View getContainerView();
}
