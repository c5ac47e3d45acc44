/*
 * Maps a JSON object of four consent flags to an AgreementsDto and back, treating every flag as
 * required. fromJson reads keys in any order into nullable locals using one shared boolean adapter
 * and skips unknown keys. Once the object ends, it throws if any flag was never supplied, and
 * toJson writes all four keys in a fixed order. The key share_with_dalvirex_analytics and the
 * property shareWithDalvirex differ in name, so both appear in every error raised for that flag.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [AgreementsDto]
 */
class AgreementsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AgreementsDto>() {

    /**
     * selectName indexes into this list, so this order drives the when branches in fromJson.
     * "share_with_dalvirex_analytics" fills shareWithDalvirex.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("share_with_receiver_sender", "share_with_employer_client",
            "share_with_dalvirex_analytics", "accept_data_and_privacy_policies")

    /**
     * Built from the primitive boolean type; this single adapter is shared by all four flags
     * despite its "shareWithReceiverSender" label.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "shareWithReceiverSender")

    /**
     * 35 is the length of "GeneratedJsonAdapter(AgreementsDto)": 21 for the prefix, 13 for the
     * class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AgreementsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AgreementsDto {
        reader.beginObject()
        // Null here means not yet seen, while a flag explicitly sent as false is kept as false, so
        // a false flag is never mistaken for a missing one.
        var shareWithReceiverSender: Boolean? = null
        var shareWithEmployerClient: Boolean? = null
        var shareWithDalvirex: Boolean? = null
        var acceptDataAndPrivacyPolicies: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key, such as a fifth consent flag, is skipped together with its
                    // value rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    shareWithReceiverSender = booleanAdapter.fromJson(reader)
                    // Guards against a null result for a key that was present, raising the
                    // unexpected-null error instead of the missing-property one.
                    if (shareWithReceiverSender == null) {
                        throw Util.unexpectedNull("shareWithReceiverSender",
                            "share_with_receiver_sender", reader)
                    }
                }
                1 -> {
                    shareWithEmployerClient = booleanAdapter.fromJson(reader)
                    if (shareWithEmployerClient == null) {
                        throw Util.unexpectedNull("shareWithEmployerClient",
                            "share_with_employer_client", reader)
                    }
                }
                2 -> {
                    shareWithDalvirex = booleanAdapter.fromJson(reader)
                    if (shareWithDalvirex == null) {
                        throw Util.unexpectedNull("shareWithDalvirex",
                            "share_with_dalvirex_analytics", reader)
                    }
                }
                3 -> {
                    acceptDataAndPrivacyPolicies = booleanAdapter.fromJson(reader)
                    if (acceptDataAndPrivacyPolicies == null) {
                        throw Util.unexpectedNull("acceptDataAndPrivacyPolicies",
                            "accept_data_and_privacy_policies", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Checked in declaration order, so if both share_with_employer_client and
        // share_with_dalvirex_analytics are absent, the error names share_with_employer_client.
        if (shareWithReceiverSender == null) {
            throw Util.missingProperty("shareWithReceiverSender", "share_with_receiver_sender", reader)
        }
        if (shareWithEmployerClient == null) {
            throw Util.missingProperty("shareWithEmployerClient", "share_with_employer_client", reader)
        }
        if (shareWithDalvirex == null) {
            throw Util.missingProperty("shareWithDalvirex", "share_with_dalvirex_analytics", reader)
        }
        if (acceptDataAndPrivacyPolicies == null) {
            throw Util.missingProperty("acceptDataAndPrivacyPolicies", "accept_data_and_privacy_policies",
                reader)
        }
        return AgreementsDto(
            shareWithReceiverSender = shareWithReceiverSender,
            shareWithEmployerClient = shareWithEmployerClient,
            shareWithDalvirex = shareWithDalvirex,
            acceptDataAndPrivacyPolicies = acceptDataAndPrivacyPolicies
        )
    }

    /**
     * Null input throws instead of writing JSON null; wrapping the adapter with nullSafe() is what
     * allows null.
     */
    override fun toJson(writer: JsonWriter, value: AgreementsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options, so output reads back through the same
        // when branches in fromJson.
        writer.name("share_with_receiver_sender")
        booleanAdapter.toJson(writer, value.shareWithReceiverSender)
        writer.name("share_with_employer_client")
        booleanAdapter.toJson(writer, value.shareWithEmployerClient)
        writer.name("share_with_dalvirex_analytics")
        booleanAdapter.toJson(writer, value.shareWithDalvirex)
        writer.name("accept_data_and_privacy_policies")
        booleanAdapter.toJson(writer, value.acceptDataAndPrivacyPolicies)
        writer.endObject()
    }
}
