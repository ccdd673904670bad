package app.sdk.base.common.data.service;

import app.messaging.core.api.registry.listener.AppLifecycleListener;

/** The lifecycle services' type under the name their implementations use. */
public interface LifecycleService extends AppLifecycleListener {
}
