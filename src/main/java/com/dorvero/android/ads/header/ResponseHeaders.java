/*
 * Reads typed ad settings from a map of response headers. Each getter returns its default when the
 * map is null or the header is missing or empty. The constructor stores the context header in a
 * static field shared by all instances, so the last non-null map wins. resolveOrientation also
 * sends the chosen orientation to Unity bridge classes found by reflection.
 */
package com.dorvero.android.ads.header;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.dorvero.android.ads.util.Constants;
import com.dorvero.android.ads.util.Utility;

import java.lang.reflect.Method;
import java.util.Map;

public final class ResponseHeaders implements Constants.ResponseHeaderKeys, Constants.ResponseHeaderValues {

	private Map<String, String> headers;
	/**
	 * Holds "blank_header" when the context header is missing or empty; a null map leaves it
	 * unchanged.
	 */
	public static String context = null;

	public ResponseHeaders(Map<String, String> headers){
		this.headers = headers;
		if(headers != null){
			context = TextUtils.isEmpty(headers.get("X-VSERV-CONTEXT")) ? "blank_header" : headers.get("X-VSERV-CONTEXT");
		}
	}

	/**
	 * "landscape" or "portrait", in any case, map to the matching ActivityInfo constant, and any
	 * other non-empty value gives -1. Each of these also sends its string to Unity. A missing or
	 * empty header returns defaultOrientation without calling Unity.
	 */
	public int resolveOrientation(int defaultOrientation){
		int resolvedOrientation = defaultOrientation;
		if(headers != null){
			if(!TextUtils.isEmpty(headers.get("X-VSERV-AD-ORIENTATION"))){
				if(headers.get("X-VSERV-AD-ORIENTATION").equalsIgnoreCase("landscape")){
					resolvedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					setUnityOrientation("landscape");
				} else if(headers.get("X-VSERV-AD-ORIENTATION").equalsIgnoreCase("portrait")){
					resolvedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					setUnityOrientation("portrait");
				} else{
					resolvedOrientation = -1;
					setUnityOrientation("unspecified");
				}
			}
		}
		return resolvedOrientation;
	}

	private static void setUnityOrientation(final String orientationCode) {
		try {
			Utility.showInfoLog("vmax", "Initiate setOrientation_forUnity plugin");
			// Both classes load before either method is invoked, so if either is absent neither is
			// called and the failure is only logged. setOrientation is invoked as a static method,
			// with a null receiver.
			final Class<?> bridgeClass = Class.forName("com.dorvero.unity.plugin.android.UnityBridge");
			final Class<?> bridgeClassIncent = Class.forName("com.dorvero.unity.plugin.android.UnityBridgeIncent");
			if (bridgeClass != null && bridgeClassIncent != null) {
				final Method setSizeMethod = bridgeClass.getDeclaredMethod("setOrientation", String.class);
				setSizeMethod.invoke(null, orientationCode);
				final Method setSizeMethodIncent = bridgeClassIncent.getDeclaredMethod("setOrientation", String.class);
				setSizeMethodIncent.invoke(null, orientationCode);
			}
		} catch (final Exception ignored) {
			Utility.showInfoLog("vmax", "Unity bridge class not found:: ");
		}
	}

	public int getDelay(){
		int delay = 0;
		if(headers != null){
			if(headers.containsKey("X-VSERV-DELAY")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-DELAY"))){
					try{
						// A non-numeric value is swallowed, so the delay stays 0.
						delay = Integer.parseInt(headers.get("X-VSERV-DELAY"));
					}catch(NumberFormatException nfe){
						// keep the default delay
					}
				}
			}
		}
		return delay;
	}

	public boolean isMediaCacheDisabled(boolean defaultFlag){
		boolean isDisabled = defaultFlag;
		if(headers != null){
			if(headers.containsKey("X-VSERV-DISABLE-MEDIACACHE")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-DISABLE-MEDIACACHE"))){
					// Only 1 means disabled. Unlike getDelay, a non-numeric value throws
					// NumberFormatException to the caller.
					isDisabled = (Integer.parseInt(headers.get("X-VSERV-DISABLE-MEDIACACHE")) == 1);
				}
			}
		}
		return isDisabled;
	}

	public String getBody(){
		// Returns an empty string, not null, when the header is missing; getImpression does the
		// same.
		String body = "";
		if(headers != null){
			if(headers.containsKey("X-VSERV-BODY")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-BODY"))){
					body = headers.get("X-VSERV-BODY");
				}
			}
		}
		return body;
	}

	public String getImpression(){
		String impression = "";
		if(headers != null){
			if(headers.containsKey("X-VSERV-IMPRESSION")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-IMPRESSION"))){
					impression = headers.get("X-VSERV-IMPRESSION");
				}
			}
		}
		return impression;
	}
	/**
	 * @return the refresh rate header value, or -1 if absent
	 */
	public int getRefreshRate(){
		int rate = -1;
		if(headers != null){
			if(headers.containsKey("X-VSERV-AD-REFRESH-RATE")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-AD-REFRESH-RATE"))){
					// A non-numeric value throws NumberFormatException to the caller.
					rate = Integer.parseInt(headers.get("X-VSERV-AD-REFRESH-RATE"));
				}
			}
		}
		return rate;
	}


	public int getImageWidth(){
		int imageWidth = 0;
		if(headers != null){
		if(headers.containsKey("X-VSERV-IMAGE-WIDTH")){
			if(!TextUtils.isEmpty(headers.get("X-VSERV-IMAGE-WIDTH"))){
				// Returns 0 when missing; a non-numeric value throws. getImageHeight behaves the
				// same way.
				imageWidth = Integer.parseInt(headers.get("X-VSERV-IMAGE-WIDTH"));
			}
		}
	}
		return imageWidth;
	}
	public int getImageHeight(){
		int imageheight = 0;
		if(headers != null){
			if(headers.containsKey("X-VSERV-IMAGE-HEIGHT")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-IMAGE-HEIGHT"))){
					imageheight = Integer.parseInt(headers.get("X-VSERV-IMAGE-HEIGHT"));
				}
			}
		}
		return imageheight;
	}

	public String getMediation(){
		// This getter and those for fallback, media partner, reward, request id and extraction
		// return null, not an empty string, when the header is missing or empty.
		String mediationType = null;
		if(headers != null){
			if(headers.containsKey("X-VSERV-MEDIATION")){
				if(!TextUtils.isEmpty(headers.get("X-VSERV-MEDIATION"))){
					mediationType = headers.get("X-VSERV-MEDIATION");
				}
			}
		}
		return mediationType;
	}

	public String getMediationFallback(){
		String mediationFallback = null;
		if(headers != null){
			if(headers.containsKey("X-VSERV-MEDIATION-FALLBACK")){
				mediationFallback = (!TextUtils.isEmpty(headers.get("X-VSERV-MEDIATION-FALLBACK"))) ? headers.get("X-VSERV-MEDIATION-FALLBACK") : null;
			}
		}
		return mediationFallback;
	}

	public String getMediaPartner(){
		String mediaPartner = null;
		if(headers != null){
			mediaPartner = (headers.containsKey("X-VSERV-MP") && !TextUtils.isEmpty(headers.get("X-VSERV-MP"))) ? headers.get("X-VSERV-MP") : null;
		}
		return mediaPartner;
	}

	public Map<String, String> getHeaders(){
		// Returns the stored map itself, so changes made through it show up in later reads.
		return headers;
	}

	public String getReward(){
		String reward = null;
		if(headers != null){
			if(headers.containsKey("X-VSERV-REWARD")){
				if (!TextUtils.isEmpty(headers.get("X-VSERV-REWARD"))) {
					reward = headers.get("X-VSERV-REWARD");
				}
			}
		}
		return reward;
	}

	public String getRequestId() {
		String requestId = null;
		if (headers != null) {
			if (headers.containsKey("X-VSERV-REQUEST-ID")) {
				if (!TextUtils.isEmpty(headers.get("X-VSERV-REQUEST-ID"))) {
					requestId = headers.get("X-VSERV-REQUEST-ID");
				}
			}
		}
		return requestId;
	}

	public String getAllowExtraction() {
		String allowExtraction = null;
		if (headers != null) {
			if (headers.containsKey("X-VSERV-ALLOW-EXTRACTION")&&(!TextUtils.isEmpty(headers.get("X-VSERV-ALLOW-EXTRACTION")))) {
				allowExtraction = headers.get("X-VSERV-ALLOW-EXTRACTION");
			}
		}
		return allowExtraction;
	}
}
