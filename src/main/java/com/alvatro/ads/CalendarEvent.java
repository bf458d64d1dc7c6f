/*
 * Turns a JSON event description into an Intent that carries the event's fields as extras, and
 * starts it for a result through the given BrowserActivity. addCalendarEvent reads each optional
 * field, and an absent or null field becomes "". It converts dates to epoch millis with
 * parseToMillis and passes a nested recurrence JSON string to Recurrence, whose getRrule and
 * getDate build the rule and date text. Every key, action, pattern and time zone name comes from
 * decode or decodeRule, which rebuild a string from a fixed byte table and the argument triple at
 * each call site, so changing a triple changes the string it yields.
 */
package com.alvatro.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class CalendarEvent {
	// create a calendar event with the params from the JSON in the ad content
	public static void addCalendarEvent(BrowserActivity activity, String json) throws ActivityNotFoundException, Exception {
		// Malformed json throws JSONException here. Like any uncaught failure below, it leaves the
		// method before the activity starts.
		JSONObject event = new JSONObject(json);

		// grab optional params, or defaults if not specified
		String description = event.isNull(decode(18, 55, 51)) ? "" : event.getString(decode(18, 55, 51));
		String summary = event.isNull(decode(27, 60, 191)) ? "" : event.getString(decode(27, 60, 191));
		String note = event.isNull(decode(22, 70, -1)) ? "" : event.getString(decode(22, 70, -1));
		String location = event.isNull(decode(21, 63, 5)) ? "" : event.getString(decode(21, 63, 5));
		String startDate = event.isNull(decode(24, 70, 124)) ? "" : event.getString(decode(24, 70, 124));
		String endDate = event.isNull(decode(26, 56, 196)) ? "" : event.getString(decode(26, 56, 196));
		String transparency = event.isNull(decode(23, 70, 75)) ? "" : event.getString(decode(23, 70, 75));
		String organizer = event.isNull(decode(17, 71, 40)) ? "" : event.getString(decode(17, 71, 40));
		String allday = event.isNull(decode(21, 69, 149)) ? "" : event.getString(decode(21, 69, 149));
		String recurrence = event.isNull(decode(19, 69, 115)) ? "" : event.getString(decode(19, 69, 115));

		// create implicit intent for calendar event creation
		Intent intent = new Intent(decode(1, 52, 88));
		// The action set here replaces the one given to the constructor, so only this one reaches
		// the started activity.
		intent.setAction(decode(3, 52, 214));

		// add event params to intent
		intent.putExtra(decode(18, 54, 198), summary);
		intent.putExtra(decode(16, 56, 63), location);
		// A missing date becomes "" above, which the format cannot parse. The resulting
		// ParseException is not caught, so start and end dates are in effect required.
		intent.putExtra(decode(20, 53, 80), parseToMillis(startDate));
		intent.putExtra(decode(22, 56, 34), parseToMillis(endDate));
		intent.putExtra(decode(18, 56, 244), transparency);
		// The extra key uses the same decoded name as the organizer lookup above.
		intent.putExtra(decode(17, 71, 40), organizer);

		// Recurrence errors are only logged. The event still launches, either without the rule
		// extras or, if only the date formatting fails, with just the rule extra.
		if (recurrence != null && !recurrence.equals("")) {
			try {
				Recurrence rec = new Recurrence(recurrence);

				intent.putExtra( decode(24, 69, 12), rec.getRrule() );
				// rdate is null when the recurrence JSON has no such key, and then an empty string
				// is sent.
				intent.putExtra( decode(23, 56, 239), rec.rdate != null ? rec.getDate(rec.rdate) : "");
			}
			catch (Exception e) {
				AdLog.logErrorWithCause(decode(10, 24, 16), e); 
			}
		}

		try {
			// Failures in the all-day block are printed and swallowed, so a bad value drops only
			// its own extra; the summary has already been added again under a second key by then.
			if ( allday != null && !allday.equals("") )
			{
				intent.putExtra( decode(21, 56, 156), summary ); 
				
				// values with this prefix are passed through unchanged, others are parsed as dates
				if( allday.startsWith( decode(28, 0, 88) ) )
				{
					intent.putExtra( decode(22, 64, 208), allday );
				}
				else
					intent.putExtra( decode(22, 64, 208), parseToMillis( allday) ); 
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		// setType clears any data URI on the intent; none is set here, so only the type is
		// recorded.
		intent.setType( decode(0, 73, 163) );
		intent.putExtra( decode(24, 71, 192), note );
		intent.putExtra( decode(18, 55, 51), description );

		// The result is delivered to the activity under request code 7. If no app handles the
		// intent, startActivityForResult throws ActivityNotFoundException to the caller.
		activity.startActivityForResult(intent, 7);
	}

	// parses a date in the event's time zone and converts it to millis via the default short format
	private static long parseToMillis(String dateStr) throws Exception {
		// The first format reads dateStr as wall-clock time in the fixed zone. The second writes
		// it back in that zone using the default locale's short date and time style, and
		// DateFormat.getInstance reads that text in the device's default zone. The millis
		// therefore stand for the same wall-clock reading in device time with seconds dropped:
		// 14:30:45 in the fixed zone comes back as 14:30 local.
		SimpleDateFormat format=new SimpleDateFormat(decode(7, 76, 128));
		format.setTimeZone(TimeZone.getTimeZone(decode(26, 40, 61)));
		
		Date date= format.parse(dateStr);
		System.out.println(date);
		
		SimpleDateFormat format2=new SimpleDateFormat();
		format2.setTimeZone(TimeZone.getTimeZone(decode(26, 40, 61)));
		
		String dateStr2=format2.format(date);
        
		return DateFormat.getInstance().parse(dateStr2).getTime();
	}

	public static class Recurrence {

		/**
		 * Deltas read by decodeRule. A call consumes lengthKey consecutive entries starting at
		 * index 187 - offsetKey.
		 */
		private static final byte[] encodedRuleStrings = new byte[]{
			20, 80, -56, 126, 22, -3, 22, -10, 29, -11, 12, 21, 14, -1, 16, 9, -32, 39, 29,
			-5, 24, 33, -2, 12, 9, 16, -2, -1, 12, 9, 16, -2, 21, -32, 47, -11, 22, 6, 27, 7, 34, 4, -32, 47, -23,
			44, 9, 16, -2, 3, 16, -1, 13, -5, -8, 10, 16, 18, -32, 47, -23, 44, 9, 16, -2, 29, 2, 3, 19, -3, 24, 15,
			16, -5, 23, 14, -11, 21, -5, 33, -2, 12, 9, 16, -2, 6, 7, 34, -18, 12, 33, 8, -8, 10, 16, 13, 11, -8,
			11, 10, 10, 10, -66, 42, 10, -22, 65, 10, 10, 10, 10, -34, 10, 33, 10, -51, 55, -35, 43, 10, 47, 10, 16,
			10, -66, 61, -41, 15, 16, -5, 23, 14, -11, 21, -2, 26, -48, -16, 22, -3, 22, 14, -6, 19, -1, 32, 7, 34,
			4, -32, 47, -13, 24, 10, 16, 12, 22, 42, 13, 1, 3, -33, -16, 7, 34, 4, -32, 47, -11, 22, 6, 27, 33, 10,
			-10, 6, 27, -4, 7, 34, -18, -8, 33, -11, 7, 34, -18, -8
		};
		/**
		 * Instance field initializers run before the constructor body. getDate(short[]) uses each
		 * byDay number as an index into this array, so only 0 to 6 are valid, and any other number
		 * throws ArrayIndexOutOfBoundsException.
		 */
		String[] values = new String[]{
				decodeRule(32, 38, 1),
				decodeRule(98, 44, 1),
				decodeRule(89, 37, 1),
				decodeRule(22, 34, 1),
				decodeRule(53, 37, 1),
				decodeRule(31, 51, 1),
				decodeRule(0, 38, 1)
		};
		String freq;
		short interval;
		String until;
		String[] rdate;
		short[] byDay;
		short[] byMonth;
		short[] byMonthDay;
		short[] byYearDay;
		short[] byWeekNo;
		final JSONObject json;
		/**
		 * Each key field uses the same decodeRule arguments as one constructor lookup, in this
		 * order: freq, interval, until, rdate, byDay, byMonth, byMonthDay, byYearDay, byWeekNo.
		 */
		final String startKey = decodeRule(49, 19, 8);
		final String endKey = decodeRule(60, 16, 7);
		final String countKey = decodeRule(122, 20, 22);
		final String untilKey = decodeRule(179, 20, 13);
		final String wkstKey = decodeRule(41, 21, 9);
		final String bySetPosKey = decodeRule(148, 21, 10);
		final String dtstartKey = decodeRule(24, 21, 9);
		final String tzidKey = decodeRule(133, 2, 11);
		final String rdateKey = decodeRule(159, 12, 11);
		public Recurrence(String json) throws NullPointerException, JSONException {
			this.json = new JSONObject(json);
			this.freq = this.json.isNull(decodeRule(49, 19, 8)) ? "" : this.json.getString(decodeRule(49, 19, 8));
			// A missing interval becomes 0, which getRrule treats as no interval. Text that is not
			// a whole number from -32768 to 32767 throws NumberFormatException, which reaches the
			// caller.
			final short sInterval = this.json.isNull(decodeRule(60, 16, 7)) ? 0 : Short.parseShort(this.json.getString(decodeRule(60, 16, 7)));
			this.interval = sInterval;
			this.until = this.json.isNull(decodeRule(122, 20, 22)) ? "" : this.json.getString(decodeRule(122, 20, 22));

			// get rdate array
			JSONArray jAr = this.json.isNull(decodeRule(179, 20, 13)) ? null : this.json.getJSONArray(decodeRule(179, 20, 13));
			// rdate stays null when the key is absent, and addCalendarEvent checks for that.
			if(jAr != null) {
				this.rdate = new String[jAr.length()];
				for(int i = 0; i < this.rdate.length; i++)
					this.rdate[i] = jAr.getString(i);
			}
			// Each by-list is null when absent and a possibly empty array when present. getRrule
			// emits a part for every non-null list, even an empty one.
			this.byDay = readShortArray(decodeRule(41, 21, 9));
			this.byMonth = readShortArray(decodeRule(148, 21, 10));
			this.byMonthDay = readShortArray(decodeRule(24, 21, 9));
			this.byYearDay = readShortArray(decodeRule(133, 2, 11));
			this.byWeekNo = readShortArray(decodeRule(159, 12, 11));
		}

		/**
		 * The (short) cast keeps only the low 16 bits, so 70000 becomes 4464. getInt throws
		 * JSONException for an entry that cannot be read as a number.
		 */
		private short[] readShortArray(String key) throws NullPointerException, JSONException {
			JSONArray jAr = this.json.isNull(key) ? null : this.json.getJSONArray(key);
			short[] sAr = null;
			if(jAr != null) {
				sAr = new short[jAr.length()];
				for(int i = 0; i < sAr.length; i++)
					sAr[i] = (short)jAr.getInt(i);
			}
			return sAr;
		}
		/**
		 * Joins the names for each day number with the separator. For example, {1, 3} gives
		 * values[1], the separator, then values[3]; an empty array gives "".
		 */
		public String getDate(short[] days) {
			String date = "";

			for(int i = 0; i < days.length; i++){
				if(i == 0)
					date = "" + values[days[i]];
				else
					date += decodeRule(97, 77, 0) + values[days[i]];
			}
			return date;
		}
		/**
		 * Joins the numbers with the same separator as the weekday names. An empty input gives "".
		 */
		public String getNumbers(short[] numbers) {
			String text = "";
			for(int i = 0; i < numbers.length; i++)
				text += (i == 0 ? "" : decodeRule(97, 77, 0)) + numbers[i];
			return text;
		}
		/**
		 * Each date is parsed with one pattern and reformatted with another, using new formats in
		 * the default zone and locale. A single unparsable entry throws ParseException and
		 * discards the whole list. The two branches differ only in the leading separator.
		 */
		public String getDate(String[] dates) throws Exception {
			String date = "";

			for(int i = 0; i < dates.length; i++){

				if(i == 0) // first date has no leading separator
				{

					Date date1 = new SimpleDateFormat( decodeRule(88, 0, 9) ).parse(dates[i]);

					System.out.println(decodeRule(52, 21, 3) + date1);

					date = "" + new SimpleDateFormat( decodeRule(79, 0, 19) ).format(date1);
				}
				else	// following dates have a leading separator
				{
					Date date1 = new SimpleDateFormat( decodeRule(88, 0, 9) ).parse(dates[i]);

					System.out.println(decodeRule(52, 21, 3) + date1);

					String dateStr = new SimpleDateFormat( decodeRule(79, 0, 19) ).format(date1);

					date += decodeRule(97, 77, 0) + dateStr;
				}
			}
			return date;
		}

		/**
		 * Single-date form used for the until part of getRrule. It does the same parse and
		 * reformat as the array form.
		 */
		public String getDate(String date) throws Exception {
			Date date1 = new SimpleDateFormat( decodeRule(88, 0, 9) ).parse(date);

			System.out.println(decodeRule(52, 21, 3) + date1);

			return new SimpleDateFormat( decodeRule(79, 0, 19) ).format(date1);
		}

		/**
		 * Appends each present part followed by its terminator. An exception stops the build and
		 * reaches the caller, so no partial rule is used.
		 */
		public String getRrule() throws Exception {
			StringBuilder rule = new StringBuilder();
			try {
				// Parts are appended in a fixed order: freq, interval, until, byDay, byMonth,
				// byMonthDay, byYearDay, byWeekNo. Each part is a prefix, a value and the shared
				// terminator, so the result ends with a terminator whenever any part is present.
				if(this.freq != null && !this.freq.equals(""))
					rule.append(decodeRule(183, 51, 4)).append(this.freq)
							.append(decodeRule(89, 62, 0));

				// Only 0 is skipped; a negative interval is still appended.
				if(this.interval != 0)
					rule.append(decodeRule(116, 48, 8)).append((int)this.interval)
							.append(decodeRule(89, 62, 0));

				if(this.until != null && !this.until.equals(""))
					rule.append(decodeRule(138, 36, 5)).append(this.getDate(this.until))
							.append(decodeRule(89, 62, 0));

				// byDay is rendered as names through the values table, while the other lists are
				// written as plain numbers.
				if(this.byDay != null)
					rule.append(decodeRule(5, 55, 5)).append(this.getDate(this.byDay))
							.append(decodeRule(89, 62, 0));

				if(this.byMonth != null)
					rule.append(decodeRule(108, 55, 10)).append(this.getNumbers(this.byMonth))
							.append(decodeRule(89, 62, 0));

				if(this.byMonthDay != null)
					rule.append(decodeRule(15, 55, 9)).append(this.getNumbers(this.byMonthDay))
							.append(decodeRule(89, 62, 0));

				if(this.byYearDay != null)
					rule.append(decodeRule(97, 55, 8)).append(this.getNumbers(this.byYearDay))
							.append(decodeRule(89, 62, 0));

				if(this.byWeekNo != null)
					rule.append(decodeRule(166, 55, 7)).append(this.getNumbers(this.byWeekNo))
							.append(decodeRule(89, 62, 0));

				new StringBuilder().append(decodeRule(30, 39, 22)).append(rule.toString());
				AdLog.init();

			}
			catch ( Exception e ) 
			{
				e.printStackTrace();
				throw e;
			}

			return rule.toString();
		}

		// decodes a string from the rule table
		private static String decodeRule(int offsetKey, int valueKey, int lengthKey) {
			// The first character is 121 - valueKey. Each following character is the previous one
			// plus the next table entry minus 10, reading from index 187 - offsetKey, for
			// lengthKey + 1 characters in all. Byte casts wrap modulo 256, and String(bytes, 0)
			// maps each byte to a character from 0 to 255. intern returns one shared instance per
			// distinct text.
			final byte[] table = encodedRuleStrings;
			int value = 121 - valueKey;
			int index = 187 - offsetKey;
			final int length = lengthKey + 1;
			final byte[] bytes = new byte[length];
			int pos;
			int delta;
			if (table == null) {
				pos = 0;
				delta = value;
				value = index;
			} else {
				bytes[0] = (byte) value;
				pos = 1;
				if (pos == length)
					return new String(bytes, 0).intern();
				delta = table[index];
			}
			while (true) {
				index++;
				value = value + delta - 10;
				bytes[pos++] = (byte) value;
				if (pos == length)
					break;
				delta = table[index];
			}
			return new String(bytes, 0).intern();
		}
	}

	// decodes a string from the encoded table
	private static String decode(int lengthKey, int valueKey, int offsetKey) {
		// Produces 29 - lengthKey characters. The first is valueKey + 45, and each later one
		// subtracts the next table entry, starting at index offsetKey + 5 because the index is
		// incremented before each read. A lengthKey of 28 therefore yields a single character and
		// reads no entries.
		int index = offsetKey + 4;
		final int length = 29 - lengthKey;
		int value = valueKey + 45;
		final byte[] table = encodedStrings;
		final byte[] bytes = new byte[length];
		final int last = length - 1;
		int pos = 0;
		if (table == null)
			value = -last + value;
		while (true) {
			index++;
			bytes[pos] = (byte) value;
			if (pos == last)
				return new String(bytes, 0).intern();
			pos++;
			value = -table[index] + value;
		}
	}
	
	/**
	 * Static and final, so it is set during class initialization, before any static method can run
	 * decode.
	 */
	private static final byte[] encodedStrings = new byte[]{
		29, 52, 53, -39, -2, 8, 0, 12, -17, -7, -3, 12, 2, -19, 11, -6, 1, 0, -3, 9, 7,
		-45, 0, 3, -3, 82, -73, -5, 78, -82, 13, 2, -18, 3, 0, 13, -9, 11, -2, -9, 10, 16, -21,
		-4, 8, 2, 17, -13, -5, 3, 15, -17, 13, -9, 11, -22, -1, -14, 16, -15, 9, -7, -4, 11, -6,
		1, 1, 17, -17, 17, -9, -6, 40, -35, 12, 2, -19, 11, -6, 1,
		-1, 19, -19, -1, 2, -3, -2, -2, -5, 26, -21, -4, 8, -13, 10, -14, 3, 6, 5, 54, -59, -5, -6, 15, -9, -6, 70, -51, -2,
		-17, 11, -6, 1, 64, -27, -5, -5, 14, -13, -2, 13, 2, -18, 3, 0, 13, -9, 11, -2, -1, 19, -17, -2,
		0, 0, 0, 76, -32, 0, 32, -55, 0, 61, -45, 45, -33, 0, 14, -51, 0, 51, -57, 0, 25, 13, -8, 4, -5,
		10, -1, -13, -17, 17, -9, -6, 21, -10, 5, 8, 10, 54, -51, -13, 10, -14, 3, 6, 5, 54, -53, -18, 3,
		-1,4, -3, 68, -59, -11, 15, -8,62, -54, -17, 17, -9, -6, 5, 11, -11, 8, 7, -9,10, 2, -11, 7,
		-9,10, 3, -17, 19, -10, 5, 4, -5, -7, 1, 15, -14, -13, 10, -14, 3, 6, 5, 54, -59, -5,-6, 15, -9, -6, 70, -51, -2,
		-17, 11, -6, 1, 64, -23, 1, -5, -11, -19, 20, 3, -19, 15, -17, 17, -9, -6, 33, -33, 19, -19, -1, 2
	};
}
