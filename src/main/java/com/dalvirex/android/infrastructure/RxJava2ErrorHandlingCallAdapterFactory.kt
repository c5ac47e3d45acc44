/*
 * Wraps the standard RxJava2 call adapter so errors from Retrofit-created Single, Observable and
 * Completable streams pass through the injected mapper before subscribers see them. get asks the
 * inner factory for its adapter and wraps it. adapt then attaches onErrorResumeNext, which
 * re-emits the mapped throwable. Return types outside these three pass through unchanged, so their
 * errors are not mapped.
 */
package com.dalvirex.android.infrastructure

import com.dalvirex.android.tool.Mapper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RxJava2ErrorHandlingCallAdapterFactory(private val errorMapper: Mapper<Throwable, Throwable>) :
    CallAdapter.Factory() {
    /**
     * createWithScheduler makes each call subscribe on Schedulers.io(), so the request runs off
     * the subscribing thread.
     */
    private val original: CallAdapter.Factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

    private class RxCallAdapterWrapper<R>(
        private val wrapped: CallAdapter<R, Any>,
        private val errorMapper: Mapper<Throwable, Throwable>
    ) : CallAdapter<R, Any> {

        // Delegating the response type lets Retrofit choose the body converter as it would without
        // the wrapper.
        override fun responseType(): Type = wrapped.responseType()

        override fun adapt(call: Call<R>): Any {
            // The branch is picked by the runtime class of the adapted object; for example, a
            // Single<User> return type takes the Single branch.
            return when (val adapt = wrapped.adapt(call)) {
                is Single<*> -> {
                    (adapt as Single<R>).onErrorResumeNext { Single.error(errorMapper.map(it)) }
                }
                is Observable<*> -> {
                    (adapt as Observable<R>).onErrorResumeNext(Function<Throwable, ObservableSource<R>> {
                        Observable.error(
                            errorMapper.map(it)
                        )
                    })
                }
                is Completable -> {
                    adapt.onErrorResumeNext(Function<Throwable, CompletableSource> {
                        Completable.error(
                            errorMapper.map(it)
                        )
                    })
                }
                else -> {
                    // Any other type the inner adapter produces, such as Flowable or Maybe, is
                    // returned without error mapping.
                    adapt
                }
            }
        }

    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        // The unchecked cast lets the wrapper treat the inner adapter as taking its own R.
        val adapter = original.get(returnType, annotations, retrofit) as CallAdapter<CallAdapter<*, *>, Any>
        return RxCallAdapterWrapper(adapter, errorMapper)
    }
}
