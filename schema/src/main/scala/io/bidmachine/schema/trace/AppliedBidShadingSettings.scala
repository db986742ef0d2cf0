/*
 * Trace record of applied bid-shading settings, serialized to JSON by a derived jsoniter-scala
 * codec.
 */
package io.bidmachine.schema.trace

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class AppliedBidShadingSettings(
  minMargin: Double = 0,
  maxMargin: Double = 0,
  epsilon: Double = 0,
  strategyName: Option[String]
)

object AppliedBidShadingSettings {
  /**
   * Absent numeric fields decode as 0 and an absent strategyName as None.
   */
  implicit val codec: JsonValueCodec[AppliedBidShadingSettings] = JsonCodecMaker.make
}
