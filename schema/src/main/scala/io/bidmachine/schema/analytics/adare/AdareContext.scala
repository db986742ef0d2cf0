/*
 * Reads and writes AdareContext as a JSON object with the keys templateId, settings and modifiers,
 * handing the two nested values to the AdareSettings and AdareModifiers codecs. Decoding accepts
 * the keys in any order, skips unknown keys, rejects a repeated key and reports the
 * lowest-numbered missing field. Encoding always writes all three keys in a fixed order.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}

case class AdareContext(
  templateId: Int,
  settings: AdareSettings,
  modifiers: AdareModifiers
)

object AdareContext {
  implicit val adareContextCodec: JsonValueCodec[AdareContext] = new JsonValueCodec[AdareContext] {
    override def nullValue: AdareContext = null

    override def decodeValue(in: JsonReader, default: AdareContext): AdareContext =
      // For any token other than an opening brace, readNullOrTokenError returns the given default
      // on a JSON null and raises an error otherwise.
      if (in.isNextToken('{')) {
        // one bit per required field that has not been read yet
        var pendingFields = 7
        var _templateId: Int = 0
        var _settings: AdareSettings = AdareSettings.adareSettingsCodec.nullValue
        var _modifiers: AdareModifiers = AdareModifiers.adareModifiersCodec.nullValue
        // An empty object skips the loop and fails on templateId.
        if (!in.isNextToken('}')) {
          in.rollbackToken()
          var l = -1
          // l starts negative so the first key is read without a leading comma; every later key
          // needs one.
          while (l < 0 || in.isNextToken(',')) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "templateId")) {
              // Each key clears its own bit, so a second occurrence of the key finds the bit
              // already zero and raises a duplicate-key error.
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 1
              _templateId = in.readInt()
            } else if (in.isCharBufEqualsTo(l, "settings")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 2
              _settings = AdareSettings.adareSettingsCodec.decodeValue(in, _settings)
            } else if (in.isCharBufEqualsTo(l, "modifiers")) {
              if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 4
              _modifiers = AdareModifiers.adareModifiersCodec.decodeValue(in, _modifiers)
            } else in.skip()
          }
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // Example: if only templateId and modifiers were read, pendingFields is 2, its lowest set
        // bit is at position 1, and the error names settings.
        if (pendingFields != 0) in.requiredFieldError(fieldName(Integer.numberOfTrailingZeros(pendingFields)))
        else new AdareContext(_templateId, _settings, _modifiers)
      } else in.readNullOrTokenError(default, '{')

    override def encodeValue(x: AdareContext, out: JsonWriter): Unit = {
      out.writeObjectStart()
      out.writeNonEscapedAsciiKey("templateId")
      out.writeVal(x.templateId)
      out.writeNonEscapedAsciiKey("settings")
      AdareSettings.adareSettingsCodec.encodeValue(x.settings, out)
      out.writeNonEscapedAsciiKey("modifiers")
      AdareModifiers.adareModifiersCodec.encodeValue(x.modifiers, out)
      out.writeObjectEnd()
    }
  }

  /**
   * Maps a bit position in pendingFields back to the JSON key used in the required-field error.
   */
  private[this] def fieldName(i: Int): String =
    (i: @annotation.switch) match {
      case 0 => "templateId"
      case 1 => "settings"
      case 2 => "modifiers"
      case _ => ???
    }
}
