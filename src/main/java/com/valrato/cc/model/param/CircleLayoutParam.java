package com.valrato.cc.model.param;

import com.valrato.astro.R;

/**
 * Backgrounds and tap rules of the circle of people.
 */
public final class CircleLayoutParam {

	public static int PressedCircleBackgroundColor = R.color.nattierblue;

	public static int defaultCircleBackgroundColor = R.color.transparent;

	public static boolean jumpWhenJoin2node = true;

	public static boolean jumpWhenclick1node = true;

	public static String pda_value = "pda";
}
