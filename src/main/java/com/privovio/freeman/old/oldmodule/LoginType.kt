/*
 * Maps the stored codes 0, 1 and 2 to login kinds, and each constant answers true to exactly one
 * of the three is-checks. The two getType overloads build a type either from a code or from two
 * flags.
 */
package com.privovio.freeman.old.oldmodule

enum class LoginType(val value: Int) {
    NormalLogin(1) {
        override fun isDefault() = false
        override fun isNormal() = true
        override fun isFB() = false
    },
    FBLogin(2) {
        override fun isDefault() = false
        override fun isNormal() = false
        override fun isFB() = true
    },
    Default(0) {
        override fun isDefault() = true
        override fun isNormal() = false
        override fun isFB() = false
    };

    abstract fun isDefault(): Boolean

    abstract fun isNormal() : Boolean

    abstract fun isFB() : Boolean

    companion object {
        fun getType(value: Int): LoginType {
            // Any code other than 1 or 2, such as 5 or -1, falls back to Default.
            return if (value == NormalLogin.value) {
                NormalLogin
            } else if (value == FBLogin.value) {
                FBLogin
            } else {
                Default
            }
        }

        fun getType(isFB : Boolean, isNoraml : Boolean): LoginType {
            // FB is checked first, so when both flags are true the result is FBLogin.
            return if (isFB) {
                FBLogin
            } else if (isNoraml) {
                NormalLogin
            } else {
                Default
            }
        }
    }
}
