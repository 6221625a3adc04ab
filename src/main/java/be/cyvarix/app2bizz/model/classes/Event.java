/*
 * Persisted event record whose begin and end times are kept as text: getDate turns such text into
 * a Date by reading it as UTC, and displayDate formats that Date into a localized label. For
 * all-day events the label is the day alone; otherwise it is the day and hour, prefixed by a from
 * or to word.
 */
package be.cyvarix.app2bizz.model.classes;

import android.content.Context;

import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Event extends DatabaseHelper.Model {

	private static final long serialVersionUID = -4157856694934933738L;
	@DatabaseField
	public String title;
	@DatabaseField
	public String content;
	@DatabaseField
	public Boolean visible;
	@DatabaseField
	public String image;
	@DatabaseField
	public String small_image;
	@DatabaseField
	public Boolean all_day;
	@DatabaseField
	public String begin_at;
	@DatabaseField
	public String end_at;

	/**
	 * Returns null, after printing the stack trace, when the text does not match the pattern, so
	 * bad input raises no exception here.
	 */
	public Date getDate(String date) {
		// Example: "2014-05-01T09:30:00Z" is read in UTC, so it shows as 11:30 in Brussels in summer.
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.getDefault());
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {			
			d = f.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	public String displayDate(String date,Context ctx){
		
		Date d = getDate(date);
		
		// Both formatters use the device's default time zone, so the UTC instant from getDate is
		// shown in local time.
		DateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy",Locale.getDefault());
 		DateFormat hourFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());	
 		
 		if( all_day){
 			return dateFormat.format(d);
 		}else{
 			if(date == begin_at){
 				return ctx.getResources().getString(R.string.from)+" "+dateFormat.format(d)+" "+ctx.getString(R.string.at)+" "+hourFormat.format(d);
 			}else {
 				return ctx.getResources().getString(R.string.to)+" "+dateFormat.format(d)+" "+ctx.getString(R.string.at)+" "+hourFormat.format(d);
 			}
 		}
 	}
	@Override
	public String toString() {
		return "Event [title=" + title + ", content=" + content + ", visible=" + visible + ", image=" + image + ", small_image=" + small_image + ", all_day=" + all_day + ", begin_at=" + begin_at + ", end_at=" + end_at
				+ ", id=" + id + ", deleted_at=" + deleted_at + ", updated_at=" + updated_at + ", created_at=" + created_at + "]";
	}

}
