// Stand-in for the value that the merged SwitchSupplier (case 1) takes out of a holder's reference, named
// cache.CachedValue there. Its library could not be identified among those served here: only the type is named.
package cache

class CachedValue
