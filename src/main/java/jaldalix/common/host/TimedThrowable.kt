/*
 * Pairs a throwable with a timestamp so records can be serialized and sorted in ascending time.
 */
package jaldalix.common.host

import java.io.Serializable

class TimedThrowable (@JvmField val throwable: Throwable, @JvmField val time: Long) : Serializable, Comparable<TimedThrowable?> {

    // a null argument always compares as smaller
    override operator fun compareTo(another: TimedThrowable?): Int {
        return if (another == null) 1 else compareLongs(time, another.time)
    }

    companion object {
        /**
         * Same ordering as Long.compare: compareLongs(5, 9) gives -1.
         */
        fun compareLongs(x: Long, y: Long): Int {
            return if (x < y) -1 else if (x == y) 0 else 1
        }
    }
}
