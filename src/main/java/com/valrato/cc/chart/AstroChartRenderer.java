/*
 * Renders a circular chart through a ChartDrawer from one parameter object, with subclasses
 * supplying the lookup tables and parameter readers. astrolog drives the work: it reads layout
 * radii, rating stars, header and footer texts and the theme, then draws the ring layout chosen by
 * the theme category. drawMainWheel handles categories 1 and 2, drawInnerWheel handles category 3,
 * and drawFadaArcs adds a band of period arcs for chart type 23. Both wheels call regHouse and
 * regPlanet, which attach tip and query strings with setData under the same keys used for the
 * drawn labels. The text helpers tc, tl and tr and the line helpers rline and rlinexy sit under
 * all the drawing.
 */
package com.valrato.cc.chart;

/**
 * Concrete subclasses supply every table and parameter reader as abstract methods, so the drawing
 * code here depends only on JsonObjectWrapper, JsonArrayWrapper and ChartDrawer.
 */
public abstract class AstroChartRenderer {

    /**
     * Maps a sign key to a planet key. regHouse uses it to find the planet for each cusp sign, and
     * regPlanet uses it to count the cusps whose mapped key equals a planet's name.
     */
    public abstract JsonObjectWrapper host();

    /**
     * Maps sign and planet keys to the display names used in tip and query texts, including the
     * names built by pname.
     */
    public abstract JsonObjectWrapper dict();

    /**
     * Indexed 0 to 11 by drawMainWheel; each element is both the drawn label and the theme key for
     * that label's color.
     */
    public abstract JsonArrayWrapper signs();

    /**
     * Indexed by the chart type t, so every t a caller passes must be a valid index here.
     */
    public abstract JsonArrayWrapper chart_names();

    /**
     * Used when params has no "h"; the wheels read entries 0 to 10 of it as the angular spans of
     * houses 1 to 11.
     */
    public abstract JsonArrayWrapper default_hdata();

    public abstract JsonObjectWrapper default_theme12();

    public abstract JsonObjectWrapper default_theme3();

    /**
     * Indexed by the "hc" parameter, with index 0 used when "hc" is absent.
     */
    public abstract JsonArrayWrapper house_systems();

    /**
     * Used when params has no "p". Its keys are the point keys that the aspect entries' "f" and
     * "t" values refer to.
     */
    public abstract JsonObjectWrapper default_pdata();

    public abstract JsonArrayWrapper default_adata();

    public abstract JsonObjectWrapper planet_dict();

    /**
     * Must return a fresh, empty object: astrolog fills the result as the working theme and reads
     * its "cat" back.
     */
    public abstract JsonObjectWrapper newobject();

    /**
     * Reads a string parameter with a default. Most labels and font faces in this class are read
     * through it.
     */
    public abstract String str_parameter(JsonObjectWrapper params, String key, String defaultValue);

    /**
     * Reads an integer parameter with a default. Every ring radius and the canvas layout come from
     * it.
     */
    public abstract int int_parameter(JsonObjectWrapper params, String key, int defaultValue);

    /**
     * Draws one complete chart: the rating row, then the header and footer texts, then the wheel.
     * "hh" is read without a presence check, and both wheels index it from 0 to 11, so it must
     * hold twelve cusp objects.
     */
    public void astrolog(ChartDrawer attri, JsonObjectWrapper params) {
        // Opens the drawing; the matching attri.onEnd() is the last call of this method.
        attri.onStart();

        // These values are used as angle steps: pid for the 360 tick marks, pid6 for the 12 sign
        // divisions, pid12 for half a division, and pi2 for a full turn when closing the last
        // house.
        double pid = attri.pid(1);
        attri.pid(3);
        double pid36 = attri.pid(5);
        double pid6 = attri.pid(30);
        double pid12 = attri.pid(15);
        double pi2 = attri.pi(2);

        // The defaults describe a 450 by 480 canvas whose wheel center sits at 225, 255.
        int width = int_parameter(params, "width", 450);
        int height = int_parameter(params, "height", 480);

        int margin = int_parameter(params, "margin", 10);
        int top = int_parameter(params, "top", 30);
        int deftop = int_parameter(params, "deftop", 30);
        int center_x = int_parameter(params, "cx", 225);
        int center_y = int_parameter(params, "cy", 255);

        // Radii run from the outer ring inwards. Each name reads the key written beside it in the
        // call, which is not always the key of the same name.
        int r42 = int_parameter(params, "ra", 220);
        int r0 = int_parameter(params, "r0", 215);
        int r1 = int_parameter(params, "r1", 170);
        int r1_0 = int_parameter(params, "r1_0", 194);
        int r2_1 = int_parameter(params, "r2_1", 0);
        int r2 = int_parameter(params, "r2", 160);
        int r3_2 = int_parameter(params, "r3_2", 150);
        int r3 = int_parameter(params, "r3", 140);
        int r42_3 = int_parameter(params, "r4", 110);
        int r4 = int_parameter(params, "r4_3", 125);
        int r4_3 = int_parameter(params, "r42_3", 120);
        int_parameter(params, "r42", 115);

        // rf0 and rf1 bound the band for the period arcs. They are read before the lc 2 block, so
        // with no keys given they are 215 and 195 (215 - 20), whatever lc is.
        int rf0 = int_parameter(params, "rf0", r0);
        int rf1 = int_parameter(params, "rf1", r0 - 20);

        // "lc" defaults to 1. Only the value 2 switches on the alternate radii below and the split
        // ring in drawInnerWheel.
        boolean islc2 = (params.containsKey("lc") ? params.getInt("lc") : 1) == 2;

        // With lc 2, every assignment below replaces the radius with its own key and default. A
        // caller's value under the plain key is then ignored for these rings.
        if (islc2) {
            r0 = int_parameter(params, "r0_2", 216);
            r1 = int_parameter(params, "r1_2", 180);
            r1_0 = int_parameter(params, "r1_0_2", 196);
            r2 = int_parameter(params, "r2_2", 170);
            r3_2 = int_parameter(params, "r3_2_2", 163);
            r3 = int_parameter(params, "r3_2", 155);
            int_parameter(params, "r42_2", 125);
            r4_3 = int_parameter(params, "r42_3_2", 140);
            r42 = int_parameter(params, "ra_2", 220);
            r42_3 = int_parameter(params, "r4_2", 105);
            r4 = int_parameter(params, "r4_3_2", 120);
        }

        // The presence of "rate" chooses between the star rating row and the single text line
        // drawn when rating is null.
        JsonArrayWrapper rating = params.containsKey("rate") ? params.getJSONArray("rate") : null;
        // When "ratecomm" is present its value is used. Otherwise str_parameter is asked for the
        // same missing key, which supplies the default text.
        String ratecomm = params.containsKey("ratecomm") ? params.getString("ratecomm") : null;
        if (ratecomm == null) {
            ratecomm = str_parameter(params, "ratecomm", "感谢您选择北辰软件[BEICHEN.EXAMPLE]查看星盘");
        }

        String url = params.containsKey("ratecommurl") ? params.getString("ratecommurl") : null;
        if (url == null) {
            url = str_parameter(params, "ratecommurl", "http://www.beichen.example?from=ratecomm");
        }

        // Only the first three entries are read, and any further ones are ignored. For a present
        // entry, a missing or non-positive "v" becomes one star, so {"n":"x","v":0} still draws
        // one filled star.
        if (rating != null) {
            String rate1Name = null;
            int rate1Stars = 0;

            if (rating.size() > 0) {
                JsonObjectWrapper rate1 = rating.getJSONObject(0);
                if (rate1.containsKey("n")) {
                    rate1Name = rate1.getString("n");
                }
                if (rate1.containsKey("v")) {
                    rate1Stars = rate1.getInt("v");
                }
                if (rate1Stars <= 0) {
                    rate1Stars = 1;
                }
            }

            String rate2Name = null;
            int rate2Stars = 0;
            if (rating.size() > 1) {
                JsonObjectWrapper rate2 = rating.getJSONObject(1);
                if (rate2.containsKey("n")) {
                    rate2Name = rate2.getString("n");
                }
                if (rate2.containsKey("v")) {
                    rate2Stars = rate2.getInt("v");
                }
                if (rate2Stars <= 0) {
                    rate2Stars = 1;
                }
            }
            String rate3Name = null;
            int rate3Stars = 0;

            if (rating.size() > 2) {
                JsonObjectWrapper rate3 = rating.getJSONObject(2);
                if (rate3.containsKey("n")) {
                    rate3Name = rate3.getString("n");
                }
                if (rate3.containsKey("v")) {
                    rate3Stars = rate3.getInt("v");
                }
                if (rate3Stars <= 0) {
                    rate3Stars = 1;
                }
            }
            // the ratings are only drawn when the first one has a name
            if (rate1Name != null) {
                // each rating needs its label width plus a fixed room for the five stars
                int numlen = 0;
                // Worked example: with label widths of 24 and 36 and no third label, numlen =
                // 24+89 + 36+89 = 238. stax is then 225 - 119 = 106, which centers the row on
                // center_x.
                numlen = numlen + attri.textWidth(rate1Name, "12") + 89;
                if (rate2Name != null) {
                    numlen = numlen + attri.textWidth(rate2Name, "12") + 89;
                }
                // The third rating's width counts only inside this centering expression, so the
                // row stays centered whether or not a third label exists.
                int stax = center_x - (rate3Name != null ? numlen + attri.textWidth(rate3Name, "12") + 89 : numlen) / 2;
                if (rate1Name != null) {
                    // With the defaults, top - deftop + 2 is 2, so the row sits at the canvas top.
                    // Raising top above deftop moves the row and the whole header down together.
                    tl(attri, "rate1", rate1Name, stax, top - deftop + 2, "12", "333333");
                    stax = stax + attri.textWidth(rate1Name, "12") + 10;
                    // Five star slots per rating. A "v" above 5 simply fills all five, because
                    // canfill compares the slot index against the count.
                    for (int i = 0; i < 5; i++) {
                        boolean canfill = i < rate1Stars;
                        if (canfill) {
                            attri.drawStar(stax + 2, top - deftop + 10, 12, "FFDC35", "ff0000");
                        }
                        if (!canfill) {
                            attri.drawStar(stax + 2, top - deftop + 10, 12, "FCFCFC", "ADADAD");
                        }
                        // Each star advances the cursor by 16 pixels, so the five stars take 80
                        // pixels after the label's 10 pixel gap.
                        stax = stax + 8 * 2;
                    }
                }
                if (rate2Name != null) {
                    tl(attri, "rate2", rate2Name, stax, top - deftop + 2, "12", "333333");
                    stax = stax + attri.textWidth(rate2Name, "12") + 10;
                    for (int i = 0; i < 5; i++) {
                        boolean canfill = i < rate2Stars;
                        if (canfill) {
                            attri.drawStar(stax + 2, top - deftop + 10, 12, "FFDC35", "ff0000");
                        }
                        if (!canfill) {
                            attri.drawStar(stax + 2, top - deftop + 10, 12, "FCFCFC", "ADADAD");
                        }
                        stax = stax + 8 * 2;
                    }
                }
                if (rate3Name != null) {
                    tl(attri, "rate3", rate3Name, stax, top - deftop + 2, "12", "333333");
                    stax = stax + attri.textWidth(rate3Name, "12") + 10;
                    for (int i = 0; i < 5; i++) {
                        boolean canfill = i < rate3Stars;
                        if (canfill) {
                            attri.drawStar(stax + 2, top - deftop + 10, 12, "FFDC35", "ff0000");
                        }
                        if (!canfill) {
                            attri.drawStar(stax + 2, top - deftop + 10, 12, "FCFCFC", "ADADAD");
                        }
                        stax = stax + 8 * 2;
                    }
                }
            }
        }

        // Without ratings, one centered line is drawn at y top - deftop + 8. Its url goes under
        // the same key "ratelbl" as the text.
        if (rating == null) {
            String ratelbl = null;
            if (params.containsKey("ratelbl")) {
                ratelbl = params.getString("ratelbl");
            }
            if (ratelbl == null) {
                ratelbl = str_parameter(params, "ratelbl", "星盘只是工具，选择在于自己。");
            }
            String rateurl = null;
            if (params.containsKey("ratelblurl")) {
                rateurl = params.getString("ratelblurl");
            }
            attri.setData("ratelbl", "url", (rateurl == null ? str_parameter(params, "ratelblurl", "http://www.beichen.example?from=ratelbl") : rateurl));
            tc(attri, "ratelbl", ratelbl, center_x, top - deftop + 8, "12", "333333");
        }

        if (url != null) {
            attri.setData("ratecomment", "url", url);
        }
        // The comment line is drawn in both branches, 24 pixels below the header origin, under
        // either the ratings or the label.
        tc(attri, "ratecomment", ratecomm, center_x, top - deftop + 24, "12", "333333");


        // t defaults to 2. It indexes chart_names, starts every query string, and the value 23
        // selects the layout with period arcs.
        int t = params.containsKey("t") ? params.getInt("t") : 2;
        JsonObjectWrapper focus = params.containsKey("focus") ? params.getJSONObject("focus") : null;
        // sa rotates only the sign ring of drawMainWheel; house cusps in both wheels start from
        // pi(1) whatever "s" holds.
        double sa = attri.pi(1);
        if (params.containsKey("s")) {
            sa = params.getDouble("s");
        }
        JsonArrayWrapper ha = null;

        // "h" holds the house spans. Only entries 0 to 10 are read, and the twelfth house takes
        // whatever angle remains.
        boolean hasH = params.containsKey("h");
        if (hasH) {
            ha = params.getJSONArray("h");
        }
        if (!hasH) {
            ha = default_hdata();
        }
        boolean hasTname = params.containsKey("tname");
        String cno = chart_names().getString(t);
        String houseSystem = null;

        boolean hasHc = params.containsKey("hc");
        if (hasHc) {
            int hidx = params.getInt("hc");
            houseSystem = house_systems().getString(hidx);
        }
        if (!hasHc) {
            houseSystem = house_systems().getString(0);
        }
        String zdch = null;

        // "z" equal to "s" chooses the first zodiac label. Any other value, or no "z" at all,
        // chooses the second.
        boolean hasZ = params.containsKey("z");
        if (hasZ) {
            boolean same = params.getString("z").equals("s");
            if (same) {
                zdch = "恒星黄道";
            }
            if (!same) {
                zdch = "回归黄道";
            }
        }
        if (!hasZ) {
            zdch = "回归黄道";
        }

        String config = null;
        boolean configl = params.containsKey("confName");
        if (configl) {
            config = params.getString("confName");
        }
        if (!configl) {
            config = "默认配置";
        }

        String label = null;
        boolean labell = params.containsKey("label");
        if (labell) {
            label = params.getString("label");
        }
        if (!labell) {
            label = "...";
        }
        // The working theme starts with cat 2, so a caller theme without "cat" gets the category 2
        // layout.
        JsonObjectWrapper theme = newobject();
        theme.put("cat", 2);
        JsonObjectWrapper p = null;
        boolean hasp = params.containsKey("p");
        if (hasp) {
            p = params.getJSONObject("p");
        }
        if (!hasp) {
            p = default_pdata();
        }
        JsonArrayWrapper a = null;
        boolean hasa = params.containsKey("a");
        if (hasa) {
            a = params.getJSONArray("a");
        }
        if (!hasa) {
            a = default_adata();
        }
        // Every caller theme value is copied in with getString. This includes "cat", which then
        // replaces the starting 2.
        if (params.containsKey("theme")) {
            JsonObjectWrapper tt = params.getJSONObject("theme");
            JsonArrayWrapper kr = tt.allKeys();
            for (int i = 0; i < kr.size(); i++) {
                theme.put(kr.getString(i), tt.getString(kr.getString(i)));
            }
        }

        // the category is read once, before the default theme entries are merged in
        int cat = theme.getInt("cat");
        // The category is read once, before the defaults are merged. The defaults only fill the
        // keys the caller's "theme" entries leave out, so for any key both define, the caller's
        // value wins. A category other than 1, 2 or 3 gets no default entries and no wheel.
        if (cat == 1 || cat == 2) {
            JsonArrayWrapper kr = default_theme12().allKeys();
            for (int i = 0; i < kr.size(); i++) {
                if (!theme.containsKey(kr.getString(i))) {
                    theme.put(kr.getString(i), default_theme12().getString(kr.getString(i)));
                }
            }
        }


        if (cat == 3) {
            JsonArrayWrapper kr = default_theme3().allKeys();
            for (int i = 0; i < kr.size(); i++) {
                if (!theme.containsKey(kr.getString(i))) {
                    theme.put(kr.getString(i), default_theme3().getString(kr.getString(i)));
                }
            }
        }

        // A missing "tname" yields a name built from the category prefix and a fixed suffix.
        String themename = null;
        if (hasTname) {
            themename = params.getString("tname");
        }
        if (!hasTname) {
            themename = (cat == 3 ? "[专业]" : (cat == 2 ? "[经典]" : (cat == 1 ? "[文字]" : themename))) + "默认主题";
        }

        // Header lines on the left at x 10, y top+2 and top+18. Their color comes from theme
        // "text", or from "line" when "text" is absent.
        if (label != null) {
            tl(attri, "label", label, 10, top + 2, "14", c(theme, "text", "line"));
        }
        if (themename != null) {
            tl(attri, "themeName", themename, 10, top + 18, "12", c(theme, "text", "line"));
        }

        attri.setData("logo1", "url", "http://www.beichen.example?from=logo1");
        attri.setData("logo2", "url", "http://www.beichen.example?from=logo2");
        // The footer sits relative to the canvas bottom: with the defaults, (30 + 480) - 85 = 425
        // and 445.
        tl(attri, "logo1", str_parameter(params, "logot1", "北辰软件"), margin, (top + height) - 85, "16", c(theme, "text", "line"));
        tl(attri, "logo2", str_parameter(params, "logot2", "BEICHEN.EXAMPLE"), margin, (top + height) - 65, "12", c(theme, "text", "line"));
        if (cno != null) {
            // A right-aligned column at x width - margin (440 by default), with rows at top+5,
            // top+25, top+39 and top+53.
            tr(attri, "chartName", cno, (width - margin), (top + 5), "16", c(theme, "text", "line"));
        }


        if (config != null) {
            tr(attri, "confName", config, (width - margin), (top + 25), "12", c(theme, "text", "line"));
        }

        if (houseSystem != null) {
            tr(attri, "houseName", houseSystem, (width - margin), (top + 25 + 14), "12", c(theme, "text", "line"));
        }
        if (zdch != null) {
            tr(attri, "zinfo", zdch, (width - margin), (top + 25 + 14 * 2), "12", c(theme, "text", "line"));
        }
        // House cusps, one object per house with sign "s", degree "d" and minute "m". Both wheels
        // and regHouse use them.
        JsonArrayWrapper se = params.getJSONArray("hh");
        // Type 23 shrinks the wheel so the arc band between rf1 (195) and rf0 (215) fits outside
        // the 170 ring. The arcs come first and the wheel is drawn inside them. For category 3,
        // drawInnerWheel reads its own radii again, so these assigned values do not reach it.
        if (t == 23) {
            r0 = 170;
            r1 = 140;
            r1_0 = 155;
            r2 = 132;
            r3_2 = 125;
            r3 = 118;
            r42_3 = 90;
            r4 = 104;
            if (params.containsKey("fada")) {
                drawFadaArcs(attri, params, theme, pid36, center_x, center_y, rf0, rf1);
            }
            attri.drawCircle(center_x, center_y, rf1, 1, theme.getString("line"));
        }
        // The presence of a "bgpic" key alone switches both wheels to picture mode.
        boolean bgpic = theme.containsKey("bgpic");
        if (cat == 1 || cat == 2) {
            // The labelRadius argument gets r4, but drawMainWheel reassigns it for every planet
            // before using it.
            drawMainWheel(attri, params, pid, pid6, pid12, pi2, t, center_x, center_y, r42, r0, r1, r1_0, r2, r3_2, r3, r42_3, r4, r4_3, rf1, r4, focus, sa, ha, theme, p, a, cat, se, bgpic);
        }
        if (cat == 3) {
            drawInnerWheel(attri, params, pid36, pi2, t, center_x, center_y, r0, r1, r1_0, r2_1, r2, r3, islc2, focus, ha, theme, p, a, se, bgpic);
        }
        // An optional time stamp over the center: a white rectangle sized to the text plus
        // padding, then red text centered on it and lifted 2 pixels.
        if (params.containsKey("atime")) {
            String atime = params.getString("atime");
            int atimesize = attri.textWidth(atime, "12");
            int atimeh = attri.textHeight(atime, "12");
            int atimesx = center_x - (atimesize / 2);
            int atimesy = center_y - (atimeh / 2) - 2;
            attri.fillRect(center_x, center_y, atimesize + 4, atimeh + 2, 2, 1, "ffffff", "ffffff");
            attri.drawText("atime", atime, atimesx, atimesy, "12", "ff0000");
        }
        attri.onEnd();
    }

    /**
     * The third argument is a key, not a value: when key is absent, the value stored under def is
     * returned.
     */
    public String font(JsonObjectWrapper params, String key, String def) {
        return params.containsKey(key) ? params.getString(key) : params.getString(def);
    }

    /**
     * Resolves a color in three steps: theme[key], then theme[fallback], then theme["line"]. For
     * example, c(theme, "A90", "line") gives the "A90" color when the theme defines one and the
     * line color otherwise.
     */
    public String c(JsonObjectWrapper theme, String key, String fallback) {
        return theme.containsKey(key) ? theme.getString(key) : (theme.containsKey(fallback) ? theme.getString(fallback) : theme.getString("line"));
    }

    /**
     * Draws a radial segment at angle sa from radius r0 to r1. Subtracting the sine term flips
     * screen y, so growing angles turn counterclockwise. The int casts truncate the coordinates.
     */
    public void rline(ChartDrawer attri, int cx, int cy, double sa, int r0, int r1, String color) {
        attri.drawLine((int) (cx + r0 * attri.cos(sa)), (int) (cy - r0 * attri.sin(sa)),
                (int) (cx + r1 * attri.cos(sa)), (int) (cy - r1 * attri.sin(sa)), 1, color);
    }

    /**
     * Like rline, but each end has its own angle. drawMainWheel uses it to join a planet's true
     * angle at the inner radius to its shifted label angle further out.
     */
    public void rlinexy(ChartDrawer attri, int cx, int cy, double s0, double s1, int r0, int r1, String color) {
        attri.drawLine((int) (cx + r0 * attri.cos(s0)), (int) (cy - r0 * attri.sin(s0)),
                (int) (cx + r1 * attri.cos(s1)), (int) (cy - r1 * attri.sin(s1)), 1, color);
    }

    /**
     * Centers text on cx, cy using the measured size with integer halving. A width of 25 shifts
     * the text left by 12.
     */
    public void tc(ChartDrawer attri, String key, String text, int cx, int cy, String face, String color) {
        int sw = attri.textWidth(text, face);
        int sh = attri.textHeight(text, face);
        attri.drawText(key, text, cx - sw / 2, cy - sh / 2, face, color);
    }

    public void tl(ChartDrawer attri, String key, String text, int x, int y, String face, String color) {
        attri.drawText(key, text, x, y, face, color);
    }

    /**
     * Right-aligns text so that it ends at rx.
     */
    public void tr(ChartDrawer attri, String key, String text, int rx, int y, String face, String color) {
        int w = attri.textWidth(text, face);
        attri.drawText(key, text, rx - w, y, face, color);
    }

    /**
     * Draws the classic wheel. From the outside in: sign ring r0 to r1, degree ticks r1 to r2,
     * house numbers at r3_2, planet labels at r4 or r4_3, and aspects inside r42_3.
     */
    private void drawMainWheel(ChartDrawer attri, JsonObjectWrapper params, double pid, double pid6,
                               double pid12, double pi2, int t, int cx, int cy,
                               int r42, int r0, int r1, int r1_0, int r2, int r3_2, int r3,
                               int r42_3, int r4, int r4_3, int rf1, int labelRadius,
                               JsonObjectWrapper focus, double sa, JsonArrayWrapper ha,
                               JsonObjectWrapper theme, JsonObjectWrapper p, JsonArrayWrapper a,
                               int cat, JsonArrayWrapper se, boolean bgpic) {
        // Default font faces for planets and signs. Category 1 swaps in text labels, with smaller
        // faces when r0 is below 200 as set for type 23.
        String ps2020 = str_parameter(params, "p.2.1", "20/a");
        String ss20 = str_parameter(params, "s.2", "24/a");
        if (cat == 1) {
            if (r0 < 200) {
                ss20 = str_parameter(params, "s.1.t", "12");
                ps2020 = str_parameter(params, "p.1.1.t", "12");
            }
            if (r0 >= 200) {
                ss20 = str_parameter(params, "s.1", "14");
                ps2020 = str_parameter(params, "p.1.1", "14");
            }
        }

        // A picture of radius r42 replaces the filled background disc of radius r0.
        if (bgpic) {
            attri.loadPicture(cx, cy, r42, theme.getString("bgpic"));
        }
        if (!bgpic) {
            attri.fillCircle(cx, cy, r0, 1, theme.getString("bg"), theme.getString("bg"));
        }
        attri.drawCircle(cx, cy, r0, 1, theme.getString("line"));
        attri.drawCircle(cx, cy, r1, 1, theme.getString("line"));
        attri.drawCircle(cx, cy, r2, 1, theme.getString("line"));
        attri.drawCircle(cx, cy, r3, 1, theme.getString("line"));

        // For type 23 this repeats the rf1 circle that astrolog has already drawn.
        if (t == 23) {
            attri.drawCircle(cx, cy, rf1, 1, theme.getString("line"));
        }

        // degree ticks, every fifth one drawn with the main line color
        for (int i = 0; i < 360; i++) {
            // The 360 ticks lie between r1 and r2. Every fifth one, 72 in all, uses "line" and the
            // rest use "sline".
            boolean li = (i % 5) == 0;
            if (li) {
                rline(attri, cx, cy, pid * i, r1, r2, theme.getString("line"));
            }
            if (!li) {
                rline(attri, cx, cy, pid * i, r1, r2, theme.getString("sline"));
            }
        }

        for (int i = 0; i < 12; i++) {
            // Division i starts at sa + i*pid6. Its label sits at radius r1_0, half a division
            // further on, so division 0 is labelled at sa + pid12.
            rline(attri, cx, cy, sa + i * pid6, r0, r1, theme.getString("line"));
            int sz1_0x = (int) (cx + r1_0 * attri.cos((i * pid6) + sa + pid12));
            int sz1_0y = (int) (cy - r1_0 * attri.sin((i * pid6) + sa + pid12));

            String p0g = signs().getString(i);

            // Category 1 shows the planet_dict text for the sign instead of the sign string
            // itself.
            if (cat == 1) {
                String s0s = signs().getString(i);
                p0g = planet_dict().getString(s0s);
            }

            tc(attri, "s" + i, p0g, sz1_0x, sz1_0y, ss20, c(theme, signs().getString(i), "line"));
        }

        // House 1 starts at pi(1). Its cusp is drawn white from r0 to the center.
        double pca = attri.pi(1);
        rline(attri, cx, cy, pca, r0, 0, "ffffff");
        int j = 1;
        // Houses 1 to 11 take their spans from ha. Each house number sits at r3_2 halfway through
        // its span, and pca accumulates the cusp angles. With ha[0] equal to 30 ticks, house 1 is
        // labelled at pi(1) plus 15 ticks.
        while (j < 12) {
            regHouse(attri, se, p, t, j);

            double pca1 = ha.getDouble(j - 1);
            int zs = (int) (cx + r3_2 * attri.cos((pca + pca1 / 2)));
            int ys = (int) (cy - r3_2 * attri.sin((pca + pca1 / 2)));
            tc(attri, "h" + j, String.valueOf(j), zs, ys, "10", c(theme, String.valueOf(j), "line"));

            // The cusps that end houses 3, 6 and 9 run white across the full radius; the others
            // run grey from r2 inwards.
            boolean hbi = j == 3 || j == 6 || j == 9;
            if (hbi) {
                rline(attri, cx, cy, (pca + pca1), r0, 0, "ffffff");
            }
            if (!hbi) {
                rline(attri, cx, cy, (pca + pca1), r2, 0, "666666");
            }
            pca = (pca + pca1);
            j = j + 1;
        }

        // After the loop j is 12, so this registers the twelfth house, whose span is what remains
        // of the full turn.
        regHouse(attri, se, p, t, j);

        // the last house spans the rest of the full circle
        double last_dangle = attri.pi(1) + pi2 - (pca);
        int zsl = (int) (cx + r3_2 * attri.cos((pca + last_dangle / 2)));
        int ysl = (int) (cy - r3_2 * attri.sin((pca + last_dangle / 2)));
        tc(attri, "h" + j, String.valueOf(j), zsl, ysl, "10", c(theme, String.valueOf(j), "line"));

        // Each planet key in p is registered and then drawn once. The key doubles as the drawing
        // key for its tip.
        JsonArrayWrapper kr = p.allKeys();
        int i = 0;
        while (i < kr.size()) {
            String pn = kr.getString(i);
            JsonObjectWrapper po = p.getJSONObject(pn);

            regPlanet(attri, se, a, t, pn, po);

            String pcolor = c(theme, po.getString("n"), "line");
            if (focus != null) {
                // With a focus object, any planet whose key is missing from it takes the "hide"
                // color.
                pcolor = !focus.containsKey(pn) ? c(theme, "hide", "line") : pcolor;
            }
            // Level 2 points use the outer label radius r4_3 and the others use r4. The connector
            // stops 10 pixels short of the label.
            boolean level2 = (po.getInt("l") == 2);
            if (level2) {
                rlinexy(attri, cx, cy, po.getDouble("a"), po.getDouble("ad"), r42_3, r4_3 - 10, theme.getString("sline"));
                labelRadius = r4_3;
            }
            if (!level2) {
                rlinexy(attri, cx, cy, po.getDouble("a"), po.getDouble("ad"), r42_3, r4 - 10, theme.getString("sline"));
                labelRadius = r4;
            }
            double pi3 = po.getDouble("a");
            double pi4 = po.getDouble("ad");
            int p00x1 = (int) (cx + labelRadius * attri.cos(pi4));
            int p00y1 = (int) (cy - labelRadius * attri.sin(pi4));
            String psnm = po.getString("n");
            if (cat == 1) {
                String pn2 = po.getString("n");
                psnm = planet_dict().getString(pn2);
            }
            tc(attri, pn, psnm, p00x1, p00y1, ps2020, pcolor);

            // A dot at the true angle on r42_3: filled with the planet color when "r" is 1, and
            // with the background otherwise.
            boolean isr = po.getInt("r") == 1;
            if (isr) {
                attri.fillCircle((int) (cx + r42_3 * attri.cos(pi3)), (int) (cy - r42_3 * attri.sin(pi3)), 1, 1, pcolor, pcolor);
            }
            if (!isr) {
                attri.fillCircle((int) (cx + r42_3 * attri.cos(pi3)), (int) (cy - r42_3 * attri.sin(pi3)), 1, 1, pcolor, theme.getString("bg"));
            }
            i = i + 1;
        }

        i = 0;
        // Both endpoint keys of every aspect must exist in p. An aspect is dimmed only when
        // neither endpoint is in focus.
        while (i < a.size()) {
            JsonObjectWrapper ao = a.getJSONObject(i);
            String p0 = ao.getString("f");
            String p1 = ao.getString("t");
            JsonObjectWrapper p00 = p.getJSONObject(p0);
            JsonObjectWrapper p01 = p.getJSONObject(p1);
            double pa0 = p00.getDouble("a");
            double pa1 = p01.getDouble("a");
            double w = ao.getDouble("w");
            int d = ao.getInt("d");
            String color = c(theme, ("A" + d), "line");
            if (focus != null) {
                color = (!focus.containsKey(p0) && !focus.containsKey(p1)) ? c(theme, "hide", "line") : color;
            }
            attri.drawAspect(cx, cy, r42_3, pa0, pa1, d, color, w);
            i = i + 1;
        }
    }

    /**
     * Builds the tip text and query for house hn from cusp se[hn-1], using sign s, degree d and
     * minute m. The query starts "event:q:" + t + "|0", so house queries always carry level 0.
     */
    public void regHouse(ChartDrawer attri, JsonArrayWrapper se, JsonObjectWrapper p, int t, int hn) {
        JsonObjectWrapper us = se.getJSONObject(hn - 1);
        String s = us.getString("s");
        int se0 = us.getInt("d");
        int se1 = us.getInt("m");
        String hs = "第" + hn + "宫宫头星座为" + dict().getString(s) + "(" + se0 + "°" + se1 + "')" + "\n";

        String q = "event:q:" + t + "|0";
        q = q + ("|" + hn + "宫" + dict().getString(s));
        String h = host().getString(s);
        // The "_1" suffix selects the first ring copy of the ruling planet. The house it occupies
        // is added only when p holds that key.
        String h1 = h + "_1";
        hs = hs + ("宫主星为" + dict().getString(h));
        if (p.containsKey(h1)) {
            hs = hs + (" 入" + p.getJSONObject(h1).getInt("h") + "宫");
            q = q + ("|" + hn + "宫主" + p.getJSONObject(h1).getInt("h") + "宫");
        }
        attri.setData("h" + hn, "tip", hs);
        attri.setData("h" + hn, "query", q);
    }

    /**
     * Builds the tip text and query for one point. The query starts with its chart type and level;
     * tip and query then gain segments for the sign, retrograde state, house and rulership, the
     * aspects and the Sabian degree.
     */
    public void regPlanet(ChartDrawer attri, JsonArrayWrapper se, JsonArrayWrapper a, int t, String pno, JsonObjectWrapper po) {
        String pn = po.getString("n");
        String s = po.getString("s");
        String sns = dict().getString(s);
        // pnot is the display name from pname, used in queries; pnt is the dictionary name of the
        // point's "n", used in the tip.
        String pnot = pname(attri, pno);
        int hn = po.getInt("h");
        int r = po.getInt("r");
        int l = po.getInt("l");
        int mm = po.getInt("mm");
        int d = po.getInt("d");
        String pnt = dict().getString(pn);
        String q = "event:q:" + t + "|" + l;
        q = q + ("|" + pnot + sns);
        if (r == 1) {
            pnt = pnt + ("[逆行]");
            q = q + ("|" + pnot + "逆行");
        }
        // "r" 0 adds the direct motion tag and "r" 1 has already added the retrograde tag, so any
        // other value adds neither.
        String pnts = (r == 0 ? pnt + "[顺行]" : pnt) + "落入" + dict().getString(s) + "座(" + d + "°" + mm + "')";
        pnts = pnts + "\n\n宫位\n";
        pnts = pnts + (" 位于第" + hn + "宫\n");
        q = q + ("|" + pnot + hn + "宫");
        // Only level 1 points list the houses they rule: every cusp whose sign maps through host()
        // to this point's name adds one line and one query segment.
        if (l == 1) {
            int sk = 0;
            for (int i = 0; i < se.size(); i++) {
                String sp = se.getJSONObject(i).getString("s");
                if (host().getString(sp).equals(pn)) {
                    sk = sk + 1;
                    pnts = pnts + (" 第" + (i + 1) + "宫宫主星  ");
                    q = q + ("|" + (i + 1) + "宫主" + hn + "宫");
                }
            }
            if (sk > 0) {
                pnts = pnts + ("\n");
            }
        }
        pnts = pnts + "\n相位\n";
        // an unknown "dr" value keeps the tag of the previous aspect
        String used = "";
        int sc = 0;
        // The tag is recomputed for every aspect in a, but only aspects whose "f" or "t" equals
        // pno are written.
        for (int i = 0; i < a.size(); i++) {
            JsonObjectWrapper ao = a.getJSONObject(i);
            boolean hasdr = ao.containsKey("dr");
            if (hasdr) {
                String dr = ao.getString("dr");
                if (dr.equals("s")) {
                    used = "[出相]";
                }
                if (dr.equals("a")) {
                    used = "[入相]";
                }
                if (dr.equals("e")) {
                    used = "[精确]";
                }
            }
            if (!hasdr) {
                used = "";
            }
            boolean xs = ao.getString("f").equals(pno);
            if (xs) {
                String pn1 = pname(attri, ao.getString("f"));
                String pn2 = pname(attri, ao.getString("t"));
                sc = sc + 1;
                pnts = pnts + (" 与" + pn2 + "成" + ao.getInt("d") + "度" + used + "\n");
                q = q + ("|" + pn1 + "与" + pn2 + "成" + ao.getInt("d") + "度");
            }
            if (!xs) {
                xs = ao.getString("t").equals(pno);
                if (xs) {
                    String pn1 = pname(attri, ao.getString("f"));
                    String pn2 = pname(attri, ao.getString("t"));
                    sc = sc + 1;
                    pnts = pnts + (" 与" + pn1 + "成" + ao.getInt("d") + "度" + used + "\n");
                    q = q + ("|" + pn1 + "与" + pn2 + "成" + ao.getInt("d") + "度");
                }
            }
        }
        // A point with no matching aspect gets a single line and query segment marking it as
        // without aspects.
        if (sc == 0) {
            pnts = pnts + (" (在当前配置下)空相\n");
            q = q + ("|" + pnot + "空相");
        }

        // The Sabian text is wrapped in 16 character lines through strlen and substr; a 40
        // character text yields chunks at 0, 16 and 32. The Sabian query segment is added even
        // when "sbn" is absent.
        if (po.containsKey("sbn")) {
            pnts = pnts + ("\n萨比恩征象[" + sns + d + "度]\n");
            String sb = po.getString("sbn");
            int ls = attri.strlen(sb);
            for (int i = 0; i < ls; i = i + 16) {
                pnts = pnts + (" " + attri.substr(sb, i, 16) + "\n");
            }
        }
        q = q + ("|萨比恩:" + sns + d + "度");
        attri.setData(pno, "tip", pnts);
        attri.setData(pno, "query", q);
    }

    /**
     * A three character key reads its first character as the dictionary key. A third character '1'
     * gives the plain name and any other value adds the outer ring prefix, so "a_1" gives dict a
     * and "a_2" gives the prefixed name. Keys of other lengths are looked up whole.
     */
    public String pname(ChartDrawer attri, String pno) {
        String pn;
        if (attri.strlen(pno) == 3) {
            String pnt = attri.substr(pno, 0, 1);
            if (pno.charAt(2) == '1') {
                pn = dict().getString(pnt);
            } else {
                pn = "外环" + dict().getString(pnt);
            }
        } else {
            pn = dict().getString(pno);
        }
        return pn;
    }

    /**
     * Draws the period arcs for type 23 from params "fada", where each group holds sub periods. A
     * status "a" of 3 picks the "future" color, 2 picks "now", and any other value picks "pass".
     */
    private void drawFadaArcs(ChartDrawer attri, JsonObjectWrapper params, JsonObjectWrapper theme,
                              double pid36, int cx, int cy, int rf0, int rf1) {
        JsonObjectWrapper se = params.getJSONObject("fada");
        JsonArrayWrapper p = se.getJSONArray("groups");
        for (int i = 0; i < p.size(); i = i + 1) {
            JsonObjectWrapper group = p.getJSONObject(i);
            String av0 = group.getString("p");
            JsonArrayWrapper s = group.getJSONArray("sub");
            for (int o = 0; o < s.size(); o = o + 1) {
                JsonObjectWrapper sub = s.getJSONObject(o);
                int a0 = sub.getInt("a");
                String lcolor = theme.getString("pass");
                if (a0 == 3) {
                    lcolor = theme.getString("future");
                }
                if (a0 == 2) {
                    lcolor = theme.getString("now");
                }
                String av1sub = sub.getString("p");
                String to = sub.getString("t");
                String from = sub.getString("f");
                String toa = sub.getString("ta");
                String froma = sub.getString("fa");
                double edeg = sub.getDouble("td");
                double sdeg = sub.getDouble("fd");
                // Sub arcs are filled out to rf0. The group arc filled afterwards to rf1 covers
                // their inner part, so this order leaves the sub arcs visible only in the band
                // from rf1 to rf0.
                attri.fillArc(cx, cy, rf0, sdeg, edeg, 0, lcolor, lcolor);
                rline(attri, cx, cy, sdeg, rf1, rf0, theme.getString("line"));
                rline(attri, cx, cy, edeg, rf1, rf0, theme.getString("line"));
                // With the defaults, sub labels sit at radius (215 + 195) / 2 = 205, midway
                // between their start and end angles.
                int rsub = (rf0 + rf1) / 2;
                double dszz = (edeg + sdeg) / 2;
                int dsx = (int) (cx + rsub * attri.cos(dszz));
                int dsy = (int) (cy - attri.sin(dszz) * rsub);
                // Tip keys combine the group and sub names, and the label below is drawn under the
                // same key.
                attri.setData("fada." + av0 + "." + av1sub, "tip", dict().getString(av0) + "大运，" + dict().getString(av1sub) + "小运" + (a0 == 2 ? "(经历中)" : "") + "\n" + from + "-" + to + "\n" + froma + "-" + toa);
                tc(attri, "fada." + av0 + "." + av1sub, av1sub, dsx, dsy, "16/a", theme.getString("line"));
            }
            int a = group.getInt("a");
            String lcolor2 = theme.getString("pass");
            if (a == 3) {
                lcolor2 = theme.getString("future");
            }
            if (a == 2) {
                lcolor2 = theme.getString("now");
            }
            String to = group.getString("t");
            String from = group.getString("f");
            String toa = group.getString("ta");
            String froma = group.getString("fa");
            double edeg = group.getDouble("td");
            double sdeg = group.getDouble("fd");
            attri.fillArc(cx, cy, rf1, sdeg, edeg, 0, lcolor2, lcolor2);
            // Group boundaries run from the fixed radius 170 out to rf0, crossing both bands.
            // Group labels sit at (195 + 170) / 2 = 182.
            rline(attri, cx, cy, sdeg, 170, rf0, theme.getString("line"));
            rline(attri, cx, cy, edeg, 170, rf0, theme.getString("line"));
            int rsub = (rf1 + 170) / 2;
            double dszz = (edeg + sdeg) / 2;
            int dsx = (int) (cx + rsub * attri.cos(dszz));
            int dsy = (int) (cy - attri.sin(dszz) * rsub);
            attri.setData("fada." + av0, "tip", dict().getString(av0) + "大运" + (a == 2 ? "(经历中)" : "") + "\n" + from + "-" + to + "\n" + froma + "-" + toa);
            tc(attri, "fada." + av0, av0, dsx, dsy, "20/a", theme.getString("line"));

            // The age label appears only for groups with more than one sub period. It is placed
            // pid36 (5 degrees) before the group's start angle.
            if (s.size() > 1) {
                // "fa" is read here as a double, so a value of 12 is printed as "12.0" before the
                // suffix.
                String fada = group.getDouble("fa") + "岁";
                double dszz1 = sdeg - pid36;
                int dsx1 = (int) (cx + rsub * attri.cos(dszz1));
                int dsy1 = (int) (cy - attri.sin(dszz1) * rsub);
                tc(attri, "", fada, dsx1, dsy1, "10", theme.getString("line"));
            }
        }

        // The red line at "currd" spans from 170 to rf0 and is drawn after every arc, so it stays
        // visible over them.
        double currd = se.getDouble("currd");
        rline(attri, cx, cy, currd, 170, rf0, "ff0000");
    }

    /**
     * Draws the professional wheel. The radii passed in are replaced here from params: with lc 2
     * the ring is split at r2_1, and type 23 applies smaller defaults that a caller's keys still
     * override. Without lc 2, the defaults give r0 215, r1_0 205, r1 195, r2 105 and r3 85.
     */
    private void drawInnerWheel(ChartDrawer attri, JsonObjectWrapper params, double pid36, double pi2,
                                int t, int cx, int cy, int r0, int r1, int r1_0, int r2_1, int r2,
                                int r3, boolean islc2, JsonObjectWrapper focus, JsonArrayWrapper ha,
                                JsonObjectWrapper theme, JsonObjectWrapper p, JsonArrayWrapper a,
                                JsonArrayWrapper se, boolean bgpic) {
        if (islc2) {
            r0 = int_parameter(params, "r0", 215);
            r1_0 = int_parameter(params, "r1_0", 205);
            r1 = int_parameter(params, "r1", 195);
            r2_1 = int_parameter(params, "r2_1", 130);
            r2 = int_parameter(params, "r2", 65);
            r3 = int_parameter(params, "r3", 55);
        }
        if (!islc2) {
            r0 = int_parameter(params, "r0", 215);
            r1_0 = int_parameter(params, "r1_0", 205);
            r1 = int_parameter(params, "r1", 195);
            r2 = int_parameter(params, "r2", 105);
            r3 = int_parameter(params, "r3", 85);
        }

        if (t == 23) {
            r0 = int_parameter(params, "r0", 170);
            r1_0 = int_parameter(params, "r1_0", 160);
            r1 = int_parameter(params, "r1", 150);
            r2 = int_parameter(params, "r2", 70);
            r3 = int_parameter(params, "r3", 60);
        }

        // In picture mode only the outlines are drawn, and the picture itself is loaded after the
        // planet labels.
        if (bgpic) {
            attri.drawCircle(cx, cy, r0, 1, theme.getString("bo"));
            attri.drawCircle(cx, cy, r1, 1, theme.getString("bo"));
            attri.drawCircle(cx, cy, r2, 1, theme.getString("bi"));
            attri.drawCircle(cx, cy, r3, 1, theme.getString("bi"));
        }
        if (!bgpic) {
            // Discs are filled from the largest to the smallest, so each smaller disc paints over
            // the middle of the one before.
            attri.fillCircle(cx, cy, r0, 1, theme.getString("bo"), theme.getString("c1"));
            attri.fillCircle(cx, cy, r1, 1, theme.getString("bo"), theme.getString("c2"));
            attri.fillCircle(cx, cy, r2, 1, theme.getString("bi"), theme.getString("c3"));
            attri.fillCircle(cx, cy, r3, 1, theme.getString("bi"), theme.getString("c4"));
        }

        // Cusps run from r1 to r3. The first cusp and those after houses 3, 6 and 9 use the "ax"
        // color, and the others use "gx".
        double pca = attri.pi(1);
        rline(attri, cx, cy, pca, r1, r3, c(theme, "ax", "line"));
        int j = 1;
        while (j < 12) {
            regHouse(attri, se, p, t, j);

            double pca1 = ha.getDouble(j - 1);
            // House numbers sit midway between r3 and r2 with integer halving: (85 + 105) / 2 =
            // 95.
            int zs = (int) (cx + ((r3 + r2) / 2) * attri.cos((pca + pca1 / 2)));
            int ys = (int) (cy - ((r3 + r2) / 2) * attri.sin((pca + pca1 / 2)));
            if (islc2) {
                tc(attri, "h" + j, String.valueOf(j), zs, ys, "8", c(theme, String.valueOf(j), "line"));
            }
            if (!islc2) {
                tc(attri, "h" + j, String.valueOf(j), zs, ys, "12", c(theme, String.valueOf(j), "line"));
            }
            // The cusp sign is drawn on the cusp angle at r1_0 and colored by the sign key itself.
            String s = se.getJSONObject(j - 1).getString("s");
            int se0 = se.getJSONObject(j - 1).getInt("d");
            int se1 = se.getJSONObject(j - 1).getInt("m");
            int x1 = (int) (cx + r1_0 * attri.cos(pca));
            int y1 = (int) (cy - r1_0 * attri.sin(pca));
            tc(attri, "h-s-" + j, s, x1, y1, "16/a", c(theme, s, "line"));

            // The cusp degree is placed pid36 (5 degrees) past the cusp angle and the minutes pid36
            // before it.
            int x1b = (int) (cx + r1_0 * attri.cos(pca + pid36));
            int y1b = (int) (cy - r1_0 * attri.sin(pca + pid36));
            tc(attri, "h-d-" + j, se0 + "°", x1b, y1b, "12/a", c(theme, String.valueOf(j), "line"));

            int x1c = (int) (cx + r1_0 * attri.cos(pca - pid36));
            int y1c = (int) (cy - r1_0 * attri.sin(pca - pid36));
            tc(attri, "h-m-" + j, se1 + "'", x1c, y1c, "12/a", c(theme, String.valueOf(j), "line"));

            boolean hbi = j == 9 || j == 6 || j == 3;
            if (hbi) {
                rline(attri, cx, cy, (pca + pca1), r1, r3, c(theme, "ax", "line"));
            }
            if (!hbi) {
                rline(attri, cx, cy, (pca + pca1), r1, r3, c(theme, "gx", "line"));
            }
            pca = (pca + pca1);
            j = j + 1;
        }

        // As in drawMainWheel, j is 12 here, and the remaining angle forms the twelfth house.
        regHouse(attri, se, p, t, j);

        // the last house spans the rest of the full circle
        double lastd = attri.pi(1) + pi2 - (pca);
        int zsl = (int) (cx + ((r3 + r2) / 2) * attri.cos((pca + lastd / 2)));
        int ysl = (int) (cy - ((r3 + r2) / 2) * attri.sin((pca + lastd / 2)));
        if (islc2) {
            tc(attri, "h" + j, String.valueOf(j), zsl, ysl, "8", c(theme, String.valueOf(j), "line"));
        }
        if (!islc2) {
            tc(attri, "h" + j, String.valueOf(j), zsl, ysl, "12", c(theme, String.valueOf(j), "line"));
        }
        String s = se.getJSONObject(j - 1).getString("s");
        int se0 = se.getJSONObject(j - 1).getInt("d");
        int se1 = se.getJSONObject(j - 1).getInt("m");
        int x1 = (int) (cx + r1_0 * attri.cos(pca));
        int y1 = (int) (cy - r1_0 * attri.sin(pca));
        tc(attri, "h-s-" + j, s, x1, y1, "16/a", c(theme, s, "line"));

        int x1b = (int) (cx + r1_0 * attri.cos(pca + pid36));
        int y1b = (int) (cy - r1_0 * attri.sin(pca + pid36));
        tc(attri, "h-d-" + j, se0 + "°", x1b, y1b, "12/a", c(theme, String.valueOf(j), "line"));

        int x1c = (int) (cx + r1_0 * attri.cos(pca - pid36));
        int y1c = (int) (cy - r1_0 * attri.sin(pca - pid36));
        tc(attri, "h-m-" + j, se1 + "'", x1c, y1c, "12/a", c(theme, String.valueOf(j), "line"));

        // Font faces for name, degree, sign, minute and the retrograde mark. All of them shrink by
        // one step for the lc 2 layout.
        String p36 = "22/a";
        String p46 = "12/a";
        String s36 = "18/a";
        String s46 = "10/a";
        String rsf = "14/a";
        if (islc2) {
            p36 = "18/a";
            p46 = "10/a";
            s36 = "14/a";
            s46 = "8/a";
            rsf = "12/a";
        }

        JsonArrayWrapper kr = p.allKeys();
        int i = 0;
        while (i < kr.size()) {
            // Labels fill the band from ri down to ro. With lc 2, level 2 points use r1 to r2_1
            // and level 1 points use r2_1 to r2.
            int ri = r1;
            int ro = r2;
            String pn = kr.getString(i);
            JsonObjectWrapper po = p.getJSONObject(pn);

            regPlanet(attri, se, a, t, pn, po);

            // points k, n, l and m of the first ring get no label
            if (po.getInt("l") == 1 && (po.getString("n").equals("k") || po.getString("n").equals("n") || po.getString("n").equals("l") || po.getString("n").equals("m"))) {
                i = i + 1;
                continue;
            }

            int l = po.getInt("l");
            if (islc2) {
                // The split circle is drawn again for every labelled point, at the same radius
                // each time.
                attri.drawCircle(cx, cy, r2_1, 1, theme.getString("bi"));
                if (l == 2) {
                    ri = r1;
                    ro = r2_1;
                }
                if (l == 1) {
                    ri = r2_1;
                    ro = r2;
                }
            }
            double pi4 = po.getDouble("ad");

            String pn2 = po.getString("n");
            String color = c(theme, pn2, "text");
            // labels are stacked from the outer radius ri towards the inner radius ro
            double pr = ri - (ri - ro) * 0.39;
            int p00x = (int) (cx + pr * attri.cos(pi4));
            int p00y = (int) (cy - pr * attri.sin(pi4));
            tc(attri, pn, (po.getInt("d") + "°"), p00x, p00y, p46, color);

            double pr2 = ri - (ri - ro) * 0.58;
            int p01x = (int) (cx + pr2 * attri.cos(pi4));
            int p01y = (int) (cy - pr2 * attri.sin(pi4));
            tc(attri, pn, po.getString("s"), p01x, p01y, s36, color);

            double pr3 = ri - (ri - ro) * 0.76;
            int p02x = (int) (cx + pr3 * attri.cos(pi4));
            int p02y = (int) (cy - pr3 * attri.sin(pi4));
            tc(attri, pn, (po.getInt("mm") + "'"), p02x, p02y, s46, color);

            if (po.getInt("r") == 1) {
                double pr4 = ri - (ri - ro) * 0.92;
                int p03x = (int) (cx + pr4 * attri.cos(pi4));
                int p03y = (int) (cy - pr4 * attri.sin(pi4));
                tc(attri, pn, "R", p03x, p03y, rsf, color);
            }

            double pr7 = ri - (ri - ro) * 0.15;
            int p06x = (int) (cx + pr7 * attri.cos(pi4));
            int p06y = (int) (cy - pr7 * attri.sin(pi4));
            // Focus dimming applies only to the name label; degree, sign and minute keep the
            // point's color.
            tc(attri, pn, pn2, p06x, p06y, p36, focus != null ? (!focus.containsKey(pn) ? c(theme, "hide", "line") : color) : color);

            i = i + 1;
        }

        // The picture is loaded after the labels, and in this mode no aspects are drawn.
        if (bgpic) {
            attri.loadPicture(cx, cy, r0, theme.getString("bgpic"));
        }

        if (!bgpic) {
            i = 0;
            while (i < a.size()) {
                JsonObjectWrapper ao = a.getJSONObject(i);
                String p0 = ao.getString("f");
                String p1 = ao.getString("t");
                JsonObjectWrapper p00 = p.getJSONObject(p0);
                JsonObjectWrapper p01 = p.getJSONObject(p1);
                double pa0 = p00.getDouble("a");
                double pa1 = p01.getDouble("a");
                double w = ao.getDouble("w");
                int d = ao.getInt("d");
                String color = c(theme, ("A" + d), "line");
                if (focus != null) {
                    if (!focus.containsKey(p0) && !focus.containsKey(p1)) {
                        color = c(theme, "hide", "line");
                    }
                }
                // Aspects are drawn just inside the innermost circle, at r3 - 2.
                attri.drawAspect(cx, cy, (r3 - 2), pa0, pa1, d, color, w);
                i = i + 1;
            }
        }
    }
}
