/*
 * Counts per-node results for a remote-activity broadcast and settles the shared Completer
 * once the expected number have arrived.
 */
package app.wear.remote;

import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.SafeFuture;
import androidx.wear.remote.interactions.RemoteActivityHelper.RemoteIntentException;

public final class RemoteResultReceiver extends ResultReceiver {
    public final Completer callback;
    /**
     * Number of results whose code was not 0.
     */
    public int failureCount;
    /**
     * Starts at the number of nodes broadcast to, e.g. 3 for three connected nodes, and drops by
     * one per result.
     */
    public int remainingCount;

    public RemoteResultReceiver(Completer completer, int remainingCount) {
        // A null Handler means onReceiveResult runs on whatever thread delivers the result.
        super(null);
        this.callback = completer;
        this.remainingCount = remainingCount;
    }

    // Completes the future once every node has answered; fails it if any answer was an error
    @Override
    public final void onReceiveResult(int resultCode, Bundle bundle) {
        boolean succeeded = true;
        this.remainingCount--;
        // Example: three nodes answering 0, 1 and 0 leave remainingCount at 0 and failureCount at
        // 1, so the future fails.
        if (resultCode != 0) {
            this.failureCount++;
        }
        if (this.remainingCount <= 0) {
            if (this.failureCount != 0) {
                succeeded = false;
            }
            Completer completer = this.callback;
            if (!succeeded) {
                completer.setException(new RemoteIntentException("There was an error while starting remote activity."));
                return;
            }
            completer.attemptedSetting = true;
            SafeFuture future = completer.future;
            if (future != null) {
                AbstractResolvableFuture delegate = future.delegate;
                delegate.getClass();
                Object nullResult = AbstractResolvableFuture.NULL;
                // On success, the shared null result is set by compare-and-set. Only a first
                // completion clears the completer's references, so a later extra result changes
                // nothing.
                if (AbstractResolvableFuture.ATOMIC_HELPER.casValue(delegate, null, nullResult)) {
                    AbstractResolvableFuture.complete(delegate);
                    completer.tag = null;
                    completer.future = null;
                    completer.cancellationFuture = null;
                }
            }
        }
    }
}
