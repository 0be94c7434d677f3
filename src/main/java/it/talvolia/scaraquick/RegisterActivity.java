package it.talvolia.scaraquick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.talvolia.scaraquick.task.RegisterTask;

/**
 * Registration screen: the button starts RegisterTask, and back goes to login.
 */
public class RegisterActivity extends ScaraActivity
{
	public ProgressDialog mDialog1;
	public ProgressDialog mDialog2;

	private static final int DIALOG1_KEY = 0;
	private static final int DIALOG2_KEY = 1;
	
	public AlertDialog.Builder builder;
	
    public void init() {
    	//Impostiamo il click listener quando premiamo sul pulsante REGISTER
    	Button bRRegister = (Button)findViewById(R.id.b_r_register);
    	bRRegister.setOnClickListener(bRegisterHendler);
    }
	
    
    // Click listener per quando premiamo sul pulsante REGISTER
    View.OnClickListener bRegisterHendler = new View.OnClickListener() {
		public void onClick(View v) {
			// Lanciamo il task che si occupa di eseguire la registrazione
			startTask();
		}
    };
    
    
    
	/**
	 * Only prepares the builder; the caller shows it. The button just closes the alert.
	 */
	public void initAlertDialog(String message) {
		//Messaggio di avviso con il testo indicato
		builder = new AlertDialog.Builder(this);
		builder.setTitle("ScaraQuick");
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(getString(R.string.s_b_continue), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
		});
	}
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        
        // Inizializziamo attivita' grafica
        init();
        
    }
	
	
	
	
	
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
			// The dialogs are kept in fields so the task can dismiss them later; DIALOG2_KEY
			// stores into mDialog2.
			mDialog1 = dialog;
			break;
		}

		case DIALOG2_KEY: {
			dialog = new ProgressDialog(this);
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			mDialog2 = dialog;

			break;
		}

		default:
			dialog = null;
		}
		return dialog;
		
	}
	

   
	
    public void mostraDialog(){
    	//Mostriamo animazione di attesa 
    	showDialog(DIALOG2_KEY);
    }	


	/**
	 * Metodo che si occupa di avviare il Task asincrono che si 
	 * occupa di eseguire la registrazione
	 */
    private void startTask(){
    	//Avviamo il Task.
    	RegisterTask task = new RegisterTask(this);
    	// A new task is made on each click, because an AsyncTask can be executed only once.
    	task.execute();
    }
    
	/**
	 * Metodo invocato quando viene premuto il pulsante di ritorno al Menu precendete
	 */
	@Override
	public void onBackPressed() {
		
		// Back opens LoginActivity explicitly and finishes this screen, so register is not left on
		// the back stack.
		launchActivity(LoginActivity.class);
		finish();
	}
	
}
