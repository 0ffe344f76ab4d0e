package com.valrato.astro;

import android.content.Intent;
import android.view.View;

final class AddCurrentPlaceClickListener implements View.OnClickListener {
	final AddActivity activity;

	AddCurrentPlaceClickListener(AddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The prefix must be set before PlaceActivity starts. AddBirthplaceClickListener uses
		// another prefix with the same request code 0.
		activity.app().setvar("place_prefix", "cplacevar");
		final Intent intent = new Intent(activity, PlaceActivity.class);
		intent.putExtra("title", activity.getString(R.string.select_now_live));
		activity.startActivityForResult(intent, 0);
	}
}
