package example

import com.github.plokhotnyuk.jsoniter_scala.core._
import io.bidmachine.schema.adcom.Context

/**
 * Reads an AdCOM context as JSON from standard input, prints the decoded value, then prints it
 * written back as JSON. Input that the codec refuses prints the codec's message and exits 1.
 */
object ContextExample {
  def main(args: Array[String]): Unit = {
    val json = scala.io.Source.stdin.mkString
    try {
      val context = readFromString[Context](json)
      println(context)
      println(writeToString(context))
    } catch {
      case e: JsonReaderException =>
        System.err.println(e.getMessage)
        sys.exit(1)
    }
  }
}
