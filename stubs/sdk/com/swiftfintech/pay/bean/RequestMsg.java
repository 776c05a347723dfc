// Stand-in for the SwiftPass (WFT) pay SDK's request bean (com.swiftfintech.pay.bean.RequestMsg).
package com.swiftfintech.pay.bean;

public class RequestMsg {
    private double money;
    private String tokenId;
    private String outTradeNo;
    private String tradeType;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;

    public void setMoney(double money) { this.money = money; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public void setOutTradeNo(String outTradeNo) { this.outTradeNo = outTradeNo; }
    public void setTradeType(String tradeType) { this.tradeType = tradeType; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setMiniProgramId(String miniProgramId) { this.miniProgramId = miniProgramId; }
    public void setMiniProgramType(int miniProgramType) { this.miniProgramType = miniProgramType; }

    public double getMoney() { return money; }
    public String getTokenId() { return tokenId; }
    public String getOutTradeNo() { return outTradeNo; }
    public String getTradeType() { return tradeType; }
    public String getAppId() { return appId; }
    public String getMiniProgramId() { return miniProgramId; }
    public int getMiniProgramType() { return miniProgramType; }
}
