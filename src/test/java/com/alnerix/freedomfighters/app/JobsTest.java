/*
 * Drives the app's screens in Robolectric the way a user would, following the intents each screen
 * starts instead of calling activities directly. list() fills the database round the same way
 * MainActivity does and opens ShowList. ready() taps Ready and builds QuestionActivity from the
 * intent that tap started. names() reads the listed fighters back, and right() works out each
 * answer from the question text alone. The screens share only the database (the temporary round
 * and the stored level) and the intents recorded on each activity's shadow. So list must come
 * before ready, and names must be read from the list before the quiz is played.
 */
package com.alnerix.freedomfighters.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One test a job, through the screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/** Prepares a round as QuestionActivity.playClick does and opens the list. */
	static ShowList list(int level, int items) {
		// Same order as MainActivity: clear the temporary records, fill the round with items
		// images, and close, all before ShowList is created and reads them.
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.deleteTempRecords();
		db.getAllImages(String.valueOf(items));
		db.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowList.class);
		intent.putExtra("level", String.valueOf(level));
		intent.putExtra("totalItems", String.valueOf(items));
		// setup() runs create, start and resume, so the views and their texts exist when the test
		// reads them.
		return Robolectric.buildActivity(ShowList.class, intent).setup().get();
	}

	/** Taps Ready and opens the quiz from the intent that ShowList sends. */
	static QuestionActivity ready(ShowList list) {
		// The click is recorded on the shadow rather than run. The quiz is then built from that
		// exact intent, so it gets the extras ShowList put on it.
		button(list, "Ready").performClick();
		return Robolectric.buildActivity(QuestionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Looks a button up by its visible label, so tests tap what a user sees. A missing label
	 * yields null, and the caller's click then throws.
	 */
	static Button button(Activity a, String text) {
		return (Button) find(a.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search in child order that returns the first Button whose text matches exactly.
	 */
	private static View find(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The names as the list shows them, in order. */
	static List<String> names(ShowList list) {
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.myrview);
		List<String> names = new ArrayList<String>();
		// Rows alternate a label and its picture, so stepping by two reads only labels. Splitting
		// "3. Name" once on ". " keeps any later ". " inside the name.
		for (int i = 0; i < rows.getChildCount(); i += 2)
			names.add(((TextView) rows.getChildAt(i)).getText().toString().split("\\. ", 2)[1]);
		return names;
	}

	/** The position that a question is about: the one asked for, or the named fighter's. */
	static int subject(String q, List<String> names) {
		// "first" and "last" carry no digits, so they are matched before the ordinal case strips
		// non-digits.
		if (q.equals("Who is on first position?"))
			return 0;
		if (q.equals("Who is on last position?"))
			return names.size() - 1;
		// For example, "Who is on 21st position?" keeps "21" and gives index 20.
		if (q.startsWith("Who is on "))
			return Integer.parseInt(q.replaceAll("\\D", "")) - 1;
		// Reduces a before/after question to the fighter's name. indexOf gives -1 when the name is
		// not listed.
		return names.indexOf(q.replaceAll("Who is (before|after) (.+)\\?", "$2"));
	}

	/** Reads the question as a user would and returns the option that names the right fighter. */
	static Button right(QuestionActivity quiz, List<String> names) {
		String q = text(quiz, R.id.quesView);
		// The answer sits one place before or after the subject. With names [A, B, C, D], "Who is
		// after B?" gives subject 1, plus 1, which is C.
		String name = names.get(subject(q, names) + (q.startsWith("Who is before") ? -1 : q.startsWith("Who is after") ? 1 : 0));
		Button b1 = (Button) quiz.findViewById(R.id.ansOption1), b2 = (Button) quiz.findViewById(R.id.ansOption2);
		// The XOR fails the test unless exactly one option carries the right name with its number
		// prefix.
		assertTrue(b1.getText().toString().equals("1. " + name) ^ b2.getText().toString().equals("2. " + name));
		return b1.getText().toString().equals("1. " + name) ? b1 : b2;
	}

	/** Answers every question of the round right; returns the questions, each about another position. */
	static List<String> play(QuestionActivity quiz, List<String> names) {
		List<String> asked = new ArrayList<String>();
		Set<Integer> subjects = new HashSet<Integer>();
		// Counts the questions down from the round size, so every listed fighter must be asked
		// about exactly once.
		for (int left = names.size(); left > 0; left--) {
			assertEquals("Ques Left: " + left, text(quiz, R.id.quesLeftView));
			asked.add(text(quiz, R.id.quesView));
			// Set.add returns false for a position already asked, which fails the round.
			assertTrue(subjects.add(subject(text(quiz, R.id.quesView), names)));
			right(quiz, names).performClick();
			// The next question appears only after the main looper is advanced a second past the
			// click.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		return asked;
	}

	static int picture(MTImages fighter) {
		// Resolves the fighter's drawable by the name "img_" plus its file id. It gives 0 if no
		// such drawable exists.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("img_" + fighter.getFileId(), "drawable", "com.alnerix.freedomfighters.app");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startSeedsTheDatabaseAndOpensTheFirstRound() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Cursor master = new DatabaseHandler(main).getReadableDatabase().rawQuery("SELECT file_id, img_desc FROM imagesTB", null);
		// The master table holds 22 fighters. Each description must equal the string resource
		// named after its file id.
		assertEquals(22, master.getCount());
		while (master.moveToNext())
			assertEquals(main.getString(main.getResources().getIdentifier("img_" + master.getInt(0), "string", main.getPackageName())), master.getString(1));
		List<MTImages> round = new DatabaseHandler(main).getAllTempImages();
		assertEquals(4, round.size());
		for (int i = 0; i < 4; i++)
			assertEquals(i + 1, round.get(i).getID());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowList.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
		assertEquals("4", next.getStringExtra("totalItems"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void listShowsTheRoundInOrderAndReadyOpensTheQuiz() {
		ShowList list = list(1, 4);
		assertEquals("4 Freedom Fighters", text(list, R.id.totalView));
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.myrview);
		List<MTImages> round = new DatabaseHandler(list).getAllTempImages();
		// Four fighters give eight rows, a label and a picture each.
		assertEquals(8, rows.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals((i + 1) + ". " + round.get(i).getImageDesc(), ((TextView) rows.getChildAt(2 * i)).getText().toString());
			assertEquals(picture(round.get(i)), shadowOf(((ImageView) rows.getChildAt(2 * i + 1)).getDrawable()).getCreatedFromResId());
		}
		button(list, "Ready").performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
		// quesString names the positions to ask, comma-joined from 1.
		assertEquals("1,2,3,4", next.getStringExtra("quesString"));
		assertEquals("1", next.getStringExtra("level"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void questionScreenAsksWithTwoPicturedOptions() {
		ShowList list = list(1, 4);
		List<String> names = names(list);
		QuestionActivity quiz = ready(list);
		assertEquals("Level: 1", text(quiz, R.id.levelView));
		assertEquals("Ques Left: 4", text(quiz, R.id.quesLeftView));
		assertTrue(text(quiz, R.id.quesView).matches("Who is (on .+ position|before .+|after .+)\\?"));
		right(quiz, names);
		// A zero resource id would mean the picture was not set from a drawable.
		assertTrue(shadowOf(quiz.findViewById(R.id.ansImageView1).getBackground()).getCreatedFromResId() != 0);
		assertTrue(shadowOf(quiz.findViewById(R.id.ansImageView2).getBackground()).getCreatedFromResId() != 0);
	}

	@Test
	public void rightAnswerShowsCorrectThenTheNextQuestion() {
		ShowList list = list(1, 4);
		List<String> names = names(list);
		QuestionActivity quiz = ready(list);
		right(quiz, names).performClick();
		TextView answer = (TextView) quiz.findViewById(R.id.answerView);
		assertEquals("Correct !", answer.getText().toString());
		assertEquals(Color.rgb(0, 153, 76), answer.getCurrentTextColor());
		// Both options stay disabled while the verdict shows, so a second tap cannot answer twice.
		assertFalse(quiz.findViewById(R.id.ansOption1).isEnabled() || quiz.findViewById(R.id.ansOption2).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Ques Left: 3", text(quiz, R.id.quesLeftView));
		assertTrue(quiz.findViewById(R.id.ansOption1).isEnabled() && quiz.findViewById(R.id.ansOption2).isEnabled());
	}

	@Test
	public void wrongAnswerShowsWrongAndReplaysTheLevel() {
		ShowList list = list(1, 4);
		List<String> names = names(list);
		QuestionActivity quiz = ready(list);
		// Picks whichever option right() did not return.
		int wrong = right(quiz, names).getId() == R.id.ansOption1 ? R.id.ansOption2 : R.id.ansOption1;
		quiz.findViewById(wrong).performClick();
		TextView answer = (TextView) quiz.findViewById(R.id.answerView);
		assertEquals("Wrong !!!", answer.getText().toString());
		assertEquals(Color.RED, answer.getCurrentTextColor());
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.resultLayout).getVisibility());
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.answerLayout).getVisibility());
		button(quiz, "Play Again").performClick();
		Intent next = shadowOf(quiz).getNextStartedActivity();
		assertEquals(ShowList.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("level"));
		assertEquals("4", next.getStringExtra("totalItems"));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void levelEndUnlocksOnceAndKeepsTheHighestLevel() {
		// A six-item round at level 2. Clearing it stores level 3.
		ShowList list = list(2, 6);
		QuestionActivity quiz = ready(list);
		play(quiz, names(list));
		assertEquals("Level UnLocked !!!", text(quiz, R.id.levelMsgView));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.resultLayout).getVisibility());
		assertEquals(View.VISIBLE, button(quiz, "Next Level").getVisibility());
		assertEquals(3, new DatabaseHandler(quiz).getLevel());
		// Replaying a lower level shows a different message and leaves the stored level at 3, so
		// the stored level never goes down.
		list = list(1, 4);
		quiz = ready(list);
		play(quiz, names(list));
		assertEquals("Level Complete !!!", text(quiz, R.id.levelMsgView));
		assertEquals(3, new DatabaseHandler(quiz).getLevel());
	}

	@Test
	public void finishingLevelTenEndsTheGame() {
		// Level 10 uses all 22 fighters, the full master table.
		ShowList list = list(10, 22);
		QuestionActivity quiz = ready(list);
		play(quiz, names(list));
		assertEquals("Game Over !!!", text(quiz, R.id.levelMsgView));
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.nextLevelButton).getVisibility());
	}

	@Test
	public void nextLevelOpensALongerRoundNumberedFromOne() {
		ShowList list = list(1, 4);
		QuestionActivity quiz = ready(list);
		play(quiz, names(list));
		button(quiz, "Next Level").performClick();
		// The next screen is built from the intent Next Level started, as a user would reach it.
		list = Robolectric.buildActivity(ShowList.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
		// Each level adds two fighters, so level 1's four become six.
		assertEquals("6 Freedom Fighters", text(list, R.id.totalView));
		assertEquals(6, names(list).size());
		button(list, "Ready").performClick();
		// The question list restarts at 1 rather than continuing from the previous round.
		assertEquals("1,2,3,4,5,6", shadowOf(list).getNextStartedActivity().getStringExtra("quesString"));
	}

	@Test
	public void closeEndsTheQuiz() {
		QuestionActivity quiz = ready(list(1, 4));
		button(quiz, "Close").performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void screensGoFullScreenAndTheQuizRequestsItsBanner() {
		ShowList list = list(1, 4);
		assertTrue((list.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		QuestionActivity quiz = ready(list);
		assertTrue((quiz.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		// A non-null request shows that the quiz called loadAd on its banner.
		assertNotNull(quiz.adView.request);
	}

	@Test
	public void listAndQuizHaveTheSettingsMenu() {
		ShowList list = list(1, 4);
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// True means the activity handled the Settings item itself.
		assertTrue(list.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
		QuestionActivity quiz = ready(list);
		menu = new RoboMenu(quiz);
		quiz.onCreateOptionsMenu(menu);
		assertTrue(quiz.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
