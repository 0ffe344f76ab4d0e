package com.valrato.cc.util2;

import java.util.HashMap;
import java.util.Map;

/**
 * Compatibility readings by text id, "hp100001".."hp100285", built from the phrases of
 * assets/data/texts.txt (read once). Any other id gives null.
 */
public final class TextContentMap {

	private static Map<String, String> phrases;

	public static String get(String cid) {
		if (cid == null || !cid.matches("hp1\\d{5}"))
			return null;
		int n = Integer.parseInt(cid.substring(2)) - 100001;
		if (n < 0 || n >= 285)
			return null;
		String[] topics = phrases().get("hp").split("\\|");
		String[] tones = phrases().get("tone").split("\\|");
		return "在" + topics[n % topics.length] + "上，" + tones[n / topics.length % tones.length] + "。";
	}

	static synchronized Map<String, String> phrases() {
		if (phrases == null) {
			phrases = new HashMap<String, String>();
			for (String line : CityDataHelper.readAsset("data/texts.txt"))
				phrases.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		}
		return phrases;
	}
}
