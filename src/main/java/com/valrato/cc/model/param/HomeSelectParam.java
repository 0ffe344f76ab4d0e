package com.valrato.cc.model.param;

public final class HomeSelectParam {

	/**
	 * Tab label size in sp.
	 */
	public static final float TEST_SIZE = 12f;
}
