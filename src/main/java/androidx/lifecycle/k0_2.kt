package androidx.lifecycle

class k0_2(
    @JvmField val b: Any,
    @JvmField val a: Int
) : g3.g_2(), f3.a_2 {

    override fun a(): Any? = when (a) {
        0 -> d.c_2(b as r0_2, u0.c_2(*listOf(u0.e_2(m0_2::class.java)).toTypedArray()))
            .b(m0_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as m0_2
        1 -> (b as l2.b_2).a .t()
        2 -> {
            androidx.activity.h_2.m(b)
            // This case never returns a value.
            throw NullPointerException()
        }
        else -> j2.a_2((b as s2.b_2).z)
    }
}
