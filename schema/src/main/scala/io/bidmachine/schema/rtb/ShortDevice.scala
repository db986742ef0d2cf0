/*
 * Reads and writes a trimmed device record as JSON through hand-written jsoniter-scala codecs,
 * including its nested extension and location objects. The device codec walks the object's keys
 * once and stores each value in a local variable. It hands the "ext" object to the extension codec
 * and the "geo" object to a private reader, then builds the case class at the end. Each decoder
 * keeps a bit mask of fields not yet seen, rejects repeated keys, skips unknown keys and turns
 * JSON null on optional fields into None. Encoding writes keys in declaration order and omits
 * every None field.
 */
package io.bidmachine.schema.rtb

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}
import io.bidmachine.schema.adcom.{ConnectionType, CountryCode, DeviceType, LanguageCode}

/**
 * Every field is optional except ext, which the codec below requires on input and always writes on
 * output; the backticks let the keyword type serve as both field name and JSON key.
 */
case class ShortDevice(
  `type`: Option[DeviceType],
  ifa: Option[String],
  model: Option[String],
  os: Option[String],
  osv: Option[String],
  h: Option[Int],
  w: Option[Int],
  pxratio: Option[Int],
  lang: Option[LanguageCode],
  contype: Option[ConnectionType],
  geo: Option[ShortGeo],
  ext: ShortDevice.Ext
)

/**
 * Holds the Ext type and both implicit codecs; the Geo and Device imports bring countryCodeCodec
 * and languageCodeCodec into scope for the device codec.
 */
object ShortDevice {
  /**
   * Extra device details nested under the "ext" key; every field is optional, so an empty JSON
   * object decodes to an Ext holding seven Nones.
   */
  case class Ext(
    diskspace: Option[Int],
    ifv: Option[String],
    cpuname: Option[String],
    cpuvendor: Option[String],
    gpuname: Option[String],
    timezone: Option[String],
    gpuvendor: Option[String]
  )

  import io.bidmachine.schema.adcom.Geo.countryCodeCodec
  import io.bidmachine.schema.adcom.Device.languageCodeCodec

  /**
   * Keys are matched by exact character comparison, tried in the listed order, and on output a
   * field whose value is None produces no key at all.
   */
  implicit val deviceExtCodec: JsonValueCodec[Ext] =
    new JsonValueCodec[Ext] {
      // The device decoder starts its ext variable from this value, so a JSON null under "ext"
      // yields a null Ext rather than an error.
      override def nullValue: Ext = null

      // The ext argument is what comes back for a JSON null; any other token that is not an
      // opening brace raises a token error.
      override def decodeValue(in: JsonReader, ext: Ext): Ext =
        if (in.isNextToken('{')) {
          var _diskspace: Option[Int] = None
          var _ifv: Option[String] = None
          var _cpuname: Option[String] = None
          var _cpuvendor: Option[String] = None
          var _gpuname: Option[String] = None
          var _timezone: Option[String] = None
          var _gpuvendor: Option[String] = None
          // one bit per field, cleared once the field has been read
          var pendingFields = 127
          // A closing brace right after the opening one means an empty object, so the key loop is
          // skipped and all fields stay None.
          if (!in.isNextToken('}')) {
            // Puts back the token just peeked so readKeyAsCharBuf starts at the key's opening
            // quote.
            in.rollbackToken()
            // l starts negative so the first pass enters the loop without a comma; after
            // readKeyAsCharBuf sets it to a length, later passes continue only while a comma
            // follows the previous value.
            var l = -1
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "diskspace")) {
                // A cleared bit means this key was already read, so a repeated "diskspace" fails
                // here instead of overwriting the first value.
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                // XOR clears only bit 0 because the check above proved it set; for example 127
                // becomes 126.
                pendingFields ^= 1
                // A value starting with n must be the literal null; readNullOrError returns the
                // current value, still None because duplicates were rejected, so
                // {"diskspace":null} gives None.
                if (in.isNextToken('n')) _diskspace = in.readNullOrError(_diskspace, "expected value or null")
                else {
                  in.rollbackToken()
                  // Any non-null token is put back and read as an Int, so a string value here
                  // makes readInt fail.
                  _diskspace = Some(in.readInt())
                }
              } else if (in.isCharBufEqualsTo(l, "ifv")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 2
                if (in.isNextToken('n')) _ifv = in.readNullOrError(_ifv, "expected value or null")
                else {
                  in.rollbackToken()
                  _ifv = Some(in.readString(null))
                }
              } else if (in.isCharBufEqualsTo(l, "cpuname")) {
                if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 4
                if (in.isNextToken('n')) _cpuname = in.readNullOrError(_cpuname, "expected value or null")
                else {
                  in.rollbackToken()
                  _cpuname = Some(in.readString(null))
                }
              } else if (in.isCharBufEqualsTo(l, "cpuvendor")) {
                if ((pendingFields & 8) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 8
                if (in.isNextToken('n')) _cpuvendor = in.readNullOrError(_cpuvendor, "expected value or null")
                else {
                  in.rollbackToken()
                  _cpuvendor = Some(in.readString(null))
                }
              } else if (in.isCharBufEqualsTo(l, "gpuname")) {
                if ((pendingFields & 16) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 16
                if (in.isNextToken('n')) _gpuname = in.readNullOrError(_gpuname, "expected value or null")
                else {
                  in.rollbackToken()
                  _gpuname = Some(in.readString(null))
                }
              } else if (in.isCharBufEqualsTo(l, "timezone")) {
                if ((pendingFields & 32) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 32
                if (in.isNextToken('n')) _timezone = in.readNullOrError(_timezone, "expected value or null")
                else {
                  in.rollbackToken()
                  _timezone = Some(in.readString(null))
                }
              } else if (in.isCharBufEqualsTo(l, "gpuvendor")) {
                if ((pendingFields & 64) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 64
                if (in.isNextToken('n')) _gpuvendor = in.readNullOrError(_gpuvendor, "expected value or null")
                else {
                  in.rollbackToken()
                  _gpuvendor = Some(in.readString(null))
                }
              } else in.skip()
            }
            // After the loop the current token must be the closing brace; anything else, such as
            // two members with no comma between them, is reported here.
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          // Built only after the whole object is consumed, so a failure part way through produces
          // no partial Ext.
          new Ext(_diskspace, _ifv, _cpuname, _cpuvendor, _gpuname, _timezone, _gpuvendor)
        } else in.readNullOrTokenError(ext, '{')

      // Writes the keys in declared order and skips each None; an Ext with every field None
      // becomes {}.
      override def encodeValue(x: Ext, out: JsonWriter): Unit = {
        out.writeObjectStart()
        val v_diskspace = x.diskspace
        // Comparing references against the None singleton is enough to tell an empty Option from a
        // Some.
        if (v_diskspace ne None) {
          out.writeNonEscapedAsciiKey("diskspace")
          out.writeVal(v_diskspace.get)
        }
        val v_ifv = x.ifv
        if (v_ifv ne None) {
          out.writeNonEscapedAsciiKey("ifv")
          out.writeVal(v_ifv.get)
        }
        val v_cpuname = x.cpuname
        if (v_cpuname ne None) {
          out.writeNonEscapedAsciiKey("cpuname")
          out.writeVal(v_cpuname.get)
        }
        val v_cpuvendor = x.cpuvendor
        if (v_cpuvendor ne None) {
          out.writeNonEscapedAsciiKey("cpuvendor")
          out.writeVal(v_cpuvendor.get)
        }
        val v_gpuname = x.gpuname
        if (v_gpuname ne None) {
          out.writeNonEscapedAsciiKey("gpuname")
          out.writeVal(v_gpuname.get)
        }
        val v_timezone = x.timezone
        if (v_timezone ne None) {
          out.writeNonEscapedAsciiKey("timezone")
          out.writeVal(v_timezone.get)
        }
        val v_gpuvendor = x.gpuvendor
        if (v_gpuvendor ne None) {
          out.writeNonEscapedAsciiKey("gpuvendor")
          out.writeVal(v_gpuvendor.get)
        }
        out.writeObjectEnd()
      }
    }

  /**
   * Reads and writes ShortDevice, reusing deviceExtCodec for "ext" and the private decodeGeo and
   * encodeGeo helpers for "geo".
   */
  implicit val deviceCodec: JsonValueCodec[ShortDevice] =
    new JsonValueCodec[ShortDevice] {
      // Maps a bit position of pendingFields to its JSON key. It is used only to name the field in
      // the required-field error.
      private def fieldName(i: Int) = i match {
        case 0  => "type"
        case 1  => "ifa"
        case 2  => "model"
        case 3  => "os"
        case 4  => "osv"
        case 5  => "h"
        case 6  => "w"
        case 7  => "pxratio"
        case 8  => "lang"
        case 9  => "contype"
        case 10 => "geo"
        case 11 => "ext"
      }

      // A null result stands for an absent device; it is what callers get back for a JSON null
      // when they pass it as the default.
      override def nullValue: ShortDevice = null

      override def decodeValue(in: JsonReader, device: ShortDevice): ShortDevice =
        if (in.isNextToken('{')) {
          // Bit n of pendingFields stands for field n in fieldName, so 4095 sets bits 0 to 11, from
          // type to ext.
          var _type: Option[DeviceType] = None
          var _ifa: Option[String] = None
          var _model: Option[String] = None
          var _os: Option[String] = None
          var _osv: Option[String] = None
          var _h: Option[Int] = None
          var _w: Option[Int] = None
          var _pxratio: Option[Int] = None
          var _lang: Option[LanguageCode] = None
          var _contype: Option[ConnectionType] = None
          var _geo: Option[ShortGeo] = None
          // ext starts as null because it is not an Option; whether a missing ext is an error is
          // decided by the required check after the loop, not by this value.
          var _ext: Ext = deviceExtCodec.nullValue
          // one bit per field, cleared once the field has been read
          var pendingFields = 4095
          if (!in.isNextToken('}')) {
            in.rollbackToken()
            // l holds the key length in the char buffer and i its hash; starting l at -1 lets the
            // first key be read without a leading comma.
            var l, i = -1
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              // Unlike the Ext decoder, each key is compared first by this hash and only then by
              // characters, which cheaply rules out most of the twelve names.
              i = in.charBufToHashCode(l)
              // A hash match alone does not decide, since different keys can share a hash, so
              // isCharBufEqualsTo confirms the exact text.
              if (i == 3575610 && in.isCharBufEqualsTo(l, "type")) {
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 1
                if (in.isNextToken('n')) _type = in.readNullOrError(_type, "expected value or null")
                else {
                  in.rollbackToken()
                  // Non-null values go to the codec returned by DeviceType.jsoniterIntEnumCodec,
                  // called once for decoding and once for its nullValue default.
                  _type = Some(DeviceType.jsoniterIntEnumCodec(DeviceType).decodeValue(in, DeviceType.jsoniterIntEnumCodec(DeviceType).nullValue))
                }
              } else if (i == 104164 && in.isCharBufEqualsTo(l, "ifa")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 2
                if (in.isNextToken('n')) _ifa = in.readNullOrError(_ifa, "expected value or null")
                else {
                  in.rollbackToken()
                  _ifa = Some(in.readString(null))
                }
              } else if (i == 104069929 && in.isCharBufEqualsTo(l, "model")) {
                if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 4
                if (in.isNextToken('n')) _model = in.readNullOrError(_model, "expected value or null")
                else {
                  in.rollbackToken()
                  _model = Some(in.readString(null))
                }
              } else if (i == 3556 && in.isCharBufEqualsTo(l, "os")) {
                if ((pendingFields & 8) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 8
                if (in.isNextToken('n')) _os = in.readNullOrError(_os, "expected value or null")
                else {
                  in.rollbackToken()
                  _os = Some(in.readString(null))
                }
              } else if (i == 110354 && in.isCharBufEqualsTo(l, "osv")) {
                if ((pendingFields & 16) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 16
                if (in.isNextToken('n')) _osv = in.readNullOrError(_osv, "expected value or null")
                else {
                  in.rollbackToken()
                  _osv = Some(in.readString(null))
                }
              } else if (i == 104 && in.isCharBufEqualsTo(l, "h")) {
                if ((pendingFields & 32) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 32
                if (in.isNextToken('n')) _h = in.readNullOrError(_h, "expected value or null")
                else {
                  in.rollbackToken()
                  _h = Some(in.readInt())
                }
              } else if (i == 119 && in.isCharBufEqualsTo(l, "w")) {
                if ((pendingFields & 64) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 64
                if (in.isNextToken('n')) _w = in.readNullOrError(_w, "expected value or null")
                else {
                  in.rollbackToken()
                  _w = Some(in.readInt())
                }
              } else if (i == -135018749 && in.isCharBufEqualsTo(l, "pxratio")) {
                if ((pendingFields & 128) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 128
                if (in.isNextToken('n')) _pxratio = in.readNullOrError(_pxratio, "expected value or null")
                else {
                  in.rollbackToken()
                  _pxratio = Some(in.readInt())
                }
              } else if (i == 3314158 && in.isCharBufEqualsTo(l, "lang")) {
                if ((pendingFields & 256) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 256
                if (in.isNextToken('n')) _lang = in.readNullOrError(_lang, "expected value or null")
                else {
                  in.rollbackToken()
                  // Only non-null tokens reach languageCodeCodec, because the n check above has
                  // already turned null into None.
                  _lang = Some(languageCodeCodec.decodeValue(in, languageCodeCodec.nullValue))
                }
              } else if (i == 951549884 && in.isCharBufEqualsTo(l, "contype")) {
                if ((pendingFields & 512) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 512
                if (in.isNextToken('n')) _contype = in.readNullOrError(_contype, "expected value or null")
                else {
                  in.rollbackToken()
                  _contype = Some(ConnectionType.jsoniterIntEnumCodec(ConnectionType).decodeValue(in, ConnectionType.jsoniterIntEnumCodec(ConnectionType).nullValue))
                }
              } else if (i == 102225 && in.isCharBufEqualsTo(l, "geo")) {
                if ((pendingFields & 1024) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 1024
                if (in.isNextToken('n')) _geo = in.readNullOrError(_geo, "expected value or null")
                else {
                  in.rollbackToken()
                  // With null as the default, a value that is neither an object nor null makes
                  // decodeGeo raise a token error.
                  _geo = Some(decodeGeo(in, null))
                }
              } else if (i == 100897 && in.isCharBufEqualsTo(l, "ext")) {
                if ((pendingFields & 2048) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 2048
                // There is no null check here: a JSON null goes to deviceExtCodec, which returns
                // the current _ext (null), and the bit is still cleared, so the required check
                // below does not fire.
                _ext = deviceExtCodec.decodeValue(in, _ext)
              } else in.skip()
            }
            // Same closing-brace check as in the Ext decoder.
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          // "ext" is the only required field
          if ((pendingFields & 2048) != 0) in.requiredFieldError(fieldName(java.lang.Integer.numberOfTrailingZeros(pendingFields & 2048)))
          // Reached only once ext has been seen; for {} the mask stays 4095, 4095 & 2048 = 2048
          // has 11 trailing zeros, and the error above names fieldName(11), "ext".
          new ShortDevice(_type, _ifa, _model, _os, _osv, _h, _w, _pxratio, _lang, _contype, _geo, _ext)
        } else in.readNullOrTokenError(device, '{')

      // Reads "geo" with the same mask scheme on three bits (7); unknown keys are skipped, and an
      // empty object gives ShortGeo(None, None, None) because none of its fields is required.
      private def decodeGeo(in: JsonReader, geo: ShortGeo): ShortGeo =
        if (in.isNextToken('{')) {
          var _country: Option[CountryCode] = None
          var _region: Option[String] = None
          var _city: Option[String] = None
          // one bit per field, cleared once the field has been read
          var pendingFields = 7
          if (!in.isNextToken('}')) {
            in.rollbackToken()
            var l = -1
            while (l < 0 || in.isNextToken(',')) {
              l = in.readKeyAsCharBuf()
              if (in.isCharBufEqualsTo(l, "country")) {
                if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 1
                if (in.isNextToken('n')) _country = in.readNullOrError(_country, "expected value or null")
                else {
                  in.rollbackToken()
                  _country = Some(countryCodeCodec.decodeValue(in, countryCodeCodec.nullValue))
                }
              } else if (in.isCharBufEqualsTo(l, "region")) {
                if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 2
                if (in.isNextToken('n')) _region = in.readNullOrError(_region, "expected value or null")
                else {
                  in.rollbackToken()
                  _region = Some(in.readString(null))
                }
              } else if (in.isCharBufEqualsTo(l, "city")) {
                if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
                pendingFields ^= 4
                if (in.isNextToken('n')) _city = in.readNullOrError(_city, "expected value or null")
                else {
                  in.rollbackToken()
                  _city = Some(in.readString(null))
                }
              } else in.skip()
            }
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          new ShortGeo(_country, _region, _city)
        } else in.readNullOrTokenError(geo, '{')

      // Optional fields are written in declared order, each omitted when None.
      override def encodeValue(x: ShortDevice, out: JsonWriter): Unit = {
        out.writeObjectStart()
        val v_type = x.`type`
        if (v_type ne None) {
          out.writeNonEscapedAsciiKey("type")
          DeviceType.jsoniterIntEnumCodec(DeviceType).encodeValue(v_type.get, out)
        }
        val v_ifa = x.ifa
        if (v_ifa ne None) {
          out.writeNonEscapedAsciiKey("ifa")
          out.writeVal(v_ifa.get)
        }
        val v_model = x.model
        if (v_model ne None) {
          out.writeNonEscapedAsciiKey("model")
          out.writeVal(v_model.get)
        }
        val v_os = x.os
        if (v_os ne None) {
          out.writeNonEscapedAsciiKey("os")
          out.writeVal(v_os.get)
        }
        val v_osv = x.osv
        if (v_osv ne None) {
          out.writeNonEscapedAsciiKey("osv")
          out.writeVal(v_osv.get)
        }
        val v_h = x.h
        if (v_h ne None) {
          out.writeNonEscapedAsciiKey("h")
          out.writeVal(v_h.get)
        }
        val v_w = x.w
        if (v_w ne None) {
          out.writeNonEscapedAsciiKey("w")
          out.writeVal(v_w.get)
        }
        val v_pxratio = x.pxratio
        if (v_pxratio ne None) {
          out.writeNonEscapedAsciiKey("pxratio")
          out.writeVal(v_pxratio.get)
        }
        val v_lang = x.lang
        if (v_lang ne None) {
          out.writeNonEscapedAsciiKey("lang")
          languageCodeCodec.encodeValue(v_lang.get, out)
        }
        val v_contype = x.contype
        if (v_contype ne None) {
          out.writeNonEscapedAsciiKey("contype")
          ConnectionType.jsoniterIntEnumCodec(ConnectionType).encodeValue(v_contype.get, out)
        }
        val v_geo = x.geo
        if (v_geo ne None) {
          out.writeNonEscapedAsciiKey("geo")
          encodeGeo(v_geo.get, out)
        }
        // Written unconditionally because ext is a plain value, which keeps the output acceptable
        // to the required check in decodeValue.
        out.writeNonEscapedAsciiKey("ext")
        deviceExtCodec.encodeValue(x.ext, out)
        out.writeObjectEnd()
      }

      // Writes the geo object field by field and omits None values, so a ShortGeo holding no
      // values becomes {}.
      private def encodeGeo(x: ShortGeo, out: JsonWriter): Unit = {
        out.writeObjectStart()
        val v_country = x.country
        if (v_country ne None) {
          out.writeNonEscapedAsciiKey("country")
          countryCodeCodec.encodeValue(v_country.get, out)
        }
        val v_region = x.region
        if (v_region ne None) {
          out.writeNonEscapedAsciiKey("region")
          out.writeVal(v_region.get)
        }
        val v_city = x.city
        if (v_city ne None) {
          out.writeNonEscapedAsciiKey("city")
          out.writeVal(v_city.get)
        }
        out.writeObjectEnd()
      }
    }
}
