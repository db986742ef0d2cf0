package io.bidmachine.schema.analytics

import java.time.Instant

import io.bidmachine.schema.annotations.money

/**
 * A tracked event, as a tracing event refers to it.
 */
case class TrackEvent(timestamp: Instant, id: String)

object TrackEvent {

  /**
   * A named expense amount.
   */
  case class ExpenseValue(name: String, @money value: Double)

}
