/*
 * Optional style, x/y position strings and numeric size for a closable view, with a jsoniter-scala
 * JSON codec.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.macros._
import com.github.plokhotnyuk.jsoniter_scala.core._

case class ClosableViewTemplate(
    style: Option[String],
    x: Option[String],
    y: Option[String],
    height: Option[Double],
    width: Option[Double]
)

object ClosableViewTemplate {
  /**
   * Under the default config, missing keys decode to None and None fields are left out when
   * writing.
   */
  implicit val closableViewTemplateCodec: JsonValueCodec[ClosableViewTemplate] =
    JsonCodecMaker.make[ClosableViewTemplate](CodecMakerConfig)
}
