/*
 * Models an error record with a numeric code and a description, with a jsoniter-scala codec. Both
 * keys are required on decode, unknown keys are skipped and duplicates are rejected. The encoder
 * always writes both keys.
 */
package io.bidmachine.schema.analytics.sdkerrorevent

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}

case class SDKEventErrorData(
    code:        Int,
    description: String
)

object SDKEventErrorData {
  implicit val sdkEventErrorDataCodec: JsonValueCodec[SDKEventErrorData] = new JsonValueCodec[SDKEventErrorData] {
    override def nullValue: SDKEventErrorData = null
    override def decodeValue(in: JsonReader, default: SDKEventErrorData): SDKEventErrorData = {
      if (in.isNextToken('{')) {
        // 0 is only a placeholder: a missing code is found through the bit mask, so an explicit 0
        // in the input is accepted.
        var _code:        Int    = 0
        var _description: String = null
        // one bit per field that has not been read yet
        var pendingFields = 3
        // For an empty object the loop is skipped and pendingFields stays 3, which is reported as
        // a missing code.
        if (!in.isNextToken('}')) {
          in.rollbackToken()
          var l = -1
          while (l < 0 || in.isNextToken(',')) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "code")) {
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 1
              _code = in.readInt()
            } else if (in.isCharBufEqualsTo(l, "description")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 2
              _description = in.readString(_description)
            } else {
              in.skip()
            }
          }
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // Both fields are required. With both missing (pendingFields = 3), only "code" is reported.
        // With just description missing (pendingFields = 2), "description" is reported.
        if (pendingFields != 0) in.requiredFieldError(if ((pendingFields & 1) != 0) "code" else "description")
        new SDKEventErrorData(
          _code,
          _description
        )
      } else {
        // A JSON null returns default; any other non-object token raises an error.
        in.readNullOrTokenError(default, '{')
      }
    }
    override def encodeValue(x: SDKEventErrorData, out: JsonWriter): Unit = {
      out.writeObjectStart()
      out.writeNonEscapedAsciiKey("code")
      out.writeVal(x.code)
      out.writeNonEscapedAsciiKey("description")
      out.writeVal(x.description)
      out.writeObjectEnd()
    }
  }
}
