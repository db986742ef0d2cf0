/*
 * Round-trips the rendering template types, whose fields are optional. Only the fields that are
 * set are written, so an all-None InterstitialTemplate writes as {}.
 */
package io.bidmachine.schema.analytics.rendering

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class RenderingTemplatesTest {

  @Test
  def eachTemplateReadsAndWritesBack(): Unit = {
    // The doubles 20.0 and 5.0 are written with their trailing .0, which is what lets this input
    // round-trip exactly.
    val instl = assertRoundTrip[InterstitialTemplate](
      """{"countdown":{"visible":true,"x":"right","y":"top"},""" +
        """"closableView":{"style":"cross","x":"left","y":"top","height":25.5,"width":20.0},"closeTime":5.0,"r1":false}""")
    assertEquals(Some(CountdownTemplate(Some(true), Some("right"), Some("top"))), instl.countdown)
    assertEquals(Some(25.5), instl.closableView.flatMap(_.height))
    // Only x is given, so the second value reads as None and is left out on write.
    assertEquals(MuteTemplate(Some("left"), None), assertRoundTrip[MuteTemplate]("""{"x":"left"}"""))
    assertEquals(CTATemplate(Some("install"), Some(true)), assertRoundTrip[CTATemplate]("""{"name":"install","visible":true}"""))
    assertEquals(AnimationElementTemplate(None, Some(false)), assertRoundTrip[AnimationElementTemplate]("""{"visible":false}"""))
    assertEquals("{}", writeToString(InterstitialTemplate(None, None, None, None)))
  }
}
