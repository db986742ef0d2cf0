package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * Both fields are required: a missing one fails the decode naming it.
 */
final case class AdTypeMetrics(impressions: WindowMetrics, clicks: WindowMetrics)
object AdTypeMetrics {
  implicit val adTypeMetricsCodec: JsonValueCodec[AdTypeMetrics] = JsonCodecMaker.make
}
