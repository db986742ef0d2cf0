package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * Blocked categories (in the cattax taxonomy), advertiser domains and app bundles. An absent list
 * reads as empty, and an empty one is not written.
 */
case class Restrictions(bcat: List[String], cattax: Option[CategoryTaxonomy], badv: List[String], bapp: List[String])

object Restrictions {
  implicit val restrictionsCodec: JsonValueCodec[Restrictions] = JsonCodecMaker.make
}
