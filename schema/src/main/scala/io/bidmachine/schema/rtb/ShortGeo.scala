/*
 * A location record of optional country, region and city values.
 */
package io.bidmachine.schema.rtb

import io.bidmachine.schema.adcom.CountryCode

case class ShortGeo(
  country: Option[CountryCode],
  region: Option[String],
  city: Option[String]
)
