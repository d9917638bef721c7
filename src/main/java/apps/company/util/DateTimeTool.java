/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds joined by colons.
 */
package apps.company.util;

public class DateTimeTool{
	
	public static String getTimeString(long time_in_millis)
	{
		StringBuffer sb = new StringBuffer();
		// Example: 3723500 ms gives 1 hour, then 2 minutes and 3 seconds from the remainder, so
		// "01:02:03"; hours never wrap at 24.
		int hours = (int)(time_in_millis / (60*(60 * 1000)));
		int minutes = (int)((time_in_millis % (60*(60 * 1000))) / (60 * 1000));
		int seconds = (int)(((time_in_millis % (60*(60 * 1000))) % (60 * 1000)) / 1000);
		sb.append(String.format("%02d", hours)).append(":")
		.append(String.format("%02d", minutes)).append(":")
		.append(String.format("%02d", seconds));
		return sb.toString();
	}
}
