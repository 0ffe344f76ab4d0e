package com.valrato.astro;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a saved chart picture: extra "imgpath" is its file:// address and "title" the screen title.
 */
public class ChartViewerActivity extends ZhiXinLuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(getIntent().getStringExtra("imgpath")).getPath()));
		setContentView(imageView);
	}
}
