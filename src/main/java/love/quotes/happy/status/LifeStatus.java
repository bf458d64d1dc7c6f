/*
 * Shows a fixed list of life quotes in a JazzyListView and lets each row be copied, shared or
 * saved as a favorite. onCreateView inflates the layout and opens the preferences and one editor,
 * keeping both in fields. It then builds the quote list, hands it to CustomAdapter and applies the
 * list's transition effect through setupJazziness. CustomAdapter builds each row on request and
 * reads the stored favorites string to choose the star icon. Its click listeners work through the
 * outer fragment's preferences, editor and activity, so they rely on onCreateView having run
 * first.
 */
package love.quotes.happy.status;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import love.quotes.happy.status.jazzylistview.JazzyListView;

public class LifeStatus extends Fragment {
	JazzyListView listView;
	View rootView;
	/**
	 * Both are set in onCreateView and then used by the adapter's getView and favorite listener,
	 * so no row can be built before onCreateView has assigned them.
	 */
	SharedPreferences shfObject;
	SharedPreferences.Editor shfEditorObject;
	private InterstitialAd mInterstitialAd;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_love_quotes, container, false);	
		// The same "FAVORITEMESSAGES" file is opened by the love screen, so both lists read and
		// write one favorites store.
		shfObject = getActivity().getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
		// One editor serves every favorite click for this view; each click's puts are written out
		// by that click's own commit calls.
		shfEditorObject = shfObject.edit();
		
		getActivity().setTitle("Life Status");
		// The cast requires the view with id listView in activity_love_quotes to be a
		// JazzyListView; any other type throws ClassCastException here.
		listView = (JazzyListView) rootView.findViewById(R.id.listView);
	// Quotes are added in display order, and the row at index i is shown numbered i+1. Texts that
	// repeat further down become separate rows with their own numbers.
	ArrayList<String> lifestatus = new ArrayList<String>(); 
	lifestatus.add("Life is a story, Make yours the best seller!");
	lifestatus.add("We can not spend our life waiting to live.");
	lifestatus.add("You are just a memory for me.");
	lifestatus.add("Good friends are like angles for us.");
	lifestatus.add("It’s very hard to understand you.");		
	lifestatus.add("Silence is the most loud voice.");
	lifestatus.add("Sometimes we just have to let things go.");
	lifestatus.add("Life is simple, Live it simple don’t make life complicated ever.");
	lifestatus.add("Keep your head up always & keep your heart always strong.");
	lifestatus.add("Life becomes at the end of your comfort zone.");
	lifestatus.add("I may be wrong but I doubt it.");
	lifestatus.add("Everyday life teaches us a new lesson without any classroom.");
	lifestatus.add("Sometimes you have to lose the battle to win the war.");
	lifestatus.add("Don’t take life seriously, live it in funny way.");
	lifestatus.add("You get what you deserve in life.");
	lifestatus.add("Learn to be humble in your life & listen to all your elders always.");
	lifestatus.add("Life is a tragedy for those who feel, and a comedy for those who thinks.");
	lifestatus.add("No expectations, No disappointments.");
	lifestatus.add("Dreams Don’t work unless you do.");
	lifestatus.add("Life is Short – Chat Fast!");
	lifestatus.add("While writing the story of your life, don’t let anyone hold you pen.");
	lifestatus.add("Dream as if you live forever, live the life as if you will die tomorrow.");
	lifestatus.add("SWAG For BOYS CLASS Is For MAN.");
	lifestatus.add("Hey There! I Am Using your Girlfriend.");
	lifestatus.add("Not Every time you needed to Hold onto Someone.");
	lifestatus.add("The PRETTIEST girls goes through the UGLIEST Shit.");
	lifestatus.add("Boys too need Brain to understand girls heart.");
	lifestatus.add("In the end of our life we only regret the chances we didn’t take.");
	lifestatus.add("Life is like exam, you always have to give your best shot.");
	lifestatus.add("Life is like a story, make sure you become the best seller.");
	lifestatus.add("Goes on Silent Mode Please….DND");
	lifestatus.add("The Only things work is “TRY”.");
	lifestatus.add("I don’t hurt others because I know how it feels.");
	lifestatus.add("The good things in life are amazing with you!");
	lifestatus.add("I’m not a vegetarian but I eat animals who are.");
	lifestatus.add("I should win an Oscar for acting like I’m busy at work.");
	lifestatus.add("You don’t need a reason to help people.");
	lifestatus.add("With Great power, Comes great electricity bill.");
	lifestatus.add("Sugar? No thanks, I am already sweet…");
	lifestatus.add("I am not special, I am a limited edition.");
	lifestatus.add("Silence speaks thousand words.");
	lifestatus.add("Life is an art of drawing without eraser.");
	lifestatus.add("The best Oak was once just a little nut who presented its ground.");
	lifestatus.add("Your sideburns are – in. Long and are combed outrageous of your mind.");
	lifestatus.add("Your Community Security Quantity only has three digits.");
	lifestatus.add("A gun provides you your body, not the parrot.");
	lifestatus.add("Professional interrogators should research mothers.");
	lifestatus.add("Learning requires unlearning.");
	lifestatus.add("Worry is a superb misuse of thoughts.");
	lifestatus.add("There’s no bulkier burden when compared to a great potential!");
	lifestatus.add("Figures are like bikinis–what they show is suggestive, what they conceal is crucial.");
	lifestatus.add("You are pleased with your grass mower.");
	lifestatus.add("You start almost every other phrase with, Nowadays.");
	lifestatus.add("You lose the midnight essential oil till PM.");
	lifestatus.add("Stars can’t shine without darkness…");
	lifestatus.add("Our friends make our world.");
	lifestatus.add("People say nothing’s impossible, but I do nothing everyday ??");
	lifestatus.add("I’m sorry my fault. I forgot you’re an Idiot.");
	lifestatus.add("Save water – Drink beer!");
	lifestatus.add("Don’t settle for good. Demand Great!");
	lifestatus.add("I’m in shape. Unfortunately, it’s the wrong one.");
	lifestatus.add("Tried to loose weight… But it keeps finding me.");
	lifestatus.add("I don’t have a bad handwriting, I have my own FONT.");
	lifestatus.add("Life is too short to do the things you don’t love doing.");
	lifestatus.add("Love is friendship set on fire.");
	lifestatus.add("Am I just crazy or falling in love?");
	lifestatus.add("Life goes on… With or without you!");
	lifestatus.add("I plan to make rest of my life, the best of my life!");
	lifestatus.add("Life is an art of drawing without eraser.");
	lifestatus.add("Your attitude may hurt me, But mine can kill you!");
	lifestatus.add("Stars can’t shine without darkness…");
	lifestatus.add("Our friends make our world.");
	lifestatus.add("I wish you were Here To make Me Smile Right now.");
	lifestatus.add("Swag Desi But my Style is Pardesi.");
	lifestatus.add("They WATCH They HATE Than They COPY.");
	lifestatus.add("if you are in Love you will change your Status Daily.");
	lifestatus.add("I only Respect People who Deserve to be Respected.");
	lifestatus.add("Life is short, smile till you still have teeth.");
	lifestatus.add("My playlist can tell you the story of my life.");
	lifestatus.add("I would love to stay awake just to watch you sleep.");
	lifestatus.add("Being with you has made me 100% complete…");
	lifestatus.add("God may forgive our sins, but our stressed system won’t.");
	lifestatus.add("The design is where research and art respite even.");
	lifestatus.add("You can’t ever escape a jail if you don’t know its constraints.");
	lifestatus.add("Your brain makes contracts your system can’t keep.");
	lifestatus.add("Your brand-new accessible coach has more options than your vehicle.");
	lifestatus.add("Your pacemaker makes the garage area door rise when you visit a lovely girl.");
	lifestatus.add("Three things notify a guy: his sight, his friends, and his favorite estimates.");
	lifestatus.add("I’m great during intercourse – breakfast.");
	lifestatus.add("I tried to capture fog last night, Mist.");
	lifestatus.add("I visited the battles, and a hockey game broke out.");
	lifestatus.add("Your potted crops stay alive.");
	lifestatus.add("Your Saturday Night time Fever changes to Saturday Night time Hot Flashes.");
	lifestatus.add("I always dream of being a millionaire like my uncle!… He’s dreaming too.");
	lifestatus.add("I should win an Oscar for acting like I’m busy at work.");
	lifestatus.add("I’m not a vegetarian but I eat animals who are.");
	lifestatus.add("A simple Hello could lead to million things.");
	lifestatus.add("Forget your age and live your life.");
	lifestatus.add("I should win an Oscar for acting like I’m busy at work.");
	lifestatus.add("I got less but I got best!");
	lifestatus.add("Status is loading…");
	lifestatus.add("Who am I?");
	lifestatus.add("Typing…");
	lifestatus.add("Happiness depends upon ourselves.");
	lifestatus.add("HEARTLESS begins.");
	lifestatus.add("They can conquer who believe they can.");
	lifestatus.add("Greet your fears with a smile.");
	lifestatus.add("LIFE is Just A GAME Without Any RULES.");
	lifestatus.add("Just in Love.");
	lifestatus.add("You are my Tom and I am your Jerry.");
	lifestatus.add("You can make million excuses or you can make million dollars.");
	lifestatus.add("I Have So Much of You in My Heart.");
	lifestatus.add("He’s not perfect But he’s all I want.");
		
	// The adapter keeps this same list object, so getCount and getView read it directly.
	CustomAdapter adapter = new CustomAdapter(getActivity(), lifestatus);
	listView.setAdapter(adapter);

	// The transition effect is applied on every creation; a restore reads the saved one. Effect 9
	// is the fallback when the key is absent.
	if (savedInstanceState != null) {
        mCurrentTransitionEffect = savedInstanceState.getInt("transition_effect",
                9);
    }
    // setupJazziness also writes the value back into the field, so the field holds the effect now
    // in use.
    setupJazziness(mCurrentTransitionEffect);
	
	return rootView;
	
	}
	
    /**
     * A non-static inner class, so its listeners can reach the fragment's preferences, editor,
     * startActivity and getActivity.
     */
    public class CustomAdapter extends BaseAdapter{
    	
    		Context mContext;
    		ArrayList<String> listItem;
    		
    		public CustomAdapter(Context con,ArrayList<String> arr)
    		{
    			mContext = con;
    			listItem =arr;
    		}

			@Override
			public int getCount() {
				// Positions passed to getView run from 0 to size minus one. An empty list shows no
				// rows.
				return listItem.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				// The row id is the position itself; for example, the third row has id 2.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				LayoutInflater li= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View myView = li.inflate(R.layout.allcontect, null);
				
				TextView tips = (TextView) myView.findViewById(R.id.tips);
				ImageView copy = (ImageView) myView.findViewById(R.id.imgcopy);
				ImageView share = (ImageView) myView.findViewById(R.id.imgshare);
				final ImageView favorite = (ImageView) myView.findViewById(R.id.imgFavorite);
				// The row text is the 1-based number, an arrow and the quote; position 0 gives
				// "1->  Life is a story, Make yours the best seller!".
				tips.setText((position+1) + "->  " + listItem.get(position));

				// Favorites are read from preferences each time a row is built. A quote saved
				// elsewhere therefore shows the filled icon once this row is built again.
				String previousFavorites = shfObject.getString("FAVORITE_MESSAGES", "");  
		        // Prepending the separator gives the first stored entry a leading separator as
		        // well. For stored "A*@#&B*@#&" the text searched is "*@#&A*@#&B*@#&", which
		        // contains both "*@#&A*@#&" and "*@#&B*@#&". With nothing stored, the default ""
		        // leaves only the separator, so no quote matches.
		        if(("*@#&" + previousFavorites).contains("*@#&" + listItem.get(position) + "*@#&"))
		        	favorite.setImageResource(R.mipmap.favorite_yes);
		        else
		        	favorite.setImageResource(R.mipmap.favorite_no);
				
				share.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The quote plus a trailing newline is sent as plain text in an
						// ACTION_SEND intent. The chooser titled "Send Via" lets the user pick the
						// receiving app, and startActivity here is the fragment's.
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_TEXT, listItem.get(position).toString()+"\n");
						startActivity(Intent.createChooser(share, "Send Via"));
					}
					
				});
				
				favorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// The stored string is read again at click time rather than taken from
						// getView, so an entry saved after this row was built is still found.
						String previousFavorites = shfObject.getString("FAVORITE_MESSAGES", "");
						
					       // The count defaults to 0 when the key is absent and goes up only when
					       // a new entry is appended.
					       int numberOfFavorites = shfObject.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);  
					        
					        // A quote counts as a favorite when it is a whole entry of the stored
					        // string. A quote that occurs twice in the list therefore shares one
					        // favorite state with its twin.
					        if(("*@#&" + previousFavorites).contains("*@#&" + listItem.get(position) + "*@#&"))
					        	Toast.makeText(mContext, "This Thought is already in Favorite", Toast.LENGTH_LONG).show();
					        else
					        {
					        // favorites are kept in one string, each entry followed by "*@#&"
					        String allFavorites = previousFavorites + listItem.get(position)+"*@#&";
							// The string is committed before the count, and commit writes
							// synchronously on the calling thread.
							shfEditorObject.putString("FAVORITE_MESSAGES", allFavorites);  
							shfEditorObject.commit();
							Toast.makeText(mContext, "Quote added to Favorite", Toast.LENGTH_LONG).show();
							// For example, with 3 stored this click saves 4.
							++numberOfFavorites;
							shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", numberOfFavorites);  
							shfEditorObject.commit();
							
							// The row is not rebuilt after a save, so the icon is switched here
							// directly.
							favorite.setImageResource(R.mipmap.favorite_yes);
					        }
					}
				});
				
				copy.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// The clipboard service comes from the host activity, and setText on this
						// android.content.ClipboardManager places the plain quote, without the
						// newline that sharing adds.
						ClipboardManager clipboard = (ClipboardManager)
								getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						String d=  listItem.get(position).toString();
						clipboard.setText(d);
						Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT).show();
					}
					
				});
				return myView;
			}
    	
    }
    /**
     * Starts at 9 and keeps its value for the life of this fragment object. A view rebuilt without
     * a saved bundle therefore reuses the last effect set.
     */
    private int mCurrentTransitionEffect = 9;
    /**
     * Stores the effect and passes it to the list view's setTransitionEffect. onCreateView calls
     * it after the adapter is attached.
     */
    private void setupJazziness(int effect) {
        mCurrentTransitionEffect = effect;
         listView.setTransitionEffect(mCurrentTransitionEffect);
    }
}
