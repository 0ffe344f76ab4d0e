/*
 * Binds CeceItem grid cells. Each cell gets its title, an icon loaded through the shared "general"
 * ImageLoader with the launcher drawable also passed, and a fresh dot. The dot depends on a
 * per-item long app variable that this adapter only reads.
 */
package com.valrato.cc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.valrato.astro.R;
import com.valrato.astro.ZhiXinLuActivity;
import com.valrato.cc.adapter.view.ViewHolderAdapter;
import com.valrato.cc.cache.ImageLoader;
import com.valrato.cc.model.CeceItem;
import com.valrato.cc.model.param.PictureShapeParam;
import com.valrato.cc.util.DateUtil;
import com.valrato.cc.util.PictureBitmapUtil;

import java.util.List;

/**
 * Cells of the fortune menu grid: icon, title and the fresh dot, which follows the "testnew::"
 * rule of CeceItemAdapter.
 */
public final class MenuGridAdapter extends ViewHolderAdapter<CeceItem, Object> {

	private ZhiXinLuActivity activity;

	private ImageLoader imageLoader;

	public MenuGridAdapter(ZhiXinLuActivity activity, List<CeceItem> items) {
		super(activity, items, R.layout.menu_grid_cell);
		this.activity = activity;
		this.imageLoader = ImageLoader.getImageLoader("general", activity);
	}

	public void setItemList(List<CeceItem> items) {
		setObjects(items);
	}

	@Override
	protected void bindView(ViewHolder holder, CeceItem item) {
		holder.setText(R.id.tv_grid_title, item.title);
		PictureBitmapUtil.loadImageViewResource(holder.getView(R.id.iv_grid_icon, ImageView.class),
				R.drawable.ic_launcher, item.icon, imageLoader, activity, PictureShapeParam.original);
		// A value of 0 means the variable was never set for this item.
		long seen = activity.app().lvar("testnew::" + item.id);
		// Daily items show the dot unless seen equals today's day number. Other items show it only
		// while seen is 0, so a stored value of 0 marks a daily item as fresh too.
		boolean fresh = item.dailyUpdate ? seen != DateUtil.getDayNumber() : seen == 0;
		holder.setVisibility(R.id.iv_grid_fresh, fresh ? View.VISIBLE : View.GONE);
	}
}
