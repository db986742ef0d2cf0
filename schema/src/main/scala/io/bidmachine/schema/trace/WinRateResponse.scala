/*
 * Holds a win-rate response and its JSON codec, which jsoniter-scala's macro builds at compile
 * time.
 */
package io.bidmachine.schema.trace

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec

object WinRateResponse {

  import com.github.plokhotnyuk.jsoniter_scala.macros._

  implicit val codec: JsonValueCodec[WinRateResponse] = JsonCodecMaker.make

}

/**
 * winProbability and fee default to 0, while the settings and model have no defaults.
 */
case class WinRateResponse(
  winProbability: Float = 0,
  fee: Float = 0,
  appliedBidShadingSettings: AppliedBidShadingSettings,
  model: Option[ModelIdentity]
)
