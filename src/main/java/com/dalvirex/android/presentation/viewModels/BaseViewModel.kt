package com.dalvirex.android.presentation.viewModels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvirex.android.presentation.utils.Event
import com.dalvirex.android.presentation.utils.ViewRequest
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

abstract class BaseViewModel : ViewModel() {

    protected var disposables = CompositeDisposable()

    /**
     * Supervisor job, so one failing child coroutine does not cancel its siblings or the scope
     * itself.
     */
    private val job = SupervisorJob()
    /**
     * Logs uncaught exceptions from coroutines in scope instead of letting them crash the app. Its
     * key is CoroutineExceptionHandler, so the scope uses it as the handler.
     */
    private val errorHandler = object : CoroutineExceptionHandler, CoroutineContext.Element {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(BaseViewModel::class.simpleName, exception.toString())
        }

    }
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job).plus(errorHandler)

    protected val mChangeViewEvent = MutableLiveData<Event<ViewRequest>>()
    protected val mApiError = MutableLiveData<Event<Throwable>>()

    // Flag as event used for triggering navigation to specific views defined in ViewRequest interface
    val changeViewEvent: LiveData<Event<ViewRequest>> = mChangeViewEvent

    // Flag as an event used for triggering API error message to user
    // It is used when there is an unhandled error - we don't have clear action to take
    val apiError: LiveData<Event<Throwable>> = mApiError

    override fun onCleared() {
        super.onCleared()

        job.cancel()
        // clear, not dispose, disposes the held subscriptions and leaves the container able to
        // take new ones.
        this.disposables.clear()
    }
}
