/*
 * Holds two static time checks used for comparing dates and matching the card-swipe hour.
 * DateCompare parses two full timestamps and compares them in whole days. DateCompare2Int parses
 * an "HH:mm:ss" string and checks it against the current hour of the day.
 */
package myview;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间比较
 */
public class CompairTime {
	public static SimpleDateFormat Hms_sdf = new SimpleDateFormat("HH:mm:ss");//时分秒格式
	public static boolean DateCompare(String datestr1, String datestr2)
			throws Exception {
		boolean flag = true;
		// 字符串转换时间
		// 定义格式，不显示毫秒
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = df.parse(datestr1);
		Date checkdate = df.parse(datestr2);
		// 判断第二个时间是否不早于第一个时间（按整天计）
		long l = checkdate.getTime() - now.getTime();
		// Integer division truncates toward zero, so a second time up to a day earlier still gives
		// 0 and returns true. For example, 10:00 followed by 09:00 on the same date gives l =
		// -3600000 and day = 0.
		long day = l / (24 * 60 * 60 * 1000);
		if (day >= 0) {
			System.out.println("大于三天" + (now.getTime() - checkdate.getTime())
					/ (60 * 60 * 24 * 1000));
			flag = true;
		} else {
			System.out.println("小于三天");
			System.out.println("大于三天" + (now.getTime() - checkdate.getTime())
					/ (60 * 60 * 24 * 1000));
			flag = false;
		}
		return flag;

	} 
	public static boolean DateCompare2Int(String str){		
		int hour_kindergarten=0;// 读取的时间小时
		int hour_now=0;//刷新时间的时间小时
		try {				
				Log.i("stb", "刷新刷卡数据"+str);				
				Date date_kindergarten=Hms_sdf.parse(str);	
				Calendar c = Calendar.getInstance();
				c.setTime(date_kindergarten);
				hour_kindergarten=c.get(Calendar.HOUR_OF_DAY);
				Log.i("stb","hour_now" +hour_kindergarten);
				long currenttime = System.currentTimeMillis();//毫秒数
				Date currentdate_now_ms =new Date(currenttime);
				Hms_sdf.format(currentdate_now_ms);
				c.setTime(currentdate_now_ms);
				hour_now=c.get(Calendar.HOUR_OF_DAY);	
				Log.i("stb","hour_now" +hour_now);
			
			} catch (ParseException e) {
				e.printStackTrace();
			}		
			// The range from hour-1 up to, but not including, hour+1 accepts two hours. For
			// "08:30:00", a current hour of 7 or 8 returns true.
			return hour_now>=(hour_kindergarten-1) && hour_now<(hour_kindergarten+1);//刷卡时间相差一个小时内之内的
	}
}
