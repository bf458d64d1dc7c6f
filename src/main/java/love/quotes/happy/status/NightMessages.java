/*
 * Shows a scrollable list of night greetings in a JazzyListView and lets the user share, copy or
 * favorite each one. onCreateView inflates the layout, opens the "FAVORITEMESSAGES" preferences,
 * fills an in-memory list of strings, hands it to the inner CustomAdapter and then applies the
 * list's transition effect. Each row that CustomAdapter builds reads the shared preferences to
 * pick its favorite icon, and its click handlers write back through one editor that the fragment
 * creates. Favorites are stored as a single string in which every message is followed by the
 * separator "*@#&", with a separate counter of how many were added.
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

/**
 * The fragment owns the preference objects and the list view, and the adapter is an inner class so
 * its row handlers can reach shfObject, shfEditorObject, getActivity() and startActivity()
 * directly.
 */
public class NightMessages extends Fragment {

	/**
	 * Holds the inflated layout so onCreateView can look up the list view in it and return it to
	 * the fragment manager.
	 */
	View rootView;
	/**
	 * Assigned in onCreateView before setupJazziness runs, since setupJazziness calls a method on
	 * it and would fail on a null reference.
	 */
	JazzyListView listView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Starts at 9 and is also the fallback when restoring from a saved bundle, so both a first
	 * launch and a restore without the key pass 9 to the list view.
	 */
	private int mCurrentTransitionEffect = 9;
	
	// For Storing Favorite Messages in Shared Preferences
	SharedPreferences shfObject;
	/**
	 * Created once per onCreateView and reused by every row's favorite handler, so all writes from
	 * this screen go through this one editor and its commit calls.
	 */
	SharedPreferences.Editor shfEditorObject;

	/**
	 * Records the chosen effect in the field before applying it, so the field always matches what
	 * the list view was last given; it must only be called after listView is set.
	 */
	private void setupJazziness(int effect) {
		mCurrentTransitionEffect = effect;
		listView.setTransitionEffect(mCurrentTransitionEffect);
	}

	/**
	 * Builds the whole screen in one pass: layout, preferences, title, message list, adapter and
	 * then the transition effect, which reads the field after any saved value has replaced it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Passing the container with attachToRoot false lets the layout parameters come from the
		// parent while leaving the actual attach to the fragment manager.
		rootView = inflater.inflate(R.layout.activity_love_quotes, container, false);

		// Initialize the Shared Preferences object
		shfObject = getActivity().getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE); 
		// The above parameter is the name of the preference
		
		// Open the editor to write to the preferences 
		shfEditorObject = shfObject.edit();
		
		// Replaces the hosting activity's title, so the title shown depends on which fragment
		// created its view last.
		getActivity().setTitle("Night Status");
		
		// The cast assumes the view with id listView in activity_love_quotes is a JazzyListView;
		// any other view type there would throw a ClassCastException.
		listView = (JazzyListView) rootView.findViewById(R.id.listView);
		// A new list is built on every onCreateView, so the messages come from the code below and
		// nothing about them is kept between view creations except the favorites in preferences.
		ArrayList<String> listItem = new ArrayList<String>();
		
		// Insertion order is display order: the message at list index i is shown with the number i
		// + 1, so this first entry appears as number 1.
		listItem.add("I can't wait no longer to be in your arms,my sweetheart-Good night.");
		listItem.add("Between the million days passed and million days will come,There's only one today and i never want to let it pass without telling you that I Love You- Have a Good Night-SD");
		
		listItem.add("At night when air blows my hairs,I supposed they are your kisses, Missing you too much my love- Good Night!!");
		listItem.add("My dream would come true one day- i wish and want to wake up with you-till then Good Night !!");
		listItem.add("I want to come back at my home every night because it is in your arms- GN!!");
		listItem.add("I want to be there to hold you tightly rather than sending this loving'GOOD NIGHT'!!");
		listItem.add("Instead of sending you msg like GN , missing you ,love you i just want -Can you plz smile for me......once? ");
		listItem.add("I enjoyed my today by thinking of being with you tomorrow- Good Night!!");
		listItem.add("You know- how much i feel good when i think that you r mine and i'm yours-Good Night sweet!!");
		listItem.add("Moon can't shine at night just like i can't sleep without wishing you 'Good Night'");
		listItem.add("I don't hate people as i don't have time to love the people who love me like u- GN my love!!");
		listItem.add("Moon may not rise,stars may hide but u don't worry i'm here to hold u tight- GN my love!!");
		listItem.add("Words alone can't express,how i feel for u just give it up and say, u r  cute- GN !!");
		listItem.add("Doesn't matter how large my heart will be but it will only be to love you. Good Night!!");
		listItem.add("Doesn't matter how busy i'll be but i'll give all the attentions you so need- Good Night my love!!");
		listItem.add("I think of u everytime and gets the reasons to love you more each day- Good Night!!");
		listItem.add("You r in breath of my breaths, you r in my dreams and i can breath easily when you r in dreams-Good Night!!");
		listItem.add("Thank you for everytime when you make me smile.I love you. Good Night!!");
		listItem.add("The best day for me is that when u r with me. Thank you for loving me so much. Good Night my love.");
		listItem.add("It's wonder for me to have you in my life.You r centre of my life.Good Night Sweetheart.");
		listItem.add("My love start when i saw ur face first time and it will grow untill i die.GN my love!!");
		listItem.add("You r everything for me.You r my arms when my strength fails.Good Night my love!!");
		listItem.add("You were with me today thanks for it and thanks for tomorrow in advance- Good Night!!");
		listItem.add("I feel sad the entire daywhen u don't meet me and it is awesome for me when u r with me.");
		listItem.add("Let make this night pass beautifully bcz tomorrow's mng we're going to meet. GN my love!!");
		
		// Blank lines between groups only separate the source; all entries go into the same flat
		// list and are numbered continuously.
		listItem.add("When I think about you then my nightmares go away and sweet dreams come to begin. I love you my sweet heart. Good Night");
		listItem.add("I wish that all your dreams come true and lovable. They are about me and you. Good night Sweetheart.");
		listItem.add("I want to be everything which gives you goose bumps as you sleep. Good night my baby.");
		listItem.add("The moon is angry because you are with me now and jealous of you because every night you loves me a lot. Good night my girl.");
		listItem.add("Every night I miss you so much. Please come in my life forever so that I could love you in every night. Good night Dear.");
		listItem.add("I searched in google that what are the best words that I can use for my girlfriend in night? Then Google replied… Ask your heart. Good Night Dear.");
		listItem.add("I can’t stay away from you my dear girl just like how the sun rises no matter because I miss you so much. Good Night My Sweetheart");
		listItem.add("I am sending you a good night message that is a drug which throw away nightmares and induces sweet dream. Good night.");
		listItem.add("My sweetheart every night I want to sleep with you. I want to give you a lot of happiness. Good Night My sweetheart.");
		listItem.add("1I text you and wish that you have a sweet dream. You will see so awesome dream with me. I miss you my baby. Good Night.");
		listItem.add("When you are not near with me then I fell so lonely. I can think about you every night. You can also think that I am giving you a tightly hug. Good Night Dear.");
		listItem.add("You may be tired, you may be sleepy. But I know that you will never be able to fall asleep, until you will not get any good night message from me. Good night.");
		listItem.add("You think that I slept but in reality I am thinking about you. Sweet dreams my love. Good Night");
		listItem.add("I am looking at the dark skies of the night. The stars are glittering all over the skies and it gives the romantic glow of the moon. It also makes me think about you. I love you, good night.");
		listItem.add("In the sky there are thousands of stars shine bright, but you are the only shining star in my sight. Love you my girl. Good Night.");
		listItem.add("I am sending you a sweet message and this message is a guarantee that you will have sweet dream and you will wake up with a smile on your face. Good Night");
		
		
		listItem.add("My sweet girl I am wishing you a sweet good night. And all feedback, claims and complaints should be forwarded to your boyfriend with cute kisses and warm hugs. Good night.");
		listItem.add("If I have some magic then I come to near you and give you a lips kiss forever. Good Night Baby.");
		listItem.add("I wish you would kiss me. I wish I could come near, I wish we could cuddle the night. I wish it would never turn into day. Good night.");
		listItem.add("The moon is shining so brightly tonight because it is trying to be as beautifully radiant as you are. Good night my baby.");
		listItem.add("I am texting you and this text message is an invitation for you to join me in my dreams and make my dream so sweet. Muah. Good Night.");
		listItem.add("Tonight I am missing you so much. The night is not forever, but our love is forever. Good night baby.");
		listItem.add("My baby, I don’t want to be your sheets on which you wriggle. I just want to be that boy, you can do all things together and cuddle. Good night my girl.");
		listItem.add("You are my girl who gives me so love. I can’t share you with anyone. You are my angel. I love you my sweet baby. Good Night.");
		listItem.add("Good Night My Sweetheart, You make my day beautiful as well as night. Without you I am nothing. You are my real love. Never let you go.");
		
		listItem.add("In the Night, technically I am sleeping but really I am thinking about you always. My night is not comment without you my love. Good Night My Sweetheart. Have a sweet dream forever.");
		listItem.add("I  think always about our meeting. This intense despair, I hope you can also feel too. I just can’t describe, how I feel.  Good Night love.");
		listItem.add("I wish I could just jump into your dream and give every happiness of your life. I want to make you so happy always. Good Night.");
		listItem.add("Every night I fall asleep with a smile on my face it is because I know that when I will wake up you will be there. Good Night.");
		listItem.add("I feel so happy when I asleep in night because I know that I am going to wake up and meet the person who puts it there and love me a lot. Good night baby.");
		listItem.add("In the day my sweetheart, you are my Sun which is power my days and in the night you are my Moon which is powering my dreams. Good night my girl.");
		listItem.add("At Night I feel so happy when you text me. This shows that how much you love me. Good Night My girl.");
		listItem.add("I will be the dark night sky that covers you like a black blanket, and the radiant moon which shines love forever. Good night My Angel.");
		listItem.add("The twinkle of the stars which disappear as the sun rises in the east are temporary. But the way in which for you, my heart beats happily. Good night My Princess.");
		listItem.add("I wish I was an owl so that I could sit on a branch outside your window and stare at you all night long and never left you alone. Good night baby.");
		listItem.add("In this sweet night, I just want to say that you are the sweetest and the most beautiful girl in the whole universe. Good night sweetheart. I love you baby.");
		listItem.add("You are most the sweetest thing of my life who gives me a happiness forever. Good Night my love.");
		listItem.add("If you are near with me then I gave you the sweetest kiss and coziest hug, the cutest cuddle and warmest snuggle. Good night baby.");
		
		
		listItem.add("Do not go gentle into that good night. Rage, rage against the dying of the light. Good Night");
		listItem.add("Early sleep and early wake up gives health and makes you grow. Good Night!");
		listItem.add("The stars and moon arrive just to wish you a good night. Let the light of the moon guide your dreams as you pass the night away.");
		listItem.add("As the moonlight dims and the world goes quite, give yourself some rest. Here’s to hoping that your sleep is as sweet as you are.");
		listItem.add("Instead of holding my pillow tight, I wish I could meet you in person and kiss you good night.");
		listItem.add("Just for you, I have a sweet good night kiss. Just to you, I wish a morning full of bliss. Good night handsome.");
		listItem.add("Fear can keep us all night long, but FAITH makes one beautiful Pillow. Have A Peaceful Good night!.");
		listItem.add("I like the night. Without the dark, we’d never see the stars. Good Night!");
		listItem.add("May the blanket of night wrap you in a hundred sweet dreams, a thousand hugs and a million kisses. Good night darling.");
		listItem.add("You look so beautiful when you are in bed that sleep gets naturally attracted to you. Good night sweetie.");
		
		listItem.add("Worrying about your past will ruin your present and future. Dreaming about the future will improve your present and erase the past. Which one will you do? The choice is yours buddy. Good night.");
		listItem.add("Night is the reason you see the day. So cherish the dark blanket of the sky while the stars bring you dreams for tomorrow. Goodnight.");
		listItem.add("People sleep peaceably in their beds at night only because rough men stand ready to do violence on their behalf. George Orwell, Good night.");
		listItem.add("I like the night. Without the dark, we'd never see the stars., Good Night Sweet Dreams Stephenie Meyer");
		listItem.add("You will be the last thing I think of before I fall to sleep and First thing to remember when I wake up.");
		listItem.add("How did it get so late so soon? It’s the night before its afternoon. December is here before it’s June. My goodness, how the time has flown. How did it get so late so soon? Good night.");
		listItem.add("The true secret of having a deep sleep is to dare and dream big for the next morning. The secret of living a happy life is waking up in the morning and chasing those dreams, and then dreaming all over again at night. This is the circle of success. Good night.");
		listItem.add("Dreams are the best part of life; if you miss sleep you missed the best part of your life. Now go to the bed and catch the good dreams.");
		listItem.add("Goodnight everybody. Hopefully I don't have another dream with Lady Gaga and Britney Spears because that was awkward.");
		listItem.add("That awkward moment when Frank creeps into the girls shower room to say goodnight!");
		listItem.add("It's been a long day and I just said goodnight to the love of my life. I'll catch you all on the flip side! Sleep well baby! I love you and have sweet dreams about me.");
		
		
		listItem.add("Love is unpredictable. Love is painful. Love is weird. Love is new. Love is strange. Love is wonderful. Love is a beautiful. But love is love and it doesn't matter with whom you share it with or how you share it. I love you, you are mine<3 goodnight.");
		listItem.add("That awkward moment when you lied to armed robbers that you had no cell phone. All of a sudden, your phone rings... Don’t believe the lies look me in my eyes! Say your last prayer! Haha good night guys!");
		listItem.add("That is an awkward moment when your friends are so far gone that they don’t even know how to go to sleep and with that they said, goodnight.");
		// This entry is the exact same string as the one above it, so the membership test treats
		// the two rows as one favorite: adding either marks both.
		listItem.add("That is an awkward moment when your friends are so far gone that they don’t even know how to go to sleep and with that they said, goodnight.");
		listItem.add("When you stop smoking weed you get some really weird crazy dreams that seem so real. Goodnight folks lets see what happens tonight in the dreamland!");
		listItem.add("I just woke up from a scary dream about you. Soon as it passes ill go back to sleep. Just got to think of something good and peaceful so the monster won’t chase you again… good night my friend!");
		listItem.add("It is commonly said that the rest is sweat after work. Tonight, I wish you sweet dreams & refreshing night in your spirit, soul & body.");
		listItem.add("I pray that every blessing, wealth, favor, Thanksgiving, smile, dancing, sound health, and happiness will never end in how life this year 2017, Amen, good night and sweet dream.");
		listItem.add("I may be just as sweet and kind as if I were a dream but when someone hurts me even the devil himself he trembles in fear upon hearing my name, goodnight.");
		listItem.add("Hey, everyone! Is there a certain Super Bowl snack you make every year? Mine is something I like to call a 'sweet bomb'. It is two scoops of coffee ice cream with Swiss miss triple chocolate dream pudding on top and cool whip on top of that! Catch and taste my sweet bomb in your sweet dreams, goodnight.");
		listItem.add("Beautiful imagination: Sweet dream people of this world. So turn off Facebook and go to bed, close your eyes and enjoy my company in dreams or nightmares.");
		listItem.add("There is only one thing in this world that I 100% without a doubt do not dream about. It’s tearing in your eyes.");
		listItem.add("We were so blessed this evening, it defies description. The presence of God was palpable from very early this morning and God blessed us with His Kingdom presence.");
		listItem.add("You are my star, your eyes as blue as the sky, my heart like you every second. You’re the best in this world, your lips are so sweet, your hairs are so soft and your love makes me rich. I love you, your melody is in my heart and my heart is only for you.");
		listItem.add("You inspire me to be better everyday. Your special love and care for me make you more important for my life. I love you more today than I did years ago for all of that and more. I love you and pray this beautiful evening and sunset may bring a lot of joy in your life.");
		listItem.add("It's interesting to note that, although I want to change my thinking and I want to leave my comfort zone, there are some things that I may never be able to change and that is your love. Good evening my lovely girlfriend!");
		listItem.add("What you do for me words could not explain but if you did not come into my life, I know I would not be here today. You get more and more beautiful everyday and when I'm not with you I miss you and when I'm with you I am complete. Good night my love!");
		listItem.add("You are disciplined and courageous truly bold and steadfast. Above this all, you are a godly woman who is not self seeking but will always put others before herself. What an amazing women, blessed among woman. You are prophetic in nature, wise by divine imputation. You are my wife! I love you. Good night my love!");
		

		listItem.add("The night breeze is blowing through my hair and the soft touch reminds me of your kisses. I wish I didn’t have to miss you this much.");
		listItem.add("Nighttime brings you dreams of castles in the air and big goals for the future. Rest tonight and allow dreams of the future to wash over your mind.");
		listItem.add("There is something that is big, warm and fuzzy. Before you get too many ideas, you should know that it is a good night hug sent from me to you!");
		listItem.add("All I wish a sheet of clouds for your bed and bright crystals for the stars. While you sleep, may the angels play sweet songs that bring you bright dreams.");
		
		listItem.add("As you fall asleep, I want you to remember what a good person you are. Remember that I admire you and care for you. Sweet dreams!");
		listItem.add("Good night, good night! Parting is such sweet sorrow, that I shall say good night till it be morrow.");
		listItem.add("Black Sky With Solo Moon With Millions Of Stars Brings you a Silent Hours To Take A Nice Rest Enjoy Whole Night With Sweet Dreams");
		listItem.add("Night is to see the dreams and day is to make them true. So its good to sleep now and see the dreams. Good Night, Sweet Dreams!");
		listItem.add("Since your eyes are looking tired, let your eye lashes hug each other for few hours, happy journey into the world of dreams, good night.");
		listItem.add("Wonderful Air! Beautiful Moon! Shining Stars! Excellent Dream! They all are waiting in your door with me to say Good Night Sweet Dreams");
		// This string is identical to an earlier entry in the list, so both rows read and write
		// the same favorite state.
		listItem.add("All I wish a sheet of clouds for your bed and bright crystals for the stars. While you sleep, may the angels play sweet songs that bring you bright dreams.");
		listItem.add("Good night my very special friend, I pray you lay in rest, And may tomorrow bring you Much love and happiness. Do not think of me...i m in ur eyes, in ur heart Good Night");
		listItem.add("Hope u wake up with good dreams, a body well rested,a mind aimed at peace n a heart full of hapiness n love... good nite…");
		listItem.add("The darker the night, the brighter the stars, The deeper the grief, the closer is God!");
		listItem.add("Sleep, my Bella, dream happy dreams, you are the only one who has ever touched my heart, it will forever be yours.");
		listItem.add("I cannot improve on those spoken for many years by a true legend who preceded me at CBS News. He would say, simply, 'good night, and good luck.'");
		listItem.add("This ones for all the girls that deserve to be treated right. Even if your already asleep it still goes out to you, goodnight.");
		listItem.add("Sleep that knits up the ravelled sleave of care The death of each day's life, sore labour's bath Balm of hurt minds, great nature's second course, Chief nourisher in life's feast.");
		listItem.add("Night is longer than day for those who DREAM & day is longer than night for those who make their DREAMS come true. Wish you Good Night & Sweet Dreams!");
		listItem.add("You are the reason why I have sleepless nights. You are the reason why I tend to hold my pillow tight. And you are the reason I can't sleep without saying goodnight");
		listItem.add("Throw your dreams into the space like a kite, And you do not know what it will bring back, A new Life, A new Friend, A new Love…. Have a sweet dreams….");
		listItem.add("Sleep at night with just as much dedication, as you give to your work at day time. Because your work makes you financially strong, and a good sleep keeps your health well. There is no wealth better than health. Good night!");
		listItem.add("A day is going to end again. It is nice to have a friend like U making my everyday seems to great. Thank you my good friend. Lastly good nite n sweet dreams…");
		listItem.add("Life without sleeping does not exist, day without night is not the blessing, this your time to enjoy GOD's nature inside of you with your eyes closed.Rosy night.");
		listItem.add("I've had enough of you Vegeta! Time to tuck you in and say goodnight!!");
		listItem.add("Your bed is ready to give you a hug, You should be ready to have a rest, And say goodbye to all the stress. Have a good Night!");
		listItem.add("Forget all the worries, Set your mind free, Of all the daily tensions, And what ever going to be tomorrow. Have a good sleep and take a new start. Good Night!");
		listItem.add("Take a deep breath,stand near the window,look at the sky,there will be two stars twinkling brightly,u know, what they are????they are my eyes always taking care of u..good night");
		listItem.add("Dreams are the best part of life. If you miss sleep, you miss the best part of life. So go to bed and catch sweet dreams. Good Night");
		listItem.add("A bed of clouds for U to sleep, Diamond stars as ur bed side lamp, Angels from heaven singing lullabies for U, May usleep peacefully, Good night");
		listItem.add("Night is longer than day for those who DREAM & day is longer than night for those who make their DREAMS come true.");
		listItem.add("Sending you many tender kisses before I fall asleep... Good night my dear... I love you.");
		listItem.add("Look...the moon is calling u ..., see the stars r shining for u. hear my heart says: may Allah build for u a castle in heaven and made u eat from its fruits");
		listItem.add("Darkness is everywhere. The birds are back there home. Road are quiet every body is sleeping, but i m not u know y? just wanted 2 say u Good night");
		
		listItem.add("Real friends are not those who are always around when everything’s almost perfect. They’re the one’s who dig deep when you’re down just to pull you up and say, 'Everything’s gonna be alright..' Good Night");
		// The adapter keeps a reference to this same list, so getCount and getView always read
		// these entries.
		CustomAdapter adapter = new CustomAdapter(getActivity(), listItem);
		listView.setAdapter(adapter);

		if (savedInstanceState != null) {
			// The stored key falls back to 9, the same value as the field's initial value, so a
			// bundle without the key keeps the default effect, which a first launch applies too.
			mCurrentTransitionEffect = savedInstanceState.getInt("transition_effect", 9);
		}
		// Runs after the adapter is set and after any saved effect is restored, so the list view
		// gets the final value of the field.
		setupJazziness(mCurrentTransitionEffect);

		// The fragment manager attaches this returned view, which is why the inflate above did not
		// attach it itself.
		return rootView;
	}

	/**
	 * Maps each list position to a freshly built row; the row's text, favorite icon and three
	 * click handlers all look up the message by the position passed to getView.
	 */
	public class CustomAdapter extends BaseAdapter {
		ArrayList<String> listItem;
		Context mContext;

		/**
		 * Stores the context used for the inflater service and for the favorite toasts, and keeps
		 * the caller's list rather than building its own.
		 */
		public CustomAdapter(Context mContext, ArrayList<String> ary) {
			super();
			this.mContext = mContext;
			listItem = ary;
		}
		/**
		 * The row count is the list size, so an empty list would show no rows and getView would
		 * not be called.
		 */
		public int getCount() {
			return listItem.size();
		}
		public Object getItem(int position) {
			return null;
		}
		/**
		 * Uses the position itself as the id, so ids run from 0 to getCount() - 1 and follow the
		 * list order.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a new row and sets it up completely, so every bind reads the current
		 * favorite string again and attaches new listeners that capture this call's final
		 * position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// The inflater comes from the adapter's stored context, the activity passed in
			// onCreateView.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null root gives the row no parent layout parameters from the list;
			// the list view applies its own when it adds the row.
			View v = inflater.inflate(R.layout.allcontect, null);
			final TextView tips = (TextView) v.findViewById(R.id.tips);
			final ImageView imgCopy = (ImageView) v.findViewById(R.id.imgcopy);
			ImageView imgShare = (ImageView) v.findViewById(R.id.imgshare);
			final ImageView favo = (ImageView) v.findViewById(R.id.imgFavorite);

			// Evaluation runs left to right, so position + 1 is added as numbers before the string
			// joins: position 4 gives 5, and the text becomes "5->  " followed by the fifth
			// message.
			tips.setText(position + 1 + "->  " + listItem.get(position));
			
			//Initialize the imageButton to required Image
			
			String Favorite_Messages = shfObject.getString("FAVORITE_MESSAGES", "");
			// The icon is chosen each time a row is built, using the same whole-entry rule as the
			// click handler. A message favorited in another screen that writes the same key shows
			// as favorited here on the next bind.
			if(("*@#&" + Favorite_Messages).contains("*@#&" + listItem.get(position) + "*@#&"))
			{
				// Example with a stored value of "A*@#&B*@#&" and message "B": the test string
				// "*@#&A*@#&B*@#&" contains "*@#&B*@#&", so the filled icon is shown; with an
				// empty stored value the test string is just "*@#&" and no message matches.
				favo.setImageResource(R.mipmap.favorite_yes);
			}
			else
			{
				favo.setImageResource(R.mipmap.favorite_no);
			}
			
			// Shares only the text of this row's message, looked up by the captured position when
			// the icon is tapped.
			imgShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Setting the action, extra and MIME type to an ACTION_SEND with text/plain
					// lets any app that accepts plain text appear in the chooser.
					Intent sendIntent = new Intent(); 
					sendIntent.setAction(Intent.ACTION_SEND); 
					// A newline is appended after the message, so the shared text is the message
					// followed by a line break.
					sendIntent.putExtra(Intent.EXTRA_TEXT, listItem.get(position).toString().toString() + "\n");  
					sendIntent.setType("text/plain"); 
					// Wrapping the intent in a chooser titled "Send Via" shows the app picker, and
					// the fragment's startActivity launches it from the hosting activity.
					startActivity(Intent.createChooser(sendIntent, "Send Via")); 
	
				}
			});
			
			
			// Adds the message to favorites if it is not already there; this handler only adds,
			// and the only icon change it makes is to the filled one.
			favo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// The stored string is read again at click time rather than reused from bind
					// time, so a favorite added from another row since this row was built is seen
					// here.
					String Favorite_Messages = shfObject.getString("FAVORITE_MESSAGES", "");
					// The counter defaults to 0 when the key is absent, so the first message ever
					// added stores a count of 1.
					int Total_Favorite_Messages = shfObject.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);
					
					// Membership is a whole-entry test on the joined string: a message counts as a
					// favorite when it stands between separators in the stored value, not inside
					// a longer favorite. Identical entries in the list, such as the two
					// "awkward moment" lines, always share one favorite state.
					if(("*@#&" + Favorite_Messages).contains("*@#&" + listItem.get(position) + "*@#&"))
					{
						Toast.makeText(mContext, "This Thought is already in Favorite", Toast.LENGTH_LONG).show();
					}
					else
					{
						// The message is appended followed by the separator, so the stored value
						// always ends with "*@#&" once it is non-empty; adding "A" to "" gives
						// "A*@#&", then adding "B" gives "A*@#&B*@#&".
						Favorite_Messages = Favorite_Messages + listItem.get(position) + "*@#&";
						shfEditorObject.putString("FAVORITE_MESSAGES", Favorite_Messages);
						// The string is committed before the counter is touched, so the new
						// favorite is written even if a later step does not complete.
						shfEditorObject.commit();
						Toast.makeText(mContext, "Quote added to Favorite", Toast.LENGTH_LONG).show();
						
						// The counter counts additions through this path; it goes up by one per
						// new favorite and is not derived from the string.
						Total_Favorite_Messages += 1;
						shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", Total_Favorite_Messages);
						// A second commit writes the updated counter, so two synchronous writes
						// happen per added favorite.
						shfEditorObject.commit();
						
						//Set The Image button from favorite_no to favorite_yes
						
						favo.setImageResource(R.mipmap.favorite_yes);
					}
					
					}
			});
			
			// Copies this row's message to the system clipboard, using the same captured position
			// as the other handlers.
			imgCopy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This is the android.content ClipboardManager, whose setText takes plain
					// text, obtained from the hosting activity.
					ClipboardManager clipboard = (ClipboardManager) 
					getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	
					// Only the message itself is copied, without the "n->  " number prefix shown
					// in the row.
					clipboard.setText(listItem.get(position).toString());
	
					Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT).show();
					
					
				}
			});

			// The row is returned with its text, icon and three listeners already set, so the list
			// view can show it as is.
			return v;
		}
	}
}
