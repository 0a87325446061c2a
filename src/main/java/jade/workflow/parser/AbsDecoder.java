/*
 * Base decoder holding a logger named after the runtime class and the flow and item path lists its
 * subclasses read.
 */
package jade.workflow.parser;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbsDecoder implements Decoder {

	protected Logger log = Logger.getLogger(this.getClass());

	protected List<String> flowPath;

	protected List<String> itemPath;
}
