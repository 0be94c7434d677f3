/*
 * Main screen listing the player's rooms in five sections: requests, registration, in game,
 * waiting and closed. Each section is an inner list inside a parent layout that stays hidden while
 * the list is empty. onCreate fills the lists first with SummaryTaskCache. Later refreshes run
 * SummaryTask on resume, on the network-error retry, after an accepted request, and on each
 * message that RefreshThread sends to MyHandler on the main thread. The timer refreshes run only
 * while RoomInGameisActive is true, which onResume sets and onPause clears.
 */
package it.talvolia.scaraquick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.task.SummaryTask;
import it.talvolia.scaraquick.task.SummaryTaskCache;

import java.util.List;

public class SummaryActivity extends ScaraActivity {
	
	/**
	 * Inner containers that get one row view per room. The matching _father layouts wrap them and
	 * are shown or hidden as a whole.
	 */
	public LinearLayout lVRoomInGame;
	public LinearLayout lVRoomInIscriz;
	public LinearLayout lVRoomInClosed;
	public LinearLayout lVRoomInWaiting;
	public LinearLayout lVRoomRequest;
	public LinearLayout lVRoomInGame_father;
	public LinearLayout lVRoomInIscriz_father;
	public LinearLayout lVRoomInClosed_father;
	public LinearLayout lVRoomInWaiting_father;
	public LinearLayout lVRoomRequest_father;
	public TextView tV_level;
	RelativeLayout bNewGame;
    ImageView bandiera;
    RefreshThread refreshSummary;
    /**
     * Lets onResume skip its refresh on the first call, because onCreate has already started
     * SummaryTaskCache.
     */
    private boolean first_time_on_resume=true;
   
    public static boolean ScaraquickAppisActive=false;   
    /**
     * MyHandler reads this flag, so timer refreshes stop while the screen is paused.
     */
    public static boolean RoomInGameisActive=false; 
    
    public static int numInGame=0;
    public static int numRequest=0;
    
    public static String currentRoomId;
    
    /**
     * Static inputs for eseguiAcceptRequest, which must be set before it is called.
     */
    public static String acceptRequest;
    public static String roomRequest;
    

    
    
    private  static final int DIALOG1_KEY = 0;
    private  static final int DIALOG2_KEY = 1;
    public ProgressDialog mDialog1;
    ProgressDialog mDialog2;
	Handler handler;

  
	View.OnClickListener bNewGameHendler = new View.OnClickListener() {   	    
    	@Override
    	public void onClick(View v) {
    			launchActivity(NewGameActivity.class);   	
    	}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomingame);
        // The handler is made on the main thread, so no message can be handled until onCreate
        // returns and the views below have been found. RoomInGameisActive also stays false until
        // onResume.
        startThread();
        
    	lVRoomRequest = (LinearLayout) findViewById(R.id.lV_roomrequest);
    	lVRoomInIscriz = (LinearLayout) findViewById(R.id.lV_roominiscrizione);
    	lVRoomInGame = (LinearLayout) findViewById(R.id.lV_roomingame);
    	lVRoomInWaiting = (LinearLayout) findViewById(R.id.lV_roominwaiting);
    	
    	lVRoomInClosed = (LinearLayout) findViewById(R.id.lV_roominclose);
    	
    	lVRoomRequest_father = (LinearLayout) findViewById(R.id.LayoutRequestGames);
    	// Each section starts hidden. update_room or update_request shows it once it has at least
    	// one row.
    	lVRoomRequest_father.setVisibility(View.GONE); 
    	
    	lVRoomInIscriz_father = (LinearLayout) findViewById(R.id.LayoutInIscrizioneGames);
    	lVRoomInIscriz_father.setVisibility(View.GONE); 
    	
    	
    	lVRoomInGame_father = (LinearLayout) findViewById(R.id.LayoutOpenGames);
    	lVRoomInGame_father.setVisibility(View.GONE); 
    	       	
    	
    	lVRoomInWaiting_father = (LinearLayout) findViewById(R.id.LayoutWaitingGames);
    	lVRoomInWaiting_father.setVisibility(View.GONE); 
    
    	
    	lVRoomInClosed_father = (LinearLayout) findViewById(R.id.LayoutClosedGames);
    	lVRoomInClosed_father.setVisibility(View.GONE);

    	
    	tV_level  	= (TextView) findViewById(R.id.tV_level);    	
    	
		bNewGame = (RelativeLayout) findViewById(R.id.b_newgame);		
		bNewGame.setOnClickListener(bNewGameHendler);

		initRetryButton();
		
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); 
        // Lookup the LinearLayout that hosts the banner
        LinearLayout advertising_layout = (LinearLayout)findViewById(R.id.listchat_layout);
        // Add the adView to it
        advertising_layout.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        
        adView.loadAd(adRequest);
        // Opens InstructionActivity on top when Configuration says the instructions must be shown.
        // The cached load below starts in either case.
        showIstruzioni();
        // First display comes from the cache, and onResume skips its own refresh on this first
        // pass.
        new SummaryTaskCache(this).execute();
    }  
    
    @Override
    protected void onPause() {
		super.onPause();
        RoomInGameisActive=false;
      }
    
    @Override
    protected void onResume() {   
    	super.onResume();
    	RoomInGameisActive=true;
    	// On launch, onCreate runs, then onResume with first_time_on_resume true, which only
    	// clears the flag. A later return from another screen calls onResume with the flag false
    	// and starts SummaryTask(this, true).
    	if(first_time_on_resume==false)
    	{
    		startTask(true);  
    	}	
    	
    	//evita di startare il task 2 volte quando parte l'applicazione. Onresume non deve essere richiamata
    	if(first_time_on_resume==true)
    	{
    		first_time_on_resume=false;
    	}
    	
       	
    }
    private void startTask(boolean onResume)
    {
    	new SummaryTask(this,onResume).execute();
    }
    
    protected void onDestroy() {
		super.onDestroy();
	    // Stops the refresh thread so it sends nothing after the activity is gone.
	    refreshSummary.stop_work();
	}
    
    private void startThread() {
		if(handler==null)
			handler=new MyHandler();
    	// A new thread is made only when none exists or the old one was interrupted, so repeated
    	// calls do not start a second loop. The same handler is reused.
    	if(refreshSummary==null ||	refreshSummary.isInterrupted())
    	{
	    	if(refreshSummary!=null)
	    		refreshSummary.stop();
	    	refreshSummary=null;
		    refreshSummary = new RefreshThread(handler);
		    refreshSummary.start(); 
    	}
	}
    
  //****DIALOG
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Both keys give an indeterminate progress dialog with R.string.s_wait that the user
    	// cannot cancel. Only the first key also sets a title.
    	String message = (String) getResources().getText(R.string.s_wait);
    	Dialog dialog=null;
        switch (id) {
        case DIALOG1_KEY: {
            ProgressDialog dialog1 = new ProgressDialog(this);
            dialog1.setTitle("Indeterminate");
            dialog1.setMessage(message);
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            mDialog1 = dialog1;
            dialog=dialog1;
            break;
        }
        case DIALOG2_KEY: {
            ProgressDialog dialog2 = new ProgressDialog(this);
            dialog2.setMessage(message);
            dialog2.setIndeterminate(true);
            dialog2.setCancelable(false);
            mDialog1 = dialog2;
            dialog=dialog2;
            break;
        }
       
        }
		return dialog;
    }
    
    public void mostraDialog(){
    	  // Activity.showDialog calls onCreateDialog the first time this key is shown, and reuses
    	  // that dialog after that.
    	  showDialog(DIALOG2_KEY);
    }
    
    /**
     * Sends the static roomRequest and acceptRequest to the server, so callers must set both
     * first. Any failure propagates as an exception, and postAcceptRequest reloads the lists
     * afterwards.
     */
    public void eseguiAcceptRequest() throws Exception {
  	  
        
      	HttpManager connection	= new HttpManager(this);
      	connection.acceptRequest(this,roomRequest, acceptRequest);
   }
    
    public void postAcceptRequest() {
    	// Reloads with the onResume flag set, the same path as a retry or a return to the screen.
    	new SummaryTask(this,true).execute();
 }
    
	  public void showIstruzioni(){
		    if(Configuration.mustShowInstruction(this, true))
		    	launchActivity(InstructionActivity.class);
		  }
	  
	  
	  public void showCustomMessage(String cstmsg)
	  {
		  // Null or empty text is ignored. The flag is cleared after display, so the message shows
		  // once each time LoginActivity.showCustomMessage is set.
		  if(cstmsg!=null && cstmsg.length()>0 && LoginActivity.showCustomMessage)
		  {
			  AlertDialog.Builder miaAlert = new AlertDialog.Builder(this);
	    	  miaAlert.setTitle("ScaraQuick");
	          miaAlert.setMessage(cstmsg);
	          AlertDialog alert = miaAlert.create();
	    	  alert.show();
	          LoginActivity.showCustomMessage=false;   
		  }
	  }
	  
	  //Variables required for menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.game_menu, menu);
      
      return true;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      boolean ret=true;
      switch (item.getItemId()) {      
      case R.id.instruction:
    	  launchActivity(InstructionActivity.class);
        break;
        case R.id.logout:            	
			//Unregister the device from C2DM				
			Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
			unregIntent.setPackage("com.google.android.gsf");
			unregIntent.putExtra("app",
			      PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			startService(unregIntent);		
			// Configurator, se le chat non sono da notificare memorizza stringa vuota
			Configuration.setChatNotification(this,"");
			// Clears the stored registration flag before the app returns to the start screen.
			Configuration.setRegistered(this, false);
			//logout
			launchActivity(BootingActivity.class);
			// Finishing removes this screen from the back stack, so Back does not return to the
			// logged-in summary.
			finish(); 
				
		break;
      case R.id.scara_preferences:
    	  launchActivity(SettingsActivity.class);
      break;
      
      default:
        // Items not handled here go to the default handling, and its result is returned.
        ret= super.onOptionsItemSelected(item);
        break;
      }
      
      return ret;
    }



    /**
     * Handles messages on the main thread that created it. Each message from RefreshThread starts
     * at most one SummaryTask.
     */
    private class MyHandler extends Handler { 
        @Override 
        public void handleMessage(Message msg) { 
            // Refresh only while the summary is active
            if(RoomInGameisActive) 
            	new SummaryTask(SummaryActivity.this).execute();
            	
        } 
    };

public void showLoadingImg()
{
	// Swaps the level text for the loading bar, and hideLoadingImg swaps them back.
	findViewById(R.id.LevelText).setVisibility(View.GONE);
	findViewById(R.id.loadingbar).setVisibility(View.VISIBLE);
}

public void hideLoadingImg()
{
	findViewById(R.id.loadingbar).setVisibility(View.GONE);
	findViewById(R.id.LevelText).setVisibility(View.VISIBLE);
}
    
/**
 * Rebuilds one section from listRooms and returns its size. A null list leaves the old rows in
 * place but hides the section and returns 0. An empty list clears the rows, hides the section and
 * returns 0. Three rooms give three row views, a visible section and a return value of 3.
 */
public int update_room(List<ScaraquickClass.Room> listRooms, LinearLayout layout, LinearLayout layout_father)
{
	boolean exist_row=false;
	int size=0;
	if(listRooms!=null)
	{
		layout.removeAllViews();
		for (ScaraquickClass.Room room : listRooms) 
		{
			layout.addView(room.getView(this));    		  
			exist_row=true;
		}		    	
		size=listRooms.size();
	}   
	             	

	if(exist_row)
		layout_father.setVisibility(View.VISIBLE);
	else
		layout_father.setVisibility(View.GONE);	
	
	return size;
}

/**
 * Follows the same rules as update_room, with ScaraquickClass.Request rows.
 */
public int update_request(List<ScaraquickClass.Request> listRooms, LinearLayout layout, LinearLayout layout_father)
{
	boolean exist_row=false;
	int size=0;
	if(listRooms!=null)
	{
		layout.removeAllViews();
		for (ScaraquickClass.Request room : listRooms) 
		{
			layout.addView(room.getView(this));    		  
			exist_row=true;
		}	
		size=listRooms.size();
	}
	    	             	

	if(exist_row)
		layout_father.setVisibility(View.VISIBLE);
	else
	    layout_father.setVisibility(View.GONE);	
	return size;
}


/**
 * Wires the network-error banner, the player face and the share icon.
 */
private void initRetryButton()
{
	View ne = findViewById(R.id.NetworkErrorLayout);
	
	ne.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the banner and reloads the summary with the onResume flag set.
			v.setVisibility(View.GONE);
			startTask(true);
		}
	});
	
	findViewById(R.id.player1).setOnTouchListener(new View.OnTouchListener() {		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the face is pressed a hint replaces the message without saving it; on release
			// or cancel the saved message comes back.
			if(event.getAction()==MotionEvent.ACTION_DOWN)
				showScaraMessage(getString(R.string.PushFaceScaraMsg),false);
			else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				showScaraMessage(ScaraMessageString);
			
			// Consuming the touch keeps the rest of the gesture coming to this listener, so the UP
			// or CANCEL that restores the message is received.
			return true;
		}
	});
	
	// Handle ShareImage
	findViewById(R.id.ShareImg).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i=new Intent(android.content.Intent.ACTION_SEND);
		    i.setType("text/plain");
		   
		    // The share target is cleared from this app's task when the task is reset, so
		    // relaunching the app from the launcher returns to its own screens.
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); 
		    i.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.app_name));
		    i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text));
		    // A chooser titled with R.string.share lets the user pick the app that receives the
		    // subject and text.
		    startActivity(Intent.createChooser(i,getString(R.string.share)));
		}
	});
	
	
}

}
