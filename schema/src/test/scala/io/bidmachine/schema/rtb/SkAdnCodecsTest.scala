/*
 * Tests the jsoniter codecs for SkAdnRequest and SkAdnResponse. Each test parses JSON, writes the
 * value back out and compares the results. The helpers assertRoundTrip and assertFails come from
 * JsonAssertions, and assertRoundTrip returns the parsed value so it can be checked field by
 * field. The tests also show that None fields are left out when writing.
 */
package io.bidmachine.schema.rtb

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class SkAdnCodecsTest {

  @Test
  def requestReadsAndWritesBack(): Unit = {
    val r = assertRoundTrip[SkAdnRequest](
      """{"version":"2.0","sourceapp":"880047117","skadnetids":["a.skadnetwork","b.skadnetwork"],"overlay":1,"autostore":0}""")
    assertEquals(SkAdnRequest(Some("2.0"), Some("880047117"), Some(List("a.skadnetwork", "b.skadnetwork")), Some(1), Some(0)), r)
    // An empty skadnetids array reads as Some(Nil), not None, so an empty list and an absent field
    // stay distinct.
    assertEquals(Some(Nil), readFromString[SkAdnRequest]("""{"skadnetids":[]}""").skadnetids)
    // Some(Nil) is written out as an empty array while every None field is left out.
    assertEquals("""{"skadnetids":[]}""", writeToString(SkAdnRequest(None, None, Some(Nil), None, None)))
  }

  @Test
  def requestErrorPaths(): Unit = {
    // A repeated key is rejected rather than letting the last value win.
    assertFails[SkAdnRequest]("""{"version":"2.0","version":"2.2"}""", "duplicated field \"version\"")
    assertFails[SkAdnRequest]("""{"skadnetids":["a"}""", "expected ']' or ','")
    // overlay is numeric, so a quoted number fails instead of being converted.
    assertFails[SkAdnRequest]("""{"overlay":"1"}""", "illegal number")
    assertFails[SkAdnRequest]("""1""", "expected '{'")
  }

  @Test
  def responseReadsAndWritesBackLeavingOutNone(): Unit = {
    val full = SkAdnResponse(Some("2.2"), Some("net.skadnetwork"), Some("42"), Some("880047117"), Some("nonce-1"),
      Some("0"), Some("1594406341"), Some("sig=="), Some(0), Some(1))
    assertEquals(full, readFromString[SkAdnResponse](writeToString(full)))
    val partial = SkAdnResponse(Some("2.2"), None, None, Some("880047117"), None, None, None, None, None, None)
    // Only the two Some fields appear in the output, in declaration order.
    assertEquals("""{"version":"2.2","itunesitem":"880047117"}""", writeToString(partial))
    assertEquals(partial, readFromString[SkAdnResponse]("""{"version":"2.2","itunesitem":"880047117"}"""))
  }
}
