/*
 * Enumerates network connection types as integer-valued entries, from Unknown at 0 to Cellular5G
 * at 7. The mixed-in codec maps each JSON number to its entry, so 2 reads as Wifi and 8 fails with
 * "unknown value 8".
 */
package io.bidmachine.schema.adcom

import enumeratum.values.{IntEnum, IntEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

/**
 * Type of network connection, from the AdCOM list of connection types.
 */
sealed abstract class ConnectionType(val value: Int) extends IntEnumEntry

object ConnectionType extends IntEnum[ConnectionType] with JsoniterEnumInstances {

  case object Unknown extends ConnectionType(0)

  case object Ethernet extends ConnectionType(1)

  case object Wifi extends ConnectionType(2)

  case object CellularUnknown extends ConnectionType(3)

  case object Cellular2G extends ConnectionType(4)

  case object Cellular3G extends ConnectionType(5)

  case object Cellular4G extends ConnectionType(6)

  case object Cellular5G extends ConnectionType(7)

  /**
   * This is the lookup list the codec consults, so its entries decide which numbers decode.
   */
  val values: IndexedSeq[ConnectionType] = findValues

}
