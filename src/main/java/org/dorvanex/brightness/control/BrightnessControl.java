/*
 * Shows the current system screen brightness and a vertical column of buttons, one for each stored
 * preset. Tapping a button applies that preset to this window, writes it to the system brightness
 * setting and, if the exit option is on, closes the activity. brightnessButtons reads the preset
 * count, the level values and the exit and percent options from a private preferences file, and
 * puts each button and its value at the same index in two parallel lists. The menu opens MainMenu
 * for a result, and after it returns, preference changes rebuild the whole column.
 */
package org.dorvanex.brightness.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BrightnessControl extends Activity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener{
	//here we store number of available setups, add 1 to get actual number of buttons
	int gNum = 3;
	int br_value;
	/**
	 * Set when MainMenu returns and never reset, so from then on every preference change rebuilds
	 * the buttons.
	 */
	boolean back_from_menu = false;
	//coefficient to convert brightness to percent values
	double coef = 1;
	//string where percent sign can be stored ("" or "%")
	String coef_text = "";
	//list that stores buttons
	List<Button> levelButtons = new ArrayList<Button>();
	//list that stores brightness values
	List<Integer> levelValues = new ArrayList<Integer>();
	/**
	 * One params object shared by every preset button added to the column.
	 */
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	//variables for restricting range of brightness values
	int min_brightness = 0;
	int max_brightness = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linear_layout);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// Both bounds come from string resources and must parse as integers; min_brightness also
		// seeds the default preset values.
		min_brightness = Integer.parseInt(getString(R.string.min_brightness));
		max_brightness = Integer.parseInt(getString(R.string.max_brightness));
		
		brightnessButtons(layout);
		

	}
	//processes MENU button 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.main_menu:
				//Starting menu window
				startActivityForResult(new Intent(this, MainMenu.class), 0);
				break;
			case R.id.about_menu:
				//"About" message window
				showAbout();
				break;
		}
		return false;
	}
	
	private void showAbout(){
		final String websiteURL = this.getString(R.string.website);
		// If the package lookup for the version name fails, the exception is swallowed and no
		// dialog appears.
		try {
		    new AlertDialog.Builder(BrightnessControl.this)
		        .setTitle(R.string.about_menu)
		        .setMessage("v." + Html.fromHtml(getPackageManager().getPackageInfo(getPackageName(), 0).versionName 
		        		+ " @ <a href=" + websiteURL +">" + websiteURL))
		        .setPositiveButton(this.getString(R.string.visit_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteURL)));
					}
				})
        .create().show();
		} catch (PackageManager.NameNotFoundException e) {
		}
		
	}

	//loading menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	public void onResume(){
		super.onResume();
		//Listener for changing preferences
		SharedPreferences settings = getSharedPreferences(getString(R.string.conf_file), MODE_PRIVATE);
		// The listener is added on every resume but removed only in onDestroy, so it stays
		// registered while MainMenu is in front and sees the values MainMenu writes as it closes.
		settings.registerOnSharedPreferenceChangeListener(this);
	}
	
	protected void onDestroy(){
		super.onDestroy();
		getSharedPreferences(getString(R.string.conf_file), MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Set for any request or result code; MainMenu writes its preferences in its own onStop,
		// which runs after this callback, so the flag is already true when the change events
		// arrive.
		back_from_menu = true;
		
		
	}

	@Override
	public void onClick(View v) {
	}
	
	public void brightnessButtons(LinearLayout layout)
	{	
		SharedPreferences settings = getSharedPreferences(getString(R.string.conf_file), MODE_PRIVATE);
		// gNum is the highest preset index, so the loop below makes gNum+1 buttons; with the
		// default of 3 that is four.
		gNum = settings.getInt(getString(R.string.number_of_levels), gNum);
		boolean if_exit = settings.getBoolean(getString(R.string.ifexit_option), false);
		boolean if_percents = settings.getBoolean(getString(R.string.ifpercents_option), false);
		
		if (if_percents)
		{
			// Dividing a raw value by 2.55 turns 255 into 100; for example 128 is shown as
			// (int)50.19, that is 50%.
			coef = 2.55;
			coef_text = "%";
		}
		else
		{
			coef = 1;
			coef_text = "";
		}
		
		showCurrentBrightness();
		
		for (int i = 0; i <= gNum; i++)
		{
			levelButtons.add(new Button(this));
			// A preset with no stored value defaults to min_brightness plus 5 per index, so index
			// 2 gives min_brightness + 10.
			levelValues.add(settings.getInt(getString(R.string.brightness_level) + i, min_brightness + i*5));
			levelButtons.get(i).setText(String.valueOf((int)(levelValues.get(i)/coef)) + coef_text);
			// Copied to a final local so that each click listener keeps its own button's index.
			final int z = i;
			layout.addView(levelButtons.get(i), layoutParams);
			// The window brightness is the level as a fraction of max_brightness, so a level of
			// half the maximum gives 0.5; the system setting stores the raw level.
			levelButtons.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//gets current parameters of window
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					//makes screenBrightness parameter relatively
					lp.screenBrightness = (float)levelValues.get(z)/max_brightness;
					//sets current screen brightness
					getWindow().setAttributes(lp);
					//sets saved brightness level
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, levelValues.get(z));
					showCurrentBrightness();
					// if_exit is read when the buttons are built, so a changed option takes effect
					// only after the next rebuild.
					if (if_exit)
						finish();
				}
			});
		}
	}
	
	public void showCurrentBrightness(){
		int system_brightness = 0;
		try {
			// A missing setting leaves system_brightness at 0, which is then shown as Unknown, the
			// same as a stored 0.
			system_brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView t = (TextView) findViewById(R.id.text_view); 
		// This percentage always uses the 2.55 divisor, whatever the percent option says.
		if (system_brightness != 0)
			t.setText(getString(R.string.main_current_brightness) + " " + 
				String.valueOf(system_brightness) + " ("+String.valueOf((int)(system_brightness/2.55))+"%)" + '\n');
		else
			t.setText(getString(R.string.main_current_brightness) + " " + "Unknown");
		
	}

	//if some preference has been changed
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		//synchronizing changes in MainMenu
		if (back_from_menu){
			LinearLayout layout = (LinearLayout)findViewById(R.id.linear_layout);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Both lists must be emptied, because brightnessButtons appends and each listener
			// reads levelValues by its build-time index. The callback fires once per changed key,
			// so one save in MainMenu rebuilds the column several times.
			levelButtons.clear();
			levelValues.clear();
			layout.removeAllViews();
			brightnessButtons(layout);
		}
		
	}
}
