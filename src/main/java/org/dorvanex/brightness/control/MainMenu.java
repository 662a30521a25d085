/*
 * Edits the settings that BrightnessControl reads: the number of presets, the raw level of each
 * preset with its percentage, and the exit and percent options. Edits only change fields and the
 * parallel lists, which share one index per preset. Nothing is stored until onStop clears the
 * preferences file, writes everything back, commits and finishes. The preset rows are built once
 * for the stored count, so raising the count adds no rows, and the extra presets are saved with
 * default values.
 */
package org.dorvanex.brightness.control;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainMenu extends Activity {

	/**
	 * Highest preset index, one less than the count shown in the count field.
	 */
	int gNum= 3;
	List<TableRow> rows = new ArrayList<TableRow>();
	List<Button> levelPlus = new ArrayList<Button>();
	List<Button> levelMinus = new ArrayList<Button>();
	List<Integer> levelValues = new ArrayList<Integer>();
	List<EditText> editLevels = new ArrayList<EditText>();
	List<TextView> percentValues = new ArrayList<TextView>();
	int min_brightness = 0;
	int max_brightness = 0;
	/**
	 * Allowed range for the count as shown in the field, that is for gNum+1.
	 */
	int min_presets = 0;
	int max_presets = 0;
	boolean if_exit = false;
	boolean if_percents = false;
	final String coef_text = "%";
	/**
	 * Fixed divisor: labels here always show percentages, whatever if_percents is.
	 */
	final double coef = 2.55;
	@Override
	public void onCreate(Bundle SavedInstanceState) {
		super.onCreate(SavedInstanceState);

		setContentView(R.layout.main_menu);

		TableLayout layout = (TableLayout) findViewById(R.id.level_table_layout);
		
		TableLayout presets_layout = (TableLayout) findViewById(R.id.presets_table_layout);
		
		min_brightness = Integer.parseInt(getString(R.string.min_brightness));
		max_brightness = Integer.parseInt(getString(R.string.max_brightness));
		min_presets = Integer.parseInt(getString(R.string.min_presets));
		max_presets = Integer.parseInt(getString(R.string.max_presets));
		
		SharedPreferences settings = getSharedPreferences(getString(R.string.conf_file), MODE_PRIVATE);
		gNum = settings.getInt(getString(R.string.number_of_levels), gNum);
		if_exit = settings.getBoolean(getString(R.string.ifexit_option), false);
		if_percents = settings.getBoolean(getString(R.string.ifpercents_option), false);
		
		final CheckBox exit_checkbox = (CheckBox) findViewById(R.id.exit_checkbox);
		exit_checkbox.setTextColor(Color.LTGRAY);
		exit_checkbox.setChecked(if_exit);
		// The checkboxes only change the fields; the options are saved in onStop.
		exit_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked())
				{
					if_exit = true;
				}
				else
				{
					if_exit = false;
				}
			}
		});

		final CheckBox percents_checkbox = (CheckBox) findViewById(R.id.percents_checkbox);
		percents_checkbox.setTextColor(Color.LTGRAY);
		percents_checkbox.setChecked(if_percents);
		percents_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked())
				{
					if_percents = true;
				}
				else
				{
					if_percents = false;
				}
			}
		});
		
		TableRow level_row = new TableRow(this);
		
		final Button minus = new Button(this);
		final Button plus = new Button(this);
		
		minus.setWidth(80);
		plus.setWidth(80);
		
		minus.setText("-");
		plus.setText("+");
		
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setText(String.valueOf(gNum+1));
		edit.setWidth(80);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		level_row.addView(minus);
		level_row.addView(edit);
		level_row.addView(plus);
		level_row.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(level_row);

		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gNum is raised without a check. Once it reaches max_presets the field shows
				// max_presets, and the text watcher, seeing a value that differs from gNum+1, sets
				// gNum back to max_presets-1. With a maximum of 10 and gNum at 9, a click makes
				// gNum 10 and shows 10, and the watcher restores 9.
				gNum++;
				if (gNum < max_presets)
					edit.setText(String.valueOf(gNum+1));
				else
					edit.setText(String.valueOf(gNum));
				
			}
		});
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gNum--;
				// Clamped so that the field never shows fewer than min_presets.
				if (gNum < min_presets - 1)
					gNum = min_presets - 1;
				edit.setText(String.valueOf(gNum+1));
			}
		});
		
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field is ignored and gNum keeps its last value.
				if (!edit.getText().toString().equals(""))
				{
					// A value equal to gNum+1 is left alone, which ends the re-entry when the
					// branches below call setText.
					if (Integer.parseInt(edit.getText().toString()) != gNum+1){
						if ((Integer.parseInt(edit.getText().toString()) >= min_presets)
								& (Integer.parseInt(edit.getText().toString()) <= max_presets)){
							gNum = Integer.parseInt(edit.getText().toString()) - 1;
						}
						else if(Integer.parseInt(edit.getText().toString()) > max_presets-1)
						{
							// Above max_presets, gNum becomes max_presets-1 and the field is
							// rewritten to max_presets, which matches gNum+1 on the re-entered
							// call.
							gNum = max_presets - 1;
							edit.setText(getString(R.string.max_presets));
						}
						else
						{
							// Below min_presets, gNum is forced to min_presets-1 and the field
							// shows min_presets, so typing 0 with a minimum of 2 shows 2.
							gNum = Integer.parseInt(edit.getText().toString()) - 1;
							if(Integer.parseInt(edit.getText().toString()) < min_presets+1)
								gNum = min_presets - 1;
							edit.setText(String.valueOf(gNum + 1));
						}
					}
				}
				
			}
		});
		
	
		for (int i = 0; i <= gNum; i++)
		{
			rows.add(new TableRow(this));
			
			// Same default as in BrightnessControl, so both screens agree on unset presets.
			levelValues.add(settings.getInt(getString(R.string.brightness_level) + i, min_brightness + i*5));
			
			levelPlus.add(new Button(this));
			levelMinus.add(new Button(this));
			
			levelPlus.get(i).setWidth(80);
			levelMinus.get(i).setWidth(80);
			
			levelPlus.get(i).setText("+");
			levelMinus.get(i).setText("-");
			
			editLevels.add(new EditText(this));
			editLevels.get(i).setSingleLine(true);
			editLevels.get(i).setText(String.valueOf(levelValues.get(i)));
			editLevels.get(i).setInputType(InputType.TYPE_CLASS_NUMBER);
			editLevels.get(i).setWidth(80);
			
			rows.get(i).addView(levelMinus.get(i));
			rows.get(i).addView(editLevels.get(i));
			percentValues.add(new TextView(this));
			// The label is (int)(value/2.55), so 100 shows as 39%.
			percentValues.get(i).setText(String.valueOf((int)(Double.parseDouble(editLevels.get(i).getText().toString())/coef)) + "%");
			rows.get(i).addView(levelPlus.get(i));
			rows.get(i).addView(percentValues.get(i));
			rows.get(i).setGravity(Gravity.CENTER_VERTICAL);
			
			final int z = i;
			
			levelPlus.get(i).setOnClickListener(new View.OnClickListener() 
			{
				
				public void onClick(View v) 
				{

					String currentValue = editLevels.get(z).getText().toString();
					
					if (!currentValue.equals("")) 
					{
						int brValue = Integer.parseInt(currentValue);						
						// The list briefly holds brValue+1 even at the top. When brValue is
						// already max_brightness, the field is rewritten to max_brightness, and
						// the watcher, finding max_brightness+1 stored, sets the list back to
						// max_brightness.
						levelValues.set(z, brValue + 1);
						if (brValue < max_brightness)
							editLevels.get(z).setText(String.valueOf(brValue + 1));
						else
							editLevels.get(z).setText(getString(R.string.max_brightness));
						
						percentValues.get(z).setText(String.valueOf((int)(Double.parseDouble(
								editLevels.get(z).getText().toString())/coef)) + "%");
					}
				}
			});
			
			levelMinus.get(i).setOnClickListener(new View.OnClickListener() 
			{
				
				public void onClick(View v) 
				{
					String currentValue = editLevels.get(z).getText().toString();
					
					if (!currentValue.equals("")) 
					{
						int brValue = Integer.parseInt(currentValue);						
						// Mirrors the plus button at the low end. At min_brightness the list
						// briefly holds min_brightness-1, and the watcher stores the shown
						// min_brightness because it is within the upper bound.
						levelValues.set(z, brValue - 1);
						if (brValue > min_brightness)
							editLevels.get(z).setText(String.valueOf(brValue - 1));
						else
							editLevels.get(z).setText(getString(R.string.min_brightness));
						
						percentValues.get(z).setText(String.valueOf((int)(Double.parseDouble(
								editLevels.get(z).getText().toString())/coef)) + "%");
					}
				}
			});
			
			editLevels.get(i).addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				public void afterTextChanged(Editable s) {
					
					String currentValue = editLevels.get(z).getText().toString();
					
					if (!currentValue.equals("")) 
					{
						// Only the upper bound is enforced while typing; values below
						// min_brightness stay in the list until onStop raises them.
						if (levelValues.get(z) != Integer.parseInt(currentValue)){
							if (Integer.parseInt(currentValue) <= max_brightness){							
								levelValues.set(z, Integer.parseInt(editLevels.get(z).getText().toString()));
							}
							else if(Integer.parseInt(currentValue) > max_brightness)
							{
								levelValues.set(z, max_brightness);
								// Rewriting the field re-enters this watcher with max_brightness,
								// which now equals the stored value, so it stops.
								editLevels.get(z).setText(getString(R.string.max_brightness));
							}
							
						}
						percentValues.get(z).setText(String.valueOf((int)(Double.parseDouble(
								editLevels.get(z).getText().toString())/coef)) + "%");
					}
				}
			});
			
			presets_layout.addView(rows.get(i));
       	}
	}
	
	//Saving changes to preference file
	protected void onStop()
	{
		super.onStop();
		
		SharedPreferences settings = getSharedPreferences(getString(R.string.conf_file), MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// Clearing first drops the keys of presets beyond the new count, so after the commit the
		// file holds exactly gNum+1 level keys.
		editor.clear();
		
		//storing number of brightness levels
		editor.putInt(getString(R.string.number_of_levels), gNum);
		
		//storing specific brightness levels
		for (int i = 0; i <= gNum; i++)
		{
			// Indices past the rows built in onCreate exist when the count was raised, and they
			// get min_brightness + 5*i: raising from 4 to 6 presets saves index 4 as
			// min_brightness + 20 and index 5 as min_brightness + 25.
			if ((levelValues.size() > i) && (levelValues.get(i) < min_brightness))
			{
				levelValues.set(i, min_brightness);
				Toast toast = Toast.makeText(this, R.string.less_than_10_msg, Toast.LENGTH_SHORT);
				toast.show();
			}
			if (levelValues.size() > i)
				editor.putInt(getString(R.string.brightness_level) + i, levelValues.get(i));
			else
				editor.putInt(getString(R.string.brightness_level) + i, min_brightness + i*5);
		}
		
		//storing checkboxes info
		editor.putBoolean(getString(R.string.ifpercents_option), if_percents);
		editor.putBoolean(getString(R.string.ifexit_option), if_exit);
		// commit writes synchronously and fires BrightnessControl's change listener for each key,
		// which rebuilds its buttons.
		editor.commit();
		setResult(RESULT_CANCELED);
		// Finishing here means that leaving this screen in any way, including sending it to the
		// background, closes it.
		finish();
	}

}
