/*
 * Loads courier performance entries through a reactive use case and publishes progress, results
 * and failures as one ViewState stream, plus a separate flag for whether an info panel is
 * expanded. courierPerformance runs the query on an IO thread and delivers the result on the main
 * thread. A successful list is kept in copyList, so itemClicked can mark entries and republish
 * them. Subscriptions go into the inherited disposables, which are disposed in onCleared.
 */
package com.dalvirex.android.presentation.viewModels.courierperformance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvirex.android.domain.exception.UnauthorizedApiException
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.domain.user.CourierPerformance
import com.dalvirex.android.domain.user.CourierPerformanceUseCase
import com.dalvirex.android.presentation.viewModels.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CourierPerformanceViewModel(
    private val courierPerformanceUseCase: CourierPerformanceUseCase,
    private val logoutUserUseCase: LogoutUserUseCase
) : BaseViewModel() {

    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        data class Error(val error: Throwable) : ViewState()
        data class PerformanceList(val list: List<CourierPerformance>) : ViewState()
    }

    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState>
        get() = mutableViewState

    private val mInfoExpanded = MutableLiveData<Boolean>()
    val infoExpanded: LiveData<Boolean>
        get() = mInfoExpanded

    private var copyList = ArrayList<CourierPerformance>()

    /**
     * Starts as false, so toggleExpandInfo has a value to negate before any toggle.
     */
    init {
        mInfoExpanded.value = false
    }

    fun courierPerformance() {
        mutableViewState.value = ViewState.Loading
        disposables += courierPerformanceUseCase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                copyList = ArrayList(list)

                // Idle is set just before the result, so active observers see Idle and then the
                // list; the error branch follows the same pattern before Error.
                mutableViewState.value = ViewState.Idle
                mutableViewState.value = ViewState.PerformanceList(list)
            }, { e ->
                if (e is UnauthorizedApiException) {
                    logoutUserUseCase()
                } else {
                    Timber.e("Error occurred during courier performance data downloading")

                    mutableViewState.value = ViewState.Idle
                    mutableViewState.value = ViewState.Error(e)
                }
            })
    }

    fun toggleExpandInfo() {
        val value = mInfoExpanded.value!!
        mInfoExpanded.value = !value
    }

    fun itemClicked(index: Int) {
        copyList[index].clicked = true
        mutableViewState.value = ViewState.PerformanceList(copyList)
    }


    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
