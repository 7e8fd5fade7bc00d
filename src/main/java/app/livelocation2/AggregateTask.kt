/*
 * Wraps one Aggregator.aggregate call and its bound source, collections and output list as a
 * no-argument function that can be run later.
 */
package app.livelocation2

import app.aggregate.AggregateSource
import app.aggregate.Aggregator

class AggregateTask(
    val aggregator: Aggregator,
    val source: AggregateSource,
    val items: ArrayList<Any?>,
    val lookup: LinkedHashMap<Any?, Any?>,
    val ordered: List<Any?>,
    val output: ArrayList<Any?>,
) : () -> Any? {
    override fun invoke(): Any? = aggregator.aggregate(source, items, lookup, ordered, output)
}
