/*
 * Static helpers that drop a given extension from a file name, convert dp to pixels with the
 * display metrics of a Resources, and rename a file to a path only when nothing exists there yet.
 */
package apps.company.android.util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.io.File;

public class Util {

	public static String stripExtension(String extension, String filename) {

		String ext = "." + extension;

		// Example: extension "mp3" turns "a.mp3" into "a", but "a.MP3" is returned unchanged
		// because endsWith is case-sensitive.
		if (filename.endsWith(ext)) {
			return filename.substring(0, filename.length() - ext.length());
		}

		return filename;
	}

	public static float convertDpToPx(Resources resources, float dp) {

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
	}
	public static boolean moveFile(String oldfilename, String newFolderPath)  {
		boolean success;
        File oldFile = new File(oldfilename); // either file or an empty directory
        File newFile = new File(newFolderPath);

         if(!newFile.exists()){
            success = oldFile.renameTo(newFile); 

            if (success) {
                 // The rename worked, so return true;
            	oldFile.delete();
               return true;
            }
         }

         return false; // Destination exists or the rename failed.
      }

}
