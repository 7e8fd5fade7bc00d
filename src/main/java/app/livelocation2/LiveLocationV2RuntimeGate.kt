package app.livelocation2

import app.livelocation.LocationStore
import store.LiveLocationV2RuntimeStore

/** The runtime store and the outbox an upload settles against, held together. */
internal class LiveLocationV2RuntimeGate(
    val store: LiveLocationV2RuntimeStore,
    val queueStore: LocationStore,
)
