/*
 * Two optional strings as a mute template, with a JSON codec.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class MuteTemplate(
    x: Option[String],
    y: Option[String]
)

object MuteTemplate {
    /**
     * Derived by macro; None fields are left out when written.
     */
    implicit val muteTemplateCodec: JsonValueCodec[MuteTemplate] = JsonCodecMaker.make
}
