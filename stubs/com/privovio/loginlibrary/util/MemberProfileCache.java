/* Stand-in for the sign-in library's in-memory profile of the signed-in member (Java: callers read both .data and getData()). */
package com.privovio.loginlibrary.util;

import com.privovio.loginlibrary.module.variable.MemberProfileData;

public class MemberProfileCache {
    public enum Update { FromLocal }

    private final LoginLibrarySharedPreferenceManager manager;
    private MemberProfileData data;

    public MemberProfileCache(LoginLibrarySharedPreferenceManager manager) {
        this.manager = manager;
        this.data = manager.getMemberProfileData();
    }

    public MemberProfileData getData() {
        return data;
    }

    /** Reloads the profile from what the sign-in screen stored. */
    public void update(Update from) {
        data = manager.getMemberProfileData();
    }
}
