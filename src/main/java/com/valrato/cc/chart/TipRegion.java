package com.valrato.cc.chart;

/**
 * A rectangle of the chart that shows text when touched.
 */
public class TipRegion {

	public String text;

	public int x, y, width, height;

	public TipRegion() {
	}

	public TipRegion(String text, int x, int y, int width, int height) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
