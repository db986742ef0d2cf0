/*
 * Enumerates device types as integer-valued entries numbered 1 to 8, with no entry at 0. Through
 * the mixed-in codec, 4 reads as Phone and 5 as Tablet, while 0 or 9 fails with an unknown-value
 * error.
 */
package io.bidmachine.schema.adcom

import enumeratum.values.{IntEnum, IntEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

/**
 * Type of device, from the AdCOM list of device types.
 */
sealed abstract class DeviceType(val value: Int) extends IntEnumEntry

object DeviceType extends IntEnum[DeviceType] with JsoniterEnumInstances {

  case object MobileTablet extends DeviceType(1)

  case object PersonalComputer extends DeviceType(2)

  case object ConnectedTv extends DeviceType(3)

  case object Phone extends DeviceType(4)

  case object Tablet extends DeviceType(5)

  case object ConnectedDevice extends DeviceType(6)

  case object SetTopBox extends DeviceType(7)

  case object OohDevice extends DeviceType(8)

  /**
   * Every JSON number the codec accepts must appear in this list.
   */
  val values: IndexedSeq[DeviceType] = findValues

}
