/*
 * Models an SDK error event with a required name and two optional nested error records, and
 * supplies a hand-written jsoniter-scala codec for it. Decoding walks the object's keys, reads
 * name as a string and hands error and reason to SDKEventErrorData's codec. Unknown keys are
 * skipped and repeated keys are rejected. Encoding writes name first, then only the optional
 * records that are present.
 */
package io.bidmachine.schema.analytics.sdkerrorevent

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}

case class SDKEventError(
    name:   String,
    error:  Option[SDKEventErrorData],
    reason: Option[SDKEventErrorData]
)

object SDKEventError {
  implicit val sdkEventErrorCodec: JsonValueCodec[SDKEventError] = new JsonValueCodec[SDKEventError] {
    override def nullValue: SDKEventError = null
    override def decodeValue(in: JsonReader, default: SDKEventError): SDKEventError = {
      if (in.isNextToken('{')) {
        // _name starts as null, so a missing key is caught by the bit check after the loop, not by
        // testing this value.
        var _name:   String                    = null
        var _error:  Option[SDKEventErrorData] = None
        var _reason: Option[SDKEventErrorData] = None
        // one bit per field that has not been read yet
        var pendingFields = 7
        if (!in.isNextToken('}')) {
          in.rollbackToken()
          var l = -1
          // l starts at -1 so the first key is read without a leading comma; every later key must
          // follow a comma.
          while (l < 0 || in.isNextToken(',')) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "name")) {
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
              // XOR clears this field's bit: after "name" is read, 7 becomes 6, so a second "name"
              // finds bit 1 clear and fails.
              pendingFields ^= 1
              _name = in.readString(_name)
            } else if (in.isCharBufEqualsTo(l, "error")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 2
              _error =
                // A literal null keeps the current value, which is None unless the key was seen
                // before, so null and an absent key decode alike.
                if (in.isNextToken('n')) {
                  in.readNullOrError(_error, "expected value or null")
                } else {
                  in.rollbackToken()
                  new Some(SDKEventErrorData.sdkEventErrorDataCodec.decodeValue(in, SDKEventErrorData.sdkEventErrorDataCodec.nullValue))
                }
            } else if (in.isCharBufEqualsTo(l, "reason")) {
              if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 4
              _reason =
                if (in.isNextToken('n')) {
                  in.readNullOrError(_reason, "expected value or null")
                } else {
                  in.rollbackToken()
                  new Some(SDKEventErrorData.sdkEventErrorDataCodec.decodeValue(in, SDKEventErrorData.sdkEventErrorDataCodec.nullValue))
                }
            } else {
              in.skip()
            }
          }
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // Only name is required; error and reason stay None when absent.
        if ((pendingFields & 1) != 0) in.requiredFieldError("name")
        new SDKEventError(
          _name,
          _error,
          _reason
        )
      } else {
        // A non-object value is accepted only as JSON null, which returns default; any other token
        // is an error.
        in.readNullOrTokenError(default, '{')
      }
    }
    override def encodeValue(x: SDKEventError, out: JsonWriter): Unit = {
      out.writeObjectStart()
      out.writeNonEscapedAsciiKey("name")
      out.writeVal(x.name)
      val v_error = x.error
      // A None field is left out entirely, so the encoder never writes null for error or reason.
      if (v_error ne None) {
        out.writeNonEscapedAsciiKey("error")
        SDKEventErrorData.sdkEventErrorDataCodec.encodeValue(v_error.get, out)
      }
      val v_reason = x.reason
      if (v_reason ne None) {
        out.writeNonEscapedAsciiKey("reason")
        SDKEventErrorData.sdkEventErrorDataCodec.encodeValue(v_reason.get, out)
      }
      out.writeObjectEnd()
    }
  }
}
