/*
 * Runs one timed round of the word game on a Matrix view. The state field moves CREATION to
 * LOADING in onCreate, to INGAME when go_in_game_mode(Matrix) receives the loaded matrix, between
 * INGAME and PAUSED on pause or back and the play button, and to SENDING_SOLUTION when time runs
 * out. Each transition checks the current state first, so a call made in the wrong state does
 * nothing. A java.util.Timer fires every second and runs Timer_Tick on the UI thread, which counts
 * down from DEFAULT_ROUND_DURATION_S, launches hints and sounds, and at the end starts
 * SendGameSolutionTask. eseguiSendSolutionRequest performs the upload; postSendSolutionRequest
 * then shows the score dialog, or finishes when the activity is hidden.
 */
package it.talvolia.scaraquick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.game.HintWordTask;
import it.talvolia.scaraquick.game.Matrix;
import it.talvolia.scaraquick.task.LoadingMatrixTask;
import it.talvolia.scaraquick.task.SendGameSolutionTask;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends ScaraActivity {
	/**
	 * Round length in seconds; Timer_Tick counts secondiCorrenti up to this value and shows the
	 * difference.
	 */
	public static final int DEFAULT_ROUND_DURATION_S = 80;
	/**
	 * A HintWordTask is launched once more than this many seconds have passed since Matrice's hint
	 * date.
	 */
	public static final int HINT_SECONDS = 16;
	protected Matrix Matrice;
	protected View LoadingView;
	protected View PausedView;
	protected ViewGroup RootView;
	/**
	 * Passed to each HintWordTask; go_in_game_mode sets it to 5 when the matrix language is "12",
	 * otherwise 4.
	 */
	protected int hint_lenght = 4;

	public static final int WAITING_DIALOG = 1;
	protected ProgressDialog currentDialog;
	protected AlertDialog.Builder builder;
	TextView TimerTextView;
	private String idRoom;
	private String idRound;

	public static final Integer CREATION_MODE = -1;
	public static final Integer LOADING_MODE = 0;
	public static final Integer INGAME_MODE = 1;
	public static final Integer PAUSED_GAME_MODE = 2;
	public static final Integer SENDING_SOLUTION_MODE = 3;
	protected Integer state = CREATION_MODE;

	/**
	 * Set by onResume and onPause; postSendSolutionRequest reads it to choose between the score
	 * dialog and finishing.
	 */
	protected boolean visible = true;
	int secondi_init = 2;
	/**
	 * Elapsed round seconds; counted only in INGAME_MODE, so time spent paused does not count.
	 */
	int secondiCorrenti = 0;

	private boolean running_timer = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overridable hook for the layout; whatever layout it sets must contain GameLayout and
		// tV_timer, which are looked up next.
		setContentView();

		RootView = (ViewGroup) findViewById(R.id.GameLayout);
		TimerTextView = (TextView) findViewById(R.id.tV_timer);
		TimerTextView.setText(String.valueOf(DEFAULT_ROUND_DURATION_S));

		// getInput may call finish(), which only schedules closing, so the loading view and matrix
		// load below still start.
		getInput();
		go_in_loading_mode();

		load_matrix();
	}

	protected void setContentView() {
		setContentView(R.layout.activity_game);
	}

	protected void load_matrix() {
		LoadingMatrixTask loading = new LoadingMatrixTask(this);
		loading.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
		// Leaving the screen pauses the round, but only if it is in game; during loading or
		// sending this has no effect.
		go_in_paused_mode();
		// Matrice stays null until loading completes, hence the check.
		if (Matrice != null)
			Matrice.pause_sound();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// myTimer is created only when the game starts, so it is null if the activity is destroyed
		// during loading.
		if (myTimer != null)
			myTimer.cancel();
	}

	protected void getInput() {
		idRoom = getIntent().getStringExtra("ScaraIdRoom");
		idRound = getIntent().getStringExtra("ScaraIdRound");
		Log.d(getClass().getSimpleName(), "Room '" + idRoom + "' - Round '"
				+ idRound + "'");
		// Both the room and the round extras must be present and non-empty, otherwise the activity
		// closes.
		if (idRoom == null || idRound == null || idRoom.length() < 1
				|| idRound.length() < 1) {
			Log.w(getClass().getSimpleName(),
					"Empty or Wrong Input for Room/Round");
			finish();
		}
	}

	public void go_in_paused_mode() {
		synchronized (state) {
		   if ((state == INGAME_MODE)) {
			   Log.d(getClass().getSimpleName(), "Getting in PAUSED MODE");
				// Shows the pause overlay and deactivates the matrix; the overlay's play button
				// leads back to go_in_game_mode().
				PausedView.setVisibility(View.VISIBLE);
				Matrice.setActive(false);
				state = PAUSED_GAME_MODE;
		   }
		}
	}

	public void go_in_game_mode() {
		synchronized (state) {
		   if ((state == PAUSED_GAME_MODE)) {
			   Log.d(getClass().getSimpleName(), "Getting in INGAME MODE after PAUSE");
				PausedView.setVisibility(View.GONE);
				Matrice.setActive(true);
				Matrice.resume_sound();
				// Resets the date Timer_Tick measures the hint interval from, so the pause does
				// not count toward the next hint.
				Matrice.resetHintDate();
				state = INGAME_MODE;
		   }
		}
	}

	public void go_in_game_mode(Matrix m) {
		synchronized (state) {
		   if ((state == LOADING_MODE)) {
			   Log.d(getClass().getSimpleName(), "Getting in INGAME MODE");
			    // The word and points labels are handed to the matrix before it is shown.
			    m.setDisplayWord((TextView) findViewById(R.id.tV_parola));
				m.setDisplayPoints((TextView) findViewById(R.id.tV_point));
				Matrice = m;
				RootView.addView(Matrice);
				PausedView = createPausedView();
				PausedView.setVisibility(View.GONE);
				LoadingView.setVisibility(View.GONE);
				// The timer is created only here, after the LOADING check, so one load starts one
				// timer.
				initTimer();
				Matrice.setActive(true);
				hint_lenght = (Matrice.getLanguage().equals("12")) ? 5 : 4;
				state = INGAME_MODE;
		   }
		}
	}

	/**
	 * Invia la soluzione al server
	 */
	public void go_in_sending_solution_mode() {
		synchronized (state) {
		   // A round can be ended from the paused state too; setting the state before starting the
		   // task makes any second call fall through.
		   if ((state == INGAME_MODE) || (state == PAUSED_GAME_MODE)) {
			   Log.d(getClass().getSimpleName(), "Getting in SENDING SOLUTION mode");
				state = SENDING_SOLUTION_MODE;
				Matrice.setActive(false);
				SendGameSolutionTask sendSolutionTask = new SendGameSolutionTask(this);
				sendSolutionTask.execute();
		   }
		}
	}

	protected View createPausedView() {
		// The paused layout is inflated into RootView, and the PauseLayout view inside it is
		// returned.
		View v = create_inflated_view(R.layout.paused_layout, RootView,
				R.id.PauseLayout);
		Button b_play = (Button) v.findViewById(R.id.b_play);
		b_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GameActivity.this.go_in_game_mode();
			}
		});
		return v;
	}

	private void go_in_loading_mode() {
		synchronized (state) {
		   if ((state == CREATION_MODE)) {
			   Log.d(getClass().getSimpleName(), "Getting in LOADING MODE");
				LoadingView = create_inflated_view(R.layout.loading_layout,
						RootView, R.id.LoadingRoundLayout);
				state = LOADING_MODE;
		   }
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Crea una dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case WAITING_DIALOG:
			// An earlier dialog that is still showing is dismissed before the field is replaced,
			// so currentDialog always refers to the one on screen.
			if (currentDialog != null && currentDialog.isShowing())
				currentDialog.dismiss();
			currentDialog = new ProgressDialog(this);
			currentDialog.setMessage((String) getResources().getText(
					R.string.s_wait));
			currentDialog.setIndeterminate(true);
			currentDialog.setCancelable(false);
			return currentDialog;
		default:
			return null;
		}
	}

	public void dismissCurrentDialog() {
		if (currentDialog != null && currentDialog.isShowing())
			currentDialog.dismiss();
	}

	public void showAlertDialog(int message) {
		// The dialog cannot be cancelled; its only button closes the activity.
		builderNoConnection = new AlertDialog.Builder(this);
		builderNoConnection.setTitle("ScaraQuick");
		builderNoConnection.setCancelable(false);
		builderNoConnection.setMessage(getString(message));
		builderNoConnection.setIcon(R.drawable.ic_launcher);
		builderNoConnection.setPositiveButton(
				getString(R.string.s_b_continue),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builderNoConnection.show();
	}

	/**
	 * Crea una view 'inflated' da un layout, posizionandola all'interno del
	 * parent specificato
	 */
	public View create_inflated_view(int layout, ViewGroup parent,
			int return_layout) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflated = inflater.inflate(layout, parent);
		// inflate with a non-null parent attaches the layout and returns the parent, so the id is
		// searched in the whole RootView, not only in the new layout.
		return inflated.findViewById(return_layout);
	}

	public String getIdRoom() {
		return idRoom;
	}

	public String getIdRound() {
		return idRound;
	}

	public void eseguiSendSolutionRequest() throws Exception {
		String solution = Matrice.getSolutionsFoundedAsString();
		if (solution == null || solution.length() == 0)
			solution = "@";
		Log.d(getClass().getSimpleName(), "Solution Founded String: " + solution);
		HttpManager connection = new HttpManager(this);
		connection.sendSolutionRequest(this, this.idRoom, this.idRound, solution);
	}

	public void showNoConnectionDialogToRetrySendSolution() {
		builderNoConnection = new AlertDialog.Builder(this);
		builderNoConnection.setTitle("ScaraQuick");
		builderNoConnection.setCancelable(false);
		builderNoConnection.setMessage(getString(R.string.connectionProblem_retry));
		builderNoConnection.setIcon(android.R.drawable.ic_dialog_alert);
		builderNoConnection.setPositiveButton(getString(R.string.s_b_continue),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each retry starts a new task; the state stays SENDING_SOLUTION_MODE, so the
					// timer and the other transitions stay inactive.
					SendGameSolutionTask sendSolutionTask = new SendGameSolutionTask(GameActivity.this);
					sendSolutionTask.execute();
				}
			});
		builderNoConnection.show();
	}

	public void postSendSolutionRequest() {
		// When the activity is hidden, it finishes without showing the score.
		if (isVisible()) {
			initFinishDialog();
			builder.show();
		} else {
			finish();
		}
	}

	public void initFinishDialog() {
		String message1 = (String) getResources().getText(R.string.s_punteggio);
		String message2 = (String) getResources().getText(R.string.s_totale_1);
		String message3 = (String) getResources().getText(R.string.s_totale_2);
		String continue_string = (String) getResources().getText(R.string.s_b_continue);
		String solution_message = (String) getResources().getText(R.string.s_solution_message);
		int total_solutions = Matrice.getSolutionsSize();
		int solutions_founded = Matrice.getSolutionsFoundedSize();
		// With 3 words found out of 10, "#001" becomes "3" and "#002" becomes "10".
		solution_message = solution_message.replace("#001", "" + solutions_founded);
		solution_message = solution_message.replace("#002", "" + total_solutions);
		// The score sits between the two total strings, followed by a line break and the
		// found-out-of-total message.
		String total_message = message2 + Matrice.getTotal_points() + message3 + "\r\n" + solution_message;
		
		builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(message1);
		builder.setMessage(total_message);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setNegativeButton(continue_string, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// The solution list leads back to this same dialog through its continue button, so the
		// user can switch between the two until choosing continue here.
		builder.setPositiveButton((String) getResources().getText(R.string.s_b_show_solution),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showSolutionDialog();
				}
			});
	}

	public void showSolutionDialog() {
		HashMap<String, String> mySolutions = Matrice.getSolutionsFounded();
		AlertDialog.Builder builderSolution = new AlertDialog.Builder(this);
		builderSolution.setTitle("Scaraquick");

		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView scroll = new ScrollView(this);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		// One row is shown for each word in the full solution map; the tick image is hidden for
		// words the player did not find.
		for (String key : Matrice.getSolutionsHaspMap().keySet()) {
			LinearLayout chTw = (LinearLayout) inflater.inflate(R.layout.row_solutionlayout, null);
			TextView user = (TextView) chTw.findViewById(R.id.tV_rowuser);
			user.setText(key);
			if (!mySolutions.containsKey(key)) {
				View image = chTw.findViewById(R.id.okImg);
				image.setVisibility(View.GONE);
			}
			list.addView(chTw);
		}
		scroll.addView(list);
		builderSolution.setView(scroll);
		String continue_string = (String) getResources().getText(R.string.s_b_continue);
		builderSolution.setCancelable(false);
		builderSolution.setIcon(R.drawable.ic_launcher);
		builderSolution.setPositiveButton(continue_string, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reopens the score dialog kept in builder, so initFinishDialog must have run
				// before this dialog is shown.
				builder.show();
			}
		});
		builderSolution.show();
	}
	
	@Override
	public void onBackPressed() {
		// Back only pauses the round; the activity is left through the finish calls in the
		// dialogs.
		go_in_paused_mode();
		if (Matrice != null)
			Matrice.pause_sound();
    }
	
	@SuppressWarnings("unused")
	private Timer myTimer;


	// Called every second on the UI thread: updates the countdown, triggers hints and sounds, ends the round
	private Runnable Timer_Tick = new Runnable() {
		@Override
		public void run() {
			// Ticks outside INGAME_MODE are ignored, which freezes the clock while paused, loading
			// or sending.
			if (state==INGAME_MODE) {
				secondiCorrenti++;
				// After 65 ticks this is 15: the tic sound plays and this is the last tick that
				// can launch a hint.
				int reverseSecondiCorrenti = DEFAULT_ROUND_DURATION_S - secondiCorrenti;
				
				// Once the count passes the round length, the label keeps its last value instead
				// of going negative.
				if (reverseSecondiCorrenti>=0)
					TimerTextView.setText(""+reverseSecondiCorrenti);

				if (reverseSecondiCorrenti >= 15) {
					Date now = new Date();
	 				if (now.getTime() - Matrice.getHintDate().getTime() > (HINT_SECONDS * 1000)) {
						HintWordTask task = new HintWordTask(Matrice, hint_lenght);
						task.execute();
					}
				}
				
				if (reverseSecondiCorrenti == 15) {
					Matrice.play_sound(Matrice.getTic_sound(), 10, 8);
				} else if (reverseSecondiCorrenti == 0) {
					Matrice.play_sound(Matrice.getFinal_sound(), 11);
				}
				
				// At 80 ticks the remaining count is 0, so the final sound plays, then the same
				// tick stops the timer and sends the solution.
				if (secondiCorrenti == DEFAULT_ROUND_DURATION_S) {
					myTimer.cancel();
					go_in_sending_solution_mode();
				}
			}
		}
	};

	private void TimerMethod() {
		// TimerTask runs on the timer's background thread, while Timer_Tick changes views and
		// state, so it is passed to the UI thread.
		runOnUiThread(Timer_Tick);
	}

	@SuppressWarnings("unused")
	public void initTimer() {
		myTimer = new Timer();
		// Delay 0 makes the first tick run at once, so the label shows 79 as soon as the round
		// starts; later ticks follow every 1000 ms.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}

		}, 0, 1000);
	}

}
