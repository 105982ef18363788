package gallery.football.two.superstar.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
  
  private Context context = null;
  
  FileUtil(Context context) {
    this.context = context;
  }
  
  /**
   * Maps the id to drawable "pic_" + id, e.g. 3 gives pic_3. Returns true even if setting the
   * wallpaper fails.
   */
  public boolean setWallPaper(int girlID) {
    String res = "pic_" + girlID;
    int id = context.getResources().getIdentifier(res,"drawable", context.getPackageName());
    InputStream is = context.getResources().openRawResource(id);
    try {
      context.setWallpaper(is);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        is.close();
      } catch (IOException e) {
      }
    }
    return true;
  }
  
  /**
   * Writes <external storage>/<saveDir>/<savePrefix><id>.jpg at JPEG quality 90. Errors are
   * printed, and false is returned when the picture was not written.
   */
  public boolean saveImageToSD(int girlID) {
    FileOutputStream fos = null;
    boolean saved = false;
    try {
      String filepath = Environment.getExternalStorageDirectory().toString();
      //create folder
      File dir = new File(filepath + "/" + context.getString(R.string.saveDir));
      if (!dir.exists())
        dir.mkdir();
      //create file
      File file = new File(filepath + "/" + context.getString(R.string.saveDir) + "/" 
          + context.getString(R.string.savePrefix) + girlID + ".jpg");
      //save pic
      fos = new FileOutputStream(file);
      String res = "pic_" + girlID;
      int id = context.getResources().getIdentifier(res,"drawable", context.getPackageName());
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
      saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing is tried even after a failure. Any exception here, including a stream that never
      // opened, is ignored.
      try
      {
        fos.flush();
        fos.close();
      }
      catch(Exception e)
      {
        
      }
    }
    return saved;
  }

  /**
   * Saves ids 0 to max_girl_num - 1 in turn on the calling thread, so it belongs off the UI
   * thread. Returns false if any of them was not saved.
   */
  public boolean saveAllImageToSD() {
    int max_id_number = Integer.parseInt(context.getString(R.string.max_girl_num));
    boolean saved = true;
    for(int i=0;i<max_id_number;i++)
    {
      saved &= saveImageToSD(i);
    }
    return saved;
  }
}
