package gallery.football.two.superstar.wallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;
import com.senddroid.SendDroid;

public class BootReceiver extends BroadcastReceiver{
  
  @Override
  public void onReceive(Context context, Intent intent){
    
     // Runs on every broadcast this receiver gets, using the ids held as constants in
     // MainActivity.
     AdController nCont = new AdController(context, MainActivity.leadbolt_notify_id);
     nCont.loadNotification();
     
     SendDroid senddroid=new SendDroid(context,MainActivity.senddroid_id,context.getPackageName(), true);
     
  }
}
