// Stand-in for the SwiftPass (WFT) pay SDK's request bean (com.swiftfintech.pay.bean.RequestMsg): takes the
// values, keeps nothing (the stand-in PayPlugin pays nothing).
package com.swiftfintech.pay.bean;

public class RequestMsg {
    public void setMoney(double money) { }
    public void setTokenId(String tokenId) { }
    public void setOutTradeNo(String outTradeNo) { }
    public void setTradeType(String tradeType) { }
    public void setAppId(String appId) { }
    public void setMiniProgramId(String miniProgramId) { }
    public void setMiniProgramType(int miniProgramType) { }
}
