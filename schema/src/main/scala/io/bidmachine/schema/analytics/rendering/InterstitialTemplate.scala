/*
 * Optional interstitial rendering settings, including nested countdown and closable-view
 * templates, with a JSON codec.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class InterstitialTemplate(
    countdown: Option[CountdownTemplate],
    closableView: Option[ClosableViewTemplate],
    closeTime: Option[Double],
    r1: Option[Boolean]
)

object InterstitialTemplate {
    /**
     * Derived by macro at compile time; missing JSON keys decode as None.
     */
    implicit val interstitialTemplateCodec: JsonValueCodec[InterstitialTemplate] = JsonCodecMaker.make
}
