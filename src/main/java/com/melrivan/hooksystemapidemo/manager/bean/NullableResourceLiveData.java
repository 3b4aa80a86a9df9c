package com.melrivan.hooksystemapidemo.manager.bean;

import androidx.lifecycle.MutableLiveData;

import app.contracts.NotNull;
import contracts.Nullable;

import errors.Errors;

import intrinsics.Intrinsics;
import intrinsics.DefaultConstructorMarker;

import metadata.Metadata;

@Metadata(d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\t\b\u0016\u0018\u0000*\u0004\b\u0000\u0010\u00012\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u0002H\u0001\u0018\u00010\u00030\u0002B\t\b\u0016¢\u0006\u0004\b\u0004\u0010\u0005B'\b\u0016\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\n\b\u0002\u0010\b\u001a\u0004\u0018\u00018\u0000\u0012\b\b\u0002\u0010\t\u001a\u00020\n¢\u0006\u0004\b\u0004\u0010\u000bJ\u0017\u0010\f\u001a\u00020\r2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00018\u0000¢\u0006\u0002\u0010\u000fJ\u0017\u0010\u0010\u001a\u00020\r2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00018\u0000¢\u0006\u0002\u0010\u000fJ\u001f\u0010\u0011\u001a\u00020\r2\u0006\u0010\t\u001a\u00020\n2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00018\u0000¢\u0006\u0002\u0010\u0012J\u0017\u0010\u0013\u001a\u00020\r2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00018\u0000¢\u0006\u0002\u0010\u000fJ\u0017\u0010\u0014\u001a\u00020\r2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00018\u0000¢\u0006\u0002\u0010\u000fJ\u001f\u0010\u0015\u001a\u00020\r2\u0006\u0010\t\u001a\u00020\n2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00018\u0000¢\u0006\u0002\u0010\u0012¨\u0006\u0016"}, d2 = {"Lcom/melrivan/hooksystemapidemo/manager/bean/NullableResourceLiveData;", "T", "Landroidx/lifecycle/MutableLiveData;", "Lcom/melrivan/hooksystemapidemo/manager/bean/Resource;", "<init>", "()V", "status", "Lcom/melrivan/hooksystemapidemo/manager/bean/Status;", "value", "error", "", "(Lcom/melrivan/hooksystemapidemo/manager/bean/Status;Ljava/lang/Object;Ljava/lang/Throwable;)V", "setLoading", "", "data", "(Ljava/lang/Object;)V", "setSuccess", "setError", "(Ljava/lang/Throwable;Ljava/lang/Object;)V", "postLoading", "postSuccess", "postError", "system_api_provider_release"}, k = 1, mv = {2, 1, 0}, xi = 48)
public class NullableResourceLiveData<T> extends MutableLiveData<Resource<? extends T>> {
    public NullableResourceLiveData() {
    }

    public NullableResourceLiveData(@NotNull Status status, @Nullable T value, @NotNull Throwable error) {
        super(new Resource(status, value, error));
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    public /* synthetic */ NullableResourceLiveData(Status status, Object obj, Throwable th, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(status, (T) ((i & 2) != 0 ? null : obj), (i & 4) != 0 ? Errors.getNoError() : th);
    }

    public static /* synthetic */ void setLoading$default(NullableResourceLiveData nullableResourceLiveData, Object obj, int i, Object obj2) {
        if (obj2 != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLoading");
        }
        if ((i & 1) != 0) {
            obj = null;
        }
        nullableResourceLiveData.setLoading(obj);
    }

    public final void setLoading(@Nullable T data) {
        setValue(Resource.Companion.loading(data));
    }

    public static /* synthetic */ void setSuccess$default(NullableResourceLiveData nullableResourceLiveData, Object obj, int i, Object obj2) {
        if (obj2 != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSuccess");
        }
        if ((i & 1) != 0) {
            obj = null;
        }
        nullableResourceLiveData.setSuccess(obj);
    }

    public final void setSuccess(@Nullable T data) {
        setValue(Resource.Companion.success(data));
    }

    public static /* synthetic */ void setError$default(NullableResourceLiveData nullableResourceLiveData, Throwable th, Object obj, int i, Object obj2) {
        if (obj2 != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setError");
        }
        if ((i & 2) != 0) {
            obj = null;
        }
        nullableResourceLiveData.setError(th, obj);
    }

    public final void setError(@NotNull Throwable error, @Nullable T data) {
        Intrinsics.checkNotNullParameter(error, "error");
        setValue(Resource.Companion.error(error, data));
    }

    public static /* synthetic */ void postLoading$default(NullableResourceLiveData nullableResourceLiveData, Object obj, int i, Object obj2) {
        if (obj2 != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postLoading");
        }
        if ((i & 1) != 0) {
            obj = null;
        }
        nullableResourceLiveData.postLoading(obj);
    }

    public final void postLoading(@Nullable T data) {
        postValue(Resource.Companion.loading(data));
    }

    public static /* synthetic */ void postSuccess$default(NullableResourceLiveData nullableResourceLiveData, Object obj, int i, Object obj2) {
        if (obj2 != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postSuccess");
        }
        if ((i & 1) != 0) {
            obj = null;
        }
        nullableResourceLiveData.postSuccess(obj);
    }

    public final void postSuccess(@Nullable T data) {
        postValue(Resource.Companion.success(data));
    }

    public static /* synthetic */ void postError$default(NullableResourceLiveData nullableResourceLiveData, Throwable th, Object obj, int i, Object obj2) {
        if (obj2 != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postError");
        }
        if ((i & 2) != 0) {
            obj = null;
        }
        nullableResourceLiveData.postError(th, obj);
    }

    public final void postError(@NotNull Throwable error, @Nullable T data) {
        Intrinsics.checkNotNullParameter(error, "error");
        postValue(Resource.Companion.error(error, data));
    }
}
