package com.valrato.cc.model.param;

public final class HomeSelectParam {

	/**
	 * Tab label size in sp.
	 */
	public static final float TEXT_SIZE = 12f;
}
