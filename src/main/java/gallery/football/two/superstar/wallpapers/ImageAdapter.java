/*
 * Supplies the gallery with one view per entry of imageIds, building a new ImageView in every
 * getView call and letting it keep the picture's aspect ratio. getItem does not use the array: it
 * looks the position up in idToPic, so a position with no key there gives null.
 */
package gallery.football.two.superstar.wallpapers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * The gallery's adapter: one ImageView a position, showing imageIds[position]. The item at a
 * position is its picture number from idToPic.
 */
public class ImageAdapter extends BaseAdapter {
  
  private Context context = null;
  private int[] imageIds = null;
  private HashMap<Integer, Integer> idToPic = null;
  
  public ImageAdapter(Context context, int[] imageIds, HashMap<Integer, Integer> idToPic) {
    this.context = context;
    this.imageIds = imageIds;
    this.idToPic = idToPic;
  }
  
  public int getCount() {
    return imageIds.length;
  }
  
  public Object getItem(int position) {
    return idToPic.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView = new ImageView(context);
    // A position outside imageIds throws ArrayIndexOutOfBoundsException; convertView is ignored,
    // so no view is ever reused.
    imageView.setImageResource(imageIds[position]);
    imageView.setAdjustViewBounds(true);
    return imageView;
  }
}
