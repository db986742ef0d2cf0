/*
 * Holds a domain name together with its WindowMetrics and gives it a jsoniter-scala codec that
 * maps to a JSON object with "domain" and "window" keys. Both keys are required and may appear in
 * any order. The window object is parsed and written by WindowMetrics' own codec, so that codec's
 * required-field checks also apply to the nested object. Unrecognized keys are skipped rather than
 * rejected.
 */
package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core._

final case class DomainWindowMetrics(domain: String, window: WindowMetrics)
object DomainWindowMetrics {
  implicit val domainWindowMetricsCodec: JsonValueCodec[DomainWindowMetrics] = {
    new JsonValueCodec[DomainWindowMetrics] {
      final def nullValue: DomainWindowMetrics = null

      final def decodeValue(in: JsonReader, default: DomainWindowMetrics): DomainWindowMetrics =
        if (in.isNextToken('{')) {
          var _domain: String        = null
          var _window: WindowMetrics = WindowMetrics.windowMetricsCodec.nullValue
          var pendingFields: Int = 3
          if (!in.isNextToken('}')) {
            in.rollbackToken()
            var l = -1
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "domain")) {
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 1
                _domain = in.readString(_domain)
              } else if (in.isCharBufEqualsTo(l, "window")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields = pendingFields ^ 2
                _window = WindowMetrics.windowMetricsCodec.decodeValue(in, _window)
              } else in.skip()
            }
            // When the loop ends on anything other than a closing brace, for example two members
            // with no comma between them, the decoder reports an object-end-or-comma error.
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          // For example, pendingFields = 2 means window never appeared, so numberOfTrailingZeros gives
          // 1 and the error names "window".
          if (pendingFields != 0) in.requiredFieldError(fieldName(java.lang.Integer.numberOfTrailingZeros(pendingFields)))
          new DomainWindowMetrics(_domain, _window)
        } else in.readNullOrTokenError(default, '{')

      final def encodeValue(x: DomainWindowMetrics, out: JsonWriter): Unit = {
        out.writeObjectStart()
        out.writeNonEscapedAsciiKey("domain")
        out.writeVal(x.domain)
        out.writeNonEscapedAsciiKey("window")
        WindowMetrics.windowMetricsCodec.encodeValue(x.window, out)
        out.writeObjectEnd()
      }

      // Maps the index of the lowest pending bit to its key name. Only indexes 0 and 1 can reach
      // this match, because pendingFields starts at 3.
      private[this] final def fieldName(i: Int): String = (i: @annotation.switch) match {
        case 0 => "domain"
        case 1 => "window"
      }
    }
  }
}
