package com.alvatro.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A WebView showing an ad with a close control. The control sits in the window's content over the
 * view's top right corner; CloseTask removes it and tells closeListener, passing the ad's close
 * parameter.
 */
abstract class AbstractWebView extends WebView {

	interface CloseListener {
		void onClose(AbstractWebView view, String closeParam);
	}

	/**
	 * Fixed id the control is found by: showCloseControl checks it so the control is added only
	 * once, and CloseTask removes the control by it.
	 */
	private static final int CLOSE_CONTROL_ID = 439759797;

	CloseListener closeListener;
	AdResponse adInfo;

	AbstractWebView(Context context) {
		super(context);
	}

	// Does nothing while the view is outside a window, or when the control is already shown.
	protected void showCloseControl(View.OnClickListener listener) {
		// The control goes into the window's content frame rather than this view, so it sits above
		// the ad.
		View root = getRootView().findViewById(android.R.id.content);
		if (!(root instanceof FrameLayout) || root.findViewById(CLOSE_CONTROL_ID) != null) {
			return;
		}
		FrameLayout content = (FrameLayout) root;
		// 30 dp in pixels, rounded: at density 2.0, 30 * 2 + 0.5 = 60.5, which gives 60.
		int size = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
		Path cross = new Path();
		cross.moveTo(9, 9);
		cross.lineTo(21, 21);
		cross.moveTo(21, 9);
		cross.lineTo(9, 21);
		// The cross is drawn in a 30 by 30 unit box, which PathShape scales to the drawable's
		// size.
		ShapeDrawable icon = new ShapeDrawable(new PathShape(cross, 30, 30));
		icon.getPaint().setColor(Color.WHITE);
		icon.getPaint().setStyle(Paint.Style.STROKE);
		icon.getPaint().setStrokeWidth(3);
		icon.setIntrinsicWidth(size);
		icon.setIntrinsicHeight(size);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(0x99000000);
		ImageView close = new ImageView(getContext());
		close.setId(CLOSE_CONTROL_ID);
		close.setImageDrawable(icon);
		close.setBackground(circle);
		close.setOnClickListener(listener);
		int[] viewPosition = new int[2];
		int[] contentPosition = new int[2];
		getLocationInWindow(viewPosition);
		content.getLocationInWindow(contentPosition);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
		// Puts the control at this view's top right corner, measured from the content frame and
		// clamped to 0. E.g. view at x 100, content at x 0, width 300, size 60: leftMargin is 100
		// - 0 + 300 - 60 = 340.
		params.leftMargin = Math.max(0, viewPosition[0] - contentPosition[0] + getWidth() - size);
		params.topMargin = Math.max(0, viewPosition[1] - contentPosition[1]);
		content.addView(close, params);
	}

	// Removes the close control and tells closeListener.
	final class CloseTask implements Runnable {

		private static final byte[] encodedStrings = { 2, 94, -128, -120, -11, -5, -6, 12 };
		private static int maxRetries = 30;

		@Override
		public final void run() {
			try {
				stopLoading();
				FrameLayout layout = (FrameLayout) getRootView()
						.findViewById(android.R.id.content);
				layout.removeView(layout.findViewById(CLOSE_CONTROL_ID));
				// closeListener and adInfo must be set before this runs; if either is null, the
				// catch below takes the exception.
				closeListener.onClose(AbstractWebView.this, adInfo.getCloseParam());
			} catch (Exception exception) {
				byte[] data = encodedStrings;
				int index = -1;
				byte[] decoded = new byte[5];
				int position = 3;
				int value = 99;

				if (data == null) {
					value = 99 + -position - 2;
					position = 3;
				}
				do {
					index++;
					position++;
					decoded[index] = (byte) value;

					if (index == 4) {
						AdLog.ignoreError((new String(decoded, 0)).intern(),
								exception);
						return;
					}

					value = value + -data[position] - 2;
				} while (true);
			}
			return;
		}
	}
}
