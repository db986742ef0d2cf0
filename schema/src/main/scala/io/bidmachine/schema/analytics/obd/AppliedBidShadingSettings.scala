/*
 * Immutable record of margin bounds, an epsilon and an optional strategy name.
 */
package io.bidmachine.schema.analytics.obd

case class AppliedBidShadingSettings(
  minMargin:    Double,
  maxMargin:    Double,
  epsilon:      Double,
  strategyName: Option[String]
)
