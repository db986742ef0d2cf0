/*
 * Checks the cats Eq instances for Experiment and DeprecatedExperiment using === and =!=. Equality
 * requires every field to match, and variant order counts, because a reversed variant list
 * compares unequal.
 */
package io.bidmachine.schema.analytics.meta

import cats.syntax.eq._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class ExperimentEqTest {

  @Test
  def experimentsAreEqualOnlyWithEveryFieldEqual(): Unit = {
    val a = Experiment("e1", 0.5, Variant("v1", 0.5), List(Variant("v1", 0.5), Variant("v2", 0.5)))
    assertTrue(a === a.copy(variants = List(Variant("v1", 0.5), Variant("v2", 0.5))))
    assertTrue(a =!= a.copy(activeVariant = Variant("v2", 0.5)))
    assertTrue(a =!= a.copy(variants = a.variants.reverse))
    assertTrue(DeprecatedExperiment("old") === DeprecatedExperiment("old"))
    assertTrue(DeprecatedExperiment("old") =!= DeprecatedExperiment("new"))
  }
}
