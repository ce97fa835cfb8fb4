// Stand-in for Google Play services' PendingResult: a result that is delivered to a callback
// later (see the stand-in TagManager).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit units);
}
