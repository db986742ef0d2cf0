package io.bidmachine.schema.jsoniter

import com.github.plokhotnyuk.jsoniter_scala.core.{JsonReader, JsonValueCodec, JsonWriter}
import enumeratum.values.{IntEnum, IntEnumEntry, StringEnum, StringEnumEntry}

/**
 * Mixed into an enumeratum value enum's companion, it gives the entries a codec that reads and
 * writes each entry as its value. A value that names no entry fails the decode.
 */
trait JsoniterEnumInstances {

  implicit def jsoniterIntEnumCodec[A <: IntEnumEntry](implicit e: IntEnum[A]): JsonValueCodec[A] =
    new JsonValueCodec[A] {
      override def nullValue: A = null.asInstanceOf[A]

      override def decodeValue(in: JsonReader, default: A): A = {
        val v = in.readInt()
        e.withValueOpt(v).getOrElse(in.decodeError(s"unknown value $v"))
      }

      override def encodeValue(x: A, out: JsonWriter): Unit = out.writeVal(x.value)
    }

  implicit def jsoniterStringEnumCodec[A <: StringEnumEntry](implicit e: StringEnum[A]): JsonValueCodec[A] =
    new JsonValueCodec[A] {
      override def nullValue: A = null.asInstanceOf[A]

      override def decodeValue(in: JsonReader, default: A): A = {
        val v = in.readString(null)
        e.withValueOpt(v).getOrElse(in.decodeError(s"unknown value $v"))
      }

      override def encodeValue(x: A, out: JsonWriter): Unit = out.writeVal(x.value)
    }
}
