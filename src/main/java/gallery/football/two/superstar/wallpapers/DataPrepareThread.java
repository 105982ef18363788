package gallery.football.two.superstar.wallpapers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

/**
 * Builds the rows for the promotion list. The order is a header row, the payment entries, a second
 * header row, then a random pick of promote entries. hs holds the list positions treated as header
 * rows.
 */
public class DataPrepareThread {
  
  public ArrayList<Map<String, Object>> list = null;
  public HashSet<Integer> hs = null;
  
  public boolean useNetXml = false;
  
  private Context context = null;
  
  String[] paymentIcons = null;
  String[] paymentTitles = null;
  String[] paymentLinks = null;
  String[] paymentRanks = null;
  String[] paymentIconUrls = null;
  Drawable[] paymentDrawables = null;
  
  String[] promoteIcons = null;
  String[] promoteTitles = null;
  String[] promoteLinks = null;
  String[] promoteRanks = null;
  String[] promoteIconUrls = null;
  Drawable[] promoteDrawables = null;
  
  public DataPrepareThread(Context context) {
    this.context = context;
  }
  
  /**
   * Returns null on any failure, such as a bad url or an unreadable stream. Callers treat null as
   * a signal to fall back to bundled icons.
   */
  private Drawable getDrawable(String url, String imgName) {
    Drawable drawable = null;
    try {
      URL picurl = new URL(url);
      InputStream inputStream = (InputStream) picurl.getContent();
      drawable = Drawable.createFromStream(inputStream, imgName);
    } catch (Exception e) {
    }
    return drawable;
  }
  
  /**
   * Fills randomArr with distinct indexes in [0, num) whose link is not this app's own package.
   * Precondition: [0, num) must hold at least randomArr.length such indexes, or the inner loops
   * never end.
   */
  private void getRandomArr(int[] randomArr, String[] promoteLinks, int num) {
    HashSet<Integer> set = new HashSet<Integer>();
    String myApp = context.getPackageName();
    for (int i = 0; i < randomArr.length; i++) {
      int p = Math.abs(new Random().nextInt()) % num;
      // Keeps redrawing until the candidate is both unused and not a link to this app.
      while (true) {
        while (set.contains(p)) {//have got exsiting number
          p = Math.abs(new Random().nextInt()) % num;
        }
        if(promoteLinks[p].equals(myApp))//have got app myself
        {
          p = Math.abs(new Random().nextInt()) % num;
          continue;
        }
        else//won't get app myself
        {
          break;
        }
      }
      set.add(p);
      randomArr[i] = p;
    }
  }
  
  /**
   * Always returns true; the caller opens the promotion dialog on true.
   */
  public boolean setListData() {
    //try to parse links xml
    try
    {
      String xmlhttp = context.getString(R.string.downloadurl);
      XmlParser xmlParser= new XmlParser(context);
      xmlParser.readXML(xmlhttp);
      useNetXml = true;
    }
    catch(Exception e)
    {
      useNetXml = false;
    }
    
    useNetXml = false;
    
    //use local links
    if(!useNetXml)
    {
      promoteIcons = context.getResources().getStringArray(R.array.promoteIcon);
      promoteTitles = context.getResources().getStringArray(R.array.promoteTitle);
      promoteLinks = context.getResources().getStringArray(R.array.promoteLink);
      // Sized by the icon array, so the rank resource must not be longer than promoteIcon.
      promoteRanks = new String[promoteIcons.length];
      int[] intpromoteRanks = context.getResources().getIntArray(R.array.promoteRank);
      for (int i = 0; i < intpromoteRanks.length; i++) {
        promoteRanks[i] = ""+intpromoteRanks[i];
      }
      
      paymentIcons = context.getResources().getStringArray(R.array.paymentIcon);
      paymentTitles = context.getResources().getStringArray(R.array.paymentTitle);
      paymentLinks = context.getResources().getStringArray(R.array.paymentLink);
      paymentRanks = new String[paymentIcons.length];
      int[] intpaymentRanks = context.getResources().getIntArray(R.array.paymentRank); 
      for (int i = 0; i < intpaymentRanks.length; i++) {
        paymentRanks[i] = ""+intpaymentRanks[i];
      }
    }
    else//get links from web
    {
      paymentIcons = new String[XmlParser.paymentIcons.size()];
      XmlParser.paymentIcons.toArray(paymentIcons);
      paymentTitles = new String[XmlParser.paymentTitles.size()];
      XmlParser.paymentTitles.toArray(paymentTitles);
      paymentLinks = new String[XmlParser.paymentLinks.size()];
      XmlParser.paymentLinks.toArray(paymentLinks);
      paymentRanks = new String[XmlParser.paymentRanks.size()];
      XmlParser.paymentRanks.toArray(paymentRanks);
      paymentIconUrls = new String[XmlParser.paymentIconUrls.size()];
      XmlParser.paymentIconUrls.toArray(paymentIconUrls);
      
      promoteIcons = new String[XmlParser.promoteIcons.size()];
      XmlParser.promoteIcons.toArray(promoteIcons);
      promoteTitles = new String[XmlParser.promoteTitles.size()];
      XmlParser.promoteTitles.toArray(promoteTitles);
      promoteLinks = new String[XmlParser.promoteLinks.size()];
      XmlParser.promoteLinks.toArray(promoteLinks);
      promoteRanks = new String[XmlParser.promoteRanks.size()];
      XmlParser.promoteRanks.toArray(promoteRanks);
      promoteIconUrls = new String[XmlParser.promoteIconUrls.size()];
      XmlParser.promoteIconUrls.toArray(promoteIconUrls);
    }
    
    // Capped at the number of promote entries that link to other apps, e.g. promote_num 10 with 6
    // entries, one of them this app, gives 5.
    int promotenum = Integer.parseInt(context.getResources().getString(R.string.promote_num));
    int paynum = paymentIcons.length;
    int freenum = promoteIcons.length;
    int othernum = 0;
    for (int i = 0; i < freenum; i++) {
      if (!promoteLinks[i].equals(context.getPackageName())) othernum++;
    }
    promotenum = (promotenum < othernum) ? promotenum : othernum;
    
    int[] randomArr = new int[promotenum];
    // Indexes are drawn from every promote entry, [0, freenum).
    getRandomArr(randomArr, promoteLinks, freenum);
    
    if(useNetXml)
    {
      // One failed download clears useNetXml, and every row then uses bundled icons. Rows never
      // mix the two sources.
      paymentDrawables = new Drawable[paynum];
      for(int i=0;i<paynum;i++)
      {
        paymentDrawables[i] = getDrawable(paymentIconUrls[i], paymentIcons[i]);
        if(paymentDrawables[i]==null)
        {
          useNetXml = false;
          break;
        }
      }
      promoteDrawables = new Drawable[promotenum];
      for(int i=0;i<promotenum;i++)
      {
        promoteDrawables[i] = getDrawable(promoteIconUrls[randomArr[i]], promoteIcons[randomArr[i]]);
        if(promoteDrawables[i]==null)
        {
          useNetXml = false;
          break;
        }
      }
    }
    
    // The existing collections are reused and cleared, so holders of earlier references see the
    // new content.
    if (list == null || hs == null)
    {
      list = new ArrayList<Map<String, Object>>();
      hs = new HashSet<Integer>();
    }
    else
    {
      list.clear();
      hs.clear();
    }
    
    // The payment header row reuses the first payment link.
    if (paynum > 0) {
      Map<String, Object> map = new HashMap<String, Object>();
      String payStr = context.getResources().getString(R.string.recommendpay1);
      map.put("title", payStr);
      payStr= context.getResources().getString(R.string.recommendpay2);
      map.put("content", payStr);
      map.put("link", paymentLinks[0]);
      list.add(map);
      hs.add(0);
    }
    for (int i = 0; i < paynum; i++) {
      Map<String, Object> map = new HashMap<String, Object>();
      // getIdentifier returns 0 when no drawable of that name exists.
      int icon_id = context.getResources().getIdentifier(paymentIcons[i],
          "drawable", context.getPackageName());
      int rank_id = context.getResources().getIdentifier("rank" + paymentRanks[i],
          "drawable", context.getPackageName());
      map.put("title", paymentTitles[i]);
      if (useNetXml&&paymentDrawables!=null&&paymentDrawables[i]!=null)
      {
        map.put("img", paymentDrawables[i]);
      }
      else
      {
        map.put("img", icon_id);
      }
      map.put("link", paymentLinks[i]);
      map.put("rank", rank_id);
      list.add(map);
    }
    // The free header row is only added when there are payment entries.
    if (paynum > 0) {
      Map<String, Object> map = new HashMap<String, Object>();
      String freeStr = context.getResources().getString(R.string.recommendfree1);
      map.put("title", freeStr);
      freeStr= context.getResources().getString(R.string.recommendfree2);
      map.put("content", freeStr);
      map.put("link", promoteLinks[0]);
      list.add(map);
      hs.add(paynum + 1);
    }
    for (int i = 0; i < promotenum; i++) {
      Map<String, Object> map = new HashMap<String, Object>();
      int icon_id = context.getResources().getIdentifier(promoteIcons[randomArr[i]],
          "drawable", context.getPackageName());
      int rank_id = context.getResources().getIdentifier("rank" + promoteRanks[randomArr[i]],
          "drawable", context.getPackageName());
      map.put("title", promoteTitles[randomArr[i]]);
      // promoteDrawables is indexed by pick order i, while the other arrays are read through
      // randomArr[i].
      if(useNetXml&&promoteDrawables!=null&&promoteDrawables[i]!=null)
      {
        map.put("img", promoteDrawables[i]);       
      }
      else
      {
        map.put("img", icon_id);
      }
      map.put("link", promoteLinks[randomArr[i]]);
      map.put("rank", rank_id);
      list.add(map);
    }
    return true;
  }
}
