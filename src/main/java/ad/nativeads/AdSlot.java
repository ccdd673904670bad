/*
 * Binds at most one AdInfo to a slot and relays ad lifecycle callbacks to an optional
 * AdStateListener, checking for null before every call. load works only once per slot because of
 * the requested flag, while loadIfAbsent can still bind an ad later; both bind only when no ad is
 * bound yet. destroy removes the slot from AdManager, sets the ad's status to 0 and drops both the
 * ad and the listener, so later forward calls do nothing.
 */
package ad.nativeads;

import com.renbezo.AdConfig;

/**
 * sdk对象
 * 	=> 句柄
 *
 */
public class AdSlot {

	public String 						unitId  			= "";

	public AdInfo 					    loadedAd 			= null;

	public AdStateListener  			listener 	= null;

	public int 								adId 				= -1;

	public int getAdId(){
        return adId;
    }

    public  boolean requested = false;

	/**
	 * 绑定广告: 仅在尚未绑定时生效
	 */
	public void attachAd(AdInfo ad){
		if(this.loadedAd==null){
			this.loadedAd = ad;
			// The ad gets the transformed unit id here, while the slot id on the next line uses
			// the raw unitId field.
			ad.setUnitId(getUnitId());
			this.loadedAd.setSlotId(unitId);
			this.loadedAd.setStatus(1);
		}
	}

	public void load(AdInfo ad  ){

		// Every later call returns here, even with a different ad; loadIfAbsent has no such guard.
		if(requested) return;

		requested = true;

		if(ad!=null && this.loadedAd==null){
			attachAd(ad);

			if( listener!=null){
				listener.onLoaded();
			}
		}

		// Reported after onLoaded; it is true whenever any ad is bound, including one bound before
		// this call.
		if(listener!=null)
		      listener.onLoadResult(loadedAd!=null);
	}


	public void loadIfAbsent (  AdInfo ad) {

		if(this.loadedAd==null && ad!=null){
			attachAd(ad);

			if( listener!=null){
				listener.onLoaded();
			}
		}

	}


	public  AdInfo			   getLoadedAd(){
		 return loadedAd;
	}


	public void forwardEvent( ReportData data ){
			if(listener!=null){
					listener.onEvent(data);
			}
	}


	/**
	 * 奖励
	 */
	public void forwardReward(  ){
		if(listener!=null){
			listener.onReward();
		}

	}

	/**
	 * 展示
	 */
	public void forwardShow(  ){
		if(listener!=null){
			listener.onShow();
		}
	}


	public void forwardExpired(  ){
		if(listener!=null){
			listener.onExpired();
		}
	}


	public void sendInteraction( ReportData data  ){
			if(listener!=null){
					listener.onInteraction(data);
			}
	}



	public String getUnitId(){

		// Callers always get the transformed id; the raw value stays in unitId.
		return AdConfig.transform(unitId);
	}



	public void closeAndRelease(){
			if(listener!=null){
					// onClose must fire before release, because destroy clears the listener and
					// would drop this callback.
					listener.onClose();
			}
			release();
	}



	public void release(){
			destroy();
	}




		public    void destroy(){
			//1. 从广告管理器移除此广告
				AdManager.getInstance().removeAdHolder(this);




				//2. 清理本身
				if(loadedAd!=null) {
						loadedAd.setStatus(0);
				}
				loadedAd = null;
				listener	= null;
		}





	public interface AdStateListener {
		void onLoadResult(boolean state);

		void onLoaded();

		void onShow();

		void onEvent(ReportData data);

		void onInteraction(ReportData data);

		void onReward();

		void onClose();

		void onExpired();
	}

}
