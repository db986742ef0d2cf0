/*
 * Video settings as a case class, with a jsoniter JSON codec generated at compile time in its
 * companion.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros.JsonCodecMaker

/**
 * Every field except closeTimeMs has a default, so closeTimeMs must always be supplied.
 */
case class VideoSettings(clickable: Boolean = true,
                         countdown: CountdownSettings = CountdownSettings(),
                         closableView: ClosableViewSettings = ClosableViewSettings(),
                         mute: MuteSettings = MuteSettings(),
                         unmute: UnmuteSettings = UnmuteSettings(),
                         closeTimeMs: Int)

object VideoSettings {

  /**
   * The macro-built codec fills absent defaulted fields with their defaults.
   */
  implicit val videoSettingsCodec: JsonValueCodec[VideoSettings] = JsonCodecMaker.make

}
