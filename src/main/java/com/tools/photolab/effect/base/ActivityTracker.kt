/*
 * Keeps one process-wide tracker holding a set of activities that callers add with
 * registerActivity and remove with unregisterActivity. The tracker is created on first access to
 * instance, and the set is created on first registration.
 */
package com.tools.photolab.effect.base

import android.app.Activity

class ActivityTracker {
    private var activities: MutableSet<Activity>? = null

    companion object {
        private var sInstance: ActivityTracker? = null

        @get:Synchronized
        val instance: ActivityTracker
            get() = ensureInstance()!!

        /**
         * Creates the tracker under a class lock if none is set. If setInstance(null) clears it,
         * the next access builds a new, empty one.
         */
        private fun ensureInstance(): ActivityTracker? {
            synchronized(ActivityTracker::class.java) {
                if (peekInstance() == null) {
                    setInstance(ActivityTracker())
                }
            }
            return peekInstance()
        }

        fun peekInstance(): ActivityTracker? {
            return sInstance
        }

        fun setInstance(activityTracker: ActivityTracker?) {
            sInstance = activityTracker
        }
    }

    fun registerActivity(activity: Activity) {
        if (activities == null) {
            activities = HashSet()
        }
        // A HashSet ignores a second registration of the same activity, so a single unregister
        // removes it.
        activities!!.add(activity)
    }

    fun unregisterActivity(activity: Activity) {
        if (activities != null) {
            activities!!.remove(activity)
        }
    }
}
