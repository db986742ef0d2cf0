/*
 * Closed set of tracing event kinds, each keyed by its own string so enumeratum can look a kind up
 * by value.
 */
package io.bidmachine.schema.trace

import enumeratum.values.{StringEnum, StringEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

sealed abstract class TracingEventType(val value: String) extends StringEnumEntry

object TracingEventType extends StringEnum[TracingEventType] with JsoniterEnumInstances {

  case object AuctionEvent    extends TracingEventType("AuctionEvent")
  case object PredictorEvent  extends TracingEventType("PredictorEvent")
  case object ImpressionEvent extends TracingEventType("ImpressionEvent")
  case object ClickEvent      extends TracingEventType("ClickEvent")
  case object LURLEvent       extends TracingEventType("LURLEvent")
  case object UaEvent         extends TracingEventType("UaEvent")

  /**
   * enumeratum's findValues macro collects the case objects above at compile time, so a new entry
   * needs no change here; duplicate strings fail compilation.
   */
  def values = findValues
}
