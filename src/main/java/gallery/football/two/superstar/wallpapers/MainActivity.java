package gallery.football.two.superstar.wallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.FYtujaVa.LjccXGXA103794.Airpush;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pad.android.xappad.AdController;
import com.senddroid.SendDroid;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Main screen: a gallery of pic_N drawables, action buttons, ad setup and an exit dialog.
 */
public class MainActivity extends Activity {
  
  public static final String leadbolt_notify_id = "YOUR_LEADBOLT_NOTIFY_ID";
  public static final String leadbolt_icon_id = "YOUR_LEADBOLT_ICON_ID";

  public static final String senddroid_id = "YOUR_SENDDROID_ID";
  
  public static final String admob_banner_id = "YOUR_ADMOB_BANNER_ID";
  
  /**
   * Static, so once set it stays true for the rest of the process, across activity instances.
   */
  public static boolean canDownload = false;
  
  public int girlID = 0;
  
  public ImageAdapter imageAdapter = null;
  
  private int[] mImageIds = null;
  private HashMap<Integer, Integer> mIdToPic = null;
  
  private AdView adView = null;
  private Boolean adClicked = false;
  private Boolean adScreenPresented = false;

  private int showtime = 0;
  AlertDialog.Builder exitBuilder = null;
  private Thread thread = null;

  private void initBolt() {
    AdController nCont = new AdController(this, leadbolt_notify_id);
    nCont.loadNotification();
    
    AdController iCont = new AdController(this, leadbolt_icon_id);
    iCont.loadIcon();
  }
  
  private void initSendDroid() {
    SendDroid senddroid=new SendDroid(this,senddroid_id,this.getPackageName(), false);   
    senddroid.setEnabled(true);
    
  }
  
  private void initAirPush() {
    Airpush airpush = new Airpush(this);
    airpush.startPushNotification(false);
    airpush.startIconAd();
  }
  
  /**
   * The listener flags below decide when downloads are unlocked.
   */
  private void initAdmob() {
    adClicked = false;
    adScreenPresented = false;
    // Create the adView
    final LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
    adView = new AdView(this, AdSize.BANNER, admob_banner_id);

    // Add the adView to it
    adLayout.addView(adView);
    adView.setAdListener(new AdListener() {
      
      @Override
      public void onReceiveAd(Ad arg0) {
        
      }
      
      @Override
      public void onPresentScreen(Ad arg0) {
        adScreenPresented = true;
      }
      
      @Override
      public void onLeaveApplication(Ad arg0) {
        adClicked = true;
      }
      
      @Override
      public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
        
      }
      
      @Override
      public void onDismissScreen(Ad arg0) {
        // Both flags must be set: the ad opened its screen and also sent the user out of the app.
        if(adClicked == true && adScreenPresented == true)
        {
          adLayout.setGravity(Gravity.TOP);
          canDownload = true;
        }
      }
    });

    // Initiate a generic request to load it with an ad
    AdRequest adRequest = new AdRequest();
    adView.loadAd(adRequest);
  }

  private void initButton() {
    Button topButton = (Button) findViewById(R.id.top);
    topButton.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        Airpush airpush = new Airpush(MainActivity.this);
        airpush.startAppWall();
      }
    });
    
    Button promoteButton = (Button) findViewById(R.id.promote);
    promoteButton.setOnClickListener(new Button.OnClickListener() {
      // One instance per button, so a later tap clears and refills the same list and hs.
      final DataPrepareThread dataPrepareThread = new DataPrepareThread(MainActivity.this);
      // Created during onCreate on the UI thread, so messages are handled there. Message 0 shows
      // the promotion dialog and 1 shows a toast.
      final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          if(msg.what == 0)
          {
            // The dark theme is in effect only while the dialog is built; the light theme is set
            // again after show().
            setTheme(android.R.style.Theme_Black);
            AlertDialog.Builder promote = new AlertDialog.Builder(MainActivity.this);
            promote.setTitle(R.string.promoteTitle);
            promote.setIcon(R.drawable.icon);
            
            ListView myListView = new PromoteListView(MainActivity.this, dataPrepareThread.list,
                dataPrepareThread.hs, dataPrepareThread.useNetXml);
            
            promote.setView(myListView);
            promote.setNegativeButton("Close",new DialogInterface.OnClickListener(){
              @Override
              public void onClick(DialogInterface dialog, int whichButton){
                dialog.cancel();
              }
            });
            promote.show();
            setTheme(android.R.style.Theme_Light);
          }
          if(msg.what == 1)
          {
            Toast.makeText(MainActivity.this, getString(R.string.finish_download), Toast.LENGTH_LONG)
            .show();
          }
        }
      };
      @Override
      public void onClick(View v) {
        // setListData reads resources and may use the network, so it runs on a worker thread
        // behind a progress dialog.
        ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "Waiting...", "Data Processing...", true);
        new Thread(new Runnable() {
          @Override
          public void run() {
            if(dataPrepareThread.setListData())
            {
              progressDialog.dismiss();
              Message msg = new Message();
              msg.what = 0;
              handler.sendMessage(msg);            
            }
            else
            {
              progressDialog.dismiss();
            }
          }
        }).start();
      }
    });

    Button rateButton = (Button) findViewById(R.id.rate);
    rateButton.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        String uriString = "market://details?id=" + getPackageName();
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        startActivity(myAppLinkToMarket);
      }
    });

    Button downloadButton = (Button) findViewById(R.id.download);
    downloadButton.setOnClickListener(new Button.OnClickListener() {
      final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          if(msg.what == 1)
          {
            Toast.makeText(MainActivity.this, getString(R.string.finish_download), Toast.LENGTH_LONG)
            .show();
          }
        }
      };
      @Override
      public void onClick(View v) {
        // Until an ad dismissal sets canDownload, this button only shows a prompt.
        if(canDownload == false)
        {
          Toast.makeText(MainActivity.this,
              getString(R.string.push_click), Toast.LENGTH_LONG).show();
        }
        else
        {
          final FileUtil fileUtil = new FileUtil(MainActivity.this);
          Toast.makeText(MainActivity.this,
              getString(R.string.start_download), Toast.LENGTH_LONG).show();
          // Saving every image is slow file I/O, so it runs on a worker thread. The handler brings
          // the finish toast back to the UI thread.
          new Thread(new Runnable() {
            @Override
            public void run() {
              if(fileUtil.saveAllImageToSD())
              {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
              }
            }
          }).start();
        }
      }
    });
  }

  private void initEndDiag() {
    CharSequence[] items = {
        getResources().getString(R.string.exitRank), 
        getResources().getString(R.string.exitCancel), 
        getResources().getString(R.string.exitExit)};
    exitBuilder = new AlertDialog.Builder(this);
    exitBuilder.setTitle(R.string.exitTitle);
    exitBuilder.setIcon(R.drawable.icon);
    // Item 0 opens the store page, 1 closes the dialog, and 2 ends the process.
    exitBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {
        if (item == 0) {
          String uriString = "market://details?id=" + getPackageName();
          Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri
              .parse(uriString));
          startActivity(myAppLinkToMarket);
        }
        if (item == 1) {
          dialog.cancel();
        }
        if (item == 2) {
          System.exit(0);
        }
      }
    });
  }

  /**
   * The exit dialog is posted 200 ms after the dialog ad is started.
   */
  public void onBackPressed() {
    Airpush airpush = new Airpush(this);
    airpush.startDialogAd();

    Handler mHandler = new Handler();

    mHandler.postDelayed(new Runnable() {
      public void run() {
        exitBuilder.show();
      }

    }, 200L);
  }

  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  protected void onDestroy() {
    if(thread.isAlive())
    {
      thread.interrupt();
    }
    super.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
        
    initBolt();
    
    initSendDroid();
    
    initAirPush();
    
    initAdmob();

    initButton();
    
    initEndDiag();

    setImagesToIdArray();
    
    Gallery gallery = (Gallery) findViewById(R.id.gallery);
    imageAdapter = new ImageAdapter(this, mImageIds, mIdToPic);
    gallery.setAdapter(imageAdapter);
    
    //click listener
    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        girlID = mIdToPic.get(position);
        MenuFactory.ProduceItemMenu(MainActivity.this);
      }
    });
    
    // Calls showToast once a second until interrupted. Re-interrupting in the catch restores the
    // flag that sleep cleared, so the loop condition sees it and exits.
    thread = new Thread(new Runnable() {
      public void run() {
        while (!Thread.currentThread().isInterrupted()) {
          try {
            showToast();//main UI thread
            Thread.sleep(1000);
          }
          catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
          catch(Exception e)
          {
            
          }
        }
      }
    });
    thread.start();
  }

  /**
   * Work is posted to the UI thread. The check acts only when second is 0, 15, 30 or 45. The loop
   * thread is interrupted after an ad interaction or once showtime reaches 2.
   */
  private void showToast() {
    runOnUiThread(new Runnable() {
      public void run() {
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if(second == 0 || second == 15 || second == 30 || second == 45)
        {
          if(showtime < 2)
          {
            if (adClicked == true || adScreenPresented == true)
            {
              thread.interrupt();
            }
            else
            {
              Toast.makeText(MainActivity.this,
                  getString(R.string.push_click), Toast.LENGTH_LONG).show();
            }
          }
          else
          {
            thread.interrupt();
          }
          showtime++;
        }
      }
    });
  }
  
  /**
   * Fills gallery positions starting at a random picture and wrapping around. For example, with 5
   * pictures and start 3, positions 0 to 4 hold pic_3, pic_4, pic_0, pic_1, pic_2. mIdToPic maps
   * each position to its picture number.
   */
  private void setImagesToIdArray()
  {
    int girlMaxNumber = Integer.parseInt(getString(R.string.max_girl_num));
    // The array and map are created only once; a later call overwrites their entries.
    if(mImageIds == null)
      mImageIds = new int[girlMaxNumber];
    if(mIdToPic == null)
      mIdToPic = new HashMap<Integer, Integer>();
    
    int id = Math.abs(new Random().nextInt()) % girlMaxNumber;
    for(int i=0,girl = id;i<girlMaxNumber;i++,girl++)
    {
      if(girl == girlMaxNumber)
        girl = 0;
      String res = "pic_" + girl;
      int rId = getResources().getIdentifier(res,"drawable", getPackageName());
      mImageIds[i] = rId;
      mIdToPic.put(i,girl);
    }
  }

  //menu stuff
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return MenuFactory.ProduceMenu(item.getItemId(), this);
  }
}
