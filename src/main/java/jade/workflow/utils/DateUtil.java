/*
 * Returns the current time as a new Date on each call.
 */
package jade.workflow.utils;

import java.util.Date;

public class DateUtil {
	/**
	 * 当前时间
	 */
	public static Date now() {
		return new Date();
	}
}
