/*
 * Pushes a freshly received Auth into local state as one Completable chain: it starts the web
 * service's offline request queue, writes profile and preference values into UserDataStore, marks
 * the user as logged in, then replaces the stored vehicles with the auth's available vehicles. The
 * steps run strictly in that order, each only after the previous one completes, so an error in any
 * step stops the ones after it.
 */
package com.dalvirex.android.domain.login

import android.content.Context
import com.dalvirex.android.domain.user.HomeAddress
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.model.Auth
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.UserDataStore
import io.reactivex.Completable

class UpdateUserUseCase(
    context: Context,
    private val database: DalvirexDatabase,
    private val loginStateManager: LoginStateManager,
    private val dataStore: UserDataStore
) {

    private val webService = WebService.getInstance(context)

    /**
     * A null auth fails at once with an error, before any of the side effects run.
     */
    operator fun invoke(auth: Auth?): Completable {
        return if (auth == null) {
            Completable.error(Exception("Cannot update user when Auth is null!"))
        } else {
            // The safe call skips starting the queue when getInstance gave no web service, and the
            // chain then goes on to the next step.
            Completable.fromCallable { webService?.startOfflineRequestQueue() }
                .andThen(saveUserPreferences(auth))
                .andThen(
                    setUserLogged()
                        .concatWith(updateVehicles(auth.availableVehicles))
                )
        }
    }

    private fun saveUserPreferences(auth: Auth): Completable {
        return Completable.fromCallable {
            val highQualityPositioning = auth.isHighQualityPositioning
            with(dataStore) {
                realName(auth.name)
                avatar(auth.avatarUrl)
                canUseExternalTourData(auth.canUseExternalTourData)
                highQualityPositioning(highQualityPositioning)
                courierHomeAddress(auth.getHomeAddress())
            }
        }
    }

    private fun setUserLogged(): Completable {
        return Completable.fromCallable {
            loginStateManager.setUserLoggedInState()
        }
    }

    private fun updateVehicles(vehicles: List<Vehicle>): Completable {
        // The delete runs before the insert, so vehicles missing from the new list are not kept
        // alongside it.
        return database.vehicleDao().deleteAll()
            .concatWith(database.vehicleDao().insertAll(vehicles))
    }

    private fun Auth.getHomeAddress(): HomeAddress {
        // A missing address becomes the empty string and missing coordinates become 0.0, so null
        // lat and lng give HomeAddress(address, 0.0, 0.0).
        return HomeAddress(homeAddress.orEmpty(), homeAddressLat ?: .0, homeAddressLng ?: .0)
    }
}
