/*
 * These classes map XML documents to Java objects through Simple XML annotations and turn some of
 * them into Android list rows. Scaraquick is the root: it holds fields from its head and body
 * sections and inline lists of Room, Chat, User and Request. Each Room holds a flat list of
 * Participant entries, which getListOfTurno groups into Turno objects, one per round. The getView
 * methods inflate a row layout and fill it from the fields. Their click handlers pass data to
 * other screens through Intent extras or by writing static fields before running a task.
 */
package it.talvolia.scaraquick.communication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.talvolia.scaraquick.LoginActivity;
import it.talvolia.scaraquick.NewGameActivity;
import it.talvolia.scaraquick.OneComment;
import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.RoomDetailActivity;
import it.talvolia.scaraquick.SummaryActivity;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.task.AcceptRequestTask;
import it.talvolia.scaraquick.task.NewFriendGameTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

public class ScaraquickClass {
	
	/**
	 * One chat message: room, message id and sender come from attributes, and the message body is
	 * the element's text.
	 */
	public static class Chat 
	{
		@Attribute(required=false)
		public String room;
		
		@Attribute(required=false)
		public String id;
		
		@Attribute(required=false)
		public String from;
		
		@Text(required=false)
		public String msg; 
		
		public View getView(Context c)
		{
			View row = ((LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_discuss, null);
			LinearLayout wrapper=(LinearLayout)row.findViewById(R.id.wrapper);
			// The bubble goes on the left when the sender differs from the stored username
			// (default ""); a null sender also counts as someone else.
			OneComment coment=new OneComment(!Configuration.getUsername(c, "").equals(from),msg);
			
			
            TextView commentView = (TextView)row.findViewById(R.id.comment);
            Spanned fromGrassetto;
            // The values are escaped before they are wrapped in markup, so a "<" or "&" in a name
            // or message is shown as text rather than parsed as HTML; String.valueOf turns a null
            // into the text "null".
            String fromHtml = TextUtils.htmlEncode(String.valueOf(from));
            String msgHtml = TextUtils.htmlEncode(String.valueOf(msg));
            if (coment.left)
                fromGrassetto=Html.fromHtml("<b>"+fromHtml+"</b>:<br> "+msgHtml);
            else
            	fromGrassetto=Html.fromHtml("<b>"+fromHtml+"</b>:<br> "+msgHtml);
            commentView.setText(fromGrassetto);
            // Messages from others get a yellow bubble aligned left; the user's own messages get a
            // green bubble aligned right.
            commentView.setBackgroundResource(coment.left ? R.drawable.bubble_yellow:R.drawable.bubble_green);
            wrapper.setGravity(coment.left ? Gravity.LEFT:Gravity.RIGHT);
            return row;
		}
	}
	
	@Root
	public static class Participant 
	{
		@Attribute(required=false)
		public String username;
		
		@Attribute(required=false)
		public String points;
		
		@Attribute(required=false)
		public String round;
		
		@Attribute(required=false)
		public String single_word;
		
		@Path("solutions")
		@Attribute(name="id", required=false)
		public String idSolutions;
		
		@Path("solutions")
		@Text(required=false)
		public String solutions;
		
		@Path("matrix")
		@Attribute(name="id", required=false)
		public String idMatrix;
		
		@Path("matrix")
		@Text(required=false)
		public String matrix;
		
		@Attribute(required=false)
		public String status;
		
		@Attribute(required=false)
		public String tot_points;
		
		@Attribute(required=false)
		public String sol;
		
		@Attribute(required=false)
		public String add_livello;
		
		@Attribute(required=false)
		public String date;
		
		/**
		 * Values of the status attribute for a participant.
		 */
		public final static String ISCRITTO = "ISCRIT";
		public final static String INGAME  = "INGAME";
		public final static String CLOSED  = "CLOSED";
		
		
	} 
	
	@Root
	public static class Room 
	{
		@Attribute(required=false)
		public String id;
		
		@Attribute(required=false)
		public String created_by;
		
		/**
		 * participants is a number written as a string: how many entries make up one round, used
		 * by getListOfTurno. players is a list of usernames separated by semicolons.
		 */
		@Attribute(required=false)
		public String participants;
		
		@Attribute(required=false)
		public String players;
		
		@Attribute(required=false)
		public String rounds;
		
		@Attribute(required=false)
		public String status;
		
		@Attribute(required=false)
		public String game;
		
		@Attribute(required=false)
		public String winner;
		
		@Attribute(required=false)
		public String single_word;
		
		@Attribute(required=false)
		public String language;
		
		@ElementList(inline=true, required=false)
		public List<Participant> listOfParticipant;
		
		
		/**
		 * The language code picks the flag: "it" gives the Italian flag, "12" gives the math icon,
		 * and any other code gives the English flag. A null language throws NullPointerException.
		 */
		public int getLanguageFlagId()
		{
			int flagId;
			if(language.equals("it"))
				flagId = R.drawable.it;
			else if(language.equals("12"))
				flagId = R.drawable.math;
			else
				flagId = R.drawable.en;
			
			return flagId;
		}
		
		public View getView(Context c)
		{
			String chat_notification;
			View rowView = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_roomlayout, null);
			
			String[] partecipanti = players.split(";");
			
			chat_notification = Configuration.getChatNotification(c);
			
			ImageView bandiera = ((ImageView)rowView.findViewById(R.id.PuzzleImg));
			bandiera.setImageDrawable(rowView.getResources().getDrawable(getLanguageFlagId()));
			
			// The notification string lists room ids with a semicolon on each side, so ";7;" only
			// matches room 7 and not room 17 inside ";17;". A pending message puts the new-message
			// icon in place of the flag.
			if (chat_notification.contains(";"+id+";"))
			{
				bandiera.setImageResource(R.drawable.newmessage);
				bandiera.setVisibility(View.VISIBLE);
			}
			else
			if (!language.equals(Locale.getDefault().getLanguage()))
				bandiera.setVisibility(View.VISIBLE);
			else
				bandiera.setVisibility(View.GONE);
				
			if (status.equals(Room.INGAME))
			{
				rowView.findViewById(R.id.scara_row_left).setVisibility(View.GONE);
				rowView.findViewById(R.id.scara_row_left_bot).setVisibility(View.VISIBLE);
			}
			
			TextView textView = (TextView) rowView.findViewById(R.id.tV_rowuser);
			String virgola ="";
			String user  = Configuration.getUsername(c, "");
			 
			 // Other players are joined with commas and the current user is skipped: players
			 // "a;me;b" with user "me" shows "a, b". The separator stays empty until the first
			 // name is appended.
			 for (String p: partecipanti)
			 {	
				if(!p.equals(user)){
					textView.append(virgola+p);
					virgola = ", ";
				}
			 }
			 
			 if(status.equals(Room.CLOSED)){
				 
				 TextView nomeVincitore =  (TextView)rowView.findViewById(R.id.tV_nameWinner);
				 
				 // The winner field "@" means a draw and "#" means the game was refused. In both
				 // cases the "winner" label is hidden and only the explanatory text is shown.
				 if( winner.equals("@")){
					 nomeVincitore.setText(R.string.pareggio);
					 rowView.findViewById(R.id.tV_winner).setVisibility(View.GONE);
				 }
				 else if(winner.equals("#")){
					 nomeVincitore.setText(R.string.msg_refused_game);
					 rowView.findViewById(R.id.tV_winner).setVisibility(View.GONE);
				 }
				 else
					 nomeVincitore.setText(winner);
				 LinearLayout llvincitore = (LinearLayout) rowView.findViewById(R.id.llvincitore);
				 llvincitore.setVisibility(View.VISIBLE);
			 }
			 
			RelativeLayout bGoRoomDetail = (RelativeLayout) rowView.findViewById(R.id.b_goroomdetail);
			// The room id is stored as a view tag and read back in onClick, which opens
			// RoomDetailActivity with the id under the extra key "ScaraIdRoom".
			bGoRoomDetail.setTag(R.string.key_id_room,id);
			bGoRoomDetail.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) 
				{
					String id = (String) v.getTag(R.string.key_id_room);
					Context c = v.getContext();
					Intent i = new Intent (c, RoomDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("ScaraIdRoom", id);
					i.putExtras(b);
					c.startActivity(i);
				}
			});
			
			
			return rowView;
		}
		
		/**
		 * The flat participant list is cut into consecutive groups of the size given by
		 * participants, and each group becomes one Turno. With 6 entries and participants "2", you
		 * get 3 rounds of 2. Because the division is integer, 7 entries also give 3 rounds and the
		 * 7th entry is dropped. participants "0" throws ArithmeticException, and a non-numeric
		 * value throws NumberFormatException.
		 */
		public List<Turno> getListOfTurno ()
		{
			List<Turno> listOfTurno= new ArrayList<Turno>();
			
			int contatore = 0;
			
			for(int i=0; i < listOfParticipant.size() / Integer.parseInt(participants); i++)
			{
				List<Participant> partecipant= new ArrayList<Participant>();
				
				for (int x=0; x < Integer.parseInt(participants) ; x++)
				{
					partecipant.add(listOfParticipant.get(contatore));
					contatore++;
				}

				listOfTurno.add(new Turno(partecipant));
				
			}

			return listOfTurno;
		}
		
		/**
		 * Returns the first participant whose username equals the stored user and whose status
		 * equals the given state, or null if none matches or the list is empty.
		 */
		public Participant getPartecipantByState (Context c, String state)
		{
			Participant partecipant = null;
			
			String user  = Configuration.getUsername(c, "");
			
			Participant currentPartecipant;
			
			for(int i=0; i< listOfParticipant.size(); i++)
			{
				currentPartecipant = listOfParticipant.get(i);
				
				if(currentPartecipant.username.equals(user) && currentPartecipant.status.equals(state)){
					partecipant= currentPartecipant;
					break;
				}
			}
			
			return partecipant;
		}	
		/**
		 * Values of the room status attribute. INGAME and CLOSED use the same strings as the
		 * Participant constants.
		 */
		public static final String ISCRIZIONE = "ISCRIZ";
		public static final String WAITING  = "WAITING";
		public static final String INGAME  = "INGAME";
		public static final String CLOSED  = "CLOSED";
	}
	
	/**
	 * One round of a room. This class is not mapped from XML; it is built only by getListOfTurno.
	 */
	public static class Turno
	{
		public String round;
		
		public List<Participant> partecipant;

		/**
		 * The round number is copied from the first participant, so an empty list throws
		 * IndexOutOfBoundsException.
		 */
		public Turno(List<Participant> partecipant) {
			super();
			this.round = partecipant.get(0).round;
			this.partecipant = partecipant;
		}		
		
	}

	/**
	 * A game invitation: who sent it, and for which room and game.
	 */
	@Root
	public static class Request
	{
		@Attribute(required=false)
		public String from;
		
		@Attribute(required=false)
		public String game;
		
		@Attribute(required=false)
		public String room;
		
		@Attribute(required=false)
		public String single_word;
		
		public View getView(Context c)
		{
			View rowView = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_requestlayout, null);
	
			TextView textView = (TextView) rowView.findViewById(R.id.tV_rowroomlayout);
			// The row text is the s_richiesta string resource followed directly by the sender's
			// name.
			String message =(String) rowView.getResources().getText(R.string.s_richiesta);		
			textView.setText(message+from);
			
			ImageView puzzle=  (ImageView) rowView.findViewById(R.id.PuzzleImg);
			puzzle.setVisibility(View.GONE);
			
			Button bAccetta = (Button) rowView.findViewById(R.id.swipe_img);
			Button bRifiuta = (Button) rowView.findViewById(R.id.b_rifiuta);	
			
			bAccetta.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Both buttons pass their data through static fields on SummaryActivity, which
					// must be set before the task runs: "1" accepts and "0" refuses. The cast
					// needs LoginActivity.currentActivity to be a SummaryActivity, or a
					// ClassCastException is thrown.
					SummaryActivity.roomRequest = room;
					SummaryActivity.acceptRequest = "1";
					
					AcceptRequestTask acceptRequestTask = new AcceptRequestTask((SummaryActivity) LoginActivity.currentActivity);
					acceptRequestTask .execute();

				}
			});
			
			bRifiuta.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					SummaryActivity.roomRequest = room;
					SummaryActivity.acceptRequest = "0";
					
					AcceptRequestTask acceptRequestTask = new AcceptRequestTask((SummaryActivity) LoginActivity.currentActivity);
					acceptRequestTask .execute();
					
				
				}
			});
			
			return rowView;
		}
	}
	
	/**
	 * A user entry from a friend list.
	 */
	@Root
	public static class User
	{
		@Attribute(required=false)
		public String name;
		
		@Attribute(required=false)
		public String username;
		
		@Attribute(required=false)
		public String level;
		
		@Attribute(required=false)
		public String language;

		@Attribute(required=false)
		public String sex;
		
		public View getView(Context c)
		{

			View rowView = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_userlayout, null);
			
			TextView textView = (TextView) rowView.findViewById(R.id.tV_rowuser);
			
			 textView.setText(getDisplayName());			 
			 RelativeLayout bGoRoomDetail = (RelativeLayout) rowView.findViewById(R.id.b_goroomdetail);
			 bGoRoomDetail.setTag(R.string.key_id_room,username);
			 bGoRoomDetail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen friend is handed over through a static field on NewGameActivity,
					// and then a new friend game task is started with the current activity. The
					// username is taken from the enclosing object, not from the view tag.
					NewGameActivity.selectedFriend = username;
					new NewFriendGameTask(LoginActivity.currentActivity).execute();
					
				}
			});				 
			 
			return rowView;
		}
		
		/**
		 * When the display name differs from the username, both are shown, as in name "Player" and
		 * username "p1" giving "Player (p1)". When they are equal, only the username is shown.
		 */
		public String getDisplayName()
		{
			String display_name = username;
			if (!username.equals(name))
				display_name=name+" ("+username+")";
			return display_name;
		}
	}
	
	/**
	 * Root of a response. Identity and status fields are read from the head element, while content
	 * such as rooms, chat, the alphabet and the letter matrix comes from the body element.
	 */
	@Root
	public static class Scaraquick
	{
		@Attribute(required=false)
		@Path("head")
		public String name;
		
		@Attribute(required=false)
		@Path("head")
		public String user;
		
		@Attribute(required=false)
		@Path("head")
		public String fb_id;
		
		@Attribute(required=false)
		@Path("head")
		public String lang;
		
		@Attribute(required=false)
		@Path("body")
		public String chat_notification;
		
		@Attribute(required=false)
		@Path("head")
		public String level;
		
		@Element(required=false)
		@Path("head")
		public String customMessage;
		
		@Attribute(name="auth_token", required=false)
		@Path("body")
		public String auth_token;
		
		@Element(required=false)
		@Path("head")
		public String message;
		
		@Element(required=false)
		@Path("head")
		public String code;
		
		@Element(required=false)
		@Path("body/alphabet")
		public String letters;
		
		@Element(required=false)
		@Path("body/alphabet")
		public String points;
		
		@Element(required=false)
		@Path("body")
		public String classification;
		
		@Text(required=false)
		@Path("body/matrix")
		public String matrix;
		
		@Text(required=false)
		@Path("body/msg")
		public String msg;
		
		/**
		 * manche, max_manche and partita are attributes of the same body/matrix element whose text
		 * fills the matrix field.
		 */
		@Attribute(required=false)
		@Path("body/matrix")
		public String manche;
		
		@Attribute(required=false)
		@Path("body/matrix")
		public String max_manche;
		
		@Attribute(required=false)
		@Path("body/matrix")
		public String partita;

		
		/**
		 * inline=true means the Room elements sit directly under body with no wrapper element; the
		 * other lists below work the same way.
		 */
		@ElementList(inline=true, required=false)
		@Path("body")
		public List<Room> listOfRoom;
		
		@ElementList(inline=true, required=false)
		@Path("body")
		public List<Chat> listOfChat;
		
		@ElementList(inline=true, required=false)
		@Path("body")
		public List<User> listOfUser;
		
		@ElementList(inline=true, required=false)
		@Path("body")
		public List<Request> listOfRequest;
		
		
		/**
		 * Returns null when no rooms were parsed at all, and an empty list when rooms exist but
		 * none has the given status. Each room's status must be non-null, or the comparison
		 * throws.
		 */
		public List<Room> getListOfRoomByState (String state)
		{
			List<Room> list;
			if (listOfRoom!=null) {
				list=new ArrayList<Room>();
				for (int i=0 ; i<listOfRoom.size() ; i++)
	            {
					if(listOfRoom.get(i).status.equals(state))
						list.add(listOfRoom.get(i));
				}
			}
			else
				list = null;
			return list;
		}
		
		/**
		 * Both the null and the empty case from getListOfRoomByState count as 0 here.
		 */
		public int getSizeListOfRoomByState (String state)
		{
			int res=0;
			List<Room> lista=getListOfRoomByState(state);
			if (lista!=null)
				res=lista.size();
			return res;
		}
		
		/**
		 * Prints the main head and body fields to standard output, between marker lines.
		 */
		public void stampa()
		{
			
			System.out.println("INIZIO:Scaraquick");
			
			System.out.println("user: "+user);
			System.out.println("code: "+code);
			System.out.println("message: "+message);
			System.out.println("matrix: "+matrix);
			System.out.println("manche: "+manche);
			System.out.println("max_manche: "+max_manche);
			System.out.println("partita: "+partita);
			System.out.println("classification: "+classification);
			System.out.println("letters: "+letters);
			System.out.println("points: "+points);
			
			
			System.out.println("INIZIO:Scaraquick");
		}
	}	
}
