/*
 * String keys for bitmap shapes; getBitMapOfImage rounds a bitmap only for circle.
 */
package com.valrato.cc.model.param;

/**
 * Shapes understood by PictureBitmapUtil.getBitMapOfImage.
 */
public final class PictureShapeParam {

	public static String original = "original";

	public static String circle = "circle";
}
