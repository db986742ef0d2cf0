/*
 * Holds an SkAdnRequest record of five optional fields and a hand-written jsoniter-scala codec for
 * it. Decoding reads one JSON object key by key into local variables and builds the record once
 * the closing brace is reached. An explicit null is treated like an absent key, a repeated key is
 * an error and an unknown key is skipped. The skadnetids array is parsed by decodeSkadnetids.
 * Encoding writes only the fields that are Some, in declaration order, and writes the string list
 * through encodeList.
 */
package io.bidmachine.schema.rtb

import scala.annotation.tailrec
import scala.collection.mutable
import com.github.plokhotnyuk.jsoniter_scala.core._

case class SkAdnRequest(
  version: Option[String],
  sourceapp: Option[String],
  skadnetids: Option[List[String]],
  overlay: Option[Int],
  autostore: Option[Int]
)

object SkAdnRequest {
  implicit val requestCodec: JsonValueCodec[SkAdnRequest] = new JsonValueCodec[SkAdnRequest] {
    override def nullValue: SkAdnRequest = null

    override def decodeValue(in: JsonReader, request: SkAdnRequest): SkAdnRequest = {
      // A top-level null returns the passed-in request, and any other non-object token raises a
      // token error.
      if (in.isNextToken('{')) {
        var _version: Option[String] = None
        var _sourceapp: Option[String] = None
        var _skadnetids: Option[List[String]] = None
        var _overlay: Option[Int] = None
        var _autostore: Option[Int] = None
        // One bit per field that has not been read yet; used to reject duplicated keys
        var pendingFields: Int = 31
        if (!in.isNextToken('}')) {
          // The token read by the check above is pushed back so that readKeyAsCharBuf starts at
          // the first key's quote.
          in.rollbackToken()
          // Starting at -1 lets the first key be read without a leading comma, and later keys must
          // each follow a comma.
          var l: Int = -1
          while (l < 0 || in.isNextToken(',')) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "version")) {
              // For example, a second "version" key finds bit 1 already cleared by the first one
              // and raises duplicatedKeyError.
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l) else pendingFields ^= 1
              _version =
                // On null, readNullOrError returns the variable's current value, which is still
                // None because repeats are rejected, so null decodes as None.
                if (in.isNextToken('n')) in.readNullOrError[Option[String]](_version, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readString(null))
                }
            } else if (in.isCharBufEqualsTo(l, "sourceapp")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l) else pendingFields ^= 2
              _sourceapp =
                if (in.isNextToken('n')) in.readNullOrError[Option[String]](_sourceapp, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readString(null))
                }
            } else if (in.isCharBufEqualsTo(l, "skadnetids")) {
              if ((pendingFields & 4) == 0) in.duplicatedKeyError(l) else pendingFields ^= 4
              _skadnetids =
                if (in.isNextToken('n')) in.readNullOrError[Option[List[String]]](_skadnetids, "expected value or null")
                else {
                  in.rollbackToken()
                  // Nil is the default, so an empty array decodes as Some(Nil) rather than None.
                  Some(decodeSkadnetids(in, Nil))
                }
            } else if (in.isCharBufEqualsTo(l, "overlay")) {
              if ((pendingFields & 8) == 0) in.duplicatedKeyError(l) else pendingFields ^= 8
              _overlay =
                if (in.isNextToken('n')) in.readNullOrError[Option[Int]](_overlay, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readInt())
                }
            } else if (in.isCharBufEqualsTo(l, "autostore")) {
              if ((pendingFields & 16) == 0) in.duplicatedKeyError(l) else pendingFields ^= 16
              _autostore =
                if (in.isNextToken('n')) in.readNullOrError[Option[Int]](_autostore, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readInt())
                }
            } else in.skip()
          }
          // The loop ends on the first token that is not a comma, and that token must close the
          // object.
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        new SkAdnRequest(
          _version,
          _sourceapp,
          _skadnetids,
          _overlay,
          _autostore
        )
      } else in.readNullOrTokenError(request, '{')
    }

    override def encodeValue(x: SkAdnRequest, out: JsonWriter): Unit = {
      out.writeObjectStart()
      val v_version = x.version
      // The key is written only for Some, so None fields are left out of the output rather than
      // written as null.
      if (v_version ne None) {
        out.writeNonEscapedAsciiKey("version")
        out.writeVal(v_version.get)
      }
      val v_sourceapp = x.sourceapp
      if (v_sourceapp ne None) {
        out.writeNonEscapedAsciiKey("sourceapp")
        out.writeVal(v_sourceapp.get)
      }
      val v_skadnetids = x.skadnetids
      if (v_skadnetids ne None) {
        out.writeNonEscapedAsciiKey("skadnetids")
        encodeList(v_skadnetids.get, out)
      }
      val v_overlay = x.overlay
      if (v_overlay ne None) {
        out.writeNonEscapedAsciiKey("overlay")
        out.writeVal(v_overlay.get)
      }
      val v_autostore = x.autostore
      if (v_autostore ne None) {
        out.writeNonEscapedAsciiKey("autostore")
        out.writeVal(v_autostore.get)
      }
      out.writeObjectEnd()
    }
  }

  private def decodeSkadnetids(in: JsonReader, default: List[String]): List[String] = {
    // An opening bracket starts the array; a null token returns the default, and any other token
    // is a token error.
    if (in.isNextToken('[')) {
      if (in.isNextToken(']')) default
      else {
        in.rollbackToken()
        val x = new mutable.ListBuffer[String]
        x += in.readString(null)
        while (in.isNextToken(',')) x += in.readString(null)
        // After the last comma-separated string the current token must be ']'. For example,
        // ["a","b"] yields List("a","b").
        if (in.isCurrentToken(']')) x.toList
        else in.arrayEndOrCommaError()
      }
    } else in.readNullOrTokenError(default, '[')
  }

  private def encodeList(x: List[String], out: JsonWriter): Unit = {
    out.writeArrayStart()
    // The recursion is in tail position and compiles to a loop, so a long list does not deepen the
    // stack. It writes each element in order and stops at Nil.
    @tailrec def loop(xs: List[String]): Unit = if (xs ne Nil) {
      out.writeVal(xs.head)
      loop(xs.tail)
    }
    loop(x)
    out.writeArrayEnd()
  }
}
