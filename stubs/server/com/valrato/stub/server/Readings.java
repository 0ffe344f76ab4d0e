// Stand-in for the backend's readings: charts from archives and chart commands, the sky now, luck and
// pair readings from aspects, place search over a built-in city list, and the bot's replies.
package com.valrato.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds JSON replies from the archives and accounts held by the StubServer, with Astro doing the
 * sky math. chart splits its command into key^value pieces joined by "|", maps types 14 to 18 onto
 * the base types 2, 3, 4, 5 and 11, and picks an inner chart and an optional outer chart by base
 * type; Astro.data then turns them into the reply, which wrap puts under chart.data. The aspect
 * readings share harmony and percent. harmony adds each aspect's strength times +1 for 60 and 120,
 * +0.5 for 0, and −1 for 90 and 180. percent maps a sum h to 50 + 12h, kept within 1 to 99, so h =
 * 2 gives 74. The luck, pair and score readings use pairs to list aspects strongest first. self
 * picks the last archive marked "00self", or the first archive when none is marked.
 */
final class Readings {
   static final String PLACES = "北京,116.41,39.90;上海,121.47,31.23;天津,117.20,39.13;重庆,106.55,29.56;广州,113.26,23.13;"
         + "深圳,114.06,22.54;杭州,120.16,30.27;南京,118.80,32.06;武汉,114.31,30.59;成都,104.07,30.57;西安,108.94,34.34;"
         + "沈阳,123.43,41.80;哈尔滨,126.53,45.80;长春,125.32,43.82;大连,121.61,38.91;济南,117.00,36.65;青岛,120.38,36.07;"
         + "郑州,113.63,34.75;长沙,112.94,28.23;南昌,115.86,28.68;福州,119.30,26.08;厦门,118.09,24.48;合肥,117.23,31.82;"
         + "太原,112.55,37.87;石家庄,114.51,38.04;呼和浩特,111.75,40.84;兰州,103.83,36.06;西宁,101.78,36.62;银川,106.23,38.49;"
         + "乌鲁木齐,87.62,43.83;拉萨,91.14,29.65;昆明,102.83,24.88;贵阳,106.63,26.65;南宁,108.37,22.82;海口,110.20,20.04;"
         + "香港,114.17,22.32;澳门,113.54,22.20;台北,121.56,25.04;苏州,120.59,31.30;宁波,121.55,29.87;无锡,120.31,31.49;"
         + "佛山,113.12,23.02;东莞,113.75,23.02;温州,120.70,28.00;珠海,113.58,22.27;桂林,110.29,25.27";
   static final Map<Integer, String> ASPECT_NAMES = new HashMap<>();
   static final int[] ALL = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

   static {
      String[] n = {"合", "六合", "刑", "拱", "冲", "半六合", "梅花", "半刑", "补八分"};
      for (int k = 0; k < n.length; k++) {
         ASPECT_NAMES.put(Astro.ASPECTS[k], n[k]);
      }
   }

   static JSONObject places(String q) {
      if (StubServer.blank(q)) {
         return StubServer.err(1, "请输入地名.");
      }
      JSONArray list = new JSONArray();
      for (String p : PLACES.split(";")) {
         String[] f = p.split(",");
         if (f[0].contains(q.trim()) || q.contains(f[0])) {
            list.add(StubServer.obj("name", f[0], "x", Double.parseDouble(f[1]), "y", Double.parseDouble(f[2])));
         }
      }
      return StubServer.ok("listCount", list.size(), "list", list);
   }

   /** The chart of the moment jd at the archive's current place, or its birth place when none is set. */
   static Astro.Chart here(JSONObject item, double jd) {
      boolean moved = item.getDoubleValue("cx") != 0 || item.getDoubleValue("cy") != 0;
      return Astro.chart(jd, item.getDoubleValue(moved ? "cx" : "x"), item.getDoubleValue(moved ? "cy" : "y"));
   }

   static JSONObject wrap(JSONObject data) {
      return StubServer.ok("chart", StubServer.obj("data", data));
   }

   static JSONObject chart(StubServer s, String cmd) {
      Map<String, String> c = new HashMap<>();
      for (String piece : String.valueOf(cmd).split("\\|")) {
         String[] kv = piece.split("\\^");
         c.put(kv[0], kv.length == 2 ? kv[1] : null);
      }
      JSONObject item = s.items.get(c.get("id")), other = s.items.get(c.get("id2"));
      int type, base;
      LocalDateTime t;
      try {
         type = Integer.parseInt(c.getOrDefault("ct", "0"));
         base = type >= 14 && type <= 18 ? new int[]{2, 3, 4, 5, 11}[type - 14] : type;
         t = c.get("t") == null ? null : LocalDateTime.parse(c.get("t"), StubServer.MINUTE);
      } catch (RuntimeException e) {
         return StubServer.err(1, "星盘参数不正确.");
      }
      boolean pair = base >= 6 && base <= 10 || base >= 20 && base <= 22 || base >= 25;
      if (type < 0 || type > 26 || item == null || pair && other == null) {
         return StubServer.err(1, type < 0 || type > 26 ? "星盘类型不正确." : item == null ? "档案不存在." : "请选择第二个档案.");
      }
      long tz = Math.round(item.getDoubleValue("timezone") * 60);
      LocalDateTime shown = t != null ? t : StubServer.local(item);
      t = t != null ? t : StubServer.nowUtc().minusMinutes(tz);
      double njd = Astro.jd(StubServer.birthUtc(item)), tjd = Astro.jd(t.plusMinutes(tz)), x = item.getDoubleValue("x"), y = item.getDoubleValue("y");
      Astro.Chart natal = StubServer.natal(item), in = natal, out = null, derived;
      if (pair) {
         double pjd = Astro.jd(StubServer.birthUtc(other)), px = other.getDoubleValue("x"), py = other.getDoubleValue("y"), f = base == 20 ? 365.2422 : 27.3217;
         if (base == 7) {
            in = Astro.composite(natal, StubServer.natal(other));
         } else if (base == 8) {
            in = Astro.chart((njd + pjd) / 2, (x + px) / 2, (y + py) / 2);
         } else if (base == 20 || base == 21) {
            in = Astro.composite(Astro.chart(njd + (tjd - njd) / f, x, y), Astro.chart(pjd + (tjd - pjd) / f, px, py));
         } else {
            out = StubServer.natal(other);
         }
      } else if (base != 0 && base != 12 && base != 13 && base != 23) {
         if (base == 2 || base == 3) {
            derived = Astro.chart(njd + (tjd - njd) / (base == 2 ? 365.2422 : 27.3217), x, y);
         } else if (base == 4 || base == 5) {
            derived = here(item, Astro.returnJd(base - 4, natal.lon[base - 4], tjd));
         } else if (base == 11) {
            derived = Astro.shifted(natal, Astro.diff(Astro.planets(njd + (tjd - njd) / 365.2422)[0], natal.lon[0]));
         } else {
            derived = here(item, tjd);
         }
         in = type == base && base != 1 && base != 24 ? derived : in;
         out = in == derived ? null : derived;
      }
      JSONObject data = Astro.data(type, in, out, shown);
      if (type == 23) {
         data.put("fada", Astro.fada(natal, StubServer.local(item), t));
      }
      return wrap(data);
   }

   static JSONObject now(Map<String, String> q) {
      double t, x, y;
      try {
         t = Double.parseDouble(q.get("t"));
         x = Double.parseDouble(q.get("x"));
         y = Double.parseDouble(q.get("y"));
      } catch (RuntimeException e) {
         return StubServer.err(1, "时间或地点不正确.");
      }
      LocalDateTime utc = LocalDateTime.ofEpochSecond((long) t, 0, ZoneOffset.UTC);
      return wrap(Astro.data(19, Astro.chart(Astro.jd(utc), x, y), null, utc.plusHours(8)));
   }

   /** Sum of aspect harmony between points ia of a and ib of b: trines and sextiles count up, squares and oppositions down. */
   static double harmony(Astro.Chart a, int[] ia, Astro.Chart b, int[] ib) {
      double h = 0;
      for (int i : ia) {
         for (int j : ib) {
            double[] asp = Astro.aspect(a.lon[i], b.lon[j]);
            if (asp != null) {
               h += asp[2] * (asp[0] == 60 || asp[0] == 120 ? 1 : asp[0] == 0 ? 0.5 : asp[0] == 90 || asp[0] == 180 ? -1 : 0);
            }
         }
      }
      return h;
   }

   static int percent(double harmony) {
      return (int) Math.max(1, Math.min(99, Math.round(50 + 12 * harmony)));
   }

   /** Aspects between planets of a and b, strongest first: {i, j, aspect, strength}. */
   static List<double[]> pairs(Astro.Chart a, Astro.Chart b) {
      List<double[]> list = new ArrayList<>();
      for (int i : ALL) {
         for (int j : ALL) {
            double[] asp = Astro.aspect(a.lon[i], b.lon[j]);
            if (asp != null) {
               list.add(new double[]{i, j, asp[0], asp[2]});
            }
         }
      }
      list.sort((p, q) -> Double.compare(q[3], p[3]));
      return list;
   }

   static String nature(double aspect) {
      return aspect == 60 || aspect == 120 ? "彼此支持, 相处自然." : aspect == 0 ? "能量融合, 影响强烈." : aspect == 90 || aspect == 180 ? "需要磨合, 也带来成长." : "影响轻微, 时隐时现.";
   }

   static int stars(double[] p) {
      return p[2] == 60 || p[2] == 120 ? 3 + (int) Math.round(2 * p[3]) : p[2] == 0 ? 3 : p[2] == 90 || p[2] == 180 ? Math.max(1, 2 - (int) Math.round(p[3])) : 2;
   }

   static JSONObject docapp(StubServer s, Map<String, String> q) {
      JSONObject item = s.items.get(q.get("dataid"));
      if (item == null) {
         return StubServer.err(1, "档案不存在.");
      }
      JSONArray list = new JSONArray();
      Astro.Chart natal = StubServer.natal(item);
      if ("luck".equals(q.get("appid"))) {
         long t = StubServer.parseLong(q.get("t"));
         LocalDateTime when = t > 0 ? LocalDateTime.ofEpochSecond(t / 1000, 0, ZoneOffset.UTC) : StubServer.nowUtc();
         Astro.Chart transit = here(item, Astro.jd(when));
         String[] titles = {"综合运势", "爱情运势", "事业运势", "财富运势"};
         int[][] sets = {ALL, {1, 3}, {0, 6, 12}, {3, 5}};
         for (int k = 0; k < titles.length; k++) {
            int[] set = sets[k];
            int p = percent(harmony(transit, ALL, natal, set) / (k == 0 ? 3 : 1));
            String strongest = "今日行星与相关宫位平静, 宜按部就班.";
            for (double[] pr : pairs(transit, natal)) {
               if (strongest.startsWith("今日") && Arrays.stream(set).anyMatch(i -> i == pr[1])) {
                  strongest = "行运" + Astro.NAMES[(int) pr[0]] + ASPECT_NAMES.get((int) pr[2]) + "本命" + Astro.NAMES[(int) pr[1]] + ": " + nature(pr[2]);
               }
            }
            list.add(StubServer.obj("title", titles[k], "summary", titles[k] + "指数 " + p + ". " + strongest, "text", strongest, "cat", "luck",
                  "progress", p, "t", when.toEpochSecond(ZoneOffset.UTC) * 1000, "color", p >= 60 ? "2e8b57" : p < 40 ? "c0392b" : "333333"));
         }
      } else if ("hp".equals(q.get("appid"))) {
         JSONObject other = s.items.get(q.get("data2id"));
         if (other == null) {
            return StubServer.err(1, "请选择第二个档案.");
         }
         for (double[] p : pairs(natal, StubServer.natal(other))) {
            if (list.size() < 10) {
               list.add(StubServer.obj("title", item.getString("name") + "的" + Astro.NAMES[(int) p[0]] + ASPECT_NAMES.get((int) p[2])
                     + other.getString("name") + "的" + Astro.NAMES[(int) p[1]], "comment", nature(p[2]), "textid", readingId(p), "score", (int) Math.round(p[3] * 100)));
            }
         }
      } else {
         return StubServer.err(1, "不支持的应用.");
      }
      return StubServer.ok("list", list);
   }

   /** The app's pair reading id ("hp100001" on, twelve topics by six tones): topic from the two planets, tone from the aspect. */
   static String readingId(double[] p) {
      int[] tone = {5, 2, 1, 0, 4, 3, 4, 1, 1};
      int k = 0;
      while (Astro.ASPECTS[k] != (int) p[2]) {
         k++;
      }
      return "hp" + (100001 + 12 * tone[k] + (int) (p[0] * 10 + p[1]) % 12);
   }

   static String textId(double[] p) {
      return Astro.CODES.charAt((int) p[0]) + "_1-" + Astro.CODES.charAt((int) p[1]) + "_2-" + (int) p[2];
   }

   static JSONObject score(StubServer s, Map<String, String> q, StubServer.Account me) {
      JSONObject i1 = archive(s, q.get("id1")), i2 = archive(s, q.get("id2"));
      if (i1 == null || i2 == null) {
         return StubServer.err(1, "档案不存在.");
      }
      Astro.Chart a = StubServer.natal(i1), b = StubServer.natal(i2);
      int[][] sets = {{1, 3, 4}, {0, 1, 2}, {0, 4, 5, 6}};
      String[] labels = {"爱情", "友情", "事业"};
      JSONObject luck = new JSONObject();
      double total = 0;
      for (int k = 0; k < 3; k++) {
         int v1 = percent(harmony(a, sets[k], b, ALL)), v2 = percent(harmony(b, sets[k], a, ALL));
         luck.put((char) ('a' + k) + "_1", (double) v1);
         luck.put((char) ('a' + k) + "_2", (double) v2);
         luck.put((char) ('a' + k) + "_label", labels[k]);
         total += v1 + v2;
      }
      luck.put("icon_1", "sys://" + i1.getString("sun").toLowerCase());
      luck.put("icon_2", "sys://" + i2.getString("sun").toLowerCase());
      JSONArray list = new JSONArray();
      for (double[] p : pairs(a, b)) {
         if (list.size() < 6) {
            list.add(StubServer.obj("title", Astro.NAMES[(int) p[0]] + ASPECT_NAMES.get((int) p[2]) + Astro.NAMES[(int) p[1]], "comment", nature(p[2]),
                  "image", "sys://" + Astro.sign(a.lon[(int) p[0]]).toLowerCase(), "url", "/posts/aspect?id=" + textId(p), "score", stars(p)));
         }
      }
      luck.put("tip", list.isEmpty() ? "两人星盘之间相位不多, 关系平淡." : i1.getString("name") + "与" + i2.getString("name") + ": " + list.getJSONObject(0).getString("title") + ", " + list.getJSONObject(0).getString("comment"));
      return StubServer.ok("totalScore", (int) Math.round(total / 6), "userMode", !me.userId.equals(i2.getString("owner")), "itemCount", list.size(),
            "luck", luck, "list", list);
   }

   /** An archive by its id, or by a user's id that user's own archive (the friend profile sends user ids). */
   static JSONObject archive(StubServer s, String id) {
      StubServer.Account a = id == null ? null : s.accounts.get(id);
      return a != null ? self(s, a) : s.items.get(id);
   }

   static JSONObject self(StubServer s, StubServer.Account me) {
      JSONObject found = null;
      for (JSONObject i : s.itemsOf(me)) {
         found = found == null || "00self".equals(i.getString("relation")) ? i : found;
      }
      return found;
   }

   static JSONObject tips(StubServer s, StubServer.Account me) {
      JSONObject item = self(s, me);
      if (item == null) {
         return StubServer.err(1, "请先添加自己的档案.");
      }
      Astro.Chart transit = here(item, Astro.jd(StubServer.nowUtc())), natal = StubServer.natal(item);
      return StubServer.ok("list", List.of(StubServer.obj("title", "今日提示",
            "text", "今天月亮行经" + Astro.SIGN_CN[(int) (transit.lon[1] / 30)] + "座, 落在你的第" + Astro.house(natal, transit.lon[1]) + "宫.")));
   }

   static String reply(StubServer s, StubServer.Account me, String text) {
      Astro.Chart sky = Astro.chart(Astro.jd(StubServer.nowUtc()), 116.41, 39.90);
      StringBuilder sb = new StringBuilder("现在太阳在" + Astro.SIGN_CN[(int) (sky.lon[0] / 30)] + "座, 月亮在" + Astro.SIGN_CN[(int) (sky.lon[1] / 30)] + "座.");
      for (int k = 0; k < 12; k++) {
         if (text.contains(Astro.SIGN_CN[k])) {
            StringBuilder in = new StringBuilder();
            for (int i = 0; i < 10; i++) {
               if ((int) (sky.lon[i] / 30) == k) {
                  in.append(in.length() > 0 ? "、" : "").append(Astro.NAMES[i]);
               }
            }
            return sb.append(in.length() > 0 ? " 目前" + in + "位于" + Astro.SIGN_CN[k] + "座." : " 目前没有行星位于" + Astro.SIGN_CN[k] + "座.").toString();
         }
      }
      JSONObject item = self(s, me);
      if (item == null) {
         return sb.append(" 发送星座名称可以查询该星座的天象, 添加自己的档案后可以查询个人运势.").toString();
      }
      Astro.Chart natal = StubServer.natal(item);
      double[] asp = Astro.aspect(sky.lon[1], natal.lon[0]);
      return sb.append(" 月亮行经你的第").append(Astro.house(natal, sky.lon[1])).append("宫")
            .append(asp == null ? ", 与你的本命太阳没有相位." : ", 与你的本命太阳成" + ASPECT_NAMES.get((int) asp[0]) + "相位: " + nature(asp[0])).toString();
   }
}
