/*
 * Defines a trace record pairing a trace id and optional device id with an event type and optional
 * payloads, plus its JSON codec.
 */
package io.bidmachine.schema.trace

import java.time.Instant

import com.github.plokhotnyuk.jsoniter_scala.core.JsonValueCodec
import com.github.plokhotnyuk.jsoniter_scala.macros.JsonCodecMaker
import io.bidmachine.schema.analytics.{AuctionEvent, TrackEvent}

/**
 * Every payload is optional, so one record shape covers each event type; uaEvent defaults to None.
 */
case class TracingEvent(timestamp: Instant,
                        traceId: String,
                        deviceId: Option[String],
                        eventType: TracingEventType,
                        auctionEvent: Option[AuctionEvent],
                        predictorEvent: Option[PredictorEvent],
                        trackingEvent: Option[TrackEvent],
                        uaEvent: Option[String] = None)

object TracingEvent {
  /**
   * Derived at compile time by jsoniter-scala macros and found implicitly wherever TracingEvent
   * JSON is read or written.
   */
  implicit val tracingEventCodec: JsonValueCodec[TracingEvent] = JsonCodecMaker.make
}
