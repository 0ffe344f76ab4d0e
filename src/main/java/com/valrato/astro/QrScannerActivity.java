package com.valrato.astro;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class QrScannerActivity extends ZhiXinLuActivity {
	private CameraPreview preview;
	ImageScanner scanner;
	Handler handler;
	TextView scanText;
	boolean decoded = false;
	boolean running = true;
	Camera camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrscan);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler = new Handler();

		// May be null if the camera cannot be opened, because getCameraInstance swallows the
		// error.
		camera = getCameraInstance();

		scanner = new ImageScanner();
		// Density 3 scans every third pixel column and row, giving up some accuracy for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		preview = new CameraPreview(this, camera, previewCallback,
				autoFocusCallback);
		FrameLayout previewLayout = (FrameLayout) findViewById(R.id.cameraPreview);
		previewLayout.addView(preview);

		scanText = (TextView) findViewById(R.id.scanText);
	}

	/**
	 * Field initializers run before onCreate, so these callbacks already exist when the preview is
	 * built.
	 */
	Runnable focusTask = new AutoFocusRunnable(this);

	Camera.PreviewCallback previewCallback = new QrPreviewCallback(this);

	Camera.AutoFocusCallback autoFocusCallback = new QrAutoFocusCallback(this);

	@Override
	public void onPause() {
		super.onPause();

		stopCamera();
	}

	/**
	 * Opens the camera again after onPause released it; the preview starts on it when its
	 * surface comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (camera == null) {
			camera = getCameraInstance();
			preview.mCamera = camera;
			running = true;
		}
	}

	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * running is cleared, the pending focus task dropped and the preview callback detached before
	 * release, so no frame or focus handling reaches a released camera. Nulling the field makes
	 * repeat calls do nothing.
	 */
	final void stopCamera() {
		if (camera != null) {
			running = false;
			handler.removeCallbacks(focusTask);
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * A code was read: the focus loop stops.
	 */
	final void onResultFound() {
		running = false;
	}

	final void onResultHandled() {
		decoded = true;
	}

}
