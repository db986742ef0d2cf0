/*
 * Names one CTA modifier and supplies its JSON codec.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class CTAModifier(name: String)

object CTAModifier {
  /**
   * Decoding throws when the name key is absent.
   */
  implicit val ctaModifierCodec: JsonValueCodec[CTAModifier] = JsonCodecMaker.make
}
