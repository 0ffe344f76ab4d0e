package com.valrato.astro;

import android.content.DialogInterface;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final ChartActivity activity;

	DeleteConfirmListener2(final ChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The server delete comes first. The local copy is removed only in the success callback.
		activity.api().delitem(activity.item.itemId,
				new DeleteItemCallback(this));
	}
}
