/*
 * Case classes describe an adaptive-rendering analytics event and its tracker context, and their
 * companion object supplies jsoniter-scala JSON codecs that are derived at compile time.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * Each field is optional, so a JSON key that is absent decodes to None.
 */
case class AdaptiveRenderingAdareContext(
    phase: Option[Int],
    element: Option[String],
    autoclick: Option[Boolean],
    duplicated: Option[Boolean],
    context: Option[TrackerAdareContext]
)

case class TrackerAdareContext(
    templateId: Int,
    settings: AdareSettings,
    modifiers: AdareModifiers
)

object AdaptiveRenderingAdareContext {
  /**
   * Both codecs are implicit, so imports of the companion object let readers and writers find them
   * without naming them.
   */
  implicit val adaptiveRenderingAdareContextCodec: JsonValueCodec[AdaptiveRenderingAdareContext] =
    JsonCodecMaker.make
  implicit val trackerAdareContextCodec: JsonValueCodec[TrackerAdareContext] =
    JsonCodecMaker.make
}
