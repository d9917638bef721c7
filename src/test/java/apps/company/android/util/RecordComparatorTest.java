package apps.company.android.util;

import static org.junit.Assert.assertEquals;

import apps.company.model.RowRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The order of the greetings page: by title before the first '-', case aside, then capitals first.
 */
public class RecordComparatorTest {

	private List<String> sorted(boolean ascending, String... names) {
		List<RowRecord> records = new ArrayList<RowRecord>();
		for (String name : names) {
			records.add(new RowRecord(name, "/" + name));
		}
		Collections.sort(records, RecordComparator.getNameAsc(ascending));
		List<String> result = new ArrayList<String>();
		for (RowRecord record : records) {
			result.add(record.getmFileName());
		}
		return result;
	}

	@Test
	public void titlesSortCaseAsideThenCapitalsFirst() {
		assertEquals(Arrays.asList("a-3-.mp3", "B-1-.mp3", "b-2-.mp3", "c-0-.mp3"),
				sorted(true, "b-2-.mp3", "c-0-.mp3", "a-3-.mp3", "B-1-.mp3"));
		assertEquals(Arrays.asList("c-0-.mp3", "b-2-.mp3", "B-1-.mp3", "a-3-.mp3"),
				sorted(false, "b-2-.mp3", "c-0-.mp3", "a-3-.mp3", "B-1-.mp3"));
	}
}
