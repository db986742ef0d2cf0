package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * Location of the device. Every field is optional.
 */
case class Geo(country: Option[CountryCode], region: Option[String], city: Option[String])

object Geo {
  /**
   * The country code is read and written as the plain string, never validated.
   */
  implicit val countryCodeCodec: JsonValueCodec[CountryCode] = JsonCodecMaker.make

  implicit val geoCodec: JsonValueCodec[Geo] = JsonCodecMaker.make
}
