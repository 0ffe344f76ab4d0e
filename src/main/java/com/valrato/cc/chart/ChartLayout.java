/*
 * Supplies the fixed lookup tables, colour themes and layout numbers that the AstroChartRenderer
 * superclass declares as overridable hooks. Each table is parsed once from an inline JSON literal
 * into a static wrapper field shared by every instance, and later calls return that same object;
 * org.json accepts the single-quoted strings these literals use. If parsing throws, the error is
 * logged, the field stays null, the accessor returns null, and the next call parses again. Integer
 * and string parameters are answered from instance fields or fixed values, never from the passed
 * params object.
 */
package com.valrato.cc.chart;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartLayout extends AstroChartRenderer {
    /**
     * Geometry values handed out by int_parameter under the same names; as plain int fields they
     * read as 0 until a caller assigns them.
     */
    public int width;
    public int top;
    public int cx;
    public int cy;

    /**
     * Each static table starts null and is filled by its accessor on first call; being public and
     * static, any assignment made elsewhere changes what every instance returns.
     */
    public static JsonArrayWrapper houseSystems = null;
    public static JsonObjectWrapper dict = null;
    public static JsonObjectWrapper host = null;
    public static JsonObjectWrapper planetDict = null;
    public static JsonArrayWrapper signs = null;
    public static JsonArrayWrapper chartNames = null;
    public static JsonArrayWrapper defaultAdata = null;
    public static JsonArrayWrapper defaultHdata = null;
    public static JsonObjectWrapper defaultTheme3 = null;
    public static JsonObjectWrapper defaultTheme12 = null;
    public static JsonObjectWrapper defaultPdata = null;

    @Override
    public int int_parameter(JsonObjectWrapper params,String name,int deflt){
        int value = deflt;
        if (name.equals("cx")) value=this.cx;
        else if (name.equals("cy")) value=this.cy;
        else if (name.equals("width")) value=this.width;
        else if (name.equals("top")) value=this.top;
        else if (name.equals("deftop")) value=36;
        return value;
    }
    /**
     * Each call builds a new empty wrapper, so two callers never share the returned object.
     */
    @Override
    public JsonObjectWrapper newobject(){return new JsonObjectWrapper();}

    @Override
    public JsonObjectWrapper planet_dict() {
        // Keys are exactly those of dict(), sign letters A to L plus the lower-case letters, but
        // each maps to a shorter label.
        if (planetDict == null) {
            try {
                planetDict = new JsonObjectWrapper(new JSONObject("{'A': '白羊', 'B': '金牛', 'C': '双子', 'D': '巨蟹', 'E': '狮子', 'F': '处女', 'G': '天秤', 'H': '天蝎', 'I': '射手', 'J': '摩羯', 'K': '水瓶', 'L': '双鱼', 'a': '日', 'b': '月', 'c': '水', 'd': '金', 'e': '火', 'f': '木', 'g': '土', 'h': '天', 'i': '海', 'j': '冥', 'o': '凯', 'p': '谷', 'q': '智', 'r': '婚', 's': '灶', 't': '北','u': '南', 'v': '莉', 'w': '福', 'x': '宿', 'y': '东', 'k': '升', 'n': '顶', 'l': '降', 'm': '底'}"));
            } catch (JSONException e) {
                // After this log the field is still null, so this call returns null and the next
                // call tries the parse again.
                Log.e(ChartLayout.class.getSimpleName(), "can not parse planet_dict.", e);
            }
        }
        return planetDict;

    }
    @Override
    public JsonArrayWrapper signs() {
        if (signs == null) {
            try {
                // Order matters: each letter's position is its index, so A is at 0 and L at 11,
                // and the same twelve letters are the upper-case keys of dict() and host().
                signs = new JsonArrayWrapper(new JSONArray("['A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L']"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse signs.", e);
            }
        }
        return signs;
    }
    @Override
    public JsonObjectWrapper dict(){
        if (dict == null) {
            try {
                // Upper-case letters A to L are the entries of signs(); the lower-case letters key
                // every remaining entry, and the themes and host() reuse these letters as keys or
                // values.
                dict = new JsonObjectWrapper(new JSONObject("{'A': '白羊', 'B': '金牛', 'C': '双子', 'D': '巨蟹', 'E': '狮子', 'F': '处女', 'G': '天秤', 'H': '天蝎', 'I': '射手', 'J': '摩羯', 'K': '水瓶', 'L': '双鱼', 'a': '太阳', 'b': '月亮', 'c': '水星', 'd': '金星', 'e': '火星', 'f': '木星', 'g': '土星', 'h': '天王星', 'i': '海王星', 'j': '冥王星', 'o': '凯龙星', 'p': '谷神星', 'q': '智神星', 'r': '婚神星', 's': '灶神星', 't': '北交点','u': '南交点', 'v': '莉莉斯', 'w': '福点', 'x': '宿命点', 'y': '东方点', 'k': '上升星座', 'n': '天顶星座', 'l': '下降星座', 'm': '天底星座'}"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse dict.", e);
            }
        }
        return dict;
    }
    @Override
    public JsonObjectWrapper default_theme3(){
        if (defaultTheme3 == null) {
            try {
                // Colours are six-digit hex strings without a leading '#'. Keys cover named parts
                // such as text and line, the aspect keys A90, A60, A180 and A120, house numbers
                // '1' to '12', the sign letters, and every lower-case key of dict().
                defaultTheme3 = new JsonObjectWrapper(new JSONObject("{" +
                        "'text':'000000'," +
                        "'line':'ffffff'," +
                        "'bo':'666666'," +
                        "'bi':'cccccc'," +
                        "'ax':'ff0000'," +
                        "'gx':'2A8FBD'," +
                        "'sline':'999999'," +
                        "'hide':'999999'," +
                        "'pass':'666666'," +
                        "'now':'941299'," +
                        "'future':'4F52E4'," +
                        "'c1':'D9FFFF'," +
                        "'c2':'FFFFFF'," +
                        "'c3':'F3F3F3'," +
                        "'c4':'FFFFFF'," +
                        "'A90': 'FF0000', 'A60': '00FF00', 'A180': 'FF0000', 'A120': '00FF00'," +
                        "'1': 'C7161C', '2': '835c25', '3': '006650', '4': '005687', '5': 'C7161C', '6': '835c25', '7': '006650', '8': '005687', '9': 'C7161C', '10': '835c25', '11': '006650', '12': '005687'," +
                        "'A': 'C7161C', 'B': '835c25', 'C': '006650', 'D': '005687', 'E': 'C7161C', 'F': '835c25', 'G': '006650', 'H': '005687', 'I': 'C7161C', 'J': '835c25', 'K': '006650', 'L': '005687'," +
                        "'a': 'C7161C', 'b': '005687', 'c': '006650', 'd': '835c25', 'e': 'C7161C', 'f': 'C7161C', 'g': '835c25', 'h': '006650', 'i': '005687', 'j': '005687', 'o': 'FF00FF', 'p': 'FF00FF', 'q': 'FF00FF', 'r': 'FF00FF', 's': 'FF00FF', 't': '5f9ea0', 'u': '5f9ea0', 'v': '5f9ea0', 'w': '5f9ea0', 'x': '5f9ea0', 'y': '5f9ea0'," +
                        "'k': 'C7161C', 'n': '835c25', 'l': '006650', 'm': '005687'" +
                        "}"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse default_theme3.", e);
            }
        }
        return defaultTheme3;
    }
    @Override
    public JsonObjectWrapper default_theme12(){
        if (defaultTheme12 == null) {
            try {
                // Compared with default_theme3 this adds 'bg' and seven aspect keys (A0, A30,
                // A150, A45, A135, A72, A144) but has no bo, bi, ax, gx or c1 to c4 entries, so
                // looking up those keys here finds nothing. The tab characters inside the literal
                // sit between JSON tokens, where the parser skips them as whitespace.
                defaultTheme12 = new JsonObjectWrapper(new JSONObject("{" +
                        "'text':'000000'," +
                        "'bg':'04101d'," +
                        "'line':'ffffff'," +
                        "'sline':'999999'," +
                        "'hide':'999999'," +
                        "'pass':'666666'," +
                        "'now':'941299'," +
                        "'future':'4F52E4'," +
                        "'A90':'FF0000', 'A60':'4ADBFF', 'A180':'BA55D3', 'A120':'00FF00', " +
                        "'A0':'CCCCCC', 'A30':'FFE0EC', 'A150':'FFE0EC', 'A45':'B69968', 'A135':'B69968', 'A72':'F2CA5C', 'A144':'006C54'," +
                        "'1':'FF0000', '2':'F5AB00', '3':'20F856', '4':'2a8fbd', '5':'FF0000', '6':'F5AB00', '7':'20F856', '8':'2a8fbd', '9':'FF0000', '10':'F5AB00', '11':'20F856', '12':'2a8fbd'," +
                        "'A':'FF0000', 'B':'F5AB00', 'C':'20F856', 'D':'2a8fbd', 'E':'FF0000', 'F':'F5AB00', 'G':'20F856', 'H':'2a8fbd', 'I':'FF0000', 'J':'F5AB00', 'K':'20F856', 'L':'2a8fbd', " +
                        "\t\t\t\t'a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000', 'g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF', \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0', 'x':'5f9ea0', 'y':'5f9ea0'," +
                        "'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'" +
                        "}"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse default_theme12.", e);
            }
        }
        return defaultTheme12;
    }
    @Override
    public JsonArrayWrapper default_adata(){
        if (defaultAdata == null) {
            try {
                // The default aspect list is empty: a chart without "a" draws no aspects.
                defaultAdata = new JsonArrayWrapper(new JSONArray("[]"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse default_adata.", e);
            }
        }
        return defaultAdata;
    }
    @Override
    public JsonObjectWrapper default_pdata() {
        if (defaultPdata == null) {
            try {
                // Two entries keyed as '<letter>_1', where the letter repeats the entry's 'n'
                // field and is a body key from dict(); both entries carry sign 'A' in their 's'
                // field.
                defaultPdata = new JsonObjectWrapper(new JSONObject("{'a_1':{'l':1,'n':'a','r':0,'a':3.4034,'ad':3.4034,'s':'A','mm':'15','d':'0','h':1},'b_1':{'l':1,'n':'b','r':1,'a':3.927,'ad':3.927,'s':'A','mm':'15','d':'0','h':1}}"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse default_pdata.", e);
            }
        }
        return defaultPdata;
    }
    @Override
    public JsonArrayWrapper chart_names(){
        if (chartNames == null) {
            try {
                // Names repeat (for example 'Marks盘' appears twice), so a name does not identify a
                // unique index.
                chartNames =  new JsonArrayWrapper(new JSONArray("['本命盘', '行运盘', '次限盘', '三限盘', '太阳返照盘', '月亮返照盘', '比较盘', '组合盘', '时空中点盘', 'Marks盘', '合并盘', '太阳弧', '整合盘', '词典'," +
                        "'次限盘(双)', '三限盘(双)', '日返盘(双)', '月返盘(双)','太阳弧(双)','天象盘','组合次限','组合三限','Marks盘','法达盘','行运盘','比较盘','合并盘']"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse chart_names.", e);
            }
        }
        return chartNames;
    }
    @Override
    public JsonArrayWrapper house_systems() {
        if (houseSystems == null) {
            try {
                // As a JSON array, each name is reached by its position; inserting or reordering
                // entries changes which index refers to which system, for example Placidus at 0
                // and Vedic at 13.
                houseSystems = new JsonArrayWrapper(new JSONArray(
                        "['Placidus','Koch','Equal','Campanus','Meridian','Regiomontanus','Porphyry','Morinus','Topocentric','Alcabitius','Equal(MC)','Neo-Porphyry','Whole','Vedic']"));
            }catch(JSONException e){
                Log.e(ChartLayout.class.getSimpleName(),"can not parse house_systems.",e);
            }
        }
        return houseSystems;
    }
    @Override
    public JsonArrayWrapper default_hdata() {
        if (defaultHdata == null) {
            try {
                // All eleven entries hold the same value, so every step in this default list is
                // identical.
                defaultHdata = new JsonArrayWrapper(new JSONArray("[0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236]"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse default_hdata.", e);
            }
        }
        return defaultHdata;
    }
    @Override
    public JsonObjectWrapper host(){
        if (host == null) {
            try {
                // Maps each sign letter from signs() to one body letter from dict(). Values
                // repeat, for example c serves both C and F and d serves both B and G, so
                // inverting this map would lose entries.
                host = new JsonObjectWrapper(new JSONObject("{'A': 'e', 'B': 'd', 'C': 'c', 'D': 'b', 'E': 'a', 'F': 'c', 'G': 'd', 'H': 'j', 'I': 'f', 'J': 'g', 'K': 'h', 'L': 'i'}"));
            } catch (JSONException e) {
                Log.e(ChartLayout.class.getSimpleName(), "can not parse host.", e);
            }
        }
        return host;
    }
    @Override
    public String str_parameter(JsonObjectWrapper params,String name,String deflt){
        String value = deflt;
        if (name.equals("logot1")) value = "";
        else if (name.equals("logot2")) value = "";
        // name.equals is called first, so a null name throws before any value is returned.
        return value;
    }
}
