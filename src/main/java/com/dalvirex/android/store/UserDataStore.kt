/*
 * Declares the stored user and app settings: auth data, identity, modes, permissions, GDPR
 * agreements, survey and review flags, positioning and battery options, and a few stored objects.
 * Most settings come as an overloaded pair: the no-argument call reads the value and the
 * one-argument call of the same name writes it. A few use save/get or mark/is names instead.
 * clearLocalData is the only member that takes and returns nothing.
 */
package com.dalvirex.android.store

import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.domain.user.HomeAddress
import com.dalvirex.android.model.Agreements
import java.util.Date
import org.json.JSONArray
import org.joda.time.DateTime

interface UserDataStore {

    /**
     * The token is nullable for both reading and writing, unlike authEmail, which is always a
     * non-null String.
     */
    fun authToken(): String?
    fun authToken(token: String?)
    fun authEmail(): String
    fun authEmail(email: String)
    fun UUID(): String
    fun UUID(uuid: String)
    fun realName(): String?
    fun realName(realName: String)
    fun verifiedOrganization(): String?
    fun verifiedOrganization(organisationName: String)
    fun todayMode(): Boolean
    fun todayMode(isTodayMode: Boolean)
    fun serverHost(): String
    fun serverHost(serverHost: String)
    fun locationAllowed(): Boolean
    fun locationAllowed(allowed: Boolean)
    fun requestSurvey(): Boolean
    fun requestSurvey(request: Boolean)
    fun requestReview(): Boolean
    fun requestReview(request: Boolean)
    /**
     * Nullable both ways and typed as java.util.Date, while lastArticleDate uses a Joda DateTime
     * instead.
     */
    fun requestPopupDate(): Date?
    fun requestPopupDate(date: Date?)
    fun avatar(): String
    fun avatar(avatarUrl: String)
    fun language(): String
    fun language(language: String)
    fun savedVersion(): Int
    fun savedVersion(savedVersion: Int)

    fun gdprTrackingEnabled(): Boolean
    fun gdprTrackingEnabled(enabled: Boolean)
    fun getGDPRAgreements(): Agreements
    fun setGDPRAgreements(agreements: Agreements)

    fun gpsStateIgnored(): Boolean
    fun gpsStateIgnored(ignored: Boolean)
    fun highQualityPositioning(): Boolean
    fun highQualityPositioning(highQualityPositioning: Boolean)
    fun canUseExternalTourData(): Boolean
    fun canUseExternalTourData(canUseExternalTourData: Boolean)

    fun batterySavingIgnored(): Boolean
    fun batterySavingIgnored(ignored: Boolean)
    fun batterySaving(): Boolean
    fun batterySaving(isEnabled: Boolean)

    fun userChangedLanguage(): Boolean
    fun userChangedLanguage(selected: Boolean)

    fun courierHomeAddress(): HomeAddress
    fun courierHomeAddress(address: HomeAddress)

    fun saveOffer(offer: String)
    /**
     * Reading may give null while saving takes a non-null String; the SaaS support pair below
     * follows the same shape.
     */
    fun getOffer(): String?

    fun saveCheckedStates(checked: JSONArray)
    fun getChecked(): JSONArray

    fun saveSaasSupportData(data: SaasSupport)
    fun getSaasSupportData(): SaasSupport?

    fun lastArticleDate(): DateTime
    fun lastArticleDate(date: DateTime)

    fun isSurveyDone(): Boolean
    fun markSurveyDone(done: Boolean)

    fun clearLocalData()
}
