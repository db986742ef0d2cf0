package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros._

/** Settings for the button to mute a video ad.
  */
case class MuteSettings(
    /** A position of the mute button in px by horizontal.
      */
    x: Int = 1,
    /** A position of the mute button in px by vertical.
      */
    y: Int = 1,
    /** Width of the button in px.
      */
    width: Int = 30,
    /** Height of the button in px.
      */
    height: Int = 30,
    /** Distance between the ad edge and the button in dp.
      */
    margin: Float = 10.0f
)

object MuteSettings {
  implicit val muteSettingsCodec: JsonValueCodec[MuteSettings] =
    // Missing fields fall back to the defaults above, so an empty object reads as a 30x30 px
    // button at (1, 1) with a 10 dp margin.
    JsonCodecMaker.make(CodecMakerConfig.withRequireDiscriminatorFirst(false))
}
