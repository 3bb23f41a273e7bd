/*
 * Returns a value on each invoke, chosen by kind. Kind 0 gets the saved-state handles view model
 * from target's store under a fixed key, and kind 2 always throws.
 */
package androidx.lifecycle

class ValueLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // The store keeps one instance per key, so repeated calls return the same view model;
        // NewInstanceFactory builds it only when the key is missing.
        0 -> ViewModelProvider(target as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            .get("androidx.lifecycle.internal.SavedStateHandlesVM", m0_2::class.java)
        1 -> (target as l2.b_2).a.invoke()
        2 -> {
            androidx.activity.Helpers.failNoValue(target)
            // This case never returns a value.
            throw NullPointerException()
        }
        else -> j2.a_2((target as s2.b_2).z)
    }
}
