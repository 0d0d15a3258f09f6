/*
 * Buffers log entries per numeric type and posts them in batches of at most batchMax through
 * PlaneBiz.addRechargeLog on ThreadPool. addCache appends an entry and sends at once for the types
 * chosen by isSendImmediate. Other entries wait for flushLog, which the HomeWatcher created on the
 * first addCache calls on home presses. getDatas takes a batch out of the cache before sending,
 * and a failed send appends it back at the end, so entries may be reordered but are kept. All
 * cache access is synchronized on the class.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogManager {
	/**
	 * Maps each type to its pending entries; a drained type keeps its key with an empty array.
	 */
	public static HashMap<Integer, JSONArray> cache = new HashMap<>();
	private static int batchMax = 40;
	private static HomeWatcher mHomeWatcher = null;

	private static void init(Context context) {
		mHomeWatcher = new HomeWatcher(SdkAPI.getContext());
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						LogManager.flushLog();
					}

					@Override
					public void onHomeLongPressed() {
						LogManager.flushLog();
					}
				});
		mHomeWatcher.startWatch();
	}

	public static synchronized void addCache(int type, JSONObject data) {
		if (mHomeWatcher == null) {
			init(SdkAPI.getContext());
		}
		if (!cache.containsKey(type)) {
			cache.put(type, new JSONArray());
		}

		cache.get(type).put(data);
		if (isSendImmediate(type)) {
			sendToServer(type);
		}
	}

	/**
	 * Types 1 and 3 always send at once and type 8 never does. Other types send at once only for
	 * app ids 307, 342 and 50011.
	 */
	private static boolean isSendImmediate(int type) {
		boolean bool = false;
		if ((type == 3) || (type == 1)) {
			bool = true;
		} else if (type == 8) {
			bool = false;
		} else if ((SdkAPI.getAppId() == 307) || (SdkAPI.getAppId() == 342)
				|| (SdkAPI.getAppId() == 50011)) {
			bool = true;
		} else {
			bool = false;
		}

		return bool;
	}

	/**
	 * Re-queues a failed batch by appending its objects. Null or empty arrays are ignored, and
	 * entries that fail to read are skipped.
	 */
	private static synchronized void addCache(int type, JSONArray arr) {
		if ((arr == null) || (arr.length() == 0)) {
			return;
		}

		if (!cache.containsKey(type)) {
			cache.put(type, new JSONArray());
		}
		JSONArray cached = cache.get(type);
		for (int i = 0; i < arr.length(); i++) {
			try {
				cached.put(arr.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Returns at most batchMax entries; any overflow stays in the cache.
	public static synchronized JSONArray getDatas(int type) {
		// For example, 95 cached entries return the first 40 and leave 55 behind, while 30 entries
		// return that same array and leave an empty one. Null items are dropped only when the
		// array is split. Returns null for a type that was never cached.
		JSONArray datas = null;
		JSONArray batch;
		if (cache.containsKey(type)) {
			datas = cache.get(type);
			batch = new JSONArray();
			JSONArray rest = new JSONArray();
			if (datas != null) {
				if (datas.length() > batchMax) {
					int length = datas.length();
					for (int j = 0; j < length; j++)
						try {
							JSONObject item = datas.getJSONObject(j);
							if (item != null)
								if (batch.length() < batchMax)
									batch.put(item);
								else
									rest.put(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					datas = batch;
				}
			}
			try {
				cache.put(type, rest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * Each sendToServer call removes one batch, so the inner loop ends once the type is empty or
	 * logging is off for it. Batches re-queued by a failed background send come back later and
	 * wait for the next flush.
	 */
	public static synchronized void flushLog() {
		Iterator<Integer> iterator = cache.keySet().iterator();
		while (iterator.hasNext()) {
			int logType = iterator.next();
			// Keep sending batches until nothing is left for this type
			while (sendToServer(logType))
				;
		}
	}

	public static boolean sendToServer(int type) {
		// arrLogInit is indexed from type 1, so type 1 reads element 0. A 0 there turns sending
		// off for that type and leaves its entries in the cache.
		if ((Constants.arrLogInit == null) || (Constants.arrLogInit[(type - 1)] == 0)) {
			return false;
		}

		JSONArray datas = getDatas(type);
		if ((datas == null) || (datas.length() == 0)) {
			return false;
		}
		// Returns true once the batch is handed to the pool, before the server answers. An empty
		// reply, status 0 or an exception puts the batch back through addCache.
		ThreadPool.getThreadPool().execute(new Runnable() {
					public void run() {
						try {
							String token = SdkAPI.getToken();
							JSONObject request = new JSONObject();
							request.put("logid", type);
							request.put("version", "2");
							request.put("data", datas);
							String result = PlaneBiz.getInstance().addRechargeLog(token, request.toString());
							// Put the batch back into the cache if sending failed
							if ("".equals(result)) {
								LogManager.addCache(type, datas);
							} else {
								JSONObject response = new JSONObject(result);
								int status = response.optInt("status", 0);
								if (status == 0)
									LogManager.addCache(type, datas);
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogManager.addCache(type, datas);
						}
					}
				});
		return true;
	}
}
