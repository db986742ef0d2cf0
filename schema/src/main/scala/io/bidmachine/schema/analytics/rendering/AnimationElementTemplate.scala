/*
 * Holds an element's optional name and visibility, with a JSON codec kept in the companion object.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros.JsonCodecMaker

case class AnimationElementTemplate(name: Option[String], visible: Option[Boolean])

object AnimationElementTemplate {
  /**
   * The macro derives this codec at compile time.
   */
  implicit val animationElementTemplateCodec: JsonValueCodec[AnimationElementTemplate] = JsonCodecMaker.make
}
