package com.valrato.cc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valrato.astro.R;
import com.valrato.cc.cache.ImageLoader;
import com.valrato.cc.model.param.PictureShapeParam;

/**
 * Bitmap shapes and icon lookup. An icon is "sys://name" (or a bare name) for drawable "name",
 * otherwise a URL loaded through an ImageLoader.
 */
public final class PictureBitmapUtil {

	/**
	 * The centred circle of the bitmap, as wide as its shorter side.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	/**
	 * A copy of src with band drawn over its bottom edge.
	 */
	public static Bitmap doodleInBottom(Bitmap src, Bitmap band) {
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(out).drawBitmap(band, 0, out.getHeight() - band.getHeight(), null);
		return out;
	}

	public static Bitmap getARectBitmap(int width, int height, int color) {
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		out.eraseColor(color);
		return out;
	}

	/**
	 * PictureShapeParam.circle gives the round bitmap; any other shape, null included, leaves it.
	 */
	public static Bitmap getBitMapOfImage(Bitmap bitmap, String shape) {
		return PictureShapeParam.circle.equals(shape) ? toRoundBitmap(bitmap) : bitmap;
	}

	/**
	 * Shows defaultResId (when not 0), then the icon: a system drawable at once, a URL through the
	 * loader in the given shape. A null or empty url leaves the default.
	 */
	public static void loadImageViewResource(ImageView view, int defaultResId, String url,
			ImageLoader loader, Context context, String shape) {
		if (defaultResId != 0)
			view.setImageResource(defaultResId);
		if (url == null || url.length() == 0)
			return;
		int id = sysId(context, url);
		if (id != 0)
			view.setImageResource(id);
		else if (!url.startsWith("sys://"))
			loader.DisplayImage(url, view, false, context, shape);
	}

	public static boolean isExistInSys(Context context, String icon) {
		return sysId(context, icon) != 0;
	}

	/**
	 * The system drawable, or the launcher icon when there is none.
	 */
	public static Drawable getDrawableFromSys(Context context, String icon) {
		int id = sysId(context, icon);
		return context.getResources().getDrawable(id != 0 ? id : R.drawable.ic_launcher);
	}

	/**
	 * The system drawable, else the picture of a URL already in the image cache, else the launcher
	 * icon. It never waits on the network.
	 */
	public static Drawable getDrawableFromSysOrNet(Context context, String icon) {
		if (sysId(context, icon) == 0 && icon != null && !icon.startsWith("sys://")) {
			String[] name = FileNameUtil.getFileNameParam(icon);
			Bitmap b = ImageLoader.getImageLoader(PictureShapeParam.original, context)
					.getBitmapFromFile(name[0] + name[1], context);
			if (b != null)
				return new BitmapDrawable(context.getResources(), b);
		}
		return getDrawableFromSys(context, icon);
	}

	private static int sysId(Context context, String icon) {
		if (icon == null)
			return 0;
		String name = icon.startsWith("sys://") ? icon.substring(6) : icon;
		if (name.length() == 0 || name.contains("/") || name.contains(":"))
			return 0;
		return context.getResources().getIdentifier("drawable/" + name, null, context.getPackageName());
	}
}
