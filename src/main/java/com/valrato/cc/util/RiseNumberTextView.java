/*
 * A TextView that stores its settings through chained calls and counts between two numbers.
 * withNumber and setDuration store values and return this, so they can be chained. start then runs
 * an int ValueAnimator between the two numbers, and each update writes the current value as the
 * text.
 */
package com.valrato.cc.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts its number up from one value to another.
 */
public class RiseNumberTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {

	private int fromNumber;
	private int toNumber;
	/**
	 * Left at 0 when setDuration is not called, so the animation shows the end value at once.
	 */
	private long duration;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView withNumber(int from, int to) {
		fromNumber = from;
		toNumber = to;
		return this;
	}

	public RiseNumberTextView setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public void start() {
		// Each start builds a new animator, so later setting changes do not affect a run that is
		// already going.
		ValueAnimator animator = ValueAnimator.ofInt(fromNumber, toNumber);
		animator.setDuration(duration);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setText(animation.getAnimatedValue().toString());
	}
}
