/*
 * Pairs a discount amount, annotated as money, with its discount strategy.
 */
package io.bidmachine.schema.analytics.discounting

import io.bidmachine.schema.annotations.money

case class Discounting(@money discount: Double, strategy: DiscountStrategy)
