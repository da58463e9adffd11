/* Stand-in for the FDF deployment engine (not to be had here): base class of the protocols. */
package org.objectweb.fdf.components.protocol.lib.common;

import org.objectweb.fdf.components.protocol.api.Protocol;
import org.objectweb.fdf.util.logging.AbstractLogging;

/**
 * A protocol that logs through its bound logger.
 */
public abstract class AbstractProtocol extends AbstractLogging implements Protocol {
}
