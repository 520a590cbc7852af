package com.norvalia.GetSet;

/**
 * One downline member as returned by GetMemberList and stored in the child-user table. Written in
 * Java because callers use both property syntax and the explicit getters and setters.
 */
public class MemberListGeSe {
    private String mid = "";
    private String mcode = "";
    private String member = "";
    private String firm = "";
    private String mobno = "";
    private String commision = "";
    private String kycstatus = "";
    private String kycmsg = "";
    private String balance = "";
    private String dmrbal = "";

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getMobno() {
        return mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getKycstatus() {
        return kycstatus;
    }

    public void setKycstatus(String kycstatus) {
        this.kycstatus = kycstatus;
    }

    public String getKycmsg() {
        return kycmsg;
    }

    public void setKycmsg(String kycmsg) {
        this.kycmsg = kycmsg;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDmrbal() {
        return dmrbal;
    }

    public void setDmrbal(String dmrbal) {
        this.dmrbal = dmrbal;
    }
}
