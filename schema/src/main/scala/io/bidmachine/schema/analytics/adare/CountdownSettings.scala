/*
 * Describes countdown display settings with default values, and provides a jsoniter-scala codec to
 * read and write them as JSON.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.macros._
import com.github.plokhotnyuk.jsoniter_scala.core._

case class CountdownSettings(
    visible: Boolean = true,
    x: Int = 2,
    y: Int = 1,
    width: Int = 30,
    height: Int = 30,
    margin: Float = 10
)

object CountdownSettings {
  /**
   * The jsoniter-scala macro builds this codec at compile time from the case class fields.
   */
  implicit val countdownSettingsCodec: JsonValueCodec[CountdownSettings] = JsonCodecMaker.make
}
