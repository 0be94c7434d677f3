/*
 * Shows one game room: its turns in a list, a footer with play, Facebook publish and rematch
 * buttons, a language flag and a chat icon. onCreate wires the click handlers and starts a cached
 * load for the room id from the intent, and init then fills the screen from the first room in the
 * given HttpManager. onResume reloads the room unless it is still unknown or CLOSED. A rematch
 * runs eseguiNewRivincitaGameRequest, which stores its result, and then
 * postNewRivincitaGameRequest, which reads that stored result. Publishing opens the feed dialog at
 * once when a Facebook session is open; otherwise it logs in first and publishes from
 * onActivityResult.
 */
package it.talvolia.scaraquick;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import it.talvolia.scaraquick.adapter.MyTurnoArrayAdapter;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.task.NewRivincitaGameTask;
import it.talvolia.scaraquick.task.RoomDetailActivityTask;
import it.talvolia.scaraquick.task.RoomDetailActivityTaskCache;

import java.util.Arrays;
import java.util.List;

public class RoomDetailActivity extends ScaraActivity  {

	/**
	 * Ids for the dialogs built in onCreateDialog; mostraDialog shows only DIALOG2_KEY.
	 */
	private static  final  int DIALOG1_KEY = 0 ;
	private static  final  int DIALOG2_KEY = 1 ;   	
	public  ProgressDialog    mDialog1    ;
	ProgressDialog    mDialog2    ;   

	/**
	 * Stays -1 until init reads it from the adapter, so a play tap before loading sends "-1" as
	 * ScaraIdRound.
	 */
	int round_to_play = -1;
	boolean showButton = false;
	boolean winner = false;
	/**
	 * Empty until init copies the room status; onResume treats empty as not yet loaded.
	 */
	String roomStatus = "";
	String idRoom ;
	String opponents = "";
	Button bPlay;
	TextView msg_room;
	TextView tPlayer1, tPlayer2, tPont1, tPont2;
	HttpManager globalConnection;
	ImageView chat_img;
	String user;
	ListView lVRoomDetail; 
	ProgressBar progressBar;
	MyTurnoArrayAdapter adapter;
	List<ScaraquickClass.Turno> listTurno;
	/**
	 * Null only before the first init; keeping it lets later init calls reuse the footer and add
	 * it to the list only once.
	 */
	View editorfooter ;
	View.OnClickListener bPlayHendler,bPublishHendler;
	/**
	 * Written by eseguiNewRivincitaGameRequest and read afterwards by postNewRivincitaGameRequest.
	 */
	String esitoNewGameRequest;
	View.OnClickListener bRivincitaHendler;
	
	
	public void init (HttpManager serverConnection)
	{
		globalConnection =  serverConnection ;
		// Uses the first room in listOfRoom, so that list must not be empty.
		ScaraquickClass.Room currentRoom = globalConnection.roomClass.listOfRoom.get(0);
		roomStatus = currentRoom.status;
		List<ScaraquickClass.Participant> partecipanti = currentRoom.listOfParticipant;
		// The adapter gets an array of empty slots sized from the rounds string, e.g. "5" gives
		// five null Turno entries; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		adapter= new MyTurnoArrayAdapter (this,	 new ScaraquickClass.Turno[Integer.valueOf(currentRoom.rounds)],
				  partecipanti, currentRoom);
		lVRoomDetail=(ListView) findViewById(R.id.lV_roomdetail);
		boolean add_footer = false;
  	    // A null footer means this is the first init, so the footer is added only once even when
  	    // init runs again.
  	    if (editorfooter == null)
	    	  add_footer = true;
	     editorfooter = adapter.getFooter(this, editorfooter, bPlayHendler, bPublishHendler, bRivincitaHendler);
	      if (add_footer)
	   	    lVRoomDetail.addFooterView(editorfooter);
	     
		lVRoomDetail.setAdapter(adapter);
		// Read after setAdapter from the adapter just built; eseguiGameRequest later sends it as
		// the round to play.
		round_to_play = adapter.getNext_round_to_play();

		ImageView lang_img = (ImageView) findViewById(R.id.lang_img);
		lang_img.setImageDrawable(getResources().getDrawable(currentRoom.getLanguageFlagId()));
		opponents = adapter.getOpponents();
		// winner is only ever set to true here, never back to false.
		if (currentRoom.winner.equals(user))
			winner = true;
		showScaraMessage(adapter.getScaraRoomMessage());
		// Hides the network error panel, because data has now loaded.
		this.findViewById(R.id.NetworkErrorLayout).setVisibility(ListView.GONE);
		
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roomdetail_n);

		
         
    	Intent intent = getIntent();
    	// Room id from the launching intent; it is passed to the load tasks, the chat screen and
    	// the game screen.
    	idRoom= intent.getStringExtra("ScaraIdRoom");
    	user = Configuration.getUsername(this, "");
     	bPlayHendler = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               eseguiGameRequest();
            }
        };
        
             	
      	bPublishHendler = new View.OnClickListener(){
          
            @Override
            public void onClick(View v) {
            	try_to_publishFeed();
            }
        };
        
      	bRivincitaHendler = new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
            	eseguiRivincitaRequest();
            }

        };
        
        
        // Tapping the network error panel hides it and retries the full room load.
        View ne = this.findViewById(R.id.NetworkErrorLayout);
        ne.setOnClickListener(new View.OnClickListener() {
      	  
          @Override
          public void onClick(View v) {
        	  v.setVisibility(View.GONE);
        	  startTask ();
          }
      });
        
      
        View player1 = this.findViewById(R.id.player1);
        // Holding the first player's area shows a hint message and letting go restores
        // ScaraMessageString; returning true consumes the touch so the ACTION_UP event also
        // arrives.
        player1.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					 showScaraMessage(getString(R.string.PushFaceScaraMsg), false);
				 else if (event.getAction() == MotionEvent.ACTION_UP) 
					  showScaraMessage(ScaraMessageString);
            return true;
        }
     });  
        
        
        
		// Opens the chat for this room, passing the same ScaraIdRoom extra.
		View chatimg = this.findViewById(R.id.chat_img);
 		chatimg.setOnClickListener(new View.OnClickListener() {
        	  
            @Override
            public void onClick(View v) {
          	  	Bundle b = new Bundle();
          	  	b.putString("ScaraIdRoom", idRoom);
        		Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
        		intent.putExtras(b);
        		   
        	    startActivity(intent);
            }
        });
		
		
    	// First load goes through the cache task; onResume skips the network reload until
    	// roomStatus has been set.
    	new RoomDetailActivityTaskCache(this, idRoom).execute();
		
	}
    
    public void startTaskIfRoomIsntClosed ()
    {
   	 // The status match is exact and case-sensitive, so only "CLOSED" stops the reload.
   	 if (!roomStatus.equals("CLOSED")) 
   		startTask (); 
    	
    }
  
    @Override
     protected void onResume() 
     { 
 	   super.onResume();
  	   // On the first resume roomStatus is still empty, so only the cache task from onCreate runs.
  	   if (roomStatus.length()>0 )
  	    startTaskIfRoomIsntClosed ();
 	   
 	   View chatimg = this.findViewById(R.id.chat_img);
 		String chat_notification = Configuration.getChatNotification(this);
 		// The notification string is searched for the id with a semicolon on each side, so room
 		// "12" does not match ";112;"; this needs every stored id wrapped in semicolons.
 		if (chat_notification.contains(";"+idRoom+";"))
 			((ImageView)chatimg).setImageResource(R.drawable.chat_new_selector);
 		else
 			((ImageView)chatimg).setImageResource(R.drawable.chat_selector);
  	   
  	   
      }
     
    
     private void startTask () 
     {
        new RoomDetailActivityTask(this, idRoom).execute();
     }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	
    	// Builds one of two non-cancelable indeterminate progress dialogs for showDialog; both
    	// cases store it in the public mDialog1 field.
    	ProgressDialog dialog = null;
        String message = (String) getResources().getText(R.string.s_wait); 
    	switch (id) {
        case DIALOG1_KEY: {
            dialog = new ProgressDialog(this);
            dialog.setTitle("Indeterminate");
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            // Back cannot dismiss it, so it stays until code dismisses it.
            dialog.setCancelable(false);
           
            mDialog1 = dialog;
            break;
        }
        case DIALOG2_KEY: {
            dialog = new ProgressDialog(this);
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
           
            mDialog1 = dialog;
            break;
        	}
        // Any other id gets no dialog.
        default:
            dialog = null;
        }
        return dialog;
    }
    
    @Override
    public void initNoConnectionDialog()
    {
    	// Shows the error panel, whose click listener from onCreate retries the load.
    	this.findViewById(R.id.NetworkErrorLayout).setVisibility(View.VISIBLE);
    	showScaraMessage(getString(R.string.NetworkErrorScaraMsg));
      	 
    }
    
    

    
 /*****MANAGE DIALOG*****/     
    public void mostraDialog()
    {
    	 // Shows the dialog built for DIALOG2_KEY in onCreateDialog.
    	 showDialog(DIALOG2_KEY);
    }
/*****START GAME*****/     
          
          public void eseguiGameRequest()
          {
       	
				// Room id and round go as string extras; the round is whatever init last read, or
				// -1.
				Bundle b = new Bundle();
		   		 
	    	    	 b.putString("ScaraIdRoom", idRoom);
			    	 b.putString("ScaraIdRound", Integer.toString(round_to_play));
				    	
					
			     Intent intent = new Intent (getApplicationContext(), GameActivity.class);
			     
			     intent.putExtras(b);
			     
			    
			     startActivity(intent);
         
         }  
          
/*****RIVINCITA REQUEST*****/         
          public void eseguiRivincitaRequest()
          {
        	  // Starts the rematch task for this activity.
        	  NewRivincitaGameTask task = new   NewRivincitaGameTask(this);
        	  task.execute();
          }
          
          
          
          
          
      /**----GESTIONE FB----**/     
          
          private void try_to_publishFeed() 
          {
      		// Publishes at once with an open active session; with none, or one not open, it logs
      		// in first.
      		Session s = Session.getActiveSession();
      		if (s != null && s.isOpened())
      			publishFeedDialog();
      		else
      			signInWithFacebook();
      	}
      
      	
          
          private void publishFeedDialog() {
              Bundle params = new Bundle();
               
              // The post title is the username plus the win text or the play text, chosen by the
              // winner flag that init sets.
              if (winner)
                params.putString("name", user + " "+ getString(R.string.FB_name_win));
              else
                params.putString("name", user + " " + getString(R.string.FB_name_play));
              // The description lists the opponents that init took from the adapter.
              params.putString("description", getString(R.string.FB_description) + " " + opponents);
              params.putString("link", "http://www.wordgame.example");
              params.putString("picture", "http://www.wordgame.example/images/logo75.png");
              
          
              // Builds the feed dialog on the active session with the parameters above; its
              // completion listener does nothing.
              WebDialog feedDialog = (
                  new WebDialog.FeedDialogBuilder(this,
                      Session.getActiveSession(),
                      params))
                  .setOnCompleteListener(new WebDialog.OnCompleteListener() {
      
                      @Override
                      public void onComplete(Bundle values,
                          FacebookException error) {
                            
                      }
                  })
                  .build();
              feedDialog.show();
          }
          
              
          
          private void signInWithFacebook() {
          	// The tracker's status callback does nothing, so the outcome of the login is handled
          	// in onActivityResult.
          	SessionTracker mSessionTracker = new SessionTracker(getBaseContext(),
        			new Session.StatusCallback() {
        				@Override
        				public void call(Session session, SessionState state,
        						Exception exception) {
        				}
        			},
        			null /*opzionale:serve perchchiamare qualcosa quando salviamo la sessione*/,
        			false /*auto open se il tocen è caricato .*/);
        	
        	String applicationId = Utility.getMetadataApplicationId(getBaseContext()); // Prendiamo l'applic id dal mafifest
        	Session mCurrentSession = mSessionTracker.getSession();
        	// If there is no usable session, a new one is built from the app id and made the
        	// active session, which onActivityResult reads.
        	if (mCurrentSession == null || mCurrentSession.getState().isClosed()) { // costruiamo la sessione e la associamo
        		mSessionTracker.setSession(null);
        		Session session = new Session.Builder(getBaseContext()).setApplicationId(applicationId).build();
        		Session.setActiveSession(session);
        		mCurrentSession = session;
        	}
          	// A session that is not open starts a read login asking for email; the result comes
          	// back through onActivityResult. An already open session first fetches the user and
          	// then publishes.
          	if (!mCurrentSession.isOpened()) {
          		Session.OpenRequest openRequest = new Session.OpenRequest(this);
          		if (openRequest != null ) {
          			openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
  					openRequest.setPermissions(Arrays.asList("email"));
  					openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
  					mCurrentSession.openForRead(openRequest);
  					
          		}
          	} else { // We have an open session
          		// Request user and callback
          		Request.executeMeRequestAsync(mCurrentSession, new Request.GraphUserCallback() {
          			@Override
          			public void onCompleted(GraphUser user, Response response) {
          				publishFeedDialog();
          			}
          		});
          	}
          	
          	 
          	 
          	 
          }
          
          @Override
          public void onActivityResult(int requestCode, int resultCode,Intent data) 
          { 
              super.onActivityResult(requestCode, resultCode, data); 
              // The result goes to the active session before the feed dialog opens, and the feed
              // dialog opens only once that session is open.
              Session session = Session.getActiveSession(); 
              session.onActivityResult(this, requestCode, resultCode, data);
              if (session.isOpened())
              	publishFeedDialog();
}

/*****NEW GAME POST Request *****/    
   public void eseguiNewRivincitaGameRequest() throws Exception
          {
	       	 // Rebuilds the adapter from the first room only to compute the rematch opponents; it
	       	 // needs globalConnection set by an earlier init.
	       	 ScaraquickClass.Room currentRoom = globalConnection.roomClass.listOfRoom.get(0);
	       	 roomStatus = currentRoom.status;
	  		List<ScaraquickClass.Participant> partecipanti = currentRoom.listOfParticipant;
	  		adapter= new MyTurnoArrayAdapter (this,	 new ScaraquickClass.Turno[Integer.valueOf(currentRoom.rounds)],
	  				  partecipanti, currentRoom);
	  		String friends = adapter.getOpponentsForRematch();
	  		// Sends a new game request with the same rounds, participant count and language as
	  		// this room.
	  		esitoNewGameRequest = globalConnection.newGameRequest(this, friends,  currentRoom.rounds,
		      			  currentRoom.participants, currentRoom.language);
	  		// Only OK and "410" return normally; both are kept in esitoNewGameRequest, and any
	  		// other result throws.
	  		if (!esitoNewGameRequest.equals(HMEsiti.OK))
	  			if (! esitoNewGameRequest.equals("410"))
	      			   throw new Exception("Unable to start new NewRandomGame");
          }
         
         public void postNewRivincitaGameRequest()
         {
        	 // A "410" result shows initNoMoreGameDialog; any other result, including null, closes
        	 // this screen.
        	 if (esitoNewGameRequest != null && esitoNewGameRequest.equals("410")) 
        	 {
        		
        		 initNoMoreGameDialog();
        	 }	 
        	 else 
        	 {	 
        	 finish();
        	 }
        	 
         }

}
