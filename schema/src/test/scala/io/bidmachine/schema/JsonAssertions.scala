package io.bidmachine.schema

import com.github.plokhotnyuk.jsoniter_scala.core._
import org.junit.jupiter.api.Assertions._

object JsonAssertions {

  /** Reads the JSON, checks that the value writes back to the same JSON, and returns the value. */
  def assertRoundTrip[A](json: String)(implicit codec: JsonValueCodec[A]): A = {
    val value = readFromString[A](json)
    assertEquals(json, writeToString(value))
    value
  }

  /** Checks that reading the JSON fails with a message that contains the expected text. */
  def assertFails[A](json: String, expected: String)(implicit codec: JsonValueCodec[A]): Unit = {
    val e = assertThrows(classOf[JsonReaderException], () => readFromString[A](json))
    assertTrue(e.getMessage.contains(expected), e.getMessage)
  }
}
