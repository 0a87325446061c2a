package jade.workflow.exception;

/**
 * 业务异常类
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造器
	 * @param cause 原因
	 * @param message 信息
	 */
	public ServiceException(Throwable cause, String message) {
		// The superclass takes the message first, the reverse of this constructor's order.
		super(message, cause);
	}
}
