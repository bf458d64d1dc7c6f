package love.quotes.happy.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuotesAppTest {

	/**
	 * JUnit makes a new instance per test, so each test gets a fresh activity.
	 */
	private final ActivityController<MainActivity> controller =
			Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity activity = controller.get();

	/**
	 * Idles so the work posted by the menu has finished before the list is read.
	 */
	private void open(int menuId) {
		shadowOf(activity).clickMenuItem(menuId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		// Idles before every read so pending adapter and layout work has run.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.listView);
	}

	private View row(int index) {
		return list().getChildAt(index);
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.tips)).getText().toString();
	}

	/**
	 * Rows read "N->  quote"; the quote starts 4 characters after the marker, e.g. "12->  Hi"
	 * gives "Hi".
	 */
	private static String quote(View row) {
		return text(row).substring(text(row).indexOf("->  ") + 4);
	}

	private static int icon(View row) {
		ImageView favorite = (ImageView) row.findViewById(R.id.imgFavorite);
		// Compared by resource id, since the drawables themselves cannot be compared for equality.
		return shadowOf(favorite.getDrawable()).getCreatedFromResId();
	}

	private SharedPreferences favorites() {
		return activity.getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
	}

	@Test
	public void startsOnLoveStatusWithNumberedRows() {
		assertEquals("Love Status", activity.getTitle().toString());
		assertTrue(text(row(0)).startsWith("1->  "));
		assertTrue(text(row(1)).startsWith("2->  "));
	}

	@Test
	public void optionsMenuBrowsesEachList() {
		int[] items = {R.id.life, R.id.morning, R.id.night, R.id.sad, R.id.valentines, R.id.love};
		String[] titles = {"Life Status", "Morning Status", "Night Status", "Sad Status", "Valentine's Status", "Love Status"};
		String previousFirst = quote(row(0));
		for (int i = 0; i < items.length; i++) {
			open(items[i]);
			assertEquals(titles[i], activity.getTitle().toString());
			assertTrue(text(row(0)).startsWith("1->  "));
			// Each list's first quote must differ from the previous one, so a menu item that left
			// the old list in place fails.
			assertNotEquals(previousFirst, quote(row(0)));
			previousFirst = quote(row(0));
		}
	}

	@Test
	public void copyPutsTheBareQuoteOnTheClipboard() {
		View first = row(0);
		first.findViewById(R.id.imgcopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the quote without its "N->  " prefix.
		assertEquals(quote(first), clipboard.getText().toString());
		assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensASendViaChooser() {
		open(R.id.night);
		View first = row(0);
		first.findViewById(R.id.imgshare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text is the bare quote with a trailing newline.
		assertEquals(quote(first) + "\n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favoriteIsSavedOnceAndSharedAcrossLists() {
		View first = row(0);
		String love = quote(first);
		assertEquals(R.mipmap.favorite_no, icon(first));
		first.findViewById(R.id.imgFavorite).performClick();
		assertEquals("Quote added to Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals(R.mipmap.favorite_yes, icon(first));
		// Favorites are one string with each quote followed by "*@#&"; the count is kept
		// separately and must match.
		assertEquals(love + "*@#&", favorites().getString("FAVORITE_MESSAGES", ""));
		assertEquals(1, favorites().getInt("NUMBER_OF_FAVORITE_MESSAGES", 0));

		// A second click on the same quote must neither append nor raise the count.
		first.findViewById(R.id.imgFavorite).performClick();
		assertEquals("This Thought is already in Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals(love + "*@#&", favorites().getString("FAVORITE_MESSAGES", ""));
		assertEquals(1, favorites().getInt("NUMBER_OF_FAVORITE_MESSAGES", 0));

		open(R.id.sad);
		String sad = quote(row(0));
		row(0).findViewById(R.id.imgFavorite).performClick();
		assertEquals(love + "*@#&" + sad + "*@#&", favorites().getString("FAVORITE_MESSAGES", ""));
		assertEquals(2, favorites().getInt("NUMBER_OF_FAVORITE_MESSAGES", 0));
		open(R.id.love);
		// Icons follow the saved favorites across lists: the first love quote is saved, the second
		// is not.
		assertEquals(R.mipmap.favorite_yes, icon(row(0)));
		assertEquals(R.mipmap.favorite_no, icon(row(1)));
	}

	@Test
	public void favoritesScreenListsEachSavedQuoteAndResyncsTheCount() {
		// A quote may hold one of the separator's characters.
		favorites().edit().putString("FAVORITE_MESSAGES", "Smile & say fine.*@#&Second quote.*@#&")
				.putInt("NUMBER_OF_FAVORITE_MESSAGES", 7).commit();
		open(R.id.favorites);
		assertEquals("Favorites", activity.getTitle().toString());
		ListView favoritesList = (ListView) activity.findViewById(R.id.listViewFavorites);
		assertEquals(View.VISIBLE, favoritesList.getVisibility());
		assertEquals(2, favoritesList.getAdapter().getCount());
		assertEquals("Smile & say fine.", ((TextView) favoritesList.getChildAt(0)).getText().toString());
		assertEquals("Second quote.", ((TextView) favoritesList.getChildAt(1)).getText().toString());
		assertEquals(2, favorites().getInt("NUMBER_OF_FAVORITE_MESSAGES", 0));
	}

	@Test
	public void emptyFavoritesShowTheHintWithTheIcon() {
		// A count of 3 with no string stored; the screen treats it as empty and resets the count
		// to 0.
		favorites().edit().putInt("NUMBER_OF_FAVORITE_MESSAGES", 3).commit();
		open(R.id.favorites);
		assertEquals(View.GONE, activity.findViewById(R.id.listViewFavorites).getVisibility());
		TextView empty = (TextView) activity.findViewById(R.id.textViewEmpty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(empty.getText().toString().startsWith("No Thought in Favorite"));
		// The hint's icon is an ImageSpan at offset 82, so editing the hint text before it moves
		// the span.
		ImageSpan[] spans = ((Spanned) empty.getText()).getSpans(82, 83, ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(R.mipmap.favorite_no, shadowOf(spans[0].getDrawable()).getCreatedFromResId());
		// Default -1, so a missing key is not taken for a reset to 0.
		assertEquals(0, favorites().getInt("NUMBER_OF_FAVORITE_MESSAGES", -1));
	}

	private boolean scrolledRowsAnimate() {
		ListView list = list();
		// Jumps 20 rows past the first visible one; measure and layout are run by hand so the list
		// binds rows at the new position before they are read.
		int target = list.getFirstVisiblePosition() + 20;
		list.setSelection(target);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Rows are numbered from 1, so the first child shows target + 1.
		assertTrue(text(list.getChildAt(0)).startsWith((target + 1) + "->  "));
		return list.getChildAt(0).getAnimation() != null;
	}

	@Test
	public void theListAppliesItsTransitionEffectWhenCreatedAndRestored() {
		assertTrue(scrolledRowsAnimate());
		// The effect must still apply after the activity is recreated.
		controller.recreate();
		activity = controller.get();
		assertTrue(scrolledRowsAnimate());
	}
}
