package io.bidmachine.schema.analytics.meta

/**
 * A variant of an experiment with its share of the allocation.
 */
case class Variant(id: String, allocation: Double)
