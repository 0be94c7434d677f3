/*
 * First page of the instruction sequence: onCreate inflates activity_istruzioni and init wires the
 * close button, whose handler opens InstructionActivity2 and finishes this page, so only one
 * instruction page is open at a time.
 */
package it.talvolia.scaraquick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class InstructionActivity extends ScaraActivity {

	Button bClose;

	

	/**
	 * Hendler del pulsante di chiusura: passa alla pagina successiva
	 */
	View.OnClickListener bCloseHendler = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),InstructionActivity2.class);
			// Starting an activity from the application context rather than an activity needs
			// FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			InstructionActivity.this.getApplicationContext().startActivity(intent);
			InstructionActivity.this.activityContext.finish();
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
		setContentView(R.layout.activity_istruzioni);
		// init must follow setContentView, because findViewById only finds views once the layout
		// is inflated.
		init();
	}


}
