/*
 * Shared key names for passing a job's uuid and its checked packages, additional packages and
 * requirements, so the writing and reading sides use identical strings.
 */
package com.dalvirex.android.model

object Checked {
    const val JOB_UUID = "jobUuid"
    const val JOB_CHECKED_PACKAGES = "checkedPackagesWithIdentifier"
    const val JOB_CHECKED_PACKAGES_TRIGGER_TYPE = "checkedPackagesTriggerType"
    const val JOB_CHECKED_PACKAGES_EXTERNAL_ID = "checkedPackagesExternalId"
    const val JOB_CHECKED_PACKAGES_CHECKED_STATE = "checkedPackagesCheckedState"
    const val JOB_CHECKED_ADDITIONAL_PACKAGES = "checkedAdditionalPackages"
    const val JOB_CHECKED_REQUIREMENTS = "checkedRequirements"
}
