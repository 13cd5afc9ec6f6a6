/*
 * Turns dates into display text and timestamp strings into Date objects, using the patterns in
 * Constants. It also checks whether StreamingService is running and maps Calendar weekday numbers
 * to English names.
 */
package gr.lansatia.yellowradio;

import android.app.ActivityManager;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Helpers {

	/*
	 * Convert Strings to Date and vice versa
	 */
	static String stringFromDate(Date dateToProcess)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.k_General_outputDateFormat, Locale.getDefault());
		
		return simpleDateFormat.format(dateToProcess);
	}
	
	/**
	 * Returns null when the text does not match the input pattern: "2014-05-03 21:30:00" parses,
	 * but "21:30" prints a stack trace and yields null, so callers must check for null.
	 */
	static Date dateFromString(String dateToProcess)
	{
		Date finalAnswer = null;
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.k_General_inputDateFormat, Locale.getDefault());
		
		try {
			finalAnswer = simpleDateFormat.parse(dateToProcess);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return finalAnswer;
	}
	
	static Boolean isStreamingServiceRunning(Context context)
	{
		Boolean result = false;
		
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Matches running services by the full class name of StreamingService and stops at the
	    // first match.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
	    {
	        if (StreamingService.class.getName().equals(service.service.getClassName())) {
	            result = true;
	            break;
	        }
	    }
	    
	    return result;
	}
	
	public static String getWeekdayNameFromWeekday(Integer day)
	{
		String finalAnswer = "";
		
		// Calendar.SUNDAY is 1 through SATURDAY 7, but any value outside 1 to 6 falls through to
		// "Saturday" (for example 9), and a null day throws NullPointerException on unboxing.
		finalAnswer = ( day == Calendar.SUNDAY ) ? "Sunday" : ( day == Calendar.MONDAY ) ? "Monday" : ( day == Calendar.TUESDAY ) ? "Tuesday" : ( day == Calendar.WEDNESDAY ) ? "Wednesday"  : ( day == Calendar.THURSDAY ) ? "Thursday" : ( day == Calendar.FRIDAY ) ? "Friday" : "Saturday";
		
		return finalAnswer;
	}
}
