/*
 * Holds financial amounts as an immutable record: each amount is a Double tagged with the money
 * annotation, deduction and cost-of-sales amounts sit in nested case classes, and expense values
 * form a sequence.
 */
package io.bidmachine.schema.analytics

import io.bidmachine.schema.annotations.money

/**
 * Case-class equality compares every field, including both nested groups and the expense sequence
 * in order.
 */
case class FinMetrics(
  @money spendWoDiscrepancy:        Double,
  @money spend:                     Double,
  @money sellerIncome:              Double,
  @money takeRate:                  Double,
  @money totalFee:                  Double,
  @money grossProfit:               Double,
  @money exchangeFee:               Double,
  @money demandFee:                 Double,
  @money discount:                  Double,
  @money projectedSpendDiscrepancy: Double,
  @money omProjectedDiscrepancy:    Double,
  @money p2pGrossDiscrepancy:       Double,
  @money projectedFeeDiscrepancy:   Double,
  @money p2pPaasFee:                Double,
  deductions: FinMetrics.Deductions,
  costOfSales: FinMetrics.CostOfSales,
  expenses:    Seq[TrackEvent.ExpenseValue]
)

object FinMetrics {

  /**
   * Groups five deduction amounts held as one field of the record.
   */
  case class Deductions(
    @money rebates:      Double,
    @money discounts:    Double,
    @money mediationFees: Double,
    @money upstreamFees: Double,
    @money bidBoosting:  Double
  )

  /**
   * Groups three cost-of-sales amounts the same way.
   */
  case class CostOfSales(
    @money supplyExpenses: Double,
    @money clawbacks:      Double,
    @money vendor:         Double
  )

}
