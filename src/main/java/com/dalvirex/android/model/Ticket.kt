/*
 * Nests requester, comment, subject and category into one request, with a fixed default subject
 * and category.
 */
package com.dalvirex.android.model

data class Ticket(val request: Request) {

    data class Request(val requester: Requester, val comment: Comment, val subject: String =
                               "Problem with the mobile app (Android / 1.19.68)",
                       val category: String = "Reporting a BUG")
    data class Requester(val name: String, val email: String)
    data class Comment(val body: String, val uploads: List<String?>)

    /**
     * A null attachmentToken still gives uploads one entry, which is null.
     */
    constructor(name: String, email: String, body: String, attachmentToken: String?) :
            this(Request(Requester(name, email), Comment(body, listOf(attachmentToken))))
}
