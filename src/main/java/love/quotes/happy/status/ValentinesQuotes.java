/*
 * Shows a fixed list of Valentine's messages in a JazzyListView inside a fragment, where each row
 * can be shared, copied to the clipboard or saved as a favorite. onCreateView inflates the layout,
 * opens the FAVORITEMESSAGES preference file, builds the quote list in display order, attaches the
 * inner adapter and applies the list's transition effect, taking it from the saved-state bundle
 * when one is passed. The adapter is an inner class, so every row reads and writes the fragment's
 * preference fields directly, and those fields must be set before the list first asks for rows.
 * Favorites are stored as one separator-joined string plus a running count, under two keys in that
 * file.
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

public class ValentinesQuotes extends Fragment {

    /**
     * Set in onCreateView from the inflated layout; setupJazziness uses it, so it must be assigned
     * before that call.
     */
    JazzyListView listView;
    /**
     * Holds the inflated screen layout that onCreateView returns to the fragment framework.
     */
    View rootView;
    /**
     * Starts at 9, the same fallback used when restoring from a bundle, so a fresh screen and a
     * restored one with no stored value end up with the same effect number.
     */
    private int mCurrentTransitionEffect = 9;
    /**
     * Opened once per onCreateView and read by every row the adapter builds, both when drawing the
     * favorite icon and when the favorite icon is tapped.
     */
    SharedPreferences favoritesPrefs;
    /**
     * A single editor shared by all rows; each favorite tap puts its values and commits through
     * this same object.
     */
    SharedPreferences.Editor favoritesEditor;
    private InterstitialAd mInterstitialAd;

    /**
     * Records the effect number in the field and then hands it to the list view, so listView must
     * already be found, which in onCreateView happens before this is called.
     */
    private void setupJazziness(int effect) {
        mCurrentTransitionEffect = effect;
        listView.setTransitionEffect(mCurrentTransitionEffect);
    }

    /**
     * Runs each time the fragment's view is created; the order of the steps matters, because the
     * adapter's rows depend on the preferences being open and on listView being found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it to the container itself; attaching it here as well would add it twice.
        rootView = inflater.inflate(R.layout.activity_love_quotes, container, false);
        // The file name "FAVORITEMESSAGES" and the keys used below must match every other screen
        // that reads the favorites.
        favoritesPrefs = getActivity().getSharedPreferences("FAVORITEMESSAGES", Context.MODE_PRIVATE);
        // Taking the editor here means every later put in the row handlers goes through one editor
        // tied to this preference file.
        favoritesEditor = favoritesPrefs.edit();

        // Sets the host activity's title, so the title changes whenever this fragment's view is
        // created.
        getActivity().setTitle("Valentine's Status");

        // The cast assumes the layout's listView is a JazzyListView; a plain ListView there would
        // throw a ClassCastException at this line.
        listView = (JazzyListView) rootView.findViewById(R.id.listView);
        // Insertion order below is display order: the first add becomes row 0, shown as number 1,
        // and later adds follow in sequence.
        ArrayList<String> listItems = new ArrayList<String>();
        listItems.add("Let me take this beautiful day to say that my heart belongs to you completely.");
        listItems.add("make sure that I will be always by your side supporting you. Happy Valentine’s Day my boyfriend.");
        listItems.add("I do not know how to explain that nice feeling that I feel inside me when I see you; it’s like a bolt of energy that runs through my body.");
        listItems.add("All love songs remind me of you, Happy Valentine’s my Love.");
        listItems.add("the good boyfriend is who gives sweetness to his girl life. You are that guy and I’m happy with you.");
        listItems.add("Your eyes are like ice: leave you freeze over being nearby. Happy Valentine’s Day with snow fall.");
        listItems.add("I know that you came in my way for a reason. Since you’re in my life, everything has changed for the better, Happy Valentine’s Day Sweetheart.");
        listItems.add("Every day I spend part of my time thinking about you, I will never stop loving you.");
        listItems.add("When we’re not together I feel that the hours pass slowly but when you’re beside me time passes like lightning.");
        listItems.add("The best opportunity of my life comes when I met you; I want to be yours forever, Happy Valentine’s Day my heart.");
        listItems.add("You held me close, never to let go, you became my hero and I was willing to be your victim. I am trapped in the nest of your love, Happy Valentine’s Day.");
        listItems.add("Honey. There are so many things I would love to say to you. So many things I would love to share with you. But for tonight let’s get lost, take my hand, look into my eyes, don’t be afraid to fall for me. For I have already fallen for you.");
        listItems.add("You are wonderful and satisfy my life with this beautiful feeling, since I saw you I liked you and you caught me between the walls of your heart, you are beautiful and do not know how I adore.");
        listItems.add("When we’re together I feel that i am prisoner of your love, I’m so happy that my life is in your hands you do not mind feeling that I am not free because I want to continue chained to your heart.");
        listItems.add("I have a very special place reserved in my heart for you and no one can take this place. May this evening of love brings laden of happiness in our lives. Happy Valentine’s Day, my love, my girlfriend.");
        listItems.add("I never imagined how wonderful love is when one truly loves knows no egoism, you will always be someone important in my life, I always wanted to find, that come to my life is like touching the sky because it always seems impossible to have someone like you, now that I have not will never let you go of my life.");
        listItems.add("You are the bride I love and why I am willing to lose my singleness and freedom I always had before I met you, now I just want to live our love.");
        listItems.add("Since you became my girlfriend. I see life through the eyes of love, so I am glad that we love so passionately.");
        listItems.add("I made the best choice of my life to put my eyes on you, now I only live for you my queen. I love you. Happy Valentine’s Day.");
        listItems.add("I do not need more tests to find out if your love is what I needed in my life, since we changed my life my girlfriend. Happy Valentine’s My Love.");
        listItems.add("What I most want in life it is to accept to live together in order to awaken every day beside you and treat you like a queen.");
        listItems.add("How hard can be as simple as the heart and mind are in sync, I love you not only with the heart, I also do it with the mind. Thanks for being my great love");
        listItems.add("To me you will always be the girl who rules my life, just to hear your voice I feel that my heart beating so hard, I am a slave to your love. Happy Valentine’s Day.");
        listItems.add("You are my favorite song, my sweetest morning kiss and the man I chose to share the rest of my life with. Happy Valentine’s Day my lovely husband!");
        listItems.add("My heart almost stopped when you asked for my hand in marriage. I didn’t and couldn’t believe it was happening. I’m glad I said yes. Happy Valentine my love.");
        listItems.add("Happy Valentine to my husband. The man that captured my heart and conquered my soul. I love you dearly. Come to me soon as I want to celebrate this awesome day with you.");
        listItems.add("Seeing you wake up next to me each and every day reminds me of the first time I fell in love with you my dear husband, and each day I fall in love with you all over again. Happy valentines!");
        listItems.add("In the history of all men in the world, you have your place in there, because you knew so well how to treat women. Happy Valentine’s Day wonderful husband.");
        listItems.add("With a humble approach all things will be alright. You say that every time we have problems, and it always works. Happy Valentine’s Day my husband.");
        listItems.add("I love you baby. I’ll always be here to support you. I’ll be your second mate to running this ship. Trust me baby. I’m yours.");
        listItems.add("Dear Valentine, my husband, the man of my dreams. I didn’t know life could be so good but when I met you, I know that it could be happy ever after. I love you.");
        listItems.add("Dear husband, you have been the best man I have ever known. And you only surprise me more and more with each passing day. Happy Valentine to my valentine.");
        listItems.add("You hold my heart in your hands and I couldn’t feel safer with anyone the way I feel with you. I love you so much my dear husband, happy valentines.");
        listItems.add("I love you so much it hurts; you don’t know how lucky I feel to have a husband like you. Valentines was surely made for us and I won’t let this moment pass.");
        listItems.add("You have never lived with me in deceit and I really honor you for that. You are a role model for all men to be out there. Happy Valentine’s Day my husband.");
        listItems.add("We have spent so many seconds, minutes and hours together. May we be privileged to have many more to spend together. Happy Valentine’s Day husband.");
        listItems.add("I love you so much my wife, you are the reason why I am the man I am today. Have a great valentine’s sweetheart. I love you so much!!");
        listItems.add("Happy Valentine’s Day my love, you are my wife, my life and the mother of my kids; I am blessed to have you with me.");
        listItems.add("You have no idea what you mean to me, my wife. I love you more than you’ll ever know. Happy Valentine’s Day.");
        listItems.add("Happy Valentine’s Day baby. I love you dearly and I want you to know that I will always be with you.");
        listItems.add("This is going to be an awesome day baby. I love you my wife and this Valentine’s Day gets to celebrate us both. Are you ready?");
        listItems.add("Today is a beautiful day and we are going to make it even more beautiful. Get dressed baby. I have big plans for you tonight.");
        listItems.add("Some say they’ll make different choices if they had the chance to go back to pick their life partner. My reply is that, I’ll choose you again and again. Happy Valentine’s Day my life.");
        listItems.add("To my wife, you are my rock, my breathe and today, I hope, my valentine. I love you so much; you mean the world to me!");
        listItems.add("I plan to enjoy you fully today my wife. Every single part of you. Your mind, body and soul. This is going to be an incredible day.");
        listItems.add("Happy Valentine day my love. You have been special to me since day one and I am glad to have met you. Let’s make this day of love when you’ll never forget.");
        listItems.add("Only you made my world very meaningful, without you, I can’t imagine me going through life alone or with another woman because you are the only one I dream of always. Happy Valentine’s Day love.");
        listItems.add("Do you remember what I told you the first time I kissed you? I just couldn’t believe myself, I find you so irresistible. I love you, my valentine.");
        listItems.add("What would I ever do with a strong woman such as yourself by my side? You make me happy, you complete me. Have a great valentine’s baby.");
        listItems.add("To my wife; happy valentines, this day wouldn’t be celebrated if you weren’t by my side. I love you so much, you are my everything!");
        listItems.add("It’s Valentine’s Day and as I am neither Shakespeare nor Rimbaud, I can tell you one thing today. I love you.");
        listItems.add("Three rules that are binding on this day of Valentine’s are: a very good restaurant, lounge music and the person you love in front of you. See you this evening to pay tribute to all lovers. I love you.");
        listItems.add("Although it is usually difficult for me to express my feelings towards you, I would like to take this special day to thank you for being the most gentle, most caring and most charming people I have ever met. I enjoy every day spent by your side.");
        listItems.add("On this day of lovers, I want to make you three promises, to always be there for you, to respect you and love you all my life. I love you and Happy Valentine’s Day.");
        listItems.add("Valentine’s Day is like a box of chocolates, you always know what you will find, but you must always prove your love to the person you love not just on Valentine’s Day.");
        listItems.add("You have just received a SMS. Press 1 for a drink, Press 2 to a romantic restaurant, Press 3 for a film / a play, Press 4 for your valentine date. Happy Valentine’s Day.");
        listItems.add("You are my life. You are my hope. You are my inspiration. You are everything to me. I love you. Happy Valentine’s Day.");
        listItems.add("You know what baby? I miss you so much. I miss you every night, every day,and each morning I get up not close to you. Happy Valentine’s Day.");
        listItems.add("I think we should get married because I can’t stay without you. Happy Valentine’s Day.");
        listItems.add("Our hearts choose who we love even if our head wants to do otherwise. I follow my heart now, and it says it’s you. Happy Valentine’s Day crush. I love you so much.");
        listItems.add("To me, you are the standard to the proper assessment of beauty in any woman, and I am glad to have been your friend, I hope to become your man one day. Happy Valentine’s Day.");
        listItems.add("I have had sleepless nights trying to think up the best way to say; I have a crush on you, would you please be my valentine?!");
        listItems.add("I wish I have a magical wand to turn you to my love, because I found all I need in you and I hope you’ll see that in me also. Happy Valentine’s Day my crush.");
        listItems.add("Since the first day I laid my eyes on you, I have had a really huge crush on you, I was only hoping to make you my valentine today, what do you say?");
        listItems.add("I may not have the cutest face for you but my heart is big enough to love you. Trust me I will love you more than my life. I wish you a wonderful life. Happy Valentines’ Day, my crush.");
        listItems.add("It’s painful when you love someone truly but you are unable to approach it. You are my first crush and I love you so much. Wish you a fabulous valentine’s day, my baby.");
        listItems.add("You are really pretty, I love everything about you and that is why you are my crush, please be my valentine and I guarantee you a time of you will never forget!");
        listItems.add("The biggest truth of my life, I am too crazy for you and everyone in my surroundings can notice it except you. Why are you so careless. Anyways happy Valentine’s Day, my sweet baby.");
        listItems.add("I love you for so many reasons, stay near me, because you mean everything to me. Happy Valentine’s Day.");
        listItems.add("A man would be nothing without his dreams and my dreams would be nothing without you. I love you. Happy Valentine’s.");
        listItems.add("If they asked me to choose between my eyes and you, I will choose you because you are my eyes. I love you. Happy Valentine’s My Love.");
        listItems.add("The star is a lost soul that will never stop twinkling in the sky andwill continue to shine in our hearts.");
        listItems.add("I do not know why every time I see you my heart becomes warm, I wonder if you’re an angel of happiness. I love you. Happy Valentine’s Day.");
        listItems.add("Without you, I’m lost. When I look in your eyes, I learn how to love; I have wings to fly into the eternal sky. You give me the feeling of being a prince. Happy Valentine’s.");
        listItems.add("My Love, I am sending you a wagon of kisses, pulled by the locomotive on the rails of the Love. I love you. Happy Valentine’s Day.");
        listItems.add("You’re the best thing that has ever happened to me so far, but you know what the problem is? I love you more than I love myself. Happy Valentine’s Day my love.");
        listItems.add("Between my heart and my language, there are some rivers and closed passages. I had to clear away through the stony mountains and sandy mountains for a grain of truth for tonight. Barriers break the silence too. Tonight, finally, the words fly. There is no difference. Oh, I love you. Happy Valentine’s.");
        listItems.add("There’s one thing I know, money can’t buy love, but it can buy lots of love ??. I’ll make lots of money and get lots of love from you. Happy Valentine’s Day my love.");
        listItems.add("I’ve been thinking so hard to tell you how much I’ve loved you, I wish I was there when they gave birth to you; I’ll just marry you straight away. Happy Valentine’s Day love.");
        listItems.add("Before I met you, I was living my life like nothing else matters to me than friends, but now I’m living like nothing else matters than you. I’ve neglected my friends. Happy Valentine’s Day cutie.");
        listItems.add("They say love is blind, but to me it is not, your love actually opened my eye to all of your faults and yet I still love you. ?? . Happy Valentine’s Day my love. .");
        listItems.add("You don’t stole my heart, you just hacked my brain. I even forgot my name when I am with you. Happy valentine day, my sweet baby.");
        listItems.add("Love is termite and I am hollow inside in glow of your love. Wishing you a happy valentine day.");
        listItems.add("From the moment I saw you I knew I would be doing this, happy Valentine’s Day my frog, I finally turned you into a prince. I love you!");
        listItems.add("You are the sun that lights up my days, but also gives me sunburns. Love you to the sun’s heat and back, Happy Valentine’s Day!");
        listItems.add("I am that secret of your life which you can never hide. But you play with my heart I know well. Happy valentine day.");
        listItems.add("Happy Valentine’s Day my love, I have resisted all things in my life, but it seems you’re irresistible, because you’re my only temptation in every way. Let’s enjoy the day.");
        listItems.add("They say life is a race, run at your own pace, but I couldn’t even walk without you in this race. You’ve become my legs and my everything. Happy Valentine’s Day my love.");
        listItems.add("Roses are over-rated, Violets are too, But one thing I never get tired of Is You.");
        listItems.add("I love you like a fish that loves the sea. You give me everything, and I thrive as long as I am with you.");
        listItems.add("Today is a day where we can let loose and be together the entire day. And honestly, rather than having you spend any more time reading this message, I want to have you in my arms right now instead.");
        listItems.add("Hey, let’s make this Valentine’s Day even better than the last.");
        listItems.add("Let’s get together right now. Come Over to my house. Valentine’s Day will be Exciting, because I am with you.");
        listItems.add("Today even though we’re going to celebrate with our friends as well, it warms my heart to know that the we’ll be thinking of each other the most. Happy Valentine’s Day.");
        listItems.add("What’s better than a kiss? A lot of kisses! Happy Valentine’s Day!");
        listItems.add("Today is one of my favorite holidays, and it’s only because of you. I love you, and I know that you love me too.");
        listItems.add("It’s insane how many things people will buy for each other, but they won’t give their hearts fully to their lovers. I may not give you as many bouquets or fancy dinners, but one thing that you can be sure about is that I give you all of my love. Happy valentine’s Day!");
        listItems.add("Hey don’t feel so bad about being single on Valentine’s Day… At least you still have options!");
        listItems.add("You know, I feel so selfish that I can spend this entire day being around such an amazing person like you. But I wouldn’t want it any other way. Because I am selfish when it comes to you. Happy valentine’s Day!");
        listItems.add("I will never be able to forget all the time we spent together and all that we shared together. May our lives get better as time goes by. Happy Valentine’s Day friends.");
        listItems.add("My greatest wish for the greatest friend in the history of friendship is to enjoy life and fall in love and feel really loved back. Happy Valentine’s Day buddy. Enjoy it.");
        listItems.add("You have been my friend for as long as I can remember and I can proudly say I am blessed to be loved by you, have a hearty valentine, I love you!");
        listItems.add("If I could get the kind of support and encouragement I get from you, from my parents, I would be the best student in my school. Thanks so much for everything. Happy Valentine’s Day friend.");
        listItems.add("Friends are life. You are my best buddy, my best partner, and my crime partner too. I love you so much. I wish you a very Happy Valentine’s Day.");
        listItems.add("I can truly and honestly say you have been a great friend and I love you so much, there is nothing I wouldn’t do for you. Have a great valentine, I love you!");
        listItems.add("Love and friendship go side by side but the friendship remains forever and Love ends. Happy Valentine’s Day, my dearest buddy.");
        listItems.add("My passion goes for two things in my whole life, living life to the fullest and maintaining our friendship. I really hope to enjoy more of you. Happy Valentine’s Day buddy.");
        listItems.add("I’ve never had a friend whom I care for so much to the point of doing anything to make him happy. I am glad to be your friend. Happy Valentine’s Day my friend.");
        listItems.add("You are the one who seen the truth and pain in my eyes even when I was fooling everyone else. You made my life special. You are my best friend. I love you so much. Happy Valentine’s Day.");
        listItems.add("May this valentine fuel our love for each other, you are my best friend and I never want to lose you. I am lucky to have a friend like you!");
        listItems.add("I always think about you. You are not only my best friend but my role model too. I love you, brother. Happy Valentine’s Day.");
        // The activity is passed as the Context that the adapter uses to get a LayoutInflater and
        // to show toasts, and the quote list itself is handed over, not a copy of it.
        CustomAdapter adapter = new CustomAdapter(getActivity(), listItems);
        listView.setAdapter(adapter);

        // A bundle is only passed when the fragment is being recreated; the value is read under
        // the key transition_effect, and 9 is used if that key is absent.
        if (savedInstanceState != null) {
            mCurrentTransitionEffect = savedInstanceState.getInt("transition_effect", 9);
        }
        // Passing the field back in only applies it to the list view; the field already holds the
        // default or the restored value.
        setupJazziness(mCurrentTransitionEffect);

        // The returned view is what the fragment displays; the list and its adapter live inside
        // it.
        return rootView;
    }

    /**
     * An inner (non-static) class, so each adapter holds a reference to the fragment and can use
     * favoritesPrefs, favoritesEditor, startActivity and getActivity without any of them being
     * passed in.
     */
    public class CustomAdapter extends BaseAdapter {
        /**
         * Refers to the same list built in onCreateView, since the constructor stores the
         * reference; position indexes into it directly.
         */
        ArrayList<String> listItem;
        Context mContext;

        /**
         * No checks are made on the arguments; a null list would only fail later, when getCount or
         * getView dereferences it.
         */
        public CustomAdapter(Context context, ArrayList<String> l) {
            this.mContext = context;
            this.listItem = l;
        }

        /**
         * The list view asks for this count to know how many rows exist; positions passed to
         * getView run from 0 to this value minus one.
         */
        @Override
        public int getCount() {
            return listItem.size();//returns total of items in the list
        }

        /**
         * Rows never call this; each one reads its text straight from listItem by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * The row id is simply the position, so ids stay stable only while the list's order does
         * not change.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        // Called for each row shown in the list
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater is fetched from the stored Context on every call, which is the activity
            // passed in from onCreateView.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // inflate the layout
            View rowView = inflater.inflate(R.layout.allcontect, null);

            // All four views are looked up in the freshly inflated row, so the layout allcontect
            // has to contain tips, imgcopy, imgshare and imgFavorite, or the setText and listener
            // calls below throw.
            TextView troute = (TextView) rowView.findViewById(R.id.tips);
            ImageView icontent = (ImageView) rowView.findViewById(R.id.imgcopy);
            ImageView ishare = (ImageView) rowView.findViewById(R.id.imgshare);
            // Declared final so the favorite click handler can switch this same icon to the filled
            // image after a successful add.
            final ImageView iFavorite = (ImageView) rowView.findViewById(R.id.imgFavorite);
            // Addition runs left to right, so position + 1 is computed as a number before the text
            // is appended; position 4 gives "5->  " followed by the quote, while putting the
            // string first would have produced "41->  ".
            troute.setText(position + 1 + "->  " + listItem.get(position));

            // Read fresh for every row, so a favorite added from another row shows its icon when
            // this row is built again. Example: with "A*@#&B*@#&" stored, the test text becomes
            // "*@#&A*@#&B*@#&", which contains "*@#&B*@#&" and marks B, but does not contain
            // "*@#&AB*@#&".
            String favoriteMessages = favoritesPrefs.getString("FAVORITE_MESSAGES", "");
            // The favorite check matches the quote against whole entries of the joined string, so a
            // quote inside a longer saved quote does not show as a favorite. The same test guards
            // the add in the click handler.
            if (("*@#&" + favoriteMessages).contains("*@#&" + listItem.get(position) + "*@#&"))
                iFavorite.setImageResource(R.mipmap.favorite_yes);
            else
                iFavorite.setImageResource(R.mipmap.favorite_no);

            // Sharing sends the quote as plain text through the system chooser, so any app that
            // accepts text/plain can receive it.
            ishare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    // The quote is sent with a newline appended; the row's displayed number prefix
                    // is not part of what gets shared.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, listItem.get(position).toString() + "\n");
                    // startActivity here is the fragment's method, reached through the inner
                    // class, and the chooser appears every time instead of remembering a default
                    // app.
                    startActivity(Intent.createChooser(shareIntent, "Send Via"));

                }
            });
            // The listener captures the final position and iFavorite, so each row's handler always
            // acts on its own quote and its own icon.
            iFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read again at click time instead of reusing the value from getView, because
                    // taps on other rows may have added favorites since this row was drawn;
                    // appending to a stale copy would drop those entries.
                    String favoriteMessages = favoritesPrefs.getString("FAVORITE_MESSAGES", "");
                    // The count is read before any change so that the write below stores exactly
                    // one more than the value at click time; it starts from 0 when the key has
                    // never been written.
                    int numberOfFavoriteMessages = favoritesPrefs.getInt("NUMBER_OF_FAVORITE_MESSAGES", 0);
                    {
                        // A duplicate add is refused here by the same whole-entry test, which keeps
                        // the count from growing for a quote that is already stored.
                        if (("*@#&" + favoriteMessages).contains("*@#&" + listItem.get(position) + "*@#&"))
                            Toast.makeText(mContext, "This Thought is already in Favorite", Toast.LENGTH_LONG).show();
                        else {
                            // Each favorite is appended to one string and followed by the
                            // separator "*@#&", so the stored value looks like
                            // "quoteA*@#&quoteB*@#&". Anything that reads the favorites back has
                            // to split on that exact separator, so changing it here alone would
                            // break that reading.
                            favoriteMessages += listItem.get(position) + "*@#&";
                            // The whole joined string is written back under the same key,
                            // replacing the earlier value with the extended one.
                            favoritesEditor.putString("FAVORITE_MESSAGES", favoriteMessages);
                            // commit writes to disk synchronously before returning, so a screen
                            // that reads the favorites right afterwards sees the new entry.
                            favoritesEditor.commit();
                            // The confirmation toast is shown after the string is committed but
                            // before the count is updated.
                            Toast.makeText(mContext, "Quote added to Favorite", Toast.LENGTH_LONG).show();

                            // The count only rises on this add path, so it tracks how many entries
                            // this handler has appended to the string.
                            favoritesEditor.putInt("NUMBER_OF_FAVORITE_MESSAGES", numberOfFavoriteMessages + 1);
                            favoritesEditor.commit();
                            // The row is not rebuilt after an add, so the icon is switched here by
                            // hand to match the stored state; other rows pick up changes only when
                            // getView runs for them again.
                            iFavorite.setImageResource(R.mipmap.favorite_yes);
                        }
                    }
                }
            });
            // Copying puts the bare quote on the clipboard, without the number prefix shown in the
            // row.
            icontent.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {

                    ((ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).setText(listItem.get(position).toString());
                    // Uses getActivity at click time as the toast's context, where the other
                    // handlers use the mContext stored when the adapter was built.
                    Toast.makeText(getActivity(), "Text Copied",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            });
            // A new row is inflated and wired on every call, so each row's views and listeners are
            // fresh and belong only to that position.
            return rowView;
        }
    }
}
