/*
 * A LinearLayout that builds its own icon, title and content views in the constructor. It keeps
 * them in package-visible fields, so code in this package can fill them directly.
 */
package com.valrato.cc.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class IndicatorView extends LinearLayout {
    TextView contentView;

    ImageView iconView;

    TextView titleView;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        contentView = new TextView(context);

        // Children go in a fixed order: icon at index 0, title at 1, content at 2.
        addView(iconView, 0);
        addView(titleView, 1);
        addView(contentView, 2);
    }

}
