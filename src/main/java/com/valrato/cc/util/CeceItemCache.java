package com.valrato.cc.util;

import android.content.Context;
import android.util.Log;

import com.valrato.astro.ZhiXinLuApplication;
import com.valrato.cc.model.CeceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The test list cached under test/doc by the sync. Entries with a positive groupValue belong to the
 * test tab, the others to the home menu.
 */
public final class CeceItemCache {

	public static List<CeceItem> getList(Context context) {
		return read(context, false);
	}

	public static List<CeceItem> testFragmentList(Context context) {
		return read(context, true);
	}

	/**
	 * Empty when nothing is cached or the cache does not parse.
	 */
	private static List<CeceItem> read(Context context, boolean grouped) {
		List<CeceItem> list = new ArrayList<CeceItem>();
		ZhiXinLuApplication app = (ZhiXinLuApplication) context.getApplicationContext();
		if (!app.existFileCache("test", "doc"))
			return list;
		try {
			JSONArray ja = new JSONArray(app.read("test", "doc"));
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				if ((jo.optInt("groupValue") > 0) != grouped)
					continue;
				CeceItem ci = new CeceItem();
				ci.id = jo.optString("id");
				ci.title = jo.optString("title");
				ci.icon = jo.optString("icon");
				if (!PictureBitmapUtil.isExistInSys(context, ci.icon))
					ci.icon = "http://www.app.example/wxres/app5/" + ci.id + ".png";
				ci.tip = jo.optString("tip");
				ci.cat = jo.optString("cat");
				ci.description = jo.optString("description");
				ci.dailyUpdate = jo.optBoolean("dailyUpdate");
				ci.minVer = jo.optInt("minVer");
				list.add(ci);
			}
		} catch (JSONException e) {
			Log.e("APP", "can not parse data in cache.", e);
		}
		return list;
	}
}
