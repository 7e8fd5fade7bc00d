/*
 * Pairs a title string and a body string as a value with list conversion and field-wise equality.
 * toList puts title at index 0 and body at index 1, and fromList reads them back in that order.
 */
package com.telvodor.tracelet

data class TlLiveActivityConfig (
  val title: String,
  val body: String
)
 {
  fun toList(): List<Any?> {
    return listOf(
      title,
      body,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val otherConfig = other as TlLiveActivityConfig
    return TraceletApiPigeonUtils.deepEquals(this.title, otherConfig.title) &&
      TraceletApiPigeonUtils.deepEquals(this.body, otherConfig.body)
  }

  override fun hashCode(): Int {
    // With two fields the fold gives 961 * classHash + 31 * deepHash(title) + deepHash(body), so
    // swapping title and body usually changes the hash.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.title)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.body)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlLiveActivityConfig {
      val title = pigeonVar_list[0] as String
      val body = pigeonVar_list[1] as String
      return TlLiveActivityConfig(title, body)
    }
  }
}
