/*
 * The launch activity builds a LifecycleDelegate, registers AdBannerManager as an observer of the
 * delegate's lifecycle, then opens the bundled HTML game. Each Android callback calls super first
 * and then forwards to the delegate, passing the activity wherever the delegate's method accepts
 * it. getLifecycle depends on the delegate, so it works only once onCreate has run.
 */
package com.tz.csyxdj.mig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.pay.bridge.AdBannerManager;
import app.pay.bridge.LifecycleDelegate;

/**
 * The main activity that the start leads to: it hands its lifecycle to AdBannerManager through LifecycleDelegate
 * and opens the game page.
 */
public class MainActivity extends Activity implements LifecycleOwner {
    /**
     * A page inside the APK's assets folder, loaded through the file URL scheme.
     */
    public static final String GAME_URL = "file:///android_asset/index.html";

    private LifecycleDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else, because getLifecycle and every later callback read this
        // field.
        delegate = new LifecycleDelegate(this);
        AdBannerManager.getInstance().initContext(this);
        // The manager is added as an observer before delegate.onCreate runs, so it is already
        // registered when the delegate handles creation.
        delegate.getLifecycle().addObserver(AdBannerManager.getInstance());
        delegate.onCreate(savedInstanceState, this);
        // The game opens last, after the manager has its context and lifecycle hook.
        AdBannerManager.getInstance().OpenWebGLGame(GAME_URL);
    }

    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is forwarded with the activity, so the delegate receives it while this
        // activity stays on top.
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded with their request and result codes unchanged.
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }
}
