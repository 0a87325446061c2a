package jade.workflow.utils;

/**
 * Here zero counts the same as null, which suits id fields where 0 means not set.
 */
public class LongUtil {
	/**
	 * Number 为null 或者等于0
	 * @param num
	 */
	public static boolean isNull(Long num){
		if(num == null || num.longValue() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Number 不为null ，并且<>0
	 * @param num
	 */
	public static boolean isNotNull(Long num){
		// True only for a non-null value other than 0.
		return isNull(num) ? false : true;
	}
	
	public static String toString(Long v){
		return v==null?null:v.toString();
	}
}
