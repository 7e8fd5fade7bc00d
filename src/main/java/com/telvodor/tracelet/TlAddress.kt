/*
 * Moves a reverse-geocoded address over the pigeon channel as a six-element list. toList writes
 * the parts in a fixed order, fromList reads them back by the same indices, and equals and
 * hashCode compare all six parts deeply.
 */
package com.telvodor.tracelet

/** The reverse-geocoded address of a location (TlGeoConfig.resolveAddress); every part may be missing. */
data class TlAddress(
  val street: String? = null,
  val locality: String? = null,
  val administrativeArea: String? = null,
  val postalCode: String? = null,
  val country: String? = null,
  val countryCode: String? = null
)
{
  /**
   * Missing parts stay in the list as nulls, so each part keeps its index, for example countryCode
   * always sits at 5.
   */
  fun toList(): List<Any?> {
    return listOf(
      street,
      locality,
      administrativeArea,
      postalCode,
      country,
      countryCode,
    )
  }

  /**
   * Two addresses whose parts are all null are equal, since deepEquals compares the nulls position
   * by position.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAddress
    return TraceletApiPigeonUtils.deepEquals(this.street, that.street) &&
      TraceletApiPigeonUtils.deepEquals(this.locality, that.locality) &&
      TraceletApiPigeonUtils.deepEquals(this.administrativeArea, that.administrativeArea) &&
      TraceletApiPigeonUtils.deepEquals(this.postalCode, that.postalCode) &&
      TraceletApiPigeonUtils.deepEquals(this.country, that.country) &&
      TraceletApiPigeonUtils.deepEquals(this.countryCode, that.countryCode)
  }

  /**
   * Each part is folded in with 31 times the running result, starting from the class hash, in the
   * same order equals checks them.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.street)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locality)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.administrativeArea)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.postalCode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.country)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.countryCode)
    return result
  }

  companion object {
    /**
     * Each element is cast with as String?, so null passes but a non-string throws
     * ClassCastException, and a list shorter than six throws IndexOutOfBoundsException.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlAddress {
      val street = pigeonVar_list[0] as String?
      val locality = pigeonVar_list[1] as String?
      val administrativeArea = pigeonVar_list[2] as String?
      val postalCode = pigeonVar_list[3] as String?
      val country = pigeonVar_list[4] as String?
      val countryCode = pigeonVar_list[5] as String?
      return TlAddress(street, locality, administrativeArea, postalCode, country, countryCode)
    }
  }
}
