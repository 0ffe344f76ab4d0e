/*
 * Shows a chart for one person or a pair, driven by a ChartSettings request. onCreate builds it
 * from a cmd extra, a cmd query parameter on the intent's data, or an itemId or serialized item
 * extra. onStart closes the screen when neither a request nor an item was found, and otherwise
 * calls the superclass's loadChart. The options menu switches themes, opens the luck,
 * interpretation, edit, QR and favorite pages, and shares or deletes the chart. Deletion and pair
 * selection run through onCreateDialog ids 5 and 6.
 */
package com.valrato.astro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrato.cc.chart.ChartSettings;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util2.ChartTypes;
import com.valrato.cc.util2.CommonUtils2;
import com.valrato.cc.util2.HourNames;

import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends AbstractChartActivity {
	protected RadioGroup chartTypeGroup;
	protected RadioGroup chartSubTypeGroup;
	Item3 item;
	Dialog dialog;
	String fromItemId;
	String toItemId;

	/**
	 * Returns the partner id only when both pair ids are set and itemId matches one of them;
	 * otherwise null. With from A and to B: A gives B, B gives A, C gives null.
	 */
	public String getAnotherId(String itemId) {
		if (CommonUtils2.isNotBlank(fromItemId)
				&& CommonUtils2.isNotBlank(toItemId)) {
			if (itemId.equals(fromItemId)) {
				return toItemId;
			}
			if (itemId.equals(toItemId)) {
				return fromItemId;
			}
		}
		return null;
	}

	@Override
	public void onCreate(Bundle myBundle) {

		setContentView(R.layout.chart);

		super.onCreate(myBundle);

		// This api field holds the SDK handle, separate from the api() method used for save and go
		// calls.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		if (this.getIntent().hasExtra("fromItemId")) {
			fromItemId = this.getIntent().getStringExtra("fromItemId");
		}

		if (this.getIntent().hasExtra("toItemId")) {
			toItemId = this.getIntent().getStringExtra("toItemId");
		}

		// A cmd extra takes priority over the data URI; either way the request is parsed from a
		// cmd string and the plain chart title is used.
		if (this.getIntent().hasExtra("cmd")) {
			this.request = new ChartSettings(this.getIntent().getStringExtra(
					"cmd"));
			getSupportActionBar().setTitle(getString(R.string.app_chart));
		} else if (this.getIntent().getData() != null) {
			Uri data = Uri.parse(this.getIntent().getData().toString());
			if (data != null && data.getQueryParameter("cmd") != null) {
				this.request = new ChartSettings(data.getQueryParameter("cmd"));
				getSupportActionBar().setTitle(getString(R.string.app_chart));
			}
		}

		// Only reached when no cmd produced a request. An itemId whose item is gone leaves
		// request and item null, so onStart closes the screen.
		if (this.request == null && this.getIntent().hasExtra("itemId")
				&& app().getItem(this.getIntent().getStringExtra("itemId")) != null) {
			this.request = new ChartSettings();
			this.item = app().getItem(this.getIntent().getStringExtra("itemId"));
			this.request.handle("id", this.item.itemId);
			getSupportActionBar().setTitle(
					item.name + getString(R.string.deastrolabe));
		} else if (this.request == null && this.getIntent().hasExtra("item")) {
			this.request = new ChartSettings();
			this.item = (Item3) this.getIntent().getSerializableExtra("item");
			this.request.handle("id", this.item.itemId);
			getSupportActionBar().setTitle(
					item.name + getString(R.string.deastrolabe));
		} else if (this.request != null && this.getIntent().hasExtra("cmd")) {
			this.item = app().getItem(request.userId);
			if (this.item != null)
				getSupportActionBar().setTitle(
						item.name + getString(R.string.deastrolabe));
		}

		chartTypeGroup = (RadioGroup) findViewById(R.id.chart_types);
		chartTypeGroup.setOnCheckedChangeListener(new ChartTypeCheckListener(
				this));

		chartSubTypeGroup = (RadioGroup) findViewById(R.id.chart_types_2);
		chartSubTypeGroup
				.setOnCheckedChangeListener(new ChartSubTypeCheckListener(this));
		// The sub-type group stays hidden until beforeShowChart sees a relation chart.
		chartSubTypeGroup.setVisibility(View.GONE);

		TextView mindreadTextview = (TextView) this
				.findViewById(R.id.tv_mindread);
		TextView consultTextview = (TextView) this
				.findViewById(R.id.tv_consult);

		mindreadTextview.setOnClickListener(new InterpretClickListener(this));

		consultTextview.setOnClickListener(new CreateWxaskClickListener(this));
	}

	@Override
	public void beforeShowChart(ChartSettings chart) {
		if (chart == null) {
			return;
		}
		// Exactly one group is visible after this: the sub-type group for relation charts, the
		// main type group otherwise.
		if (ChartTypes.isRelationChart(chart.chartType)) {
			chartSubTypeGroup.setVisibility(View.VISIBLE);
			chartTypeGroup.setVisibility(View.GONE);
		} else {
			chartTypeGroup.setVisibility(View.VISIBLE);
			chartSubTypeGroup.setVisibility(View.GONE);
		}
	}

	public String getImageName(Item3 item) {
		String fileName = "horoscope";
		if (item != null) {
			// With item id 12 and chart name N, the result is horoscope-12-N.png; relation charts
			// also append the formatted request date.
			fileName = "horoscope-" + String.valueOf(item.id);
		}
		if (ChartTypes.isRelationChart(request.chartType)) {
			fileName += "-" + HourNames.chartNames[request.chartType] + "-"
					+ CommonUtils2.formatAsDate(request.dateTime);
		} else {
			fileName += "-" + HourNames.chartNames[request.chartType];
		}
		// Spaces and slashes become underscores, so a formatted date cannot add path separators to
		// the file name.
		return fileName.replace(' ', '_').replace('/', '_') + ".png";
	}

	public String getImageTitle(Item3 item) {
		String fileName = "";
		if (item != null) {
			fileName = item.name + getString(R.string.de);
		}
		// Unlike getImageName, this tests isTimeChart rather than isRelationChart when adding the
		// date, and it keeps spaces and slashes.
		if (ChartTypes.isTimeChart(request.chartType)) {
			fileName += HourNames.chartNames[request.chartType] + " "
					+ CommonUtils2.formatAsDate(request.dateTime);
		} else {
			fileName += HourNames.chartNames[request.chartType];
		}
		return fileName;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu changeStyleMenu = menu.addSubMenu(getString(R.string.skin_peeler));
		changeStyleMenu
				.add(1001, 10011, 0, getString(R.string.characters_astrolabe));
		changeStyleMenu.add(1001, 10012, 1,
				getString(R.string.classic_astrolabe));
		changeStyleMenu.add(1001, 10013, 2,
				getString(R.string.profession_astrolabe));
		MenuItem subMenu1Item = changeStyleMenu.getItem();
		// Both submenus appear in the action bar, with text, when room allows.
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		SubMenu moreMenu = menu.addSubMenu(getString(R.string.more));
		moreMenu.add(1002, 10025, 2, getString(R.string.collect));
		moreMenu.add(1002, 10026, 3, getString(R.string.app_qr));
		moreMenu.add(1002, 10027, 4, getString(R.string.app_share));
		moreMenu.add(1002, 10021, 5, getString(R.string.chart_luck));
		moreMenu.add(1002, 10022, 6, getString(R.string.chart_interp));
		moreMenu.add(1002, 10023, 7, getString(R.string.chart_edit));
		moreMenu.add(1002, 10024, 8, getString(R.string.chart_delete));
		MenuItem moreMenuItem = moreMenu.getItem();
		moreMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;

		switch (item.getItemId()) {
		case 10011:
			// Each theme item stores its theme number via setlvar as a long, then reloads the
			// chart. Note that 10012 maps to theme 2 and 10013 to theme 3.
			themeId = 1;
			app().setlvar("themeId", (long) themeId);
			this.loadChart();
			break;
		case 10013:
			themeId = 3;
			app().setlvar("themeId", (long) themeId);
			this.loadChart();
			break;
		case 10012:
			themeId = 2;
			app().setlvar("themeId", (long) themeId);
			this.loadChart();
			break;

		case 10025:
			// Favoriting opens the page only when there is no local item; with an item, an alert
			// is shown instead.
			if (this.item == null) {
				api().go(this, "/docs/fav?id=" + request.userId);
				return true;
			} else {
				alert(getString(R.string.yourself_file));
			}
			break;
		case 10026:
			api().go(this, "/docs/qr?id=" + request.userId);
			break;
		case 10027:
			shareChart(getImageTitle(this.item));
			break;
		case 10021:
			if (this.item == null) {
				alert(getString(R.string.normal_five));
				return true;
			}
			Intent luckIntent = new Intent(this, LuckActivity.class);
			luckIntent.putExtra("itemId", this.item.itemId);
			startActivity(luckIntent);
			break;
		case 10022:
			Intent intent = new Intent(this, InterpActivity.class);
			// chartJson must already hold the loaded chart; it is passed as a string together with
			// the request's userId.
			intent.putExtra("data", chartJson.toString());
			intent.putExtra("itemId", request.userId);
			startActivity(intent);
			break;
		case 10023:
			if (this.item == null) {
				alert(getString(R.string.normal_five));
				return true;
			}

			Intent editIntent = new Intent(this, EditActivity.class);
			editIntent.putExtra("itemId", this.item.itemId);
			// EditActivity answers 202604, and onActivityResult then reloads the item and chart.
			this.startActivityForResult(editIntent, 1028);
			break;
		case 10024:
			if (this.item == null) {
				alert(getString(R.string.normal_five));
				return true;
			}
			// Deletion first goes through confirmation dialog 5.
			showDialog(5);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			// Other ids report not handled, and the superclass handler is not asked.
			handled = false;
			break;
		}

		return handled;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		if (id == 5) {
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getString(R.string.sure_delete))
					.setPositiveButton(getString(R.string.app_ok),
							new ChartDeleteConfirmListener(this))
					.setNegativeButton(getString(R.string.chinese_cancel),
							new NoopDialogListener(this)).create();
		} else if (id == 6) {
			// Dialog 6 lists the names in app().itemList in list order, so list positions match
			// that list. It is shown here and kept in the dialog field; without a list, null is
			// returned.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
					ChartActivity.this, android.R.style.Theme_Dialog));
			builder.setTitle(getString(R.string.select_hepan));
			LayoutInflater ls = LayoutInflater.from(ChartActivity.this);
			View dialogContent = ls.inflate(
					R.layout.general_list, null);
			ListView listView = (ListView) dialogContent
					.findViewById(R.id.general_list_view);
			List<Item3> itemList = app().itemList;
			if (itemList == null)
				return null;
			if (itemList != null) {
				List<String> itemNameList = new ArrayList<String>();
				for (Item3 archive : itemList) {
					itemNameList.add(archive.name);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, itemNameList);
				listView.setAdapter(adapter);
			}
			listView.setOnItemClickListener(new ArchiveItemClickListener(this));
			builder.setView(dialogContent);
			dialog = builder.show();
			this.dialog = dialog;
		} else {
			// Other ids, such as 1 and 3 requested by onChartR4 and onChartR2, are left to the
			// superclass.
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// With neither a request nor an item there is nothing to draw, so the screen closes;
		// otherwise the chart reloads on every start.
		if (this.request == null && this.item == null) {
			this.finish();
		} else {
			this.loadChart();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code is not checked. The item is re-read by its id so that the title and
		// chart pick up the edits.
		if (resultCode == 202604) {
			this.item = app().getItem(this.item.itemId);
			getSupportActionBar().setTitle(item.name + getString(R.string.deastrolabe));
			this.loadChart();
		}
	}

	@Override
	public void onChartTap(int x, int y) {
		detectTip(x, y);
	}

	@Override
	public void onChartLongTap(int x, int y) {
		String imgName = this.getImageTitle(this.item);
		String imgPath = saveBitmap(getChartBitmap(2), "large");
		Intent i = new Intent(this, ChartViewerActivity.class);
		i.putExtra("title", imgName);
		i.putExtra("imgpath", "file://" + imgPath);
		startActivity(i);
	}

	/**
	 * All four swipe handlers do nothing on this screen.
	 */
	@Override
	public void onChartSwipeRight() {
	}

	@Override
	public void onChartSwipeLeft() {
	}

	@Override
	public void onChartSwipeTop() {
	}

	@Override
	public void onChartSwipeBottom() {
	}

	@Override
	public void onChartR1() {
		Intent intent = new Intent(this, InterpActivity.class);
		intent.putExtra("data", chartJson.toString());
		intent.putExtra("itemId", request.userId);
		startActivity(intent);
	}

	@Override
	public void onChartR2() {
		showDialog(3);
	}

	@Override
	public void onChartR3() {
		shareChart(getImageTitle(this.item));
	}

	@Override
	public void onChartR4() {
		// Dialog 1 is requested only for chart types above 0.
		if (this.request.chartType > 0) {
			showDialog(1);
		}
	}

	@Override
	public Item3 getCurrentItem() {
		return item;
	}

}
