/*
 * Wraps an experiment known only by name, with a cats Eq that uses case-class equality.
 */
package io.bidmachine.schema.analytics.meta

import cats.kernel.Eq

case class DeprecatedExperiment(name: String)

object DeprecatedExperiment {
  implicit val deprecatedExperimentEq: Eq[DeprecatedExperiment] =
    Eq.fromUniversalEquals[DeprecatedExperiment]
}
