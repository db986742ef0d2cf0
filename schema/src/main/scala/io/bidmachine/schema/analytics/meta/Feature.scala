/*
 * Describes a feature with its allocation, an optional experiment and a status.
 */
package io.bidmachine.schema.analytics.meta

  case class Feature(id: String,
                allocation: Double,
                experiment: Option[Experiment],
                featureStatus: FeatureStatus)
