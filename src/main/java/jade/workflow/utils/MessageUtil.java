/*
 * Loads workflow.properties once from the context class loader during class initialisation. It
 * then serves messages by key, caching each found value in a map and replacing {0}, {1} and so on
 * with the supplied values.
 */
package jade.workflow.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;

public class MessageUtil {
	private static HashMap<String, String> messages = new HashMap<String, String>();
	private static Properties props = new Properties();
	
	static{
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream is = classLoader.getResourceAsStream("workflow.properties");
		// If the file is absent, props stays empty and every lookup returns null.
		if (is != null) {
			try {
				props.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String getMessage(String key, String[] values) {
		String msg = messages.get(key);
		if (msg == null) {
			String pros = props.getProperty(key);
			if (pros != null) {
				messages.put(key, pros);
			}
			msg = pros;
		}
		if (msg != null && values != null) {
			for (int i = 0; i < values.length; i++) {
				// quoteReplacement makes any $ or \ in a value appear literally. For example, "{0}
				// of {1}" with ["a","b"] gives "a of b".
				msg = msg.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(values[i]));
			}
		}
		return msg;
	}

	public static String getMessage(String key) {
		return getMessage(key, null);
	}
}
