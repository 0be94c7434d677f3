/*
 * Runs one timed round of a letter-grid word game. init receives the table rows, and the player
 * taps one cell per row, top to bottom, which fills the character slots in testoParola. A long
 * horizontal fling checks the trimmed word against setSolutions, records it in mySolutions and
 * adds its score. A one-second Timer counts up to GameActivity.DEFAULT_ROUND_DURATION_S and then
 * starts SendSolutionTask, which leads to the score and solution dialogs. Pausing sets
 * running_timer to false, which freezes both the countdown and gesture handling until the
 * overlay's play button is pressed.
 */
package it.talvolia.scaraquick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.customcomponent.CustomCellButton;
import it.talvolia.scaraquick.task.GameTask;
import it.talvolia.scaraquick.task.SendSolutionTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RoundActivity extends ScaraActivity implements
        GestureDetector.OnGestureListener {

    /**
     * Every symbol a cell may show, with 41 entries, the same count as puntiAlfabeto. Lookups go
     * through listAlfabeto.indexOf and are case-sensitive, so the lowercase "x" is a distinct
     * symbol.
     */
    public static final String[] alfabeto = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "Y", "X", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "+", ":", "x", "-", "="};
    // punteggio di ogni simbolo, allineato per indice ad alfabeto
    public static final int[] puntiAlfabeto = {1, 3, 2, 2, 1, 2, 2, 3, 1, 4, 4, 1, 2, 1, 1, 2, 4, 1, 1, 1, 2, 3, 4, 4,
            4, 4, 1, 1, 1, 2, 2, 2, 2, 3, 3, 4, 1, 4, 4, 2, 1};

    /**
     * activity_state holds one of these two values: onResume stores RUNNING and onPause stores
     * PAUSED.
     */
    public static int RUNNING = 1;
    public static int PAUSED = 0;


    public String matrix;
    /**
     * Both ids come from the launching intent's extras; onCreate finishes the activity if either
     * is null or empty.
     */
    public String idRoom;
    public String idRound;

    /**
     * List view over alfabeto, used only to find a symbol's index for scoring.
     */
    List<String> listAlfabeto = Arrays.asList(alfabeto);
    /**
     * Holds one character slot per row, where a space means nothing is chosen. The cell at row
     * idRow writes into index idRow, so the string must be at least as long as the row count.
     */
    String testoParola = "";
    TextView tVParola,tVTimer,tVPoint;
    private Timer myTimer;
    int secondi_init = 2;
    /**
     * Seconds elapsed in this round; the screen shows DEFAULT_ROUND_DURATION_S minus this value.
     */
    int secondiCorrenti = 0;
    TableLayout tl;
    EditText eTMatrix;
    /**
     * Index of the only row whose cells are clickable; it advances with each selection and returns
     * to 0 on reset.
     */
    int currentRow =0;
    /**
     * init passes this to resetParola, so it must hold the row count before init runs, or
     * testoParola will be too short for the cells' row indexes.
     */
    public int countRow = 0;
    int puntiRound = 0;

    /**
     * Both onCreateDialog cases store the dialog they build here, so nascondiDialog dismisses
     * whichever progress dialog was created last.
     */
    ProgressDialog mDialog1;
    ProgressDialog mDialog2;
    Button bCancel,bConfirm;

    HttpManager connection;



    private static final int DIALOG1_KEY = 0;
    private static final int DIALOG2_KEY = 1;

    AlertDialog.Builder builder;
    int buttonH;

    /**
     * Words accepted for this round, each stored as both key and value; mySolutions has the same
     * shape and holds the words the player has found, and only its keys are sent.
     */
    public HashMap<String,String> setSolutions;
    public String solutions;
    HashMap<String,String> mySolutions = new HashMap<String,String>();



    private int activity_state = RUNNING;
    private boolean is_sending_solution = false;
    private boolean is_show_loading_dialog = false;
    /**
     * Gates both the timer ticks and the gesture handling; onPause clears it and only the pause
     * overlay's play button sets it again.
     */
    private boolean running_timer = false;
    /**
     * Read by onResume: while a send is in progress and this is set, the retry dialog is shown
     * again.
     */
    public boolean sending_solution_exception = false;
    /**
     * Prevents stacking retry dialogs; it is cleared when the dialog's button is pressed.
     */
    public boolean connection_dialog_error_dialog_is_showed = false;

    RelativeLayout pausedLayout;

    public boolean isRunning(){return activity_state == RUNNING;}
    public boolean isPaused(){return activity_state == PAUSED;}
    public boolean isSendingSolution(){return is_sending_solution;}
    public boolean isRunningAndSendingSolution() {return isRunning() && isSendingSolution();}
    public void setSendingSolution(boolean state) {is_sending_solution = state;}



    /*
  Metodi statici per la gestione delle solution
    */
    public static HashMap<String,String> getHashMap(String value,String separator){
        // Splits value on the separator, which String.split treats as a regular expression, and
        // keys each piece to itself. For example, "CASA;RE;" gives the keys CASA and RE, because
        // split drops trailing empty pieces. A null value gives an empty map.
        HashMap<String,String> map = new HashMap<String,String>();
        if(value != null){
            String[] words = value.split(separator);
            for(String w : words){
                map.put(w, w);
            }
            return map;
        }
        else{
            return map;
        }

    }
    public static HashMap<String,String> getHashMap(String value){
        return getHashMap(value,";");
    }
    public static String getString(HashMap<String,String> map,String separator){
        // Appends each key followed by the separator, so the result always ends with a separator.
        // For example, {RE, CASA} gives "RE;CASA;" or "CASA;RE;", in HashMap iteration order. An
        // empty map gives "".
        String words = "";
        for (String key : map.keySet()){
            words += key + separator;
        }
        return words;
    }
    public static String getString(HashMap<String,String>  map){
        return getString(map,";");
    }

    /*
    Fine gestione Solution
     */
    public void init(HttpManager conn,List<TableRow> lista_rows)
    {
        // Stores the connection, shows the counters and blanks the word to countRow spaces. It
        // then appends each supplied row to the table and enables currentRow, so tl must be set
        // up, as onCreate does, before this is called.
        this.connection = conn;
        tVPoint.setText(""+puntiRound);
        tVParola.setText(testoParola);
        tVTimer.setText(""+secondiCorrenti);
        resetParola(countRow);

        for(TableRow tr : lista_rows){
            tl.addView(tr);
            // Each row gets full width and weight 1, and weightSum 8 lets its cells share the
            // width by their own weights.
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tr.setWeightSum(8);
            tr.setLayoutParams(params);
        }
        // Only this row accepts taps; every other row stays unclickable until bClickHendler moves
        // on to it.
        abilitaRow(currentRow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round);
        idRoom = this.getIntent().getStringExtra("ScaraIdRoom");
        idRound = this.getIntent().getStringExtra("ScaraIdRound");

        if( idRoom == null ||
                idRound == null ||
                idRoom.length() < 1 ||
                idRound.length() < 1
                ){
            finish();
        }
        
        
        tVParola = (TextView)findViewById(R.id.tV_parola);
        tVTimer = (TextView)findViewById(R.id.tV_timer);
        tVPoint = (TextView)findViewById(R.id.tV_point);
        tl = ((TableLayout)findViewById(R.id.roundTableLayout));
        pausedLayout = (RelativeLayout)findViewById(R.id.PauseLayout);
        // The pause overlay starts hidden; its play button clears it and restarts the countdown.
        pausedLayout.setVisibility(View.GONE);
        ((Button)pausedLayout.findViewById(R.id.b_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAfterPause();
            }
        });

        // Sets the starting state before any gesture or timer tick can read it.
        activity_state = RUNNING;
        is_sending_solution = false;
        running_timer = true;

        initGestioneSlide();
        // inizia il Game Task per ottenere i dati dal server
        GameTask gameTask = new GameTask(this);
        // Round data is loaded asynchronously by GameTask, which is built around this activity.
        gameTask.execute();
    }

    @Override
    protected void onResume(){
        // Restores RUNNING but leaves running_timer false, so the round stays frozen until the
        // play button is pressed. If a solution send is under way, the retry dialog reopens after
        // a failed attempt; otherwise the overlay and its play button are hidden, because the
        // round is already over.
        super.onResume();
        activity_state = RUNNING;
        if(isSendingSolution()){
            if(sending_solution_exception){
             showinitNoConnectionDialog();
            }
            else{
                pausedLayout.findViewById(R.id.b_play).setVisibility(View.GONE);
                pausedLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause(){
        // Timer ticks keep arriving while paused, but Timer_Tick skips them, so paused time does
        // not count against the round.
        super.onPause();
        activity_state = PAUSED;
        running_timer = false;

        pausedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancelling stops ticks from posting work to a destroyed activity; the timer is null if
        // the round never started.
        if(myTimer != null)
            myTimer.cancel();
    }

    /**
     * Hides the overlay and lets ticks and gestures count again.
     */
    private void playAfterPause(){
        pausedLayout.setVisibility(View.GONE);
        running_timer = true;
    }

    /**
     * The back button is ignored, so the round can only be left through its dialogs.
     */
    @Override
    public void onBackPressed(){
    }

    public void initAlertDialog(){
        // Builds the score dialog but does not show it. The builder field is kept so the solution
        // dialog's button can show it again. "#001" and "#002" are replaced by the found and total
        // counts; for example, 3 of 12 found yields those two numbers in the message.
        String message1 = (String) getResources().getText(R.string.s_punteggio);
        String message2 = (String) getResources().getText(R.string.s_totale_1);
        String message3 = (String) getResources().getText(R.string.s_totale_2);
        String continue_string = (String) getResources().getText(R.string.s_b_continue);
        String solution_message = (String) getResources().getText(R.string.s_solution_message);

        int total_solutions = setSolutions.size();
        int solutions_founded = this.mySolutions.size();

        solution_message = solution_message.replace( "#001", "" + solutions_founded);
        solution_message = solution_message.replace("#002","" + total_solutions);

        String total_message = "";
        total_message += message2 + puntiRound;
        total_message += message3;

        total_message += "\r\n" + solution_message;


        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setTitle(message1);
        builder.setMessage(total_message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        // "Continue" ends the activity, and the positive button opens the solution list, which
        // comes back here afterwards.
        builder.setNegativeButton(continue_string, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which){
                RoundActivity.this.finish();
            }
        });
        builder.setPositiveButton((String) getResources().getText(R.string.s_b_show_solution), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSolutionDialog();
            }
        });

    };



    /**
     * Lists one row per accepted word and hides the check image for words the player did not find.
     * Its button calls builder.show(), so initAlertDialog must already have run.
     */
    public void showSolutionDialog(){
        // Creazione del builder
        AlertDialog.Builder builderSolution = new AlertDialog.Builder(this);
        builderSolution.setTitle("Scaraquick");
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);


        for(String key : setSolutions.keySet()){
            LinearLayout chTw = (LinearLayout) inflater.inflate(
                    R.layout.row_solutionlayout, null);
            TextView tVRow = (TextView) chTw.findViewById(R.id.tV_rowuser);
            tVRow.setText(key);
            if(!mySolutions.containsKey(key)){
                chTw.findViewById(R.id.okImg).setVisibility(View.GONE);
            }
            list.addView(chTw);
        }
        scroll.addView(list);

        builderSolution.setView(scroll);

        String continue_string = (String) getResources().getText(R.string.s_b_continue);

        builderSolution.setCancelable(false);
        builderSolution.setIcon(R.drawable.ic_launcher);
        // Setup dei button
        builderSolution.setPositiveButton(continue_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.show();
            }
        });


        // Creazione e visualizzazione del dialog
        builderSolution.show();
    }

    /**
     * Logs every descendant depth-first, each line extending its parent's description, for example
     * "root | [0/2] TableRow 123".
     */
    public static void printViewHierarchy(ViewGroup viewGroup, String prefix) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            String desc = prefix + " | " + "[" + i + "/" + (viewGroup.getChildCount()-1) + "] " + v.getClass().getSimpleName() + " " + v.getId();

            Log.v("x", desc);

            if (v instanceof ViewGroup) {
                printViewHierarchy((ViewGroup) v, desc);
            }
        }
    }

    public int getPointForLetter(String letter){
        // For example, "C" has index 2, which gives 2 points. A symbol missing from alfabeto gives
        // index -1, and the array access then throws.
        int indexOfLetter = listAlfabeto.indexOf(letter);
        return puntiAlfabeto[indexOfLetter];
    }

    public int getPointForWord(String word){
        // The multiplier is chosen by word length, using length-1 as the index: lengths 1-4 give
        // ×1, 5-7 give ×2, 8-9 give ×3 and 10 gives ×4. For example, "CASA" scores 2+1+1+1=5 ×1=5,
        // while "CASSA" scores 6 ×2=12. An empty word or one longer than 10 throws on this index.
        int arrayMoltiplicatore[] = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4};
        int punti = 0, moltiplicatore;
        char[] charArrayWord = word.toCharArray();
        for(int i=0; i<charArrayWord.length; i++){
            String letter = new String(charArrayWord[i]+"");
            punti += getPointForLetter(letter);
        }
        moltiplicatore = arrayMoltiplicatore[charArrayWord.length-1];
        return (punti*moltiplicatore);
    }

    public void resetTableMatrix(TableLayout tableMatrix){
        // reset stato di ogni riga
        int numRow = tableMatrix.getChildCount();
        for (int i=0; i<numRow ; i++)
        {
            resetRow(i);
        }
        // abilito la prima riga
        abilitaRow(0);
        // elimino la parola ottenuta in precedenza
        resetParola(numRow);
        // resetto all'indice 0 le row
        currentRow = 0;
    }
    public void resetParola(int count){
        // One space per row keeps every row's slot addressable by index.
        testoParola = "";
        for (int i=0; i< count; i++){
            testoParola += " ";
        }
        tVParola.setText(testoParola);
    }


    public void abilitaRow(int idRow){
        // Highlights the row yellow and makes its cells clickable; each child is cast to
        // CustomCellButton, so a row must hold only those cells.
        TableRow currentRow = (TableRow) tl.getChildAt(idRow);
        currentRow.setBackgroundColor(Color.YELLOW);
        int countCell = currentRow.getChildCount();
        for (int i=0; i<countCell; i++){
            CustomCellButton currentButton = (CustomCellButton) currentRow.getChildAt(i);
            currentButton.setClickable(true);
        }
    }

    public void disabilitaRow(int idRow){
        // Only clickability changes here; the cells' backgrounds and selection are left as they
        // are.
        TableRow currentRow = (TableRow) tl.getChildAt(idRow);
        int countCell = currentRow.getChildCount();
        for (int i=0; i<countCell; i++){
            CustomCellButton currentButton = (CustomCellButton) currentRow.getChildAt(i);
            currentButton.setClickable(false);
        }
    }

    public void resetRow(int idRow){
        // Returns the row to transparent and every cell to unselected, unclickable and the default
        // background.
        TableRow currentRow = (TableRow) tl.getChildAt(idRow);
        currentRow.setBackgroundColor(Color.TRANSPARENT);
        int countCell = currentRow.getChildCount();
        for (int i=0; i<countCell; i++){
            CustomCellButton currentButton = (CustomCellButton) currentRow.getChildAt(i);
            currentButton.setBackgroundResource(R.drawable.buttonletter_bis);
            currentButton.setSelezionato(false);
            currentButton.setClickable(false);
        }
    }

    /**
     * Called on the Timer's background thread; the tick is handed to the UI thread because views
     * may only be changed there.
     */
    private void TimerMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        runOnUiThread(Timer_Tick);
    }

    /**
     * Counts only while running_timer is true. The remaining time is shown only while it is not
     * negative. When the elapsed seconds equal the duration, the timer stops and the solution send
     * starts; with a 60-second duration, for example, this happens on the 60th counted tick, with
     * 0 on screen.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            //This method runs in the same thread as the UI.
            if(running_timer){
                secondiCorrenti++;

                if(GameActivity.DEFAULT_ROUND_DURATION_S-secondiCorrenti >=0){ tVTimer.setText(""+(GameActivity.DEFAULT_ROUND_DURATION_S-secondiCorrenti));}
                if(secondiCorrenti ==GameActivity.DEFAULT_ROUND_DURATION_S){

                    //effettua tutta la logica di fine game
                    myTimer.cancel();

                    // esegue Task sull'invio della request al server
                    SendSolutionTask sendSolutionTask = new SendSolutionTask(RoundActivity.this);
                    sendSolutionTask.execute();
                }
            }
        }
    };



    public void initTimer (){
        // The first tick runs at once, with 0 delay, and then every 1000 ms; onDestroy cancels
        // this timer.
        myTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                RoundActivity.this.TimerMethod();

            }
        };
        myTimer.schedule(task, 0, 1000);
    }

    public View.OnClickListener bClickHendler = new View.OnClickListener(){
        public void onClick(View v){
            // Toggles a cell. Deselecting blanks that row's slot and greys the cell, and
            // currentRow does not move back.
            CustomCellButton currentButton = (CustomCellButton) v;
            if(currentButton.isSelezionato())
            {	currentButton.setSelezionato(false);
                currentButton.setBackgroundColor(Color.GRAY);
                char[] arrayChar = testoParola.toCharArray();
                arrayChar[currentButton.getIdRow()] = ' ';
                testoParola = new String(arrayChar);

            }
            else{ currentButton.setSelezionato(true);
                currentButton.setBackgroundResource(R.drawable.buttonletterselected_bis);
                // Selecting a cell locks the current row and unlocks the next one, so letters are
                // always chosen one row at a time, top to bottom. Past the last row, or the tenth,
                // nothing is enabled.
                disabilitaRow(currentRow);
                currentRow++;
                if ((currentRow) < 10 && currentRow < countRow){
                    abilitaRow(currentRow);
                }
                // Stores the first character of the cell's text in its row's slot, so the word
                // reads in row order.
                char[] arrayChar = testoParola.toCharArray();
                arrayChar[currentButton.getIdRow()] = currentButton.getText().charAt(0);
                testoParola = new String(arrayChar);
                // The yellow highlight is removed from the row just chosen; abilitaRow has already
                // highlighted the next row.
                TableRow currentTableRow = (TableRow) currentButton.getParent();
                currentTableRow.setBackgroundColor(Color.TRANSPARENT);
            }
            tVParola.setText(testoParola);
        }
    };

    View.OnClickListener bCancelHendler = new View.OnClickListener(){
        public void onClick(View v){
            // Discards the whole selection and starts again from row 0.
            resetTableMatrix(tl);
        }
    };


    /*
    RICHIAMO SERVIZIO ESTERNO PER OTTENERE LA SOLUTION
     */

    @Override
    protected Dialog onCreateDialog(int id) {
        // Creates the dialogs requested by showDialog. Both keys build a non-cancellable
        // indeterminate progress dialog, and DIALOG1_KEY also adds a title and icon.
        String message = (String) getResources().getText(R.string.s_wait);
        Dialog dialog = null;
        switch(id) {
            case DIALOG1_KEY: {
                ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setTitle("Indeterminate");
                loadingDialog.setMessage(message);
                loadingDialog.setIcon(R.drawable.ic_launcher);
                loadingDialog.setIndeterminate(true);
                // con questa proprietà disabilito la capacità dell'utente di chiudere la finestra di dialogo
                loadingDialog.setCancelable(false);
                dialog = loadingDialog;
                mDialog1 = loadingDialog;
                break;
            }
            case DIALOG2_KEY: {
                ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(message);
                loadingDialog.setIndeterminate(true);
                // con questa proprietà disabilito la capacità dell'utente di chiudere la finestra di dialogo
                loadingDialog.setCancelable(false);
                dialog = loadingDialog;
                mDialog1 = loadingDialog;
                break;
            }
        }
        return dialog;
    }




    /**
     * The flag ensures only one progress dialog is shown at a time; only DIALOG2_KEY is requested
     * here.
     */
    public void mostraDialog(){
        // prevento più showDialog
        if(!is_show_loading_dialog){
            showDialog(DIALOG2_KEY);
            is_show_loading_dialog = true;
        }

    }
    public void nascondiDialog(){
        // prevengo richiami sbagliati
        if(is_show_loading_dialog){
            // Dismisses through mDialog1, which onCreateDialog set for both keys.
            mDialog1.dismiss();
            is_show_loading_dialog = false;
        }

    }



    public void eseguiSendSolutionRequest() throws Exception{
        // Serializes the found words, for example {RE} becomes "RE;". When none were found, the
        // marker "@" is sent instead of an empty string. Any exception from the connection goes to
        // the caller.
        String solution = getString(mySolutions);
        if ( solution == null || solution.length() == 0){
            solution = "@";
        }

        Log.d(getClass().getSimpleName(), "Solution Founded String: " + solution);
        connection.sendSolutionRequest(this, idRoom, idRound, solution);
    }


    public void showinitNoConnectionDialog(){
        // Shows nothing unless the activity is running and no retry dialog is open; otherwise
        // onResume retries later while the exception flag is set. The button clears the flag and
        // starts a new SendSolutionTask on LoginActivity.currentActivity cast to RoundActivity.
        if(isRunning() && !connection_dialog_error_dialog_is_showed){
            builderNoConnection = new AlertDialog.Builder(this);
            builderNoConnection.setTitle("ScaraQuick");
            builderNoConnection.setMessage(getString(R.string.connectionProblem_retry));
            builderNoConnection.setIcon(android.R.drawable.ic_dialog_alert);
            builderNoConnection.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    connection_dialog_error_dialog_is_showed = false;
                    SendSolutionTask sendSolutionTask = new SendSolutionTask((RoundActivity) LoginActivity.currentActivity);
                    sendSolutionTask.execute();
                }
            });
            builderNoConnection.show();
            connection_dialog_error_dialog_is_showed = true;

        }
    }

    public void postSendSolutionRequest(){
        // controllare lo stato dell'applicazione e agire di conseguenza

        if(isRunning()){
            initAlertDialog();
            builder.show();
        }
        else{
            this.finish();
        }
    }

    public void showToast(int idLayout){
        // Inflates the given layout and shows it as a short toast centred on screen.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(idLayout,
                (ViewGroup) findViewById(R.id.relativeLayout1));
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(layout);
        toast.show();
    }

    /*
 INIZIO GESTIONE LOADING IMAGE
 */
    public void showLoadingImg(){
        // The loading and error views below let the round's loading flow show progress or give up;
        // the dialog's button ends the activity.
        findViewById(R.id.LoadingRoundLayout).setVisibility(View.VISIBLE);
    }
    public void hideLoadingImg(){
        findViewById(R.id.LoadingRoundLayout).setVisibility(View.GONE);
    }

    public void unableToloadRoundDialog(){

        builderNoConnection = new AlertDialog.Builder(this);
        builderNoConnection.setTitle("ScaraQuick");
        builderNoConnection.setMessage(getString(R.string.connectionProblem));
        builderNoConnection.setIcon(android.R.drawable.ic_dialog_alert);
        builderNoConnection.setPositiveButton(getString(R.string.s_b_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RoundActivity.this.finish();
            }
        });

        builderNoConnection.show();

    }


    /* GESTIONE GESTURES */

    public float dp2px(int dip){
        // Converts dp to pixels using the screen density; for example, at density 2.0, 160 dp
        // gives 320.5.
        float scale = getResources().getDisplayMetrics().density;
        return dip * scale + 0.5f;
    }

    public GestureDetectorCompat mDetector;

    public void initGestioneSlide() {
        // The activity is its own gesture listener; this must run before onTouchEvent, which uses
        // mDetector.
        mDetector = new GestureDetectorCompat(this, this);
    }

    /** Variabili utilizzate per sta gestione del GestureListener**/
    static final int SWIPE_MIN_DISTANCE = 160;
    static final int SWIPE_MAX_OFF_PATH = 400;
    static final int SWIPE_THRESHOLD_VELOCITY = 150;


    @Override
    public boolean onTouchEvent(MotionEvent event){

        // Touches reach the detector only while the countdown is counting and no send is in
        // progress.
        if(running_timer && !isSendingSolution()) {
            this.mDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                           float velocityY) {

        // A horizontal move longer than SWIPE_MIN_DISTANCE dp, in either direction and at any
        // velocity, submits the current word. A new accepted word is recorded, scored and
        // confirmed with a toast; anything else gets the failure toast. The grid is reset either
        // way. Any exception is logged and the method returns false.
        if(running_timer ){

            boolean sendingSolution = isSendingSolution();
            try{

                if(!sendingSolution){
                    Log.d(getClass().getSimpleName(), "onFling - EventTime: " + event1.getEventTime() + " EventTime2" + event2.getEventTime());

                    if (Math.abs(event2.getX() - event1.getX()) > dp2px(SWIPE_MIN_DISTANCE)) {


                        // trim removes blank slots only at the ends, so blanks between chosen rows
                        // stay in the word.
                        String currentWord = testoParola.trim();
                        // se non è già presente
                        // se è una soluzione positiva
                        if(!mySolutions.containsKey(currentWord) && setSolutions.containsKey(currentWord))
                        {
                            Log.d(getClass().getSimpleName(), "New solution founded: " + currentWord);
                            mySolutions.put(currentWord, currentWord);
                            puntiRound += getPointForWord(currentWord);
                            tVPoint.setText("" + puntiRound);
                            // The toast tiers match the multiplier tiers in getPointForWord:
                            // lengths 5-7, 8-9 and 10.
                            if(currentWord.length() >4 && currentWord.length() < 8)
                            { showToast(R.layout.custom_toast_ok_x2);}
                            else if(currentWord.length() >7 && currentWord.length() < 10)
                            { showToast(R.layout.custom_toast_ok_x3);}
                            else if (currentWord.length() ==10){
                                showToast(R.layout.custom_toast_ok_x4);
                            }
                            else{
                                showToast(R.layout.custom_toast_ok);
                            }
                        }
                        else {
                            showToast(R.layout.custom_toast_ko);
                        }

                        resetTableMatrix(tl);
                        return true;
                    }
                }


            }
            catch (Exception e) {
                ScaraActivity.printExceptionToLog(this, e);
            }
        }

        return false;
    }

    /**
     * The remaining gesture callbacks do nothing; only onFling acts on gestures.
     */
    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        return false;
    }



    // Fine Gestione delle Gesture

}
