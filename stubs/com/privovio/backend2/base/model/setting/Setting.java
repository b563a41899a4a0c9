/* Stand-in for the backend2 client library's Setting: the backend host and the app's identity, read by every Web. */
package com.privovio.backend2.base.model.setting;

public class Setting {
    private String domainUrl = "https://www.service.example/";
    private IdentityToken identityToken = new IdentityToken();
    private int appId;
    private String appVersion = "";
    private int appVersionCode;
    private String clientId = "";
    private Platform platform = Platform.Android;

    public String getDomainUrl() { return domainUrl; }
    public void setDomainUrl(String domainUrl) { this.domainUrl = domainUrl; }
    public IdentityToken getIdentityToken() { return identityToken; }
    public void setIdentityToken(IdentityToken identityToken) { this.identityToken = identityToken; }
    public int getAppId() { return appId; }
    public void setAppId(int appId) { this.appId = appId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public int getAppVersionCode() { return appVersionCode; }
    public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public Platform getPlatform() { return platform; }
    public void setPlatform(Platform platform) { this.platform = platform; }
}
