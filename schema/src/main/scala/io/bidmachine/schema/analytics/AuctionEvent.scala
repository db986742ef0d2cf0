package io.bidmachine.schema.analytics

import java.time.Instant

/**
 * An auction, as a tracing event refers to it.
 */
case class AuctionEvent(timestamp: Instant, id: String)
