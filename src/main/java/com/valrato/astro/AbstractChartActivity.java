/*
 * Renders an astrology chart from JSON into bitmaps and serves as the base for chart screens,
 * whose subclasses supply the tap, swipe, region and current-item callbacks. loadChart reads the
 * chart JSON from the file cache, or requests it through the api with a callback. drawCanvas then
 * sizes the shared layout to the screen's aspect, draws into an off-screen bitmap at 1x or 2x, and
 * shows a scaled copy. detectTip maps touches back through the same scale to the painter's hit
 * regions. shareChart draws a fixed 430x480 image with the same painter and layout, then redraws
 * the screen chart so both point back at the on-screen bitmap.
 */
package com.valrato.astro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valrato.cc.chart.CanvasChartDrawer;
import com.valrato.cc.chart.ChartLayout;
import com.valrato.cc.chart.ChartSettings;
import com.valrato.cc.chart.JsonObjectWrapper;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ShareUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractChartActivity extends ZhiXinLuActivity {

    /**
     * Ratio of screen pixels to chart units, set by drawCanvas; detectTip divides touch
     * coordinates by it.
     */
    protected float scale = 1.0f;
    /**
     * Screen size from getSize in onCreate; drawCanvas derives scale and chart height from it, and
     * detectTip passes it to showTip.
     */
    protected int width, height;
    protected ScrollView chartScroll;
    protected ChartLayout layout;
    /**
     * Replaced by every draw, so detectTip queries whichever bitmap was drawn last.
     */
    protected CanvasChartDrawer painter;
    protected ImageView chartImage;
    protected ImageView progressView;
    protected Bitmap chartBitmap;
    protected JSONObject chartJson;
    protected ChartSettings request;
    protected Toast tipToast;
    protected int themeId;
    /**
     * While set, loadChart refuses to start another request.
     */
    protected boolean loading;
   final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
            RequestType.SOCIAL);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any draw, because both drawing methods write their geometry into it.
        layout = new ChartLayout();

        int[] size = getSize();
        width = size[0];
        height = size[1];

        // These lookups rely on the content view holding these ids being set by the time
        // super.onCreate returns.
        chartScroll = (ScrollView) findViewById(R.id.chart_img_wrapper);
        chartScroll.setDrawingCacheEnabled(true);
        progressView = (ImageView) findViewById(R.id.chart_progress_ind);
        chartImage = (ImageView) findViewById(R.id.chart_img);
        chartImage.setOnTouchListener(new ChartTouchListener(this));

    }

    /**
     * The four region callbacks run when detectTip's painter reports the tips "r1" to "r4".
     */
    public abstract void onChartR1();

    public abstract void onChartR2();

    public abstract void onChartR3();

    public abstract void onChartR4();

    public abstract void onChartLongTap(int x, int y);

    public abstract void onChartTap(int x, int y);

    /**
     * Combined with the request string to form the cache key, and handed to the fetch callback.
     */
    public abstract Item3 getCurrentItem();

    /**
     * Hook that runs before the request string is used as the cache key; the default does nothing.
     */
    public void beforeShowChart(ChartSettings request) {

    }


    public void detectTip(int x, int y) {
        // Converts screen pixels to chart units, e.g. width 360 gives scale about 0.837, so a tap
        // at x 180 becomes 215, the wheel centre.
        String tip = painter.getTip((int) (x / scale), (int) (y / scale));
        if (tip != null) {
            if (tip.equals("r1"))
                onChartR1();
            else if (tip.equals("r2"))
                onChartR2();
            else if (tip.equals("r3"))
                onChartR3();
            else if (tip.equals("r4"))
                onChartR4();
            else
                showTip(width, height, x, y, tip);
        } else {
            // A touch with no tip hides any toast that is showing.
            if (tipToast != null) tipToast.cancel();
        }
    }

    public abstract void onChartSwipeLeft();

    public abstract void onChartSwipeRight();

    public abstract void onChartSwipeTop();

    public abstract void onChartSwipeBottom();

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                // get the current date
                final Calendar c = Calendar.getInstance();
                // request must be set before dialog 1 is shown, and a null date falls back to
                // today.
                Date chartDate = request.dateTime;
                if (chartDate == null)
                    c.setTime(new Date());
                else
                    c.setTime(chartDate);

                c.set(Calendar.HOUR_OF_DAY, 12);
                c.set(Calendar.MINUTE, 00);
                // create a new DatePickerDialog with values you want to show
                final int curYear = c.get(Calendar.YEAR);
                final int curMonth = c.get(Calendar.MONTH);
                final int curDay = c.get(Calendar.DAY_OF_MONTH);

                dialog = new DatePickerDialog(this, new BirthDateSetListener(this), curYear, curMonth, curDay);
                break;
            case 3:
                String[] itemsChartModes = new String[]{getString(R.string.my_model),
                        getString(R.string.commen_model), getString(R.string.total_model), getString(R.string.concise_model),
                        getString(R.string.commen_model_k), getString(R.string.total_model_k), getString(R.string.concise_model_k), getString(R.string.bu_gua_chang_yong), getString(R.string.bu_gua_gu_dian),
                        getString(R.string.bu_gua_chang_yong), getString(R.string.bu_gua_gu_dian)};
                // Matched by index with itemsChartModes, so the listener turns the chosen position
                // into its mode value.
                String[] itemsChartValues = new String[]{"my", "general", "full", "simple", "general-k", "full-k", "simple-k", "bga", "bgac", "bga-r",
                        "bgac-r"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.select_modle))
                        .setCancelable(true)
                        .setItems(itemsChartModes, new ChartDialogClickListener(this, itemsChartValues));
                dialog = builder.create();
                break;
        }
        return dialog;
    }


    /**
     * Draws a share image of fixed 430x480 chart units with the wheel at cx 215, cy 256,
     * multiplying pixel size by overSample.
     */
    public Bitmap getChartBitmap(int overSample) {
        layout.width = 430;
        layout.cy = 256;
        layout.cx = 215;
        layout.top = 36;
        Bitmap chart = Bitmap.createBitmap(430 * overSample, 480 * overSample, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(chart);
        painter = new CanvasChartDrawer(this, canvas);
        painter.scale = overSample == 0 ? 1 : overSample;
        painter.fillRect(0, 0, 430, 480, 0, 0, "ffffff", "ffffff");

        JsonObjectWrapper o = new JsonObjectWrapper(chartJson);
        JsonObjectWrapper data = null;
        // When both keys exist, "chartData" wins because it is checked second.
        if (o.containsKey("chart")) {
            data = o.getJSONObject("chart").getJSONObject("data");
        }
        if (o.containsKey("chartData")) {
            data = o.getJSONObject("chartData").getJSONObject("data");
        }

        if (data == null) {
            alert(getString(R.string.not_astrolabe_data));
            chart = null;
        } else {
            // A theme outside 1 to 3 falls back to 2, and it is written into data before astrolog
            // reads it.
            if (themeId <= 0 || themeId > 3) themeId = 2;
            data.getJSONObject("theme").put("cat", themeId);

            layout.astrolog(painter, data);
            painter.initCorner(layout.top);

            int year = 0;
            int month = 0;
            int day = 0;

            if (data.containsKey("di")) {
                year = data.getJSONObject("di").getInt("y");
                month = data.getJSONObject("di").getInt("m");
                day = data.getJSONObject("di").getInt("d");
            }
            if (month > 0 && day > 0) {
                // Date badge at x 367 to 425; with top 36 the stacked boxes start at y 412, 444
                // and 426.
                painter.fillRect(367, layout.top + 450 - 74, 58, 32, 5, 0, "eeeeee", "ff0000");
                painter.fillRect(367, layout.top + 450 - 42, 58, 32, 5, 0, "eeeeee", "666666");
                painter.fillRect(367, layout.top + 450 - 60, 58, 36, 0, 0, "eeeeee", "eeeeee");
                layout.tc(painter, "month", month + getString(R.string.month), 396, layout.top + 450 - 67, "12",
                        "ffffff");
                layout.tc(painter, "year", String.valueOf(year), 396, layout.top + 450 - 17, "12",
                        "ffffff");
                layout.tc(painter, "day", String.valueOf(day), 396, layout.top + 450 - 42, "24", "333333");
            }
            // Footer text sits at fixed y 444 and 460, inside the 480-unit height.
            layout.tl(painter, "share", getString(R.string.xx_net), 10, 444, "12", "000000");
            layout.tl(painter, "share", "VALRATO.COM", 10, 460, "12", "000000");
        }
        return chart;

    }
    public void drawCanvas() {
        if (chartJson == null) return;


        int genOSRatio = 1;

        // Narrow screens draw at 1x and shrink. Wider ones draw at 2x and scale, e.g. width 1080
        // gives an 860-pixel bitmap and scale of about 1.256.
        if (width < 430) {
            scale = width / 430.0f;
        } else {
            scale = width / (430f * 2f);
            genOSRatio = 2;
        }
        // Chart height in chart units matching the screen's aspect ratio, e.g. 1080x1920 gives
        // 764.
        int chartH = (int) ((double) height / (double) width * 430d);

        // Taller charts centre the wheel vertically, e.g. 764 gives top 36 + 149 = 185 and
        // cy 400.
        if (chartH > 466) {
            layout.width = 430;
            layout.cy = chartH / 2 + 18;
            layout.cx = 215;
            layout.top = 36 + (chartH - 466) / 2;
        } else {
            // Shorter screens keep a minimum of 466 units with the wheel at cy 251.
            chartH = 466;
            layout.width = 430;
            layout.cy = 251;
            layout.cx = 215;
            layout.top = 36;
        }

        chartBitmap = Bitmap.createBitmap(430 * genOSRatio, chartH * genOSRatio, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(chartBitmap);
        painter = new CanvasChartDrawer(this, canvas);
        painter.scale = genOSRatio;

        JsonObjectWrapper o = new JsonObjectWrapper(chartJson);
        JsonObjectWrapper data = null;
        if (o.containsKey("chart"))
            data = o.getJSONObject("chart").getJSONObject("data");
        if (o.containsKey("chartData"))
            data = o.getJSONObject("chartData").getJSONObject("data");

        if (data == null) {
            alert(getString(R.string.not_astrolabe_data));
        } else {
            // The stored app setting replaces the field on every draw, unlike getChartBitmap,
            // which uses the field as it stands.
            themeId = (int) app().lvar("themeId");
            if (themeId <= 0 || themeId > 3) themeId = 2;
            data.getJSONObject("theme").put("cat", themeId);
            // Three lines drawing a right-pointing triangle between x 362 and 370 and from top+40
            // to top+50.
            painter.drawLine(362, layout.top + 20 + 25 - 5, 362, layout.top + 20 + 25 + 5, 3, "ccccff");
            painter.drawLine(362, layout.top + 20 + 25 - 5, 370, layout.top + 20 + 25, 3, "ccccff");
            painter.drawLine(362, layout.top + 20 + 25 + 5, 370, layout.top + 20 + 25, 3, "ccccff");

            layout.astrolog(painter, data);
            painter.initCorner(layout.top);

            int year = 0;
            int month = 0;
            int day = 0;

            if (data.containsKey("di")) {
                year = data.getJSONObject("di").getInt("y");
                month = data.getJSONObject("di").getInt("m");
                day = data.getJSONObject("di").getInt("d");
            }

            if (month > 0 && day > 0) {
                painter.fillRect(367, layout.top + 450 - 74, 58, 32, 5, 0, "eeeeee", "ff0000");
                painter.fillRect(367, layout.top + 450 - 42, 58, 32, 5, 0, "eeeeee", "666666");
                painter.fillRect(367, layout.top + 450 - 60, 58, 36, 0, 0, "eeeeee", "eeeeee");
                layout.tc(painter, "month", month + getString(R.string.month), 396, layout.top + 450 - 67, "12",
                        "ffffff");
                layout.tc(painter, "year", String.valueOf(year), 396, layout.top + 450 - 17, "12",
                        "ffffff");
                layout.tc(painter, "day", String.valueOf(day), 396, layout.top + 450 - 42, "24", "333333");
            }

            // chartBitmap keeps full resolution while the view shows a copy sized to the screen,
            // e.g. 860 x 1.256 gives 1080 pixels wide.
            if (scale != 1.0f) {
                Bitmap scaled = Bitmap.createScaledBitmap(chartBitmap, (int) (chartBitmap.getWidth() * scale), (int) (chartBitmap.getHeight() * scale), true);
                chartImage.setImageBitmap(scaled);
            } else {
                chartImage.setImageBitmap(chartBitmap);
            }
        }

    }

    protected void loadChart() {
        if (loading) {
            app().alert(this, "加载中,请稍后...");
            return;
        }
        beforeShowChart(request);

        // On a cache hit the chart is parsed and drawn at once. If parsing fails, the error is
        // logged and nothing is drawn.
        if (app().existFileCache("chart", getChartKey(request.toString(), getCurrentItem()))) {
            String chart = app().read("chart", getChartKey(request.toString(), getCurrentItem()));
            try {
                chartJson = new JSONObject(chart);
                drawCanvas();

            } catch (JSONException e) {
                Log.e(ChartActivity.class.getSimpleName(), "ERROR TO PARSE CACHE CHART DATA.", e);
            }

        } else {
            // On a miss the loading flag is set, the indicator turns opaque yellow, and drawing is
            // left to the callback.
            loading = true;
            if (progressView != null)
                progressView.setBackgroundColor(0xffffff00);
            ChartDataCallback cb = new ChartDataCallback(this, getCurrentItem(), request.toString(), new ChartCallbackHandler(this));
            api().chart(request.toString(), cb);
        }

    }



    public void showTip(int w, int h, int x, int y, final String text) {
        // A new toast is made on every call, after cancelling the previous one.
        if (tipToast == null) tipToast = Toast.makeText(this, text, 3);
        else {
            tipToast.cancel();
            tipToast = Toast.makeText(this, text, 3);
        }
        // The toast goes into the half opposite the touch. With h 800, a touch at y 300 puts it
        // 600 from the top, and one at y 500 puts it 200 from the top.
        int half = h / 2;
        int quarter = h / 4;
        if (y <= half)
            tipToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, half + quarter);
        else if (y > half)
            tipToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, quarter);
        tipToast.setText(text);
        tipToast.show();
    }

    public void shareChart(String content) {

        // Drawn at 1x and saved to a temporary file whose path is given to the share dialog.
        Bitmap share = getChartBitmap(1);
        String shareCache = saveBitmap(share, "temp");

        ShareUtil.oneKeyShare(this,shareService, shareCache, shareCache, content, content, false);
        // getChartBitmap replaced the painter and layout geometry, so this redraw restores the
        // on-screen chart and tap lookup.
        drawCanvas();
    }
}
