/*
 * Formats times taken from an NTP query result for display.
 */
package com.raldevex.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;

public class NtpDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String INVALID_CHARACTER = "N/A";
	/**
	 * Static, so each new NtpDate replaces the value that every instance and both static methods
	 * read.
	 */
	public static TimeInfo mTimeInfo;

	public NtpDate(TimeInfo ntpTime) {
		mTimeInfo = ntpTime;
	}
	
	public TimeInfo getTimeInfo() {
		return mTimeInfo;
	}
	
	/**
	 * Returns null when no result is stored; otherwise formats the server's receive timestamp in
	 * the device's default time zone.
	 */
	public String getReceiveTime() {
		if (null == mTimeInfo) {
			return null;
		}
		
		NtpV3Packet ntpV3Packet = mTimeInfo.getMessage();
		TimeStamp ntpTime = ntpV3Packet.getReceiveTimeStamp();
		long receiveTime = ntpTime.getTime();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getDefault());
		String result = dateFormat.format(receiveTime);
		return result;
	}
	
	
	/**
	 * The offset is in milliseconds and the integer division truncates toward zero, e.g. 1500
	 * gives "1s" and -1500 gives "-1s"; any exception, such as no stored result, gives "N/A" with
	 * no suffix.
	 */
	public String getOffset() {	
		String result = INVALID_CHARACTER;
		try {
			Long localTimeOffset = mTimeInfo.getOffset() / 1000;
			if (null == localTimeOffset) {
				result = INVALID_CHARACTER;
			} else {
				result = localTimeOffset.toString();
			}
			return result + "s";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getLocalTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getDefault());
		Date currentDate = new Date();
		String result = dateFormat.format(currentDate);
		return result;
	}

	/**
	 * Adds the NTP offset to the device clock, e.g. an offset of 2000 ms shows a time 2 seconds
	 * ahead of the local clock; any exception returns "N/A".
	 */
	public static String getCalibrationTime() {
		Long localTimeOffset = 0L;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getDefault());
		Long now = System.currentTimeMillis();
		try {
			localTimeOffset = mTimeInfo.getOffset();
		} catch (Exception e) {
			e.printStackTrace();
			return INVALID_CHARACTER;
		}
		String result = dateFormat.format(now + localTimeOffset);
		return result;
	}

}
