package com.valrato.cc.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A drop of the water-ball animation. A ball with flag false is in use and drawn: each drawSelf
 * moves it one step out from the canvas centre and fades it, and a faded ball starts again at the
 * centre with a new direction, speed and size.
 */
public class WaterBall {

	private static final Random RANDOM = new Random();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean flag;

	private float x, y, dx, dy, radius;

	private int alpha;

	public WaterBall() {
		this(Color.WHITE);
	}

	public WaterBall(int color) {
		paint.setColor(color);
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void drawSelf(Canvas canvas) {
		if (alpha <= 0) {
			double angle = RANDOM.nextDouble() * 2 * Math.PI;
			float speed = 2 + RANDOM.nextFloat() * 6;
			x = canvas.getWidth() / 2f;
			y = canvas.getHeight() / 2f;
			dx = (float) Math.cos(angle) * speed;
			dy = (float) Math.sin(angle) * speed;
			radius = 2 + RANDOM.nextFloat() * 6;
			alpha = 55 + RANDOM.nextInt(200);
		}
		x += dx;
		y += dy;
		alpha -= 5;
		paint.setAlpha(Math.max(alpha, 0));
		canvas.drawCircle(x, y, radius, paint);
	}
}
