/*
 * Carries three integer counts, for the last hour, day and seven days, and provides a
 * jsoniter-scala codec that reads and writes them as a flat JSON object. Decoding requires all
 * three keys, each exactly once and in any order, reads them as JSON integers and skips any other
 * keys. Encoding writes them in the order 1h, 1d, 7d. AdRequestMetrics and DomainWindowMetrics
 * call this codec for their nested window field.
 */
package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core._

final case class WindowMetrics(last_1h: Int, last_1d: Int, last_7d: Int)
object WindowMetrics {
  implicit val windowMetricsCodec: JsonValueCodec[WindowMetrics] = {
    new JsonValueCodec[WindowMetrics] {
      // The wrapping records take this null as the starting value of their window field before it
      // is decoded.
      final def nullValue: WindowMetrics = null

      final def decodeValue(in: JsonReader, default: WindowMetrics): WindowMetrics =
        if (in.isNextToken('{')) {
          var _last_1h: Int = 0
          var _last_1d: Int = 0
          var _last_7d: Int = 0
          // 7 sets one bit per field: 1 for last_1h, 2 for last_1d and 4 for last_7d.
          var pendingFields: Int = 7
          if (!in.isNextToken('}')) {
            in.rollbackToken()
            var l = -1
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "last_1h")) {
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 1
                // readInt rejects any number that does not fit in an Int.
                _last_1h = in.readInt()
              } else if (in.isCharBufEqualsTo(l, "last_1d")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 2
                _last_1d = in.readInt()
              } else if (in.isCharBufEqualsTo(l, "last_7d")) {
                if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 4
                _last_7d = in.readInt()
              } else in.skip()
            }
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          // The lowest set bit names the first missing field. For example, if only last_1h was
          // read, pendingFields = 6, which gives index 1, "last_1d". An empty object also fails here.
          if (pendingFields != 0) in.requiredFieldError(fieldName(java.lang.Integer.numberOfTrailingZeros(pendingFields)))
          new WindowMetrics(_last_1h, _last_1d, _last_7d)
        } else in.readNullOrTokenError(default, '{')

      final def encodeValue(x: WindowMetrics, out: JsonWriter): Unit = {
        out.writeObjectStart()
        out.writeNonEscapedAsciiKey("last_1h")
        out.writeVal(x.last_1h)
        out.writeNonEscapedAsciiKey("last_1d")
        out.writeVal(x.last_1d)
        out.writeNonEscapedAsciiKey("last_7d")
        out.writeVal(x.last_7d)
        out.writeObjectEnd()
      }

      private[this] final def fieldName(i: Int): String = (i: @annotation.switch) match {
        case 0 => "last_1h"
        case 1 => "last_1d"
        case 2 => "last_7d"
      }
    }
  }
}
