package com.valrato.cc.util2;

import android.util.Log;

import com.valrato.astro.ZhiXinLuApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Choices of the archive form and the place picker, with the ids the server takes. Provinces and
 * cities come from assets/data/cities.txt ("province city longitude latitude" per line), read once.
 */
public final class CityDataHelper {

	private static final List<String> PERMISSIONS = Arrays.asList("仅自己可见", "好友可见", "公开");

	private static final String[] PERMISSION_IDS = { "private", "friend", "public" };

	private static Map<String, List<String>> cities;

	static Map<String, double[]> locations;

	public static List<String> getProvinceList() {
		load();
		return new ArrayList<String>(cities.keySet());
	}

	/**
	 * The cities of a province; empty for an unknown one.
	 */
	public static List<String> getCity(String province) {
		load();
		return cities.containsKey(province) ? cities.get(province) : new ArrayList<String>();
	}

	public static List<String> getPermissionList() {
		return PERMISSIONS;
	}

	public static String getPermissionId(String label) {
		int i = PERMISSIONS.indexOf(label);
		return i < 0 ? "" : PERMISSION_IDS[i];
	}

	/**
	 * Whole-hour zones from GMT+13 down to GMT-12, so GMT+8 (China) is at position 5.
	 */
	public static List<String> getTimezoneList() {
		List<String> list = new ArrayList<String>();
		for (int h = 13; h >= -12; h--)
			list.add(h < 0 ? "GMT" + h : "GMT+" + h);
		return list;
	}

	/**
	 * The server counts zones east of Greenwich as negative: "GMT+8" gives "-8".
	 */
	public static String getTimezoneId(String label) {
		return String.valueOf(-Integer.parseInt(label.substring(3)));
	}

	/**
	 * The RelationMap key of a relation label, e.g. "恋人" gives "10love"; "" for any other label.
	 */
	public static String getRelationId(String label) {
		for (Map.Entry<String, String> e : RelationMap.relationTexts.entrySet())
			if (e.getValue().equals(label) && !e.getKey().equals("null"))
				return e.getKey();
		return "";
	}

	static synchronized void load() {
		if (cities != null)
			return;
		cities = new LinkedHashMap<String, List<String>>();
		locations = new HashMap<String, double[]>();
		for (String line : readAsset("data/cities.txt")) {
			String[] f = line.split(" ");
			if (!cities.containsKey(f[0]))
				cities.put(f[0], new ArrayList<String>());
			cities.get(f[0]).add(f[1]);
			locations.put(f[1], new double[] { Double.parseDouble(f[2]), Double.parseDouble(f[3]) });
		}
	}

	static List<String> readAsset(String name) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					ZhiXinLuApplication.appContext.getAssets().open(name), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;)
				if (line.length() > 0)
					lines.add(line);
			reader.close();
		} catch (IOException e) {
			Log.e("VALRATO", "can not read " + name, e);
		}
		return lines;
	}
}
