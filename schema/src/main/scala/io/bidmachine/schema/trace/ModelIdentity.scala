/*
 * Names and versions a model in trace output, with a derived jsoniter-scala JSON codec.
 */
package io.bidmachine.schema.trace

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

case class ModelIdentity(name: String, version: String)

object ModelIdentity {
  /**
   * Both fields have no default, so decoding fails when either is missing.
   */
  implicit val codec: JsonValueCodec[ModelIdentity] = JsonCodecMaker.make
}
