/*
 * A FrameLayout that only stores the image and name views passed to its setters. It does not add
 * either one as a child, and it never reads them back.
 */
package com.valrato.cc.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One person's cell on the circle: an image and a name.
 */
public class CircleItemView extends FrameLayout {

	private ImageView imageView;
	private TextView textview;

	public CircleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setTextview(TextView textview) {
		this.textview = textview;
	}
}
