/*
 * Gives country, language, IP and consent strings distinct AnyVal wrapper types so they cannot be
 * mixed up.
 */
package io.bidmachine.schema

package object adcom {

  /**
   * No format check is made; any string is accepted.
   */
  final case class CountryCode(toAlpha2: String) extends AnyVal

  final case class LanguageCode(toAlpha2: String) extends AnyVal

  final case class IPv4(toRaw: String) extends AnyVal

  final case class IPv6(toRaw: String) extends AnyVal

  final case class Consent(toRaw: String) extends AnyVal

}
