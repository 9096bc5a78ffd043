package com.velnonex.dynimac

import com.velnonex.common.ShareCallback

/**
 * What a feed item hands to its host: the share requests of its share button and the id of the
 * post last opened.
 */
interface DynamicCallback : ShareCallback
