package love.quotes.happy.status;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per saved favorite, showing its text.
 */
public class FavotiteThoughtsListAdapter extends ArrayAdapter<String> {

	public FavotiteThoughtsListAdapter(Context context, ArrayList<String> favoriteThoughts) {
		// Each row shows one string in the layout's single text view; the adapter shows the given
		// list itself, not a copy.
		super(context, android.R.layout.simple_list_item_1, favoriteThoughts);
	}
}
