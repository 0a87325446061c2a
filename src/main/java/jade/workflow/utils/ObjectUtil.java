/*
 * Converts a value to String, Long, Integer or Date. It returns null for null input and throws
 * ServiceException when the target class is null or is any other type.
 */
package jade.workflow.utils;

import jade.workflow.exception.ServiceException;

import java.util.Date;

public class ObjectUtil {
	@SuppressWarnings("unchecked")
	public static <T> T getValue(Object v, Class<T> clz) throws ServiceException {
		if (v == null)
			return null;
		if (clz == null) {
			throw new ServiceException(null, "未指定数据类型!");
		}

		if (clz == String.class) {
			if (v instanceof String) {
				return (T) v;
			} else {
				return (T) v.toString();
			}
		} else if (clz == Long.class) {
			// A Number is narrowed through longValue or intValue, so 3.9 becomes 3. Any other
			// value is parsed from its text by StringUtil.
			if (v instanceof Number) {
				return (T) Long.valueOf(((Number) v).longValue());
			} else {
				return (T) StringUtil.toLong(v.toString());
			}

		} else if (clz == Integer.class) {
			if (v instanceof Number) {
				return (T) Integer.valueOf(((Number) v).intValue());
			} else {
				return (T) StringUtil.toInt(v.toString());
			}
		
		} else if (clz == Date.class) {
			// Only an existing Date passes through. Strings are not parsed into dates.
			if (v instanceof Date) {
				return (T)v;
			} else {	
				throw new ServiceException(null, "String不能转化为Date类型!");
			}
		} else {
			throw new ServiceException(null, clz + "为暂时不能转化的类型!");
		}
	}
}
