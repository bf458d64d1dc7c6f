/*
 * Shows a fixed list of love quotes in a JazzyListView, with copy, share and favorite actions on
 * each row. onCreateView inflates the shared layout, opens the preferences and one editor held in
 * fields, and fills the quote list. It then attaches CustomAdapter and passes the transition
 * effect to the list through setupJazziness. For each row, the adapter reads the favorites string
 * from preferences to set the star icon. On a favorite tap it appends the quote with a trailing
 * separator and raises the stored count, both through the fragment's single editor. Copy and share
 * use the quote text and the fragment's activity.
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

import java.util.ArrayList;

import love.quotes.happy.status.jazzylistview.JazzyListView;

public class LoveStatus extends Fragment {
	JazzyListView listView;
	View rootView;
	/**
	 * Assigned in onCreateView; getView and the favorite listener read and write through these
	 * fields, so rows depend on onCreateView having run.
	 */
	SharedPreferences shfObject;
	SharedPreferences.Editor shfEditorObject;

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_love_quotes, container, false);	
		// LifeStatus opens this same file in private mode, so both screens share one set of
		// favorites under the same keys.
		shfObject = getActivity().getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
		// The editor is created once per view and reused by each favorite tap, and each tap
		// commits its own changes.
		shfEditorObject = shfObject.edit();
		
		getActivity().setTitle("Love Status");
		// The cast needs the listView id in activity_love_quotes to be a JazzyListView, or a
		// ClassCastException is thrown.
		listView = (JazzyListView) rootView.findViewById(R.id.listView);
	    // Rows appear in the order added and are numbered from 1. Some entries end with a space,
	    // and that space is part of the stored text, so it takes part in the favorite match and
	    // appears in copies and shares.
	    ArrayList<String> lovestatus = new ArrayList<String>(); 
		lovestatus.add("When the angels ask what I most loved about life, I’ll say you.");
		lovestatus.add("Love isn’t complicated, people are.");
		lovestatus.add("I will never regret loving you, only believing you loved me too.");
		lovestatus.add("You and me make a wonderful “WE”.");
		lovestatus.add("Your cute smile is all I need to battle all struggles in my life.");
		lovestatus.add("One Boy- Thousand Feelings.");
		lovestatus.add("Some love one, some love two. I love one that is you.");
		lovestatus.add("Great loves too must be endure.");
		lovestatus.add("And in her smile I see something more beautiful than the star");
		lovestatus.add("I want to run away with you. Where there is only you and me.");
		lovestatus.add("I still fall for you every day.");
		lovestatus.add("Sometimes I can’t see myself when I’m with you. I can only just see you.");
		lovestatus.add("A heart in love with beauty never grows old.");
		lovestatus.add("I am catastrophically in love with you.");
		lovestatus.add("Kiss me, and you may see stars, love me and I will give them to you.");
		lovestatus.add("Friendship is Love without his wings.");
		lovestatus.add("Life is Messy. Love is Messier.");
		lovestatus.add("Close your eyes and I’ll kiss you, Tomorrow I’ll miss you.");
		lovestatus.add("Love is heat. You are sweet. When two Lips are meet. Love is completed.");
		lovestatus.add("If I know what love is, it is because of You");
		lovestatus.add("Your smile make me the happiest person alive.");
		lovestatus.add("Like the ocean finds the shore, I’ll always find you. ");
		lovestatus.add("You may not notice, but I’m totally in love with you.");
		lovestatus.add("Please stay, and if you can’t stay, Take me!");
		lovestatus.add("Dreams do come true, I know, because I found you.");
		lovestatus.add("One day, I’ll marry you.");
		lovestatus.add("I’d choose you again and again.");
		lovestatus.add("The best feeling is when I look at you and you’re already staring.");
		lovestatus.add("I hate the idea of anyone else having you.");
		lovestatus.add("My Heart is Beautiful…");
		lovestatus.add("Come and Live in my heart, its free for you!");
		lovestatus.add("You make me feel proud of being in love with you.");
		lovestatus.add("You are the only thought I have on my mind all the time and love in my heart.");
		lovestatus.add("You are my sun, my moon and all my stars!");
		lovestatus.add("A sweet ‘yes’ from you is enough to send my heart flying to outer space.");
		lovestatus.add("A glance and a smile is enough to turn my day perfect.");
		lovestatus.add("My love for you is a journey that knows no ending.");
		lovestatus.add("My day starts and ends with the thoughts of you.");
		lovestatus.add("The only rule applicable in love is to love with all your heart.");
		lovestatus.add("A single second apart from you is equals to a thousand times of pain from missing you.");
		lovestatus.add("The only one person who my heart belongs to is YOU!");
		lovestatus.add("Your kisses make me strong but your tears drive me on my knees.");
		lovestatus.add("You are my cup of coffee, the one I look forward to each morning.");
		lovestatus.add("A perfect day for me is one that I get to spend with you.");
		lovestatus.add("I love you because you are bold enough to show the world that we belong to each other.");
		lovestatus.add("There can never be a reason why I love you, I know I just do.");
		lovestatus.add("Can I just spend the whole day talking to you, laughing with you and loving you?");
		lovestatus.add("I hope to be the last one you will love.");
		lovestatus.add("A heart which loves will never grow old even with the touch of time.");
		lovestatus.add("The moment you walk into my life, I find myself falling for you over and over again.");
		lovestatus.add("Whenever I’m with you, everything around me is just background noise.");
		lovestatus.add("My greatest joy will be to see you smiling because of me.");
		lovestatus.add("I don’t think I can go on living without you in my life.");
		lovestatus.add("All along, I wonder how I managed to go through my past without you in my life.");
		lovestatus.add("Now that I have found you, I will go nowhere but beside you.");
		lovestatus.add("To see you hurt and crying is my greatest misery.");
		lovestatus.add("Stay with me – Let’s make the most colorful masterpiece together.");
		lovestatus.add("If loving you too much is a crime, I will gladly turn myself in if I could do It perpetually.");
		lovestatus.add("All it took was a smile from you and my life took a totally different turn.");
		lovestatus.add("The spaces between my fingers are meant to be filled with your hands.");
		lovestatus.add("I love you because you saw me in ways that no else could ever do.");
		lovestatus.add("No matter how hard it is to be with you, I will cross every path just to be with you.");
		lovestatus.add("My heart knows what it wants all along – You!");
		lovestatus.add("I will find as many excuses I can just to spend as many time as I can with you.");
		lovestatus.add("I am at my truest, my silliest and my happiest whenever I’m with you.");
		lovestatus.add("There’s a gallery of you in my mind.");
		lovestatus.add("I always look forward to the day that I will be with you again.");
		lovestatus.add("Love is a two-way street constantly under construction.");
		lovestatus.add("Happiness is a drug. And I want to be your dealer.");
		lovestatus.add("You can stay, but your clothes must go.");
		lovestatus.add("Man may have discovered fire, but women discovered how to play with it.");
		lovestatus.add("Get your cute butt over here and give me a fucking hug.");
		lovestatus.add("The only thing worse than a boy who hates you: a boy that loves you.");
		lovestatus.add("It wasn't love at first sight. It took a full five minutes.");
		lovestatus.add("I talk about you like you put stars in the sky.");
		lovestatus.add("And in her smile I see something more beautiful than the stars.");
		lovestatus.add("Sometimes I can’t see myself when I’m with you. I can only just see you.");
		lovestatus.add("I am catastrophically in love with you.");
		lovestatus.add("I want everyone to meet you. You’re my favorite person of all time.");
		lovestatus.add("ometimes the heart sees what is invisible to the eye.");
		lovestatus.add("In the middle of life, love enters and make it a fairy tale. ");
		lovestatus.add("Every love story is beautiful, but our is my favorite. ");
		lovestatus.add("The happiest I've ever felt was that moment I discovered you loved me too. ");
		lovestatus.add("I love that feeling I get when I see your smile. ");
		lovestatus.add("The best kind of kiss is when you have to stop because you can't help but smile. ");
		lovestatus.add("I fell in love with you, I don't know why or how. I just did. ");
		lovestatus.add("I think our love can do anything we want it to.");
		lovestatus.add("Some love one, some love two. I love one - that is you. ");
		lovestatus.add("Where there is love there is life. ");
		lovestatus.add("I promise you no one will ever love you like I do. ");
		lovestatus.add("Being someone's first love may be great but to be their last is beyond perfect. ");
		lovestatus.add("The best relationship is when you two can act like lovers and best friends. ");
		lovestatus.add("Once in awhile, night in the middle of an ordinary life, love gives us a fairy tale. ");
		lovestatus.add("Love beautifully, dream passionately, love completely... ");
		lovestatus.add("A kiss is a lovely trick designer by nature to stop speech when words become superfluous. ");
		lovestatus.add("I love you!! May I be able to prove it more and more each day! ");
		lovestatus.add("I’ve fallen in love many times… always with you. ");
		lovestatus.add("The only time I want to be near you is forever. ");
		lovestatus.add("You are the best thing that’s ever been. ");
		lovestatus.add("My night has become a sunny dawn because of you. ");
		lovestatus.add("Kiss me, and you may see stars, love me and I will give them to you. ");
		lovestatus.add("When the angels ask what I most loved about life, I’ll say you. ");
		lovestatus.add("Falling in love is only half of I want, staying in love with you for till forever is the other. ");
		lovestatus.add("Every time you texts me my cheeks hurt! I guess I smile too big. ");
		lovestatus.add("Love is just love, it can never explained. ");
		lovestatus.add("There is only happiness in life, to love and be loved. ");
		lovestatus.add("Love is being stupid together.");
		lovestatus.add("Where there is love there is life.");
		// The adapter holds this list object itself, and getCount and getView read it directly.
		CustomAdapter adapter = new CustomAdapter(getActivity(), lovestatus);
		listView.setAdapter(adapter);
		// The transition effect is applied on every creation; a restore reads the saved one, and 9
		// is used when the bundle lacks "transition_effect".
		if (savedInstanceState != null) {
	        mCurrentTransitionEffect = savedInstanceState.getInt("transition_effect",
	                9);
	    }
	    // setupJazziness stores its argument back into the field as well as applying it.
	    setupJazziness(mCurrentTransitionEffect);
		return rootView;
	
	}
        /**
         * Inner class, so its listeners can use the fragment's preferences, editor, startActivity
         * and getActivity.
         */
        public class CustomAdapter extends BaseAdapter{
        	
    		Context mContext;
    		ArrayList<String> listItem;
    		
    		/**
    		 * Keeps the given context and list; the context is used to inflate rows and to show
    		 * the favorite toasts.
    		 */
    		public CustomAdapter(Context con,ArrayList<String> arr)
    		{
    			mContext = con;
    			listItem =arr;
    		}

			@Override
			public int getCount() {
				// getView receives positions from 0 to size minus one; an empty list yields no
				// rows.
				return listItem.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				// Row ids equal positions, so the first row has id 0.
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
				// For example, position 2 shows "3->  Love isn’t complicated, people are.", with
				// two spaces after the arrow.
				tips.setText((position+1) + "->  " + listItem.get(position));
				
				// The icon comes from preferences at the moment the row is built, so favorites
				// saved on the other screen also show filled here.
				String previousFavorites = shfObject.getString("FAVORITE_MESSAGES", "");  
		        // The leading separator lets the first stored entry match like the rest. For
		        // stored "X*@#&", the search for "X" looks in "*@#&X*@#&" and finds it. Matching
		        // is exact, so "Where there is love there is life." and the same words with a
		        // trailing space count as different quotes.
		        if(("*@#&" + previousFavorites).contains("*@#&" + listItem.get(position) + "*@#&"))
		        	favorite.setImageResource(R.mipmap.favorite_yes);
		        else
		        	favorite.setImageResource(R.mipmap.favorite_no);
				
				share.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Sends the quote with a newline appended as text/plain through a "Send
						// Via" chooser; startActivity here is the fragment's method.
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_TEXT, listItem.get(position).toString()+"\n");
						startActivity(Intent.createChooser(share, "Send Via"));
					}
					
				});
				
				favorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// The string is read fresh on each tap, so a save made since the row was
						// built, on either screen, is found.
						String previousFavorites = shfObject.getString("FAVORITE_MESSAGES", "");  
					       // Defaults to 0 when nothing is stored and is raised only on the append
					       // branch.
					       int numberOfFavorites = shfObject.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);  
					        
					        // The check looks for the quote as a whole entry, between separators,
					        // so a quote inside a longer saved favorite is not taken for it.
					        // Because LifeStatus writes the same key, saving from either screen
					        // marks matching text on both.
					        if(("*@#&" + previousFavorites).contains("*@#&" + listItem.get(position) + "*@#&"))
					        	Toast.makeText(mContext, "This Thought is already in Favorite", Toast.LENGTH_LONG).show();
					        else
					        {
					        // favorites are kept in one string, each entry followed by "*@#&"
					        String allFavorites = previousFavorites + listItem.get(position)+"*@#&";
							// The new string is committed first and the count second; each commit
							// is synchronous.
							shfEditorObject.putString("FAVORITE_MESSAGES", allFavorites);  
							shfEditorObject.commit();
							Toast.makeText(mContext, "Quote added to Favorite", Toast.LENGTH_LONG).show();
							// For example, a stored count of 0 becomes 1 on the first saved quote.
							++numberOfFavorites;
							shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", numberOfFavorites);  
							shfEditorObject.commit();
							
							// Only this row's icon changes here. Other rows and the other screen
							// pick up the new favorite when their rows are built again.
							favorite.setImageResource(R.mipmap.favorite_yes);
					        }
					}
				});
				
				
				copy.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// Looked up through the host activity rather than mContext. setText places
						// the bare quote, without the newline that sharing adds.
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
         * Holds 9 until onCreateView restores a saved value. It keeps the last applied effect for
         * the life of this fragment object.
         */
        private int mCurrentTransitionEffect = 9;
        /**
         * Records the effect in the field and passes it to setTransitionEffect on the list view.
         * onCreateView calls it after the adapter is attached.
         */
        private void setupJazziness(int effect) {
            mCurrentTransitionEffect = effect;
             listView.setTransitionEffect(mCurrentTransitionEffect);
        }
    	
}
