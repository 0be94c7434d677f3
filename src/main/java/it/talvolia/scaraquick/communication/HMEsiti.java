package it.talvolia.scaraquick.communication;

/**
 * Result codes returned by the server in the response code field; login and register codes share
 * one numeric space, so equal values mean the same outcome.
 */
public class HMEsiti {

	   public final static String LOGIN_OK = "100"; //Autenticazione avvenuta con successo
	   public final static String LOGIN_MANDATORY_FIELD = "401"; //Campo obbligatorio mancante
	   public final static String LOGIN_USER_NOT_PRESENT = "402"; //Utente non esistente
	   public final static String LOGIN_INCORRECT = "403"; //Password errata
	   
	   /**
	    * Same value as LOGIN_MANDATORY_FIELD, so a "401" cannot tell login from registration on
	    * its own.
	    */
	   public final static String REGISTER_MANDATORY_FIELD = "401"; //Campo obbligatorio mancante
	   public final static String REGISTER_USER_EXIST = "407"; //Username gia usato
	   public final static String REGISTER_EMAIL_EXIST = "409"; //Email gia usata
	   public final static String REGISTER_INTERNAL_ERROR = "501"; //Errore interno al server
	   public final static String REGISTER_INCORRECT_VALUE = "408"; //Parametro inserito non valido
	   
	   public final static String OK = "100";

}
