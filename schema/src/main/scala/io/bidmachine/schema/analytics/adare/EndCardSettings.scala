/*
 * Holds end-card settings, where only the close time in milliseconds is required, and gives them a
 * JSON codec built at compile time.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class EndCardSettings(
                            closeTimeMs: Int,
                            countdown: CountdownSettings = CountdownSettings(),
                            closableView: ClosableViewSettings = ClosableViewSettings())


object EndCardSettings {
  /**
   * With jsoniter-scala's default settings, a JSON object that lacks countdown or closableView
   * decodes with those fields' default values.
   */
  implicit val endCardSettingsCodec: JsonValueCodec[EndCardSettings] = JsonCodecMaker.make
}
