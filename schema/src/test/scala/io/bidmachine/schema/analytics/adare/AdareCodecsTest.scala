/*
 * Tests the adare context codec. The settings and modifiers fixture must round-trip exactly.
 * Fields left out of the JSON must decode to defaults, and those defaults must not be written
 * back. Malformed inputs at each nesting level must fail with specific messages.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class AdareCodecsTest {

  /**
   * The fixture leaves many fields out and relies on their defaults. Because it still round-trips
   * exactly, any value equal to its default must be left out on write.
   */
  private val settings =
    """{"video":{"clickable":false,"countdown":{"visible":false},"mute":{"x":5},"unmute":{"x":2,"margin":12.0},"closeTimeMs":3000},""" +
      """"endcard":{"closeTimeMs":1000,"closableView":{"style":2}},""" +
      """"postbanner":{"templateNumbers":[1,2],"closeTimeMs":500},""" +
      """"instl":{"countdown":{"x":3},"closeTimeMs":2000}}"""
  private val modifiers =
    """{"cta":{"name":"install"},"autoskip":[1,2],"r1":[3],"r2":[4,5,6,7,8,9,10,11,12],"r4":[0]}"""
  private val context = s"""{"templateId":7,"settings":$settings,"modifiers":$modifiers}"""

  @Test
  def contextSettingsAndModifiersReadAndWriteBack(): Unit = {
    val c = assertRoundTrip[AdareContext](context)
    assertEquals(7, c.templateId)
    val video = c.settings.video.get
    // mute gave only x as 5, so width comes back as its default of 30.
    assertEquals((false, 5, 30, 3000), (video.clickable, video.mute.x, video.mute.width, video.closeTimeMs))
    // The JSON supplied only 2 and 12.0 for unmute. The values 1, 30 and 30 come from defaults.
    assertEquals(UnmuteSettings(2, 1, 30, 30, 12f), video.unmute)
    assertEquals(ClosableViewSettings(style = 2), c.settings.endcard.get.closableView)
    assertEquals(Some(CTAModifier("install")), c.modifiers.cta)
    // r2 is an array, so assertArrayEquals compares its contents; a plain assertEquals would
    // compare array references.
    assertArrayEquals(Array(4, 5, 6, 7, 8, 9, 10, 11, 12), c.modifiers.r2)
    // An empty array and an explicit null both decode as empty arrays, and an absent video decodes
    // as None.
    val empty = readFromString[AdareContext]("""{"templateId":1,"settings":{},"modifiers":{"r1":[],"r4":null}}""")
    assertEquals((0, 0, None), (empty.modifiers.r1.length, empty.modifiers.r4.length, empty.settings.video))
    // The empty arrays and the empty settings are all left out on write, so modifiers becomes {}.
    assertEquals("""{"templateId":1,"settings":{},"modifiers":{}}""", writeToString(empty))
  }

  @Test
  def contextErrorPaths(): Unit = {
    assertFails[AdareContext](s"""{"settings":$settings,"modifiers":$modifiers}""", "missing required field \"templateId\"")
    assertFails[AdareContext]("""{"templateId":1,"settings":{}}""", "missing required field \"modifiers\"")
    assertFails[AdareContext]("""{"templateId":1,"templateId":2}""", "duplicated field \"templateId\"")
    // The duplicate check also applies inside modifiers.
    assertFails[AdareContext]("""{"templateId":1,"settings":{},"modifiers":{"r1":[1],"r1":[2]}}""", "duplicated field \"r1\"")
    // A semicolon is not a valid separator, so the array reader expects a close bracket or a
    // comma.
    assertFails[AdareContext]("""{"templateId":1,"settings":{},"modifiers":{"r1":[1;2]}}""", "expected ']' or ','")
    // The asserted message is the duplicated y in unmute, even though modifiers is also missing
    // from this input.
    assertFails[AdareContext]("""{"templateId":1,"settings":{"video":{"unmute":{"y":1,"y":2}}}}""", "duplicated field \"y\"")
    // An empty video object must still have closeTimeMs, while settings as a whole may be empty.
    assertFails[AdareContext]("""{"templateId":1,"settings":{"video":{}},"modifiers":{}}""", "missing required field \"closeTimeMs\"")
  }

  @Test
  def trackerContextReadsAndWritesBack(): Unit = {
    // The nested context reuses the adare fixture, so templateId and closeTimeMs can be traced
    // through the wrapper.
    val t = assertRoundTrip[AdaptiveRenderingAdareContext](
      s"""{"phase":2,"element":"cta","autoclick":false,"duplicated":true,"context":$context}""")
    assertEquals((Some(2), Some("cta"), Some(false), Some(true)), (t.phase, t.element, t.autoclick, t.duplicated))
    assertEquals(Some(7), t.context.map(_.templateId))
    assertEquals(Some(3000), t.context.flatMap(_.settings.video).map(_.closeTimeMs))
    // All five fields are optional, so {} reads as all None and writes back as {}.
    val empty = assertRoundTrip[AdaptiveRenderingAdareContext]("{}")
    assertEquals(AdaptiveRenderingAdareContext(None, None, None, None, None), empty)
  }
}
