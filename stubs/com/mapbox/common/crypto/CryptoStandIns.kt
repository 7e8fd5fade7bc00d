// Stand-in for the Mapbox Common SDK's signature check (com.mapbox.common.crypto), which no registry here serves.
package com.mapbox.common.crypto

class Signature(val bytes: ByteArray)

class PublicKeyImpl {
  companion object {
    /** Verifies the signature with a java.security.Signature already fed the key and the data. */
    @JvmStatic fun a(verifier: java.security.Signature, signature: Signature): Any = verifier.verify(signature.bytes)
  }
}
