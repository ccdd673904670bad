/*
 * Routes ad callbacks to listeners kept in three maps: AdEventListener by ad key, and
 * AdLifecycleListener by ad id or by ad key. Lifecycle lookups try the id map first and fall back
 * to the key map only when the id is absent. Key-event lookups use only the key map. Each notify
 * method finds one listener and calls one method on it, and does nothing when none is found. The
 * maps are public and final, and no method of this class puts entries into them.
 */
package ad.nativeads;

import app.sdk.ad.nativead.AdResponse;
import android.text.TextUtils;
import app.assets.zip.Log2;
import app.sdk.core.util.base.Singleton;
import app.util.text.codec.impl.StringDecoder;
import app.util.text.codec.impl.StringDecoder2;

import java.util.HashMap;

/**
 * 嵌入式广告管理
 */
public class NativeAdManager  extends Singleton{

		/**
		 * Key-scoped event listeners used by findKeyListener and destroyKey; an ad with an empty
		 * key never matches.
		 */
		public final  HashMap<String,AdEventListener> listenersByKey 					= new HashMap<String,AdEventListener>();
		public final  HashMap<String,AdLifecycleListener> adsByKey 					= new HashMap<String,AdLifecycleListener>();
		/**
		 * Id-scoped lifecycle listeners that are checked before adsByKey; onAdShown removes an
		 * ad's entry after opening it.
		 */
		public final  HashMap<Integer,AdLifecycleListener> adsById 					= new HashMap<Integer,AdLifecycleListener>();



		public NativeAdManager() {}


				/**
				 * 按key分发的广告事件
				 */
				public interface AdEventListener {
						/**
						 *  根据key=>data
						 */
					 void onAdEventByKey(AdInfo ad, ReportData data);

					 void onAdDismissed(AdInfo ad);

					 /**
						* 释放ad key对应的所有资源
						*/
					 void onKeyReleased();
				}


				public interface AdLifecycleListener {

							void onAdEvent (AdInfo ad, ReportData data);

							void onAdClicked (AdInfo ad);

							void onAdOpened(AdInfo ad);

							void onAdClosed(AdInfo ad);

							void onAdDestroyed (AdInfo ad);
				}


		public 		 static NativeAdManager getShared(){
					// Casts the object that Singleton.getInstance holds for this class back to
					// NativeAdManager.
					return  (NativeAdManager) NativeAdManager.getInstance(NativeAdManager.class);
		}


				/**
				 * 根据ad获取listener
				 * @param ad
				 * @return
				 */
				public final AdEventListener findKeyListener(AdInfo ad){
						// get AdListener
						AdEventListener adListener = null;
						// A null ad or an empty key returns null without reading the map.
						if (ad != null && !TextUtils.isEmpty(ad.getAdKey())) {

								adListener = listenersByKey.get(ad.getAdKey());

						}
						return  adListener;
				}


				/**
				 * 获取监听器: 先按id查找, 再按key查找
				 * @param ad
				 * @return
				 */
				public final AdLifecycleListener findAdListener(AdInfo ad){
						// get AdListener
						AdLifecycleListener adListener = null;
						if (ad != null ) {
								// Example: for an ad with id 5 and key k, if adsById contains 5,
								// that listener is used even when adsByKey also has k. If adsById
								// has entries but not 5, the lookup falls back to k. An id mapped
								// to a null value returns null without any fallback.
								if (adsById.size() > 0 && adsById.containsKey(ad.getId())) {

										adListener = adsById.get(ad.getId());

								}else if (adsByKey.size() > 0 && !TextUtils.isEmpty(ad.getAdKey())) {
										adListener = adsByKey.get(ad.getAdKey());
								}

						}
						return  adListener;
				}



				/**
				 * 销毁广告
				 * @param ad
				 */
				public 	void     destroyAd(AdInfo ad){
							// Only calls onAdDestroyed; neither map entry for the ad is removed
							// here.
							AdLifecycleListener listener = findAdListener(ad);
							Log2.debugLogged(StringDecoder.decode(new byte[]{},0),
									StringDecoder.decode(new byte[]{},155));
							if(listener!=null){
									Log2.debugLogged(StringDecoder2.decode(new byte[]{},70),
											StringDecoder.decode(new byte[]{},196));
									listener.onAdDestroyed(ad);
							}

				}


		public 	void     handleAdClosed(AdInfo ad){
					AdLifecycleListener listener = findAdListener(ad);

					if(listener!=null){
							listener.onAdClosed(ad);
					}

		}



					/**
					 * 分发原生事件
					 * @param ad
					 * @param data
					 */
					public void notifyAdEvent(AdInfo ad, ReportData data){
						// get AdListener
						AdLifecycleListener listener = findAdListener(ad);
							//分发同一个事件
							 if(listener!=null){
								 listener.onAdEvent(ad,data);
								}

				}



							/**
							 * 广告被关闭
							 * @param ad
							 */
							public  void releaseAd(AdInfo ad) {
									// Uses the key-scoped listener, not the lifecycle one, so only
									// a listener registered in listenersByKey hears the dismissal.
									AdEventListener listener = findKeyListener(ad);
									 if(listener!=null){
												listener.onAdDismissed(ad);
									 }
							}



							/**
							 *  提供点击事件
							 *
							 * @param ad
							 */
							public 	void notifyAdClicked(AdInfo ad ){
									AdLifecycleListener listener = findAdListener(ad);

									 if(listener!=null){
									 		listener.onAdClicked(ad);

									 }

							}

							/**
							 *  载入嵌入式广告
							 */
							public  AdResponse getEmbeddedAd(String key ){
								// Looks the response up through AdActivityHost by key; no map of
								// this class is involved.
								return AdActivityHost.getInstance().getAdResponse(key);
							}






		public final void removeAdId(AdInfo ad){
			// Removes only the id entry, so any key entry for the same ad stays and still answers
			// later lookups.
			if(ad!=null && adsById.size() > 0){
					adsById.remove(ad.getId());
			}
		}



		/**
		 * 内置广告事件
		 * @param ad
		 * @param data
		 */
		 public void dispatchKeyEvent(AdInfo ad, ReportData data){
					AdEventListener listener = findKeyListener(ad);

							if(listener!=null){
									listener.onAdEventByKey(ad,data);
							}

				}

		/**
		 * 展示广告时，发起回调
		 * @param ad
		 */
		public	void onAdShown(AdInfo ad){
				Log2.debugLogged(StringDecoder2.decode(new byte[]{},246),StringDecoder2.decode(new byte[]{},133) + adsByKey.size());

				AdLifecycleListener listener = findAdListener(ad);

				if(listener!=null){
					Log2.debugLogged(StringDecoder.decode(new byte[]{},62), StringDecoder.decode(new byte[]{},54));
					listener.onAdOpened(ad);
					// Removal comes after onAdOpened so the callback still reaches the id
					// listener; later lifecycle calls for this ad fall back to adsByKey.
					removeAdId(ad);
				}
		}


				/**
				 * 释放key对应的监听
				 *
				 * @param tag
				 */
				public  void destroyKey(String tag){
						// Notifies the listener but leaves it in listenersByKey, so later key
						// events still reach it.
						AdEventListener adListener  = listenersByKey.get(tag);
						if(adListener!=null){
								adListener.onKeyReleased();
						}

					}


		}
