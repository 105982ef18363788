/*
 * Builds a ListView with an anonymous adapter and a click listener, both reading the same list of
 * row maps. list and hs are held by reference, so later changes to them show on the next redraw.
 * The adapter inflates a row and fills it in one of two ways, header or app, chosen by whether the
 * position is in hs. useNetXml fixes the type stored under "img": a Drawable when true, a drawable
 * resource id otherwise.
 */
package gallery.football.two.superstar.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * The promotion list. A row whose position is in hs is a header showing "title" and "content";
 * any other row shows "img", "title" and its "rank" image. Tapping a row opens its "link" in the
 * market.
 */
public class PromoteListView extends ListView {
  
  public PromoteListView(final Context context, final ArrayList<Map<String, Object>> list,
      final HashSet<Integer> hs, final boolean useNetXml) {
    super(context);
    setAdapter(new BaseAdapter() {
      public int getCount() {
        return list.size();
      }
      
      public Object getItem(int position) {
        return list.get(position);
      }
      
      public long getItemId(int position) {
        return position;
      }
      
      public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused, and attachToRoot false
        // leaves adding the row to the list.
        View row = LayoutInflater.from(context).inflate(R.layout.promote_row, parent, false);
        Map<String, Object> map = list.get(position);
        ImageView img = (ImageView) row.findViewById(R.id.img);
        TextView content = (TextView) row.findViewById(R.id.content);
        ImageView rank = (ImageView) row.findViewById(R.id.rank);
        ((TextView) row.findViewById(R.id.title)).setText((String) map.get("title"));
        // Header rows hide img and rank, so their maps need only title and content.
        if (hs.contains(position)) {
          content.setText((String) map.get("content"));
          img.setVisibility(View.GONE);
          rank.setVisibility(View.GONE);
        } else {
          // A missing img or rank entry throws a NullPointerException here, because a null Integer
          // is unboxed.
          content.setVisibility(View.GONE);
          if (useNetXml)
            img.setImageDrawable((Drawable) map.get("img"));
          else
            img.setImageResource((Integer) map.get("img"));
          rank.setImageResource((Integer) map.get("rank"));
        }
        return row;
      }
    });
    setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Headers are clickable too and use their own link entry; a map with no link puts the text
        // null into the URI.
        String uriString = "market://details?id=" + list.get(position).get("link");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
      }
    });
  }
}
