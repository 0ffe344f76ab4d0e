package com.valrato.astro;

import android.view.View;

final class CreateWxaskClickListener implements View.OnClickListener {
	final ChartActivity activity;

	CreateWxaskClickListener(final ChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Needs item to be non-null. The current chart request goes along as cmd.
		activity.api().go(activity, "/wxask/create?itemId=" + activity.item.itemId + "&cmd=" + activity.request.toString() + "&menu=none");
	}
}
