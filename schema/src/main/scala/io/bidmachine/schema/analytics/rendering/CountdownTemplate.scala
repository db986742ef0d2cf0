/*
 * Optional visibility flag and x/y position strings for a countdown, with a jsoniter-scala JSON
 * codec.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.macros._
import com.github.plokhotnyuk.jsoniter_scala.core._

case class CountdownTemplate(
    visible: Option[Boolean],
    x: Option[String],
    y: Option[String]
)

object CountdownTemplate {
  /**
   * Generated by macro at compile time; since no field is required, an empty JSON object decodes
   * to CountdownTemplate(None, None, None).
   */
  implicit val videoCountdownTemplateCodec: JsonValueCodec[CountdownTemplate] =
    JsonCodecMaker.make[CountdownTemplate](CodecMakerConfig)
}
