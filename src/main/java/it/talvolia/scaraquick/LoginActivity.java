/*
 * Login screen: the login button runs a LoginTask bound to this activity, and the other buttons
 * open registration, Facebook login or a password recovery page in the browser. The activity also
 * builds progress and alert dialogs and exposes them through public members, so code outside the
 * activity can show or close them.
 */
package it.talvolia.scaraquick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import it.talvolia.scaraquick.task.LoginTask;

public class LoginActivity extends ScaraActivity {

	/** COSTANTI **/
	private static final int DIALOG1_KEY = 0;
	/**
	 * Ids given to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG2_KEY = 1;
	public static  ScaraActivity currentActivity;
	
	public static boolean showCustomMessage=true;
	public AlertDialog.Builder builder;
	public ProgressDialog mDialog1;
	ProgressDialog mDialog2;
	
	/**
	 * Wires the three buttons and makes the PwdRecovery layout open a fixed recovery URL through
	 * an ACTION_VIEW intent, which usually opens a browser.
	 */
	public void init() {
		// buttons
		Button bLogin = (Button) findViewById(R.id.b_login);
		bLogin.setOnClickListener(bLoginHendler);

		Button bRegister = (Button) findViewById(R.id.b_register);
		bRegister.setOnClickListener(bRegisterHendler);

		Button bFbLogin = (Button) findViewById(R.id.LoginFbButton);
		bFbLogin.setOnClickListener(bFbLoginHendler);
		
		LinearLayout PwdRecovery = (LinearLayout) findViewById(R.id.PwdRecovery);
		PwdRecovery.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String url = "http://www.recovery-site.example/recovery.php";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				
			}
		});
	}

	/**
	 * Only prepares builder and does not show it, so the caller must create or show the dialog
	 * afterwards. Because it is not cancelable, Back cannot close it, and the empty positive
	 * listener simply dismisses it.
	 */
	public void initAlertDialog(String messaggio) {

		builder = new AlertDialog.Builder(this);
		builder.setTitle("ScaraQuick");
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(messaggio);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	/**
	 * Hendler del pulsante Login
	 */
	View.OnClickListener bLoginHendler = new View.OnClickListener() {
		public void onClick(View v) {
			startTask();
		}
	};
	
	/**
	 * Hendler del pulsante Crea account
	 */
	View.OnClickListener bRegisterHendler = new View.OnClickListener() {
		public void onClick(View v) {
			launchActivity(RegisterActivity.class);
		}
	};
	/**
	 * Hendler del pulsante FacebookLogin
	 */
	View.OnClickListener bFbLoginHendler = new View.OnClickListener() {
		public void onClick(View v) {
			launchActivity(FacebookLogin.class);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	/**
	 * Both keys build an indeterminate, non-cancelable progress dialog with the s_wait text; only
	 * DIALOG1_KEY adds a title. Both are stored through setmDialog1, so getmDialog1 returns
	 * whichever was built last. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		String msg = (String) getResources().getText(R.string.s_wait);
		switch (id) {
		case DIALOG1_KEY:
			dialog = new ProgressDialog(this);

			dialog.setTitle("Indeterminate");

			dialog.setMessage(msg);

			dialog.setIndeterminate(true);

			dialog.setCancelable(false);
			
			setmDialog1(dialog);

			break;
		case DIALOG2_KEY:
			dialog = new ProgressDialog(this);

			dialog.setMessage(msg);

			dialog.setIndeterminate(true);
			
			dialog.setCancelable(false);

			setmDialog1(dialog);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;

	}

	/**
	 * Shows the untitled progress dialog. Android calls onCreateDialog only the first time an id
	 * is shown, so mDialog1 is set on that first call.
	 */
	public void mostraDialog() {
		showDialog(DIALOG2_KEY);
	}

	/**
	 * Gives code outside the activity a way to reach the progress dialog, for example to dismiss
	 * it.
	 */
	public ProgressDialog getmDialog1() {
		return mDialog1;
	}

	public void setmDialog1(ProgressDialog mDialog1) {
		this.mDialog1 = mDialog1;
	}

	/**
	 * Each click creates a new LoginTask with this activity and runs it.
	 */
	private void startTask() {
		LoginTask task = new LoginTask(this);
		task.execute();
	}

}
