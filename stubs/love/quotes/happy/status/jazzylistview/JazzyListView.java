/*
 * Stand-in for the JazzyListView library, which no registry serves: a ListView that animates each
 * row with the chosen transition effect as the row scrolls into view. The app only ever passes 9,
 * the fan effect; any other value leaves rows still.
 */
package love.quotes.happy.status.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

public class JazzyListView extends ListView implements AbsListView.OnScrollListener {

	public static final int FAN = 9;

	private int transitionEffect;
	private int firstShown = -1;
	private int lastShown = -1;

	public JazzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setTransitionEffect(int effect) {
		transitionEffect = effect;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		if (visibleCount == 0) {
			return;
		}
		int lastVisible = firstVisible + visibleCount - 1;
		// Rows on screen at the first layout are not animated; later, only rows that were not
		// shown before.
		if (transitionEffect == FAN && firstShown != -1) {
			for (int position = firstVisible; position <= lastVisible; position++) {
				if (position < firstShown || position > lastShown) {
					fanIn(getChildAt(position - firstVisible), position > lastShown);
				}
			}
		}
		firstShown = firstVisible;
		lastShown = lastVisible;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void fanIn(View row, boolean fromBelow) {
		RotateAnimation fan = new RotateAnimation(fromBelow ? 70 : -70, 0, 0, row.getHeight() / 2f);
		fan.setDuration(600);
		row.startAnimation(fan);
	}
}
