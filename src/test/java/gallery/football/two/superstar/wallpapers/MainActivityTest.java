/*
 * Drives MainActivity through its buttons, gallery, menus, back key and timers, and reads the
 * results from Robolectric shadows: started intents, dialogs, toasts, log lines and the system
 * wallpaper bitmap. Each test gets a freshly set-up activity that is torn down afterwards.
 * MainActivity.canDownload is static, so it is reset before every launch. A picture is identified
 * by the drawable pic_n its view was created from, and a wallpaper by its top-left pixel.
 */
package gallery.football.two.superstar.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  /**
   * Number of pictures, from max_girl_num; picAt searches pic_0 up to pic_{count-1}.
   */
  private int count;

  @Before
  public void start() {
    MainActivity.canDownload = false;
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    count = Integer.parseInt(activity.getString(R.string.max_girl_num));
  }

  @After
  public void stop() {
    controller.pause().stop().destroy();
  }

  private Gallery gallery() {
    return (Gallery) activity.findViewById(R.id.gallery);
  }

  /** The picture number that gallery position shows. */
  private int picAt(int position) {
    Adapter adapter = gallery().getAdapter();
    // The view comes straight from the adapter, so no layout pass is needed, and a null
    // convertView is fine.
    ImageView view = (ImageView) adapter.getView(position, null, gallery());
    int resId = shadowOf(view.getDrawable()).getCreatedFromResId();
    // Returns -1 when no pic_n matches, which fails any comparison with a picture number.
    for (int n = 0; n < count; n++) {
      if (activity.getResources().getIdentifier("pic_" + n, "drawable", activity.getPackageName()) == resId)
        return n;
    }
    return -1;
  }

  private int colourOfPic(int n) {
    int id = activity.getResources().getIdentifier("pic_" + n, "drawable", activity.getPackageName());
    // Only the top-left pixel is compared, so the tests rely on the pic_n images differing there.
    return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
  }

  private int wallpaperColour() {
    return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
  }

  /** Taps the first gallery position that does not show pic_0 and returns its picture number. */
  private int tapPictureOtherThanFirst() {
    // If position 0 shows pic_0, position 1 is tapped, and it shows pic_1 because the gallery runs
    // in order; otherwise position 0 is tapped. Either way the tapped picture is never pic_0.
    int position = picAt(0) == 0 ? 1 : 0;
    // A null view still fires the item click listener, which opens the picture dialog the callers
    // use next.
    gallery().performItemClick(null, position, position);
    return picAt(position);
  }

  private void assertMarketIntentForThisApp() {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
  }

  /**
   * Polls until done is true or millis have passed. Each round runs the main looper's queued tasks
   * and sleeps 20 ms so that other threads can make progress. It returns quietly on timeout, so
   * callers assert afterwards.
   */
  static void idleUntil(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void launchFillsTheGalleryInTurnFromARandomStartAndPlacesTheBanner() {
    assertEquals(count, gallery().getAdapter().getCount());
    int start = picAt(0);
    for (int i = 0; i < count; i++) {
      // With count 5 and a start of 3, positions 0 to 4 must show pictures 3, 4, 0, 1 and 2.
      assertEquals((start + i) % count, picAt(i));
    }
    LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adlayout);
    assertTrue(adLayout.getChildAt(0) instanceof AdView);
  }

  @Test
  public void rateButtonOpensTheMarketPage() {
    activity.findViewById(R.id.rate).performClick();
    assertMarketIntentForThisApp();
  }

  @Test
  public void topButtonStartsTheAppWall() {
    // Clearing the log first ensures that the match comes from this click and not from startup.
    ShadowLog.clear();
    activity.findViewById(R.id.top).performClick();
    assertTrue(ShadowLog.getLogsForTag("Airpush").stream().anyMatch(l -> l.msg.startsWith("startAppWall")));
  }

  @Test
  public void backShowsTheExitDialogWhoseItemsRateAndCancel() {
    activity.onBackPressed();
    // Advances the main looper 200 ms, so that a dialog posted after the key press is showing
    // before it is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    CharSequence[] items = shadowOf(dialog).getItems();
    assertEquals(activity.getString(R.string.exitRank), items[0].toString());
    assertEquals(activity.getString(R.string.exitCancel), items[1].toString());
    assertEquals(activity.getString(R.string.exitExit), items[2].toString());
    // Item 0 is the rank entry and opens the market; item 1 must close the dialog; item 2, exit,
    // is never clicked.
    shadowOf(dialog).clickOnItem(0);
    assertMarketIntentForThisApp();
    shadowOf(dialog).clickOnItem(1);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void pictureMenuSetsTheTappedPictureAsWallpaper() {
    int pic = tapPictureOtherThanFirst();
    // The picture dialog's first item is set wallpaper.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals(colourOfPic(pic), wallpaperColour());
  }

  @Test
  public void optionsMenuSetsTheTappedPictureAndIgnoresOtherIds() {
    int pic = tapPictureOtherThanFirst();
    // The picture dialog is cancelled, so only the options menu sets the wallpaper.
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    // The first options item must be the wallpaper item, since only R.id.wallpaper returns true.
    assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));
    assertEquals(colourOfPic(pic), wallpaperColour());
    assertFalse(MenuFactory.ProduceMenu(R.id.gallery, activity));
  }

  @Test
  public void downloadSavesEveryPictureOnlyAfterTheBannerWasTapped() throws Exception {
    File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.saveDir));
    activity.findViewById(R.id.download).performClick();
    assertEquals(activity.getString(R.string.push_click), ShadowToast.getTextOfLatestToast());
    // Before the banner is tapped, download only shows the push_click toast and creates no folder.
    assertFalse(dir.exists());

    LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adlayout);
    // Tapping the banner reports onPresentScreen, onLeaveApplication and onDismissScreen to its
    // AdListener.
    adLayout.getChildAt(0).performClick();
    // The mask drops the horizontal bits, so only the vertical placement is checked.
    assertEquals(Gravity.TOP, adLayout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    activity.findViewById(R.id.download).performClick();
    String finish = activity.getString(R.string.finish_download);
    // The finish toast may arrive late, so the test polls up to 10 s for it.
    idleUntil(10000, () -> ShadowToast.showedToast(finish));
    assertEquals(finish, ShadowToast.getTextOfLatestToast());
    for (int n = 0; n < count; n++) {
      File file = new File(dir, activity.getString(R.string.savePrefix) + n + ".jpg");
      try (FileInputStream in = new FileInputStream(file)) {
        // Every saved file must start with the JPEG start-of-image bytes FF D8.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
      }
    }
  }

  @Test
  public void reminderToastsAtAQuarterMinuteUntilTheBannerIsTapped() throws Exception {
    String pushClick = activity.getString(R.string.push_click);
    // Up to 16 s covers one full quarter minute plus a second.
    idleUntil(16000, () -> ShadowToast.showedToast(pushClick));
    assertTrue(ShadowToast.showedToast(pushClick));

    // Reset so that only toasts after the banner tap are counted.
    ShadowToast.reset();
    ((LinearLayout) activity.findViewById(R.id.adlayout)).getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Moving the clock on 2.5 s stops the wait below from ending at once when the tap itself fell
    // on a second such as 16.
    Thread.sleep(2500);
    // Ends just after a quarter-minute mark, e.g. second 31 or 46, when a reminder would have been
    // due.
    idleUntil(16000, () -> Calendar.getInstance().get(Calendar.SECOND) % 15 == 1);
    assertFalse(ShadowToast.showedToast(pushClick));
  }
}
