/*
 * Fills ten public static string lists from an XML document fetched over a URL. The lists are
 * grouped into payment and promote, each group in the same order as attributes, so index i of a
 * group holds the values of attributes[i]. Every matching start tag appends to all five lists of
 * its group, keeping them the same length and aligned by element. The lists are shared by every
 * instance, and each readXML call empties them before it reads.
 */
package gallery.football.two.superstar.wallpapers;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the links document: a root holding payment and promote elements, each with the attributes
 * icon, title, link, rank and iconurl, e.g. {@code <payment icon="" title="" link="" rank="" iconurl=""/>}.
 */
public class XmlParser {
  
  public static List<String> paymentIcons = new ArrayList<String>();
  public static List<String> paymentTitles = new ArrayList<String>();
  public static List<String> paymentLinks = new ArrayList<String>();
  public static List<String> paymentRanks = new ArrayList<String>();
  public static List<String> paymentIconUrls = new ArrayList<String>();
  
  public static List<String> promoteIcons = new ArrayList<String>();
  public static List<String> promoteTitles = new ArrayList<String>();
  public static List<String> promoteLinks = new ArrayList<String>();
  public static List<String> promoteRanks = new ArrayList<String>();
  public static List<String> promoteIconUrls = new ArrayList<String>();
  
  /**
   * List.of holds the public lists themselves, so clearing or adding through payment and promote
   * changes paymentIcons and the others.
   */
  private static final List<List<String>> payment = List.of(paymentIcons, paymentTitles,
      paymentLinks, paymentRanks, paymentIconUrls);
  private static final List<List<String>> promote = List.of(promoteIcons, promoteTitles,
      promoteLinks, promoteRanks, promoteIconUrls);
  private static final String[] attributes = {"icon", "title", "link", "rank", "iconurl"};
  
  /** The context is not needed to read the document. */
  public XmlParser(Context context) {
  }
  
  /**
   * Replaces the lists' content with the document at url. Throws when it can't be read.
   */
  public void readXML(String url) throws Exception {
    // Clearing comes before the stream is opened, so a URL that can't be opened leaves every list
    // empty, and a document that fails midway leaves what was parsed up to that point.
    for (int i = 0; i < attributes.length; i++) {
      payment.get(i).clear();
      promote.get(i).clear();
    }
    InputStream inputStream = new URL(url).openStream();
    try {
      XmlPullParser parser = Xml.newPullParser();
      // A null encoding lets the parser take the encoding from the document.
      parser.setInput(inputStream, null);
      // Nesting is ignored, so payment and promote start tags count wherever they appear; all
      // other events are skipped.
      for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
        List<List<String>> lists = null;
        if (type == XmlPullParser.START_TAG && parser.getName().equals("payment"))
          lists = payment;
        if (type == XmlPullParser.START_TAG && parser.getName().equals("promote"))
          lists = promote;
        for (int i = 0; lists != null && i < attributes.length; i++) {
          // A missing attribute adds null, which keeps the five lists aligned.
          lists.get(i).add(parser.getAttributeValue(null, attributes[i]));
        }
      }
    } finally {
      inputStream.close();
    }
  }
}
