package com.alnerix.freedomfighters.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Quiz on the order shown in ShowList. It asks who is at a position, or who is before or after a
 * named item.
 */
public class QuestionActivity extends ActionBarActivity {
	public int level; //starting level number
	public int totalItems; //starting items on playing list
	public int quesType; //type of question to be asked 0-who,1-leftof,2-rightof
	public int answer; //1 or 2 either right 
	public int quesPosition; //position of the question based on current items
	public String ques; //id of the question to be asked
	public String[] askQues; //question ids from previous screen
	/**
	 * Indexed by position. "0" means the position has not been asked; otherwise it holds the
	 * askQues entry as marked when it was asked.
	 */
	public String[] doneQues; //question asked
	public int counter; //to maintain no of questions asked
	public AdView  adView; // Ad view
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		RelativeLayout resultLayout = (RelativeLayout)findViewById(R.id.resultLayout);
		resultLayout.setVisibility(View.INVISIBLE);
		// Ad codes start
		AdRequest adRequest = new AdRequest.Builder().build();
        adView = (AdView)this.findViewById(R.id.adView);
		// Start loading the ad.
		adView.loadAd(adRequest);
		// Ad codes end
		
		Intent intent = getIntent();
		
		// Extras arrive as strings; a missing or non-numeric extra makes parseInt throw.
		level=Integer.parseInt(intent.getStringExtra("level"));      //get in integer
		totalItems=Integer.parseInt(intent.getStringExtra("totalItems")); //get in integer
		// Temp-table ids in display order, so an array index is a list position. Needs at least
		// totalItems entries.
		askQues=intent.getStringExtra("quesString").split(",");
		doneQues= new String[totalItems];
		for(int i=0;i<doneQues.length;i++)
 	   		doneQues[i]="0";
		
		counter=0;
		
		TextView tv = (TextView )findViewById(R.id.levelView);
 	   	tv.setText("Level: " + String.valueOf(level));
		
		//Load First Question
		NextQues();
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.question, menu);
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
	
	public int QuesLeft()
	{
		return totalItems-counter;
	}
	
	public void answerClick(View v)
	{
		TextView tv = (TextView )findViewById(R.id.answerView);
		
		Button b= (Button)v;
		
		// Button text is "<n>. <name>", so the part before the first dot is the option number.
		// Example: "2. Name" gives 2.
		int useranswer=Integer.parseInt(b.getText().toString().split("\\.")[0]);
		 
		   
		
		final RelativeLayout resultLayout = (RelativeLayout)findViewById(R.id.resultLayout);
		final RelativeLayout answerLayout = (RelativeLayout)findViewById(R.id.answerLayout);
		final TextView levelMsgView = (TextView)findViewById(R.id.levelMsgView);
		final Button nextLevelButton = (Button)findViewById(R.id.nextLevelButton);
		final RelativeLayout scoreLayout = (RelativeLayout)findViewById(R.id.scoreLayout);
	    
	    
		
		if(answer==useranswer)
		{
			tv.setText("Correct !");
			tv.setTextColor(android.graphics.Color.rgb(0, 153, 76));
			
			Button ansOption1 = (Button)findViewById(R.id.ansOption1);
    		Button ansOption2 = (Button)findViewById(R.id.ansOption2);
    		// Both buttons are disabled so no second tap lands during the one-second delay.
    		ansOption1.setEnabled(false);
    		ansOption2.setEnabled(false);
    		
    		final Handler refresh=new Handler();
    		refresh.postDelayed(new Runnable()
    		{
    		    public void run()
    		    {
    		    	if(answer==useranswer)
    	    		{
    		    		if(QuesLeft()!=0)
    		    		{
    		    			NextQues();
    		    		}
    		    		else
    		    		{
    		    			//next level stuff
		    				level++;
		    				// The next round lists two more items than this one.
		    				totalItems=totalItems+2;
		    					    				
		    				//now get highest level to show unlocked message
		    				levelMsgView.setTextColor(android.graphics.Color.BLUE);
		    				DatabaseHandler db = new DatabaseHandler(QuestionActivity.this);
		    				// The stored level is read before updateLevel raises it, so the
		    				// message compares against the old value.
		    				int clevel=db.getLevel();
		    				
		    				// Reaching level 11 ends play, and no next-level button is shown.
		    				if(level>=11)
		    				{
		    					nextLevelButton.setVisibility(View.INVISIBLE); 
		    					levelMsgView.setText("Game Over !!!");
		    				}
		    				else
		    				{
		    					nextLevelButton.setText("Next Level"); 
		    					if(level>clevel)
		    						levelMsgView.setText("Level UnLocked !!!");
		    					else
		    						levelMsgView.setText("Level Complete !!!");
		    				}
			    			
			    			resultLayout.setVisibility(View.VISIBLE); 
			    			answerLayout.setVisibility(View.INVISIBLE);
			    			scoreLayout.setVisibility(View.INVISIBLE);
			    			
			    			
			    			db.updateLevel(Math.max(level,clevel));
			    			
			    			db.close();	    			
    		    		}	    			
    	    		}
    		    }
    		}, 1000);
		}
		else 
		{
			tv.setText("Wrong !!!");
			tv.setTextColor(android.graphics.Color.RED);
			// A wrong answer ends the round at once; playClick then replays the same level and
			// item count.
			levelMsgView.setText("");
			resultLayout.setVisibility(View.VISIBLE); 
			answerLayout.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Picks the correct button, question type and position. A position already recorded in
	 * doneQues triggers a fresh draw through recursion.
	 */
	public void NextQues()
	{
		TextView tv = (TextView )findViewById(R.id.answerView);
		Button ansOption1 = (Button)findViewById(R.id.ansOption1);
		Button ansOption2 = (Button)findViewById(R.id.ansOption2);
		tv.setTextColor(android.graphics.Color.BLACK);
		ansOption1.setEnabled(true);
		ansOption2.setEnabled(true);
		tv.setText("?");
		
		tv = (TextView )findViewById(R.id.quesLeftView);
		tv.setText("Ques Left: " + String.valueOf(QuesLeft()));
		
		int max=2;
		int min=1;
		Random rand =new Random();
		
		//answer 1=first option,2=second option
		answer=rand.nextInt(max - min + 1) + min; //1 to 2	
		
		//questype 0=who,1=leftof,2=rightof
		quesType=rand.nextInt(3);
		
		//generate ques position
		quesPosition=rand.nextInt(totalItems);
		// A "before" question needs an item at position-1, so position 0 moves to 1.
		if(quesType==1) //prevent for -1 position if leftpos
		{
			if(quesPosition==0)
				quesPosition=1;
		}
		else if(quesType==2) //prevent from out of array index
		{
			// An "after" question needs an item at position+1, so the last position moves back
			// one.
			if(quesPosition==totalItems-1)
				quesPosition=totalItems-2;
		}
		
		//find ques id to be asked
		ques=askQues[quesPosition];
		//check if already asked
		if(isFound(ques)==1)
		{
			//load again with fresh ques initialization
			NextQues();
		}
		else
		{
			if(quesType==0)
			{
				doneQues[quesPosition]=ques;
			}
			else if(quesType==1)
			{
				//prevent from out of array index
				if(quesPosition==0)
					quesPosition=1;
				// The "-" marks this entry as used; removeSpecial strips it when the id is read
				// again.
				askQues[quesPosition]="-" + ques;
				
				//update doneques to prevent repeat
				doneQues[quesPosition]=askQues[quesPosition];
			}
			else if(quesType==2)
			{
				//prevent from out of array index
				if(quesPosition==totalItems-1)
					quesPosition=totalItems-2;
				askQues[quesPosition]="." + ques;
				
				//update doneques to prevent repeat
				doneQues[quesPosition]=askQues[quesPosition];
			}
			
			//update doneques to prevent repeat
			doneQues[quesPosition]=askQues[quesPosition];
			// LoadQuestionScreen reads ques and quesPosition as they are now, and counter grows
			// only after it.
			LoadQuestionScreen();
			counter++;
		}
	}
	
	public int isFound(String id)
	{
		boolean found=false;
		for(String done : doneQues)
		{
			if(done.equals(id))
			{
				found=true;
				break;
			}
		}
		
		if(found==true)
			return 1;
		else
			return 0;
	}
	
	/**
	 * For "before" and "after" questions, quesPosition is moved to the neighbour holding the
	 * answer before secondOption excludes it.
	 */
	public void LoadQuestionScreen()
	{
		TextView tv = (TextView )findViewById(R.id.quesView);
		ImageView iv1 = (ImageView )findViewById(R.id.ansImageView1);
		ImageView iv2 = (ImageView )findViewById(R.id.ansImageView2);
		Button ansOption1 = (Button)findViewById(R.id.ansOption1);
		Button ansOption2 = (Button)findViewById(R.id.ansOption2);
		
		DatabaseHandler db = new DatabaseHandler(this);
		
		// ques was read before any "-" or "." was added to askQues, so it parses as a plain id.
		MTImages quesRecord=db.getRecord(Integer.parseInt(ques));
		
		if(quesType==0)
		{
			// Ordinals are 1-based. Example: position 2 shows "3rd".
			if(quesPosition==0)
				tv.setText("Who is on first position?");
			else if(quesPosition==totalItems-1)
				tv.setText("Who is on last position?");
			else
				tv.setText("Who is on "  + String.valueOf(quesPosition+1) + getOrdinalSuffix(quesPosition+1) + " position?");
		}
		else if(quesType==1)
		{
			tv.setText("Who is before " + quesRecord.getImageDesc() + "?");
			quesPosition=quesPosition-1;
			quesRecord=db.getRecord(Integer.parseInt(removeSpecial(askQues[quesPosition])));
		}
		else if(quesType==2)
		{
			tv.setText("Who is after " + quesRecord.getImageDesc() + "?");
			quesPosition=quesPosition+1;
			quesRecord=db.getRecord(Integer.parseInt(removeSpecial(askQues[quesPosition])));
		}
		
		
		
		 if(answer==1)
		 {
			 // The drawable is found by the name img_<file_id>; getIdentifier returns 0 if there
			 // is none.
			 int resID = getResources().getIdentifier("img_" + String.valueOf(quesRecord.getFileId()), "drawable", getPackageName());
			 iv1.setBackgroundResource(resID);
			 ansOption1.setText("1. " + quesRecord.getImageDesc());
			 
			 quesPosition=secondOption();
			 quesRecord=db.getRecord(Integer.parseInt(removeSpecial(askQues[quesPosition])));
			 resID = getResources().getIdentifier("img_" + String.valueOf(quesRecord.getFileId()), "drawable", getPackageName());
			 iv2.setBackgroundResource(resID);
			 ansOption2.setText("2. " + quesRecord.getImageDesc());
		 }
		 else if(answer==2)
		 {
			 int resID = getResources().getIdentifier("img_" + String.valueOf(quesRecord.getFileId()), "drawable", getPackageName());
			 iv2.setBackgroundResource(resID);
			 ansOption2.setText("2. " + quesRecord.getImageDesc());
			 
			 quesPosition=secondOption();
			 quesRecord=db.getRecord(Integer.parseInt(removeSpecial(askQues[quesPosition])));
			 resID = getResources().getIdentifier("img_" + String.valueOf(quesRecord.getFileId()), "drawable", getPackageName());
			 iv1.setBackgroundResource(resID); 
			 ansOption1.setText("1. " + quesRecord.getImageDesc());
		 }
		
		db.close();
	}
	
	/**
	 * 11 to 13 take "th"; otherwise the last digit decides. Example: 21 gives "st", 22 "nd", 12
	 * "th".
	 */
	private String getOrdinalSuffix(int number) {
        if (number >= 11 && number <= 13) {
            return "th";
        }
        switch (number % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
	
	/**
	 * Removes every '-' and '.', including the position markers added in NextQues.
	 */
	public String removeSpecial(String str)
	{
		return str.replace("-","").replace(".","");
	}
	
	/**
	 * Loops until a random position differs from quesPosition and from the named item, at
	 * quesPosition-1 after an "after" question and else quesPosition+1, so some third position must
	 * exist.
	 */
	public int secondOption()
	{
		int newPos=0;
		while(true)
		{
			Random rand =new Random();
			newPos=rand.nextInt(totalItems);
			if(newPos!=quesPosition && newPos!=quesPosition+1 && (quesType!=2 || newPos!=quesPosition-1))
				break;
		}
		return newPos;
	}
	
	@Override
	@SuppressLint("NewApi") protected void onResume() {
        super.onResume();

        // Hide the status bar and the action bar
        // Below API 16 the window fullscreen flag is used; from 16 on the system UI flag. This is
        // redone on every resume.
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
	
	public void closeClick(View v)
	{
		finish();
	}

	public void playClick(View v)
	{
		String strlevel=String.valueOf(level);
		String strtotalItems=String.valueOf(totalItems);
		
		DatabaseHandler db = new DatabaseHandler(this);
		// Clearing first makes the temp ids restart at 1 and keeps the previous round's rows out
		// of ShowList.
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
