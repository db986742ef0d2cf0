/*
 * Describes where and how large an unmute control is, with default values, and gives it a
 * hand-written jsoniter-scala codec. Decoding starts from the defaults and overwrites each field
 * it finds, rejecting a repeated known key and skipping unknown ones. Encoding writes only fields
 * that differ from their defaults, so a decode of the encoded form rebuilds the same values.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}

/**
 * These defaults are repeated as literals in decodeValue and encodeValue; all three places must
 * change together, or an omitted field will decode to a different value than was encoded.
 */
case class UnmuteSettings(x: Int = 1, y: Int = 1, width: Int = 30, height: Int = 30, margin: Float = 10f)

object UnmuteSettings {

  implicit val unmuteSettingsCodec: JsonValueCodec[UnmuteSettings] = new JsonValueCodec[UnmuteSettings] {

    override def decodeValue(in: JsonReader, default: UnmuteSettings): UnmuteSettings = {

      if (in.isNextToken('{')) {
        // A missing key keeps its default, so {"width":50} decodes to UnmuteSettings(1, 1, 50, 30,
        // 10.0).
        var _x: Int = 1
        var _y: Int = 1
        var _width: Int = 30
        var _height: Int = 30
        var _margin: Float = 10f
        // one bit per field not read yet, to detect duplicated keys
        var pendingFields: Int = 31

        if (!in.isNextToken('}')) {
          // The token after '{' was not '}', so it is pushed back for the loop to read as the
          // first key.
          in.rollbackToken()
          var l: Int = -1

          // l starts at -1 so the first pass reads a key without needing a comma; later passes go
          // on only while a comma follows.
          while ({l < 0 || in.isNextToken(',')}) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "x")) {
              // Example: after reading x and width, pendingFields is 31 ^ 1 ^ 4 = 26, so a second x
              // finds bit 1 clear and fails.
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l) else pendingFields = pendingFields ^ 1
              _x = in.readInt()

            } else if (in.isCharBufEqualsTo(l, "y")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l) else pendingFields = pendingFields ^ 2
              _y = in.readInt()

            } else if (in.isCharBufEqualsTo(l, "width")) {
              if ((pendingFields & 4) == 0) in.duplicatedKeyError(l) else pendingFields = pendingFields ^ 4
              _width = in.readInt()

            } else if (in.isCharBufEqualsTo(l, "height")) {
              if ((pendingFields & 8) == 0) in.duplicatedKeyError(l) else pendingFields = pendingFields ^ 8
              _height = in.readInt()

            } else if (in.isCharBufEqualsTo(l, "margin")) {
              if ((pendingFields & 16) == 0) in.duplicatedKeyError(l) else pendingFields = pendingFields ^ 16
              _margin = in.readFloat()

            } else {
              // An unknown key is skipped along with its value, not rejected.
              in.skip()
            }
          }

          // A token that neither closes the object nor continues it, such as a missing comma,
          // fails here.
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }

        UnmuteSettings(_x, _y, _width, _height, _margin)
      } else {
        // A JSON null returns default; any other non-object token fails.
        in.readNullOrTokenError(default, '{')
      }
    }

    def encodeValue(x: UnmuteSettings, out: JsonWriter): Unit = {

      out.writeObjectStart()

      val v_x = x.x
      // UnmuteSettings() encodes as {}.
      if (v_x != 1) {
        out.writeNonEscapedAsciiKey("x")
        out.writeVal(v_x)
      }

      val v_y = x.y
      if (v_y != 1) {
        out.writeNonEscapedAsciiKey("y")
        out.writeVal(v_y)
      }

      val v_width = x.width
      if (v_width != 30) {
        out.writeNonEscapedAsciiKey("width")
        out.writeVal(v_width)
      }

      val v_height = x.height
      if (v_height != 30) {
        out.writeNonEscapedAsciiKey("height")
        out.writeVal(v_height)
      }

      val v_margin = x.margin
      if (v_margin != 10f) {
        out.writeNonEscapedAsciiKey("margin")
        out.writeVal(v_margin)
      }

      out.writeObjectEnd()
    }

    override def nullValue: UnmuteSettings = null
  }
}
