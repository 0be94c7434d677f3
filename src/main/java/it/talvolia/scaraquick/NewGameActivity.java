/*
 * Runs the new-game screen, which offers three ways to start a game: a random game with players,
 * rounds and language read from spinners, a game with up to four friends chosen from a spinner, or
 * a bot game. It also lets the player search for a user by name prefix and add the first match as
 * a friend. The esegui methods send requests through the shared HttpManager and store the reply in
 * fields. The matching post methods then read those fields, so each esegui call must run before
 * its post partner. The init method fills the friend spinner from the connection's friend list,
 * and onCreate starts a FriendTask at the end.
 */
package it.talvolia.scaraquick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass.User;
import it.talvolia.scaraquick.task.AddFriendTask;
import it.talvolia.scaraquick.task.FriendTask;
import it.talvolia.scaraquick.task.NewRandomGameTask;
import it.talvolia.scaraquick.task.SearchFriendTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewGameActivity extends ScaraActivity implements  View.OnClickListener{

	/**
	 * These hold the values last read from the spinners by eseguiNewRandomGameRequest.
	 * eseguiNewBotGameRequest also overwrites random_language.
	 */
	String random_rounds = "", random_players = "", random_language = "";
	/**
	 * Set in onCreate from ScaraActivity.getLang(). It picks the default language spinner
	 * positions and is the language sent by eseguiNewFriendGameRequest.
	 */
	String langGame = "";
	
	RelativeLayout bNewRandomGame;
	RelativeLayout bCercaAmico;
			
	List<User> listFriend = new ArrayList<User>();
	/**
	 * True whenever PlayWithSpinner is on any position except 0. It decides whether selected
	 * friends are sent, and whether an empty selection blocks the game button.
	 */
	Boolean playWithFriends = false;
	/**
	 * Keyed by username, so picking the same friend twice keeps a single entry. The spinner
	 * listener caps it at 4 entries, and onClick removes entries.
	 */
	HashMap<String, User> listUserSelected = new HashMap<String, User>();
	List<User> listUser;
	
	/**
	 * Static, so it is shared by every instance of the activity. eseguiNewFriendGameRequest reads
	 * it.
	 */
	public static String selectedFriend;

	
	/**
	 * Starts as the text typed in the search dialog. postSearchFriendRequest then replaces it with
	 * the username of the first match, which eseguiAddFriendRequest sends.
	 */
	String friendToSearch;
	/**
	 * Reply of the last game request. postNewRandomGameRequest and postNewFriendGameRequest decide
	 * between a dialog and finish() from it.
	 */
	String esitoNewGameRequest;
	public ProgressDialog mDialog1;
	ProgressDialog mDialog2;
	
	/**
	 * Ids passed to showDialog and handled by onCreateDialog. mostraDialog uses DIALOG2_KEY.
	 */
	private static final int DIALOG1_KEY = 0;
	private static final int DIALOG2_KEY = 1;
	
	AlertDialog.Builder alertCercaAmico;	
	AlertDialog.Builder alertCercaAmicoEsito;	
	LinearLayout lVFriend;
	
	public static ScaraActivity currentActivity;
	
	
	HttpManager connection;
	
	View.OnClickListener bNewRandomGameHendler = new View.OnClickListener(){
        public void onClick(View v) {
        	NewRandomGameTask newRandomGameTask = new NewRandomGameTask(activityContext);
        	newRandomGameTask.execute();
        }
	};
	
	View.OnClickListener bNewCercaAmicoHendler = new View.OnClickListener(){
        public void onClick(View v) {
        	createDialogCercaAmico();        	
        	alertCercaAmico.show();
        }
	};	
	
	
	
	/**
	 * Position 0 of the spinner is the SelectFriends prompt, so friend i of listFriend sits at
	 * position i+1. For example, with friends [a, b], the spinner shows [prompt, a, b].
	 */
	public void init(HttpManager conn){
		
		connection = conn;
		
		
        // Later spinner positions index this list, so it must stay the same list that built the
        // adapter.
        listFriend = connection.friendClass.listOfUser;
        
        ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add(getString(R.string.SelectFriends));
		
        // A null friend list leaves only the prompt entry, so no friend can be picked.
        if(listFriend != null){
        	for(User u: listFriend ){
        		spinnerArray.add(u.getDisplayName());
        	}
        }
        
        
        Spinner FriendsSpinner = (Spinner)findViewById(R.id.FriendsSpinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        FriendsSpinner.setAdapter(spinnerArrayAdapter);
        
        FriendsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
        	
            public void onItemSelected(AdapterView<?> parent, View view,
                    int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)

            	if(pos > 0){
            		
                    // The size is checked before put, so with four friends already selected even
                    // re-picking one of them shows the MaxFriendReached toast.
                    if(listUserSelected.size() < 4){
                		// The index is shifted by one for the prompt: position 3 reads
                		// listFriend.get(2), the third friend.
                		User u = listFriend.get(pos-1);
                		listUserSelected.put(u.username, u);
                		
                		updateLV();
                			
                    }else{
                    	Toast.makeText(view.getContext(), getString(R.string.MaxFriendReached), Toast.LENGTH_SHORT).show();
                    }
            	}
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // Once the spinner is filled, the progress bar is swapped for the spinner and any network
        // error banner is hidden.
        findViewById(R.id.progressBar1).setVisibility(View.GONE);
        findViewById(R.id.FriendsSpinner).setVisibility(View.VISIBLE);
        
        findViewById(R.id.NetworkErrorLayout).setVisibility(View.GONE);
        
	}
	
	public void svuotaLV(){
		if(lVFriend != null){
			lVFriend.removeAllViews();	
		}		
	}	
	
	/**
	 * Rebuilds every row from listUserSelected. Each row's okImg gets the username as a tag under
	 * key R.id.swipe_img and this activity as its click listener, which is how onClick knows whom
	 * to remove.
	 */
	public void updateLV(){
		if(lVFriend != null){
		
			// Every call rebuilds all rows, so clearing first keeps a friend from appearing twice.
			svuotaLV();
			for(User u: listUserSelected.values()){
				View v = u.getView(this);
				v.findViewById(R.id.okImg).setTag(R.id.swipe_img, u.username);
				v.findViewById(R.id.okImg).setOnClickListener(this);
				lVFriend.addView(v);
			}
		}
	}
	
	
	/**
	 * Builds a fresh builder on each call; the caller shows it. Pressing continue stores the typed
	 * text in friendToSearch and starts a SearchFriendTask.
	 */
	public void createDialogCercaAmico(){
		String cercaAmici = (String) getResources().getText(R.string.s_cerca_amici);
		String inserisciUsername= (String) getResources().getText(R.string.s_inserisci_username);
		
		alertCercaAmico = new AlertDialog.Builder(this);
		alertCercaAmico.setTitle(cercaAmici);
		alertCercaAmico.setMessage(inserisciUsername);
		
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alertCercaAmico.setView(input);
		
		alertCercaAmico.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Cleared so a result from an earlier search is not read.
				listUser = null;
				
				friendToSearch = "";
				friendToSearch = input.getText().toString();
				
				SearchFriendTask searchFriendTask = new SearchFriendTask(activityContext);
				searchFriendTask.execute();
				
			}
		});		
		
	}	
	
	
	/**
	 * The string resource is filled by replacing "#001" with the username. A found user gets add
	 * and cancel buttons, while a miss gets only continue. It only builds the dialog;
	 * postSearchFriendRequest shows it.
	 */
	public void createDialogCercaAmicoEsito(boolean esito, String username){
		String message = "";
		
		if(esito){
			message = (String) getResources().getText(R.string.s_esito_ricerca_positivo);
			message = message.replace("#001",username);
		}else{
			message = (String) getResources().getText(R.string.s_esito_ricerca_negativo);
			message = message.replace("#001",username);
		}

		alertCercaAmicoEsito = new AlertDialog.Builder(this);
		alertCercaAmicoEsito.setTitle("ScaraQuick");
		alertCercaAmicoEsito.setMessage(message);
		
		
		//Se cera e amico restituisce esito positivo
		if(esito){
			
			alertCercaAmicoEsito.setPositiveButton(getString(R.string.aggiungi), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					AddFriendTask addFriendTask = new AddFriendTask(activityContext);
					addFriendTask.execute();
				}
			});
			
			
			alertCercaAmicoEsito.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Canceled.
				}
			});			
			
		}else{

			alertCercaAmicoEsito.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});			
		}

		
	}	
	

	
	
	
	
	
	/**
	 * Sets up both language spinners, the two game buttons, the mode spinner, the search button
	 * and the retry banner, then starts FriendTask as the last step.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newgame);
        
        langGame = ScaraActivity.getLang();
        lVFriend = (LinearLayout)findViewById(R.id.lV_amici);
        
        Spinner spinner = (Spinner) findViewById(R.id.LanguageSpinner);
        Spinner spinner2 = (Spinner) findViewById(R.id.LanguageSpinner2);
        
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.language_game_array, android.R.layout.simple_spinner_item);
        
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Both spinners share one adapter. LanguageSpinner feeds the random request and
        // LanguageSpinner2 feeds the bot request.
        spinner2.setAdapter(adapter);
        
        // If langGame is "it" both spinners start at position 1, and any other value starts them
        // at 2. The request methods map these positions back to "it" and "en".
        if(langGame.equals("it")){
            spinner.setSelection(1);
            spinner2.setSelection(1);
        }else{
        	spinner.setSelection(2);
        	spinner2.setSelection(2);
        }

        
        //Click su partita
    	findViewById(R.id.new_game_random_button).setOnClickListener(new View.OnClickListener() {
    	 
            public void onClick(View v) {
            	
            	// Only friends mode with nobody selected is blocked. Random mode always starts the
            	// task.
            	if(playWithFriends && listUserSelected.size() == 0){
                	Toast.makeText(v.getContext(), getString(R.string.SelectAtLeastOneFriends), Toast.LENGTH_SHORT).show();
            	}else{
                	NewRandomGameTask newRandomGameTask = new NewRandomGameTask(activityContext);
                	newRandomGameTask.execute();
            	}
            	
            }
    
    	});
 
    	
    	
        //Click su partita solo per me
    	findViewById(R.id.new_game_bot_button).setOnClickListener(new View.OnClickListener() {
    	 
            public void onClick(View v) {
            	
            	NewRandomGameTask newRandomGameTask = new NewRandomGameTask(activityContext, true);
            	newRandomGameTask.execute();
            }
    
    	});
        
        
        
    	Spinner PlayWithspinner = (Spinner) findViewById(R.id.PlayWithSpinner);
    	PlayWithspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
    	 		// Position 0 means random players, and any other position means friends.
    	 		// PlayersLayout becomes INVISIBLE, not GONE, so it still takes up its space.
    	 		if(pos == 0){
    	 			findViewById(R.id.LayoutFirends).setVisibility(View.GONE);
    	 			findViewById(R.id.PlayersLayout).setVisibility(View.VISIBLE);
    	 			playWithFriends = false;

    	 		}else{
    	 			findViewById(R.id.LayoutFirends).setVisibility(View.VISIBLE);
    	 			findViewById(R.id.PlayersLayout).setVisibility(View.INVISIBLE);
    	 			playWithFriends = true;
    	 		}
    	 	}
    			
    		public void onNothingSelected(AdapterView<?> parent) {
    	 	}
    	});
    		
        
        
        
        
        
        bCercaAmico = (RelativeLayout)findViewById(R.id.b_cercaamico);
        bCercaAmico.setOnClickListener(bNewCercaAmicoHendler);
        
        
		View ne = findViewById(R.id.NetworkErrorLayout);
		// Tapping the network error banner hides it and starts FriendTask again.
		ne.setOnClickListener(new View.OnClickListener() {
			 
	         public void onClick(View v) {
	         	v.setVisibility(View.GONE);
	         	
	         	FriendTask friend = new FriendTask(NewGameActivity.this);
	         	friend.execute();
	         }
		});
		
		
		
		
		
		
		
		FriendTask friend = new FriendTask(this);
        friend.execute();
    }
	
	
	/**
	 * Both known ids give a non-cancelable indeterminate progress dialog with the wait message,
	 * and only DIALOG1_KEY also gets a title. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		String message =(String)getResources().getText(R.string.s_wait);
		
		switch (id) {
		case DIALOG1_KEY: {
			dialog = new ProgressDialog(this);
			dialog.setTitle("Indeterminate");
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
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

		default:
			dialog = null;
		}
		return dialog;
		
	}
	
	
	/**
	 * Players and rounds are sent as the spinner's selected strings. Usernames are joined only in
	 * friends mode, otherwise friends stays "". A reply other than HMEsiti.OK or "410" throws.
	 */
	public void eseguiNewRandomGameRequest() throws Exception {
		
		Spinner players   = (Spinner)findViewById(R.id.PlayersSpinner);
		Spinner rounds   = (Spinner)findViewById(R.id.RoundsSpinner);
		Spinner language = (Spinner) findViewById(R.id.LanguageSpinner);
		
		random_players = (String)players.getSelectedItem();
		random_rounds = (String) rounds.getSelectedItem();
		
		// "en" remains if the language position falls outside 0 to 2.
		random_language = "en";
		
		switch (language.getSelectedItemPosition()) {
		case 0:
			random_language = "12";
			break;
		case 1:
			random_language = "it";
			break;
		case 2:
			random_language = "en";
			break;

		default:
		}
		
		
		String friends = "";
		String virgola = "";
		if(playWithFriends){
			for(User u: listUserSelected.values()){
				// Tracing two friends: the first pass gives "alice" since virgola is empty, and
				// the second gives "alice;bob". The order follows HashMap iteration, not the order
				// of selection.
				friends =  friends + virgola + u.username;
				virgola = ";";
			}
		}
		
		// The connection is created here if init has not yet supplied one.
		if(connection == null){
			connection = new HttpManager(this);
		}
		
		esitoNewGameRequest = connection.newGameRequest( this, friends, random_rounds, random_players, random_language);
		
		if (!esitoNewGameRequest.equals(HMEsiti.OK) && !esitoNewGameRequest.equals("410"))
			throw new Exception("Unable to start new NewRandomGame");
			
	}
	
	
	
	/**
	 * Reads only LanguageSpinner2. The opponent is fixed as "scaraquick", and rounds "3" and
	 * players "2" are passed as strings.
	 */
	public void eseguiNewBotGameRequest() throws Exception {
		
		Spinner language = (Spinner) findViewById(R.id.LanguageSpinner2);
		
		random_language = "en";
		
		switch (language.getSelectedItemPosition()) {
		case 0:
			random_language = "12";
			break;
		case 1:
			random_language = "it";
			break;
		case 2:
			random_language = "en";
			break;

		default:
		}
		
		String friends = "scaraquick";
		
		if(connection == null){
			connection = new HttpManager(this);
		}
		
		esitoNewGameRequest = connection.newGameRequest( this, friends, "3","2", random_language);
		
		if (!esitoNewGameRequest.equals(HMEsiti.OK) && !esitoNewGameRequest.equals("410"))
			throw new Exception("Unable to start new NewRandomGame");
			
	}
	
	
	/**
	 * A "410" reply keeps the activity open and shows initNoMoreGameDialog. Any other value, null
	 * included, finishes the activity.
	 */
	public void postNewRandomGameRequest() {
		
		if(esitoNewGameRequest != null && esitoNewGameRequest.equals("410")){
			initNoMoreGameDialog();
		}else{
			finish();
		}
	}
	
	
	

	
    
    
    
    public void eseguiSearchFriendRequest() throws Exception {
		// The search term gets a trailing "%" appended, so it matches names that start with the
		// input. The connection may still be null if the friend load has not completed.
		if(connection == null){
			connection = new HttpManager(this);
		}
		connection.friendRequest( NewGameActivity.this, friendToSearch + "%");
    }
    
    
    /**
     * Reads the search result from connection.friendWhitNameClass, so it must run after
     * eseguiSearchFriendRequest. A null or empty result gives the negative dialog with the typed
     * text, and otherwise only the first match is used.
     */
    public void postSearchFriendRequest() {
    	
    	listUser = connection.friendWhitNameClass.listOfUser;
    	if (listUser == null || listUser.size() ==0){
        	createDialogCercaAmicoEsito(false, friendToSearch);
    	}else{    		
    		// The add request takes the found username, not the typed prefix.
    		friendToSearch = listUser.get(0).username;
        	createDialogCercaAmicoEsito(true, friendToSearch);  
    	}
    	    	
    	alertCercaAmicoEsito.show();    	    	
	}
    
    
    
    
    
    
	/**
	 * The connection must be non-null here; eseguiSearchFriendRequest creates one if it was
	 * missing. The call with friendToSearch goes first, then the overload that takes no name.
	 */
	public void eseguiAddFriendRequest() throws Exception {
		connection.friendRequest( NewGameActivity.this, friendToSearch);
		connection.friendRequest( NewGameActivity.this);
    }
    
    
    /**
     * Rebuilds the friend spinner from connection.friendClass.listOfUser.
     */
    public void postAddFriendRequest() {
    	
    	init(connection);    	
	}
    
    
    
	
	/**
	 * Uses the static selectedFriend and langGame rather than any spinner.
	 */
	public void eseguiNewFriendGameRequest() throws Exception {
		
		esitoNewGameRequest = connection.newGameRequest( this, selectedFriend, langGame);
		
		// Any reply except "100" or "410" makes the task fail. A "410" reply is handled afterwards
		// by postNewFriendGameRequest.
		if (!esitoNewGameRequest.equals(HMEsiti.OK) && !esitoNewGameRequest.equals("410"))
			throw new Exception("Unable to start new NewFriendGame");
			
	}
	
	/**
	 * Same rule as postNewRandomGameRequest: "410" shows initNoMoreGameDialog, and anything else
	 * finishes the activity.
	 */
	public void postNewFriendGameRequest() {
		if(esitoNewGameRequest != null && esitoNewGameRequest.equals("410")){
			
			initNoMoreGameDialog();			
		}else{
			finish();
		}
		
		
	}
	
	

	
    
	
	
	
	public void mostraDialog(){
    	//Mostriamo animazione di attesa 
    	showDialog(DIALOG2_KEY);
    }
	
	
	
	
	/**
	 * The single continue button closes the alert and finishes the activity.
	 */
	public void initNoConnectionDialog_and_finish() {
		builderNoConnection = new AlertDialog.Builder(this);
		builderNoConnection.setTitle("ScaraQuick");
		builderNoConnection.setMessage(getString(R.string.connectionProblem));
		builderNoConnection.setIcon(android.R.drawable.ic_dialog_alert);
		builderNoConnection.setPositiveButton(getString(R.string.s_b_continue),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builderNoConnection.show();
	}
	
	
	
	
	/**
	 * Only okImg views registered by updateLV reach this method, and the tag is the username.
	 * Removing a key that is absent changes nothing, and the list is rebuilt anyway.
	 */
	public void onClick(View v) {
		String user = (String) v.getTag(R.id.swipe_img);
		
		listUserSelected.remove(user);
		updateLV();

	}
	
	
	
}
