/*
 * Shared java.util.logging logger named okio.Okio, used when closing a timed-out socket fails.
 */
package okio;

import java.util.logging.Logger;

public abstract class s_2 {

    public static final Logger logger = Logger.getLogger("okio.Okio");
}
