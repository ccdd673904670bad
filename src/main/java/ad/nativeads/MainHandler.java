/*
 * Wraps an imported NativeAdManager delegate behind one lazily created shared instance and
 * forwards data storage, events, dispatch and close requests to it. When the delegate is null,
 * which happens if its constructor threw, each method does nothing or returns null or false.
 * Exceptions thrown by the delegate are caught and turned into the same defaults; some are printed
 * or logged and others are ignored silently, so callers never see a failure.
 */
package ad.nativeads;

import app.sdk.ad.nativead.AdResponse;
import ad.sdk.nativead.manager.NativeAdManager;
import app.assets.zip.Log2;
import app.util.text.codec.impl.StringDecoder;
import app.util.text.codec.impl.StringDecoder2;

/**
 * 原生AD管理
 *
 */
public class MainHandler   {
	public static String               TAG					= "NativeDispachProxy";
	public NativeAdManager 		    delegate		    = null;
	public static MainHandler          instance            = null;

	/**
	 * 原生ad广告. 二次包装
	 */
	public MainHandler() {
			try {
				delegate 	= new NativeAdManager();
			} catch (Exception e) {
					e.printStackTrace();
			}
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public  static MainHandler getInstance() {
			if(instance==null){
					instance = new MainHandler();
			}

			return instance;
	}


	public void notifyEvent(int action){
		if (delegate != null) {
			try {

				//发起交互动作
				delegate.eventCallBack(action,1,null);
			} catch (Throwable e) {
			}
		}

	}


	public void putData(int adId, Object data){
			if (delegate != null) {
					try {
							delegate.putNativeData(adId,data);
					} catch (Throwable e) {
					}
			}
	}

	/**
	 * Returns null both when there is no delegate and when the call throws, so callers cannot tell
	 * these cases from an empty result.
	 */
	public Object getNativeData(int adId){
			if (delegate != null) {
					try {
							return delegate.getNativeDataById(adId);
					} catch (Throwable e) {
							e.printStackTrace();
							return null;
					}
			}
			return null;
	}

	public void removeData(int adId){
			Log2.debug(TAG,StringDecoder.decode(new byte[]{},139));
			if (delegate != null) {
					try {
							delegate.removeNativeData(adId);
					} catch (Throwable e) {
					}
			}

	}

	/**
	 * false covers three cases: no delegate, a thrown error (logged with its message and printed),
	 * or a false result from the delegate itself.
	 */
	public  boolean dispatchAd(AdInfo ad, ActivityHost adListener){
			if (delegate != null) {
					try {
							return delegate.dispatchNativeAd(ad,adListener);

					} catch (Throwable e) {
							Log2.debug(TAG,StringDecoder2.decode(new byte[]{},86) + e.getMessage());
							e.printStackTrace();
					}
			}
			return false;
	}

	/**
	 * Errors here are swallowed without logging, unlike in dispatchAd.
	 */
	public  boolean openEmbedded(AdResponse resp, ActivityHost adListener){
			if (delegate != null) {
					try {
							return delegate.openEmbeddedAd(resp,adListener);

					} catch (Throwable e) {
					}
			}
			return false;

	}

	public void closeAdByTag(String tag){
			if (delegate != null) {
					try {
							delegate.closeNativeAD(tag);
					} catch (Throwable e) {
					}
			}
	}



	/**
	 * Returns false if there is no delegate or the call throws; the stack trace is printed.
	 */
	public boolean closeEmbedded(AdInfo ad){
			if (delegate != null) {
					try {
							return delegate.closeEmbeddedAd(ad);
					} catch (Throwable e) {
							e.printStackTrace();
					}
			}
			return false;

	}

	public void closeAdById(int adId){
			if (delegate != null) {
					try {
							delegate.closeNativeAdById(adId);
					} catch (Throwable e) {
							e.printStackTrace();
					}
			}
	}

}
