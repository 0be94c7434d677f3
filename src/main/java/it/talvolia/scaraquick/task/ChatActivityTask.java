/*
 * Sends one chat message for a room off the UI thread, then refreshes the stored chat-notification
 * value. On the UI thread it passes the same HttpManager to ChatActivity.init on success, or shows
 * the no-connection dialog otherwise. Only a reply equal to HMEsiti.OK counts as success; any
 * other reply leaves result at -1, which the default branch treats like a connection problem.
 */
package it.talvolia.scaraquick.task;

import android.os.AsyncTask;
import android.util.Log;

import it.talvolia.scaraquick.ChatActivity;
import it.talvolia.scaraquick.ScaraActivity;
import it.talvolia.scaraquick.communication.HMEsiti;
import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;

public class ChatActivityTask extends AsyncTask {

    static final int ROOM_OK = 2;
    static final int CONNECTION_PROBLEM = 0;
    ChatActivity activity;
    HttpManager connection;
    int result = -1;
    boolean eccezione = false;

    String roomId;
    String chatId;
    String msg;

    public ChatActivityTask(ChatActivity mainActivity, String roomId, String chatId, String msg) {
        activity = mainActivity;
        this.roomId = roomId;
        this.chatId = chatId;
        this.msg = msg;
    }

    @Override
    protected void onPreExecute() {
        eccezione = false;
    }

    public static boolean active = false;
    @Override
    protected Object doInBackground(Object... params) {

        if (!ScaraActivity.isOnline(activity)) {
            result = CONNECTION_PROBLEM;
        } else {
            try {
                connection = new HttpManager(activity);
                //invio messaggio chat
                String esito = connection.chatRequest(activity,roomId,chatId,msg);

                Log.d(getClass().getSimpleName(),"RoomRequest for room "+roomId+ " with esito: "+esito);
                if (esito.equals(HMEsiti.OK)) {
                    result = ROOM_OK;
                }

                // The nested try means a failure fetching the chat notification is only logged and
                // leaves result unchanged, so a sent message still counts as ROOM_OK.
                try {
                    String chat_notification = connection.chatNotificationRequest(activity);
                    Configuration.setChatNotification(activity, chat_notification);
                }catch (Exception e){
                    ScaraActivity.printExceptionToLog(this, e);
                }
            }
            catch (Exception e) {
                // Reached when the HttpManager constructor or chatRequest throws, or when esito is
                // null and the equals call throws.
                result = CONNECTION_PROBLEM;
                ScaraActivity.printExceptionToLog(this, e);
            }
        }


        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (this.result) {
            case CONNECTION_PROBLEM:
                activity.initNoConnectionDialog();
                break;
            case ROOM_OK:
                activity.init(connection);
                break;
            default:
                activity.initNoConnectionDialog();

        }
    }

}
