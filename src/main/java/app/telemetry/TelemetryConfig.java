/*
 * Declares a TypeLookup subclass that adds no members and overrides nothing.
 */
package app.telemetry;

import app.lookup.TypeLookup;

public final class TelemetryConfig extends TypeLookup {

}
