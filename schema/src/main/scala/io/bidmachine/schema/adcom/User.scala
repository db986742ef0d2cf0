package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * The user of the device, with the consent string they gave. Every field is optional.
 */
case class User(id: Option[String], consent: Option[Consent])

object User {
  implicit val userCodec: JsonValueCodec[User] = JsonCodecMaker.make
}
