/*
 * Layout settings for a closable view, with a compile-time derived jsoniter JSON codec.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros.JsonCodecMaker

case class ClosableViewSettings(
  style: Int = 1,
  x: Int = 2,
  y: Int = 1,
  height: Int = 25,
  width: Int = 25,
  margin: Float = 10f
)

object ClosableViewSettings {
  /**
   * Fields missing from the input take their defaults, and fields equal to their defaults are
   * omitted on write.
   */
  implicit val closableViewSettingsCodec: JsonValueCodec[ClosableViewSettings] =
    JsonCodecMaker.make
}
