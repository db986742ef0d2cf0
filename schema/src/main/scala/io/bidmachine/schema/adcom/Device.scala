package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * The device that shows the ad. Every field is optional.
 */
case class Device(
  `type`: Option[DeviceType],
  ifa: Option[String],
  model: Option[String],
  os: Option[String],
  osv: Option[String],
  h: Option[Int],
  w: Option[Int],
  pxratio: Option[Int],
  lang: Option[LanguageCode],
  contype: Option[ConnectionType],
  geo: Option[Geo],
  ip: Option[IPv4],
  ipv6: Option[IPv6]
)

object Device {
  /**
   * The language code is read and written as the plain string, never validated.
   */
  implicit val languageCodeCodec: JsonValueCodec[LanguageCode] = JsonCodecMaker.make

  implicit val deviceCodec: JsonValueCodec[Device] = JsonCodecMaker.make
}
