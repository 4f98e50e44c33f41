/*
 * Extends a base class by overriding methods that each return a fixed value: a descriptor string,
 * a start action string, a feature array, an empty Bundle and a binder wrapper. The constructor
 * forwards its arguments to the superclass together with the fixed number 270. It keeps the
 * TelemetryData so that q() can check it.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.baby.records.DiagnosisRecordDao;
import app.schema.ColumnDefinition;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryData telemetryData;

    public TelemetryServiceClient(Context context, Looper looper, DiagnosisRecordDao userLayerConfig, TelemetryData telemetryData, p2.i_2 server, p2.i_2 host) {
        super(context, looper, 270, userLayerConfig, server, host);
        this.telemetryData = telemetryData;
    }

    @Override
    public final int e() {
        return 203400000;
    }

    @Override
    public final IInterface o(IBinder iBinder) {
        // A null binder yields null rather than a stub.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder
                .queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // Reuses the local interface when the binder is in this process and is already a
        // TelemetryServiceStub. Otherwise a new stub wraps the binder with the same descriptor.
        if (queryLocalInterface instanceof TelemetryServiceStub) {
            return (TelemetryServiceStub) queryLocalInterface;
        }
        return new TelemetryServiceStub(iBinder,
                "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final ColumnDefinition[] p() {
        return TelemetryFeatures.FEATURES;
    }

    @Override
    public final Bundle q() {
        // throws if no telemetry data was given
        this.telemetryData.getClass();
        return new Bundle();
    }

    @Override
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
