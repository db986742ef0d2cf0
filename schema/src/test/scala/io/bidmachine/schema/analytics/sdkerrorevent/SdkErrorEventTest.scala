/*
 * Tests SDKEventError JSON. name is required, while error and reason are optional objects that,
 * when present, need both code and description.
 */
package io.bidmachine.schema.analytics.sdkerrorevent

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class SdkErrorEventTest {

  @Test
  def errorEventReadsAndWritesBack(): Unit = {
    val e = assertRoundTrip[SDKEventError](
      """{"name":"load","error":{"code":101,"description":"timeout"},"reason":{"code":7,"description":"no fill"}}""")
    assertEquals(SDKEventError("load", Some(SDKEventErrorData(101, "timeout")), Some(SDKEventErrorData(7, "no fill"))), e)
    // None for error and reason drops both keys, leaving only name.
    assertEquals("""{"name":"show"}""", writeToString(SDKEventError("show", None, None)))
    // An explicit null error reads the same as an absent one.
    assertEquals(SDKEventError("show", None, None), readFromString[SDKEventError]("""{"name":"show","error":null}"""))
  }

  @Test
  def errorEventErrorPaths(): Unit = {
    assertFails[SDKEventError]("""{"error":{"code":1,"description":"x"}}""", "missing required field \"name\"")
    assertFails[SDKEventError]("""{"name":"a","name":"b"}""", "duplicated field \"name\"")
    // The nested reason object is checked on its own, so leaving out its description fails even
    // though name is present.
    assertFails[SDKEventError]("""{"name":"a","reason":{"code":1}}""", "missing required field \"description\"")
    assertFails[SDKEventError]("""{"name":"a","reason":{"description":"x"}}""", "missing required field \"code\"")
    // An array where an object is expected fails at its first character.
    assertFails[SDKEventError]("""{"name":"a","error":[]}""", "expected '{'")
  }
}
