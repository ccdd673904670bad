package ad.nativeads;

import android.app.Activity;
import android.view.View;

/**
 * Where an ad shows: the activity in front, and a place in it for an ad's view under a key.
 */
public interface ActivityHost {
    Activity getActivity();

    void attachView(View view, String key);
}
