/*
 * Queues a logout request as background work that runs only while the device has a network
 * connection.
 */
package com.dalvirex.android.backgroundjob

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dalvirex.android.backgroundjob.worker.LogoutWorker

class BackgroundJobService(private val workManager: WorkManager) {

    fun logout(authToken: String) {
        val data: Data = LogoutWorker.createWorkData(authToken)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequest.Builder(LogoutWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()

        val workContinuation = workManager
            .beginUniqueWork("logout_${authToken.takeLast(6).hashCode()}", ExistingWorkPolicy.KEEP, workRequest)

        workContinuation.enqueue()
    }

}
