/*
 * Runs the tutorial as seven fixed steps on the game screen. Each step loads its own matrix
 * through LoadingMatrixTask. go_in_game_mode installs that matrix, sizes its wrapper to the cell
 * grid and shows the step text TUTORIALn_MSG. nextStep advances the step, and nextStepStatic lets
 * callers without a reference do the same. After the last step, or on Skip, the tutorial is marked
 * as skipped and BootingActivity opens.
 */
package it.talvolia.scaraquick;

import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.game.Matrix;
import it.talvolia.scaraquick.task.LoadingMatrixTask;

public class TutorialActivity extends GameActivity
{
	/**
	 * Set in getInput, and until then nextStepStatic does nothing.
	 */
	private static TutorialActivity _this;
	public static final int TUTORIAL_STEP_GO_1=1;
	public static final int TUTORIAL_STEP_HOME_2=2;
	public static final int TUTORIAL_STEP_ROOM_3=3;
	public static final int TUTORIAL_STEP_PATH_4=4;
	public static final int TUTORIAL_STEP_HEART_HAPPY_5=5;
	public static final int TUTORIAL_STEP_RULES_6=6;
	public static final int TUTORIAL_STEP_FINAL_7=7;
	
	int current_step=TUTORIAL_STEP_GO_1;
	int window_width=0;
	int window_height=0;
	int cell_width=0;
	int cell_height=0;
		
	public static void nextStepStatic()
	{
		if(_this!=null)
			_this.nextStep();
	}
	
	public void nextStep()
	{
		// From step 6 the call moves to 7 and loads its matrix. The next call, at step 7, ends the
		// tutorial instead.
		if(current_step!=TutorialActivity.TUTORIAL_STEP_FINAL_7)
		{
			current_step++;
			this.load_matrix();
		}
		else
		{
			Configuration.setSkipTutorial(this, true);
			launchActivity(BootingActivity.class);
		}
	}
	
	protected void load_matrix()
	{
		new LoadingMatrixTask(this,current_step).execute();
	}
	
	protected void getInput()
    {	
		_this=this;
		// A 480x800 window gives cells of 60x72, and the integer division drops any remainder.
		Display display = getWindowManager().getDefaultDisplay();
		window_width = display.getWidth();
		window_height = display.getHeight();
		//every game spawn on 8 columns
		cell_width=window_width/8;
		//every game spwan on 11 row
		cell_height=window_height/11;
		
		Button SkipButton = (Button) findViewById(R.id.skipButton);
	    SkipButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Configuration.setSkipTutorial(v.getContext(), true);
				launchActivity(BootingActivity.class);
			}
		});
    }
	
	protected void setContentView()
	{
		setContentView(R.layout.activity_tutorial);
	}
	
	public void go_in_game_mode(Matrix m)
	{
		synchronized (state) 
		{
			Log.d(getClass().getSimpleName(), "Getting in INGAME MODE");
		
			m.setDisplayWord((TextView) findViewById(R.id.tV_parola));
			m.setDisplayPoints((TextView) findViewById(R.id.tV_point));
			Matrice=m;
			LinearLayout l=(LinearLayout) findViewById(R.id.GameLayoutWrapper);
			
			//resize the wrapper to fit the matrix
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) l.getLayoutParams();
			// With 60x72 cells, a matrix of 5 columns and 6 rows gets a 300x432 wrapper.
			lp.width=Matrice.get_number_of_column()*cell_width;
			lp.height=Matrice.get_number_of_rows()*cell_height;
			l.setLayoutParams(lp);
			
			RootView.removeAllViews();
			RootView.addView(m);
			
			TextView tutorial_text = (TextView) findViewById(R.id.comment);
			// Step 3 shows the string TUTORIAL3_MSG, so each step needs such a resource or the
			// lookup throws.
			tutorial_text.setText(getStringResourceByName("TUTORIAL"+current_step+"_MSG"));
			
			PausedView=createPausedView();
			PausedView.setVisibility(View.GONE);
			LoadingView.setVisibility(View.GONE);
			
			Matrice.setActive(true);
			hint_lenght=(m.getLanguage().equals("12"))?5:4;
			state=INGAME_MODE;
		}
	}
	
	/**
	 * Leaves state unchanged and only logs, and only while in game mode.
	 */
	public void go_in_paused_mode()
	{
		synchronized (state)
		{
			if(state==INGAME_MODE)
			{
				Log.d(getClass().getSimpleName(), "Getting in PAUSED MODE");
			}
		}
	}
}
