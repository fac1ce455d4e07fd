package com.evnevel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers shared by the screens: date and time strings between the stored and shown forms,
 * the baby's age, durations, and bitmaps decoded at a sample size for the baby picture.
 */
public class helpfulMethods {

	/**
	 * Rewrites a date from one pattern to another, e.g. "2015-01-05" from yyyy-MM-dd to
	 * "Mon, Jan 05, 2015" in EEE, MMM dd, yyyy. Names are US English. Returns null when the date
	 * does not parse.
	 */
	public static String convertDate(String date, String fromFormat, String toFormat) {
		try {
			return new SimpleDateFormat(toFormat, Locale.US).format(new SimpleDateFormat(fromFormat, Locale.US).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The stored form of a time, 24-hour "HH:mm": 14 and 5 give "14:05".
	 */
	public static String createTimeString(int hour, int minute) {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}

	/**
	 * The shown form of a time, "hh:mm a" in Locale.US: 14 and 5 give "02:05 PM", 0 and 30 give
	 * "12:30 AM".
	 */
	public static String setTimeFormat(int hour, int minute) {
		int shownHour = hour % 12 == 0 ? 12 : hour % 12;
		return String.format(Locale.US, "%02d:%02d %s", shownHour, minute, hour < 12 ? "AM" : "PM");
	}

	/**
	 * A stored "HH:mm" time in its shown form: "14:05" gives "02:05 PM".
	 */
	public static String convertTimeString(String time) {
		String[] parts = time.split(":");
		return setTimeFormat(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
	}

	/**
	 * The age today of a baby born on dob, given as "EEEE, MMM dd, yyyy": "1 yrs 2 mos",
	 * "3 mos 12 days" or "5 days". Returns null when dob does not parse.
	 */
	public static String calcAge(String dob) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.US).parse(dob));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		Calendar today = Calendar.getInstance();
		int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int months = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		int days = today.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
		if (days < 0) {
			// borrow the length of the month before this one
			months--;
			Calendar lastMonth = (Calendar) today.clone();
			lastMonth.add(Calendar.MONTH, -1);
			days += lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		if (months < 0) {
			years--;
			months += 12;
		}
		if (years > 0)
			return years + " yrs " + months + " mos";
		if (months > 0)
			return months + " mos " + days + " days";
		return days + " days";
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The largest power of two that keeps both sides at least the requested size.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
