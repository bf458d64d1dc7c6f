package love.quotes.happy.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: one container that shows the love list first. The options menu switches among the six
 * quote lists and the favorites screen.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On a recreation the fragment manager restores the screen that was showing.
		if (savedInstanceState == null) {
			// Love is the first screen only on a fresh start.
			show(new LoveStatus());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// true shows the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each pick builds a new screen, so a list opens from its start.
		switch (item.getItemId()) {
		case R.id.love:
			show(new LoveStatus());
			return true;
		case R.id.life:
			show(new LifeStatus());
			return true;
		case R.id.morning:
			show(new MorningMessages());
			return true;
		case R.id.night:
			show(new NightMessages());
			return true;
		case R.id.sad:
			show(new SadStatus());
			return true;
		case R.id.valentines:
			show(new ValentinesQuotes());
			return true;
		case R.id.favorites:
			show(new ShowFavoriteThoughtsActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void show(Fragment fragment) {
		// Replaced without a back stack: back leaves the activity instead of going to the previous
		// list.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
