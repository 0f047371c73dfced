package com.alnerix.freedomfighters.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The launcher: prepares the first round as QuestionActivity.playClick prepares a later one and
 * opens ShowList with it.
 */
public class MainActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Level 1 lists 4 items; QuestionActivity adds two a level from there.
		DatabaseHandler db = new DatabaseHandler(this);
		db.deleteTempRecords();
		db.getAllImages("4");
		db.close();
		
		Intent intent = new Intent(this, ShowList.class);
		intent.putExtra("level","1");
		intent.putExtra("totalItems", "4");
		startActivity(intent);
		finish();
	}
}
