/*
 * Groups the supplier interfaces in a class that cannot be instantiated; ValueSupplier returns a
 * plain Object, so callers must cast.
 */
package com.garlevio.android.voicestorm.submit;

/**
 * The small contracts of the submit screen's suppliers.
 */
public final class SupplierContracts {

    private SupplierContracts() {
    }

    /** Hands out one value each time it is asked. */
    public interface ValueSupplier {
        Object get();
    }
}
