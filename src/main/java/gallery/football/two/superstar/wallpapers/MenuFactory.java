/*
 * Both menus end in ProduceMenu: the options menu passes the tapped item's id, and the picture
 * dialog's only item passes R.id.wallpaper, so either path hands activity.girlID to
 * FileUtil.setWallPaper.
 */
package gallery.football.two.superstar.wallpapers;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The picture menu and the options menu: both set activity.girlID's picture as the wallpaper.
 */
public class MenuFactory {
  
  public static boolean ProduceMenu(int itemId, MainActivity activity) {
    if (itemId == R.id.wallpaper) {
      return new FileUtil(activity).setWallPaper(activity.girlID);
    }
    // Any id other than R.id.wallpaper does nothing and reports the item as not handled.
    return false;
  }
  
  public static void ProduceItemMenu(final MainActivity activity) {
    CharSequence[] items = {activity.getString(R.string.set_wallpaper)};
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.app_name);
    builder.setIcon(R.drawable.icon);
    builder.setItems(items, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {
        // The boolean from setWallPaper is dropped here, so a failed write shows nothing in the
        // dialog path.
        ProduceMenu(R.id.wallpaper, activity);
      }
    });
    builder.show();
  }
}
