// Stand-in for the third-party WeChat mini-program pay plug-in's request (no registry serves it): only the
// members this project calls.
package com.swiftfintech.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;
    private String tradeType;
    private String isBack;
    private String pathVersion;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public void setPathVersion(String pathVersion) {
        this.pathVersion = pathVersion;
    }
}
