package com.valrato.cc.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unread badge shown on a tab.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
