/*
 * Shows a chart summary for one stored item as twelve tappable tiles, one per chart point from the
 * ascendant through the node. onCreate binds each tile's layout, image and text into index-aligned
 * arrays and wires the more, share and chart buttons. It then builds chart parameters for the item
 * named by the intent's "itemId" extra. A cached chart body for those parameters goes straight to
 * showPlanets; otherwise a progress dialog appears and the API client is asked for the chart with
 * a ChartResultCallback. showPlanets stamps each tile's icon with values from the chart JSON and
 * attaches a label, a tag and a click listener.
 */
package com.valrato.astro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.soexample.socialize.SocializeConfigDemo;
import com.valrato.cc.chart.CanvasChartDrawer;
import com.valrato.cc.chart.ChartSettings;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ShareUtil;
import com.valrato.cc.util2.CommonUtils2;
import com.valrato.cc.util2.HourNames;

import org.json.JSONException;
import org.json.JSONObject;

public class XingZuoActivity extends ZhiXinLuActivity {
	public static String className = XingZuoActivity.class.getName();
	private android.widget.Button moreButton;
	GifView gifView;
	private LinearLayout backgroundLayout;
	private LinearLayout ascLayout;
	private LinearLayout sunLayout;
	private LinearLayout moonLayout;
	private LinearLayout mercuryLayout;
	private LinearLayout venusLayout;
	private LinearLayout marsLayout;
	private LinearLayout jupiterLayout;
	private LinearLayout saturnLayout;
	private LinearLayout uranusLayout;
	private LinearLayout neptuneLayout;
	private LinearLayout plutoLayout;
	private LinearLayout nodeLayout;
	private ImageView ascImage;
	private ImageView sunImage;
	private ImageView moonImage;
	private ImageView mercuryImage;
	private ImageView venusImage;
	private ImageView marsImage;
	private ImageView jupiterImage;
	private ImageView saturnImage;
	private ImageView uranusImage;
	private ImageView neptuneImage;
	private ImageView plutoImage;
	private ImageView nodeImage;
	private TextView ascText;
	private TextView sunText;
	private TextView moonText;
	private TextView mercuryText;
	private TextView venusText;
	private TextView marsText;
	private TextView jupiterText;
	private TextView saturnText;
	private TextView uranusText;
	private TextView neptuneText;
	private TextView plutoText;
	private TextView nodeText;
	/**
	 * The five arrays below are parallel: index 0 is the ascendant tile, 1 the sun, and so on up
	 * to 11 for the node, so planetKeys[i] and planetDrawables[i] describe the tile at
	 * planetLayouts[i].
	 */
	private LinearLayout [] planetLayouts;
	private ImageView [] planetImages;
	TextView[] planetTexts;
	private String[] planetKeys;
	private int[] planetDrawables;
	private Button shareButton;
	ProgressDialog progressDialog;
	/**
	 * Looked up from the application by the intent's id; showPlanets reads its itemId for each
	 * tile's topic path, so it must be non-null before parsing.
	 */
	Item3 item;
	/**
	 * Its string form is both the API request argument and one input of the cache key.
	 */
	ChartSettings chartParams;
	private Button chartButton;
	/**
	 * Created when the activity is constructed and configured in onCreate; onActivityResult asks
	 * it for the SSO handler matching a request code.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Provisional title, replaced with the item's name once the item is found.
		getSupportActionBar().setTitle(getString(R.string.actionBarname1));

		setContentView(R.layout.xingzuo);
		gifView = new GifView(this);
		// The animated background is attached to the layout found next, which stays hidden until
		// chart data is shown.
		gifView.setGifImage(R.drawable.xingkong);

		backgroundLayout = (LinearLayout) findViewById(R.id.xingzuo_bg);
		gifView.setAsBackground(backgroundLayout);

		ascLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_asc);
		ascImage = (ImageView) ascLayout.findViewById(R.id.xingzuo_image_asc);
		ascText = (TextView) ascLayout.findViewById(R.id.xingzuo_text_asc);
		sunLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_sun);
		sunImage = (ImageView) sunLayout.findViewById(R.id.xingzuo_image_sun);
		sunText = (TextView) sunLayout.findViewById(R.id.xingzuo_text_sun);
		moonLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_moon);
		moonImage = (ImageView) moonLayout
				.findViewById(R.id.xingzuo_image_moon);
		moonText = (TextView) moonLayout.findViewById(R.id.xingzuo_text_moon);
		mercuryLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_merc);
		mercuryImage = (ImageView) mercuryLayout
				.findViewById(R.id.xingzuo_image_merc);
		mercuryText = (TextView) mercuryLayout
				.findViewById(R.id.xingzuo_text_merc);
		venusLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_venu);
		venusImage = (ImageView) venusLayout
				.findViewById(R.id.xingzuo_image_venu);
		venusText = (TextView) venusLayout.findViewById(R.id.xingzuo_text_venu);
		marsLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_mars);
		marsImage = (ImageView) marsLayout
				.findViewById(R.id.xingzuo_image_mars);
		marsText = (TextView) marsLayout.findViewById(R.id.xingzuo_text_mars);
		jupiterLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_jupi);
		jupiterImage = (ImageView) jupiterLayout
				.findViewById(R.id.xingzuo_image_jupi);
		jupiterText = (TextView) jupiterLayout
				.findViewById(R.id.xingzuo_text_jupi);
		saturnLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_satu);
		saturnImage = (ImageView) saturnLayout
				.findViewById(R.id.xingzuo_image_satu);
		saturnText = (TextView) saturnLayout
				.findViewById(R.id.xingzuo_text_satu);
		uranusLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_uran);
		uranusImage = (ImageView) uranusLayout
				.findViewById(R.id.xingzuo_image_uran);
		uranusText = (TextView) uranusLayout
				.findViewById(R.id.xingzuo_text_uran);
		neptuneLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_nept);
		neptuneImage = (ImageView) neptuneLayout
				.findViewById(R.id.xingzuo_image_nept);
		neptuneText = (TextView) neptuneLayout
				.findViewById(R.id.xingzuo_text_nept);
		plutoLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_plut);
		plutoImage = (ImageView) plutoLayout
				.findViewById(R.id.xingzuo_image_plut);
		plutoText = (TextView) plutoLayout.findViewById(R.id.xingzuo_text_plut);
		nodeLayout = (LinearLayout) findViewById(R.id.xingzuo_btn_node);
		nodeImage = (ImageView) nodeLayout
				.findViewById(R.id.xingzuo_image_node);
		nodeText = (TextView) nodeLayout.findViewById(R.id.xingzuo_text_node);

		planetLayouts = new LinearLayout [] { ascLayout, sunLayout, moonLayout, mercuryLayout, venusLayout, marsLayout, jupiterLayout, saturnLayout, uranusLayout, neptuneLayout, plutoLayout, nodeLayout };
		planetImages = new ImageView [] { ascImage, sunImage, moonImage, mercuryImage, venusImage, marsImage, jupiterImage, saturnImage, uranusImage, neptuneImage, plutoImage, nodeImage };
		planetTexts = new TextView[] { ascText, sunText, moonText, mercuryText, venusText, marsText, jupiterText, saturnText, uranusText, neptuneText, plutoText, nodeText };
		// Each key selects the entry key + "_1" under data.p and forms the label lookup "s" + key
		// + "_1" in HourNames.signTexts; the order must match the layout array above.
		planetKeys = new String[] { "k", "a", "b", "c", "d", "e", "f", "g", "h",
				"i", "j", "t" };

		planetDrawables = new int[] { R.drawable.p_asc, R.drawable.p_sun,
				R.drawable.p_moon, R.drawable.p_merc, R.drawable.p_venu,
				R.drawable.p_mars, R.drawable.p_jupi, R.drawable.p_satu,
				R.drawable.p_uran, R.drawable.p_nept, R.drawable.p_plut,
				R.drawable.p_node };

		moreButton = (Button) findViewById(R.id.xingzuo_more_btn);
		moreButton.setOnClickListener(new XingZuoInfoClickListener(this));

		// The Sina SSO handler registered here is what onActivityResult can later find by request
		// code.
		socialService.setGlobalConfig(SocializeConfigDemo
				.getSocialConfig(XingZuoActivity.this));
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());

		shareButton = (Button) findViewById(R.id.xingzuo_share_btn);
		shareButton.setOnClickListener(new ShareClickListener(this));

		chartButton = (Button) findViewById(R.id.xingzuo_chart_btn);
		chartButton.setOnClickListener(new ChartOpenListener(this));
		// Hidden so the background does not show behind an empty tile grid; showPlanets makes it
		// visible.
		backgroundLayout.setVisibility(View.GONE);
		// Without an id the screen alerts and finishes; the else branch keeps the rest of onCreate
		// from running.
		if (CommonUtils2.isBlank(getIntent().getStringExtra("itemId"))) {
			this.alert(getString(R.string.on_point_file));
			this.finish();
		} else {

			chartParams = new ChartSettings();
			item = app().getItem(getIntent().getStringExtra("itemId"));
			// An unknown id is handled the same way, with an explicit return because the later
			// steps dereference item.
			if (item == null) {
				this.alert(getString(R.string.on_point_file));
				this.finish();
				return;
			}
			// These settings, with the item id, make up the string that is both sent to the API
			// and used to build the cache key.
			chartParams.handle("ct", "0");
			chartParams.handle("cf", "full");
			chartParams.handle("id", item.itemId);

			getSupportActionBar().setTitle(
					item.name + getString(R.string.deconstellation));

			// A cached body is rendered synchronously, with no progress dialog.
			if (this.app().existFileCache("chart",
					this.getChartKey(chartParams.toString(), item))) {
				showPlanets(this.app().read("chart",
						this.getChartKey(chartParams.toString(), item)));
			} else {
				// Only the network path shows the dialog; the reference stays in a field where the
				// callback holding this activity can reach it.
				progressDialog = ProgressDialog.show(this,
						getString(R.string.calculate_constellation),
						getString(R.string.please_waite));
				api().chart(chartParams.toString(),
						new ChartResultCallback(this));
			}
		}
	}

	/**
	 * Passes imagePath for both image arguments of ShareUtil.oneKeyShare, with false as its last
	 * flag.
	 */
	public void shareContentByUMeng(String imagePath, String title,
			String text) {
		ShareUtil.oneKeyShare(XingZuoActivity.this, socialService, imagePath,
				imagePath, title, text, false);
	}

	/**
	 * The body may wrap the points under "chart" or "chartData". If both are present, "chartData"
	 * wins because it is read second. Either way the points sit under data.p. A body with neither,
	 * like any other JSONException, hides the background again and shows an alert instead.
	 */
	public void showPlanets(String content) {
		// Made visible before parsing so the filled tiles show; the catch below hides it again on
		// failure.
		backgroundLayout.setVisibility(View.VISIBLE);

		try {

			JSONObject root = new JSONObject(content);
			// Starts as an empty object so that a body with neither wrapper fails at the "p"
			// lookup with a JSONException rather than with a null reference.
			JSONObject jsonObject = new JSONObject();

			if (root.has("chart"))
				jsonObject = root.getJSONObject("chart").getJSONObject(
						"data");
			if (root.has("chartData"))
				jsonObject = root.getJSONObject("chartData")
						.getJSONObject("data");
			jsonObject = jsonObject.getJSONObject("p");

			// Twelve is the length of every parallel array filled in onCreate.
			for (int position = 0; position < 12; position++) {
				planetLayouts[position].setClickable(true);
				// A fresh copy of the icon is decoded and scaled on each call, so repeated calls
				// draw onto clean bitmaps rather than over earlier drawings.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						planetDrawables[position]);
				// Width and height are equal, so width / 2 below is the icon's centre on both
				// axes.
				int width = CommonUtils2.dip2px(this, 48);
				int height = CommonUtils2.dip2px(this, 48);
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				// The drawer writes into this scaled bitmap through the canvas, so the icon later
				// set on the image view carries whatever is drawn.
				Canvas canvas = new Canvas(bitmap);
				CanvasChartDrawer drawer = new CanvasChartDrawer(this,
						canvas);
				// Receives the point's "s" value, the centre as both coordinates, and a string
				// built by concatenation: a width of 96 gives "48/a".
				drawer.tc(
						"",
						jsonObject.getJSONObject(planetKeys[position] + "_1")
								.getString("s"),
						width / 2,
						width / 2,
						width / 2 + "/a",
						"ffffff",
						2);

				// Receives the point's "h" value anchored at the top-right corner, x = width and y
				// = 0.
				drawer.tr(
						"",
						jsonObject.getJSONObject(planetKeys[position] + "_1")
								.getString("h"), width, 0, "12", "ffffff");
				planetImages[position].setImageBitmap(bitmap);
				// The label joins the point name and the sign name from HourNames.signTexts. A lookup
				// that finds nothing turns into the text "null" in the label.
				String planet = HourNames.signTexts.get("s"
						+ planetKeys[position] + "_1")
						+ HourNames.signTexts.get("s"
								+ jsonObject.getJSONObject(
										planetKeys[position] + "_1").getString(
										"s"));
				planetTexts[position].setText(planet);
				// The tag joins the key and the sign value with "@", so the sun tile with sign
				// value v becomes "a@v".
				String tag = planetKeys[position]
						+ "@"
						+ jsonObject.getJSONObject(planetKeys[position] + "_1")
								.getString("s");
				// The topic path pairs the name HourNames gives this key with the item id, giving
				// "/posts/topic?v=<name>&id=<itemId>".
				String topicUrl = "/posts/topic?v="
						+ HourNames.planetIdToName(planetKeys[position]) + "&id="
						+ item.itemId;
				// Stored as the layout's tag for the listener set next, in the order label, tag,
				// topic path.
				planetLayouts[position].setTag(new String[] { planet, tag,
						topicUrl });
				planetLayouts[position]
						.setOnClickListener(new TextItemClickListener(this));
			}
		} catch (JSONException e) {
			// A missing key in any tile stops the loop there, so tiles already filled keep their
			// content even though the background is hidden; the log uses ChartActivity's name as
			// its tag.
			Log.e(ChartActivity.class.getSimpleName(),
					"ERROR TO PARSE CACHE CHART DATA.", e);
			backgroundLayout.setVisibility(View.GONE);
			this.alert(getString(R.string.cannot_show));

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen; gifView exists even when
		// onCreate finished early, because it is created before the id checks.
		gifView.showAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call lets the base class handle its result codes before the share service sees
		// the request code.
		super.onActivityResult(requestCode, resultCode, data);

		/** 将SSO授权结果交给对应的处理器 */
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		// Only request codes for which the share service has a registered handler are forwarded.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
