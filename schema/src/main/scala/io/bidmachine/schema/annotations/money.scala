package io.bidmachine.schema.annotations

import scala.annotation.StaticAnnotation

/**
 * Marks a Double field that holds an amount of money.
 */
class money extends StaticAnnotation
