/*
 * Returns the current vehicle straight from the local vehicle DAO, with no remote call.
 */
package com.dalvirex.android.domain.tour

import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.local.VehicleDao

import io.reactivex.Single

class GetCurrentVehicleUseCase(private val vehicleDao: VehicleDao) {

    operator fun invoke(): Single<Vehicle> = vehicleDao.getCurrent()
}
