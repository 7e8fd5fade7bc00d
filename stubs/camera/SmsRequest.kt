// Stand-in for the holder that the merged SwitchSupplier (case 1) reads a CachedValue from, named camera.SmsRequest
// there. Its library could not be identified among those served here: the reference it holds.
package camera

import java.util.concurrent.atomic.AtomicReference

class SmsRequest(val valueRef: AtomicReference<Any?> = AtomicReference())
