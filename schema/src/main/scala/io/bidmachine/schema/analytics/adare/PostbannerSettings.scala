/*
 * Holds postbanner display settings, with a jsoniter-scala JSON codec generated at compile time
 * from the case class fields.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * closableView and countdown use their default settings when absent from parsed JSON.
 */
case class PostbannerSettings(templateNumbers: Array[Int], closeTimeMs: Int, closableView: ClosableViewSettings = ClosableViewSettings(), countdown: CountdownSettings = CountdownSettings())

object PostbannerSettings {
  implicit val postbannerSettingsCodec: JsonValueCodec[PostbannerSettings] = JsonCodecMaker.make
}
