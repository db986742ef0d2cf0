package io.bidmachine.schema.adcom

import com.github.plokhotnyuk.jsoniter_scala.core._

/**
 * Attributes describing the publisher of the media (this is the seller in OpenRTB terms).
 *
 * @param id          Unique ID by which the publisher is known inside the system.
 *                    Note: This is not an exchange-specific or bidder-specific ID, but a generic ID for the same
 *                    publisher (i.e., the same real-world entity) across all participants.
 *                    Each company (exchange) has its own proprietary formula for generating these IDs.
 *                    One of the most common is by assigning sequential integers as they enlist publishers.
 *                    The main requirement is a 1-1 mapping of ID to publisher within the exchange.
 *                    Example: 1, 2, 3, …
 * @param name        Publisher name
 *                    Note: May be aliased or abstracted at the discretion of the publisher.
 *                    Example: Hapi.com, …
 * @param domain      Primary domain of the publisher
 *                    Note: Domain name strings cannot contain a protocol, path, or query parameters.
 *                    Subdomain is the responsibility of the publisher to manage.
 *                    The domain of the publisher (e.g., espn.com) versus the domain of the content
 *                    (e.g., espn.com/mlb) may differ.
 *                    Example: hapi.com, …
 * @param cat         Array of content categories that describe the publisher.
 *                    Example: IAB1, IAB4-5, …
 * @param cattax      Taxonomy in use.
 * @param originalId  Original content ID, if different than OpenRTB id passed in the request.
 *                    Example: "85402682"
 *
 */
case class Publisher(id: Option[String],
                     name: Option[String],
                     domain: Option[String],
                     cat: List[String],
                     cattax: Option[CategoryTaxonomy],
                     originalId: Option[String])

object Publisher {
  implicit val publisherCodec: JsonValueCodec[Publisher] = new JsonValueCodec[Publisher] {
    override def nullValue: Publisher = null

    // Input that is not an object must be null, which returns the given default; anything else is
    // a token error.
    override def decodeValue(in: JsonReader, default: Publisher): Publisher =
      if (in.isNextToken('{')) {
        var _id: Option[String] = None
        var _name: Option[String] = None
        var _domain: Option[String] = None
        var _cat: List[String] = Nil
        var _cattax: Option[CategoryTaxonomy] = None
        var _originalId: Option[String] = None
        // one bit per field that has not been read yet
        var pendingFields: Int = 63
        if (!in.isNextToken('}')) {
          in.rollbackToken()
          var l = -1
          // l starts at -1 so the first key is read without a leading comma; later keys each need
          // one.
          while (l < 0 || in.isNextToken(',')) {
            l = in.readKeyAsCharBuf()
            if (in.isCharBufEqualsTo(l, "id")) {
              // A cleared bit means this key was already read, so a repeated "id" raises an error
              // instead of overwriting the first value.
              if ((pendingFields & 1) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 1
              _id =
                // The duplicate check makes _id still None here, so a JSON null decodes to None.
                if (in.isNextToken('n')) in.readNullOrError(_id, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readString(null))
                }
            } else if (in.isCharBufEqualsTo(l, "name")) {
              if ((pendingFields & 2) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 2
              _name =
                if (in.isNextToken('n')) in.readNullOrError(_name, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readString(null))
                }
            } else if (in.isCharBufEqualsTo(l, "domain")) {
              if ((pendingFields & 4) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 4
              _domain =
                if (in.isNextToken('n')) in.readNullOrError(_domain, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readString(null))
                }
            } else if (in.isCharBufEqualsTo(l, "cat")) {
              if ((pendingFields & 8) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 8
              // Passing Nil as the default makes null, an empty array or an absent key all decode
              // to Nil.
              _cat = decodeCat(in, _cat)
            } else if (in.isCharBufEqualsTo(l, "cattax")) {
              if ((pendingFields & 16) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 16
              _cattax =
                if (in.isNextToken('n')) in.readNullOrError(_cattax, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(CategoryTaxonomy.jsoniterIntEnumCodec(CategoryTaxonomy).decodeValue(in, CategoryTaxonomy.jsoniterIntEnumCodec(CategoryTaxonomy).nullValue))
                }
            } else if (in.isCharBufEqualsTo(l, "originalId")) {
              if ((pendingFields & 32) == 0) in.duplicatedKeyError(l)
              pendingFields ^= 32
              _originalId =
                if (in.isNextToken('n')) in.readNullOrError(_originalId, "expected value or null")
                else {
                  in.rollbackToken()
                  Some(in.readString(null))
                }
            } else in.skip()
          }
          // The loop ends on the first token that is not a comma, and that token must close the
          // object.
          if (!in.isCurrentToken('}')) in.objectEndOrCommaError()
        }
        // Every field is optional, so "{}" decodes to all None and an empty cat list.
        new Publisher(_id, _name, _domain, _cat, _cattax, _originalId)
      } else in.readNullOrTokenError(default, '{')

    override def encodeValue(x: Publisher, out: JsonWriter): Unit = {
      out.writeObjectStart()
      val v1_id = x.id
      // None is a singleton, so reference inequality is enough to detect Some.
      if (v1_id ne None) {
        out.writeNonEscapedAsciiKey("id")
        out.writeVal(v1_id.get)
      }
      val v1_name = x.name
      if (v1_name ne None) {
        out.writeNonEscapedAsciiKey("name")
        out.writeVal(v1_name.get)
      }
      val v1_domain = x.domain
      if (v1_domain ne None) {
        out.writeNonEscapedAsciiKey("domain")
        out.writeVal(v1_domain.get)
      }
      val v1_cat = x.cat
      // An empty list is written as no key, which decodes back to Nil and keeps the round trip
      // equal.
      if (!v1_cat.isEmpty) {
        out.writeNonEscapedAsciiKey("cat")
        encodeCat(v1_cat, out)
      }
      val v1_cattax = x.cattax
      if (v1_cattax ne None) {
        out.writeNonEscapedAsciiKey("cattax")
        CategoryTaxonomy.jsoniterIntEnumCodec(CategoryTaxonomy).encodeValue(v1_cattax.get, out)
      }
      val v1_originalId = x.originalId
      if (v1_originalId ne None) {
        out.writeNonEscapedAsciiKey("originalId")
        out.writeVal(v1_originalId.get)
      }
      out.writeObjectEnd()
    }

    private def decodeCat(in: JsonReader, default: List[String]): List[String] =
      if (in.isNextToken('[')) {
        // An empty array returns the caller's default rather than a new empty list.
        if (in.isNextToken(']')) default
        else {
          in.rollbackToken()
          val x = new scala.collection.mutable.ListBuffer[String]
          x += in.readString(null)
          while (in.isNextToken(',')) x += in.readString(null)
          if (in.isCurrentToken(']')) x.toList
          else in.arrayEndOrCommaError()
        }
      } else in.readNullOrTokenError(default, '[')

    private def encodeCat(x: List[String], out: JsonWriter): Unit = {
      out.writeArrayStart()
      var l = x
      while (l ne Nil) {
        out.writeVal(l.head)
        l = l.tail
      }
      out.writeArrayEnd()
    }
  }
}
