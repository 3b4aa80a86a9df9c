package air;

import com.ld.sdk.account.api.result.ApiResponse;

import km.Intrinsics;

import lk.Consumer;

/**
 * Drops API responses. accept casts its argument to ApiResponse first.
 */
public final class ResponseIgnorer<T> implements Consumer {
   public static final ResponseIgnorer INSTANCE = new ResponseIgnorer<>();

   public final void ignore(ApiResponse it) {
      Intrinsics.p(it, "it");
   }

   @Override
   public void accept(Object o) {
      ignore((ApiResponse) o);
   }
}
