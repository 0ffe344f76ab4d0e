/*
 * Binds each Item3 to a file_list_row row through ViewHolderAdapter. bindView writes the name and
 * getLabel() into two text views, and setItems swaps the backing list through setObjects.
 */
package com.valrato.cc.adapter;

import android.content.Context;

import com.valrato.astro.R;
import com.valrato.cc.adapter.view.ViewHolderAdapter;
import com.valrato.cc.model.Item3;

import java.util.List;

/**
 * Rows of the people to switch to: name and label.
 */
public final class FileListAdapter extends ViewHolderAdapter<Item3, Object> {

	public FileListAdapter(Context context, List<Item3> items) {
		super(context, items, R.layout.file_list_row);
	}

	public void setItems(List<Item3> items) {
		setObjects(items);
	}

	@Override
	protected void bindView(ViewHolder holder, Item3 item) {
		holder.setText(R.id.tv_file_name, item.name);
		holder.setText(R.id.tv_file_label, item.getLabel());
	}
}
