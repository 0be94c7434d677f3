/*
 * Shows a chat room's messages and sends new ones, both through ChatActivityTask, which gets the
 * room id, the last shown message id and an optional text. A RefreshThread, built with a
 * MyChatHandler and 5000, delivers messages to that handler, which starts a refresh task only
 * while ChatIsActive is true, between onResume and onPause. init receives the HttpManager holding
 * the chat list and appends only messages whose numeric id is above idChat, then advances idChat.
 * initNoConnectionDialog shows the network error layout and init hides it again.
 */
package it.talvolia.scaraquick;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.task.ChatActivityTask;

public class ChatActivity extends ScaraActivity {
	EditText msgView;
	LinearLayout layoutChat;
	/**
	 * Starts at "0", so on the first load every message with a positive id counts as new; init
	 * raises it to the highest id shown. Ids are compared with Integer.valueOf, so they must be
	 * decimal integer strings.
	 */
	String idChat = "0";
	String idRoom;
	String user;
	/**
	 * Gates the handler: ticks that arrive while the activity is paused start no task.
	 */
	boolean ChatIsActive = false;
	private static final int DIALOG1_KEY = 0;
	private static final int DIALOG2_KEY = 1;
	public ProgressDialog mDialog1;
	ProgressDialog mDialog2;
	Handler handler;
	RefreshThread refreshSummary;

	// Appends the messages newer than the last shown one and scrolls to the bottom
	public void init(HttpManager connection) 
	{
		if (connection.chatClass.listOfChat!=null)
		{
			boolean new_msg=false;
			Log.i("CHAT", "SIZE="+connection.chatClass.listOfChat.size());
			layoutChat= (LinearLayout)findViewById(R.id.listchat_layout);
			layoutChat.requestFocus();
			if (connection.chatClass.listOfChat!=null  && connection.chatClass.listOfChat.size()>0 )
			{
				for (int i=0; i< connection.chatClass.listOfChat.size(); i++)
				{
					ScaraquickClass.Chat chat_class=connection.chatClass.listOfChat.get(i);
					// idChat advances inside the loop, so list order matters: with idChat "7" and
					// ids 5, 8, 9 the views for 8 and 9 are added and idChat ends as "9"; with ids
					// 9, 8 only 9 is added.
					if (Integer.valueOf(chat_class.id).intValue()>Integer.valueOf(idChat).intValue())
					{
						layoutChat.addView(chat_class.getView(this));
						new_msg=true;
						idChat=chat_class.id;
					}
					
				}
			}
			
			if (new_msg)
			{
				((ScrollView) findViewById(R.id.scrollView1)).post(new Runnable() {
			        @Override
			        public void run() {
			        	((ScrollView) findViewById(R.id.scrollView1)).fullScroll(ScrollView.FOCUS_DOWN);
			        }
			    });

			}
		}
		
		// Reaching this line ends any error state that initNoConnectionDialog made visible.
		View NoConnectionLayout=findViewById(R.id.NetworkErrorLayout);
		NoConnectionLayout.setVisibility(View.GONE);
	}
	
	private class MyChatHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) {
			if (ChatIsActive) startTask();
		}
	}		
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh thread so it no longer posts to the handler after the activity is
		// gone.
		refreshSummary.stop_work();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		msgView = (EditText)findViewById(R.id.editText1);
		msgView.clearFocus();
		idRoom = getIntent().getStringExtra("ScaraIdRoom");
		View sendButton= findViewById(R.id.skipButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg= msgView.getText().toString().trim();
				if (msg.length()>0)
				{
					// The trimmed text only decides whether anything was typed; the untrimmed text
					// is what gets sent.
					sendMessage(msgView.getText().toString());
					msgView.setText("");
					}
				}
		});
		startThread();
	}
	
	private void startThread()
	{
		if (handler == null) {// UI handle by which this thread will send
			handler = new MyChatHandler();
		}
		// A new thread is created only when none exists or the old one is interrupted, so repeated
		// calls do not start a second refresher.
		if(refreshSummary== null || refreshSummary.isInterrupted())// check previous if existed
		{
			if(refreshSummary != null)
				refreshSummary.stop(); // stop if running
			refreshSummary = null;
			refreshSummary = new RefreshThread(handler, 5000);	
			refreshSummary.start();	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ChatIsActive =true;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChatIsActive =false;
	
	}


	
	private void startTask() {
		// Same task as sendMessage but with a null text, which marks a plain refresh of messages
		// newer than idChat.
		ChatActivityTask task = new ChatActivityTask(this, idRoom, idChat, null); 
		task.execute();
		
		
	}
	private void sendMessage(String msg) {
		ChatActivityTask task = new ChatActivityTask(this, idRoom, idChat, msg); 
		task.execute();
		
		
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		String message = (String) getResources().getText(R.string.s_wait);
		switch (id) {

		case DIALOG1_KEY: {
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle("Indeterminate");
			loadingDialog.setMessage(message);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			dialog = loadingDialog;
			mDialog1 = loadingDialog;
			break;
		}
		case DIALOG2_KEY: {// normale dialog spinning wheel
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(message);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			dialog = loadingDialog;
			mDialog1 = loadingDialog;
			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}
	
	@Override
	public void initNoConnectionDialog()
	{
		View NoConnectionLayout=findViewById(R.id.NetworkErrorLayout);
		NoConnectionLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows the DIALOG2_KEY dialog, built on first use by onCreateDialog with the wait message and
	 * not cancelable.
	 */
	public void mostraDialog() 
	{
		showDialog(DIALOG2_KEY);		
	}

}
