/*
 * Static helpers for date building, formatting and parsing through shared SimpleDateFormat fields,
 * for reading birth data and place from the space-separated astrocmd text of an Item3, for turning
 * coordinate strings into signed decimal degrees, and for checking a day against a built-in
 * daylight-saving table. It also covers Android chores: rendering a view into a bitmap, saving it
 * under DCIM and registering it with the media store, reading manifest metadata, and dp/px
 * conversion. The static initializer fills daylightSavingRanges through getDate when the class
 * loads, so isDT can use the table on its first call.
 */
package com.valrato.cc.util2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.valrato.cc.chart.ChartDrawer;
import com.valrato.cc.model.Item;
import com.valrato.cc.model.Item3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtils2 {
	/**
	 * formatAsDate uses the slash date pattern and parse uses the slash date-time pattern.
	 * formatAsDateTime and parseAsDateTime use the dash pattern, so text from formatAsDateTime
	 * cannot be read back with parse.
	 */
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	public final static SimpleDateFormat dashDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Flat list of inclusive ranges. Each even index holds a start at 00:00:00, and the next odd
	 * index holds the end at 23:59:59 of the last day. isDT walks the list two entries at a time,
	 * so entries must always be added in pairs.
	 */
	public static List<Date> daylightSavingRanges = new ArrayList<Date>();
	static List<Date> dates = new ArrayList<Date>();
	
	static{
		// Months here are 1-based because getDate subtracts one. Each loop iteration adds one
		// start/end pair for its year.
		for(int year=1935;year<=1951;year++){
			daylightSavingRanges.add(CommonUtils2.getDate(year,5,1,0,0,0));
			daylightSavingRanges.add(CommonUtils2.getDate(year,9,30,23,59,59));
		}
		daylightSavingRanges.add(CommonUtils2.getDate(1952,3,1,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1952,10,31,23,59,59));
		for(int year=1953;year<=1954;year++){
			daylightSavingRanges.add(CommonUtils2.getDate(year,4,1,0,0,0));
			daylightSavingRanges.add(CommonUtils2.getDate(year,10,31,23,59,59));
		}
		for(int year=1955;year<=1956;year++){
			daylightSavingRanges.add(CommonUtils2.getDate(year,5,1,0,0,0));
			daylightSavingRanges.add(CommonUtils2.getDate(year,9,30,23,59,59));
		}
		for(int year=1957;year<=1959;year++){
			daylightSavingRanges.add(CommonUtils2.getDate(year,4,1,0,0,0));
			daylightSavingRanges.add(CommonUtils2.getDate(year,9,30,23,59,59));
		}
		for(int year=1960;year<=1961;year++){
			daylightSavingRanges.add(CommonUtils2.getDate(year,6,1,0,0,0));
			daylightSavingRanges.add(CommonUtils2.getDate(year,9,30,23,59,59));
		}
		for(int year=1974;year<=1975;year++){
			daylightSavingRanges.add(CommonUtils2.getDate(year,4,1,0,0,0));
			daylightSavingRanges.add(CommonUtils2.getDate(year,10,31,23,59,59));
		}
		daylightSavingRanges.add(CommonUtils2.getDate(1979,7,1,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1979,9,30,23,59,59));
		daylightSavingRanges.add(CommonUtils2.getDate(1986,5,4,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1986,9,14,23,59,59));
		daylightSavingRanges.add(CommonUtils2.getDate(1987,4,12,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1987,9,13,23,59,59));
		daylightSavingRanges.add(CommonUtils2.getDate(1988,4,10,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1988,9,11,23,59,59));
		daylightSavingRanges.add(CommonUtils2.getDate(1989,4,16,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1989,9,17,23,59,59));
		daylightSavingRanges.add(CommonUtils2.getDate(1990,4,15,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1990,9,16,23,59,59));
		daylightSavingRanges.add(CommonUtils2.getDate(1991,4,14,0,0,0));
		daylightSavingRanges.add(CommonUtils2.getDate(1991,9,15,23,59,59));
	}
	
	public static Date getBirthDate(Item item){
		// The Item fields go straight into getDate, so month is taken as 1-based.
		return getDate(item.year,item.month,item.day,item.hour,item.minute);
	}
	
	public static Date getBirthDate(Item3 item){
		// astrocmd is trimmed in place, so the caller's item is changed. After splitting on single
		// spaces, token 1 is the month, 2 the day, 3 the year and 4 an HH:mm clock. Any extra
		// space yields an empty token that shifts these indexes.
		if(item.astrocmd != null){
			item.astrocmd=item.astrocmd.trim();
		}
		String[] parts=item.astrocmd.split(" ");
		
		int year=Integer.parseInt(parts[3]);
		int month=Integer.parseInt(parts[1]);
		int day=Integer.parseInt(parts[2]);
		String[] clocks=parts[4].split(":");
		int hour=Integer.parseInt(clocks[0]);
		int minute=Integer.parseInt(clocks[1]);
		return getDate(year,month,day,hour,minute);
	}
	
	public static Date getTimezone(Item3 item){
		if(item.astrocmd != null){
			item.astrocmd=item.astrocmd.trim();
		}
		String[] parts=item.astrocmd.split(" ");
		
		// Reads the same fields one token later than getBirthDate: month at 2, day at 3, year at 4
		// and the clock at 5.
		int year=Integer.parseInt(parts[4]);
		int month=Integer.parseInt(parts[2]);
		int day=Integer.parseInt(parts[3]);
		String[] clocks=parts[5].split(":");
		
		int hour=Integer.parseInt(clocks[0]);
		int minute=Integer.parseInt(clocks[1]);
		return getDate(year,month,day,hour,minute);
	}
	
	public static String[] getPlace(Item3 item){
		if(item.astrocmd != null){
			item.astrocmd=item.astrocmd.trim();
		}
		String[] parts=item.astrocmd.split(" ");
		// Tokens 7 and 8 are returned as raw strings; x2d and y2d convert such strings to degrees.
		String longStr=parts[7],latStr=parts[8];
		return new String[]{longStr,latStr};
	}
	
	public static void setPlace(Item3 item,String place,String longStr,String latStr){
		if(item.astrocmd != null){
			item.astrocmd=item.astrocmd.trim();
		}
		String[] parts=item.astrocmd.split(" ");
		parts[7]=longStr;
		parts[8]=latStr;
		
		// Rejoins tokens 0 to 8 with single spaces after replacing 7 and 8, so any token past
		// index 8 is not written back.
		item.astrocmd=parts[0]+" "+parts[1]+" "+parts[2]+" "+parts[3]+" "+parts[4]+" "+parts[5]+" "+parts[6]+" "+parts[7]+" "+parts[8];
	}
	
	public static long getTodayEndTime(){
		// Returns -1 if the Calendar work throws. Only hour, minute and second are set, so the
		// date stays today's in the default time zone.
		long result=-1;
		try{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			result=calendar.getTime().getTime();
		}catch(Exception e){
			Log.e(CommonUtils2.class.getSimpleName(),"can not generate end time.",e);
		}
		return result;
	}
	
	public static long getTodayStartTime(){
		long result=-1;
		try{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			result = calendar.getTime().getTime();
		}catch(Exception e){
			Log.e(CommonUtils2.class.getSimpleName(),"can not generate start time.",e);
		}
		return result;
	}
	
	/**
	 * 计算从当前时间到date在今年或明年对应的同月同日的天数
	 */
	public static int getDaysToDate(Date date) {
		// Returns whole days, truncated by integer division. For example, a target 36 hours away
		// gives 1. If this year's occurrence has already passed, even by a minute, the year is
		// bumped and the count is about 364 or 365. Returns -1 if any step throws.
		int result=-1;
		try{
			Calendar birthCal = Calendar.getInstance();
			birthCal.setTime(date);
			
			Calendar cal = Calendar.getInstance();
			Date current=new Date();
			cal.setTime(current);
			
			// Moves the target into the current year and keeps its month, day and time of day.
			// Calendar is lenient, so a 29 February target in a non-leap year rolls to 1 March.
			birthCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			if(birthCal.getTime().getTime()<current.getTime()){
				birthCal.set(Calendar.YEAR, cal.get(Calendar.YEAR)+1);
			}
			
			result=(int) ((birthCal.getTime().getTime()-current.getTime())/(24L*60*60*1000));
		}catch(Exception e){
			Log.e(CommonUtils2.class.getSimpleName(),"can not generate date.",e);
		}
		return result;
	}
	
	/**
	 * month is 1-based and is converted for Calendar's 0-based MONTH. Milliseconds are not set, so
	 * they keep the value of the current time that Calendar.getInstance started with. null is
	 * returned only if Calendar throws.
	 */
	public static Date getDate(int year,int month,int day,int hour,int minute,int second){
		Date date=null;
		try{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month-1);
			cal.set(Calendar.DAY_OF_MONTH, day);
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			cal.set(Calendar.SECOND, second);
			date=cal.getTime();
		}catch(Exception e){
			Log.e(CommonUtils2.class.getSimpleName(),"can not generate date.",e);
		}
		return date;
	}
	
	/**
	 * Works like the six-argument form, except that seconds also keep the current time's value.
	 */
	public static Date getDate(int year,int month,int day,int hour,int minute){
		Date date=null;
		try{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month-1);
			cal.set(Calendar.DAY_OF_MONTH, day);
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			date=cal.getTime();
		}catch(Exception e){
			Log.e(CommonUtils2.class.getSimpleName(),"can not generate date.",e);
		}
		return date;
	}
	
	public static String formatAsDateTime(Date date){
		return dashDateTimeFormat.format(date);
	}
	
	public static Date parseAsDateTime(String value){
		Date result=null;
		try{
			// Text without a colon is taken as a date only and gets " 12:00" appended before
			// parsing with the dash pattern. On failure the method logs the possibly extended text
			// and returns null.
			if(value.contains(":")){
				result=dashDateTimeFormat.parse(value);
			}else{
				value=value+" 12:00";
				result=dashDateTimeFormat.parse(value);
			}
		}catch(ParseException e){
			Log.e(CommonUtils2.class.getSimpleName(),"can not parse: "+value,e);
		}
		return result;
	}
	
	public static String formatAsDate(Date date){
		return dateFormat.format(date);
	}
	
	public static String formatAsTime(Date date){
		return timeFormat.format(date);
	}
	
	public static Date parse(String datetimeStr) throws ParseException{
		// Unlike parseAsDateTime, this uses the slash pattern and lets ParseException reach the
		// caller.
		return dateTimeFormat.parse(datetimeStr);
	}
	
	public static boolean isNotBlank(String value){
		// Only null and the empty string count as blank; whitespace-only text is not blank.
		return value!=null && !value.equals("");
	}
	
	public static boolean isBlank(String value){
		return value==null || value.equals("");
	}
	
	public static Bitmap loadBitmapFromView(View v) {
		// The size comes from the layout params, so they must hold explicit positive pixel sizes.
		// MATCH_PARENT and WRAP_CONTENT are negative, and createBitmap rejects them. The view is
		// laid out at that size before it draws into the canvas.
		Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
		v.draw(c);
		return b;
	}
	
	public static String savePicture(Activity ctx,Bitmap bitmap,String title){
		String savedPicPath=null;
		// Returns null when bitmap is null or when writing the file throws before the path is
		// recorded.
		if(bitmap==null){
			Log.e("UTILS","bitmap is null.");
		}else{
			try {
				// The title becomes the file name under DCIM, and an existing file with that name
				// is overwritten. PNG ignores the quality value of 90. If the media insert fails,
				// the file stays on disk and its path is still returned.
				String savedPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/";
				File savedDir = new File(savedPath, "/");
				if (!savedDir.exists()) {
					savedDir.mkdirs();
				}
				File savedPicFile = new File(savedDir, title);
				OutputStream stream = new FileOutputStream(savedPicFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
				stream.flush();
				stream.close();
				
				String filePath=savedPicFile.getAbsolutePath();
				savedPicPath=filePath;
				
				long datetaken=new Date().getTime();
				// Registers the saved file in the external images collection of MediaStore. The
				// _data column carries the absolute path, and _size carries the length of the
				// written file.
				ContentValues image = new ContentValues(7);
				image.put(MediaStore.Images.Media.TITLE, title);
				image.put(MediaStore.Images.Media.DISPLAY_NAME, title);
				image.put(MediaStore.Images.Media.DATE_TAKEN, datetaken);
				image.put("mime_type","image/png");
				image.put("orientation", 0);
				image.put("_data", filePath);
				image.put("_size", savedPicFile.length());
				ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
			} catch (Exception e) {
				Log.e("UTILS","can not save image.",e);
			}
		}
		return savedPicPath;
	}
	
	/**
	 * Converts longitude text to signed decimal degrees. A leading + or - sets the sign, but a
	 * trailing W or E overrides it. The degrees before the colon may be fractional, while the
	 * minutes after it must be an integer and are divided by 60. For example, "12:30W" gives -(12
	 * + 30/60) = -12.5. Blank or unparseable input returns 0.
	 */
	public static double x2d(String longStr){
		double result=0;
		
		try{
			if(isBlank(longStr)){
				result=0;
			}else{
				String longStr_=longStr;
				int coef=1;
				if(longStr_.startsWith("+")){
					coef=1;
					longStr_=longStr_.substring(1);
				}else if(longStr_.startsWith("-")){
					coef=-1;
					longStr_=longStr_.substring(1);
				}
				if(longStr_.endsWith("W")){
					coef=-1;
					longStr_=longStr_.substring(0, longStr_.length()-1);
				}else if(longStr_.endsWith("E")){
					coef=1;
					longStr_=longStr_.substring(0, longStr_.length()-1);
				}
				String[] parts=longStr_.split(":");
				double long_=0;
				long_+=Double.parseDouble(parts[0]);
				if(parts.length>1){
					long_+=Integer.parseInt(parts[1])/60.0;
				}
				long_=long_*coef;
				result=long_;
			}
		}catch(Exception e){
		}
		
		return result;
	}
	
	
	/**
	 * Follows the same rules as x2d with an S/N suffix. For example, "+33:15S" gives -33.25,
	 * because S overrides the leading +.
	 */
	public static double y2d(String latStr){
		double result=0;
		
		try{
			if(isBlank(latStr)){
				result=0;
			}else{
				String latStr_=latStr;
				int coef=1;
				if(latStr_.startsWith("+")){
					coef=1;
					latStr_=latStr_.substring(1);
				}else if(latStr_.startsWith("-")){
					coef=-1;
					latStr_=latStr_.substring(1);
				}
				if(latStr_.endsWith("S")){
					coef=-1;
					latStr_=latStr_.substring(0, latStr_.length()-1);
				}else if(latStr_.endsWith("N")){
					coef=1;
					latStr_=latStr_.substring(0, latStr_.length()-1);
				}
				String[] parts=latStr_.split(":");
				double lat_=0;
				lat_+=Double.parseDouble(parts[0]);
				if(parts.length>1){
					lat_+=Integer.parseInt(parts[1])/60.0;
				}
				lat_=lat_*coef;
				result=lat_;
			}
		}catch(Exception e){
		}
		
		return result;
	}
	
	public static boolean isDT(int year,int month,int day){
		boolean result=false;
		// The day is tested at 00:00:01, which counts as inside a range when it lies between a
		// start at 00:00:00 and an end at 23:59:59, both inclusive.
		Date date=getDate(year,month,day,0,0,1);
		
		// Reads entry i+1 for each i, so the list must hold an even number of entries.
		for(int i=0;i<daylightSavingRanges.size();i=i+2){
			if(date.compareTo(daylightSavingRanges.get(i))>=0 && date.compareTo(daylightSavingRanges.get(i+1))<=0){
				result=true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns null for a null argument, a missing package, absent metadata or an absent key.
	 * Bundle.getString also returns null when the stored value is not a String.
	 */
	public static String getMetaValue(Context context, String metaKey) {  
	    Bundle metaData = null;  
	    String apiKey = null;  
	    if (context == null || metaKey == null) {  
	        return null;  
	    }  
	    try {  
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(  
	                context.getPackageName(), PackageManager.GET_META_DATA);  
	        if (null != ai) {  
	            metaData = ai.metaData;  
	        }  
	        if (null != metaData) {  
	            apiKey = metaData.getString(metaKey);  
	        }  
	    } catch (PackageManager.NameNotFoundException e) {  
	  
	    }  
	    return apiKey;  
	}
	
	public static String urlEncode(String value) {
		try {
			// Form-encodes as UTF-8, so spaces become '+'. If the encoding is unsupported, the
			// input is returned unchanged.
			value = URLEncoder.encode(value,"utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("VALRATO", "can not url encode " + value, e);
		}
		return value;
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer. For
		// example, density 2.0 and 10.3dp give 20.6 + 0.5 = 21.1, which becomes 21.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding in reverse: 21px at density 2.0 gives 10.5 + 0.5 = 11.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Draws value centred on (x, y). It subtracts half the width and height measured by the
	 * drawer, using integer division, to get the origin passed to drawText.
	 */
	public static void tc(ChartDrawer drawer,String value,int x,int y,String font,String color){
		int width=drawer.textWidth(value,font);
		int height=drawer.textHeight(value,font);
		drawer.drawText("", value, x-width/2, y-height/2, font, color);
	}
	
	public static String summaryWithUrl(String summary, String url) {
		// With a url, a summary longer than 100 characters is cut to 100, and "... " plus the url
		// is appended. For example, 150 characters become the first 100, then "... ", then the
		// url. Without a url, the cut is at 120 characters with "..." appended. A blank summary
		// returns url unchanged, which may itself be null or empty.
		if (CommonUtils2.isNotBlank(summary)) {
			if (CommonUtils2.isNotBlank(url)) {
				if (summary.length() > 100) {
					url = summary.substring(0, 100) + "... " + url;
				} else {
					url = summary + " " + url;
				}
			} else {
				if (summary.length() > 120) {
					url = summary.substring(0, 120) + "...";
				} else {
					url = summary;
				}
			}
		}
		return url;
	}
}
