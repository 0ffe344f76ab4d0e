package com.valrato.astro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.valrato.cc.adapter.ItemListAdapter;

/**
 * The archive list: a header row with the new and scan buttons, then one row per stored item.
 * itemId holds the archive of the last tapped row, which the delete dialog removes.
 */
public class DocActivity extends ZhiXinLuActivity {

	ListView listView;
	ItemListAdapter adapter;
	String itemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_list);
		getSupportActionBar().setTitle(getString(R.string.file_manage));

		listView = (ListView) findViewById(R.id.general_list_view);
		adapter = new ItemListAdapter(this, app().itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DocItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUIAdapter();
	}

	@Override
	public void refreshUIAdapter() {
		app().refreshItemDataSource();
		adapter.setTips(app().itemList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(new DocSearchListener(this));
		menu.add(getString(R.string.button_search))
				.setIcon(android.R.drawable.ic_menu_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 5) {
			return new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getString(R.string.sure_delete))
					.setPositiveButton(getString(R.string.app_ok),
							new DeleteConfirmListener(this))
					.setNegativeButton(getString(R.string.chinese_cancel),
							new DocNoopDialogListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The scanner (request 1029) answers 202607 with an app command or 202608 with a web address.
	 * A new archive (202609) shows up through onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case 202607:
			proxy.handleUrl(intent.getStringExtra("cmd"));
			break;
		case 202608:
			api().go(this, intent.getStringExtra("url"));
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
