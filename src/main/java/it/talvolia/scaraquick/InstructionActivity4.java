/*
 * Last instruction page: closing it ends the sequence without opening another page. If the
 * checkbox is ticked, Configuration is first told not to show the instructions again. Back returns
 * to InstructionActivity3.
 */
package it.talvolia.scaraquick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import it.talvolia.scaraquick.config.Configuration;

public class InstructionActivity4 extends ScaraActivity {

	Button bClose;
	CheckBox cB_istruzioni;
	/**
	 * Hendler del pulsante di chiusura
	 */
	View.OnClickListener bCloseHendler = new View.OnClickListener() {
		
		public void onClick(View v) {
			perfomOnClick();
		}
	};

	/**
	 * Inizializza tutto
	 */
	public void init() {
		// buttons
		cB_istruzioni=(CheckBox) findViewById(R.id.cB_istruzioni);
		bClose = (Button) findViewById(R.id.buttonClose);
		bClose.setOnClickListener(bCloseHendler);

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_istruzioni4);
		init();
	}
	
	/**
	 * A ticked box stores showInstruction as false. An unticked box changes nothing, and in both
	 * cases the activity just finishes.
	 */
	private void perfomOnClick (){
		if (cB_istruzioni.isChecked()) {
			Configuration.setShowInstruction(this, false);
			
		}
		finish();
	}
	
	
	/**
	 * Same manual return as the other pages, since InstructionActivity3 was finished.
	 */
	@Override 
	public void onBackPressed(){
		Intent intent = new Intent(getApplicationContext(),InstructionActivity3.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		this.finish();
	}
	
}
