/*
 * Enumerates the category taxonomies as integer-valued entries, numbered 1 to 7. The codec mixed
 * in from JsoniterEnumInstances reads and writes each entry as its bare number, so a JSON value of
 * 2 decodes to IabContent20, and 0 or 8 fails to decode.
 */
package io.bidmachine.schema.adcom

import enumeratum.values.{IntEnum, IntEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

/**
 * Taxonomy that category codes are taken from, from the AdCOM list of category taxonomies.
 */
sealed abstract class CategoryTaxonomy(val value: Int) extends IntEnumEntry

object CategoryTaxonomy extends IntEnum[CategoryTaxonomy] with JsoniterEnumInstances {

  case object IabContent10 extends CategoryTaxonomy(1)

  case object IabContent20 extends CategoryTaxonomy(2)

  case object IabProduct10 extends CategoryTaxonomy(3)

  case object IabAudience11 extends CategoryTaxonomy(4)

  case object IabContent21 extends CategoryTaxonomy(5)

  case object IabContent22 extends CategoryTaxonomy(6)

  case object IabContent30 extends CategoryTaxonomy(7)

  /**
   * findValues gathers the case objects declared above at compile time, and enumeratum rejects
   * duplicate values there. The codec finds entries through this list, so a new taxonomy only
   * needs a new case object with an unused number.
   */
  val values: IndexedSeq[CategoryTaxonomy] = findValues

}
