package jade.workflow.exception;

/**
 * JadeWorkFlow异常类
 */
public class JadeWorkFlowException extends Exception {

	private static final long serialVersionUID = -5544811544860428196L;

	private String errorCode;

	/**
	 * 无参构造器
	 */
	public JadeWorkFlowException() {
	}

	/**
	 * 构造器
	 * @param message 信息
	 * @param cause 原因
	 */
	public JadeWorkFlowException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造器
	 * @param message 信息
	 * @param errorCode 错误代码
	 */
	public JadeWorkFlowException(String message, String errorCode) {
		super(message);
		// The code stays null unless this constructor is used, so getErrorCode must be treated as
		// nullable.
		this.errorCode = errorCode;
	}

	/**
	 * 构造器
	 * @param message 信息
	 */
	public JadeWorkFlowException(String message) {
		super(message);
	}

	/**
	 * 获取错误代码
	 * @return 错误代码
	 */
	public String getErrorCode() {
		// Null for every constructor except (message, errorCode); XmlDecoder sometimes passes an
		// empty string instead of a code.
		return errorCode;
	}
}
