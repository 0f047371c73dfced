package com.alnerix.freedomfighters.app;

import static com.alnerix.freedomfighters.app.JobsTest.list;
import static com.alnerix.freedomfighters.app.JobsTest.names;
import static com.alnerix.freedomfighters.app.JobsTest.play;
import static com.alnerix.freedomfighters.app.JobsTest.ready;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules that the jobs rest on, where a fault would slip past the job tests. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** Each round asks every position once, answered by the right fighter, before and after staying inside the list. */
	@Test
	public void roundsAskEveryPositionOnceInAllThreeForms() {
		Set<String> forms = new HashSet<String>();
		for (int round = 0; round < 20 && forms.size() < 3; round++) {
			ShowList list = list(2, 6);
			List<String> names = names(list);
			for (String q : play(ready(list), names))
				forms.add(q.split(" ")[2]);
		}
		assertEquals(Set.of("on", "before", "after"), forms);
	}

	@Test
	public void positionQuestionsNameFirstLastAndOrdinals() {
		QuestionActivity quiz = ready(list(10, 22));
		String[] expected = { "first", "2nd", "3rd", "4th", "11th", "21st", "last" };
		int[] positions = { 0, 1, 2, 3, 10, 20, 21 };
		for (int i = 0; i < positions.length; i++) {
			quiz.quesType = 0;
			quiz.quesPosition = positions[i];
			quiz.ques = String.valueOf(positions[i] + 1);
			quiz.LoadQuestionScreen();
			assertEquals("Who is on " + expected[i] + " position?", JobsTest.text(quiz, R.id.quesView));
		}
	}
}
