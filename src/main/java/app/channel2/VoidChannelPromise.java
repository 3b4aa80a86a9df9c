/*
 * A channel promise that never records a result and never holds listeners. Blocking waits, sync,
 * rethrow and adding listeners all throw IllegalStateException. Success calls are ignored, and
 * removing listeners or adding one silently does nothing. Failures passed to setFailure or
 * tryFailure go to fireExceptionCaught, which forwards them to channel.P().C(...) only when
 * fireExceptions is set and channel.I3() holds. When real completion is needed, unvoid gives a
 * DefaultChannelPromise on the same channel whose non-recoverable failures come back through this
 * object.
 */
package app.channel2;

import java.util.concurrent.TimeUnit;

import concurrent.AbstractFuture;
import concurrent.Future;
import concurrent.GenericFutureListener;

import io.netty.channel.Channel;

public final class VoidChannelPromise extends AbstractFuture<Void> implements ChannelPromise {
    public final Channel channel;
    /**
     * When false, every failure handed to this promise is dropped, and unvoid attaches no
     * forwarding listener.
     */
    public final boolean fireExceptions;

    @Override
    public boolean await(long timeout, TimeUnit unit){
        // Timed waiting is rejected because this promise is never marked done; throwVoidError
        // always throws, so the return below is never reached.
        throwVoidError();
        return false;
    }


    /**
     * A null channel is refused here because getChannel, unvoid and fireExceptionCaught all read
     * it without checking.
     */
    public VoidChannelPromise(Channel channel, boolean fireException) {
        if (channel == null) {
            throw new NullPointerException("channel");
        }
        this.channel = channel;
        this.fireExceptions = fireException;
    }
    /**
     * Used by the listener in unvoid so a failure from the real promise goes through the same
     * fireExceptions and I3 checks as a direct setFailure.
     */
    public static void notifyFailure(VoidChannelPromise promise, Throwable t) {
        promise.fireExceptionCaught(t);
    }
    public static void throwVoidError() {
        throw new IllegalStateException("void future");
    }

    @Override
    public boolean awaitTimeout(long timeout, TimeUnit unit){
        throwVoidError();
        return false;
    }

    @Override
    public boolean isSuccess() {
        // Reports success with a null cause, so a caller that inspects the result sees no failure.
        return true;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public Void getNow() {
        return null;
    }

    @Override
    public VoidChannelPromise addListenerSilently(GenericFutureListener<? extends Future<? super Void>> listener){
        return this;
    }

    @Override
    public VoidChannelPromise addListener(GenericFutureListener<? extends Future<? super Void>> listener)  {
        throwVoidError();
        return this;
    }

    @Override
    public VoidChannelPromise addListeners(GenericFutureListener<? extends Future<? super Void>>... listeners){
        throwVoidError();
        return this;
    }

    @Override
    public VoidChannelPromise removeListeners(GenericFutureListener<? extends Future<? super Void>>... listeners) {
        return this;
    }

    @Override
    public VoidChannelPromise await() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return this;
    }

    @Override
    public boolean tryFailure(Throwable cause) {
        fireExceptionCaught(cause);
        return false;
    }

    @Override
    public VoidChannelPromise setFailure(Throwable cause) {
        fireExceptionCaught(cause);
        return this;
    }

    @Override
    public boolean awaitMillis(long timeoutMillis) {
        throwVoidError();
        return false;
    }

    @Override
    public VoidChannelPromise touch() {
        return this;
    }

    @Override
    public Throwable cause() {
        return null;
    }

    @Override
    public boolean trySuccess(Void result) {
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isUncancellable() {
        return false;
    }

    @Override
    public VoidChannelPromise setSuccess(Void result) {
        return this;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public VoidChannelPromise sync() {
        throwVoidError();
        return this;
    }

    @Override
    public VoidChannelPromise awaitUninterruptibly() {
        throwVoidError();
        return this;
    }

    @Override
    public boolean isRecoverable() {
        return false;
    }

    @Override
    public boolean awaitNanos(long nanos)  {
        throwVoidError();
        return false;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    // Returns a real promise for the same channel; its failures are forwarded when exceptions are fired.
    @Override
    public ChannelPromise unvoid() {
        ChannelPromise promise = new DefaultChannelPromise(channel);
        if (fireExceptions) {
            promise.addListener(new ChannelFutureListener() {
                @Override
                public void onComplete(ChannelFuture future) throws Exception {
                    // Only completions whose isRecoverable reports false are forwarded, together
                    // with their cause.
                    if (!future.isRecoverable()) {
                        notifyFailure(VoidChannelPromise.this, future.cause());
                    }
                }
            });
        }
        return promise;
    }

    public final void fireExceptionCaught(Throwable cause) {
        // Both conditions must hold; otherwise the cause is dropped without any error.
        if (fireExceptions && channel.I3()) {
            channel.P().C(cause);
        }
    }

    @Override
    public VoidChannelPromise rethrow() {
        throwVoidError();
        return this;
    }
}
