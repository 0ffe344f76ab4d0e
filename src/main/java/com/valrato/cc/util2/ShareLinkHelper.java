package com.valrato.cc.util2;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily built lookup of hex color values by style key or avatar key.
 */
public final class ShareLinkHelper {

	/**
	 * Stays null until the first get call. Keys match exactly and case-sensitively, so "A@A" finds
	 * nothing. Values are six lowercase hex digits with no leading '#'.
	 */
	public static Map<String, String> colors = null;

	/**
	 * Returns the stored string for a key put in init. For example, get("a@A") returns "9b8cd7".
	 * Any other key, including null, gives null.
	 */
	public static String get(String contentId) {

		// The map is built on first use only, and later calls reuse the same instance.
		if (colors == null) {
			colors = new HashMap<String, String>();
			// Must come after the assignment above. init writes straight into colors and throws
			// NullPointerException if colors is still null.
			init();
		}

		// A missing key yields null, not a default color, so callers must handle null before using
		// the value.
		return colors.get(contentId);

	}

	/**
	 * Fills colors with fixed pairs and requires colors to be non-null. Calling it again re-puts
	 * the same values, so the contents do not change. If a key appeared twice in this list, the
	 * later put would silently replace the earlier value.
	 */
	public static void init() {
		// Letter keys come in twelve groups, a through k plus t. Each group has the suffixes A
		// through L after '@', so there are 12 times 12 = 144 letter entries. A suffix past L,
		// such as "a@M", returns null.
		colors.put("a@A", "9b8cd7");
		colors.put("a@B", "4fbccf");
		colors.put("a@C", "9e535c");
		colors.put("a@D", "f7c466");
		colors.put("a@E", "1e8c77");
		colors.put("a@F", "6be05f");
		colors.put("a@G", "2ca2c4");
		colors.put("a@H", "72a462");
		colors.put("a@I", "adbaa4");
		colors.put("a@J", "9b0d09");
		colors.put("a@K", "5ec21f");
		colors.put("a@L", "909f54");

		// Each group repeats the same A through L suffix set. Adding a suffix to one group does
		// not add it to the others.
		colors.put("b@A", "8c9783");
		colors.put("b@B", "2e55ac");
		colors.put("b@C", "45c408");
		colors.put("b@D", "6de2ea");
		colors.put("b@E", "c573a9");
		colors.put("b@F", "688a5b");
		colors.put("b@G", "f2e904");
		colors.put("b@H", "c35e46");
		colors.put("b@I", "9b7e58");
		colors.put("b@J", "fb3393");
		colors.put("b@K", "57616e");
		colors.put("b@L", "0d2912");

		colors.put("c@A", "d327dc");
		colors.put("c@B", "1fc7bf");
		colors.put("c@C", "2262a4");
		colors.put("c@D", "45c176");
		colors.put("c@E", "f24765");
		colors.put("c@F", "227d27");
		colors.put("c@G", "fe6cee");
		colors.put("c@H", "a3ac0b");
		colors.put("c@I", "40e017");
		colors.put("c@J", "64b192");
		colors.put("c@K", "8887de");
		colors.put("c@L", "c8ce10");

		colors.put("d@A", "0c5f34");
		colors.put("d@B", "b9db5c");
		colors.put("d@C", "05f6bd");
		colors.put("d@D", "a32c55");
		colors.put("d@E", "24a987");
		colors.put("d@F", "63d400");
		colors.put("d@G", "147446");
		colors.put("d@H", "52606e");
		colors.put("d@I", "639584");
		colors.put("d@J", "69f96b");
		colors.put("d@K", "7568ec");
		colors.put("d@L", "049c3a");

		colors.put("e@A", "944adc");
		colors.put("e@B", "f5313f");
		colors.put("e@C", "402f4b");
		colors.put("e@D", "5e1263");
		colors.put("e@E", "cf32b1");
		colors.put("e@F", "fa65c3");
		colors.put("e@G", "268d21");
		colors.put("e@H", "336247");
		colors.put("e@I", "8fdda7");
		colors.put("e@J", "29f186");
		colors.put("e@K", "31b7ba");
		colors.put("e@L", "7c33e1");

		colors.put("f@A", "adcb1a");
		colors.put("f@B", "b24543");
		colors.put("f@C", "c3fb17");
		colors.put("f@D", "0b4d62");
		colors.put("f@E", "9b9f6d");
		colors.put("f@F", "bf5c31");
		colors.put("f@G", "7ce1e5");
		colors.put("f@H", "03c165");
		colors.put("f@I", "fa295e");
		colors.put("f@J", "f2dcbb");
		colors.put("f@K", "ce4651");
		colors.put("f@L", "e925ba");

		colors.put("g@A", "bd9c84");
		colors.put("g@B", "50d46b");
		colors.put("g@C", "42cd71");
		colors.put("g@D", "22a0fb");
		colors.put("g@E", "6c4fa9");
		colors.put("g@F", "4ea5db");
		colors.put("g@G", "07cd34");
		colors.put("g@H", "2a40b5");
		colors.put("g@I", "16d04f");
		colors.put("g@J", "286afb");
		colors.put("g@K", "42e784");
		colors.put("g@L", "c930e4");

		colors.put("h@A", "6683e0");
		colors.put("h@B", "2dfdaa");
		colors.put("h@C", "a303d8");
		colors.put("h@D", "def95b");
		colors.put("h@E", "60d86f");
		colors.put("h@F", "dff23a");
		colors.put("h@G", "a01616");
		colors.put("h@H", "214816");
		colors.put("h@I", "f6ceb2");
		colors.put("h@J", "bca95b");
		colors.put("h@K", "685b72");
		colors.put("h@L", "ccd14a");

		colors.put("i@A", "49d9aa");
		colors.put("i@B", "7ace5c");
		colors.put("i@C", "c6b529");
		colors.put("i@D", "d0b3a1");
		colors.put("i@E", "89000d");
		colors.put("i@F", "16af42");
		colors.put("i@G", "454abe");
		colors.put("i@H", "745cf9");
		colors.put("i@I", "97ec91");
		colors.put("i@J", "385d8f");
		colors.put("i@K", "e93ce0");
		colors.put("i@L", "fdb557");

		colors.put("j@A", "ec3b7a");
		colors.put("j@B", "19adea");
		colors.put("j@C", "adfdca");
		colors.put("j@D", "771d1f");
		colors.put("j@E", "64897e");
		colors.put("j@F", "da5795");
		colors.put("j@G", "d27cfe");
		colors.put("j@H", "cc6eef");
		colors.put("j@I", "610110");
		colors.put("j@J", "a46e40");
		colors.put("j@K", "522e00");
		colors.put("j@L", "c629ab");

		colors.put("k@A", "0a0a37");
		colors.put("k@B", "bc7208");
		colors.put("k@C", "910798");
		colors.put("k@D", "449ad1");
		colors.put("k@E", "606234");
		colors.put("k@F", "331678");
		colors.put("k@G", "956931");
		colors.put("k@H", "f6375f");
		colors.put("k@I", "08053c");
		colors.put("k@J", "c174d3");
		colors.put("k@K", "ccd98b");
		colors.put("k@L", "7c78d6");

		// The t group follows k directly. Groups l through s are never put, so "l@A" or "s@L"
		// return null.
		colors.put("t@A", "98ed7c");
		colors.put("t@B", "437888");
		colors.put("t@C", "5f7987");
		colors.put("t@D", "ce0105");
		colors.put("t@E", "9410a9");
		colors.put("t@F", "c775a6");
		colors.put("t@G", "49acdd");
		colors.put("t@H", "714611");
		colors.put("t@I", "5bc13d");
		colors.put("t@J", "0b1c45");
		colors.put("t@K", "707953");
		colors.put("t@L", "ef0389");

		// Numbered keys run from hp100001 to hp100285 but are not contiguous, so their count is
		// less than 285. Every number skipped in this list returns null from get.
		colors.put("hp100001", "d13faf");
		colors.put("hp100002", "187ee2");
		colors.put("hp100003", "b49eb5");
		colors.put("hp100004", "de6bef");
		colors.put("hp100005", "79570f");
		colors.put("hp100006", "6b9241");
		colors.put("hp100007", "182d76");
		colors.put("hp100008", "c727a9");
		colors.put("hp100009", "6c5342");
		colors.put("hp100010", "2ea51b");
		colors.put("hp100011", "a83ec0");
		colors.put("hp100012", "f7f3e8");
		colors.put("hp100013", "69a38a");
		// hp100014 and hp100015 are skipped here, so they return null.
		colors.put("hp100016", "8cec47");
		colors.put("hp100017", "0b3495");
		colors.put("hp100018", "c71be2");
		colors.put("hp100019", "79b057");
		colors.put("hp100020", "1856d7");
		colors.put("hp100021", "a0bba4");
		colors.put("hp100022", "8ec219");
		colors.put("hp100023", "cf1f24");
		colors.put("hp100024", "29fa22");
		colors.put("hp100025", "926c34");
		colors.put("hp100026", "c52bbb");
		colors.put("hp100027", "c99407");
		colors.put("hp100028", "95603d");
		colors.put("hp100029", "675674");
		colors.put("hp100030", "f8b63e");
		colors.put("hp100031", "000819");
		colors.put("hp100032", "58e946");
		colors.put("hp100033", "5b55a3");
		colors.put("hp100034", "116259");
		colors.put("hp100035", "bada6b");
		colors.put("hp100036", "cb895f");
		colors.put("hp100037", "931297");
		colors.put("hp100038", "71d3e1");
		colors.put("hp100039", "4ea3e7");
		colors.put("hp100040", "867d83");
		colors.put("hp100041", "e8ec90");
		colors.put("hp100042", "5bec29");
		colors.put("hp100043", "748e0a");
		colors.put("hp100044", "2d2dd2");
		colors.put("hp100045", "547ed9");
		colors.put("hp100046", "27b59b");
		// hp100047 and hp100048 are skipped here.
		colors.put("hp100049", "066c56");
		colors.put("hp100050", "9eb6da");
		colors.put("hp100051", "0bedbf");
		colors.put("hp100052", "75ef2e");
		colors.put("hp100053", "87311e");
		colors.put("hp100054", "7158e5");
		colors.put("hp100055", "9086ec");
		colors.put("hp100056", "3acc44");
		colors.put("hp100057", "d1efb8");
		colors.put("hp100058", "8ad486");
		colors.put("hp100059", "8de0a3");
		colors.put("hp100060", "7f9ace");
		colors.put("hp100061", "4da0f6");
		colors.put("hp100062", "76310e");
		colors.put("hp100063", "cd9905");
		colors.put("hp100064", "bc166e");
		colors.put("hp100065", "0fc311");
		colors.put("hp100066", "5b79bd");
		colors.put("hp100067", "3a0341");
		colors.put("hp100068", "71e679");
		colors.put("hp100069", "598f92");
		colors.put("hp100070", "d0ab97");
		// hp100071, hp100073 and hp100075 are skipped around here.
		colors.put("hp100072", "a55a06");
		colors.put("hp100074", "205814");
		colors.put("hp100076", "888069");
		colors.put("hp100077", "f51cd9");
		colors.put("hp100078", "ade34d");
		colors.put("hp100079", "aa1069");
		colors.put("hp100080", "13b203");
		colors.put("hp100081", "ac7c71");
		colors.put("hp100082", "453dde");
		colors.put("hp100083", "9e6dc8");
		colors.put("hp100084", "06b414");
		colors.put("hp100085", "f0c949");
		colors.put("hp100086", "ad58c6");
		colors.put("hp100087", "38e251");
		colors.put("hp100088", "92dcaf");
		colors.put("hp100089", "9925a1");
		colors.put("hp100090", "4d2e7b");
		colors.put("hp100091", "551d67");
		colors.put("hp100092", "aba0cc");
		colors.put("hp100093", "fb04f9");
		// hp100094 is skipped.
		colors.put("hp100095", "2a47b5");
		colors.put("hp100096", "9f88eb");
		colors.put("hp100097", "dfea64");
		colors.put("hp100098", "e54169");
		colors.put("hp100099", "640b58");
		colors.put("hp100100", "e9e4bd");
		colors.put("hp100101", "326a4c");
		colors.put("hp100103", "d680f8");
		colors.put("hp100104", "631354");
		colors.put("hp100105", "814023");
		colors.put("hp100106", "d692ba");
		colors.put("hp100107", "4880fd");
		colors.put("hp100108", "c1f251");
		colors.put("hp100109", "0811d3");
		colors.put("hp100110", "3de8bb");
		// hp100111 is skipped, and hp100114 and hp100116 follow shortly after.
		colors.put("hp100112", "162cb5");
		colors.put("hp100113", "03569e");
		colors.put("hp100115", "8e2297");
		colors.put("hp100117", "34269b");
		colors.put("hp100118", "a5acf4");
		colors.put("hp100119", "d60850");
		colors.put("hp100121", "a1ad92");
		colors.put("hp100123", "80136f");
		colors.put("hp100124", "01c357");
		colors.put("hp100125", "27be93");
		colors.put("hp100126", "d913b8");
		colors.put("hp100127", "cb25e0");
		colors.put("hp100128", "c07abd");
		colors.put("hp100129", "223ac8");
		colors.put("hp100131", "9034ff");
		colors.put("hp100132", "fc80ed");
		colors.put("hp100133", "505988");
		colors.put("hp100134", "b19109");
		colors.put("hp100135", "de71f8");
		colors.put("hp100136", "1ec371");
		colors.put("hp100137", "6d79d8");
		colors.put("hp100138", "089c72");
		colors.put("hp100139", "05a8d8");
		colors.put("hp100140", "4ee1a2");
		colors.put("hp100141", "bbc03c");
		colors.put("hp100142", "a242bf");
		colors.put("hp100143", "9ac31e");
		colors.put("hp100144", "b2c0e2");
		colors.put("hp100145", "96dc42");
		// hp100146 and hp100147 are skipped.
		colors.put("hp100148", "44b2f7");
		colors.put("hp100149", "8bcfac");
		colors.put("hp100150", "fd1c04");
		colors.put("hp100152", "830c6f");
		colors.put("hp100153", "e3af47");
		colors.put("hp100154", "9f4c9e");
		colors.put("hp100156", "ef770d");
		colors.put("hp100157", "d1c029");
		colors.put("hp100158", "8be4b9");
		colors.put("hp100159", "cf80f6");
		colors.put("hp100160", "ab8982");
		colors.put("hp100161", "cde226");
		colors.put("hp100163", "7c832b");
		colors.put("hp100164", "1b9f1f");
		colors.put("hp100165", "119409");
		colors.put("hp100166", "712e06");
		colors.put("hp100167", "dd9501");
		colors.put("hp100168", "2186e9");
		colors.put("hp100169", "18913b");
		colors.put("hp100171", "e69ac7");
		colors.put("hp100172", "595a7a");
		colors.put("hp100173", "6c2301");
		// hp100174 and hp100175 are skipped here, and hp100177 and hp100178 just after.
		colors.put("hp100176", "87ab31");
		colors.put("hp100179", "5b8783");
		colors.put("hp100180", "8d1273");
		colors.put("hp100181", "9f57a6");
		colors.put("hp100182", "472a55");
		colors.put("hp100183", "6e2f2a");
		colors.put("hp100185", "ef0de2");
		colors.put("hp100186", "694619");
		colors.put("hp100188", "194bec");
		colors.put("hp100190", "125d2f");
		colors.put("hp100191", "5f413f");
		colors.put("hp100192", "39e398");
		colors.put("hp100193", "433ab5");
		colors.put("hp100194", "81c0fb");
		colors.put("hp100195", "779a02");
		colors.put("hp100197", "64ba4b");
		colors.put("hp100198", "fb0830");
		colors.put("hp100199", "b8e307");
		colors.put("hp100200", "5ab3c4");
		colors.put("hp100201", "38f858");
		colors.put("hp100202", "150e35");
		colors.put("hp100203", "4694a0");
		colors.put("hp100204", "bd8d53");
		colors.put("hp100205", "749e1b");
		colors.put("hp100206", "8f12c5");
		colors.put("hp100208", "443bbe");
		colors.put("hp100209", "2d2adc");
		colors.put("hp100210", "661087");
		colors.put("hp100211", "0b3b62");
		colors.put("hp100212", "b21445");
		colors.put("hp100213", "11ef4f");
		colors.put("hp100214", "00bc08");
		colors.put("hp100215", "f6ed1f");
		colors.put("hp100216", "66bb98");
		colors.put("hp100217", "9b5ef7");
		colors.put("hp100218", "7235af");
		colors.put("hp100219", "bc5e73");
		colors.put("hp100220", "a801fe");
		colors.put("hp100221", "d0bb11");
		colors.put("hp100222", "81f8cd");
		colors.put("hp100223", "8ad795");
		colors.put("hp100224", "23bd5e");
		colors.put("hp100225", "410108");
		colors.put("hp100226", "eeb175");
		colors.put("hp100227", "b066c4");
		colors.put("hp100228", "202233");
		colors.put("hp100229", "3aa79c");
		colors.put("hp100230", "e2b312");
		colors.put("hp100231", "341326");
		colors.put("hp100232", "288a5a");
		colors.put("hp100233", "366434");
		colors.put("hp100234", "820363");
		colors.put("hp100235", "016769");
		colors.put("hp100236", "3f957b");
		colors.put("hp100237", "2ea15b");
		colors.put("hp100238", "2319e3");
		colors.put("hp100239", "53db17");
		colors.put("hp100240", "ec2ebd");
		colors.put("hp100241", "ac1238");
		colors.put("hp100242", "4a626b");
		colors.put("hp100243", "932e9d");
		colors.put("hp100244", "95015f");
		colors.put("hp100245", "f447a1");
		colors.put("hp100246", "3daa5a");
		colors.put("hp100247", "6ea72a");
		colors.put("hp100248", "efe43e");
		colors.put("hp100249", "f1e74c");
		colors.put("hp100250", "2261e8");
		colors.put("hp100251", "425c9a");
		colors.put("hp100252", "101df2");
		// hp100253 is skipped. The list ends at hp100285, so any higher number returns null.
		colors.put("hp100254", "981788");
		colors.put("hp100255", "4d0e5c");
		colors.put("hp100256", "7cdc66");
		colors.put("hp100257", "514fd3");
		colors.put("hp100258", "ccf996");
		colors.put("hp100259", "fe877d");
		colors.put("hp100260", "329406");
		colors.put("hp100261", "7281c4");
		colors.put("hp100262", "789b6d");
		colors.put("hp100263", "b06955");
		colors.put("hp100264", "11e1c3");
		colors.put("hp100265", "323cf3");
		colors.put("hp100266", "110844");
		colors.put("hp100267", "69bf1a");
		colors.put("hp100268", "c29fe0");
		colors.put("hp100269", "fbcdae");
		colors.put("hp100270", "da7caf");
		colors.put("hp100271", "a56d42");
		colors.put("hp100272", "3f8558");
		colors.put("hp100273", "a6409e");
		colors.put("hp100274", "2cf071");
		colors.put("hp100275", "dbb288");
		colors.put("hp100276", "83987f");
		colors.put("hp100277", "487009");
		colors.put("hp100278", "1fe601");
		colors.put("hp100279", "1e2de2");
		colors.put("hp100280", "b462ce");
		colors.put("hp100281", "cd04b9");
		colors.put("hp100282", "1ca768");
		colors.put("hp100283", "6db96d");
		colors.put("hp100284", "787c32");
		colors.put("hp100285", "7611b4");
	}
}
