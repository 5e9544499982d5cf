/*
 * Builds today's date string and, from it, the epoch-second bounds of two fixed daily windows, so
 * isBetweenTime can test whether now falls inside one. getDays turns an epoch-second timestamp
 * into a rounded count of days from now.
 */
package com.selrarel.media.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 获取系统当前日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDate() {
		// Uses the default time zone, like the parser in getStringToDate, so both agree on which
		// day is today.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	
	
	private static String get24Or12(Context context) {
		String timeformat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		// Only the exact value "24" yields "24"; any other setting value gives "12".
		if (timeformat.equals("24")) {
			return "24";
		} else {
			return "12";
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private static long getStringToDate(int timeId) {
		String time = getNowDate();
		// Ids 0 to 3 map to 11:50, 12:10, 19:50 and 20:10. Any other id leaves only the date, so
		// the parse fails and the current moment is returned.
		switch (timeId) {
		case 0:
			time = time + " 11:50:00";
			break;
		case 1:
			time = time + " 12:10:00";
			break;
		case 2:
			time = time + " 19:50:00";
			break;
		case 3:
			time = time + " 20:10:00";
			break;
		default:
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Result is in seconds, matching the seconds that isBetweenTime compares against.
		return date.getTime() / 1000;
	}
	
	
	/**
	 * 判断当前时间是否在： 11:50-12:10, 19:50-20:10之间
	 */
	public static boolean isBetweenTime() {
		long nowTime = System.currentTimeMillis() / 1000;
		
		long time11 = getStringToDate(0) ;
		long time12 = getStringToDate(1) ;
		long time19 = getStringToDate(2) ;
		long time20 = getStringToDate(3) ;
		
		// Bounds are exclusive: at exactly 12:10:00, nowTime equals time12 and the result is
		// false.
		return (nowTime > time11 && nowTime < time12) || (nowTime > time19 && nowTime < time20);
	}
	
	
	public final static int getDays(long time) {
		long currentTime = System.currentTimeMillis()/1000;
		// time is in epoch seconds. A time 36 hours ahead gives 129600 / 86400 = 1.5, which rounds
		// to 2; past times give negative counts.
		return Math.round((time - currentTime) / (60 * 60 * 24f));
	}
}
