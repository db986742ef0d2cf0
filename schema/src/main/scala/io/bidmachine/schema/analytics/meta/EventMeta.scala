package io.bidmachine.schema.analytics.meta

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * The experiments and features in force when an event was made. An absent list reads as empty.
 */
case class EventMeta(experiments: List[Experiment], features: List[Feature])

object EventMeta {
  implicit val metaCodec: JsonValueCodec[EventMeta] = JsonCodecMaker.make
}
