/*
 * Pairs an ad type string with WindowMetrics counts and supplies a hand-written jsoniter-scala
 * codec that reads and writes it as a JSON object with keys "adType" and "window". Decoding
 * accepts the keys in any order, passes the "window" value to WindowMetrics' codec, skips unknown
 * keys, and rejects duplicate or missing keys. Encoding always writes both keys, adType first.
 */
package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core._

final case class AdRequestMetrics(adType: String, window: WindowMetrics)
object AdRequestMetrics {
  implicit val adRequestMetricsCodec: JsonValueCodec[AdRequestMetrics] = {
    new JsonValueCodec[AdRequestMetrics] {
      final def nullValue: AdRequestMetrics = null

      final def decodeValue(in: JsonReader, default: AdRequestMetrics): AdRequestMetrics =
        if (in.isNextToken('{')) {
          var _adType: String        = null
          var _window: WindowMetrics = WindowMetrics.windowMetricsCodec.nullValue
          // Bit 0 tracks adType and bit 1 tracks window, and XOR clears each bit on the first
          // read. A second occurrence of the same key then finds its bit already zero and raises a
          // duplicate-key error.
          var pendingFields: Int = 3
          if (!in.isNextToken('}')) {
            in.rollbackToken()
            var l = -1
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "adType")) {
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 1
                _adType = in.readString(_adType)
              } else if (in.isCharBufEqualsTo(l, "window")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 2
                _window = WindowMetrics.windowMetricsCodec.decodeValue(in, _window)
              } else in.skip()
            }
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          // With pendingFields = 1, adType never appeared, numberOfTrailingZeros gives 0, and the
          // error names "adType".
          if (pendingFields != 0) in.requiredFieldError(fieldName(java.lang.Integer.numberOfTrailingZeros(pendingFields)))
          new AdRequestMetrics(_adType, _window)
        } else in.readNullOrTokenError(default, '{')

      final def encodeValue(x: AdRequestMetrics, out: JsonWriter): Unit = {
        out.writeObjectStart()
        out.writeNonEscapedAsciiKey("adType")
        out.writeVal(x.adType)
        out.writeNonEscapedAsciiKey("window")
        WindowMetrics.windowMetricsCodec.encodeValue(x.window, out)
        out.writeObjectEnd()
      }

      private[this] final def fieldName(i: Int): String = (i: @annotation.switch) match {
        case 0 => "adType"
        case 1 => "window"
      }
    }
  }
}
