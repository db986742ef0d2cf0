/*
 * Tests the jsoniter codecs for tracing events. A TracingEvent can carry nested auction, tracking
 * and predictor events, and its eventType is read by name. For PredictorEvent, zero and None
 * fields are left out when writing and restored when reading. The tests check both successful
 * round trips and the exact error messages for bad input.
 */
package io.bidmachine.schema.trace

import java.time.Instant

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import io.bidmachine.schema.analytics.{AuctionEvent, TrackEvent}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class TraceCodecsTest {

  @Test
  def tracingEventReadsAndWritesBack(): Unit = {
    // This event fills every nested part, so the round trip covers the analytics AuctionEvent and
    // TrackEvent codecs as well as PredictorEvent.
    val e = assertRoundTrip[TracingEvent](
      """{"timestamp":"2026-12-01T10:00:00Z","traceId":"t1","deviceId":"d1","eventType":"PredictorEvent",""" +
        """"auctionEvent":{"timestamp":"2026-12-01T09:59:59Z","id":"auction-1"},""" +
        """"predictorEvent":{"winRateResponse":{"winProbability":0.5,"appliedBidShadingSettings":{"maxMargin":0.3}}},""" +
        """"trackingEvent":{"timestamp":"2026-12-01T10:00:01Z","id":"track-1"},"uaEvent":"ua"}""")
    assertEquals(TracingEventType.PredictorEvent, e.eventType)
    assertEquals(Some(AuctionEvent(Instant.parse("2026-12-01T09:59:59Z"), "auction-1")), e.auctionEvent)
    assertEquals(Some(TrackEvent(Instant.parse("2026-12-01T10:00:01Z"), "track-1")), e.trackingEvent)
    // Only maxMargin is given in the nested settings, and its value 0.3 must survive the nested
    // read.
    assertEquals(Some(0.3), e.predictorEvent.map(_.winRateResponse.appliedBidShadingSettings.maxMargin))
  }

  @Test
  def tracingEventErrorPaths(): Unit = {
    // An eventType name outside TracingEventType is rejected, and the message quotes the bad name.
    assertFails[TracingEvent]("""{"timestamp":"2026-12-01T10:00:00Z","traceId":"t1","eventType":"NoSuchEvent"}""",
      "unknown value NoSuchEvent")
    // Without eventType the read fails, and the error names that field.
    assertFails[TracingEvent]("""{"timestamp":"2026-12-01T10:00:00Z","traceId":"t1"}""", "missing required field \"eventType\"")
  }

  @Test
  def predictorEventLeavesOutDefaultsAndRestoresThem(): Unit = {
    val defaults = PredictorEvent(WinRateResponse(0, 0, AppliedBidShadingSettings(0, 0, 0, None), None))
    // The zeros and None are dropped, but appliedBidShadingSettings is still written as an empty
    // object rather than being left out.
    assertEquals("""{"winRateResponse":{"appliedBidShadingSettings":{}}}""", writeToString(defaults))
    assertEquals(defaults, readFromString[PredictorEvent]("""{"winRateResponse":{"appliedBidShadingSettings":{}}}"""))
    // Nonzero floats, Some strategy and a model identity must come back equal after the round
    // trip.
    val set = PredictorEvent(WinRateResponse(0.25f, 0.1f, AppliedBidShadingSettings(0.1, 0.2, 0.05, Some("linear")),
      Some(ModelIdentity("wr", "7"))))
    assertEquals(set, readFromString[PredictorEvent](writeToString(set)))
    // Once model is present, its version field becomes required.
    assertFails[PredictorEvent]("""{"winRateResponse":{"appliedBidShadingSettings":{},"model":{"name":"wr"}}}""",
      "missing required field \"version\"")
  }
}
