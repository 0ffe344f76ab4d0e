package com.valrato.cc.util2;

import java.util.Map;

/**
 * Readings of a body in a sign by content id "<body code>@<sign letter>", e.g. "a@A" (the Sun in
 * Aries), built from the phrases of assets/data/texts.txt. Any other id gives null.
 */
public final class HoroscopeTexts {

	public static String get(String cid) {
		Map<String, String> phrases = TextContentMap.phrases();
		String[] pair = cid.split("@");
		if (pair.length != 2 || !phrases.containsKey("p." + pair[0]) || !phrases.containsKey("z." + pair[1]))
			return null;
		return HourNames.signTexts.get("s" + pair[0] + "_1") + "落在" + HourNames.signTexts.get(pair[1]) + "：你的"
				+ phrases.get("p." + pair[0]) + "带有" + phrases.get("z." + pair[1]) + "的色彩。";
	}
}
