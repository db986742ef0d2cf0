package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * Regulations in force: 1 where COPPA or GDPR applies, 0 where it does not.
 */
case class Regs(coppa: Option[Int], gdpr: Option[Int])

object Regs {
  implicit val regsCodec: JsonValueCodec[Regs] = JsonCodecMaker.make
}
