/*
 * Round-trips WindowMetrics and the records that wrap it, then checks that each missing or
 * repeated key is named in the error, at whatever level of nesting it occurs. WindowMetrics reads
 * the snake_case keys last_1h, last_1d and last_7d into its three values in that order.
 */
package io.bidmachine.schema.analytics

import io.bidmachine.schema.JsonAssertions._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class WindowMetricsTest {

  /**
   * This fixture is shared by every wrapper test, so 3, 40 and 250 recur in the expected values.
   */
  private val window = """{"last_1h":3,"last_1d":40,"last_7d":250}"""

  @Test
  def eachMetricsReadsAndWritesBack(): Unit = {
    assertEquals(WindowMetrics(3, 40, 250), assertRoundTrip[WindowMetrics](window))
    assertEquals(AdRequestMetrics("banner", WindowMetrics(3, 40, 250)),
      assertRoundTrip[AdRequestMetrics](s"""{"adType":"banner","window":$window}"""))
    assertEquals(DomainWindowMetrics("example.com", WindowMetrics(3, 40, 250)),
      assertRoundTrip[DomainWindowMetrics](s"""{"domain":"example.com","window":$window}"""))
    // clicks gets different numbers from impressions, so a codec that swapped the two would fail
    // the equality below.
    val byAdType = assertRoundTrip[AdTypeMetricsByAdType](
      s"""{"adType":"video","metrics":{"impressions":$window,"clicks":{"last_1h":0,"last_1d":1,"last_7d":2}}}""")
    assertEquals(AdTypeMetricsByAdType("video", AdTypeMetrics(WindowMetrics(3, 40, 250), WindowMetrics(0, 1, 2))), byAdType)
  }

  @Test
  def missingOrRepeatedFieldsAreNamed(): Unit = {
    // Only last_1h is given, and the message names last_1d.
    assertFails[WindowMetrics]("""{"last_1h":3}""", "missing required field \"last_1d\"")
    assertFails[WindowMetrics]("""{"last_1h":3,"last_1d":4,"last_1h":5}""", "duplicated field \"last_1h\"")
    assertFails[AdRequestMetrics](s"""{"window":$window}""", "missing required field \"adType\"")
    assertFails[DomainWindowMetrics]("""{"domain":"example.com"}""", "missing required field \"window\"")
    assertFails[AdTypeMetricsByAdType]("""{"adType":"video"}""", "missing required field \"metrics\"")
    // The outer object is complete, so the error comes from the nested AdTypeMetrics, which lacks
    // clicks.
    assertFails[AdTypeMetricsByAdType](s"""{"adType":"video","metrics":{"impressions":$window}}""",
      "missing required field \"clicks\"")
    // A duplicated key is reported even though metrics is also missing.
    assertFails[AdTypeMetricsByAdType]("""{"adType":"video","adType":"banner"}""", "duplicated field \"adType\"")
  }
}
