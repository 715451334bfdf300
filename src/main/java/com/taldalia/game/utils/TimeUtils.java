/*
 * Time helpers that work in seconds or milliseconds. getCurrentTime adds a stored server offset to
 * the device clock, getTime and isCurrentInTimeScope accept second or millisecond stamps, and
 * isToday compares calendar dates. theStartOfTheTime starts a once-a-second counter in recordTime,
 * which it shares with Task under the class lock.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {

    private static boolean isStart = false;
    private Timer timer;
    private Task task;
    private static long recordTime;

    public static long getCurrentTime(Context context){
        //先拿毫秒准换成秒
        try{
            long currentTime = 0l;
            // The offset is read as a string of seconds; an empty value means the device clock is
            // used as is. For example, offset "-30" with the device at 1700000000 s gives
            // 1699999970. A non-numeric value throws, and the catch falls back to device seconds.
            String serverTime = String.valueOf(SharedPreferencesUtils.getParam(context, "server_differ_Time", ""));
            if(TextUtils.isEmpty(serverTime)){
                currentTime = System.currentTimeMillis()/1000;
            }else{
                long server_differ_Time = Long.parseLong(serverTime);
                long phoneCurrentTime = System.currentTimeMillis()/1000;
                currentTime = server_differ_Time + phoneCurrentTime;
            }
            return currentTime;
        }catch(Exception e){
            return System.currentTimeMillis()/1000;//异常时间
        }
    }

    // 把时间戳转成Time（不足13位按秒处理）
    public static Time getTime(long mis) {
        // Counts digits: a 10-digit second stamp such as 1700000000 becomes 1700000000000 ms, and
        // a 13-digit value is left unchanged.
        if (String.valueOf(mis).length() < 13) {
            mis = mis * 1000;
        }
        Time t = new Time();
        t.set(mis);
        return t;
    }

    // 表示现在是否在2个时间之间 16:56 - 12：30(第二天) 这种输入值的类型
    public static boolean isCurrentInTimeScope(final int beginHour,
                                               final int beginMin, final int endHour, final int endMin,
                                               long curtime) {
        if (String.valueOf(curtime).length() < 13) {
            curtime = curtime * 1000;
        }
        boolean result = false;

        final Time now = new Time();
        now.set(curtime);

        final Time beginTime = new Time();
        beginTime.set(curtime);
        // Begin and end keep curtime's date and second and replace only hour and minute.
        beginTime.hour = beginHour;
        beginTime.minute = beginMin;

        final Time endTime = new Time();
        endTime.set(curtime);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // When begin is not before end, the range is treated as crossing midnight. For 22:00–06:00
        // at 05:00, now lies between yesterday 22:00 and 06:00, giving true; at 23:30 the first
        // test fails, but now is not before endTime2 (today 22:00), giving true. Equal begin and
        // end therefore match every time of day.
        if (!beginTime.before(endTime)) {
            // time range crosses midnight
            final Time startTime = new Time();
            startTime.set(beginTime.toMillis(true) - 24 * 60 * 60 * 1000);
            result = !now.before(startTime) && !now.after(endTime);
            final Time endTime2 = new Time();
            endTime2.set(startTime.toMillis(true) + 24 * 60 * 60 * 1000);
            return result || !now.before(endTime2);
        } else {
            // time range within the same day
            return !(now.before(beginTime) || now.after(endTime));
        }
    }

    //判断是否是当天
    public static boolean isToday(long time) {
        // time is in milliseconds. Formatting then parsing in the default time zone cuts both
        // instants to midnight, so any earlier date gives a difference of at least one day and
        // returns false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        boolean today = false;
        Date date = new Date(time);
        try {
            Date day = format.parse(format.format(date));
            Date now = format.parse(format.format(new Date()));
            long dieTaillong = (now.getTime() - day.getTime()) / (1000 * 3600 * 24);
            // A time on a later day returns false. A parse failure returns false.
            if (dieTaillong < 1 && !day.after(now)) {
                today = true;
            } else {
                today = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * 开始计时
     */
    public static void theStartOfTheTime() {
        // The first call starts a Timer that ticks every 1000 ms with no initial delay; later
        // calls only reset recordTime to 0 and never start a second timer.
        if (!isStart) {
            Task task = new Task();
            Timer timer = new Timer();
            timer.schedule(task, 0, 1000);
            isStart = true;
        } else {
            synchronized (TimeUtils.class) {
                recordTime = 0;
            }
        }
    }

    /**
     * Each run adds one under the TimeUtils class lock, the same lock the reset uses, so
     * recordTime counts roughly the seconds since the start or the last reset.
     */
    public static class Task extends TimerTask {

        private Task() {
        }

        @Override
        public void run() {
            synchronized (TimeUtils.class) {
                recordTime = recordTime + 1;
            }
        }
    }

}
