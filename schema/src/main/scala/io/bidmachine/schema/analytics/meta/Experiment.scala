/*
 * Describes an experiment with its allocation, active variant and all variants; its cats Eq
 * compares every field with ==.
 */
package io.bidmachine.schema.analytics.meta

import cats.Eq

case class Experiment(id: String,
                      allocation: Double,
                      activeVariant: Variant,
                      variants: List[Variant])

object Experiment {
  implicit val experimentEq: Eq[Experiment] = Eq.fromUniversalEquals[Experiment]
}
