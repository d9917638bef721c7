/*
 * Declares only public static String constants; the FILE_ values hold file or directory names, and
 * the others hold key strings.
 */
package apps.company.constant;

public class Constant {

	public static final String IS_ASK_ROOT = "ask_root";
	public static final String LISTEN_ENABLED = "ListenEnabled";

	public static final String FILE_FAVORITES = "favorites";
	public static final String FILE_ALLCALLS = "allcalls";
	public static final String FILE_DIRECTORY = "softtech";

	public static final String ISSYNC0 = "isSync0";
	public static final String ISSYNC1 = "isSync1";

}
