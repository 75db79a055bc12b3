/*
 * Handles an alarm broadcast by building a reminder notification that opens AppActivity when
 * tapped. It posts the notification only when at least a day has passed since
 * AppActivity.lastTime. The message text alternates between two slots through the static
 * messageIndex, so the alternation carries over between broadcasts in the same process.
 * AppActivity.getLastTime(context) is called before lastTime is read.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentelin.monster.stunt.xrally.R;

public class TimeAlarm extends BroadcastReceiver {
	NotificationManager nm;
	public static int NotifID = 3;
	static int messageIndex = 0;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {

		
		 nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

         CharSequence from = "Monster Stunt Car X-Rally";//Title
         
         
         CharSequence[] message = {"Play Daily Target","Play Daily Target"}; //Message

       Intent notificationIntent = new Intent(context, AppActivity.class); //Opens the app when the notification is tapped.
         PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
         Notification notif = new Notification(R.drawable.icon, "Monster Stunt Car X-Rally Notification", System.currentTimeMillis()); //text, and time it originally sent.
         // Rebuilds the notification through a Builder seeded from notif, adding the title, the
         // current message and the tap intent.
         notif = Notification.Builder.recoverBuilder(context, notif).setContentTitle(from).setContentText(message[messageIndex]).setContentIntent(contentIntent).build();
       
         System.out.println("Calling Alaram...22");
         
         // Wraps after 1 so the index stays within the two-element array: 0 becomes 1, and 1
         // becomes 0.
         if (messageIndex == 1)
        	 messageIndex = 0;
         else
        	 messageIndex++;
        
        long mm= AlarmManager.INTERVAL_DAY;  //in ms once a day
        AppActivity.getLastTime(context);
        
        
        System.out.println("Calling Alaram..test");
        System.out.println("Calling Alaram...=="+mm);
        
        // INTERVAL_DAY is 86,400,000 ms, so if lastTime was 20 hours ago (72,000,000 ms) nothing
        // is posted.
        if ((System.currentTimeMillis()-AppActivity.lastTime) >= mm){
        //trigger
	         notif.flags = Notification.FLAG_AUTO_CANCEL;
	         // Reusing the same NotifID replaces any earlier notification instead of adding
	         // another.
	         nm.notify(NotifID, notif);
        }
	}

}
