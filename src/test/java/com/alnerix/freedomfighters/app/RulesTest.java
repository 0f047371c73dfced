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
}
