/*
 * Callbacks a splash view raises for clicks, URL clicks and loads, skipping, and video start,
 * pause, resume and end.
 */
package app.splash.view;

import android.view.View;

public interface SplashVideoListener {

    void onViewClick(View view);

    void onUrlClick(View view, String url);

    void onUrlLoad(View view, String url);

    void onAdSkip();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoEnd();

}
