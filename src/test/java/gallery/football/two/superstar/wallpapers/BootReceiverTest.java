/*
 * Sends a boot-completed broadcast to the application, runs the main looper so a receiver gets it,
 * and then looks in the log for the AdController line. The match requires loadNotification with
 * MainActivity.leadbolt_notify_id, so it checks both that the controller was built with that id
 * and that loadNotification was called.
 */
package gallery.football.two.superstar.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
  @Test
  public void bootLoadsTheNotificationAd() {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowLog.getLogsForTag("AdController").stream()
        .anyMatch(l -> l.msg.equals("loadNotification " + MainActivity.leadbolt_notify_id)));
  }
}
