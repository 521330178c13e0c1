/*
 * Records Umeng analytics events through MobclickAgent, either as a bare event id or with one
 * key-value attribute.
 */
package com.brivonex.marriage.platform.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

	public static void trackEvent(Context context, String eventId){
		MobclickAgent.onEvent(context, eventId);
	}
	
	public static void trackEventWithValue(Context context, String eventId, String key, String value){
		// A fresh single-entry map is built on every call, so each event carries exactly one
		// attribute.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(context, eventId, map);
	}
	
}
