/*
 * Consumer that takes an API response and does nothing with it, serving as the success handler for
 * fire-and-forget requests; the shared INSTANCE holds no state.
 */
package air;

import com.ld.sdk.account.api.result.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

public final class ResponseIgnorer<T> implements Consumer {
   public static final ResponseIgnorer INSTANCE = new ResponseIgnorer<>();

   public final void ignore(ApiResponse it) {
      Intrinsics.checkNotNullParameter(it, "it");
   }

   @Override
   public void accept(Object o) {
      ignore((ApiResponse) o);
   }
}
