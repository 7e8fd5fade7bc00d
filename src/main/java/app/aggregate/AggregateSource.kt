package app.aggregate

/** Where an Aggregator's items come from. */
interface AggregateSource
