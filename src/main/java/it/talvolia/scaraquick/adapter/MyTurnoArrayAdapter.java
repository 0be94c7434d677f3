/*
 * Builds one list row per round of a game room, showing for each participant a name, a score with
 * a progress bar, or a placeholder image, plus a footer with totals, a room status message and
 * action buttons. The constructor reads the current username and then calls init(), which indexes
 * the participants by a "round.playerIndex" key. init() also computes the best points and totals
 * for each round, the user's last closed round, the next round to play and two lists of opponent
 * names. getView and getFooter only read this precomputed state, and getFooter also stores the
 * status message that getScaraRoomMessage returns. Tapping the image of a player whose round is
 * closed opens showSolutionDialog, which lists that player's words.
 */
package it.talvolia.scaraquick.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.RoundActivity;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;

import java.util.HashMap;
import java.util.List;

public class MyTurnoArrayAdapter extends ArrayAdapter<ScaraquickClass.Turno> {
	private final Context context;
	private final ScaraquickClass.Room room;
	private final List<ScaraquickClass.Participant> partecipanti;
	/**
	 * Username taken from Configuration and compared with each participant's username to tell the
	 * local user from the opponents.
	 */
	private String user = "";

	/**
	 * Keys look like "2.3" for round 2, player index 3, and the value is that player's participant
	 * row for that round.
	 */
	HashMap<String, ScaraquickClass.Participant> partecipanti_map = new HashMap<String, ScaraquickClass.Participant>();
	/**
	 * Maps each username to a 1-based index given in first-seen order, so the same player fills
	 * the same column position in every round.
	 */
	HashMap<String, Integer> utenti_map = new HashMap<String, Integer>();
	/**
	 * Round number mapped to the highest tot_points seen in that round, used to scale the footer's
	 * progress bars.
	 */
	HashMap<Integer, Integer> max_total_points = new HashMap<Integer, Integer>();
	/**
	 * Round number mapped to the highest points seen in that round, used to scale the progress
	 * bars in each round row.
	 */
	HashMap<Integer, Integer> max_points = new HashMap<Integer, Integer>();

	private Integer n_partecipanti = 0;
	private Integer n_turni = 0;
	/**
	 * Stays -1 while the user has no CLOSED round.
	 */
	private Integer last_played_round = -1;
	/**
	 * Holds -1 when the user has no round left to play.
	 */
	private Integer next_round_to_play = -1;
	private Integer utenti_map_first_free_index = 1;
	private String ScaraRoomMessage = "";
	String opponents = "";
	String opponentsForRematch = "";

	/**
	 * Joins opponent names for display.
	 */
	String separatore = ", ";
	/**
	 * Joins opponent names for the rematch string, the same separator getHashMap splits on by
	 * default.
	 */
	String separatore2 = ";";

	public MyTurnoArrayAdapter(Context context, ScaraquickClass.Turno[] values,
			List<ScaraquickClass.Participant> p, ScaraquickClass.Room room_in) {
		super(context, R.layout.row_turnodetail, values);
		this.context = context;
		this.room = room_in;
		this.partecipanti = p;
		user = Configuration.getUsername(context, "");
		// init() reads room and partecipanti, so those fields must be assigned before this call.
		init();
	}

	private void init() {
		/* INIZIALIZZAZIONE variabili */
		n_turni = Integer.parseInt(room.rounds);
		// parseInt throws NumberFormatException if the room's rounds or participants text is not
		// numeric.
		n_partecipanti = Integer.parseInt(room.participants);

		// riempio hashmap partecipanti
		for (ScaraquickClass.Participant p : partecipanti) {
			if (utenti_map.get(p.username) == null) {
				utenti_map.put(p.username, utenti_map_first_free_index);
				utenti_map_first_free_index = utenti_map_first_free_index + 1;
			}
			// Example: rows (alice r1, bob r1, alice r2) give alice=1 and bob=2, and the keys
			// "1.1", "1.2" and "2.1".
			String key = p.round + "." + utenti_map.get(p.username);
			partecipanti_map.put(key, p);

			// mantengo i punteggi massimi di ogni turno per le progress bar
			Integer round = Integer.valueOf(p.round);
			Integer points = Integer.valueOf(p.points);
			// This local shadows the field of the same name, so the map is reached through
			// this.max_points.
			Integer max_points = this.max_points.get(round);
			if ((null == max_points)
					|| (max_points.intValue() < points.intValue())) {
				this.max_points.put(round, points);
			}
			// mantengo i punteggi totali massimi per le progress bar
			Integer max_total_p = max_total_points.get(round);
			if ((null == max_total_p)
					|| (Integer.valueOf(p.tot_points).intValue() > max_total_p
							.intValue())) {
				max_total_points.put(round, Integer.valueOf(p.tot_points));
			}

			// Keeps the highest round the local user has CLOSED.
			if (p.username.equals(user) && p.status.equals("CLOSED")) {
				if (Integer.parseInt(p.round) > last_played_round)
					last_played_round = Integer.parseInt(p.round);
			}
			// trovo avversari
			if (p.round.equals("1") && (!p.username.equals(user))) {
				String s = (opponents.length() > 0) ? separatore : "";
				opponents = opponents + s + p.username;
			}
			if (p.round.equals("1") && (!p.username.equals(user))) {
				String s = (opponentsForRematch.length() > 0) ? separatore2
						: "";
				opponentsForRematch = opponentsForRematch + s + p.username;
			}
		}

		// trovare il prossimo turno da giocare (da 1 a n)
		// se my_last_round=-1 -> 1
		// se my_last_round==n -> -1
		next_round_to_play = last_played_round + 1;
		// Example with n_turni=3: last -1 gives 0, which becomes 1; last 2 gives 3; last 3 gives
		// 4, which is above 3 and so becomes -1.
		if (next_round_to_play == 0)
			next_round_to_play = 1;
		if (next_round_to_play > n_turni)
			next_round_to_play = -1;
	}

	/**
	 * Splits value and maps each piece to its 1-based position, where a repeated piece keeps its
	 * last position ("a;b;a" gives a=3, b=2). A null value yields an empty map.
	 */
	public static HashMap<String, Integer> getHashMap(String value,
			String separator) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		if (null != value) {
			Integer i = 1;
			String[] words = value.split(separator);
			for (String w : words) {
				map.put(w, i);
				i = i + 1;
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Uses ";" as the separator, matching the one used to build opponentsForRematch.
	 */
	public static HashMap<String, Integer> getHashMap(String value) {
		// regex
		String regex = ";";
		return getHashMap(value, regex);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_turnodetail, parent,
				false);

		// List position 0 shows round 1.
		Integer turno_corrente = position + 1;

		TextView tVTurno = (TextView) rowView.findViewById(R.id.tV_turno);
		tVTurno.setText(context.getString(R.string.s_turno) + " "
				+ turno_corrente);

		boolean mistery_round;
		// Every round after the user's last closed round is masked for all players, so no scores
		// show for rounds the user has not finished.
		if (last_played_round < turno_corrente)
			mistery_round = true;
		else
			mistery_round = false;

		LinearLayout lista_players = (LinearLayout) rowView
				.findViewById(R.id.TurnoPlayers);

		// Columns are looked up by player index. A missing entry still adds a row, but with the
		// layout's default content.
		for (int i = 1; i <= n_partecipanti; i++) {
			ScaraquickClass.Participant p = partecipanti_map.get(turno_corrente
					.toString() + "." + i);

			View row_player = inflater.inflate(R.layout.row_turnodetail_player,
					null, false);

			/* PLAYER NAME */
			if (null != p && p.username.length() > 0) {
				TextView tVPlayer = (TextView) row_player
						.findViewById(R.id.tV_player);
				tVPlayer.setText(p.username);
				
				/* PUNTEGGIO */
				// mistery for all round of my current game
				if (mistery_round) {
					// mistery box image
					ImageView solutions = (ImageView) row_player
							.findViewById(R.id.tV_box1);
					solutions.setImageResource(R.drawable.mysterybox);

					// progress bar
					row_player.findViewById(R.id.progressBarTurno)
							.setVisibility(View.GONE);
					// points text
					row_player.findViewById(R.id.tV_point).setVisibility(
							View.GONE);
				} else {
					// ho giocato, posso vedere i punteggi
					// opp ha giocato, e vedo i punteggi
					// opp non ha ancora giocato

					if (p.status.equals("CLOSED")) {
						// solutions image
						ImageView solutions = (ImageView) row_player
								.findViewById(R.id.tV_box1);
						solutions.setImageResource(R.drawable.puzzle);

						// progress bar
						// mistery box visibility
						row_player.findViewById(R.id.ProgressBarMystery)
								.setVisibility(View.GONE);
						ProgressBar progressBar = (ProgressBar) row_player
								.findViewById(R.id.progressBarTurno);
						// Sets the bar maximum to 1.3 times the round's best score so the top
						// score does not fill the bar: a best of 100 gives a max of 130. With a
						// best of 0 the layout's default max stays.
						if (max_points.get(turno_corrente) != 0) {
							double max_pr = max_points.get(turno_corrente);
							int max = (int) (max_pr * 1.3);
							progressBar.setMax(max);
						}
						progressBar.setProgress(Integer.parseInt(p.points));
						TextView tV_points = (TextView) row_player
								.findViewById(R.id.tV_point);
						tV_points.setText(p.points);

						// sol
						solutions.setTag(R.id.swipe_img, p.sol);
						solutions.setTag(R.id.tutorial_bar, p.username);
						solutions.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showSolutionDialog((String) v
										.getTag(R.id.tutorial_bar), (String) v
										.getTag(R.id.swipe_img));

							}
						});

					} else { // opp not played round yet or I not played round
								// yet
								// in waiting room the round is open
								// han ancora propost soluzioni

						// progress bar
						row_player.findViewById(R.id.progressBarTurno)
								.setVisibility(View.GONE);

						// waiting time image
						ImageView solutions = (ImageView) row_player
								.findViewById(R.id.tV_box1);
						solutions.setImageResource(R.drawable.waiting_time);

					}
				}
			}

			lista_players.addView(row_player);
		}

		return rowView;
	}
	
	// show dialog with username and words found on words
	public void showSolutionDialog(String username, String sol) {
		// An empty solution string shows a short toast instead of a dialog.
		if (sol.length() > 0) {
			// dialog and title
			AlertDialog.Builder builderSolution = new AlertDialog.Builder(
					context);
			builderSolution.setTitle(username + " " + context.getText(R.string.found) + ":");

			// layout for list of words found
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ScrollView scroll = new ScrollView(context);

			LinearLayout list = new LinearLayout(context);
			list.setOrientation(LinearLayout.VERTICAL);

			HashMap<String, String> SolutionMap = RoundActivity
					.getHashMap(sol);
			// Words come from a HashMap key set, so their order need not follow the order in sol.
			for (String word : SolutionMap.keySet()) {
				LinearLayout chTw = (LinearLayout) inflater.inflate(
						R.layout.row_solutionlayout, null);
				((TextView) chTw.findViewById(R.id.tV_rowuser))
						.setText(word);

				list.addView(chTw);
			}

			scroll.addView(list);

			// pass layout to builder
			builderSolution.setView(scroll);

			// continue button
			String continue_string = (String) context
					.getText(R.string.s_b_continue);

			// The dialog can only be closed with the continue button.
			builderSolution.setCancelable(false);

			// dialog icon
			builderSolution.setIcon(R.drawable.ic_launcher);

			// This method draws the "continue" button for the dialog:
			builderSolution.setPositiveButton(continue_string,
					new DialogInterface.OnClickListener() {
						// Needs no code, because pressing an AlertDialog button closes the dialog.
						public void onClick(DialogInterface dialog, int id) {
							// Doesnt do anything

						}
					});

			builderSolution.show();

		} else {
			Toast.makeText(context, context.getText(R.string.no_solutions),
					Toast.LENGTH_SHORT).show();
		}
	}

	
	public View getFooter(Context c, View footer, View.OnClickListener playListner,
			View.OnClickListener publishListner, View.OnClickListener rivincitaListner) {
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A footer that is passed in is reused; only a null one is inflated.
		if (footer == null)
			footer = inflater.inflate(R.layout.footer_turnodetail, null,
					false);

		// se l'utente ha giocato almeno 1 turno
		boolean mistery_round;
		// The totals row is built only once the user has closed at least one round.
		if (last_played_round == -1)
			mistery_round = true;
		else
			mistery_round = false;

		// mostro al footer total_layout solo se ho giocato almeno una partita
		if (!mistery_round) {

			View rowView = inflater.inflate(R.layout.row_turnodetail, null,
					false);

			TextView tVTurno = (TextView) rowView.findViewById(R.id.tV_turno);
			tVTurno.setText(context.getString(R.string.s_totale));

			LinearLayout lista_players = (LinearLayout) rowView
					.findViewById(R.id.TurnoPlayers);

			for (int i = 1; i <= n_partecipanti; i++) {
				// Totals are read from each player's row for the user's last closed round.
				ScaraquickClass.Participant p = partecipanti_map
						.get(last_played_round.toString() + "." + i);

				View row_player = inflater.inflate(
						R.layout.row_turnodetail_player, null, false);

				/* PLAYER NAME */
				TextView tVPlayer = (TextView) row_player
						.findViewById(R.id.tV_player);
				tVPlayer.setText(p.username);

				/* PUNTEGGIO */
				// hide box image and mystery progress bar in the totals row
				row_player.findViewById(R.id.tV_box1).setVisibility(View.GONE);
				row_player.findViewById(R.id.ProgressBarMystery).setVisibility(
						View.GONE);

				ProgressBar progressBar = (ProgressBar) row_player
						.findViewById(R.id.progressBarTurno);
				// mantengo i punteggi totali massimi per le progress bar
				if (max_total_points.get(last_played_round) != 0) {
					double max_pr = max_total_points.get(last_played_round);
					int max = (int) (max_pr * 1.3);
					progressBar.setMax(max);
				}
				progressBar.setProgress(Integer.parseInt(p.tot_points));
				TextView tV_points = (TextView) row_player
						.findViewById(R.id.tV_point);
				tV_points.setText(p.tot_points);

				// level point
				if (room.status.equals("CLOSED")) {
					// The "#" and "@" winner markers, refused and tied in getRoomMessage, hide the
					// level points.
					if (!(room.winner.equals("@") || room.winner.equals("#"))) {
						TextView levelpoint1 = (TextView) row_player
								.findViewById(R.id.LevelPoint);
						levelpoint1.append(": " + p.add_livello);
						levelpoint1.setVisibility(View.VISIBLE);
					}
				}

				lista_players.addView(row_player);
			}

			LinearLayout total_lay = (LinearLayout) footer
					.findViewById(R.id.TotalLayout);
			// Clears the previous totals row so repeated calls with the same footer don't stack
			// rows.
			total_lay.removeAllViews();
			// i proceed to add it
			total_lay.addView(rowView);
		}

		// if there aren't other round to play
		ScaraRoomMessage = getRoomMessage(c, room.status,
				(next_round_to_play != -1), room.winner);
		TextView msg_room = (TextView) footer
				.findViewById(R.id.GameMessageText);

		msg_room.setText(ScaraRoomMessage);

		// play button
		Button bPlay = (Button) footer.findViewById(R.id.b_play);
		// Play shows only when a round remains and the room is INGAME.
		if (next_round_to_play != -1 && room.status.equals("INGAME")) {
			bPlay.setOnClickListener(playListner);
			bPlay.setVisibility(View.VISIBLE);
		} else
			bPlay.setVisibility(View.GONE);

		// game finito:
		if (room.status.equals("CLOSED")) {
			// fb publish button
			Button fb_publish = (Button) footer.findViewById(R.id.b_fb_publish);
			// The publish and rematch buttons are set up only for a CLOSED room.
			fb_publish.setOnClickListener(publishListner);
			fb_publish.setVisibility(View.VISIBLE);

			// rivincita button
			Button b_rivincita = (Button) footer.findViewById(R.id.b_rivincita);
			b_rivincita.setOnClickListener(rivincitaListner);
			b_rivincita.setVisibility(View.VISIBLE);
		}
		return footer;
	}

	public String getRoomMessage(Context c, String status,
			boolean exists_playable_round, String winner) {
		// The default message covers any status not matched below, including CLOSED with a winner
		// other than "#" or "@".
		String msg = c.getString(R.string.msg_game_ended);
		if (status.equals("INGAME")) {
			// Example: an INGAME room with next_round_to_play 2 gives msg_ingame; with -1 it gives
			// msg_your_game_ended.
			if (exists_playable_round) {
				// 3. partita regolare, sono io a dover giocare
				msg = c.getString(R.string.msg_ingame);
			} else {
				// se no game sta finendo, mio turno non ancora da fare, nei
				msg = c.getString(R.string.msg_your_game_ended);
			}
		} else {
			if (status.equals("ISCRIZ")) {
				msg = c.getString(R.string.msg_waiting_opponents);
			} else {
				if (status.equals("CLOSED")) {
					if (winner.equals("#")) {
						// game refused
						msg = c.getString(R.string.refused_game_scara_msg);
					} else if (winner.equals("@")) {
						// game tied
						msg = c.getString(R.string.pareggio_scara_msg);
					}
				}
			}
		}
		return msg;
	}

	public Integer getLast_played_round() {
		return last_played_round;
	}

	/**
	 * Returns a round from 1 to n_turni, or -1 when none is left.
	 */
	public Integer getNext_round_to_play() {
		return next_round_to_play;
	}

	public String getOpponents() {
		return opponents;
	}

	public String getOpponentsForRematch() {
		return opponentsForRematch;
	}

	/**
	 * Stays empty until getFooter has run.
	 */
	public String getScaraRoomMessage() {
		return ScaraRoomMessage;
	}

}
