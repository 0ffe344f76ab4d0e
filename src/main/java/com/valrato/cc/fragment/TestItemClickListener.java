/*
 * Handles a tap on the test fragment's list. It stores today's day number under "testnew::" plus
 * the item id, copies the item into intent extras through FateItemClickListener and opens a target
 * chosen by cat, or by id for "now". The fragment's adapter and new-info flag are then refreshed.
 */
package com.valrato.cc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrato.astro.NowActivity;
import com.valrato.astro.R;
import com.valrato.cc.activity.AppDialogActivity;
import com.valrato.cc.activity.DocUrlTestModelActivity;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.model.CeceItem;
import com.valrato.cc.util.DateUtil;

/**
 * Opens a tapped test entry, routed by its cat as the fortune grid does, and clears its fresh
 * mark.
 */
final class TestItemClickListener implements AdapterView.OnItemClickListener {

	final TestFragment testFragment;

	TestItemClickListener(TestFragment testFragment) {
		this.testFragment = testFragment;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int i, long l) {
		CeceItem item = (CeceItem) adapterView.getItemAtPosition(i);
		MainActivity activity = testFragment.activity;
		// The day is stored before routing, so the fresh mark is cleared even when the item opens
		// nothing.
		activity.app().setlvar("testnew::" + item.id, DateUtil.getDayNumber());
		Intent intent = new Intent();
		FateItemClickListener.putItemExtras(item, intent);
		// "url" and "doc" are matched case-sensitively, while "docurl", "dialog", "surl" and "now"
		// ignore case.
		if ("url".equals(item.cat)) {
			activity.api().go(activity, "http://m.app.example/app/" + item.id);
		} else if ("doc".equals(item.cat) || "docurl".equalsIgnoreCase(item.cat)) {
			intent.setClass(activity, DocUrlTestModelActivity.class);
			testFragment.startActivity(intent);
		} else if ("dialog".equalsIgnoreCase(item.cat)) {
			intent.setClass(activity, AppDialogActivity.class);
			testFragment.startActivity(intent);
		} else if ("surl".equalsIgnoreCase(item.cat)) {
			// do nothing now
		} else if ("now".equalsIgnoreCase(item.id)) {
			intent.setClass(activity, NowActivity.class);
			testFragment.startActivity(intent);
		} else {
			activity.alert(testFragment.getString(R.string.not_offer_test_msg));
		}
		// Runs after every branch, so the cleared mark shows at once.
		testFragment.adapter.notifyDataSetChanged();
		testFragment.refreshNewInfoFlag();
	}
}
