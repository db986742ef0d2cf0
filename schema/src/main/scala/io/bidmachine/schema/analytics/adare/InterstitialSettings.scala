package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros._

/** Defines the behaviour of the interstitial ad.
  */
case class InterstitialSettings(
    /** Defines the behaviour of the countdown in Interstitial.
      */
    countdown: CountdownSettings = CountdownSettings(),
    /** Defines the behaviour of the ability to close an ad in 'x' seconds.
      */
    closableView: ClosableViewSettings = ClosableViewSettings(),
    /** The time in milliseconds, when the close button is shown.
      */
    closeTimeMs: Int
)

object InterstitialSettings {
  implicit val interstitialSettingsCodec: JsonValueCodec[InterstitialSettings] =
    // Fields missing from the JSON take their defaults, so closeTimeMs, having none, must be
    // present. A type discriminator is accepted anywhere in the object, not only first.
    JsonCodecMaker.make(CodecMakerConfig.withRequireDiscriminatorFirst(false))
}
