package com.misanex.GetSet;

/**
 * One bank gateway from the bank-gateway list (GTID, GTNAME, APIGN). The spinner shows the
 * gateway name; APIGN is sent as BNKPP in the later requests. Written in Java so callers can use
 * both property syntax and the explicit getters and setters.
 */
public class BABankGatewayGeSe {
    private int gatewayId;
    private String gatewayName = "";
    private String apiGatewayName = "";

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getAPIGatewayName() {
        return apiGatewayName;
    }

    public void setAPIGatewayName(String apiGatewayName) {
        this.apiGatewayName = apiGatewayName;
    }

    /**
     * The gateway name, so a plain ArrayAdapter row shows it.
     */
    @Override
    public String toString() {
        return gatewayName;
    }
}
