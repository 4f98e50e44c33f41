package app.crypto

import java.security.Provider

/** Creates a JCA engine (cipher, key pair generator or signature), from [provider] when given. */
interface EngineFactory {
    fun createEngine(provider: Provider?): Any
}
