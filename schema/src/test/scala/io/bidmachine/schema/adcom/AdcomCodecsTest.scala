/*
 * Tests the AdCOM codecs through JsonAssertions. A full Context, built from nested fixtures, must
 * decode and then write back character for character. Malformed Context and Publisher inputs must
 * fail with messages that name the problem. The exact round trip works only because the fixtures
 * have no whitespace and list their fields in the order the writer emits them.
 */
package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class AdcomCodecsTest {

  /**
   * Publisher cattax 2 is the value the round-trip test expects to decode as IabContent20.
   */
  private val app =
    """{"id":"a1","name":"Game","bundle":"com.example.game","publisher":{"id":"p1","cat":["IAB9"],"cattax":2}}"""
  private val device =
    """{"type":4,"ifa":"ifa-1","model":"Pixel","os":"android","osv":"14","h":2400,"w":1080,"pxratio":3,""" +
      """"lang":"en","contype":2,"geo":{"country":"USA","region":"CA","city":"Palo Alto"},""" +
      """"ip":"10.0.0.1","ipv6":"::1"}"""
  /**
   * The context fixture interpolates app and device, so any edit to either fixture also changes
   * this input.
   */
  private val context =
    s"""{"app":$app,"device":$device,"regs":{"coppa":0,"gdpr":1},""" +
      """"restrictions":{"bcat":["IAB25"],"cattax":1,"badv":["ads.example"],"bapp":["com.example.other"]},""" +
      """"user":{"id":"u1","consent":"CONSENT"}}"""

  @Test
  def contextReadsAndWritesBack(): Unit = {
    // Traced through the enums: type 4 reads as Phone, contype 2 as Wifi, and cattax 2 as
    // IabContent20. The country and language strings are wrapped as given.
    val c = assertRoundTrip[Context](context)
    assertEquals(Some(CategoryTaxonomy.IabContent20), c.app.publisher.flatMap(_.cattax))
    assertEquals(Some(DeviceType.Phone), c.device.`type`)
    assertEquals(Some(ConnectionType.Wifi), c.device.contype)
    assertEquals(Some(CountryCode("USA")), c.device.geo.flatMap(_.country))
    assertEquals(Some(LanguageCode("en")), c.device.lang)
    assertEquals(List("IAB25"), c.restrictions.bcat)
    assertEquals(Some(Consent("CONSENT")), c.user.consent)
  }

  @Test
  def contextErrorPaths(): Unit = {
    // Here restrictions is an empty object and user is missing, so only user is reported.
    assertFails[Context](s"""{"app":$app,"device":{},"regs":{},"restrictions":{}}""", "missing required field \"user\"")
    // This input omits both app and restrictions, and the test asserts only the message that names
    // app.
    assertFails[Context]("""{"device":{},"regs":{},"user":{}}""", "missing required field \"app\"")
    // A key repeated in one object is rejected rather than letting the last value win.
    assertFails[Context]("""{"app":{},"app":{}}""", "duplicated field \"app\"")
    assertFails[Context]("""[]""", "expected '{'")
  }

  @Test
  def publisherReadsAndWritesBack(): Unit = {
    // cattax 7 decodes to IabContent30, and every field missing from the JSON appears as None in
    // the expected value.
    val p = assertRoundTrip[Publisher]("""{"id":"p1","cat":["IAB1","IAB4-5"],"cattax":7}""")
    assertEquals(Publisher(Some("p1"), None, None, List("IAB1", "IAB4-5"), Some(CategoryTaxonomy.IabContent30), None), p)
    // An empty cat list and a None cattax are both left out on write, so only id remains.
    assertEquals("""{"id":"p1"}""", writeToString(p.copy(cat = Nil, cattax = None)))
    assertEquals(Nil, readFromString[Publisher]("""{"cat":[]}""").cat)
    // Explicit nulls read the same as absent fields: None for the options, and Nil for cat, which
    // is absent here.
    assertEquals(Publisher(None, None, None, Nil, None, None), readFromString[Publisher]("""{"id":null,"cattax":null}"""))
  }

  @Test
  def publisherErrorPaths(): Unit = {
    assertFails[Publisher]("""{"cat":["IAB1"],"cat":[]}""", "duplicated field \"cat\"")
    // 99 names no taxonomy, so the enum codec's unknown-value error reaches the caller.
    assertFails[Publisher]("""{"cattax":99}""", "unknown value 99")
    assertFails[Publisher]("""{"cat":"IAB1"}""", "expected '[' or null")
    // Two fields with no comma between them make the reader expect either the end of the object or
    // a separator.
    assertFails[Publisher]("""{"id":"p1" "name":"x"}""", "expected '}' or ','")
  }
}
