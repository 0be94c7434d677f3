/*
 * Second instruction page: the close button moves forward to InstructionActivity3, and Back goes
 * to InstructionActivity again. Each move finishes the current page.
 */
package it.talvolia.scaraquick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class InstructionActivity2 extends ScaraActivity {

	Button bClose;
	
	/**
	 * Hendler del pulsante di chiusura: passa alla pagina successiva
	 */
	View.OnClickListener bCloseHendler = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),InstructionActivity3.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			InstructionActivity2.this.getApplicationContext().startActivity(intent);
			// Finishing here keeps this page off the back stack, which is why onBackPressed has to
			// rebuild the way back by hand.
			InstructionActivity2.this.activityContext.finish();
		}
	};

	
	/**
	 * Inizializza tutto
	 */
	public void init() {
		// buttons
		bClose = (Button) findViewById(R.id.buttonClose);
		bClose.setOnClickListener(bCloseHendler);

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_istruzioni2);
		init();
	}
	
	/**
	 * Default Back would find no earlier page, since InstructionActivity finished itself, so the
	 * previous page is started again explicitly.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(),InstructionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		this.finish();
	}
	
}
