package com.velnonex.dynimac.event

/**
 * Posted once a Discover post has been shared; the Discover tab then reports the share of the post
 * it last handed out.
 */
class DynamicEvent
