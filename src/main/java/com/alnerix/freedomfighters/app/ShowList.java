package com.alnerix.freedomfighters.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the temp-table images for this round and collects their ids for QuestionActivity.
 */
public class ShowList extends ActionBarActivity {
	public int level=0; //starting level number
	public int totalItems; //starting items on playing list
	public int levelInc=2; // by how many increment the items by each level
	public int maxLevel=50;
	/**
	 * Comma-separated temp ids in display order; QuestionActivity treats each index as a list
	 * position.
	 */
	public String quesString=""; //list of question ids to be passed to next screen
	ListView listView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_list);
		
		Intent intent = getIntent();
		
		level=Integer.parseInt(intent.getStringExtra("level"));      //get in integer
		totalItems=Integer.parseInt(intent.getStringExtra("totalItems")); //get in integer
		
		TextView totalView = (TextView )findViewById(R.id.totalView);
		totalView.setText(String.valueOf(totalItems) + " Freedom Fighters");
		
		DatabaseHandler db = new DatabaseHandler(this);
		List<MTImages> images = db.getAllTempImages(); // get all from temp db
        db.close();
		
        LinearLayout listLayout = (LinearLayout)findViewById(R.id.myrview);
		int resID;
		for (MTImages image : images) {
            // The drawable is looked up by the name img_<file_id>; an unknown name gives id 0.
            resID= getResources().getIdentifier("img_" + String.valueOf(image.getFileId()), "drawable", getPackageName());
            TextView tv = new TextView(ShowList.this); 
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setText(String.valueOf(image.getID()) + ". " + image.getImageDesc());
            // Every id gets a trailing comma, so "1,2,3," is trimmed in readyClick.
            quesString = quesString + String.valueOf(image.getID()) + ","; 
            ImageView iv= new ImageView(ShowList.this);
            iv.setImageResource(resID);
            
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            
            iv.setLayoutParams(params);
            listLayout.addView(tv);
            listLayout.addView(iv);           
        } 
		        
	}
	
	public void readyClick(View v)
	{		
		// Needs at least one image; with an empty quesString, substring(0, -1) throws.
		quesString = quesString.substring(0, quesString.length() - 1); //remove last comma
		
		Intent intent = new Intent(this, QuestionActivity.class);
 	    // Sent as strings because QuestionActivity reads them with getStringExtra and parseInt.
 	    intent.putExtra("level",String.valueOf(level));
 	    intent.putExtra("totalItems", String.valueOf(totalItems));
 	    intent.putExtra("quesString", quesString);
 	    startActivity(intent);	 	   
 	    finish(); 
	}

	@Override
	@SuppressLint("NewApi") protected void onResume() {
        super.onResume();

        // Hide the status bar and the action bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } else {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
