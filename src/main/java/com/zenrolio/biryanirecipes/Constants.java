/*
 * Collects static helpers and shared settings: network and package checks, centered toasts, Gson
 * conversion, date-string arithmetic and the weekly reminder alarm. scheduleWeeklyAlarm and
 * cancelWeeklyAlarm build the same broadcast PendingIntent for AlarmReceiver under
 * notificationRequestCode, which is what lets the cancel reach the alarm set by the schedule.
 */
package com.zenrolio.biryanirecipes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zenrolio.helper.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class Constants {

    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Looks the package up; only NameNotFoundException means not installed, and any other
     * exception propagates to the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    //********************  WeeklyNotification  *******************************
    public static int notificationRequestCode = 1010;
    public static int weeklyRequestCode = 1212;
    public static int shareRequestCode = 1313;

    public static String appName = "Biryani Recipes";

    public static String shareText = "Biryani Recipes\nDownload Free Now\nhttps://play.google.com/store/apps/details?id=com.example.biryanirecipes";
    public static String marketUrl = "market://details?id=com.example.biryanirecipes";
    public static String webUrl = "http://play.google.com/store/apps/details?id=com.example.biryanirecipes";
    public static String developerUrl =  "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String privacyPolicyUrl = "http://privacy.example/privacy-policy.html";

    public static String providerKey = "";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static final String encodedLabel = Constants.appName;

    //Weekly Notification
    public static String weeklyChannelName = "Weekly Notification";
    public static String notificationTitle = "Biryani Recipes Notification";
    public static String notificationText = "Check Weekly Updated Biryani Recipes";
    public static String weeklyNotificationTitle = "Weekly Biryani Recipes Notification";


    /**
     * Sets Saturday 8:00 p.m. in the current week; if that has passed, one week is added, so the
     * first alarm always fires on a Saturday.
     */
    public static Calendar getNextWeeklyAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        //Set the alarm to start at 8:00 p.m.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        // HOUR is the 12-hour field, so 8 together with AM_PM set to PM below gives 20:00.
        calendar.set(Calendar.HOUR, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.PM);
        // Example: on Saturday at 9 p.m. the next alarm becomes the next Saturday 8 p.m., and later
        // ones fall seven days after that.
        if(System.currentTimeMillis() > calendar.getTimeInMillis())
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY*7);
        return calendar;
    }

    //notificationRequestCode
    public static void scheduleWeeklyAlarm(Context context) {
        // The first trigger comes from getNextWeeklyAlarmTime, and each repeat follows seven days
        // later.
        Calendar calendar = Constants.getNextWeeklyAlarmTime();
        Intent repeatingIntent = new Intent(context, AlarmReceiver.class);
        // Request code and target class together identify this PendingIntent; changing either here
        // without changing cancelWeeklyAlarm leaves the scheduled alarm out of reach of the
        // cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.notificationRequestCode
                , repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //noinspection ConstantConditions
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pendingIntent);
    }

    //notificationRequestCode
    public static void cancelWeeklyAlarm(Context context) {
        Intent repeatingIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.notificationRequestCode
                , repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes the alarm from AlarmManager, then cancels the PendingIntent itself.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    //    ************************    gson    ********************************


    static private GsonBuilder createGson() {
        // Every Date field in converted JSON uses this pattern; a new builder and Gson instance
        // are made on each call.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        return gsonBuilder;
    }

    /**
     * Gson throws its syntax exception on malformed JSON; nothing here catches it.
     */
    public static <T> T fromJson(String json, Class<T> classof) {
        return createGson().create().fromJson(json, classof);
    }

    public static String toJson(Object object) {
        return createGson().create().toJson(object);
    }

    public static String getCurrentDateTime(Context context) {
        // A null context yields an empty string; otherwise the context is not used.
        if (context == null) return "";
        // Same pattern and locale as daysBetween, so strings produced here can be parsed there.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        return sdf.format(new Date());
    }

    public static long daysBetween(Context context, String fromDate, String toDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        // Stays -1 when either string fails to parse.
        long diffDays = -1;
        try {
            Date date1 = sdf.parse(fromDate);
            Date date2 = sdf.parse(toDate);
            // The absolute difference makes argument order irrelevant, and toDays truncates, so
            // two times 47 hours apart give 1.
            long diff = Math.abs(date1.getTime() - date2.getTime());
            diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffDays;
    }
}
