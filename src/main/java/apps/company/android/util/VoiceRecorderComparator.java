/*
 * Orders RowVoiceRecorded rows either by getmName or by getmTimeCreate, fixed when the comparator
 * is built, using each value's compareTo; compare negates the rawCompare result for descending
 * order.
 */
package apps.company.android.util;

import apps.company.model.RowVoiceRecorded;

import java.util.Comparator;

public class VoiceRecorderComparator implements Comparator<RowVoiceRecorded> {

	private final boolean isNameFirst;
	private final boolean isAscending;

	public static VoiceRecorderComparator getNameFirst(boolean nameFirst,
			boolean asc) {

		return new VoiceRecorderComparator(nameFirst, asc);
	}

	private VoiceRecorderComparator(boolean nameFirst, boolean asc) {
		this.isNameFirst = nameFirst;
		isAscending = asc;
	}

	@Override
	public int compare(RowVoiceRecorded lhs, RowVoiceRecorded rhs) {
		int res = rawCompare(lhs, rhs);
		if (!isAscending) {
			res = -res;
		}
		return res;
	}

	int rawCompare(RowVoiceRecorded lhs, RowVoiceRecorded rhs) {
		// Names compare in case-sensitive String order, so "Zed" sorts before "abc".
		return isNameFirst ? lhs.getmName().compareTo(rhs.getmName()) : lhs
				.getmTimeCreate().compareTo(rhs.getmTimeCreate());
	}
}
