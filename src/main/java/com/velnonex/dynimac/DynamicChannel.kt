package com.velnonex.dynimac

import java.io.Serializable

/**
 * One Discover channel as the server lists it; each becomes a tab page.
 */
class DynamicChannel : Serializable {
    var id: String? = null
    var name: String? = null
}
