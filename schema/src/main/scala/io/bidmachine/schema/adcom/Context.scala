/*
 * Reads and writes a five-part record as a JSON object with jsoniter-scala, handing each part to
 * its own type's codec. Decoding accepts keys in any order and skips unknown keys. A bit mask
 * tracks which of the five keys are still unread, so a repeated key or an absent key raises a
 * reader error. Encoding always writes all five keys in a fixed order, and a JSON null decodes to
 * the supplied default.
 */
package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._

case class Context(
  app: App,
  device: Device,
  regs: Regs,
  restrictions: Restrictions,
  user: User
)

object Context {
  implicit val contextCodec: JsonValueCodec[Context] = new JsonValueCodec[Context] {
    def nullValue: Context = null
    def decodeValue(in: JsonReader, default: Context): Context =
      if (in.isNextToken('{')) {
        // Each part starts as its codec's null value and is passed to that codec as the default.
        var _app: App = App.appCodec.nullValue
        var _device: Device = Device.deviceCodec.nullValue
        var _regs: Regs = Regs.regsCodec.nullValue
        var _restrictions: Restrictions = Restrictions.restrictionsCodec.nullValue
        var _user: User = User.userCodec.nullValue
        // one bit per required field that has not been read yet
        var pendingFields = 31
        if (!in.isNextToken('}')) {
          // The token just checked was not '}', so it is pushed back for the first key read to
          // see.
          in.rollbackToken()
          var l = -1
          while ({
            // The first key is read without a comma (l is still -1); each later key needs a
            // leading comma, and any other token ends the loop.
            if (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "app")) {
                // Bit 1 is app. The XOR clears it on first sight, so a second "app" key finds it
                // clear and fails as a duplicate.
                if ((pendingFields & 1) != 0) {
                  pendingFields ^= 1
                  _app = App.appCodec.decodeValue(in, _app)
                } else in.duplicatedKeyError(l)
              } else if (in.isCharBufEqualsTo(l, "device")) {
                if ((pendingFields & 2) != 0) {
                  pendingFields ^= 2
                  _device = Device.deviceCodec.decodeValue(in, _device)
                } else in.duplicatedKeyError(l)
              } else if (in.isCharBufEqualsTo(l, "regs")) {
                if ((pendingFields & 4) != 0) {
                  pendingFields ^= 4
                  _regs = Regs.regsCodec.decodeValue(in, _regs)
                } else in.duplicatedKeyError(l)
              } else if (in.isCharBufEqualsTo(l, "restrictions")) {
                if ((pendingFields & 8) != 0) {
                  pendingFields ^= 8
                  _restrictions = Restrictions.restrictionsCodec.decodeValue(in, _restrictions)
                } else in.duplicatedKeyError(l)
              } else if (in.isCharBufEqualsTo(l, "user")) {
                if ((pendingFields & 16) != 0) {
                  pendingFields ^= 16
                  _user = User.userCodec.decodeValue(in, _user)
                } else in.duplicatedKeyError(l)
              } else in.skip()
              true
            } else false
          }) ()
          // The loop stops on a non-comma token, which must close the object.
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // When several fields are missing, only the lowest bit is reported. For example,
        // pendingFields = 12 (regs and restrictions unread) gives 2 trailing zeros, so "regs" is named.
        if (pendingFields != 0) in.requiredFieldError(fieldName(Integer.numberOfTrailingZeros(pendingFields)))
        new Context(_app, _device, _regs, _restrictions, _user)
      } else in.readNullOrTokenError(default, '{')

    def encodeValue(x: Context, out: JsonWriter): Unit = {
      out.writeObjectStart()
      out.writeNonEscapedAsciiKey("app")
      App.appCodec.encodeValue(x.app, out)
      out.writeNonEscapedAsciiKey("device")
      Device.deviceCodec.encodeValue(x.device, out)
      out.writeNonEscapedAsciiKey("regs")
      Regs.regsCodec.encodeValue(x.regs, out)
      out.writeNonEscapedAsciiKey("restrictions")
      Restrictions.restrictionsCodec.encodeValue(x.restrictions, out)
      out.writeNonEscapedAsciiKey("user")
      User.userCodec.encodeValue(x.user, out)
      out.writeObjectEnd()
    }

    // Maps a mask bit index to its key for the error message; with a five-bit mask, only indexes 0
    // to 4 occur.
    private[this] def fieldName(i: Int): String = (i: @annotation.switch) match {
      case 0 => "app"
      case 1 => "device"
      case 2 => "regs"
      case 3 => "restrictions"
      case 4 => "user"
      case _ => ???
    }
  }
}
