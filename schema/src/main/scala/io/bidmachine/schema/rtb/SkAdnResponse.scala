/*
 * Models a JSON object whose fields are all optional and provides its jsoniter-scala codec.
 */
package io.bidmachine.schema.rtb

case class SkAdnResponse(
    version: Option[String],
    network: Option[String],
    campaign: Option[String],
    itunesitem: Option[String],
    nonce: Option[String],
    sourceapp: Option[String],
    timestamp: Option[String],
    signature: Option[String],
    overlay: Option[Int],
    autostore: Option[Int]
)

object SkAdnResponse {

  import com.github.plokhotnyuk.jsoniter_scala.core._
  import com.github.plokhotnyuk.jsoniter_scala.macros._

  /**
   * Derived at compile time by the macro, using field names as JSON keys, so missing keys decode
   * to None.
   */
  implicit val requestCodec: JsonValueCodec[SkAdnResponse] = JsonCodecMaker.make
}
