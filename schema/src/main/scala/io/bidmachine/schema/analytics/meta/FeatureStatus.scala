/*
 * Gives feature states as string-valued entries. The mixed-in codec accepts only the exact strings
 * "enabled" and "disabled" and fails on any other spelling.
 */
package io.bidmachine.schema.analytics.meta

import enumeratum.values.{StringEnum, StringEnumEntry}
import io.bidmachine.schema.jsoniter.JsoniterEnumInstances

sealed abstract class FeatureStatus(val value: String) extends StringEnumEntry

object FeatureStatus extends StringEnum[FeatureStatus] with JsoniterEnumInstances {

  case object Enabled  extends FeatureStatus("enabled")
  case object Disabled extends FeatureStatus("disabled")

  def values = findValues
}
