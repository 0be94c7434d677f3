package it.talvolia.scaraquick;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences screen; its keys are those that Configuration reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys in R.xml.preferences must equal the PREF_* strings that Configuration reads.
		addPreferencesFromResource(R.xml.preferences);
	}
}
