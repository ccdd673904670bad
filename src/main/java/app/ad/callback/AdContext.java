/*
 * Abstract dispatcher with an enabled flag; subclasses pass native ad data to a Callback.
 */
package app.ad.callback;

import ad.nativeads.NativeAdData;

public abstract class AdContext {

    public boolean enabled;

    public abstract void dispatch(NativeAdData data, Callback callback);

    public interface Callback {
    }
}
