package com.misanex.GetSet

/**
 * One bank gateway from the bank-gateway list (GTID, GTNAME, APIGN). The spinner shows the
 * gateway name; APIGN is sent as BNKPP in the later requests.
 */
class BABankGatewayGeSe {
    private var gatewayId: Int = 0
    private var gatewayName: String = ""
    private var apiGatewayName: String = ""

    fun getGatewayId(): Int {
        return gatewayId
    }

    fun setGatewayId(gatewayId: Int) {
        this.gatewayId = gatewayId
    }

    fun getGatewayName(): String {
        return gatewayName
    }

    fun setGatewayName(gatewayName: String) {
        this.gatewayName = gatewayName
    }

    fun getAPIGatewayName(): String {
        return apiGatewayName
    }

    fun setAPIGatewayName(apiGatewayName: String) {
        this.apiGatewayName = apiGatewayName
    }

    /**
     * The gateway name, so a plain ArrayAdapter row shows it.
     */
    override fun toString(): String {
        return gatewayName
    }
}
