/*
 * Orders RowRecord rows by the file name part before the first '-', ignoring case, with a
 * case-sensitive tie-break, and negates the result for descending order.
 */
package apps.company.android.util;

import apps.company.model.RowRecord;

import java.util.Comparator;

public class RecordComparator implements Comparator<RowRecord>{

	private boolean isAscending;
	public static RecordComparator getNameAsc(boolean asc){
		return new RecordComparator(asc);
	}
	private RecordComparator(boolean asc) {
		
		isAscending = asc;
	}

	@Override
	public int compare(RowRecord lhs, RowRecord rhs) {
		// A name with no '-' is compared whole; "-x" yields an empty key, which sorts first when
		// ascending.
		String lFileName = lhs.getmFileName().split("-")[0], rFileName = rhs.getmFileName().split("-")[0];
		int res = String.CASE_INSENSITIVE_ORDER.compare(lFileName, rFileName);
		if (res == 0) {
			res = lFileName.compareTo(rFileName);
		}
		if (!isAscending) {// desc
			res = -res;
		}
		return res;
	}

}
