package com.alnerix.freedomfighters.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The launcher: prepares the first round as QuestionActivity.playClick prepares a later one and
 * opens ShowList with it.
 */
public class MainActivity extends ActionBarActivity {
	public int level=1; //starting level number
	public int totalItems=4; //starting items on playing list

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String strlevel=String.valueOf(level);
		String strtotalItems=String.valueOf(totalItems);
		
		DatabaseHandler db = new DatabaseHandler(this);
		db.deleteTempRecords();
		db.getAllImages(strtotalItems);
		db.close();
		
		Intent intent = new Intent(this, ShowList.class);
 	    intent.putExtra("level",strlevel);
 	    intent.putExtra("totalItems", strtotalItems);
 	    startActivity(intent);
 	    finish();
	}
}
