// Stand-in for the organisation's courier server: an HTTPS backend on the loopback interface that answers the
// app's courier_api/v1 calls (Restlet and Retrofit) from courier-seed.json, with all state kept in memory. It also
// stands in for Firebase's installations and Remote Config servers, which the app's Remote Config fetch calls.
package com.dalvirex.stub

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.zip.GZIPInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.conscrypt.Conscrypt

typealias Json = MutableMap<String, Any?>

class CourierStubServer private constructor(private val server: HttpsServer, seed: Json) {
    val port: Int get() = server.address.port
    /** The organisation host to give the app (HTTPS's own port 443 goes unwritten). */
    val host: String get() = if (port == 443) "courier.localhost" else "courier.localhost:$port"

    private val organizations = map(seed["organizations"])
    private val couriers = list(seed["couriers"])
    private val tokens = HashMap<String, Json>()
    private val recorded =
        listOf("statuses", "activity", "phone_calls", "delivery_events").associateWith { mutableListOf<Json>() }

    val statuses get() = recorded("statuses")
    val activities get() = recorded("activity")
    val phoneCalls get() = recorded("phone_calls")
    val deliveryEvents get() = recorded("delivery_events")

    private val firebase = map(seed["firebase"])
    /** The Remote Config entries that a fetch hands out, seeded from remote_config; change them before the app starts. */
    val remoteConfig: MutableMap<String, Any?> = map(seed["remote_config"])
    /** Installation auth tokens and the installation ids they were issued to. */
    private val installations = HashMap<String, String>()

    /** A copy of the stop as the next tours call shows it, or null. */
    @Synchronized
    fun stopState(uuid: String): Json? = couriers.flatMap { stops(it) }.find { it["uuid"] == uuid }?.let { copy(it) }

    /** A copy of the courier's seed entry with what was stored since (auth, data_consent, ...). */
    @Synchronized
    fun courier(email: String): Json? = couriers.find { it["email"] == email }?.let { copy(it) }

    fun stop() = server.stop(0)

    init {
        server.createContext("/") { handle(it) }
    }

    @Synchronized
    private fun recorded(name: String): List<Json> = recorded.getValue(name).toList()

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            200 to route(ex)
        } catch (x: Exception) {
            val e = x as? Fail ?: Fail(400, x.toString())
            e.code to mapOf("status" to e.code, "error" to e.message, "message" to e.message, "description" to e.message,
                "errors" to listOf(mapOf("message" to e.message)))
        }
        val bytes = mapper.writeValueAsBytes(answer)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Any? {
        val path = ex.requestURI.path.removePrefix("/courier_api").removePrefix("/v1/")
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), Charsets.UTF_8) }
        var input = ex.requestBody
        if (ex.requestHeaders.getFirst("Content-Encoding").orEmpty().contains("gzip")) input = GZIPInputStream(input)
        val raw = input.readBytes()
        val body: Json = if (raw.isEmpty()) mutableMapOf() else map(mapper.readValue(raw, Map::class.java))
        val method = ex.requestMethod
        val id = path.substringAfter("/", "")
        val host = ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(":")
        if (host.startsWith("firebase")) return firebase(host, "$method ${ex.requestURI.path}", body, ex)

        if (method == "POST" && path == "auth") {
            return login(couriers.find { it["email"] == body["email"] && it["password"] == body["password"] }, body)
        }
        if (method == "POST" && path == "google_auth") {
            return login(couriers.find { it["sso_token"] == body["access_token"] }, body)
        }

        val token = body.remove("auth_token") as String? ?: query["auth_token"]
        val courier = tokens[token] ?: throw Fail(401, "Not logged in")
        val days = query["how_many_days"]
        return when {
            path == "auth" && method == "PUT" -> {
                map(courier["auth"])["push_token"] = body["push_token"] ?: ""
                map(courier["auth"]) + ("auth_token" to token)
            }
            path == "auth" && method == "DELETE" -> tokens.remove(token).let { emptyMap<String, Any>() }
            path == "tours" && method == "GET" -> if (organization(courier)["tours_422"] != true) tours(courier, days)
                else throw Fail(422, "Tours are not available, use the stop list")
            path == "stops" && method == "GET" -> tours(courier, days).flatMap { list(it["stops"]) }
            path == "stops_updates" && method == "GET" ->
                offers(courier).map { if (query["skip_stops"] == "1") it - "stops" else it }
            path == "stops_updates/count" && method == "GET" -> mapOf("count" to offers(courier).size)
            path.startsWith("stops_updates/") && method == "GET" -> mapOf("stops" to offer(courier, id)["stops"])
            path.startsWith("stops_updates/") && method == "PUT" -> accept(courier, offer(courier, id))
            path.startsWith("stops/") && method == "PUT" -> finish(courier, id, body)
            path == "return_stop" && method == "PUT" -> finishReturnStop(courier, body)
            path == "delivery_events" && method == "POST" -> failAttempt(courier, body)
            path in recorded && method == "POST" -> record(path, courier, body)
            path == "courier" && method == "PUT" -> updateCourier(map(courier["auth"]), query, body)
            path == "data_consent" && method == "GET" ->
                courier["data_consent"] ?: throw Fail(404, "No data consent given yet")
            path == "data_consent" && method == "PUT" -> body.also { courier["data_consent"] = it }
            path == "performance" && method == "GET" -> courier["performance"]
            path == "saas_organization" && method == "GET" -> organization(courier)["saas_organization"]
            path == "tour_plan_packages" && method == "GET" -> tourPlanPackages(courier, query["stop_uuid"])
            else -> throw Fail(404, "No endpoint $method $path")
        }
    }

    /** Firebase installations' create call and Remote Config's fetch call, for the seed's Firebase project. */
    private fun firebase(host: String, call: String, body: Json, ex: HttpExchange): Map<String, Any?> = when {
        // Only the path and the body's fid are checked here. The x-goog-api-key header that
        // Firebase's installations service requires is never read.
        host == "firebaseinstallations.googleapis.com" && call == "POST /v1/projects/${firebase["project_id"]}/installations" -> {
            val fid = body["fid"] as String? ?: throw Fail(400, "No installation id")
            val token = UUID.randomUUID().toString()
            installations[token] = fid
            mapOf("name" to "projects/${firebase["project_number"]}/installations/$fid", "fid" to fid,
                "refreshToken" to UUID.randomUUID().toString(), "authToken" to mapOf("token" to token, "expiresIn" to "604800s"))
        }
        host == "firebaseremoteconfig.googleapis.com" &&
            call == "POST /v1/projects/${firebase["project_number"]}/namespaces/firebase:fetch" -> {
            val fid = installations[ex.requestHeaders.getFirst("X-Goog-Firebase-Installations-Auth")]
            if (fid == null || fid != body["appInstanceId"]) throw Fail(403, "Unknown installation")
            // Every fetch answers state UPDATE with all entries and template version 1, whatever
            // the client sent. Firebase's Remote Config service can also answer NO_CHANGE,
            // NO_TEMPLATE or EMPTY_CONFIG.
            mapOf("entries" to remoteConfig.mapValues { it.value.toString() }, "state" to "UPDATE", "templateVersion" to "1")
        }
        else -> throw Fail(404, "No endpoint $call on $host")
    }

    private fun login(courier: Json?, body: Json): Map<String, Any?> {
        if (courier == null) throw Fail(401, "Wrong email, password or sign-in token")
        val auth = map(courier["auth"])
        body["push_token"]?.let { auth["push_token"] = it }
        val token = UUID.randomUUID().toString()
        tokens[token] = courier
        return auth + ("auth_token" to token)
    }

    private fun record(name: String, courier: Json, body: Json): Map<String, Any?> {
        recorded.getValue(name).add(body.apply { put("courier", courier["email"]) })
        return emptyMap()
    }

    private fun organization(courier: Json) = map(organizations[courier["organization"]])

    private fun offers(courier: Json) = list(courier["stops_updates"])

    private fun offer(courier: Json, id: String) =
        offers(courier).find { it["uuid"] == id } ?: throw Fail(404, "Unknown offer $id")

    /** Tours with the stops of the next [days] days only (all when null); the first open stop is the current one. */
    private fun tours(courier: Json, days: String?): List<Map<String, Any?>> {
        val end = days?.let { LocalDate.now().plusDays(it.toLong()) }
        val day = { stop: Json -> OffsetDateTime.parse(stop["starts_at"] as String).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate() }
        val tours = list(courier["tours"]).mapNotNull { tour ->
            val stops = list(tour["stops"]).filter { end == null || day(it) < end }
            if (stops.isEmpty() && end != null) null
            else tour + mapOf("stops" to stops, "total_stops_count" to stops.size,
                "done_stops_count" to stops.count { it["done"] == true })
        }
        val all = tours.flatMap { list(it["stops"]) }
        val current = all.firstOrNull { it["done"] != true }
        all.forEach { it["current"] = it === current }
        return tours
    }

    private fun accept(courier: Json, offer: Json): Json {
        offers(courier).remove(offer)
        val stops = list(offer.remove("stops"))
        stops.forEach { it["change"] = "created" }
        val tour = list(courier["tours"]).first()
        list(tour["stops"]).addAll(stops)
        @Suppress("UNCHECKED_CAST")
        (tour["consecutive_stops_locations"] as MutableList<Any?>).addAll(stops.map { listOf(it["lat"], it["lng"]) })
        return offer
    }

    /** PUT stops/{uuid}: marks the stop done, keeps what the courier sent (signature, photos, service time, payment, ...) and applies each job's hand-overs. */
    private fun finish(courier: Json, uuid: String, body: Json): Map<String, Any?> {
        val stop = stops(courier).find { it["uuid"] == uuid } ?: throw Fail(404, "Unknown stop $uuid")
        for (done in list(body["jobs"])) {
            val job = jobs(stop).find { it["uuid"] == done["uuid"] } ?: continue
            if (done["done"] == true) job["state"] = "finished"
            list(done["packages"]).forEach { handOver(courier, job, it) }
        }
        stop["done"] = true
        stop["proof"] = body
        return mapOf("uuid" to stop["uuid"], "jobs" to stop["jobs"])
    }

    /** A pickup's hand-over also reaches the open deliveries of the same order. Added packages get a server identifier. */
    private fun handOver(courier: Json, job: Json, done: Json) {
        val handed = done["action"] == "hand_over"
        val pickup = job["type"] == "pickup"
        val state = if (pickup) (if (handed) "picked_up" else "not_picked_up") else if (handed) "delivered" else "not_delivered"
        val packages = list(job["packages"])
        val added = done["additional"] == true && packages.none { it["identifier"] == done["identifier"] }
        val identifier = if (added) "${job["order_identifier"]}-${packages.size + 1}" else done["identifier"]
        val targets = if (!pickup) listOf(job) else listOf(job) + stops(courier).flatMap { jobs(it) }
            .filter { it["type"] == "delivery" && it["order_identifier"] == job["order_identifier"] && it["state"] != "failure" }
        for (target in targets) {
            val found = list(target["packages"]).find { it["identifier"] == identifier }
            val pkg = found ?: if (!added) continue else mutableMapOf<String, Any?>("identifier" to identifier,
                "external_id" to done["external_id"], "order_identifier" to target["order_identifier"], "description" to "",
                "size" to "", "actions" to listOf("hand_over", "not_hand_over")).also { list(target["packages"]).add(it) }
            pkg["state"] = state
        }
    }

    /** PUT return_stop: the open return stop is found by its uuid, or (made offline by the app) by a package it takes back. */
    private fun finishReturnStop(courier: Json, body: Json): Map<String, Any?> {
        val identifiers = list(body["packages"]).map { it["identifier"] }
        val back = listOf("hand_over")
        val open = stops(courier).filter { s -> s["done"] != true && jobs(s).any { j -> list(j["packages"]).any { it["actions"] == back } } }
        val stop = open.find { it["uuid"] == body["fake_uuid"] }
            ?: open.find { s -> jobs(s).any { j -> list(j["packages"]).any { it["identifier"] in identifiers } } }
            ?: throw Fail(404, "No open return stop for these packages")
        for (job in jobs(stop)) {
            job["state"] = "finished"
            for (p in list(job["packages"]).filter { it["identifier"] in identifiers }) {
                p["state"] = "returned"
                p["actions"] = listOf<String>()
            }
        }
        stop["done"] = true
        return mapOf("uuid" to stop["uuid"], "jobs" to stop["jobs"])
    }

    /** POST delivery_events: a failed attempt. Without a retry left the jobs fail; a failed delivery gets a return stop. */
    private fun failAttempt(courier: Json, body: Json): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val hits = (body["job_uuids"] as List<String>).mapNotNull { uuid ->
            stops(courier).firstNotNullOfOrNull { stop -> jobs(stop).find { it["uuid"] == uuid }?.let { stop to it } }
        }
        if (hits.isEmpty()) throw Fail(404, "Unknown jobs ${body["job_uuids"]}")
        for ((stop, group) in hits.groupBy({ it.first }, { it.second })) {
            val event = list(stop["applicable_events"]).find { it["type"] == body["type"] }
            val retry = event?.get("retry") == true
            if (retry) {
                val left = (event!!["retry_count"] as Int) - 1
                event["retry_count"] = left
                event["retry"] = left > 0
            }
            for (job in group) {
                addEvent(job, body)
                if (!retry) fail(courier, stop, job, event?.get("creates_return_stop") != false)
            }
            stop["done"] = jobs(stop).all { it["state"] == "failure" }
        }
        return record("delivery_events", courier, body)
    }

    private fun addEvent(job: Json, body: Json) {
        val events = list(job["events"])
        events.add(mutableMapOf("id" to events.size + 1, "job_id" to job["id"], "type" to body["type"],
            "recorded_at" to body["recorded_at"], "retry_at" to body["retry_at"]))
    }

    private fun fail(courier: Json, stop: Json, job: Json, returnStop: Boolean) {
        job["state"] = "failure"
        val pickup = job["type"] == "pickup"
        for (p in list(job["packages"])) {
            if (pickup) p["state"] = "not_picked_up" else if (p["state"] == "picked_up") p["state"] = "not_delivered"
        }
        if (pickup) {
            stops(courier).filter { it["done"] != true }.flatMap { jobs(it) }
                .filter { it["type"] == "delivery" && it["order_identifier"] == job["order_identifier"] }
                .forEach { it["state"] = "failure" }
            return
        }
        if (!returnStop || list(job["packages"]).none { it["state"] == "not_delivered" }) return
        // The return stop takes the undelivered packages back to the pickup address.
        val back = copy(job)
        back["uuid"] = "${job["uuid"]}-return"
        back["state"] = "created"
        back["events"] = mutableListOf<Any>()
        list(back["packages"]).forEach { it["actions"] = if (it["state"] == "not_delivered") listOf("hand_over") else listOf() }
        val from = map(job["pickup"])
        val origin = stops(courier)
            .find { s -> jobs(s).any { it["type"] == "pickup" && it["order_identifier"] == job["order_identifier"] } }
        val now = ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES)
        val hours = DateTimeFormatter.ofPattern("HH:mm")
        val tour = list(courier["tours"]).first { t -> list(t["stops"]).any { it === stop } }
        list(tour["stops"]).add(mutableMapOf("uuid" to UUID.randomUUID().toString(), "name" to from["name"],
            "address_line" to from["address_line"], "postal_code" to from["postal_code"], "city" to from["city"],
            "lat" to (origin?.get("lat") ?: stop["lat"]), "lng" to (origin?.get("lng") ?: stop["lng"]),
            "starts_at" to now.format(ISO), "ends_at" to now.plusDays(1).format(ISO),
            "time_window" to "${now.format(hours)} - ${now.plusDays(1).format(hours)}", "service_time" to 5,
            "require_signature" to stop["require_signature"], "require_real_service_time" to false, "done" to false,
            "applicable_delivered_to_options" to stop["applicable_delivered_to_options"],
            "change" to "created", "available_additional_service_time_reasons" to listOf<Any>(),
            "applicable_events" to listOf<Any>(), "jobs" to mutableListOf(back)))
    }

    /** PUT courier: vehicle (Restlet), home address, avatar upload or removal (Retrofit). */
    private fun updateCourier(auth: Json, query: Map<String, String>, body: Json): Map<String, Any?> {
        val vehicle = body["vehicle_type"]
        if (vehicle != null) list(auth["available_vehicle_types"]).forEach { it["active"] = it["identifier"] == vehicle }
        val home = listOf("home_address", "home_address_lat", "home_address_lng")
        if ("home_address" in body) home.forEach { auth[it] = body[it] }
        if (query["remove_profile_picture"] == "true") auth["profile_picture_url"] = ""
        body["profile_picture_data_uri"]?.let { auth["profile_picture_url"] = it }
        return auth.filterKeys { it in home || it == "name" || it == "profile_picture_url" }
    }

    /** The other tours of the courier's organisation with the external ids of their packages. */
    private fun tourPlanPackages(courier: Json, stopUuid: String?): List<Map<String, Any?>> {
        val stop = stops(courier).find { it["uuid"] == stopUuid } ?: throw Fail(404, "Unknown stop $stopUuid")
        return couriers.filter { it["organization"] == courier["organization"] }.flatMap { list(it["tours"]) }
            .filter { t -> list(t["stops"]).none { it === stop } }
            .map { t ->
                val ids = list(t["stops"]).flatMap { jobs(it) }.flatMap { list(it["packages"]) }.mapNotNull { it["external_id"] }
                mapOf("name" to t["name"], "tour_position" to t["position"], "packages_external_id" to ids.distinct())
            }
    }

    /** Answers [code] with the error body both clients read: "errors" for Restlet, the rest for Retrofit's ApiError. */
    private class Fail(val code: Int, message: String) : Exception(message)

    companion object {
        private val mapper = ObjectMapper()
        private val ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        private const val STORE = "target/stub-tls/stub.p12"
        private val PASSWORD = "changeit".toCharArray()
        private var keyMade = false

        @Suppress("UNCHECKED_CAST")
        private fun map(x: Any?) = x as Json

        @Suppress("UNCHECKED_CAST")
        private fun list(x: Any?) = (x ?: mutableListOf<Json>()) as MutableList<Json>

        private fun copy(x: Json): Json = map(mapper.readValue(mapper.writeValueAsBytes(x), Map::class.java))

        private fun stops(courier: Json) = list(courier["tours"]).flatMap { list(it["stops"]) }

        private fun jobs(stop: Json) = list(stop["jobs"])

        /**
         * Starts on the loopback interface, on HTTPS's port 443 by default, where the app's Retrofit calls go; port 0
         * takes a free one. Seed dates "DAYnTHH:mm" become today + n days.
         */
        fun start(port: Int = 443, seed: File = File("stubs/server/courier-seed.json")): CourierStubServer {
            val text = seed.readText().replace(Regex("DAY(\\d)T(\\d\\d:\\d\\d)")) {
                LocalDate.now().plusDays(it.groupValues[1].toLong()).atTime(LocalTime.parse(it.groupValues[2]))
                    .atZone(ZoneId.systemDefault()).format(ISO)
            }
            val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            https.httpsConfigurator = HttpsConfigurator(tls())
            return CourierStubServer(https, map(mapper.readValue(text, Map::class.java))).also { https.start() }
        }

        /** Makes the self-signed key pair once per JVM (the file the app's JVM trusts), then loads it. */
        @Synchronized
        private fun tls(): SSLContext {
            val file = File(STORE)
            if (!keyMade) {
                file.parentFile.mkdirs()
                file.delete()
                val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-storetype", "PKCS12",
                    "-keystore", STORE, "-storepass", "changeit", "-dname", "CN=courier.localhost",
                    "-ext", "SAN=dns:courier.localhost,dns:localhost,dns:justgo.courier-host.example," +
                        "dns:firebaseinstallations.googleapis.com,dns:firebaseremoteconfig.googleapis.com").inheritIO().start()
                check(keytool.waitFor() == 0) { "keytool failed" }
                keyMade = true
            }
            val store = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
            // Conscrypt, the TLS provider that Robolectric puts first for the app: a server made before that would
            // otherwise mix the JDK's TLS with Conscrypt's primitives and fail every handshake.
            return SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply { init(keys.keyManagers, null, null) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 443)
            println("Courier stub server: https://${server.host}/courier_api/v1/ (organisation host ${server.host})")
        }
    }
}
