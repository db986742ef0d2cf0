/*
 * Integer-coded floor strategy enumeration, which gets JSON codecs from JsoniterEnumInstances.
 */
package io.bidmachine.schema.analytics

import enumeratum.values.{IntEnum, IntEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

sealed abstract class FloorStrategy(val value: Int) extends IntEnumEntry

object FloorStrategy extends IntEnum[FloorStrategy] with JsoniterEnumInstances {

  case object Unspecified extends FloorStrategy(0)

  case object Random extends FloorStrategy(1)

  /**
   * Enumeratum's findValues macro gathers the case objects at compile time and fails the build if
   * two share an integer.
   */
  val values: IndexedSeq[FloorStrategy] = findValues

}
