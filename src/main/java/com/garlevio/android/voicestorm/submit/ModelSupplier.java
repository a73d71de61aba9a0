/*
 * Supplies one fixed SubmitDraft, handing it to SubmitStateManager.attachDraft on every get call
 * before returning it.
 */
package com.garlevio.android.voicestorm.submit;

public final class ModelSupplier implements SupplierContracts.ValueSupplier {

    private final SubmitDraft source;

    public ModelSupplier( SubmitDraft source ) {
        this.source = source;
    }

    @Override
    public final Object get() {
        SubmitStateManager.attachDraft(source);
        return source;
    }
}
