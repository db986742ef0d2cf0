/*
 * Tests the analytics codecs for the init request event and for predictor decisions. A fully
 * populated fixture and a minimal one must both round-trip, and targeted edits to the full fixture
 * must each raise a specific decode error. The explicit import of initDisplayManagerCodec is what
 * supplies the implicit InitRequestEvent codec for every read and write in this class.
 */
package io.bidmachine.schema.analytics

import java.time.Instant

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.JsonAssertions._
import io.bidmachine.schema.adcom.{ConnectionType, DeviceType}
import io.bidmachine.schema.analytics.InitDisplayManager.initDisplayManagerCodec
import io.bidmachine.schema.analytics.meta.FeatureStatus
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class AnalyticsCodecsTest {

  /**
   * One error case removes meta by searching for this exact interpolated text, so the meta fixture
   * must appear in initRequest verbatim.
   */
  private val meta =
    """{"experiments":[{"id":"e1","allocation":0.5,"activeVariant":{"id":"v1","allocation":0.5},""" +
      """"variants":[{"id":"v1","allocation":0.5},{"id":"v2","allocation":0.5}]}],""" +
      """"features":[{"id":"f1","allocation":1.0,"featureStatus":"enabled"}]}"""

  /**
   * Every field is present and in declaration order, so the written JSON matches the input
   * exactly. lastSessionDuration is 9000000000, which is larger than Int.MaxValue, so it checks
   * that the field is read as a Long and not truncated.
   */
  private val initRequest =
    """{"timestamp":"2026-12-01T10:00:00Z","id":"r1","sourceId":"s1","bundle":"com.example.game","os":"android",""" +
      """"osv":"14","sdk":"sdk","sdkver":"3.1.0","deviceType":4,"connectionType":6,""" +
      """"geo":{"country":"DEU","region":"BE","city":"Berlin"},"appVersion":"1.2","ifa":"ifa-1","ifv":"ifv-1",""" +
      """"bmIfv":"bm-1","sessionId":"sess-1","ip":"10.0.0.1","domain":"example.com",""" +
      """"displayManager":[{"displayManager":"dm","version":"1.0","adapterVersion":"1.0.1"}],""" +
      s""""meta":$meta,"make":"Google","model":"Pixel","hwv":"8","initialDC":"eu","routedDC":"us",""" +
      """"installTime":"2026-11-01T00:00:00Z","firstLaunchTime":"2026-11-01T00:01:00Z",""" +
      """"lastSessionDuration":9000000000,"androidMinApiLevel":24,"androidKotlinVersion":"2.1",""" +
      """"iosMinOsVersion":"15.0","iosOsExecutionEnv":"native","storecat":"games","storesubcat":["puzzle","casual"],""" +
      """"fmwname":"unity","installReferrerUrl":"https://store.example/ref","installReferrerClickTimestamp":"2026-11-01T00:00:01Z",""" +
      """"installReferrerClickServerTimestamp":"2026-11-01T00:00:02Z","installBeginServerTimestamp":"2026-11-01T00:00:03Z",""" +
      """"installVersion":"1.0","isGooglePlayInstant":false,"sdkInstallTime":"2026-11-01T00:00:04Z",""" +
      """"androidPlatformData":{"minApiLevel":24,"kotlinVersion":"2.1"},""" +
      """"iosPlatformData":{"minOsVersion":"15.0","osExecutionEnv":"native"}}"""

  @Test
  def initRequestReadsAndWritesBack(): Unit = {
    // deviceType 4 traces to Phone, and connectionType 6 traces to Cellular4G.
    val r = assertRoundTrip[InitRequestEvent](initRequest)
    assertEquals(Instant.parse("2026-12-01T10:00:00Z"), r.timestamp)
    assertEquals(Some(DeviceType.Phone), r.deviceType)
    assertEquals(Some(ConnectionType.Cellular4G), r.connectionType)
    assertEquals(Some(List(InitDisplayManager("dm", "1.0", "1.0.1"))), r.displayManager)
    assertEquals(FeatureStatus.Enabled, r.meta.features.head.featureStatus)
    assertEquals(Some(9000000000L), r.lastSessionDuration)
    assertEquals(Some(List("puzzle", "casual")), r.storesubcat)
    assertEquals(Some(AndroidPlatformData(Some(24), Some("2.1"))), r.androidPlatformData)
    assertEquals(Some(IOSPlatformData(Some("15.0"), Some("native"))), r.iosPlatformData)

    // This input has only the required fields and an empty meta. meta's absent lists read as Nil
    // and write back as nothing, which is why the output equals the input.
    val minimal = """{"timestamp":"2026-12-01T10:00:00Z","id":"r1","sourceId":"s1","bundle":"b","osv":"14",""" +
      """"sdk":"sdk","sdkver":"3","domain":"example.com","meta":{}}"""
    val m = readFromString[InitRequestEvent](minimal)
    assertEquals((None, None, Nil), (m.os, m.iosPlatformData, m.meta.experiments))
    assertEquals(minimal, writeToString(m))
  }

  @Test
  def initRequestErrorPaths(): Unit = {
    // Both id and domain are removed, but only the message naming id is asserted.
    assertFails[InitRequestEvent](initRequest.replace(""""id":"r1",""", "").replace(""""domain":"example.com",""", ""),
      "missing required field \"id\"")
    assertFails[InitRequestEvent](initRequest.replace(s""""meta":$meta,""", ""), "missing required field \"meta\"")
    // Renaming adapterVersion to version repeats a key inside a display manager element, which
    // shows that duplicate checks also run within list elements.
    assertFails[InitRequestEvent](initRequest.replace(""""adapterVersion":"1.0.1"""", """"version":"1.0.1""""),
      "duplicated field \"version\"")
    assertFails[InitRequestEvent](initRequest.replace(""","adapterVersion":"1.0.1"""", ""),
      "missing required field \"adapterVersion\"")
    // The repeated key here is an optional one, so the duplicate check covers optional fields as
    // well as required ones.
    assertFails[InitRequestEvent](initRequest.replace(""""storecat":"games",""", """"storecat":"games","storecat":"x","""),
      "duplicated field \"storecat\"")
    // 9 is beyond DeviceType's highest value of 8.
    assertFails[InitRequestEvent](initRequest.replace(""""deviceType":4""", """"deviceType":9"""), "unknown value 9")
    // The edit removes id from the only feature object, so the missing id is the nested feature's
    // and not the event's own.
    assertFails[InitRequestEvent](initRequest.replace("\"features\":[{\"id\":\"f1\",\"allocation\":1.0,",
      "\"features\":[{\"allocation\":1.0,"), "missing required field \"id\"")
  }

  @Test
  def predictorDecisionsReadAndWrite(): Unit = {
    // All five decision values are present and in order, so the input round-trips.
    val d = assertRoundTrip[PredictorDecisions](
      """{"unison":{"floor":0.5,"bidRateProba":0.9,"winRateProba":0.4,"maxES":1.5,"skip":false}}""")
    assertEquals(Some(PredictorDecision(0.5, 0.9, 0.4, 1.5, skip = false)), d.unison)
    // Built with no arguments, it writes as {}, so the unison field starts out absent.
    assertEquals("{}", writeToString(PredictorDecisions()))
    // skip is a Boolean but still required: leaving it out fails the decode instead of defaulting
    // to false.
    assertFails[PredictorDecisions]("""{"unison":{"floor":0.5,"bidRateProba":0.9,"winRateProba":0.4,"maxES":1.5}}""",
      "missing required field \"skip\"")
  }
}
