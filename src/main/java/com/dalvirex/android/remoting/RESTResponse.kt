/*
 * Bundles a REST reply's status, body text and entity tag.
 */
package com.dalvirex.android.remoting

import org.restlet.data.Status

class RESTResponse(val status: Status, val data: String, val etag: String)
