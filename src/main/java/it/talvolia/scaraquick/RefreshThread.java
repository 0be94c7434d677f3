package it.talvolia.scaraquick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

// Oggetto che viene usato per lanciare il Thread che esegue il controllo di nuovi dati
class RefreshThread extends Thread {
	
	private int i = 0;
	private long sleep_time = 0;
	private Handler handler;
	public volatile boolean isActive = true;
	
	public RefreshThread(Handler handler) {
		this.handler = handler;
		// The default interval is 30 seconds.
		sleep_time = 30000;
		Log.d(getClass().getSimpleName(), "Starting Thread for update summary");
	}
	
	public RefreshThread(Handler handler,long time) {
		this.handler = handler;
		sleep_time =time;
		Log.d(getClass().getSimpleName(), "Starting Thread for update summary");
	}
	
	@Override
	public void run() {
	
		try {
			// stop_work takes effect only after the current sleep ends, so stopping can take up to
			// sleep_time. Interrupting the thread ends it at once.
			while (isActive) {
				//Inseriamo le operazioni che vengono eseguite periodicamente
				
				Log.d("SummaryThread", "Updating summary");
				
				//Inviamo messaggio ad Handler mediante metodo appoisivo
				notifyMessage("Secondi " + i);
				
				//impostiamo il tempo di attesa per l'esecuzione del loop
				Thread.sleep(sleep_time);
				
				i += 1;    	         				
			}
		} catch (InterruptedException ex) {
			isActive = false;
			ScaraActivity.printExceptionToLog(this, ex);
		}
		Log.d("SummaryThread", "Stopped thread");
	}
	
	
	private void notifyMessage(String message){
		// handler is used without a null check; a null handler makes the thread fail on its first
		// loop.
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("refresh", ""+message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	
	
	
	
	public void stop_work() {
		// Deve essere richiamata per terminare il lavoro del thread
		// Imposta la variabile isActive a false, impedendo l'esecuzione successiva al ciclo while
		isActive = false;
	}
}
