package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._
import com.github.plokhotnyuk.jsoniter_scala.macros._

/**
 * The app in which the ad is shown. Every field is optional.
 */
case class App(id: Option[String], name: Option[String], bundle: Option[String], publisher: Option[Publisher])

object App {
  implicit val appCodec: JsonValueCodec[App] = JsonCodecMaker.make
}
