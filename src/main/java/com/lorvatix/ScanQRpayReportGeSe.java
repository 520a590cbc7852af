/*
 * Plain holder for one row of the scan-and-pay report, with one getter and setter per field. Every
 * String field starts as an empty string, so a getter returns "" rather than null until its setter
 * runs, and RecipientNo starts at 0. ScanQRPayReportInput fills every field except the four batch
 * ones, each from one key of a report row's JSON.
 */
package com.lorvatix;

public class ScanQRpayReportGeSe {

    /**
     * Filled from the row's TID key.
     */
    private String TransactionID = "";
    private String TransactionDate="";
    private String CustomerName="";
    private String CustomerMobileNo="";
    private String RecipientName="";
    private String RecipientMobileNo="";
    /**
     * The four batch fields are not set by ScanQRPayReportInput, so on rows built there they keep
     * their empty-string defaults.
     */
    private String batch_no = "";
    private String batch_amount = "";
    private String batch_id = "";
    private String batch_refno = "";
    private String BankName = "";
    private String AccountNo="";
    private String TransactionFee="";
    private String Channel="";
    /**
     * Filled from STC, while StatusMsg is filled from ST; the two are separate keys and must not
     * be swapped.
     */
    private String Status="";
    private String Remarks="";
    /**
     * Amount and TransactionFee keep the server's text as is; nothing here parses them as numbers.
     */
    private String Amount="";
    /**
     * Filled from the UTR key.
     */
    private String BankRefNo="";
    private String StatusMsg="";
    /**
     * The only numeric field, read with getLong from RNO, so a non-numeric RNO makes the whole
     * report parse fail before the row is added.
     */
    private long RecipientNo;

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        CustomerMobileNo = customerMobileNo;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        RecipientMobileNo = recipientMobileNo;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public String getBatch_amount() {
        return batch_amount;
    }

    public void setBatch_amount(String batch_amount) {
        this.batch_amount = batch_amount;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_refno() {
        return batch_refno;
    }

    public void setBatch_refno(String batch_refno) {
        this.batch_refno = batch_refno;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setTransactionFee(String transactionFee) {
        TransactionFee = transactionFee;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        BankRefNo = bankRefNo;
    }

    public String getStatusMsg() {
        return StatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        StatusMsg = statusMsg;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setRecipientNo(long recipientNo) {
        RecipientNo = recipientNo;
    }
}
