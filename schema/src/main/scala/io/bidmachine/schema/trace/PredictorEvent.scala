/*
 * Wraps a single win-rate response as a trace event with a jsoniter-scala JSON codec.
 */
package io.bidmachine.schema.trace

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros.JsonCodecMaker

case class PredictorEvent(
  winRateResponse: WinRateResponse
)

object PredictorEvent {
  /**
   * The macro derives the codec at compile time, using field names as JSON keys.
   */
  implicit val codec: JsonValueCodec[PredictorEvent] = JsonCodecMaker.make
}
