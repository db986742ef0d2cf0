/*
 * Reads and writes an init-request analytics event as JSON with a hand-written jsoniter-scala
 * codec, and defines the display-manager record nested inside it. Decoding walks one JSON object
 * key by key and dispatches on a hash of each key. Each branch fills a local variable and clears a
 * bit in a pending mask, so repeated keys are rejected and missing required keys are reported by
 * name through eventFieldName or displayManagerFieldName. Nested lists go through local helpers,
 * while enums, geo, meta and platform data are handed to codecs defined elsewhere. Encoding writes
 * keys in one fixed order, always emitting the plain fields and leaving out any Option field that
 * is None.
 */
package io.bidmachine.schema.analytics

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}
import io.bidmachine.schema.analytics.meta.EventMeta
import io.bidmachine.schema.adcom.Geo
import io.bidmachine.schema.adcom.ConnectionType
import io.bidmachine.schema.adcom.DeviceType
import java.time.Instant
import scala.collection.mutable.ListBuffer

/**
 * One entry of the event's displayManager array. The decoder requires all three keys, so a JSON
 * object lacking any of them is rejected, and the encoder always writes all three in declaration
 * order.
 */
case class InitDisplayManager(
  displayManager : String,
  version : String,
  adapterVersion : String)

/**
 * Holds the event codec and the two index-to-name lookups it uses for error messages. The lookups
 * are private[this], so only code in this object can call them.
 */
object InitDisplayManager {
  /**
   * Implicit codec for the whole InitRequestEvent, not for InitDisplayManager itself. Reading and
   * writing of display managers exist only as local functions inside decodeValue and encodeValue.
   * No mutable state is shared between calls, because every working variable is local to one
   * invocation.
   */
  implicit val initDisplayManagerCodec: JsonValueCodec[InitRequestEvent] = new JsonValueCodec[InitRequestEvent] {

    // Used as the fallback when the input holds a JSON null where an event is expected, so such
    // input decodes to null rather than to an event.
    override def nullValue: InitRequestEvent = null

    // Parses one event object. The event argument is only the value returned for JSON null input.
    // It is never merged into the result, because every field starts from its own fresh default
    // below.
    override def decodeValue(in: JsonReader, event: InitRequestEvent): InitRequestEvent = {

      // Reads one display-manager object, or returns manager when the token is null. Keys may
      // appear in any order and unknown keys are skipped, but each of the three known keys may
      // appear at most once.
      def decodeDisplayManager(in: JsonReader, manager: InitDisplayManager): InitDisplayManager = {
        if (in.isNextToken('{')) {
          // These stay null until their key is read. The required-field check after the loop makes
          // sure each key was seen before construction.
          var _displayManager: String = null
          var _version: String = null
          var _adapterVersion: String = null
          // bit set while the matching field has not been read yet
          var _pending: Int = 7
          // For an empty object {}, the loop is skipped and _pending stays 7, so the check after
          // it names the lowest missing field, displayManager.
          if (!in.isNextToken('}')) {
              // The peeked token was not the closing brace, so it is pushed back; readKeyAsCharBuf
              // must start at the key's opening quote.
              in.rollbackToken()
              var l = -1
              // l starts at -1 so the first pass reads a key without needing a comma. Later passes
              // continue only while a comma follows the previous value. l then holds the key's
              // length in the reader's char buffer.
              while (l < 0 || in.isNextToken(',')) {
                l = in.readKeyAsCharBuf()
                // Bit values 1, 2 and 4 stand for displayManager, version and adapterVersion,
                // which are indices 0, 1 and 2 in displayManagerFieldName.
                if (in.isCharBufEqualsTo(l, "displayManager")) {
                  // A cleared bit means this key was already read, so a second occurrence fails
                  // instead of overwriting the first value.
                  if ((_pending & 1) == 0) in.duplicatedKeyError(l)
                  // XOR clears the bit. It can only clear here, never set, because the line above
                  // has just confirmed that the bit was set.
                  _pending ^= 1
                  _displayManager = in.readString(_displayManager)
                } else if (in.isCharBufEqualsTo(l, "version")) {
                  if ((_pending & 2) == 0) in.duplicatedKeyError(l)
                  _pending ^= 2
                  _version = in.readString(_version)
                } else if (in.isCharBufEqualsTo(l, "adapterVersion")) {
                  if ((_pending & 4) == 0) in.duplicatedKeyError(l)
                  _pending ^= 4
                  _adapterVersion = in.readString(_adapterVersion)
                } else {
                  // Unknown keys are tolerated: their whole value, nested or not, is consumed and
                  // discarded.
                  in.skip()
                }
              }
              // The loop stops at the first token that is not a comma. Anything other than the
              // closing brace at that point is malformed input.
              if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
          }
          // numberOfTrailingZeros picks the lowest bit still set, so the first missing field in
          // declaration order is named. For example, if only displayManager was read, _pending is
          // 6 (binary 110), its trailing-zero count is 1, and the error names version, even though
          // adapterVersion is missing as well.
          if (_pending != 0) in.requiredFieldError(displayManagerFieldName(java.lang.Integer.numberOfTrailingZeros(_pending)))
          new InitDisplayManager(
            displayManager = _displayManager,
            version = _version,
            adapterVersion = _adapterVersion
          )
        } else {
          // For a null token, manager is returned, which is null when called from the list helper.
          // Any other token is reported as an expected '{'.
          in.readNullOrTokenError(manager, '{')
        }
      }

      // Reads a JSON array of display-manager objects into a List, keeping input order. Both an
      // empty array and JSON null return defaultValue, which the event reader passes as an empty
      // list.
      def decodeDisplayManagers(in: JsonReader, defaultValue: List[InitDisplayManager]): List[InitDisplayManager] = {
        // Must be called at the start of a value. The opening bracket is consumed here, and the
        // closing one is checked at the end.
        if (in.isNextToken('[')) {
          // An empty array returns before any buffer is allocated. Otherwise the peeked token is
          // pushed back so the element reader sees it.
          if (in.isNextToken(']')) return defaultValue
          in.rollbackToken()
          // The buffer appends in order and is turned into an immutable List only once, after the
          // closing bracket has been confirmed.
          val x = new ListBuffer[InitDisplayManager]
          // The first element is read without a comma, and each later one only after a comma. So
          // [,x] and [x,] both fail inside the element reader, because neither ',' nor ']' opens
          // an object.
          x.addOne(decodeDisplayManager(in, null))
          while (in.isNextToken(',')) {
            x.addOne(decodeDisplayManager(in, null))
          }
          // After the last element, the current token must close the array. Otherwise
          // arrayEndOrCommaError throws and no list is returned.
          if (in.isCurrentToken(']')) x.toList
          else in.arrayEndOrCommaError()
        } else {
          // A non-array value: JSON null yields defaultValue, and any other token fails as an
          // expected '['.
          in.readNullOrTokenError(defaultValue, '[')
        }
      }

      // Has the same array shape and edge cases as decodeDisplayManagers, but each element is a
      // JSON string. Only storesubcat uses it.
      def decodeStrings(in: JsonReader, default: List[String]): List[String] = {
        if (in.isNextToken('[')) {
          if (in.isNextToken(']')) return default
          in.rollbackToken()
          val x = new ListBuffer[String]
          // Each element is read with readString, so every element must be a JSON string; numbers
          // or objects inside the array fail the parse.
          x.addOne(in.readString(null))
          while (in.isNextToken(',')) {
            x.addOne(in.readString(null))
          }
          if (in.isCurrentToken(']')) x.toList
          else in.arrayEndOrCommaError()
        } else {
          in.readNullOrTokenError(default, '[')
        }
      }

      // The main event object. Every field gets a local slot: plain fields start as null, Option
      // fields as None, and meta starts from its codec's nullValue. A key missing from the input
      // therefore leaves exactly that default in the built event.
      if (in.isNextToken('{')) {
        var _timestamp: Instant = null
        var _id: String = null
        var _sourceId: String = null
        var _bundle: String = null
        // os is optional: a missing key and an explicit JSON null both end as None.
        var _os: Option[String] = None
        var _osv: String = null
        var _sdk: String = null
        var _sdkver: String = null
        var _deviceType: Option[DeviceType] = None
        var _connectionType: Option[ConnectionType] = None
        var _geo: Option[Geo] = None
        var _appVersion: Option[String] = None
        var _ifa: Option[String] = None
        var _ifv: Option[String] = None
        var _bmIfv: Option[String] = None
        var _sessionId: Option[String] = None
        var _ip: Option[String] = None
        var _domain: String = null
        // Only Some after the key is read. An explicit [] gives Some(List()), which is kept apart
        // from a missing key.
        var _displayManager: Option[List[InitDisplayManager]] = None
        // Starts from the meta codec's own null value, which is also passed to that codec as the
        // fallback when the meta key is read.
        var _meta: EventMeta = EventMeta.metaCodec.nullValue
        var _make: Option[String] = None
        var _model: Option[String] = None
        var _hwv: Option[String] = None
        var _initialDC: Option[String] = None
        var _routedDC: Option[String] = None
        var _installTime: Option[Instant] = None
        var _firstLaunchTime: Option[Instant] = None
        var _lastSessionDuration: Option[Long] = None
        var _androidMinApiLevel: Option[Int] = None
        var _androidKotlinVersion: Option[String] = None
        var _iosMinOsVersion: Option[String] = None
        var _iosOsExecutionEnv: Option[String] = None
        var _storecat: Option[String] = None
        var _storesubcat: Option[List[String]] = None
        var _fmwname: Option[String] = None
        var _installReferrerUrl: Option[String] = None
        var _installReferrerClickTimestamp: Option[Instant] = None
        var _installReferrerClickServerTimestamp: Option[Instant] = None
        var _installBeginServerTimestamp: Option[Instant] = None
        var _installVersion: Option[String] = None
        var _isGooglePlayInstant: Option[Boolean] = None
        var _sdkInstallTime: Option[Instant] = None
        var _androidPlatformData: Option[AndroidPlatformData] = None
        var _iosPlatformData: Option[IOSPlatformData] = None
        // bits of fields 0..31 and 32..43 that have not been read yet
        var _pendingLow: Int = -1
        // 4095 is 0xfff, twelve set bits, one for each of the twelve fields from storecat to
        // iosPlatformData.
        var _pendingHigh: Int = 4095
        // For an empty object {}, the loop is skipped. The required check afterwards then reports
        // timestamp, the lowest required index.
        if (!in.isNextToken('}')) {
            in.rollbackToken()
            var l = -1
            // The same comma-driven loop as the display-manager reader: -1 forces the first key
            // read, and every later key must follow a comma.
            while (l < 0 || in.isNextToken(',')) {
              // The key is then dispatched on charBufToHashCode, and @annotation.switch asks the
              // compiler to turn the match into a JVM switch. A hash only picks a candidate
              // branch, so each branch still compares the full key. A different key with the same
              // hash falls to in.skip(), like any unknown key.
              l = in.readKeyAsCharBuf()
              (in.charBufToHashCode(l): @annotation.switch) match {
                // Bit 1 of _pendingLow stands for index 0. Each later branch takes the next bit,
                // in the same order as eventFieldName, so a field added here needs a matching bit,
                // a matching index there and a place in the required mask.
                case 55126294 =>
                  if (in.isCharBufEqualsTo(l, "timestamp")) {
                   if ((_pendingLow & 1) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 1
                    // readInstant parses the value as an ISO-8601 instant string. timestamp is one
                    // of the required fields.
                    _timestamp = in.readInstant(_timestamp)
                  } else {
                    in.skip()
                  }
                case 3355 =>
                  // id uses bit 2, index 1, and is required.
                  if (in.isCharBufEqualsTo(l, "id")) {
                    if ((_pendingLow & 2) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 2
                    _id = in.readString(_id)
                  } else {
                    in.skip()
                  }
                case 1746327190 =>
                  // sourceId uses bit 4, index 2, and is required.
                  if (in.isCharBufEqualsTo(l, "sourceId")) {
                    if ((_pendingLow & 4) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 4
                    _sourceId = in.readString(_sourceId)
                  } else {
                    in.skip()
                  }
                case -1377881982 =>
                  // bundle uses bit 8, index 3, and is required.
                  if (in.isCharBufEqualsTo(l, "bundle")) {
                    if ((_pendingLow & 8) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 8
                    _bundle = in.readString(_bundle)
                  } else {
                    in.skip()
                  }
                case 3556 =>
                  if (in.isCharBufEqualsTo(l, "os")) {
                    if ((_pendingLow & 0x10) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x10
                    // This is the Option pattern used from here on. A value starting with 'n' must
                    // be the literal null, and readNullOrError then returns the current _os, which
                    // is still None because the duplicate check allows only one read. Any other
                    // token is rolled back and read into Some. So "os":null decodes to None, the
                    // same as leaving the key out.
                    _os = if (in.isNextToken('n')) in.readNullOrError(_os, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 110354 =>
                  if (in.isCharBufEqualsTo(l, "osv")) {
                    if ((_pendingLow & 0x20) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x20
                    // osv is required (0x20, index 5, is in the 0xa00ef mask). Unlike os, it is a
                    // plain String with no null branch of its own.
                    _osv = in.readString(_osv)
                  } else {
                    in.skip()
                  }
                case 113722 =>
                  // sdk uses bit 0x40, index 6, and is required.
                  if (in.isCharBufEqualsTo(l, "sdk")) {
                    if ((_pendingLow & 0x40) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x40
                    _sdk = in.readString(_sdk)
                  } else {
                    in.skip()
                  }
                case -906958551 =>
                  // sdkver uses bit 0x80, index 7, and is required; it is the last bit of the low
                  // byte of the mask.
                  if (in.isCharBufEqualsTo(l, "sdkver")) {
                    if ((_pendingLow & 0x80) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x80
                    _sdkver = in.readString(_sdkver)
                  } else {
                    in.skip()
                  }
                case 781190832 =>
                  if (in.isCharBufEqualsTo(l, "deviceType")) {
                    if ((_pendingLow & 0x100) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x100
                    _deviceType = if (in.isNextToken('n')) in.readNullOrError(_deviceType, "expected value or null")
                    else {
                      in.rollbackToken()
                      // The value is decoded by the codec that
                      // DeviceType.jsoniterIntEnumCodec(DeviceType) returns. The expression is
                      // evaluated twice here: once for decodeValue and once for that codec's
                      // nullValue.
                      new Some(DeviceType.jsoniterIntEnumCodec(DeviceType).decodeValue(in, DeviceType.jsoniterIntEnumCodec(DeviceType).nullValue))
                    }
                  } else {
                    in.skip()
                  }
                case 1270211384 =>
                  if (in.isCharBufEqualsTo(l, "connectionType")) {
                    if ((_pendingLow & 0x200) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x200
                    _connectionType = if (in.isNextToken('n')) in.readNullOrError(_connectionType, "expected value or null")
                    else {
                      in.rollbackToken()
                      // Same handling as deviceType, using the ConnectionType codec.
                      new Some(ConnectionType.jsoniterIntEnumCodec(ConnectionType).decodeValue(in, ConnectionType.jsoniterIntEnumCodec(ConnectionType).nullValue))
                    }
                  } else {
                    in.skip()
                  }
                case 102225 =>
                  if (in.isCharBufEqualsTo(l, "geo")) {
                    if ((_pendingLow & 0x400) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x400
                    _geo = if (in.isNextToken('n')) in.readNullOrError(_geo, "expected value or null")
                    else {
                      in.rollbackToken()
                      // Geo objects are parsed by Geo.geoCodec. This reader only makes the choice
                      // between null and a value around it.
                      new Some(Geo.geoCodec.decodeValue(in, Geo.geoCodec.nullValue))
                    }
                  } else {
                    in.skip()
                  }
                case 1484112759 =>
                  // From appVersion up to iosOsExecutionEnv, most fields are optional strings. The
                  // exceptions are domain and meta, which are required, and the time and number
                  // fields, which use other readers.
                  if (in.isCharBufEqualsTo(l, "appVersion")) {
                    if ((_pendingLow & 0x800) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x800
                    _appVersion = if (in.isNextToken('n')) in.readNullOrError(_appVersion, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 104164 =>
                  if (in.isCharBufEqualsTo(l, "ifa")) {
                    if ((_pendingLow & 0x1000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x1000
                    _ifa = if (in.isNextToken('n')) in.readNullOrError(_ifa, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 104185 =>
                  if (in.isCharBufEqualsTo(l, "ifv")) {
                    if ((_pendingLow & 0x2000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x2000
                    _ifv = if (in.isNextToken('n')) in.readNullOrError(_ifv, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 93825710 =>
                  if (in.isCharBufEqualsTo(l, "bmIfv")) {
                    if ((_pendingLow & 0x4000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x4000
                    _bmIfv = if (in.isNextToken('n')) in.readNullOrError(_bmIfv, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 607796817 =>
                  // sessionId uses bit 0x8000, index 15; it is optional.
                  if (in.isCharBufEqualsTo(l, "sessionId")) {
                    if ((_pendingLow & 0x8000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x8000
                    _sessionId = if (in.isNextToken('n')) in.readNullOrError(_sessionId, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 3367 =>
                  // ip uses bit 0x10000, index 16; it is optional.
                  if (in.isCharBufEqualsTo(l, "ip")) {
                    if ((_pendingLow & 0x10000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x10000
                    _ip = if (in.isNextToken('n')) in.readNullOrError(_ip, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case -1326197564 =>
                  if (in.isCharBufEqualsTo(l, "domain")) {
                    if ((_pendingLow & 0x20000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x20000
                    // domain is required (bit 0x20000, index 17), even though it sits among mostly
                    // optional fields.
                    _domain = in.readString(_domain)
                  } else {
                    in.skip()
                  }
                case -1835691893 =>
                  if (in.isCharBufEqualsTo(l, "displayManager")) {
                    if ((_pendingLow & 0x40000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x40000
                    // JSON null here gives None, while [] gives Some(List()), because
                    // decodeDisplayManagers returns the empty list passed in. The encoder writes
                    // that list back as [].
                    _displayManager = if (in.isNextToken('n')) in.readNullOrError(_displayManager, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(decodeDisplayManagers(in, List.empty[InitDisplayManager]))
                    }
                  } else {
                    in.skip()
                  }
                case 3347973 =>
                  if (in.isCharBufEqualsTo(l, "meta")) {
                    if ((_pendingLow & 0x80000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x80000
                    // meta is required (bit 0x80000, index 19) and has no null branch here. The
                    // current _meta is passed as the fallback, so a JSON null is handled entirely
                    // by EventMeta.metaCodec.
                    _meta = EventMeta.metaCodec.decodeValue(in, _meta)
                  } else {
                    in.skip()
                  }
                case 3343854 =>
                  // make, model and hwv take bits 0x100000, 0x200000 and 0x400000, indices 20 to
                  // 22, and are all optional.
                  if (in.isCharBufEqualsTo(l, "make")) {
                    if ((_pendingLow & 0x100000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x100000
                    _make = if (in.isNextToken('n')) in.readNullOrError(_make, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 104069929 =>
                  if (in.isCharBufEqualsTo(l, "model")) {
                    if ((_pendingLow & 0x200000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x200000
                    _model = if (in.isNextToken('n')) in.readNullOrError(_model, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 103751 =>
                  if (in.isCharBufEqualsTo(l, "hwv")) {
                    if ((_pendingLow & 0x400000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x400000
                    _hwv = if (in.isNextToken('n')) in.readNullOrError(_hwv, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case -248996157 =>
                  // initialDC and routedDC take indices 23 and 24 and are optional strings.
                  if (in.isCharBufEqualsTo(l, "initialDC")) {
                    if ((_pendingLow & 0x800000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x800000
                    _initialDC = if (in.isNextToken('n')) in.readNullOrError(_initialDC, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 5422330 =>
                  if (in.isCharBufEqualsTo(l, "routedDC")) {
                    if ((_pendingLow & 0x1000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x1000000
                    _routedDC = if (in.isNextToken('n')) in.readNullOrError(_routedDC, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 2143528712 =>
                  if (in.isCharBufEqualsTo(l, "installTime")) {
                    if ((_pendingLow & 0x2000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x2000000
                    // installTime and firstLaunchTime are optional instants; a non-null value must
                    // parse as an instant, or the whole event fails.
                    _installTime = if (in.isNextToken('n')) in.readNullOrError(_installTime, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readInstant(null))
                    }
                  } else {
                    in.skip()
                  }
                case 730786800 =>
                  if (in.isCharBufEqualsTo(l, "firstLaunchTime")) {
                    if ((_pendingLow & 0x4000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x4000000
                    _firstLaunchTime = if (in.isNextToken('n')) in.readNullOrError(_firstLaunchTime, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readInstant(null))
                    }
                  } else {
                    in.skip()
                  }
                case -905435948 =>
                  if (in.isCharBufEqualsTo(l, "lastSessionDuration")) {
                    if ((_pendingLow & 0x8000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x8000000
                    _lastSessionDuration = if (in.isNextToken('n')) in.readNullOrError(_lastSessionDuration, "expected value or null")
                    else {
                      in.rollbackToken()
                      // readLong needs a whole JSON number within Long range. A fraction or an
                      // overflowing value makes the reader raise an error.
                      new Some(in.readLong())
                    }
                  } else {
                    in.skip()
                  }
                case -167546867 =>
                  if (in.isCharBufEqualsTo(l, "androidMinApiLevel")) {
                    if ((_pendingLow & 0x10000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x10000000
                    _androidMinApiLevel = if (in.isNextToken('n')) in.readNullOrError(_androidMinApiLevel, "expected value or null")
                    else {
                      in.rollbackToken()
                      // readInt accepts only whole numbers that fit in an Int, so a value valid
                      // for lastSessionDuration can still fail here.
                      new Some(in.readInt())
                    }
                  } else {
                    in.skip()
                  }
                case 1678823016 =>
                  if (in.isCharBufEqualsTo(l, "androidKotlinVersion")) {
                    if ((_pendingLow & 0x20000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x20000000
                    _androidKotlinVersion = if (in.isNextToken('n')) in.readNullOrError(_androidKotlinVersion, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 742569167 =>
                  if (in.isCharBufEqualsTo(l, "iosMinOsVersion")) {
                    if ((_pendingLow & 0x40000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x40000000
                    _iosMinOsVersion = if (in.isNextToken('n')) in.readNullOrError(_iosMinOsVersion, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case -620264410 =>
                  if (in.isCharBufEqualsTo(l, "iosOsExecutionEnv")) {
                    // 0x80000000 is the sign bit of an Int, bit 31, index 31, and the last slot of
                    // _pendingLow. The next field moves to _pendingHigh.
                    if ((_pendingLow & 0x80000000) == 0) in.duplicatedKeyError(l)
                    _pendingLow ^= 0x80000000
                    _iosOsExecutionEnv = if (in.isNextToken('n')) in.readNullOrError(_iosOsExecutionEnv, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 1717161813 =>
                  if (in.isCharBufEqualsTo(l, "storecat")) {
                    // This is the first field of the high mask. Bit 1 of _pendingHigh maps to
                    // index 32 in eventFieldName, which is why the high-range error path adds 32.
                    if ((_pendingHigh & 1) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 1
                    _storecat = if (in.isNextToken('n')) in.readNullOrError(_storecat, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case -911792713 =>
                  if (in.isCharBufEqualsTo(l, "storesubcat")) {
                    if ((_pendingHigh & 2) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 2
                    _storesubcat = if (in.isNextToken('n')) in.readNullOrError(_storesubcat, "expected value or null")
                    else {
                      in.rollbackToken()
                      // String arrays go through decodeStrings. As with displayManager, [] decodes
                      // to Some(List()), not None.
                      new Some(decodeStrings(in, List.empty[String]))
                    }
                  } else {
                    in.skip()
                  }
                case -730054885 =>
                  if (in.isCharBufEqualsTo(l, "fmwname")) {
                    if ((_pendingHigh & 4) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 4
                    _fmwname = if (in.isNextToken('n')) in.readNullOrError(_fmwname, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 1076948021 =>
                  if (in.isCharBufEqualsTo(l, "installReferrerUrl")) {
                    if ((_pendingHigh & 8) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 8
                    _installReferrerUrl = if (in.isNextToken('n')) in.readNullOrError(_installReferrerUrl, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case -1205191192 =>
                  // The three install timestamps after installReferrerUrl take bits 0x10, 0x20 and
                  // 0x40 of _pendingHigh, indices 36 to 38, and are all optional instants.
                  if (in.isCharBufEqualsTo(l, "installReferrerClickTimestamp")) {
                    if ((_pendingHigh & 0x10) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x10
                    _installReferrerClickTimestamp = if (in.isNextToken('n')) in.readNullOrError(_installReferrerClickTimestamp, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readInstant(null))
                    }
                  } else {
                    in.skip()
                  }
                case 1737835621 =>
                  if (in.isCharBufEqualsTo(l, "installReferrerClickServerTimestamp")) {
                    if ((_pendingHigh & 0x20) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x20
                    _installReferrerClickServerTimestamp = if (in.isNextToken('n')) in.readNullOrError(_installReferrerClickServerTimestamp, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readInstant(null))
                    }
                  } else {
                    in.skip()
                  }
                case 88918885 =>
                  if (in.isCharBufEqualsTo(l, "installBeginServerTimestamp")) {
                    if ((_pendingHigh & 0x40) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x40
                    _installBeginServerTimestamp = if (in.isNextToken('n')) in.readNullOrError(_installBeginServerTimestamp, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readInstant(null))
                    }
                  } else {
                    in.skip()
                  }
                case 1955732157 =>
                  if (in.isCharBufEqualsTo(l, "installVersion")) {
                    if ((_pendingHigh & 0x80) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x80
                    _installVersion = if (in.isNextToken('n')) in.readNullOrError(_installVersion, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readString(null))
                    }
                  } else {
                    in.skip()
                  }
                case 171522058 =>
                  if (in.isCharBufEqualsTo(l, "isGooglePlayInstant")) {
                    if ((_pendingHigh & 0x100) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x100
                    _isGooglePlayInstant = if (in.isNextToken('n')) in.readNullOrError(_isGooglePlayInstant, "expected value or null")
                    else {
                      in.rollbackToken()
                      // readBoolean accepts only the literals true and false. Strings such as
                      // "true" or numbers fail.
                      new Some(in.readBoolean())
                    }
                  } else {
                    in.skip()
                  }
                case -1136817554 =>
                  // sdkInstallTime uses bit 0x200 of _pendingHigh, index 41.
                  if (in.isCharBufEqualsTo(l, "sdkInstallTime")) {
                    if ((_pendingHigh & 0x200) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x200
                    _sdkInstallTime = if (in.isNextToken('n')) in.readNullOrError(_sdkInstallTime, "expected value or null")
                    else {
                      in.rollbackToken()
                      new Some(in.readInstant(null))
                    }
                  } else {
                    in.skip()
                  }
                case 836810444 =>
                  if (in.isCharBufEqualsTo(l, "androidPlatformData")) {
                    if ((_pendingHigh & 0x400) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x400
                    _androidPlatformData = if (in.isNextToken('n')) in.readNullOrError(_androidPlatformData, "expected value or null")
                    else {
                      in.rollbackToken()
                      // The platform-data codecs live on InitRequestEvent's companion. Only the
                      // choice between null and a value is made here.
                      new Some(InitRequestEvent.androidPlatformDataCodec.decodeValue(in, InitRequestEvent.androidPlatformDataCodec.nullValue))
                    }
                  } else {
                    in.skip()
                  }
                case 34511722 =>
                  if (in.isCharBufEqualsTo(l, "iosPlatformData")) {
                    if ((_pendingHigh & 0x800) == 0) in.duplicatedKeyError(l)
                    _pendingHigh ^= 0x800
                    _iosPlatformData = if (in.isNextToken('n')) in.readNullOrError(_iosPlatformData, "expected value or null")
                    else {
                      in.rollbackToken()
                      // iosPlatformData takes the top bit, 0x800, of the twelve in _pendingHigh,
                      // index 43, the last name in eventFieldName.
                      new Some(InitRequestEvent.iOSPlatformDataCodec.decodeValue(in, InitRequestEvent.iOSPlatformDataCodec.nullValue))
                    }
                  } else {
                    in.skip()
                  }
                // Keys with no matching hash branch are skipped, so unknown keys never fail the
                // parse.
                case _ =>
                  in.skip()
              }
            }
            // The last value must be followed by the closing brace. Any other token ends the loop
            // and is reported here.
            if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // 0xa00ef selects the required low-range fields: bits 0 to 3, bits 5 to 7, and bits 17 and
        // 19. These are timestamp, id, sourceId, bundle, osv, sdk, sdkver, domain and meta. For
        // example, if only id and meta are missing, the masked value has bits 1 and 19 set,
        // numberOfTrailingZeros gives 1, and the error names id.
        if ((_pendingLow & 0xa00ef) != 0) in.requiredFieldError(eventFieldName(java.lang.Integer.numberOfTrailingZeros(_pendingLow & 0xa00ef)))
        // With a zero mask, none of the fields 32 to 43 is required, so this test passes whichever
        // of them were read.
        if ((_pendingHigh & 0x0) != 0) in.requiredFieldError(eventFieldName(java.lang.Integer.numberOfTrailingZeros(_pendingHigh & 0x0) + 32))
        // Named arguments tie each local to its constructor parameter, so the order of the locals
        // does not matter.
        new InitRequestEvent(
          timestamp = _timestamp,
          id = _id,
          sourceId = _sourceId,
          bundle = _bundle,
          os = _os,
          osv = _osv,
          sdk = _sdk,
          sdkver = _sdkver,
          deviceType = _deviceType,
          connectionType = _connectionType,
          geo = _geo,
          appVersion = _appVersion,
          ifa = _ifa,
          ifv = _ifv,
          bmIfv = _bmIfv,
          sessionId = _sessionId,
          ip = _ip,
          domain = _domain,
          displayManager = _displayManager,
          meta = _meta,
          make = _make,
          model = _model,
          hwv = _hwv,
          initialDC = _initialDC,
          routedDC = _routedDC,
          installTime = _installTime,
          firstLaunchTime = _firstLaunchTime,
          lastSessionDuration = _lastSessionDuration,
          androidMinApiLevel = _androidMinApiLevel,
          androidKotlinVersion = _androidKotlinVersion,
          iosMinOsVersion = _iosMinOsVersion,
          iosOsExecutionEnv = _iosOsExecutionEnv,
          storecat = _storecat,
          storesubcat = _storesubcat,
          fmwname = _fmwname,
          installReferrerUrl = _installReferrerUrl,
          installReferrerClickTimestamp = _installReferrerClickTimestamp,
          installReferrerClickServerTimestamp = _installReferrerClickServerTimestamp,
          installBeginServerTimestamp = _installBeginServerTimestamp,
          installVersion = _installVersion,
          isGooglePlayInstant = _isGooglePlayInstant,
          sdkInstallTime = _sdkInstallTime,
          androidPlatformData = _androidPlatformData,
          iosPlatformData = _iosPlatformData
        )
      } else {
        // For non-object input, JSON null returns the event argument, and any other token fails as
        // an expected '{'.
        in.readNullOrTokenError(event, '{')
      }
    }

    // Writes the event as one JSON object, with keys in the same order as eventFieldName. Plain
    // fields are always written. Each Option field is written only when it is not None, so None
    // and a missing key read back the same way.
    override def encodeValue(x: InitRequestEvent, out: JsonWriter): Unit = {

      // Writes all three display-manager keys unconditionally, which is what the decoder's
      // required check expects.
      def encodeDisplayManager(x: InitDisplayManager, out: JsonWriter): Unit = {
        out.writeObjectStart()
        out.writeNonEscapedAsciiKey("displayManager")
        out.writeVal(x.displayManager)
        out.writeNonEscapedAsciiKey("version")
        out.writeVal(x.version)
        out.writeNonEscapedAsciiKey("adapterVersion")
        out.writeVal(x.adapterVersion)
        out.writeObjectEnd()
      }

      // Writes the list as a JSON array, with each element written by encodeDisplayManager. An
      // empty list becomes []; the writer handles the commas between elements.
      def encodeDisplayManagers(xs: List[InitDisplayManager], out: JsonWriter): Unit = {
        out.writeArrayStart()
        val i = xs.iterator
        while (i.hasNext) encodeDisplayManager(i.next(), out)
        out.writeArrayEnd()
      }

      // Writes a list of strings as a JSON array for storesubcat; Nil becomes [].
      def encodeStrings(xs: List[String], out: JsonWriter): Unit = {
        out.writeArrayStart()
        val i = xs.iterator
        while (i.hasNext) out.writeVal(i.next())
        out.writeArrayEnd()
      }

      // Required plain fields are written without checking for None, since they have no Option
      // wrapper.
      out.writeObjectStart()
      out.writeNonEscapedAsciiKey("timestamp")
      out.writeVal(x.timestamp)
      out.writeNonEscapedAsciiKey("id")
      out.writeVal(x.id)
      out.writeNonEscapedAsciiKey("sourceId")
      out.writeVal(x.sourceId)
      out.writeNonEscapedAsciiKey("bundle")
      out.writeVal(x.bundle)
      val v_os = x.os
      // ne compares by reference, which works because None is a single object. Values are
      // unwrapped with get only after this test.
      if (v_os ne None) {
        out.writeNonEscapedAsciiKey("os")
        out.writeVal(v_os.get)
      }
      out.writeNonEscapedAsciiKey("osv")
      out.writeVal(x.osv)
      out.writeNonEscapedAsciiKey("sdk")
      out.writeVal(x.sdk)
      out.writeNonEscapedAsciiKey("sdkver")
      out.writeVal(x.sdkver)
      val v_deviceType = x.deviceType
      if (v_deviceType ne None) {
        out.writeNonEscapedAsciiKey("deviceType")
        // Enums and nested objects use the same codecs as the decoder, so both directions agree on
        // their JSON form.
        DeviceType.jsoniterIntEnumCodec(DeviceType).encodeValue(v_deviceType.get, out)
      }
      val v_connectionType = x.connectionType
      if (v_connectionType ne None) {
        out.writeNonEscapedAsciiKey("connectionType")
        ConnectionType.jsoniterIntEnumCodec(ConnectionType).encodeValue(v_connectionType.get, out)
      }
      val v_geo = x.geo
      if (v_geo ne None) {
        out.writeNonEscapedAsciiKey("geo")
        Geo.geoCodec.encodeValue(v_geo.get, out)
      }
      val v_appVersion = x.appVersion
      if (v_appVersion ne None) {
        out.writeNonEscapedAsciiKey("appVersion")
        out.writeVal(v_appVersion.get)
      }
      val v_ifa = x.ifa
      if (v_ifa ne None) {
        out.writeNonEscapedAsciiKey("ifa")
        out.writeVal(v_ifa.get)
      }
      val v_ifv = x.ifv
      if (v_ifv ne None) {
        out.writeNonEscapedAsciiKey("ifv")
        out.writeVal(v_ifv.get)
      }
      val v_bmIfv = x.bmIfv
      if (v_bmIfv ne None) {
        out.writeNonEscapedAsciiKey("bmIfv")
        out.writeVal(v_bmIfv.get)
      }
      val v_sessionId = x.sessionId
      if (v_sessionId ne None) {
        out.writeNonEscapedAsciiKey("sessionId")
        out.writeVal(v_sessionId.get)
      }
      val v_ip = x.ip
      if (v_ip ne None) {
        out.writeNonEscapedAsciiKey("ip")
        out.writeVal(v_ip.get)
      }
      out.writeNonEscapedAsciiKey("domain")
      out.writeVal(x.domain)
      // A Some(Nil) list is still written, as [], so it round-trips to Some(List()) and not to
      // None.
      val v_displayManager = x.displayManager
      if (v_displayManager ne None) {
        out.writeNonEscapedAsciiKey("displayManager")
        encodeDisplayManagers(v_displayManager.get, out)
      }
      // meta is always written, through EventMeta.metaCodec, because the decoder requires it.
      out.writeNonEscapedAsciiKey("meta")
      EventMeta.metaCodec.encodeValue(x.meta, out)
      val v_make = x.make
      if (v_make ne None) {
        out.writeNonEscapedAsciiKey("make")
        out.writeVal(v_make.get)
      }
      val v_model = x.model
      if (v_model ne None) {
        out.writeNonEscapedAsciiKey("model")
        out.writeVal(v_model.get)
      }
      val v_hwv = x.hwv
      if (v_hwv ne None) {
        out.writeNonEscapedAsciiKey("hwv")
        out.writeVal(v_hwv.get)
      }
      val v_initialDC = x.initialDC
      if (v_initialDC ne None) {
        out.writeNonEscapedAsciiKey("initialDC")
        out.writeVal(v_initialDC.get)
      }
      val v_routedDC = x.routedDC
      if (v_routedDC ne None) {
        out.writeNonEscapedAsciiKey("routedDC")
        out.writeVal(v_routedDC.get)
      }
      val v_installTime = x.installTime
      if (v_installTime ne None) {
        out.writeNonEscapedAsciiKey("installTime")
        out.writeVal(v_installTime.get)
      }
      val v_firstLaunchTime = x.firstLaunchTime
      if (v_firstLaunchTime ne None) {
        out.writeNonEscapedAsciiKey("firstLaunchTime")
        out.writeVal(v_firstLaunchTime.get)
      }
      val v_lastSessionDuration = x.lastSessionDuration
      if (v_lastSessionDuration ne None) {
        out.writeNonEscapedAsciiKey("lastSessionDuration")
        // Numeric and boolean options are written with the writeVal overload for their own value
        // type, as bare JSON numbers or literals.
        out.writeVal(v_lastSessionDuration.get)
      }
      val v_androidMinApiLevel = x.androidMinApiLevel
      if (v_androidMinApiLevel ne None) {
        out.writeNonEscapedAsciiKey("androidMinApiLevel")
        out.writeVal(v_androidMinApiLevel.get)
      }
      val v_androidKotlinVersion = x.androidKotlinVersion
      if (v_androidKotlinVersion ne None) {
        out.writeNonEscapedAsciiKey("androidKotlinVersion")
        out.writeVal(v_androidKotlinVersion.get)
      }
      val v_iosMinOsVersion = x.iosMinOsVersion
      if (v_iosMinOsVersion ne None) {
        out.writeNonEscapedAsciiKey("iosMinOsVersion")
        out.writeVal(v_iosMinOsVersion.get)
      }
      val v_iosOsExecutionEnv = x.iosOsExecutionEnv
      if (v_iosOsExecutionEnv ne None) {
        out.writeNonEscapedAsciiKey("iosOsExecutionEnv")
        out.writeVal(v_iosOsExecutionEnv.get)
      }
      val v_storecat = x.storecat
      if (v_storecat ne None) {
        out.writeNonEscapedAsciiKey("storecat")
        out.writeVal(v_storecat.get)
      }
      val v_storesubcat = x.storesubcat
      if (v_storesubcat ne None) {
        out.writeNonEscapedAsciiKey("storesubcat")
        // storesubcat is written with encodeStrings, so Some(Nil) appears as [] instead of being
        // dropped.
        encodeStrings(v_storesubcat.get, out)
      }
      val v_fmwname = x.fmwname
      if (v_fmwname ne None) {
        out.writeNonEscapedAsciiKey("fmwname")
        out.writeVal(v_fmwname.get)
      }
      val v_installReferrerUrl = x.installReferrerUrl
      if (v_installReferrerUrl ne None) {
        out.writeNonEscapedAsciiKey("installReferrerUrl")
        out.writeVal(v_installReferrerUrl.get)
      }
      val v_installReferrerClickTimestamp = x.installReferrerClickTimestamp
      if (v_installReferrerClickTimestamp ne None) {
        out.writeNonEscapedAsciiKey("installReferrerClickTimestamp")
        out.writeVal(v_installReferrerClickTimestamp.get)
      }
      val v_installReferrerClickServerTimestamp = x.installReferrerClickServerTimestamp
      if (v_installReferrerClickServerTimestamp ne None) {
        out.writeNonEscapedAsciiKey("installReferrerClickServerTimestamp")
        out.writeVal(v_installReferrerClickServerTimestamp.get)
      }
      val v_installBeginServerTimestamp = x.installBeginServerTimestamp
      if (v_installBeginServerTimestamp ne None) {
        out.writeNonEscapedAsciiKey("installBeginServerTimestamp")
        out.writeVal(v_installBeginServerTimestamp.get)
      }
      val v_installVersion = x.installVersion
      if (v_installVersion ne None) {
        out.writeNonEscapedAsciiKey("installVersion")
        out.writeVal(v_installVersion.get)
      }
      val v_isGooglePlayInstant = x.isGooglePlayInstant
      if (v_isGooglePlayInstant ne None) {
        out.writeNonEscapedAsciiKey("isGooglePlayInstant")
        out.writeVal(v_isGooglePlayInstant.get)
      }
      val v_sdkInstallTime = x.sdkInstallTime
      if (v_sdkInstallTime ne None) {
        out.writeNonEscapedAsciiKey("sdkInstallTime")
        out.writeVal(v_sdkInstallTime.get)
      }
      val v_androidPlatformData = x.androidPlatformData
      if (v_androidPlatformData ne None) {
        out.writeNonEscapedAsciiKey("androidPlatformData")
        // Platform data is written through the same InitRequestEvent codecs that decodeValue reads
        // with.
        InitRequestEvent.androidPlatformDataCodec.encodeValue(v_androidPlatformData.get, out)
      }
      val v_iosPlatformData = x.iosPlatformData
      if (v_iosPlatformData ne None) {
        out.writeNonEscapedAsciiKey("iosPlatformData")
        InitRequestEvent.iOSPlatformDataCodec.encodeValue(v_iosPlatformData.get, out)
      }
      // Closes the event object after the last optional field, whether or not any optional field
      // was written.
      out.writeObjectEnd()
    }
  }

  /**
   * Maps a field index to its JSON key for requiredFieldError. Indices follow bit order: 0 to 31
   * are bits of _pendingLow, and 32 to 43 are bits of _pendingHigh offset by 32. Any other index
   * reaches ??? and throws NotImplementedError.
   */
  private[this] def eventFieldName(i: Int): String = (i: @annotation.switch) match {
    case 0 => "timestamp"
    case 1 => "id"
    case 2 => "sourceId"
    case 3 => "bundle"
    case 4 => "os"
    case 5 => "osv"
    case 6 => "sdk"
    case 7 => "sdkver"
    case 8 => "deviceType"
    case 9 => "connectionType"
    case 10 => "geo"
    case 11 => "appVersion"
    case 12 => "ifa"
    case 13 => "ifv"
    case 14 => "bmIfv"
    case 15 => "sessionId"
    case 16 => "ip"
    case 17 => "domain"
    case 18 => "displayManager"
    case 19 => "meta"
    case 20 => "make"
    case 21 => "model"
    case 22 => "hwv"
    case 23 => "initialDC"
    case 24 => "routedDC"
    case 25 => "installTime"
    case 26 => "firstLaunchTime"
    case 27 => "lastSessionDuration"
    case 28 => "androidMinApiLevel"
    case 29 => "androidKotlinVersion"
    case 30 => "iosMinOsVersion"
    case 31 => "iosOsExecutionEnv"
    case 32 => "storecat"
    case 33 => "storesubcat"
    case 34 => "fmwname"
    case 35 => "installReferrerUrl"
    case 36 => "installReferrerClickTimestamp"
    case 37 => "installReferrerClickServerTimestamp"
    case 38 => "installBeginServerTimestamp"
    case 39 => "installVersion"
    case 40 => "isGooglePlayInstant"
    case 41 => "sdkInstallTime"
    case 42 => "androidPlatformData"
    case 43 => "iosPlatformData"
    case _ => ???
  }

  /**
   * The same kind of lookup for the three display-manager bits: index 0 is bit 1, index 1 is bit
   * 2, and index 2 is bit 4. Any other index throws NotImplementedError.
   */
  private[this] def displayManagerFieldName(i: Int): String = (i: @annotation.switch) match {
    case 0 => "displayManager"
    case 1 => "version"
    case 2 => "adapterVersion"
    case _ => ???
  }
}
