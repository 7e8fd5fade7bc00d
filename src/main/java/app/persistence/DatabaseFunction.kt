package app.persistence

/** A piece of work run against an open database; answers what the work computed. */
interface DatabaseFunction {
    fun applyToDatabase(input: Any?): Any?
}
