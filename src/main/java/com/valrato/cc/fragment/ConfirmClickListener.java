package com.valrato.cc.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrato.astro.AddActivity;

/**
 * 确认按钮点击事件响应
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final FateItemClickListener parent;
	
	ConfirmClickListener(FateItemClickListener parent) {
		this.parent = parent;
	}
	
	public final void onClick(DialogInterface dia, int i) {
		dia.dismiss();
		// Opens AddActivity in self mode so the user can create the missing self item.
		Intent ti = new Intent(parent.fateFragment.getActivity(), AddActivity.class);
		ti.putExtra("selfMode", true);
		parent.fateFragment.startActivity(ti);
	}
}
