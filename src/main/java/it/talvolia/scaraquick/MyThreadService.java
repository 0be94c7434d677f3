/*
 * Background thread that, roughly every ten minutes while the static continue_work flag is true,
 * sends the Handler given to it a message whose Bundle holds "refresh". An interrupt ends the loop
 * and logs the exception.
 */
package it.talvolia.scaraquick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyThreadService extends Thread {

	private int i=0;
	private Handler handler;
	/**
	 * Static, so it is shared by all instances. When false, messages stop but the thread keeps
	 * looping and sleeping.
	 */
	static boolean continue_work = true;
	
	public MyThreadService(Handler handler){
		this.handler = handler;
		Log.w("MyThreadService", "Created...");
	}
	
	public void run(){
		
		try
		{
			while(true){
				
				Log.w("MyThreadService", "isRunning...");
				
				if(continue_work){
					Log.w("MyThreadService", "do work...");
					notifyMessage("Secondi "+ i );
				}
				// Attesa di 10 minuti tra un ciclo e l'altro
				sleep(600000);
				// i counts completed sleeps, so the text reads Secondi 0, then Secondi 1 ten
				// minutes later, and so on.
				i++;
			}
		}
		catch(InterruptedException ex){
			//Scrivo stacktrace
			ScaraActivity.printExceptionToLog(this, ex);
			Log.w("MyThreadService", "isStopped...");
		}
	}
	
	//Mando un messaggio al thread principale di refresh
	private void notifyMessage(String message){
		// obtainMessage takes a message from the shared pool, and sendMessage delivers it on the
		// Handler's own thread.
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("refresh", ""+ message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
}
