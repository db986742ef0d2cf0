/*
 * Reads and writes AdareModifiers as a JSON object with an optional cta object, decoded through
 * the CTAModifier codec, and four integer arrays, handled by the local array helpers. No field is
 * required: a missing key keeps None or an empty array, unknown keys are skipped and a repeated
 * key is rejected. Encoding leaves out cta when it is None and leaves out any empty array, so a
 * value with nothing set encodes as {}.
 */
package io.bidmachine.schema.analytics.adare

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}
import java.util

case class AdareModifiers(
  cta: Option[CTAModifier],
  autoskip: Array[Int] = Array.empty[Int],
  r1: Array[Int] = Array.empty[Int],
  r2: Array[Int] = Array.empty[Int],
  r4: Array[Int] = Array.empty[Int]
)

object AdareModifiers {
  implicit val adareModifiersCodec: JsonValueCodec[AdareModifiers] = new JsonValueCodec[AdareModifiers] {
    override def nullValue: AdareModifiers = null

    override def decodeValue(in: JsonReader, default: AdareModifiers): AdareModifiers =
      if (in.isNextToken('{')) {
        // one bit per field that has not been read yet, used to reject duplicate keys
        var pendingFields = 31
        var _cta: Option[CTAModifier] = None
        var _autoskip: Array[Int] = Array.empty[Int]
        var _r1: Array[Int] = Array.empty[Int]
        var _r2: Array[Int] = Array.empty[Int]
        var _r4: Array[Int] = Array.empty[Int]
        if (!in.isNextToken('}')) {
          in.rollbackToken()
          var l = -1
          while (l < 0 || in.isNextToken(',')) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "cta")) {
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 1
              // An explicit null keeps the current value, which is None at this point. Any other
              // value is rolled back and decoded as a CTAModifier wrapped in Some.
              _cta = if (in.isNextToken('n')) in.readNullOrError[Option[CTAModifier]](_cta, "expected value or null")
              else {
                in.rollbackToken()
                Some(CTAModifier.ctaModifierCodec.decodeValue(in, CTAModifier.ctaModifierCodec.nullValue))
              }
            } else if (in.isCharBufEqualsTo(l, "autoskip")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 2
              _autoskip = decodeIntArray(in, _autoskip)
            } else if (in.isCharBufEqualsTo(l, "r1")) {
              if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 4
              _r1 = decodeIntArray(in, _r1)
            } else if (in.isCharBufEqualsTo(l, "r2")) {
              if ((pendingFields & 8) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 8
              _r2 = decodeIntArray(in, _r2)
            } else if (in.isCharBufEqualsTo(l, "r4")) {
              if ((pendingFields & 16) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 16
              _r4 = decodeIntArray(in, _r4)
            } else in.skip()
          }
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // No missing-field check follows, so any key that never appeared keeps the None or empty
        // array set above.
        new AdareModifiers(_cta, _autoskip, _r1, _r2, _r4)
      } else in.readNullOrTokenError(default, '{')

    override def encodeValue(x: AdareModifiers, out: JsonWriter): Unit = {
      out.writeObjectStart()
      val v_cta = x.cta
      // A reference comparison is enough here because None is a single shared object.
      if (v_cta ne None) {
        out.writeNonEscapedAsciiKey("cta")
        CTAModifier.ctaModifierCodec.encodeValue(v_cta.get, out)
      }
      val v_autoskip = x.autoskip
      if (v_autoskip.length != 0 && !sameArray(v_autoskip, Array.empty)) {
        out.writeNonEscapedAsciiKey("autoskip")
        writeIntArray(v_autoskip, out)
      }
      val v_r1 = x.r1
      if (v_r1.length != 0 && !sameArray(v_r1, Array.empty)) {
        out.writeNonEscapedAsciiKey("r1")
        writeIntArray(v_r1, out)
      }
      val v_r2 = x.r2
      if (v_r2.length != 0 && !sameArray(v_r2, Array.empty)) {
        out.writeNonEscapedAsciiKey("r2")
        writeIntArray(v_r2, out)
      }
      val v_r4 = x.r4
      if (v_r4.length != 0 && !sameArray(v_r4, Array.empty)) {
        out.writeNonEscapedAsciiKey("r4")
        writeIntArray(v_r4, out)
      }
      out.writeObjectEnd()
    }
  }

  /**
   * Reads a JSON array of ints into a buffer that starts at 8 slots and doubles when full, then
   * trims it to the count read. Example: 10 elements grow the buffer from 8 to 16 slots, and it is
   * then copied down to 10. An empty [] returns default unchanged.
   */
  private[this] def decodeIntArray(in: JsonReader, default: Array[Int]): Array[Int] = if (in.isNextToken('[')) {
    if (in.isNextToken(']')) default
    else {
      in.rollbackToken()
      var i = 0
      var l = 8
      var x = new Array[Int](l)
      while ({
        if (i == l) {
          l = l << 1
          x = util.Arrays.copyOf(x, l)
        }
        x(i) = in.readInt()
        i += 1
        in.isNextToken(',')
      }) ()
      // After the last element, which has no following comma, the current token must be the
      // closing bracket; anything else raises an array-syntax error.
      if (in.isCurrentToken(']')) {
        if (i != l) x = util.Arrays.copyOf(x, i)
        x
      } else in.arrayEndOrCommaError()
    }
  } else in.readNullOrTokenError(default, '[')

  private[this] def sameArray(x1: Array[Int], x2: Array[Int]): Boolean = util.Arrays.equals(x1, x2)

  /**
   * Writes the ints in index order between brackets; the encoder calls this only for non-empty
   * arrays.
   */
  private[this] def writeIntArray(x: Array[Int], out: JsonWriter): Unit = {
    out.writeArrayStart()
    val l = x.length
    var i = 0
    while (i < l) {
      out.writeVal(x(i))
      i += 1
    }
    out.writeArrayEnd()
  }
}
