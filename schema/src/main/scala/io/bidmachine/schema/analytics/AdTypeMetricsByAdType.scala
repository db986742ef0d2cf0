/*
 * Associates an ad type string with an AdTypeMetrics value and defines its jsoniter-scala codec.
 * decodeValue expects a JSON object, reads "adType" as a string, hands "metrics" to AdTypeMetrics'
 * codec and ignores other keys. encodeValue emits the same two keys, adType first. A JSON null
 * yields the supplied default, and any other non-object token is an error.
 */
package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core._

final case class AdTypeMetricsByAdType(adType: String, metrics: AdTypeMetrics)
object AdTypeMetricsByAdType {
  implicit val adTypeMetricsByAdTypeCodec: JsonValueCodec[AdTypeMetricsByAdType] = {
    new JsonValueCodec[AdTypeMetricsByAdType] {
      final def nullValue: AdTypeMetricsByAdType = null

      final def decodeValue(in: JsonReader, default: AdTypeMetricsByAdType): AdTypeMetricsByAdType =
        if (in.isNextToken('{')) {
          var _adType: String      = null
          var _metrics: AdTypeMetrics = AdTypeMetrics.adTypeMetricsCodec.nullValue
          var pendingFields: Int = 3
          if (!in.isNextToken('}')) {
            // The token peeked to test for an empty object was not a closing brace, so it is
            // pushed back for readKeyAsCharBuf to read as the first key.
            in.rollbackToken()
            var l = -1
            // l starts at -1 so the first key is read without a preceding comma. After that, the
            // loop continues only while a comma follows the previous value.
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "adType")) {
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 1
                _adType = in.readString(_adType)
              } else if (in.isCharBufEqualsTo(l, "metrics")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 2
                _metrics = AdTypeMetrics.adTypeMetricsCodec.decodeValue(in, _metrics)
              } else in.skip()
            }
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          if (pendingFields != 0) in.requiredFieldError(fieldName(java.lang.Integer.numberOfTrailingZeros(pendingFields)))
          new AdTypeMetricsByAdType(_adType, _metrics)
        } else in.readNullOrTokenError(default, '{')

      final def encodeValue(x: AdTypeMetricsByAdType, out: JsonWriter): Unit = {
        out.writeObjectStart()
        out.writeNonEscapedAsciiKey("adType")
        out.writeVal(x.adType)
        out.writeNonEscapedAsciiKey("metrics")
        AdTypeMetrics.adTypeMetricsCodec.encodeValue(x.metrics, out)
        out.writeObjectEnd()
      }

      private[this] final def fieldName(i: Int): String = (i: @annotation.switch) match {
        case 0 => "adType"
        case 1 => "metrics"
      }
    }
  }
}
