/*
 * Posts a reminder notification when an alarm broadcast arrives, but only while LifecycleHandler
 * reports that the app is not in the foreground. onReceive stores the context in a field so
 * showNotification can build the notification, its tap action and, on Android O and later, its
 * channel. All three are keyed by Constants.weeklyRequestCode and Constants.weeklyChannelName.
 */
package com.zenrolio.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenrolio.biryanirecipes.AlarmNotification;
import com.zenrolio.biryanirecipes.Constants;
import com.zenrolio.biryanirecipes.R;

public class AlarmReceiver extends BroadcastReceiver{
    /**
     * Set on each onReceive before showNotification reads it.
     */
    Context context;
    @Override
    public void onReceive(Context context, Intent arg) {
    	this.context = context;
    	if(!LifecycleHandler.isAppInForeground()) {
    		showNotification();
    	}
    }
    
	private void showNotification() {
		String appName = context.getResources().getString(R.string.app_name);
		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent resultIntent = new Intent(context, AlarmNotification.class);
        // NEW_TASK is needed because the activity is started from a receiver's context rather than
        // from an activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        int notifyID = Constants.weeklyRequestCode;
        // Using the notification id as the request code with FLAG_UPDATE_CURRENT replaces the
        // extras of any earlier pending intent for this activity, and FLAG_ONE_SHOT lets it fire
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, Constants.weeklyChannelName).setContentText(Constants.notificationText)
				.setContentTitle(appName)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setSound(notificationSound)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; creating one whose id already exists does not add a
		// second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(Constants.weeklyChannelName,
					Constants.weeklyChannelName, NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Reusing notifyID means a later alarm replaces the earlier notification instead of
		// stacking another one.
		notificationManager.notify(notifyID, mBuilder.build());
	}

}
