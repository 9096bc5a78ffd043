/*
 * Declares ActivityData as an empty class with no members or behaviour.
 */
package com.dalbedex.agent.app.data

class ActivityData
