/*
 * Fills the screen from the settings XML resource; PreferenceActivity writes each change to the
 * default SharedPreferences itself, so no other code is needed.
 */
package manju.musicequalizersoundbooster;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: vibration feedback on or off, kept in the default SharedPreferences under
 * "vibration" and read by MainActivity when it builds its screen.
 */
public class SettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
