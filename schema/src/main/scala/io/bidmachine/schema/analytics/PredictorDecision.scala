/*
 * Holds a predictor's decision values in an optional container, with jsoniter-scala JSON codecs
 * generated at compile time by its macros.
 */
package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * Because unison defaults to None, decoding accepts JSON that lacks this field.
 */
case class PredictorDecisions(unison: Option[PredictorDecision] = None)

object PredictorDecisions {
  implicit val predictorDecisionsCodec: JsonValueCodec[PredictorDecisions] = JsonCodecMaker.make
}

case class PredictorDecision(floor: Double, bidRateProba: Double, winRateProba: Double, maxES: Double, skip: Boolean)

object PredictorDecision {
  implicit val predictorDecisionCodec: JsonValueCodec[PredictorDecision] = JsonCodecMaker.make
}
