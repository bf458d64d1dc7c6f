package com.alvatro.ads;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class AbstractWebView$12 implements Runnable {
	
	private static final byte[] encodedStrings = { 2, 94, -128, -120, -11, -5, -6, 12 };
	private static int maxRetries = 30;
	final AbstractWebView this$0;

	AbstractWebView$12(AbstractWebView abstractwebview) {
		this$0 = abstractwebview;
	}

	@Override
	public final void run() {
		try {
			this$0.stopLoading();
			FrameLayout layout = (FrameLayout) this$0.getRootView()
					.findViewById(android.R.id.content);
			layout.removeView((ImageView) layout.findViewById(439759797));
			this$0.closeListener.onClose(this$0, this$0.adInfo.getCloseParam());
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
