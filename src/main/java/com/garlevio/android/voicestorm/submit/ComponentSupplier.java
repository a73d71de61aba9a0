package com.garlevio.android.voicestorm.submit;

public final class ComponentSupplier implements SupplierContracts.ValueSupplier {

    private final SubmitSession source;

    public ComponentSupplier( final SubmitSession source ) {
        this.source = source;
    }

    /**
     * Each call attaches the held session to SubmitSessionManager again before returning it.
     */
    @Override
    public final Object get() {
        SubmitSession session = source;
        SubmitSessionManager.attachSession(session);
        return session;
    }
}
