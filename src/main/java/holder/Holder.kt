package holder

/** Something that hands out the value it holds. */
interface Holder {
    fun get(): Any
}
