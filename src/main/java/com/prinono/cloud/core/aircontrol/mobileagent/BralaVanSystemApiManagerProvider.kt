package com.prinono.cloud.core.aircontrol.mobileagent

import android.os.Bundle
import android.os.IBinder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import moe.system.api.BinderContainer
import threadpool.ThreadPool
import userservice.UserServiceHelper
import bralavan.system.BralaVanSystemApiProvider

class BralaVanSystemApiManagerProvider : BralaVanSystemApiProvider() {
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Without extras no method is handled, including ones the base provider would take.
        if (extras == null) return null

        if (METHOD_SEND_USER_SERVICE == method) {
            return try {
                // Needed so getParcelable can load BinderContainer through this class loader.
                extras.classLoader = BinderContainer::class.java.classLoader

                val token = extras.getString("bralavan:user-service-arg-token") ?: return null
                val container = extras.getParcelable<BinderContainer>(EXTRA_BINDER_KEY)
                val serverBinder = container?.a ?: return null

                val latch = CountDownLatch(1)
                // Starts as an empty Bundle; the callback adds the binder to it, or sets it to
                // null on failure.
                val result = Ref.ObjectRef<Bundle?>().apply { element = Bundle() }
                val callback = UserServiceCallback(serverBinder, token, result, latch)

                UserServiceHelper.execute(callback, ThreadPool.io())

                try {
                    // Waits at most 5 seconds for onBind.
                    latch.await(5, TimeUnit.SECONDS)
                    result.element
                } catch (e: TimeoutException) {
                    null
                }
            } catch (t: Throwable) {
                null
            }
        }
        // Any other method goes to the base provider.
        return super.call(method, arg, extras)
    }

    override fun onCreate(): Boolean {
        return super.onCreate()
    }

    class UserServiceCallback(
        private val binder: IBinder,
        private val token: String,
        private val result: Ref.ObjectRef<Bundle?>,
        private val latch: CountDownLatch
    ) : UserServiceHelper.Callback {
        override fun onBind() {
            try {
                UserServiceHelper.sendArguments(binder, Bundle().apply {
                    putString("bralavan:user-service-arg-token", token)
                })
                result.element!!.putParcelable(EXTRA_BINDER_KEY, BinderContainer(
                    UserServiceHelper.getUserService()))
            } catch (tr: Throwable) {
                result.element = null
            }
            // Unregisters after the first bind and always counts down, even on failure, so the
            // waiting call is released.
            UserServiceHelper.unregister(this)
            latch.countDown()
        }
    }

    companion object {
        const val EXTRA_BINDER_KEY = "moe.bralavan.privileged.api.intent.extra.BINDER"
        const val METHOD_SEND_USER_SERVICE = "sendUserService"
    }
}
