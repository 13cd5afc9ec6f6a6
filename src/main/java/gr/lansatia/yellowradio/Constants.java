package gr.lansatia.yellowradio;

public class Constants {

	/*
	 * General Settings
	 */
	public static final String k_General_radioStationTitle = "Sample FM";
	/**
	 * Output pattern with a 12-hour hour and AM/PM marker, e.g. 14:05 formats as "02:05 PM".
	 */
	public static final String k_General_outputDateFormat = "hh:mm a";
	/**
	 * Pattern used by Helpers.dateFromString, with a 24-hour hour; input that does not match it parses to null.
	 */
	public static final String k_General_inputDateFormat = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Stream address that StreamingService plays and RadioActivity.startTimer polls for ICY metadata.
	 */
	public static final String k_General_radioStreamURL = "http://sc.greekstream.net:4034";
	public static final String k_General_shoutboxURL = "http://www.shoutbox.example/iosSampleData/sample/";
	
	/*
	 * Contact Activity Settings
	 */
	public static final String kContact_website = "http://www.radiostation.example";
	public static final String kContact_facebook = "https://www.facebook.com/groups/000000000000000/";
	public static final String kContact_mail = "info@radiostation.example";
	
	/*
	 * Programme Settings
	 */
	public static final String k_Programme_programmeTitle = "pTitle";
	/**
	 * Key names for programme fields; each value must match its source field exactly.
	 */
	public static final String k_Programme_programmeDescription = "pDesc";
	public static final String k_Programme_programmeDateFrom = "pTimestampFrom";
	public static final String k_Programme_programmeDateTo = "pTimestampTo";
	public static final String k_Programme_programmeThumbnail = "pPhoto";
	
	/*
	 * WebService Settings
	 */
	public static final String k_WebService_getSchedule = "http://radiostation.example/app/getSchedule.php";
}
