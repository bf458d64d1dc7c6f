/*
 * Shows a fixed list of sad quotes in an animated list and lets the user copy, share or mark each
 * one as a favorite. onCreateView builds the quote list, passes it to the inner adapter and
 * applies the list's transition effect, and the adapter then builds each row and wires its three
 * buttons. Favorites live in one shared preferences string, with each quote followed by the
 * separator "*@#&", plus a separate count. Both are read and written through the fragment's
 * shfObject and shfEditorObject fields, which the adapter also uses. onCreateView sets those
 * fields before the adapter is attached.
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

public class SadStatus extends Fragment {
    /**
     * Opened in onCreateView before the adapter is set; the adapter reads the favorites string
     * from it for every row it draws and on every favorite click.
     */
    SharedPreferences shfObject;
    /**
     * Created once in onCreateView and reused for every later favorite write in the adapter; each
     * put is followed by its own commit.
     */
    SharedPreferences.Editor shfEditorObject;

    /**
     * Index of the list's transition effect; 9 is the starting value and also the fallback when a
     * restored bundle has no "transition_effect" key.
     */
    private int mCurrentTransitionEffect = 9;
    private InterstitialAd mInterstitialAd;
	JazzyListView listView;
    View rootView;

    /**
     * Keeps the chosen effect in the field and hands it to the list; listView must already be
     * looked up, so this runs only after the layout is inflated.
     */
    private void setupJazziness(int effect) {
        mCurrentTransitionEffect = effect;
        listView.setTransitionEffect(mCurrentTransitionEffect);
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public SadStatus() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
rootView = inflater.inflate(R.layout.activity_love_quotes, container, false);

        // The file name and keys must match ShowFavoriteThoughtsActivity, which reads and rewrites
        // the same favorites.
        shfObject = getActivity().getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
        shfEditorObject = shfObject.edit();
        getActivity().setTitle("Sad Status");
        // The cast requires the view with id listView in this layout to be a JazzyListView.
        listView = (JazzyListView) rootView.findViewById(R.id.listView);

        // Quotes are shown in the order they are added and numbered from 1, so inserting, removing
        // or moving an entry changes the numbers of the rows after it. Each string is also the key
        // for its favorite status, so editing a quote's text means a favorite saved under the old
        // text no longer matches it.
        ArrayList<String> arrListMessages = new ArrayList<>();
        arrListMessages.add("BEING IGNORED, worst feeling ever.");
        arrListMessages.add("When You Sit Alone …You Sit With Your Past.");
        arrListMessages.add("Silence is the most powerful Scream.");
        arrListMessages.add("Its better to be lonely then to be played by wrong people.");
        arrListMessages.add("My silence is just another word for my PAIN.");
        arrListMessages.add("The truth hurts for a little while,  but lies hurt for a lifetime.");
        arrListMessages.add("The deepest people are the ones who’ve been hurt the most.");
        arrListMessages.add("Smile and no one will see how broken you are inside.");
        arrListMessages.add("People are lonely because they build walls instead of bridges.");
        arrListMessages.add("It’s sad to be happy alone.");
        arrListMessages.add("Never put your happiness in someone else’s hands.");
        arrListMessages.add("Sometimes you have to know when to stop hoping");
        arrListMessages.add("You just can’t please everybody.");
        arrListMessages.add("Everything in life is luck.");
        arrListMessages.add("For some moments in life there are no words.");
        arrListMessages.add("A useless life is an early death.");
        arrListMessages.add("Don’t cry over someone who wouldn’t cry over you.");
        arrListMessages.add("In the book of life, the answers aren’t in the back.");
        arrListMessages.add("Life is divided into the horrible and the miserable.");
        arrListMessages.add("Tears are words that need to be written.");
        arrListMessages.add("Tears are the summer showers to the soul.");
        arrListMessages.add("Old age is the sunset of life.");
        arrListMessages.add("People just get kicks out of making other people sad.");
        arrListMessages.add("Sadness is the result of unhappy thoughts. ");
        arrListMessages.add("I have cried because of one reason that is you.");
        arrListMessages.add("Did I change or did you just stop loving me.");
        arrListMessages.add("Grief is not as heavy as guilt, but it takes more away from you.");
        arrListMessages.add("I’ll be okay is that what you want to say?");
        arrListMessages.add("I just want to feel like I belong.");
        arrListMessages.add("The World is mad and the people are sad.");
        arrListMessages.add("But they all didn’t see the little bit of sadness in me.");
        arrListMessages.add("I wonder if you know what you are doing to me.");
        arrListMessages.add("Temporary happiness isn’t worth long term pain.");
        arrListMessages.add("Love is the person you think about during the sad songs.");
        arrListMessages.add("I have too many fantasies to be a housewife. I guess i am a fantasy.");
        arrListMessages.add("A lot of you cared, just not enough.");
        arrListMessages.add("One morning you wake up afraid to live.");
        arrListMessages.add("Sometimes, you have to smile to hide your fears and laugh to hide your tears.");
        arrListMessages.add("Sometimes it’s better to be alone. Nobody can hurt you!");
        arrListMessages.add("You Always Get Hurt The Moment You Begin To Care.");
        arrListMessages.add("Tears come from the heart and not from the brain.");
        arrListMessages.add("Maybe it’s not about the happy ending. May be it’s about story.");
        arrListMessages.add("If you love me won’t you let me know.");
        arrListMessages.add("Life goes on... with or without you.");
        arrListMessages.add("Sometimes your eyes are not the only place the tears fall from.");
        arrListMessages.add("Sadness flies away on the wings of time.");
        arrListMessages.add("You flew off with the wings of my heart and left me flightless.     ");
        arrListMessages.add("You Hurt Me But I Still Love You.");
        arrListMessages.add("True Love Isn’T Found. It’S Built.");
        arrListMessages.add("My Silence Is Just Another Word For Pain.");
        arrListMessages.add("You Killed What Was Left Of The Good In Me.");
        arrListMessages.add("I Wish I Could Ignore You Like You Ignore Me.");
        arrListMessages.add("Sometimes All You Need Is One Person Who Cares.");
        // Same text as the line above; since favorite status is matched by text, favoriting either
        // row marks both, and tapping the other one then reports that it is already a favorite.
        arrListMessages.add("Sometimes All You Need Is One Person Who Cares.");
        arrListMessages.add("I Don’T Care For The People, Who Don’T Care For Me.");
        arrListMessages.add("No Beauty Shines Brighter Than That Of A Good Heart. ");
        arrListMessages.add("If You Give Up On Me, I’M Going To Give Up On Me Too.");
        arrListMessages.add("I’Ve Been Sad For Years. Don’T Tell Me It Gets Better");
        arrListMessages.add("Behind My Smile Is Everything You’Ll Never Understand.");
        arrListMessages.add("I Stay Home Alone, Listen To Music And Think Too Much. ");
        arrListMessages.add("The Worst Kind Of Sad Is Not Being Able To Explain Why.");
        arrListMessages.add("Tears Are Words Too Painful For A Broken Heart To Speak.");
        arrListMessages.add("I Like To Be Alone. But I Would Rather Be Alone With You.");
        arrListMessages.add("No Matter How Far You Are, You Are Always In My Thoughts.");
        arrListMessages.add("I Say I Don’T Care Anymore, But Truth Is I Care Too Much.");
        arrListMessages.add("I Am Tired Of Fightin. For Once, I Want To Be Fought For.");
        arrListMessages.add("I Hope You’Ll Realize How Much You’Re Hurting Me Some Day.");
        arrListMessages.add("Every Time I Trust Somebody, They Show Me Why I Shouldn’T.");
        arrListMessages.add("I Really Need To Stop Being So Emotional About Everything.");
        arrListMessages.add("It Hurts To Let Go, But Sometimes It Hurts More To Hold On.");
        arrListMessages.add("I Miss The The Time When I Actually Meant Something To You.");
        arrListMessages.add("I Wanted To Text You But I Remembered We Don’T Talk Anymore.");
        // Differs from the line above only by the period, so the favorite check tells them
        // apart.
        arrListMessages.add("I Wanted To Text You. But I Remembered We Don’T Talk Anymore.");
        arrListMessages.add("Oh, I’M Sorry. I Forgot. I Only Exist When You Need Something.");
        arrListMessages.add("Smiling Has Always Been Easier Than Explaining Why You’Re Sad.");
        arrListMessages.add("I Wish My Brain Had A Map To Tell Me Where My Heart Should Go.");
        arrListMessages.add("Its So Hard To Pretend Not To Love A Person When You Really Do.");
        arrListMessages.add("Sometimes It Takes Losing Something Realize To What You’Ve Had.");
        arrListMessages.add("I Feel Like I’ Waiting For Something That Isn’T Going To Happen.");
        arrListMessages.add("It’S Not That I Wanna Have It, It’S Just That I Wanna Deserve It.");
        arrListMessages.add("Trust Is Like Papers. Once It’S Crumpled It Can’T Be Perfect Again.");
        arrListMessages.add("It’S Sad How Most People Become Who They Promised They’D Never Be !");
        arrListMessages.add("The worst kind of pain is when you’re smiling to stop the tears from falling.");
        arrListMessages.add("Even When I’M Hurting So Bad Inside, I’Ll Still Smile & Say I’M Fine.");
        arrListMessages.add("Wanted By Many, Taken By None, Talking To Some, Just Waiting For One.");
        arrListMessages.add("When People Treat You Like They Don’T Care, Believe Them. They Don’T.");
        arrListMessages.add("You Know That Nothing Will Change, But For Some Reason You Still Wait.");
        arrListMessages.add("Sick Of Crying, Tired Of Trying, Yes I’M Smiling But Inside I’M Dying.");
        arrListMessages.add("There’S Nothing More Depressing Than Having It All & Still Feeling Sad.");
        arrListMessages.add("Technically, I Am Single. But My Heart Is Taken By Someone I Can;T Have.");
        arrListMessages.add("Love The Hearts That Hurts You, But Never Hurt The Heart That Loves You.");
        arrListMessages.add("A Relationship Is Only For Two, But Some Bitches Don’T Know How To Count.");
        arrListMessages.add("Use Your Smile To Change The World. Don’T Let The World Change Your Smile.");
        arrListMessages.add("You May Not Be Pushing Me Away But You’Re Not Fighting To Keep Me Either.");
        arrListMessages.add("There Is Nothing More Depressing Than Having It All And Still Feeling Sad.");
        arrListMessages.add("I don’t depend on people any more because I’m tired of being disappointed.");
        arrListMessages.add("What hurts more than losing you is knowing you’re not fighting to keep me.");
        arrListMessages.add("The greatest pain that comes from love is loving someone you can never have.");
        arrListMessages.add("Be patient and tough; some day this pain will be useful to you.");
        arrListMessages.add("Time doesn’t really Heal the heart. It just makes the heart forget all the pain.");
        arrListMessages.add("It’s never the tear that measure the PAIN, sometimes its the SMILE we fake.");
        arrListMessages.add("Going to keep all secrets to myself since some people I can’t trust.");
        arrListMessages.add("Why does it always have to be the one that you love the most hits you the hardest?");
        arrListMessages.add("The worst missing is missing your own self which you used to be once upon a time.");
        arrListMessages.add("A beautiful girl with gorgeous EYES, a hidden world of HURT & LIES");
        arrListMessages.add("I’m not afraid to fall in LOVE, I’m afraid to fall for a wrong person again.");
        arrListMessages.add("sometimes the people that u don’t want to get hurt doesn’t care if they hurt you!");
        arrListMessages.add("People cry not because they are weak, It’s because they’ve been strong for too long."); 
        arrListMessages.add("The hardest part about loving someone, is watching that person love another person.");
        arrListMessages.add("Sometimes people have to cry out all their tears, to make room for a heart full of smiles.");
        arrListMessages.add("It’s sad how people become what they had promised they never will.");
        arrListMessages.add("It isn’t the bad memories that make you sad, but the best ones that you can’t bring it back.");
        arrListMessages.add("Some of us are just trying to get through the day without falling apart.");
        arrListMessages.add("The sky isn’t always blue. The sun doesn’t always shine. So it’s okay to fall apart sometimes.");
        arrListMessages.add("It’s great when two strangers become friends but its sad when two friends become strangers.");
        arrListMessages.add("Pretending to be happy when you’re in pain is just an example of how strong you are as a person.");
        arrListMessages.add("Old age is the sunset of life. Anger, tears and sadness are only for those who have given up.");

        

// The adapter keeps a reference to this same list, not a copy, and reads quotes from it by
// position.
CustomAdapter adapter = new CustomAdapter(getActivity(), arrListMessages);
listView.setAdapter(adapter);

// The effect is applied on every creation; restoring state reads the saved one.
if (savedInstanceState != null) {
            mCurrentTransitionEffect = savedInstanceState.getInt("transition_effect",	9);
        }
        // Runs after setAdapter, both on first creation and when the view is recreated.
        setupJazziness(mCurrentTransitionEffect);
        return rootView;
    }
    
      /**
       * A non-static inner class, so the row click handlers can reach the fragment's preferences,
       * getActivity and startActivity.
       */
      public class CustomAdapter extends BaseAdapter{
    	  
    	  Context mContext;
    	  
    	  /**
    	   * The quotes in display order; getCount and getView read it directly.
    	   */
    	  ArrayList<String> listItem;

    	       public CustomAdapter(Context mContext, ArrayList<String> listItem) {

    	       super();

    	       this.mContext = mContext;
    	       this.listItem = listItem;
    	      
    	 }
    	 
    	 @Override
    	 public int getCount() {

    	       // One row per quote, with repeated quotes counted separately.
    	       return listItem.size();

    	 }
    	 
    	 @Override
    	 public Object getItem(int position) {

    	       return null;

    	 }

    	 @Override
    	 public long getItemId(int position) {

    	       // The position doubles as the row id.
    	       return position;

    	 }
    	 
    	 /**
    	  * Inflates a new row on every call and reads the favorites string again, so the icon
    	  * reflects what is stored when the row is drawn, including favorites added from other
    	  * rows. The listeners capture the final position and act on that row's quote.
    	  */
    	 @Override
    	 public View getView(final int position, View convertView, ViewGroup parent) {
    		 
    		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View vi = inflater.inflate(R.layout.allcontect, null);

         TextView txtItem = (TextView) vi.findViewById(R.id.tips);
         final ImageView imgCopy = (ImageView) vi.findViewById(R.id.imgcopy);
         final ImageView imgShare = (ImageView) vi.findViewById(R.id.imgshare);
         final ImageView imgFavorite = (ImageView)vi.findViewById(R.id.imgFavorite);
         // Example: position 0 shows "1->  BEING IGNORED, worst feeling ever.".
         txtItem.setText((position+1)+"->  "+listItem.get(position));
         // The favorite test looks for the quote as a whole entry of the stored string, so a quote
         // inside a longer favorite, e.g. "Old age is the sunset of life." inside the last quote
         // in the list, does not count.
         String messageInString = shfObject.getString("FAVORITE_MESSAGES", "");
         // Prepending the separator lets the first stored entry match the same pattern as the
         // others: with stored "A*@#&B*@#&", the search for "*@#&A*@#&" succeeds against
         // "*@#&A*@#&B*@#&".
         if(("*@#&" + messageInString).contains("*@#&" + listItem.get(position) + "*@#&"))
         {
        	 imgFavorite.setImageResource(R.mipmap.favorite_yes);
         }
         else
         {
        	 imgFavorite.setImageResource(R.mipmap.favorite_no);
         }
         
         imgShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the quote plus a trailing newline as plain text through the system
					// chooser titled "Send Via"; startActivity is the fragment's own, so the
					// fragment must still be attached when tapped.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT,
							listItem.get(position).toString().toString()
									+ ( "\n"));
					sendIntent.setType("text/plain");
					startActivity(Intent.createChooser(sendIntent,
							"Send Via"));
				}
			});
         
         imgFavorite.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
   
   
            	  
                   // Both values are read again on each click instead of reusing the read made
                   // when the row was drawn, so a favorite added since then is still caught as a
                   // duplicate.
                   String messageInString = shfObject.getString("FAVORITE_MESSAGES", "");
                   int numOfFavoriteMessages = shfObject.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);
                   // This is the same whole-entry rule as the icon check.
                   if(("*@#&" + messageInString).contains("*@#&" + listItem.get(position) + "*@#&"))
                   {
                	  // Nothing is written in this branch, so the stored string and count stay
                	  // unchanged.
                	  Toast.makeText(mContext, "This Thought is already in Favorite", Toast.LENGTH_LONG).show(); 
                   }
                   else
                   {
                         String s =listItem.get(position);
                   // favorites are stored as one string, each entry followed by "*@#&"
                   messageInString += s + "*@#&";
                   // Example: starting from nothing stored, favoriting "It’s sad to be happy
                   // alone." stores "It’s sad to be happy alone.*@#&", and the next favorite is
                   // appended after that separator.
                   shfEditorObject.putString("FAVORITE_MESSAGES", messageInString);

                   // The string and the count are committed in two separate steps, the string
                   // first.
                   shfEditorObject.commit();
                   Toast.makeText(mContext, "Quote added to Favorite", Toast.LENGTH_LONG).show(); 
                   
                   
                   // The count is stored apart from the string and only incremented here;
                   // ShowFavoriteThoughtsActivity sets it to the number of split entries whenever
                   // it loads favorites, so the two agree again after that screen opens.
                   shfEditorObject.putInt("NUMBER_OF_FAVORITE_MESSAGES", numOfFavoriteMessages+1);
                   shfEditorObject.commit();
                   
                   // Only this row's icon changes now; other rows with the same text, such as the
                   // repeated quote, show the new state when they are redrawn.
                   imgFavorite.setImageResource(R.mipmap.favorite_yes);
                   }
               }
         });
         
         imgCopy.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v1) {

                 // Takes the clipboard from the hosting activity and replaces its text with the
                 // quote alone, without the row number shown in the list.
                 ClipboardManager clipboard = (ClipboardManager) SadStatus.this.getActivity().getSystemService(SadStatus.this.getActivity().CLIPBOARD_SERVICE);
                    clipboard.setText(listItem.get(position).toString());
                     Toast.makeText(getActivity(), "Text Copied",
                     Toast.LENGTH_SHORT).show();
             }
       });

         return vi;

    	 }
    }  
}
