/*
 * Picks which splash ad platform to show from a JSON policy list kept in preferences, and reports
 * the choice through listener callbacks. loadSplashPolicy must run first, because it parses the
 * list that the other methods consume. Each dispatched platform is removed from the list, so
 * tryNextPlatform moves on to the next one. For example, with [GDT, TOUTIAO] loaded, the calls go
 * onGdt, then onToutiao, then onFail.
 */
package com.welvalor.technology.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvalor.technology.bean.ADPlatform;

import java.util.List;

/**
 * 加载闪屏广告
 */

public class SplashAdLoader {

	private Context context;
	private SplashAdListener listener;
	private List<ADPlatform> platforms;

	public SplashAdLoader(Context context, SplashAdListener listener){
		this.context = context;
		this.listener = listener;
	}

	public void loadSplashPolicy(){
		String splashPolicy = new PrefsStore(context, "ad_load_policy").getString("ad_load_splash_policy");
		if(!TextUtils.isEmpty(splashPolicy)){
			try {
				// Any parse failure is caught below and reported as onFail.
				platforms = new Gson().fromJson(splashPolicy, new TypeToken<List<ADPlatform>>(){}.getType());
				dispatchFirstPlatform();
			} catch (Exception e) {
				e.printStackTrace();
				if(listener != null){
					listener.onFail();
				}
			}
		} else {
			if(listener != null){
				listener.onFail();
			}
		}
	}

	private void dispatchFirstPlatform(){

		if(platforms != null && platforms.size() > 0){
			try {
				ADPlatform adPlatform = platforms.get(0);
				// Only the first entry's adIsOpen flag is checked; tryNextPlatform dispatches
				// later entries without checking it.
				if(adPlatform.isAdIsOpen()){
					dispatchPlatform(adPlatform);
				} else {
					if(listener != null){
						listener.onFail();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(listener != null){
					listener.onFail();
				}
			}
		} else {
			if(listener != null){
				listener.onFail();
			}
		}
	}

	public void tryNextPlatform(){
		if(platforms != null && platforms.size() > 0){
			dispatchPlatform(platforms.get(0));
		} else {
			if(listener != null){
				listener.onFail();
			}
		}
	}

	private void dispatchPlatform(ADPlatform adPlatform){
		// Removing the entry before the callback keeps a retry from choosing the same platform
		// again.
		platforms.remove(adPlatform);
		// A null type throws here; when called from dispatchFirstPlatform, that is caught and
		// reported as onFail.
		switch (adPlatform.getAdSupportType()){
			case "GDT":
				if(listener != null){
					listener.onGdt();
				}
				break;
			case "TOUTIAO":
				if(listener != null){
					listener.onToutiao();
				}
				break;
			default:
				if(listener != null){
					listener.onFail();
				}
				break;
		}
	}

	public SplashAdListener getListener() {
		return listener;
	}

	public interface SplashAdListener{
		void onGdt();

		void onToutiao();

		void onFail();
	}
}
