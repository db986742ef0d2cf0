/*
 * Tests the enum codecs from JsoniterEnumInstances directly, passing each enum companion
 * explicitly as the enum argument. Int enums read and write bare numbers, string enums read and
 * write quoted strings, and unmatched or wrongly typed input fails.
 */
package io.bidmachine.schema.jsoniter

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import io.bidmachine.schema.adcom.ConnectionType
import io.bidmachine.schema.analytics.FloorStrategy
import io.bidmachine.schema.trace.TracingEventType
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class JsoniterEnumInstancesTest {

  @Test
  def intEnumReadsAndWritesItsNumber(): Unit = {
    // The companion is both the source of the codec method and the IntEnum it looks entries up in.
    implicit val codec: JsonValueCodec[ConnectionType] = ConnectionType.jsoniterIntEnumCodec(ConnectionType)
    assertEquals(ConnectionType.Cellular4G, readFromString[ConnectionType]("6"))
    assertEquals("0", writeToString[ConnectionType](ConnectionType.Unknown))
    assertEquals(FloorStrategy.Random, readFromString("1")(FloorStrategy.jsoniterIntEnumCodec(FloorStrategy)))
    // 8 is one past Cellular5G, the highest connection type.
    assertFails[ConnectionType]("8", "unknown value 8")
    // readInt refuses a quoted number, so "6" fails before any enum lookup happens.
    assertFails[ConnectionType]("\"6\"", "illegal number")
  }

  @Test
  def stringEnumReadsAndWritesItsString(): Unit = {
    implicit val codec: JsonValueCodec[TracingEventType] = TracingEventType.jsoniterStringEnumCodec(TracingEventType)
    assertEquals(TracingEventType.LURLEvent, readFromString[TracingEventType]("\"LURLEvent\""))
    assertEquals("\"UaEvent\"", writeToString[TracingEventType](TracingEventType.UaEvent))
    // The lookup is exact, so a lower-case spelling of LURLEvent is not found.
    assertFails[TracingEventType]("\"lurlevent\"", "unknown value lurlevent")
    // A bare number fails because readString expects an opening quote.
    assertFails[TracingEventType]("3", "expected '\"'")
  }
}
