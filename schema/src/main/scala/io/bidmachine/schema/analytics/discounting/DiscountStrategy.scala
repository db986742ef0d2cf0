/*
 * Integer-coded discount strategy enum, with jsoniter codecs mixed in.
 */
package io.bidmachine.schema.analytics.discounting

import enumeratum.values.{IntEnum, IntEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

sealed abstract class DiscountStrategy(val value: Int) extends IntEnumEntry

object DiscountStrategy extends IntEnum[DiscountStrategy] with JsoniterEnumInstances {
  case object Overspend extends DiscountStrategy(1)

  /**
   * findValues gathers the case objects declared above, and each one needs a distinct integer
   * value.
   */
  val values = findValues
}
