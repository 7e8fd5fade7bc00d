/*
 * Looks up fields, methods and constructors by name through Java reflection and makes each hit
 * accessible before use. Field and method lookups start at the target's runtime class and climb
 * the superclass chain, while construct checks only the given type. Results are cast unchecked to
 * the caller's T.
 */
package app.util

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reaches a member or class that a served library keeps private, package-private or internal, for the merged
 * library bodies that R8 compiled against it and that no public member serves. Types it cannot name are `Any`.
 */
object Hidden {
    /**
     * Class.forName throws ClassNotFoundException for an unknown name, and nested classes need
     * their binary name, as in Outer$Inner.
     */
    @JvmStatic
    fun type(name: String): Class<*> = Class.forName(name)

    /**
     * Because of erasure, the unchecked cast to T is not checked here, so a wrong T fails later as
     * a ClassCastException where the value is used.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(target: Any, name: String): T = field(target.javaClass, name).get(target) as T

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getStatic(type: Class<*>, name: String): T = field(type, name).get(null) as T

    @JvmStatic
    fun set(target: Any, name: String, value: Any?) = field(target.javaClass, name).set(target, value)

    /**
     * The overload is the first declared method whose parameters fit args, and declaredMethods has
     * no fixed order, so two fitting overloads leave the pick open.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> call(target: Any, name: String, vararg args: Any?): T =
        method(target.javaClass, name, args).invoke(target, *args) as T

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> callStatic(type: Class<*>, name: String, vararg args: Any?): T =
        method(type, name, args).invoke(null, *args) as T

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> construct(type: Class<*>, vararg args: Any?): T {
        // first() throws NoSuchElementException when no constructor fits, and superclass
        // constructors are not searched.
        val constructor = type.declaredConstructors.first { fits(it.parameterTypes, args) } as Constructor<*>
        constructor.isAccessible = true
        return constructor.newInstance(*args) as T
    }

    /**
     * A field in a subclass hides a superclass field of the same name because the climb starts at
     * the subclass, and interfaces are never searched.
     */
    private fun field(type: Class<*>, name: String): Field {
        var current: Class<*>? = type
        while (current != null) {
            current.declaredFields.firstOrNull { it.name == name }?.let {
                it.isAccessible = true
                return it
            }
            current = current.superclass
        }
        // The message names the starting type, not the class where the climb ended.
        throw NoSuchFieldException("${type.name}.$name")
    }

    private fun method(type: Class<*>, name: String, args: Array<out Any?>): Method {
        var current: Class<*>? = type
        while (current != null) {
            current.declaredMethods.firstOrNull { it.name == name && fits(it.parameterTypes, args) }?.let {
                it.isAccessible = true
                return it
            }
            current = current.superclass
        }
        throw NoSuchMethodException("${type.name}.$name")
    }

    /**
     * A null argument fits any reference parameter but no primitive one. A non-null argument must
     * be an instance of the boxed parameter type, so an Integer fits int but a Long does not,
     * because nothing is widened.
     */
    private fun fits(types: Array<Class<*>>, args: Array<out Any?>): Boolean =
        types.size == args.size && types.indices.all { i ->
            val arg = args[i]
            arg == null && !types[i].isPrimitive || arg != null && box(types[i]).isInstance(arg)
        }

    /**
     * Maps a primitive class to its wrapper (int to Integer) so that isInstance can test boxed
     * arguments.
     */
    private fun box(type: Class<*>): Class<*> = if (type.isPrimitive) type.kotlin.javaObjectType else type
}
