/*
 * Covers promotion at three levels: the promote button's dialog with its PromoteListView,
 * DataPrepareThread.setListData's row layout, and XmlParser reading links.xml. The expected layout
 * is a header at 0, then the payments, a header at paynum + 1, and then promote_num promote
 * entries, never this app's own. The pick is random, so the second test repeats setListData and
 * checks the union of what was offered, then checks that asking for every entry still finishes.
 */
package gallery.football.two.superstar.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void promoteButtonShowsHeadersPaymentsAndAPickOfOtherAppsThatOpenInTheMarket() throws Exception {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.promote).performClick();
    // The dialog can appear late, so the test polls until the latest dialog holds a
    // PromoteListView.
    MainActivityTest.idleUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
        && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof PromoteListView);
    ListView listView = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    ListAdapter adapter = listView.getAdapter();
    // Header, 2 payments, header and 3 promoted apps: 7 rows, so paynum is 2 and promote_num is 3
    // here.
    assertEquals(1 + 2 + 1 + 3, adapter.getCount());
    View payHeader = adapter.getView(0, null, listView);
    assertEquals(activity.getString(R.string.recommendpay1), text(payHeader, R.id.title));
    assertEquals(activity.getString(R.string.recommendpay2), text(payHeader, R.id.content));
    // Position 3 is the free header, because 0 is the pay header and 1 and 2 are the payments.
    View freeHeader = adapter.getView(3, null, listView);
    assertEquals(activity.getString(R.string.recommendfree1), text(freeHeader, R.id.title));
    assertEquals(activity.getString(R.string.recommendfree2), text(freeHeader, R.id.content));
    Set<Object> links = new HashSet<Object>();
    // Rows 4 to 6 are the promoted apps, and each must hide its content view as a non-header row.
    for (int i = 4; i < 7; i++) {
      links.add(((Map<?, ?>) adapter.getItem(i)).get("link"));
      assertEquals(View.GONE, adapter.getView(i, null, listView).findViewById(R.id.content).getVisibility());
    }
    // Three distinct links mean no entry was picked twice.
    assertEquals(3, links.size());
    assertFalse(links.contains(activity.getPackageName()));

    // Position 5 is the second promoted app, and its link must end up in the market URI.
    listView.performItemClick(adapter.getView(5, null, listView), 5, 5);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=" + ((Map<?, ?>) adapter.getItem(5)).get("link"), intent.getDataString());
  }

  @Test
  public void setListDataMarksBothHeadersAndDrawsFromEveryOtherPromoteEntry() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String[] promoteLinks = context.getResources().getStringArray(R.array.promoteLink);
    int paynum = context.getResources().getStringArray(R.array.paymentLink).length;
    int promoteNum = Integer.parseInt(context.getString(R.string.promote_num));
    DataPrepareThread data = new DataPrepareThread(context);
    Set<Object> offered = new HashSet<Object>();
    // Forty draws make it likely that every entry except this app's own turns up at least once in
    // offered.
    for (int run = 0; run < 40; run++) {
      assertTrue(data.setListData());
      // For example, with 2 payments the headers are at 0 and 3.
      assertEquals(Set.of(0, paynum + 1), data.hs);
      // Promoted rows start after both headers and all payments, at paynum + 2.
      List<Map<String, Object>> promoted = data.list.subList(paynum + 2, data.list.size());
      assertEquals(promoteNum, promoted.size());
      for (Map<String, Object> row : promoted) {
        assertNotEquals(context.getPackageName(), row.get("link"));
        offered.add(row.get("link"));
      }
    }
    // Every promote link except this app's own was offered across the runs.
    assertEquals(promoteLinks.length - 1, offered.size());

    // promote_num as large as the whole list, this app's own entry among it.
    final Resources base = context.getResources();
    // Wraps the application so that getResources reports promote_num as the full promote list
    // length and delegates everything else.
    final DataPrepareThread all = new DataPrepareThread(new ContextWrapper(context) {
      final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(),
          base.getConfiguration()) {
        @Override
        public String getString(int id) {
          return id == R.string.promote_num ? "" + promoteLinks.length : super.getString(id);
        }
      };

      @Override
      public Resources getResources() {
        return resources;
      }
    });
    // A daemon thread joined for at most 10 s turns a setListData that never returns into a failed
    // assertion instead of a hung run.
    Thread thread = new Thread(all::setListData);
    thread.setDaemon(true);
    thread.start();
    thread.join(10000);
    assertFalse(thread.isAlive());
    // With this app skipped, only length - 1 entries fit; e.g. 2 payments and 6 links give 2 + 2 +
    // 5 = 9 rows.
    assertEquals(paynum + 2 + promoteLinks.length - 1, all.list.size());
  }

  @Test
  public void xmlParserReplacesItsListsOnEachReadAndThrowsWhenUnreachable() throws Exception {
    XmlParser parser = new XmlParser(RuntimeEnvironment.getApplication());
    // links.xml is read through a URL to the test resources, so no network is needed.
    String url = getClass().getResource("/links.xml").toString();
    parser.readXML(url);
    // Reading twice checks the clearing: each list must hold one read's values, not two.
    parser.readXML(url);
    assertEquals(List.of("pay_0"), XmlParser.paymentIcons);
    assertEquals(List.of("Goal Keeper Pro"), XmlParser.paymentTitles);
    assertEquals(List.of("com.example.goalkeeper.pro"), XmlParser.paymentLinks);
    assertEquals(List.of("5"), XmlParser.paymentRanks);
    assertEquals(List.of("http://localhost/pay_0.png"), XmlParser.paymentIconUrls);
    assertEquals(List.of("promote_1", "promote_2"), XmlParser.promoteIcons);
    assertEquals(List.of("Match Day Clock", "Penalty Quiz"), XmlParser.promoteTitles);
    assertEquals(List.of("com.example.matchday.clock", "com.example.penalty.quiz"), XmlParser.promoteLinks);
    assertEquals(List.of("3", "5"), XmlParser.promoteRanks);
    assertEquals(List.of("http://localhost/promote_1.png", "http://localhost/promote_2.png"), XmlParser.promoteIconUrls);
    try {
      // Nothing is expected to listen on localhost port 1, so openStream throws an IOException.
      parser.readXML("http://localhost:1/links.xml");
      fail();
    } catch (java.io.IOException expected) {
    }
  }
}
