/*
 * Bundles sixteen sub-configuration objects into one value and converts it to and from a flat
 * positional list. fromList reads entries by fixed index 0 to 15 and toList writes the fields in
 * the same order, so adding, removing or reordering a field means changing both methods together
 * and every producer or consumer of that list. equals and hashCode both walk the fields in
 * declaration order through TraceletApiPigeonUtils helpers, so equal configs hash alike.
 */
package com.telvodor.tracelet

data class TlConfig (
  val geo: TlGeoConfig,
  val app: TlAppConfig,
  val android: TlAndroidConfig,
  val ios: TlIosConfig,
  val http: TlHttpConfig,
  val logger: TlLoggerConfig,
  val motion: TlMotionConfig,
  val geofence: TlGeofenceConfig,
  val persistence: TlPersistenceConfig,
  val audit: TlAuditConfig,
  val privacyZone: TlPrivacyZoneConfig,
  val security: TlSecurityConfig,
  val attestation: TlAttestationConfig,
  val telematics: TlTelematicsConfig,
  val classifier: TlClassifierConfig,
  val impact: TlImpactConfig
)
{
  companion object {
    /**
     * Needs at least sixteen entries, and any beyond index 15 are ignored. A shorter list throws
     * IndexOutOfBoundsException, and a null entry fails its non-null cast with
     * NullPointerException. An entry of the wrong type throws ClassCastException. In none of these
     * cases is a partly built config returned.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlConfig {
      val geo = pigeonVar_list[0] as TlGeoConfig
      val app = pigeonVar_list[1] as TlAppConfig
      val android = pigeonVar_list[2] as TlAndroidConfig
      val ios = pigeonVar_list[3] as TlIosConfig
      val http = pigeonVar_list[4] as TlHttpConfig
      val logger = pigeonVar_list[5] as TlLoggerConfig
      val motion = pigeonVar_list[6] as TlMotionConfig
      val geofence = pigeonVar_list[7] as TlGeofenceConfig
      val persistence = pigeonVar_list[8] as TlPersistenceConfig
      val audit = pigeonVar_list[9] as TlAuditConfig
      val privacyZone = pigeonVar_list[10] as TlPrivacyZoneConfig
      val security = pigeonVar_list[11] as TlSecurityConfig
      val attestation = pigeonVar_list[12] as TlAttestationConfig
      val telematics = pigeonVar_list[13] as TlTelematicsConfig
      val classifier = pigeonVar_list[14] as TlClassifierConfig
      val impact = pigeonVar_list[15] as TlImpactConfig
      return TlConfig(geo, app, android, ios, http, logger, motion, geofence, persistence, audit, privacyZone, security, attestation, telematics, classifier, impact)
    }
  }
  /**
   * Each position matches the index that fromList reads, so fromList(config.toList()) gives back a
   * config equal to the original.
   */
  fun toList(): List<Any?> {
    return listOf<Any?>(
      geo,
      app,
      android,
      ios,
      http,
      logger,
      motion,
      geofence,
      persistence,
      audit,
      privacyZone,
      security,
      attestation,
      telematics,
      classifier,
      impact,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Rejects null and any object of another runtime class before the identity shortcut is tried.
    if (other == null || other::class != TlConfig::class) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlConfig
    // Stops at the first field that differs, checking them in declaration order.
    return TraceletApiPigeonUtils.deepEquals(geo, other.geo) && TraceletApiPigeonUtils.deepEquals(app, other.app) && TraceletApiPigeonUtils.deepEquals(android, other.android) && TraceletApiPigeonUtils.deepEquals(ios, other.ios) && TraceletApiPigeonUtils.deepEquals(http, other.http) && TraceletApiPigeonUtils.deepEquals(logger, other.logger) && TraceletApiPigeonUtils.deepEquals(motion, other.motion) && TraceletApiPigeonUtils.deepEquals(geofence, other.geofence) && TraceletApiPigeonUtils.deepEquals(persistence, other.persistence) && TraceletApiPigeonUtils.deepEquals(audit, other.audit) && TraceletApiPigeonUtils.deepEquals(privacyZone, other.privacyZone) && TraceletApiPigeonUtils.deepEquals(security, other.security) && TraceletApiPigeonUtils.deepEquals(attestation, other.attestation) && TraceletApiPigeonUtils.deepEquals(telematics, other.telematics) && TraceletApiPigeonUtils.deepEquals(classifier, other.classifier) && TraceletApiPigeonUtils.deepEquals(impact, other.impact)
  }

  override fun hashCode(): Int {
    // Starts from the class's own hash and folds in each field with a multiply-by-31 step, in the
    // same order equals uses. Int overflow simply wraps around and does not throw.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(geo)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(app)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(android)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(ios)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(http)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(logger)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(motion)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(geofence)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(persistence)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(audit)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(privacyZone)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(security)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(attestation)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(telematics)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(classifier)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(impact)
    return result
  }}
