/*
 * Sends a logout request in the background for a token passed in as job input, and reports success
 * or failure to the work scheduler. createWorkData stores the token under the same key that
 * createWork reads back.
 */
package com.dalvirex.android.backgroundjob.worker

import android.content.Context
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.dalvirex.android.network.AuthorizationApi
import io.reactivex.Single
import javax.inject.Inject
import org.koin.core.KoinComponent
import org.koin.core.get

class LogoutWorker(appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams), KoinComponent {

    override fun createWork(): Single<Result> {
        // Errors from the logout call become a failure result, but a missing token throws before
        // the call starts.
        return authApi
            .logout(authToken)
            .toSingleDefault(Result.success())
            .onErrorReturnItem(Result.failure())
    }

    @Inject
    var authApi: AuthorizationApi = get()

    private val authToken: String
        get() = requireNotNull(inputData.getString(WORK_DATA_AUTH_TOKEN))

    companion object {

        private const val WORK_DATA_AUTH_TOKEN = "workDataAuthToken"

        fun createWorkData(authToken: String): Data {
            return Data.Builder().apply {
                put(WORK_DATA_AUTH_TOKEN, authToken)
            }.build()
        }
    }
}
