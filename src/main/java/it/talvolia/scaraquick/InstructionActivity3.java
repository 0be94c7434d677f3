/*
 * Third instruction page: the close button goes on to InstructionActivity4 and Back returns to
 * InstructionActivity2. Either way this page is finished.
 */
package it.talvolia.scaraquick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class InstructionActivity3 extends ScaraActivity {

	Button bClose;
	
	/**
	 * Hendler del pulsante di chiusura: passa alla pagina successiva
	 */
	View.OnClickListener bCloseHendler = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),InstructionActivity4.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			InstructionActivity3.this.getApplicationContext().startActivity(intent);
			// Finishing after the start leaves only the next page open.
			InstructionActivity3.this.activityContext.finish();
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
		setContentView(R.layout.activity_istruzioni3);
		init();
	}
	
	/**
	 * Back recreates InstructionActivity2, because that page finished when it opened this one.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(),InstructionActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		this.finish();
	}
	
}
