/*
 * Caches the divisions list behind a resettable singleton. fetchDivisions returns the held value
 * until it expires. After that it calls the API and stores and returns a successful result. A
 * failed call returns the error and exception and leaves the held value alone. The API methods and
 * the held value are static, so setApiMethods and reset affect every caller.
 */
package com.garlevio.android.voicestorm.profile.data;

import androidx.annotation.WorkerThread;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiMethods;
import com.garlevio.dsapi.v1.DsApiMethodsImpl;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivisions;

public final class DivisionCache extends ResettableSingleton {
    public static final DivisionCache INSTANCE = new DivisionCache();

    private DivisionCache() {
        // Mask bit 1 selects a new DsApiMethodsImpl over the null argument.
        setApiMethods$default(this, null, 1, null);
    }

    /**
     * This field has no initializer, so the value the constructor sets while INSTANCE is built
     * survives static initialization; adding one would overwrite it.
     */
    private static DsApiMethods apiMethods;
    private static ExpiringValue<DsApiDivisions> divisionsHolder = new ExpiringValue<>();

    public static /* synthetic */ void setApiMethods$default(DivisionCache divisionCache, DsApiMethods dsApiMethods, int mask, Object obj) {
        if ((mask & 1) != 0) {
            dsApiMethods = new DsApiMethodsImpl();
        }
        divisionCache.setApiMethods(dsApiMethods);
    }

    @WorkerThread
    public final DsApiResponse<DsApiDivisions> fetchDivisions() {
        if (!divisionsHolder.isExpired()) {
            return new DsApiResponse<>(divisionsHolder.get());
        }
        DsApiResponse<DsApiDivisions> apiResponse = apiMethods.getDivisions();
        if (!ApiResponses.isSuccessful(apiResponse)) {
            return new DsApiResponse<>(apiResponse.error, apiResponse.exception);
        }
        divisionsHolder.set(apiResponse.result);
        return new DsApiResponse<>(divisionsHolder.get());
    }

    public final void setApiMethods(DsApiMethods dsApiMethods) {
        apiMethods = dsApiMethods;
    }

    @Override
    public void reset() {
        divisionsHolder.clear();
    }
}
