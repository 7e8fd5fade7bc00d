/*
 * Returns Instant.now() from the system clock on every call.
 */
package app.livelocation2

import java.time.Instant

object NowFunction : () -> Instant {
    override fun invoke(): Instant = Instant.now()
}
