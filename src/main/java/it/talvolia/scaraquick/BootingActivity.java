/*
 * Shows the booting layout and starts a new BootingTask on every resume, so the task runs again
 * each time the activity returns to the foreground; the retry button starts another BootingTask by
 * hand.
 */
package it.talvolia.scaraquick;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.talvolia.scaraquick.task.BootingTask;

public class BootingActivity extends ScaraActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booting_activity);
		initRetryButton();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startTask();
	}
	
	private void startTask() {
		BootingTask task = new BootingTask(this);
		task.execute();
	}
	
	private void initRetryButton() {
		Button RetryButton = (Button) findViewById(R.id.RetryButton);
		 RetryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startTask();
			}
		});
	}

}
