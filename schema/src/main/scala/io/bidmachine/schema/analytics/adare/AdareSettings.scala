/*
 * Groups optional video, end-card, postbanner and interstitial settings, with a JSON codec built
 * at compile time.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class AdareSettings(
  video:      Option[VideoSettings],
  endcard:    Option[EndCardSettings],
  postbanner: Option[PostbannerSettings],
  instl:      Option[InterstitialSettings])

object AdareSettings {
  /**
   * With the default config, absent keys decode to None and None fields are omitted on write.
   */
  implicit val adareSettingsCodec: JsonValueCodec[AdareSettings] = JsonCodecMaker.make
}
