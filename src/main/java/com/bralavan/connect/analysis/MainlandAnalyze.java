/*
 * Sends analytics events to several backends. Every tracker method returns at once unless the user
 * has agreed. The "Once" variants record a persisted per-user flag in MmkvStore and then call
 * their plain counterpart, so a given event goes out at most once per user id. onEvent goes to
 * MobclickAgent, onADSparkEvent to AdSparkReporter, onReportEvent to EventReporter, and onLDEvent
 * fetches the OAID asynchronously before reporting an order.
 */
package com.bralavan.connect.analysis;

import com.ld.projectcore.base.application.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalysisTracker;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.MmkvStore;
import app.util.AppContextHolder;

import statistics.UmengHelper;

import adsdk.OaidHelper;

import adspark.AdSparkReporter;

import app.log.Logger2;

import report.EventReporter;

public class MainlandAnalyze implements AnalysisTracker {
	public final String logTag = "Analysis--MainlandAnalyze:";

	/**
	 * Expects "orderId" and "uid" as String and "regTime" as Long; other types throw
	 * ClassCastException. A missing key yields null, including a null regTime. Nothing is sent
	 * when oaid is null.
	 */
	public static void reportOrder(Map<String, Object> params, String packageId, String oaid) {
		String orderId = null;
		String uid = null;
		Long regTime = 0L;
		if (null != params) {
			orderId = (String) params.get("orderId");
			uid = (String) params.get("uid");
			regTime = (Long) params.get("regTime");
		}
		if (null != oaid) {
			EventReporter.reportWithOaid(packageId, oaid, orderId, uid, regTime);
		}
	}

    @Override
    public void onReportEvent(String eventName, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		// Unlike onEvent, this path does not log the event before sending it.
		EventReporter.reportEvent(eventName, params);
    }

    @Override
    public void onEventOnce(String eventName, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		Logger2.log(logTag, "onEventOnce ==> %s %s", eventName, params);
		String userId = BaseApplication.getInstance().getUserInfo().userId;
		// For user id "42" and event "pay" the key is "42_pay". A null user id gives "null_pay".
		String key = userId + "_" + eventName;
		boolean isSend = MmkvStore.getBoolean(key, false);
		// The flag is stored before the event is sent, so a later call for the same user and event
		// is dropped even if this send does nothing.
		if (isSend) {
			return;
		} else {
			MmkvStore.putBoolean(key, true);
		}
		onEvent(eventName, params);
    }

    @Override
    public void onExtraEvent(String eventName, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
    }

    @Override
    public void onLDEventOnce(String eventName, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		Logger2.log(logTag, "onLDEventOnce ==> %s %s", eventName, params);
		String userId = BaseApplication.getInstance().getUserInfo().userId;
		// The "_ld_" segment keeps these flags apart from those of onEventOnce, so "pay" can be
		// sent once through each method.
		String key = userId + "_ld_" + eventName;
		boolean isSend = MmkvStore.getBoolean(key, false);
		if (isSend) {
			return;
		} else {
			MmkvStore.putBoolean(key, true);
		}
		onLDEvent(eventName, params);
    }

    @Override
    public void onReportEventOnce(String eventName, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		String userId = BaseApplication.getInstance().getUserInfo().userId;
		// This key has the same form as in onEventOnce, so sending an event through either method
		// suppresses it in the other.
		String key = userId + "_" + eventName;
		boolean isSend = MmkvStore.getBoolean(key, false);
		if (isSend) {
			return;
		} else {
			MmkvStore.putBoolean(key, true);
		}
		onReportEvent(eventName, params);
    }

    @Override
    public void onEvent(String strEvent, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		Logger2.log(logTag, "onEvent ==> %s %s", strEvent, params);
		// Null or empty params use the overload that takes no map.
		if(null != params && !params.isEmpty()) {

			Map<String, String> prepParams = new HashMap<String, String>();
			for( String key : params.keySet() ) {
				Object obj = params.get(key);
				// Each value is stringified by concatenation, so a null value is sent as "null"
				// and a number 5 as "5".
				prepParams.put(key, "" + obj);
			}

			MobclickAgent.onEvent(AppContextHolder.appContext, strEvent, prepParams);
		} else {
			MobclickAgent.onEvent(AppContextHolder.appContext, strEvent);
		}
    }

    @Override
    public void onADSparkEvent(String tag, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		Logger2.log(logTag, "onADSparkEvent ==> %s %s", tag, params);
		// Stays null only when params is null, so an empty map still goes through
		// reportEventWithParams with an empty object.
		JSONObject jsonObject = null;
		if (params != null) {
			try {
				// The object exists before the loop, so if put throws, the keys added before the
				// failure are still reported.
				jsonObject = new JSONObject();
				for (String key : params.keySet()) {
					Object obj = params.get(key);
					jsonObject.put(key, obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonObject != null) {
			AdSparkReporter.reportEventWithParams(tag, jsonObject);
		} else {
			AdSparkReporter.reportEvent(tag);
		}
    }

    @Override
    public void onADSparkEventOnce(String tag, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		Logger2.log(logTag, "onADSparkEventOnce ==> %s %s", tag, params);
		String userId = BaseApplication.getInstance().getUserInfo().userId;
		// The "_adspark_" segment keeps these flags separate from the other once-only keys.
		String key = userId + "_adspark_" + tag;
		boolean isSend = MmkvStore.getBoolean(key, false);
		if (isSend) {
			return;
		} else {
			MmkvStore.putBoolean(key, true);
		}
		onADSparkEvent(tag, params);
    }

    @Override
    public void onSecondaryEvent(String strEvent, final Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
    }

    @Override
    public void onLDEvent(String packageId, Map<String, Object> params) {
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}
		Logger2.log(logTag, "onLDEvent ==> %s %s", packageId, params);
		// Reports once the OAID callback fires, passing packageId as the package argument of
		// reportOrder.
		OaidHelper.fetchOaid(oaid -> reportOrder(params, packageId, oaid));
    }

	public void initUmeng() {
		UmengHelper.init();
	}
}
