package jade.workflow.utils;

/**
 * String helpers; a blank string is null, empty or only whitespace.
 */
public class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * A blank string gives null; text that is not a number throws NumberFormatException.
	 */
	public static Integer toInt(String s) {
		return isBlank(s) ? null : Integer.valueOf(s.trim());
	}

	/**
	 * As with toInt, a blank string gives null, and trimmed text that is not a long throws
	 * NumberFormatException.
	 */
	public static Long toLong(String s) {
		return isBlank(s) ? null : Long.valueOf(s.trim());
	}
}
