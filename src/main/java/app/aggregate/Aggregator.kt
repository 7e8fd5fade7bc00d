package app.aggregate

/** Folds the items of a source into output, with a lookup of the keys seen and their order. */
fun interface Aggregator {
    fun aggregate(
        source: AggregateSource,
        items: ArrayList<Any?>,
        lookup: LinkedHashMap<Any?, Any?>,
        ordered: List<Any?>,
        output: ArrayList<Any?>,
    ): Any?
}
