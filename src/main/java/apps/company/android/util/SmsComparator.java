package apps.company.android.util;

import apps.company.model.Message;

import java.util.Comparator;

public class SmsComparator implements Comparator<Message>{
	
	private final boolean isAscending;
	public static SmsComparator getNameFirst(boolean asc){
		return new SmsComparator(asc);
	}
	private SmsComparator(boolean asc){
		
		isAscending = asc;
	}


	@Override
	public int compare(Message lhs, Message rhs) {
		// Case-insensitive first, so "apple" sorts before "Banana".
		int res = String.CASE_INSENSITIVE_ORDER.compare(lhs.get_title(), rhs.get_title());
		if (res == 0) {
			// Fall back to a case-sensitive comparison so titles differing only in case are not equal
			res = lhs.get_title().compareTo(rhs.get_title());
		}
		if(!isAscending){
			res = -res;
		}
		
		return res;
	}

	/**
	 * Case-sensitive only and ignores isAscending.
	 */
	int rawCompare(Message lhs, Message rhs) {
		// Here "Banana" sorts before "apple", unlike compare.
		return lhs.get_title().compareTo(rhs.get_title());
	}

}
