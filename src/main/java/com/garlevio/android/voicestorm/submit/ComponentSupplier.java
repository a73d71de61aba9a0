/*
 * Supplies one fixed SubmitSession, passing it to SubmitSessionManager.attachSession on every get
 * call before returning it.
 */
package com.garlevio.android.voicestorm.submit;

public final class ComponentSupplier implements SupplierContracts.ValueSupplier {

    private final SubmitSession source;

    public ComponentSupplier( final SubmitSession source ) {
        this.source = source;
    }

    @Override
    public final Object get() {
        SubmitSessionManager.attachSession(source);
        return source;
    }
}
