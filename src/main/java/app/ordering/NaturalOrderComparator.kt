/*
 * Orders comparable values naturally in mode 0 and in reverse in any other mode, with shared
 * instances for each direction.
 */
package app.ordering

/**
 * Compares in natural order for mode 0 and in reverse order otherwise.
 */
class NaturalOrderComparator<Entry : Comparable<Entry>>(
    val mode: Int,
) : Comparator<Entry> {
    companion object {
        val NATURAL_ORDER = NaturalOrderComparator<Comparable<Any>>(0)

        val REVERSE_ORDER = NaturalOrderComparator<Comparable<Any>>(1)

    }

    @Suppress("UNCHECKED_CAST")
    override fun compare(
        first: Entry,
        second: Entry
    ): Int = when (mode) {
        0 -> first.compareTo(second)
        else -> second.compareTo(first)
    }

    @Suppress("UNCHECKED_CAST")
    override fun reversed(): Comparator<Entry> = when (mode) {
        // Returns the shared opposite instance rather than a new wrapper, so reversing
        // NATURAL_ORDER twice yields NATURAL_ORDER itself; the cast is unchecked because both
        // instances are typed for Comparable<Any>.
        0 -> REVERSE_ORDER as Comparator<Entry>
        else -> NATURAL_ORDER as Comparator<Entry>
    }


}
