/* Stand-in for the backend2 client library's identity token of the signed-in member (empty until sign-in). */
package com.privovio.backend2.base.model.setting;

public class IdentityToken {
    private String memberGuid = "";
    private String token = "";

    public String getMemberGuid() { return memberGuid; }
    public void setMemberGuid(String memberGuid) { this.memberGuid = memberGuid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
