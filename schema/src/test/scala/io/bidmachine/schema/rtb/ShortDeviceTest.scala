/*
 * Tests ShortDevice, in which ext is the only required field: the bare case shows every other
 * top-level field, and every field inside ext, can be absent. Null is treated like absence at each
 * level, and the enum and nested codecs report their own errors.
 */
package io.bidmachine.schema.rtb

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import io.bidmachine.schema.adcom.{ConnectionType, CountryCode, DeviceType, LanguageCode}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class ShortDeviceTest {

  /**
   * type 5 traces to Tablet and contype 7 to Cellular5G, and the values inside ext are checked
   * through timezone.
   */
  private val device =
    """{"type":5,"ifa":"ifa-1","model":"iPad","os":"ios","osv":"17.1","h":2048,"w":1536,"pxratio":2,"lang":"fr",""" +
      """"contype":7,"geo":{"country":"FRA","region":"IDF","city":"Paris"},""" +
      """"ext":{"diskspace":64,"ifv":"ifv-1","cpuname":"A17","cpuvendor":"Apple","gpuname":"G","timezone":"Europe/Paris","gpuvendor":"Apple"}}"""

  @Test
  def deviceReadsAndWritesBack(): Unit = {
    val d = assertRoundTrip[ShortDevice](device)
    assertEquals(Some(DeviceType.Tablet), d.`type`)
    assertEquals(Some(LanguageCode("fr")), d.lang)
    assertEquals(Some(ConnectionType.Cellular5G), d.contype)
    assertEquals(Some(ShortGeo(Some(CountryCode("FRA")), Some("IDF"), Some("Paris"))), d.geo)
    assertEquals(Some("Europe/Paris"), d.ext.timezone)
    // An empty ext gives seven None values and writes back as {"ext":{}}.
    val bare = assertRoundTrip[ShortDevice]("""{"ext":{}}""")
    assertEquals(ShortDevice.Ext(None, None, None, None, None, None, None), bare.ext)
    // Nulls for type, geo and ext.ifv decode to the same value as the bare input.
    assertEquals(bare, readFromString[ShortDevice]("""{"type":null,"geo":null,"ext":{"ifv":null}}"""))
  }

  @Test
  def deviceErrorPaths(): Unit = {
    // geo may be an empty object because its fields are optional, but leaving out ext fails.
    assertFails[ShortDevice]("""{"type":5,"geo":{}}""", "missing required field \"ext\"")
    assertFails[ShortDevice]("""{"ext":{},"ext":{}}""", "duplicated field \"ext\"")
    assertFails[ShortDevice]("""{"geo":{"city":"a","city":"b"},"ext":{}}""", "duplicated field \"city\"")
    assertFails[ShortDevice]("""{"ext":{"gpuvendor":"a","gpuvendor":"b"}}""", "duplicated field \"gpuvendor\"")
    // 8 is one past the highest connection type, so the enum codec rejects it.
    assertFails[ShortDevice]("""{"contype":8,"ext":{}}""", "unknown value 8")
    // A string where the geo object is expected fails at its first character.
    assertFails[ShortDevice]("""{"geo":"FRA","ext":{}}""", "expected '{'")
  }
}
