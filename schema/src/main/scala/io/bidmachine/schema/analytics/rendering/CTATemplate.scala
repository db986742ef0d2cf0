/*
 * Same shape as the animation element template: an optional name and visibility, serialisable as
 * JSON.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros.JsonCodecMaker

case class CTATemplate(name: Option[String], visible: Option[Boolean])

object CTATemplate {
  /**
   * Being implicit, jsoniter-scala read and write calls find it without naming it.
   */
  implicit val ctaTemplateCodec: JsonValueCodec[CTATemplate] = JsonCodecMaker.make
}
