package androidx.lifecycle

class k0_2(
    @JvmField val b: Any,
    @JvmField val a: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? = when (a) {
        0 -> ViewModelProvider(b as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            .get("androidx.lifecycle.internal.SavedStateHandlesVM", m0_2::class.java)
        1 -> (b as l2.b_2).a .invoke()
        2 -> {
            androidx.activity.h_2.m(b)
            // This case never returns a value.
            throw NullPointerException()
        }
        else -> j2.a_2((b as s2.b_2).z)
    }
}
