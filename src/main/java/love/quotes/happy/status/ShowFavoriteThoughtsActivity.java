/*
 * Lists the quotes saved as favorites by SadStatus, reading them from the same shared preferences
 * each time the fragment resumes. onCreateView inflates the layout and opens the preferences, and
 * onResume calls getFavoriteThoughts, which splits the stored string into entries and rewrites the
 * stored count. onResume then shows either the list or an empty-state message with an inline icon.
 * onPause saves the list's scroll state, and the next onResume restores it after the adapter is
 * set.
 */
package love.quotes.happy.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ShowFavoriteThoughtsActivity extends Fragment {
    View rootView;

    static int thoughtPositionSelected;
    /**
     * Static, so it is shared by every instance of this fragment; getFavoriteThoughts replaces it
     * with a new list on each call.
     */
    static ArrayList<String> favoriteThoughtsArrayList;
    ListView listViewThoughts;
    TextView textViewFavoriteEmpty;
    FavotiteThoughtsListAdapter favoriteThoughtsListAdaptor;
    boolean isFavoriteEmpty = false;
    /**
     * List state taken in onPause and applied on the next onResume, so returning to this screen
     * keeps the scroll position.
     */
    Parcelable state;
    
    SharedPreferences shfObject;
    SharedPreferences.Editor shfEditorObject;
    
    public ShowFavoriteThoughtsActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.favorites, container, false);
        listViewThoughts = (ListView) rootView.findViewById(R.id.listViewFavorites);
        textViewFavoriteEmpty=(TextView) rootView.findViewById(R.id.textViewEmpty);
        
shfObject = getActivity().getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
    shfEditorObject = shfObject.edit();
    	getActivity().setTitle("Favorites");

    	return rootView;
    }

    @Override
    public void onResume() {
    	super.onResume();

    	// Must run before the check below, since it sets isFavoriteEmpty and the list handed to
    	// the adapter.
    	getFavoriteThoughts();

    	if(isFavoriteEmpty)
    	{
    		listViewThoughts.setVisibility(View.GONE);
    		textViewFavoriteEmpty.setVisibility(View.VISIBLE);
    		ImageSpan img = new ImageSpan(getActivity(), R.mipmap.favorite_no); 
    		
    		Spannable spannable = new SpannableString("No Thought in Favorite\nTo add a Thought in favorite,\nopen a Thought\n and click on "+" "); 
    		// the trailing space (index 82) is shown as the favorite icon
    		spannable.setSpan(img, 82, 83, 0); 

    		textViewFavoriteEmpty.setText(spannable); 
    		
    	}
    	else
    	{
    		listViewThoughts.setVisibility(View.VISIBLE);
    		textViewFavoriteEmpty.setVisibility(View.GONE);
    		try{
    		favoriteThoughtsListAdaptor = new FavotiteThoughtsListAdapter(getActivity(),
					favoriteThoughtsArrayList);
    		listViewThoughts.setAdapter(favoriteThoughtsListAdaptor);
    		// Applied only after setAdapter, so the saved position is applied to the newly loaded
    		// items; state stays null until onPause has run once.
    		if(state != null)
    		{
        		listViewThoughts.onRestoreInstanceState(state);
    		}
			listViewThoughts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			    }
			});
    		}
    		catch(Exception e)
    		{
    		}
    	}
    }
    
    
    @Override
    public void onPause() 
    {

        state = listViewThoughts.onSaveInstanceState();

        super.onPause();
    }
    
    public void getFavoriteThoughts()
    {

    	favoriteThoughtsArrayList = new ArrayList<String>();
		
		String messageInString = shfObject.getString("FAVORITE_MESSAGES", "");
		
		// An empty string means no favorites at all.
		if(messageInString.equals("") == false){
			
			// Split on the whole separator, so a quote holding one of its characters stays whole.
			// The trailing separator adds no blank entry.
			String[] st = messageInString.split(Pattern.quote("*@#&"));
			int messageCount=st.length;
			for(int i=0; i<messageCount;i++){
				String temp = st[i];
				favoriteThoughtsArrayList.add(temp);
			}     
			
			isFavoriteEmpty=false;
			
    		// Sets the count to the number of entries actually stored, replacing the running total
    		// kept by SadStatus. Example: "A*@#&B*@#&" splits into "A" and "B", so the count
    		// becomes 2.
    		shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", messageCount);
    		shfEditorObject.commit();
		}
		else
		{
			isFavoriteEmpty=true;

    		shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", 0);
    		shfEditorObject.commit();
		}
    }
}
