/*
 * Turns chart JSON into tappable interpretation rows. One loop over the point keys appends to
 * texts and interps together, so row i of the list and entry i of interps describe the same point.
 * Keys that lack an "s"-prefixed entry in signTexts are skipped in both lists.
 */
package com.valrato.astro;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrato.cc.model.Interp;
import com.valrato.cc.util2.CommonUtils2;
import com.valrato.cc.util2.HoroscopeTexts;
import com.valrato.cc.util2.HourNames;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the chart JSON of the "data" extra and lists one entry per named point: point and sign,
 * house, and the sign text when there is one. A tap opens the point's topic for the "itemId" extra.
 */
public class InterpActivity extends ZhiXinLuActivity implements AdapterView.OnItemClickListener {

	/**
	 * Entries are kept in the same order as the adapter rows. onItemClick relies on that to index
	 * by position.
	 */
	List<Interp> interps = new ArrayList<Interp>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_list);

		String itemId = getIntent().getStringExtra("itemId");
		List<String> texts = new ArrayList<String>();
		try {
			JSONObject root = new JSONObject(getIntent().getStringExtra("data"));
			// When both keys are present, "chartData" is used.
			JSONObject data = root.has("chartData") ? root.getJSONObject("chartData").getJSONObject("data")
					: root.getJSONObject("chart").getJSONObject("data");
			JSONObject points = data.getJSONObject("p");
			Iterator<String> keys = points.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (HourNames.signTexts.containsKey("s" + key)) {
					JSONObject point = points.getJSONObject(key);
					String n = point.getString("n");
					String sign = point.getString("s");
					// The row text is the point label and the sign label, then a space, the house
					// number and the 宫 suffix.
					String text = HourNames.signTexts.get("s" + key) + HourNames.signTexts.get("s" + sign)
							+ " " + point.getInt("h") + "宫";
					String detail = HoroscopeTexts.get(n + "@" + sign);
					if (CommonUtils2.isNotBlank(detail)) {
						text = text + "\n" + detail;
					}
					interps.add(new Interp(text, "/posts/topic?v=" + HourNames.planetIdToName(n) + "&id=" + itemId));
					texts.add(text);
				}
			}
		} catch (JSONException e) {
			// A JSON error ends the loop early. Rows added before it stay, and the list still
			// shows them.
			alert(getString(R.string.cannot_show));
		}

		ListView listView = (ListView) findViewById(R.id.general_list_view);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes interps directly because both lists grew together.
		api().go(this, interps.get(position).url);
	}
}
