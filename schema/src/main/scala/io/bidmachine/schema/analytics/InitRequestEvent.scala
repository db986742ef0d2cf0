/*
 * Models the SDK's init request as one flat record, plus two small records for per-platform values
 * whose codecs the companion provides. The minimal test input keeps timestamp, id, sourceId,
 * bundle, osv, sdk, sdkver, domain and meta, and each Option field there reads as None and is
 * dropped when the value is written back. The Android and iOS values are held twice: once as flat
 * fields and once as the nested platform records. Nothing in these types keeps the two copies in
 * step, so each one is read and written independently.
 */
package io.bidmachine.schema.analytics

import java.time.Instant

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._
import io.bidmachine.schema.adcom.{ConnectionType, DeviceType, Geo}
import io.bidmachine.schema.analytics.meta.EventMeta

/**
 * The SDK's init request. Its codec is InitDisplayManager.initDisplayManagerCodec.
 */
case class InitRequestEvent(
  timestamp: Instant,
  id: String,
  sourceId: String,
  bundle: String,
  os: Option[String],
  osv: String,
  sdk: String,
  sdkver: String,
  deviceType: Option[DeviceType],
  connectionType: Option[ConnectionType],
  geo: Option[Geo],
  appVersion: Option[String],
  ifa: Option[String],
  ifv: Option[String],
  bmIfv: Option[String],
  sessionId: Option[String],
  ip: Option[String],
  domain: String,
  displayManager: Option[List[InitDisplayManager]],
  meta: EventMeta,
  make: Option[String],
  model: Option[String],
  hwv: Option[String],
  initialDC: Option[String],
  routedDC: Option[String],
  installTime: Option[Instant],
  firstLaunchTime: Option[Instant],
  lastSessionDuration: Option[Long],
  androidMinApiLevel: Option[Int],
  androidKotlinVersion: Option[String],
  iosMinOsVersion: Option[String],
  iosOsExecutionEnv: Option[String],
  storecat: Option[String],
  storesubcat: Option[List[String]],
  fmwname: Option[String],
  installReferrerUrl: Option[String],
  installReferrerClickTimestamp: Option[Instant],
  installReferrerClickServerTimestamp: Option[Instant],
  installBeginServerTimestamp: Option[Instant],
  installVersion: Option[String],
  isGooglePlayInstant: Option[Boolean],
  sdkInstallTime: Option[Instant],
  androidPlatformData: Option[AndroidPlatformData],
  iosPlatformData: Option[IOSPlatformData]
)

/**
 * Platform values of an Android app.
 */
case class AndroidPlatformData(minApiLevel: Option[Int], kotlinVersion: Option[String])

/**
 * Platform values of an iOS app.
 */
case class IOSPlatformData(minOsVersion: Option[String], osExecutionEnv: Option[String])

/**
 * Codecs for the two nested platform records, each built by the jsoniter macro from the record's
 * own fields.
 */
object InitRequestEvent {
  /**
   * Both Android fields are optional, so {} decodes to AndroidPlatformData(None, None).
   */
  implicit val androidPlatformDataCodec: JsonValueCodec[AndroidPlatformData] = JsonCodecMaker.make

  /**
   * The iOS record follows the same rule: an absent field decodes to None, and a None field is
   * left out on write.
   */
  implicit val iOSPlatformDataCodec: JsonValueCodec[IOSPlatformData] = JsonCodecMaker.make
}
