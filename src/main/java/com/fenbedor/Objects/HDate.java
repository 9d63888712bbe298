/*
 * Holds one local date-time as separate calendar fields, along with the matching epoch
 * milliseconds and day of week, and formats them as fixed-width digit strings. Each setter and add
 * method builds a java.util.Calendar in the default time zone and takes its results back. The
 * epoch and add paths go through updateDate(), which refreshes every field from the Calendar,
 * while the six-part set() stores its arguments as given. Add methods rebuild the Calendar from
 * the stored fields rather than from lTimeMillis, so those fields are the state the rest of the
 * class reads. Comparison works on the formatted strings, and each static helper builds a fresh
 * instance for the current moment.
 */
package com.fenbedor.Objects;

import java.util.Calendar;

public class HDate {

	/**
	 * Same numbering as Calendar.DAY_OF_WEEK, which is what nDayOfWeek holds, so getDayOfWeek()
	 * can be compared with these directly.
	 */
	public static final int WEEKDAY_SUNDAY = 1;
	public static final int WEEKDAY_MONDAY = 2;
	public static final int WEEKDAY_TUESDAY = 3;
	public static final int WEEKDAY_WEDNESDAY = 4;
	public static final int WEEKDAY_THURSDAY = 5;
	public static final int WEEKDAY_FRIDAY = 6;
	public static final int WEEKDAY_SATURDAY = 7;

	/**
	 * Month is 1-based here (January is 1) while Calendar months start at 0, hence the -1 and +1
	 * at every conversion.
	 */
	private int nYear = 0;
	private int nMonth = 0;
	private int nDay = 0;
	private int nHour = 0;
	private int nMinute = 0;
	private int nSecond = 0;
	private int nMilliSecond = 0;
	/**
	 * Epoch milliseconds of the stored moment, read from the Calendar after each update; the copy
	 * constructor uses only this value.
	 */
	private long lTimeMillis = 0;
	private int nDayOfWeek = 0;

	public HDate() {
		setNowDate();
	}
	
	/**
	 * Gives midnight at the start of the given day, with milliseconds zero.
	 */
	public HDate( int a_nYear, int a_nMonth, int a_nDay ) {
		set( a_nYear, a_nMonth, a_nDay, 0, 0, 0 );
	}
	
	public HDate( int a_nYear, int a_nMonth, int a_nDay, int a_nHour, int a_nMinute, int a_nSecond ) {
		set( a_nYear, a_nMonth, a_nDay, a_nHour, a_nMinute, a_nSecond );
	}

	public HDate( long a_lCurrentTimeMillis ) {
		set( a_lCurrentTimeMillis );
	}

	/**
	 * Copies through the epoch value, so the copy gets Calendar-normalized fields and keeps the
	 * source's milliseconds.
	 */
	public HDate( HDate a_date ) {
		set( a_date.getTimeMillis() );
	}

	public int getYear() {
		return nYear;
	}
	
	public int getMonth() {
		return nMonth;
	}
	
	public int getDay() {
		return nDay;
	}
	
	public int getHour() {
		return nHour;
	}
	
	public int getMinute() {
		return nMinute;
	}
	
	public int getSecond() {
		return nSecond;
	}
	
	public int getMilliSecond() {
		return nMilliSecond;
	}
	
	public long getTimeMillis() {
		return lTimeMillis;
	}

	public int getDayOfWeek() {
		return nDayOfWeek;
	}

	/**
	 * Resets every field, milliseconds included, to the current clock reading in the default time
	 * zone.
	 */
	public void setNowDate() {
		
		Calendar c = Calendar.getInstance();
		
		c.setTimeInMillis( System.currentTimeMillis() );
		
		updateDate( c );
		
	}
	
	public void set( long a_lCurrentTimeMillis ) {
		
		Calendar c = Calendar.getInstance();		
		c.setTimeInMillis( a_lCurrentTimeMillis );
		updateDate( c );
		
	}

	public void set( int a_nYear, int a_nMonth, int a_nDay ) {
		set( a_nYear, a_nMonth, a_nDay, 0, 0, 0 );
	}
	
	/**
	 * Out-of-range parts are not rejected; the lenient default Calendar rolls them over, e.g.
	 * month 13 of 2023 gives a time in January 2024, but the n* fields keep the raw 13 because
	 * updateDate() is not called. Milliseconds are cleared, so equal fields give equal lTimeMillis.
	 */
	public void set( int a_nYear, int a_nMonth, int a_nDay, int a_nHour, int a_nMinute, int a_nSecond ) {
		
		nYear = a_nYear;
		nMonth = a_nMonth;
		nDay = a_nDay;
		nHour = a_nHour;
		nMinute = a_nMinute;
		nSecond = a_nSecond;
		
		Calendar c = Calendar.getInstance();

		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		// getInstance() starts from the current moment and the six-part Calendar.set() leaves
		// milliseconds alone, so without this line they would come from the clock.
		c.set( Calendar.MILLISECOND, 0 );
		nMilliSecond = 0;
		
		lTimeMillis = c.getTimeInMillis();

		nDayOfWeek = c.get( Calendar.DAY_OF_WEEK );
		
	}

	/**
	 * Month arithmetic clamps the day to the new month's length, e.g. January 31 plus 1 month
	 * gives February 28 or 29. Milliseconds are kept, as in every add method.
	 */
	public void addMonth(int a_nMonth) {
		
		Calendar c = Calendar.getInstance();
		
		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		// Restores the stored milliseconds, which getInstance() would otherwise fill from the
		// current clock.
		c.set( Calendar.MILLISECOND, nMilliSecond );
		c.add( Calendar.MONTH, a_nMonth );
		
		updateDate( c );
		
	}
	
	/**
	 * Adds calendar days and rolls the month and year as needed: 2024-02-28 plus 1 gives
	 * 2024-02-29, and plus 2 gives 2024-03-01. Negative values go backwards.
	 */
	public void addDay(int a_nDay) {
		
		Calendar c = Calendar.getInstance();
		
		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		c.set( Calendar.MILLISECOND, nMilliSecond );
		c.add( Calendar.DATE, a_nDay );
		
		updateDate( c );
		
	}
	
	/**
	 * Hours roll into the date, so 23:00 plus 2 hours is 01:00 on the next day.
	 */
	public void addHour(int a_nHour) {
		
		Calendar c = Calendar.getInstance();
		
		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		c.set( Calendar.MILLISECOND, nMilliSecond );
		c.add( Calendar.HOUR_OF_DAY, a_nHour );
		
		updateDate( c );
		
	}
	
	public void addMinute(int a_nMinute) {
		
		Calendar c = Calendar.getInstance();
		
		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		c.set( Calendar.MILLISECOND, nMilliSecond );
		c.add( Calendar.MINUTE, a_nMinute );
		
		updateDate( c );
		
	}
	
	public void addSecond(int a_nSecond) {
		
		Calendar c = Calendar.getInstance();
		
		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		c.set( Calendar.MILLISECOND, nMilliSecond );
		c.add( Calendar.SECOND, a_nSecond );
		
		updateDate( c );
		
	}
	
	/**
	 * Gives the length of the stored year and month through Calendar.getActualMaximum: month 2 of
	 * 2024 gives 29, and month 2 of 2023 gives 28.
	 */
	public int getLastDayOfMonth() {
		
		Calendar c = Calendar.getInstance();
		
		c.set( nYear, nMonth - 1, nDay, nHour, nMinute, nSecond );
		
		return c.getActualMaximum( Calendar.DAY_OF_MONTH );
	}
	
	/**
	 * This is where a Calendar's results flow back into every field, including milliseconds and
	 * day of week. The Calendar has already normalized them, so a month of 13 or a day of 32 never
	 * reaches the fields by this route.
	 */
	private void updateDate( Calendar c ) {
		
		nYear = c.get( Calendar.YEAR );
		nMonth = c.get( Calendar.MONTH ) + 1;
		nDay = c.get( Calendar.DAY_OF_MONTH );
		nHour = c.get( Calendar.HOUR_OF_DAY );
		nMinute = c.get( Calendar.MINUTE );
		nSecond = c.get( Calendar.SECOND );
		nMilliSecond = c.get( Calendar.MILLISECOND );
		
		nDayOfWeek = c.get( Calendar.DAY_OF_WEEK );
		
		lTimeMillis = c.getTimeInMillis();
		
	}
	
	/**
	 * Orders by the 14-digit yyyyMMddHHmmss string, which sorts like the time itself while every
	 * part fits its zero-padded width, e.g. 20240131235959 is less than 20240201000000.
	 * Milliseconds are left out, so two times in the same second compare as 0. Only the sign of
	 * the String.compareTo result matters.
	 */
	public int compareTo( HDate a_dateDest ) {
		String strSrc = toDateAndTimeString();
		String strDest = a_dateDest.toDateAndTimeString();
		return strSrc.compareTo( strDest );
	}
	
	public String toDateString() {
		return String.format( "%04d%02d%02d", nYear, nMonth, nDay );
	}
	
	public String toTimeString() {
		return String.format( "%02d%02d%02d", nHour, nMinute, nSecond );
	}

	/**
	 * Milliseconds are padded to four digits: 9:30:05 with 123 ms gives 0930050123, and 5 ms
	 * prints as 0005.
	 */
	public String toTimeStringIncludeMilliSecond() {
		return String.format( "%02d%02d%02d%04d", nHour, nMinute, nSecond, nMilliSecond );
	}

	public String toDateAndTimeString() {
		return String.format( "%04d%02d%02d%02d%02d%02d", nYear, nMonth, nDay, nHour, nMinute, nSecond );
	}

	public String toDateAndTimeStringIncludeMilliSecond() {
		return String.format( "%04d%02d%02d%02d%02d%02d%04d", nYear, nMonth, nDay, nHour, nMinute, nSecond, nMilliSecond );
	}

	public String toDateString( String a_strDivider ) {
		return String.format( "%04d%s%02d%s%02d", nYear, a_strDivider, nMonth, a_strDivider, nDay );
	}
	
	public String toTimeString( String a_strDivider ) {
		return String.format( "%02d%s%02d%s%02d", nHour, a_strDivider, nMinute, a_strDivider, nSecond );
	}

	public String toTimeStringIncludeMilliSecond( String a_strDivider ) {
		return String.format( "%02d%s%02d%s%02d.%04d", nHour, a_strDivider, nMinute, a_strDivider, nSecond, nMilliSecond );
	}

	/**
	 * The first divider joins the date parts, the second joins the time parts, and the third sits
	 * between date and time: with "-", ":" and " " the result looks like 2024-03-05 09:30:05.
	 */
	public String toDateAndTimeString( String a_strDividerDate, String a_strDividerTime, String a_strDividerDateNTime ) {
		return String.format( "%04d%s%02d%s%02d%s%02d%s%02d%s%02d", nYear, a_strDividerDate, nMonth, a_strDividerDate, nDay, a_strDividerDateNTime, nHour, a_strDividerTime, nMinute, a_strDividerTime, nSecond );
	}

	public String toDateAndTimeStringIncludeMilliSecond( String a_strDividerDate, String a_strDividerTime, String a_strDividerDateNTime ) {
		return String.format( "%04d%s%02d%s%02d%s%02d%s%02d%s%02d.%04d", nYear, a_strDividerDate, nMonth, a_strDividerDate, nDay, a_strDividerDateNTime, nHour, a_strDividerTime, nMinute, a_strDividerTime, nSecond, nMilliSecond );
	}

	public String getDayOfWeekString() {
		return getDayOfWeekString( nDayOfWeek );
	}
	
	public String getDayOfWeekStringKor() {
		return getDayOfWeekStringKor( nDayOfWeek );
	}
	
	/**
	 * Each static getNow helper builds a new HDate, so two separate calls can land in different
	 * seconds or days.
	 */
	public static String getNowDateString() {
		HDate dateNow = new HDate();
		return dateNow.toDateString();
	}
	
	public static String getNowDateString( String a_strDivider ) {
		HDate dateNow = new HDate();
		return dateNow.toDateString( a_strDivider );
	}
	
	public static String getNowTimeString() {
		HDate dateNow = new HDate();
		return dateNow.toTimeString();
	}
	
	public static String getNowTimeString( String a_strDivider ) {
		HDate dateNow = new HDate();
		return dateNow.toTimeString( a_strDivider );
	}
	
	public static String getNowDateAndTimeString() {
		HDate dateNow = new HDate();
		return dateNow.toDateAndTimeString();
	}

	public static String getDateAndTimeStringIncludeMilliSecond() {
		HDate dateNow = new HDate();
		return dateNow.toDateAndTimeStringIncludeMilliSecond();
	}

	public static String getNowDateAndTimeString( String a_strDividerDate, String a_strDividerTime, String a_strDividerDateNTime ) {
		HDate dateNow = new HDate();
		return dateNow.toDateAndTimeString( a_strDividerDate, a_strDividerTime, a_strDividerDateNTime );
	}

	/**
	 * Same string-based ordering as compareTo, with milliseconds ignored.
	 */
	public static int compare( HDate a_dateSrc, HDate a_dateDest ) {
		String strSrc = a_dateSrc.toDateAndTimeString();
		String strDest = a_dateDest.toDateAndTimeString();
		return strSrc.compareTo( strDest );
	}
	
	public static String getNowDayOfWeekString() {
		HDate dateNow = new HDate();
		return dateNow.getDayOfWeekString();
	}
	
	public static String getNowDayOfWeekStringKor() {
		HDate dateNow = new HDate();
		return dateNow.getDayOfWeekStringKor();
	}
	
	/**
	 * Index 0 maps to an empty string so that Calendar's values 1 to 7 (Sunday to Saturday) index
	 * the names directly; values above 7 also give an empty string.
	 */
	public static String getDayOfWeekString( int a_nDayOfWeek ) {
		
		if ( a_nDayOfWeek > 7 ) return "";
		
		String[] strDayOfWeek = { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		
		return strDayOfWeek[ a_nDayOfWeek ];
		
	}
	
	/**
	 * Uses the same 1-to-7 indexing, and the same empty result for 0 or for values above 7, as
	 * getDayOfWeekString.
	 */
	public static String getDayOfWeekStringKor( int a_nDayOfWeek ) {
		
		if ( a_nDayOfWeek > 7 ) return "";
		
		String[] strDayOfWeek = { "", "\ufffd\uc52a\ufffd\uc282\ufffd\uc52a", "\ufffd\uc361\ufffd\uc282\ufffd\uc52a",
				"\ufffd\uc195\ufffd\uc282\ufffd\uc52a", "\ufffd\ub2d4\ufffd\uc282\ufffd\uc52a",
				"\uf9cf\u2479\uc282\ufffd\uc52a", "\u6e72\ub349\uc282\ufffd\uc52a",
				"\ufffd\ub117\ufffd\uc282\ufffd\uc52a" };
		
		return strDayOfWeek[ a_nDayOfWeek ];
		
	}

}
