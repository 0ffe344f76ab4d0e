// Stand-in for the backend's chart service: geocentric longitudes from mean orbital elements (J2000),
// a short lunar series, Porphyry houses, aspects and Firdaria, built into the chart JSON the app draws.
package com.valrato.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

final class Astro {
   static final String CODES = "abcdefghijtknlm";
   static final String[] SIGNS = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
   static final String[] NAMES = {"太阳", "月亮", "水星", "金星", "火星", "木星", "土星", "天王星", "海王星", "冥王星", "北交点", "上升", "天顶", "下降", "天底"};
   static final String[] SIGN_CN = {"白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼"};
   static final int[] ASPECTS = {0, 60, 90, 120, 180, 30, 150, 45, 135};
   static final double[] ORBS = {8, 6, 7, 8, 8, 2, 2, 2, 2};
   // a, e, I, L, long. perihelion, long. node, then their rates per Julian century: Mercury, Venus,
   // Earth-Moon barycentre, Mars .. Pluto.
   static final double[][] EL = {
      {0.38709927, 0.20563593, 7.00497902, 252.25032350, 77.45779628, 48.33076593, 0.00000037, 0.00001906, -0.00594749, 149472.67411175, 0.16047689, -0.12534081},
      {0.72333566, 0.00677672, 3.39467605, 181.97909950, 131.60246718, 76.67984255, 0.00000390, -0.00004107, -0.00078890, 58517.81538729, 0.00268329, -0.27769418},
      {1.00000261, 0.01671123, -0.00001531, 100.46457166, 102.93768193, 0, 0.00000562, -0.00004392, -0.01294668, 35999.37244981, 0.32327364, 0},
      {1.52371034, 0.09339410, 1.84969142, -4.55343205, -23.94362959, 49.55953891, 0.00001847, 0.00007882, -0.00813131, 19140.30268499, 0.44441088, -0.29257343},
      {5.20288700, 0.04838624, 1.30439695, 34.39644051, 14.72847983, 100.47390909, -0.00011607, -0.00013253, -0.00183714, 3034.74612775, 0.21252668, 0.20469106},
      {9.53667594, 0.05386179, 2.48599187, 49.95424423, 92.59887831, 113.66242448, -0.00125060, -0.00050991, 0.00193609, 1222.49362201, -0.41897216, -0.28867794},
      {19.18916464, 0.04725744, 0.77263783, 313.23810451, 170.95427630, 74.01692503, -0.00196176, -0.00004397, -0.00242939, 428.48202785, 0.40805281, 0.04240589},
      {30.06992276, 0.00859048, 1.77004347, -55.12002969, 44.96476227, 131.78422574, 0.00026291, 0.00005105, 0.00035372, 218.45945325, -0.32241464, -0.00508664},
      {39.48211675, 0.24882730, 17.14001206, 238.92903833, 224.06891629, 110.30393684, -0.00031596, 0.00005170, 0.00004818, 145.20780515, -0.04062942, -0.01183482}};

   /** Longitudes (degrees) of the 15 points in CODES order, their daily motion, and 12 house cusps. */
   static final class Chart {
      final double[] lon = new double[15], speed = new double[15], cusp = new double[12];
   }

   static double norm(double d) {
      d %= 360;
      return d < 0 ? d + 360 : d;
   }

   static double diff(double a, double b) {
      double d = norm(a - b);
      return d > 180 ? d - 360 : d;
   }

   static double jd(LocalDateTime utc) {
      return utc.toEpochSecond(ZoneOffset.UTC) / 86400.0 + 2440587.5;
   }

   static LocalDateTime utc(double jd) {
      return LocalDateTime.ofEpochSecond(Math.round((jd - 2440587.5) * 86400), 0, ZoneOffset.UTC);
   }

   static double[] helio(double[] e, double T) {
      double a = e[0] + e[6] * T, ec = e[1] + e[7] * T, in = Math.toRadians(e[2] + e[8] * T);
      double w = e[4] + e[10] * T, o = e[5] + e[11] * T;
      double m = Math.toRadians(norm(e[3] + e[9] * T - w)), ea = m;
      for (int k = 0; k < 10; k++) {
         ea -= (ea - ec * Math.sin(ea) - m) / (1 - ec * Math.cos(ea));
      }
      double xp = a * (Math.cos(ea) - ec), yp = a * Math.sqrt(1 - ec * ec) * Math.sin(ea);
      double pw = Math.toRadians(w - o), po = Math.toRadians(o);
      double cw = Math.cos(pw), sw = Math.sin(pw), co = Math.cos(po), so = Math.sin(po), ci = Math.cos(in);
      return new double[]{(cw * co - sw * so * ci) * xp - (sw * co + cw * so * ci) * yp,
            (cw * so + sw * co * ci) * xp + (cw * co * ci - sw * so) * yp,
            sw * Math.sin(in) * xp + cw * Math.sin(in) * yp};
   }

   /** Sun .. Pluto and the mean north node, tropical longitudes of date. */
   static double[] planets(double jd) {
      double d = jd - 2451545.0, T = d / 36525, prec = 1.396971 * T;
      double[] out = new double[11], earth = helio(EL[2], T);
      out[0] = norm(Math.toDegrees(Math.atan2(-earth[1], -earth[0])) + prec);
      int[] idx = {0, 1, 3, 4, 5, 6, 7, 8};
      for (int k = 0; k < idx.length; k++) {
         double[] p = helio(EL[idx[k]], T);
         out[k + 2] = norm(Math.toDegrees(Math.atan2(p[1] - earth[1], p[0] - earth[0])) + prec);
      }
      double l = 218.316 + 13.176396 * d, mm = Math.toRadians(134.963 + 13.064993 * d);
      double f = Math.toRadians(93.272 + 13.229350 * d), dd = Math.toRadians(297.850 + 12.190749 * d);
      double ms = Math.toRadians(357.529 + 0.98560028 * d);
      out[1] = norm(l + 6.289 * Math.sin(mm) + 1.274 * Math.sin(2 * dd - mm) + 0.658 * Math.sin(2 * dd)
            + 0.214 * Math.sin(2 * mm) - 0.186 * Math.sin(ms) - 0.114 * Math.sin(2 * f));
      out[10] = norm(125.044 - 0.0529538 * d);
      return out;
   }

   static Chart chart(double jd, double x, double y) {
      Chart c = new Chart();
      double[] p0 = planets(jd), p1 = planets(jd + 1);
      for (int i = 0; i < 11; i++) {
         c.lon[i] = p0[i];
         c.speed[i] = diff(p1[i], p0[i]);
      }
      double T = (jd - 2451545.0) / 36525, eps = Math.toRadians(23.439291 - 0.0130042 * T);
      double ramc = Math.toRadians(norm(280.46061837 + 360.98564736629 * (jd - 2451545.0) + x));
      double mc = norm(Math.toDegrees(Math.atan2(Math.sin(ramc), Math.cos(ramc) * Math.cos(eps))));
      double asc = norm(Math.toDegrees(Math.atan2(Math.cos(ramc),
            -(Math.sin(ramc) * Math.cos(eps) + Math.tan(Math.toRadians(y)) * Math.sin(eps)))));
      setAngles(c, asc, mc);
      return c;
   }

   static void setAngles(Chart c, double asc, double mc) {
      double q1 = norm(asc - mc), q2 = 180 - q1;
      for (int k = 0; k < 3; k++) {
         c.cusp[k] = norm(asc + k * q2 / 3);
         c.cusp[k + 3] = norm(mc + 180 + k * q1 / 3);
         c.cusp[k + 6] = norm(c.cusp[k] + 180);
         c.cusp[k + 9] = norm(c.cusp[k + 3] + 180);
      }
      c.lon[11] = asc;
      c.lon[12] = mc;
      c.lon[13] = norm(asc + 180);
      c.lon[14] = norm(mc + 180);
   }

   /** Midpoint chart of two charts (composite). */
   static Chart composite(Chart a, Chart b) {
      Chart c = new Chart();
      for (int i = 0; i < 11; i++) {
         c.lon[i] = norm(a.lon[i] + diff(b.lon[i], a.lon[i]) / 2);
      }
      setAngles(c, norm(a.lon[11] + diff(b.lon[11], a.lon[11]) / 2), norm(a.lon[12] + diff(b.lon[12], a.lon[12]) / 2));
      return c;
   }

   /** The chart shifted by an arc (solar arc directions). */
   static Chart shifted(Chart a, double arc) {
      Chart c = new Chart();
      for (int i = 0; i < 11; i++) {
         c.lon[i] = norm(a.lon[i] + arc);
      }
      setAngles(c, norm(a.lon[11] + arc), norm(a.lon[12] + arc));
      return c;
   }

   /** The moment near jd when planet i returns to lon. */
   static double returnJd(int i, double lon, double jd) {
      for (int k = 0; k < 8; k++) {
         jd -= diff(planets(jd)[i], lon) / (i == 0 ? 0.9856 : 13.1764);
      }
      return jd;
   }

   static int house(Chart c, double lon) {
      for (int k = 0; k < 12; k++) {
         if (norm(lon - c.cusp[k]) < norm(c.cusp[(k + 1) % 12] - c.cusp[k])) {
            return k + 1;
         }
      }
      return 1;
   }

   static String letter(double lon) {
      return String.valueOf((char) ('A' + (int) (norm(lon) / 30)));
   }

   static String sign(double lon) {
      return SIGNS[(int) (norm(lon) / 30)];
   }

   static JSONObject point(Chart c, Chart houses, int i, int ring, double s) {
      double l = c.lon[i];
      int min = (int) Math.floor(norm(l) * 60) % 1800;
      return StubServer.obj("n", String.valueOf(CODES.charAt(i)), "s", letter(l), "d", min / 60, "mm", min % 60, "h", house(houses, l),
            "r", c.speed[i] < 0 ? 1 : 0, "l", ring, "a", s + Math.toRadians(l), "ad", s + Math.toRadians(l));
   }

   /** Spreads the label angles "ad" of one ring so no two are closer than 0.12 rad. */
   static void spread(JSONObject[] pts) {
      java.util.Arrays.sort(pts, (p, q) -> Double.compare(norm(Math.toDegrees(p.getDoubleValue("a"))), norm(Math.toDegrees(q.getDoubleValue("a")))));
      for (int pass = 0; pass < 30; pass++) {
         for (int k = 0; k < pts.length; k++) {
            JSONObject p = pts[k], q = pts[(k + 1) % pts.length];
            double gap = Math.toRadians(norm(Math.toDegrees(q.getDoubleValue("ad") - p.getDoubleValue("ad"))));
            if (gap < 0.12) {
               p.put("ad", p.getDoubleValue("ad") - (0.12 - gap) / 2);
               q.put("ad", q.getDoubleValue("ad") + (0.12 - gap) / 2);
            }
         }
      }
   }

   /** The aspect between two longitudes as {aspect, orb, strength}, or null. */
   static double[] aspect(double l1, double l2) {
      double sep = Math.abs(diff(l1, l2));
      for (int k = 0; k < ASPECTS.length; k++) {
         double orb = Math.abs(sep - ASPECTS[k]);
         if (orb <= ORBS[k]) {
            return new double[]{ASPECTS[k], orb, 1 - orb / ORBS[k]};
         }
      }
      return null;
   }

   /** Aspects between the points of a (ring ra) and b (ring rb); a == b gives the aspects within one chart. */
   static void aspects(JSONArray out, Chart a, int ra, Chart b, int rb) {
      for (int i = 0; i < 15; i++) {
         for (int j = a == b ? i + 1 : 0; j < (a == b ? 15 : 11); j++) {
            double[] asp = aspect(a.lon[i], b.lon[j]);
            if (asp == null || (i >= 10 && j >= 10)) {
               continue;
            }
            double later = Math.abs(Math.abs(diff(a.lon[i] + a.speed[i] * 0.01, b.lon[j] + b.speed[j] * 0.01)) - asp[0]);
            out.add(StubServer.obj("f", CODES.charAt(i) + "_" + ra, "t", CODES.charAt(j) + "_" + rb, "d", (int) asp[0],
                  "w", Math.round(asp[2] * 100) / 100.0, "dr", asp[1] < 1 / 60.0 ? "e" : later < asp[1] ? "a" : "s"));
         }
      }
   }

   /** The "data" object the renderer reads: inner chart, optional outer ring, aspects, date badge. */
   static JSONObject data(int type, Chart in, Chart out, LocalDateTime date) {
      double s = Math.PI - Math.toRadians(in.lon[11]);
      JSONArray h = new JSONArray(), hh = new JSONArray(), a = new JSONArray();
      JSONObject p = new JSONObject(), d = StubServer.obj("t", type, "hc", 6, "z", "t", "theme", new JSONObject(), "s", s, "h", h, "hh", hh, "p", p, "a", a,
            "di", StubServer.obj("y", date.getYear(), "m", date.getMonthValue(), "d", date.getDayOfMonth()));
      for (int k = 0; k < 12; k++) {
         if (k < 11) {
            h.add(Math.toRadians(norm(in.cusp[k + 1] - in.cusp[k])));
         }
         int min = (int) Math.floor(in.cusp[k] * 60) % 1800;
         hh.add(StubServer.obj("s", letter(in.cusp[k]), "d", min / 60, "m", min % 60));
      }
      JSONObject[] ring1 = new JSONObject[15], ring2 = new JSONObject[11];
      for (int i = 0; i < 15; i++) {
         p.put(CODES.charAt(i) + "_1", ring1[i] = point(in, in, i, 1, s));
         if (out != null && i < 11) {
            p.put(CODES.charAt(i) + "_2", ring2[i] = point(out, in, i, 2, s));
         }
      }
      spread(ring1);
      if (out != null) {
         spread(ring2);
      }
      aspects(a, in, 1, out == null ? in : out, out == null ? 1 : 2);
      return d;
   }

   /** Firdaria periods from birth (local time) with the state of each at now. */
   static JSONObject fada(Chart natal, LocalDateTime birth, LocalDateTime now) {
      String order = house(natal, natal.lon[0]) >= 7 ? "adcbgfetu" : "bgfeadctu", chaldean = "gfeadcb";
      double[] years = new double[128];
      years['a'] = 10; years['b'] = 9; years['c'] = 13; years['d'] = 8; years['e'] = 7;
      years['f'] = 12; years['g'] = 11; years['t'] = 3; years['u'] = 2;
      double age = java.time.Duration.between(birth, now).toMinutes() / 525949.2, start = 0;
      JSONArray groups = new JSONArray();
      for (char g : order.toCharArray()) {
         JSONObject group = period(g, start, years[g], birth, age);
         JSONArray sub = new JSONArray();
         if (g == 't' || g == 'u') {
            sub.add(period(g, start, years[g], birth, age));
         } else {
            for (int k = 0; k < 7; k++) {
               sub.add(period(chaldean.charAt((chaldean.indexOf(g) + k) % 7), start + k * years[g] / 7, years[g] / 7, birth, age));
            }
         }
         group.put("sub", sub);
         groups.add(group);
         start += years[g];
      }
      return StubServer.obj("groups", groups, "currd", Math.PI / 2 - 2 * Math.PI * (age % 75) / 75);
   }

   static JSONObject period(char p, double from, double len, LocalDateTime birth, double age) {
      return StubServer.obj("p", String.valueOf(p), "a", age >= from && age < from + len ? 2 : age < from ? 3 : 1,
            "fa", Math.round(from * 10) / 10.0, "ta", Math.round((from + len) * 10) / 10.0,
            "f", birth.plusDays((long) (from * 365.2422)).toLocalDate().toString(), "t", birth.plusDays((long) ((from + len) * 365.2422)).toLocalDate().toString(),
            "fd", Math.PI / 2 - 2 * Math.PI * from / 75, "td", Math.PI / 2 - 2 * Math.PI * (from + len) / 75);
   }
}
