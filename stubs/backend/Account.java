// Stand-in for the app's business backend (see Backend.java): the account area's handlers. Sign-up,
// forgot password and membership enquiry (before login); password, SMS PIN, mobile number and
// profile changes, KYC document upload and the member's own bank accounts (after login).
package backend;

import static backend.Backend.fail;
import static backend.Backend.number;
import static backend.Backend.obj;
import static backend.Backend.ok;

import java.util.*;

final class Account implements Backend.Area {
    static final class SelfBank {
        int autoNo; Backend.Member m; String bankName, branch, acNo, ifsc, acName, acType, ua, upiId;
    }

    private final Backend b;
    private final List<SelfBank> selfBanks = new ArrayList<>();
    private final Set<String> enquiries = new HashSet<>();
    private int nextMember = 401, nextSelfBank = 1, nextEnquiry = 7001;

    Account(Backend b) { this.b = b; }

    @Override
    public Map<String, Object> open(String name, BackendServer.Req r) {
        switch (name) {
            case "membersignup": return signup(r);
            case "forgotpassword": return forgotPassword(r);
            case "membershipenquiry": return enquiry(r);
            default: return null;
        }
    }

    @Override
    public Map<String, Object> call(String name, Backend.Member m, BackendServer.Req r) {
        switch (name) {
            case "changepassword": return changePassword(m, r);
            case "changesmspin": return changeSmsPin(m, r);
            case "changemobileno": return changeMobile(m, r);
            case "editmyprofile": return editProfile(m, r);
            case "memberkycupload": return kycUpload(m, r);
            case "getbanklist": return r.tag("TYPE").equals("12") ? bankMaster() : null;
            case "addmemberselfbank": return addSelfBank(m, r);
            case "getmemberselfbank": return listSelfBanks(m);
            default: return null;
        }
    }

    // ---- before login -------------------------------------------------------------------------

    private Map<String, Object> signup(BackendServer.Req r) {
        String mobile = r.tag("MOBILE"), pwd = r.tag("PWD");
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        if (b.byMobile(mobile) != null) return fail("Mobile number " + mobile + " is already registered");
        if (pwd.length() < 6) return fail("Password must have at least 6 characters");
        if (r.tag("FNAME").isEmpty() || r.tag("FIRM").isEmpty()) return fail("Firm and first name are required");
        Backend.Member m = b.newMember("m", nextMember++, "MB");
        m.password = pwd; m.mobile = mobile; m.type = r.tag("MTYPE"); m.rights = b.p("mb.rights." + m.type);
        m.firm = r.tag("FIRM"); m.fname = r.tag("FNAME"); m.lname = r.tag("LNAME");
        m.city = r.tag("CITY"); m.email = r.tag("EMAIL"); m.address = r.tag("ADD"); m.pincode = r.tag("PC");
        m.aadhaar = r.tag("AADHARNO"); m.pan = r.tag("PANNO").toUpperCase(Locale.ROOT); m.stid = number(r.tag("STID"));
        // No SMS is sent in this stub; the new member's SMS PIN is only printed to the server's
        // standard error, which is where a tester has to look for it.
        System.err.println("[backend] SMS PIN for " + mobile + ": " + m.smsPin);
        return ok("Registration successful. Your user id is " + m.userId + "; login with it or your mobile number");
    }

    private Map<String, Object> forgotPassword(BackendServer.Req r) {
        Backend.Member m = b.byMobile(r.tag("MOBILENO"));
        if (m == null) return fail("Mobile number " + r.tag("MOBILENO") + " is not registered");
        // The reply claims an SMS, but this stub sends none. The new password, "Pw" plus six
        // zero-padded digits from 000000 to 999999 (for example Pw004217), is only printed to
        // standard error.
        m.password = "Pw" + String.format("%06d", new Random().nextInt(1000000));
        System.err.println("[backend] new password for " + m.mobile + ": " + m.password);
        return ok("A new password has been sent by SMS to your registered mobile number");
    }

    private Map<String, Object> enquiry(BackendServer.Req r) {
        String mobile = r.tag("MOBILE"), ref = r.tag("REFMOBILE");
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        if (b.byMobile(mobile) != null) return fail("Mobile number " + mobile + " is already registered as a member");
        if (!ref.isEmpty() && b.byMobile(ref) == null) return fail("Reference mobile number " + ref + " is not a member");
        if (!enquiries.add(mobile)) return fail("An enquiry for " + mobile + " is already registered");
        return ok("Enquiry registered, reference number " + nextEnquiry++);
    }

    // ---- own account --------------------------------------------------------------------------

    private Map<String, Object> changePassword(Backend.Member m, BackendServer.Req r) {
        String old = r.tag("OLDPWD"), pwd = r.tag("NEWPWD");
        if (!old.equals(m.password)) return fail("Old password is incorrect");
        if (pwd.equals(old)) return fail("New password must differ from the old password");
        if (!pwd.matches("(?=.*[0-9])(?=.*[A-Za-z])[^'\" ]{8,14}"))
            return fail("Password must have 8 to 14 characters with at least one letter and one digit");
        m.password = pwd;
        return ok("Password changed successfully, please login again");
    }

    private Map<String, Object> changeSmsPin(Backend.Member m, BackendServer.Req r) {
        String pin = r.tag("NEWPWD");
        if (!pin.matches("\\d{4}")) return fail("SMS PIN must have 4 digits");
        if (pin.equals(m.smsPin)) return fail("New SMS PIN must differ from the old one");
        m.smsPin = pin;
        return ok("SMS PIN changed successfully");
    }

    private Map<String, Object> changeMobile(Backend.Member m, BackendServer.Req r) {
        String old = r.tag("OLDMOB"), mobile = r.tag("NEWMOB");
        if (!old.equals(m.mobile)) return fail("Old mobile number does not match your account");
        if (!mobile.matches("[6-9]\\d{9}")) return fail("Invalid mobile number " + mobile);
        if (b.byMobile(mobile) != null) return fail("Mobile number " + mobile + " is already registered");
        m.mobile = mobile;
        return ok("Mobile number changed to " + mobile);
    }

    private Map<String, Object> editProfile(Backend.Member m, BackendServer.Req r) {
        String pan = r.tag("PANNO").toUpperCase(Locale.ROOT), aadhaar = r.tag("AADHARNO");
        if (r.tag("FNAME").isEmpty() || r.tag("LNAME").isEmpty()) return fail("First and last name are required");
        if (!pan.isEmpty() && !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return fail("Invalid PAN number " + pan);
        if (!aadhaar.isEmpty() && !aadhaar.matches("\\d{12}")) return fail("Invalid Aadhaar number " + aadhaar);
        if (!b.p("states").matches("(.*,)?\\s*" + number(r.tag("STID")) + ":.*")) return fail("Invalid state");
        m.firm = r.tag("FIRM"); m.fname = r.tag("FNAME"); m.lname = r.tag("LNAME"); m.address = r.tag("ADD");
        m.pan = pan; m.aadhaar = aadhaar; m.stid = number(r.tag("STID"));
        return ok("Profile updated successfully, please login again");
    }

    private Map<String, Object> kycUpload(Backend.Member m, BackendServer.Req r) {
        String code = r.tag("MCODE"), pan = r.tag("PAN").toUpperCase(Locale.ROOT), aadhaar = r.tag("ACN");
        Backend.Member t = b.child(m, code);
        if (t == null && m.code.equalsIgnoreCase(code)) t = m;
        if (t == null) return fail("Member " + code + " not found in your network");
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return fail("Invalid PAN number " + pan);
        if (!image(r.raw("PANI"))) return fail("Please upload the PAN card image");
        if (!aadhaar.isEmpty() && !aadhaar.matches("\\d{12}")) return fail("Invalid Aadhaar number " + aadhaar);
        int docs = 1;
        for (String[] d : new String[][]{{"ACN", "ACI"}, {"ECN", "ECI"}, {"GST", "GSTI"}}) {
            if (r.tag(d[0]).isEmpty()) continue;
            if (!image(r.raw(d[1]))) return fail("Please upload the image of document " + r.tag(d[0]));
            docs++;
        }
        if (docs < 2) return fail("Please add an Aadhaar card, election card or GST document");
        t.pan = pan;
        if (!aadhaar.isEmpty()) t.aadhaar = aadhaar;
        t.kycm = docs + " KYC documents submitted, verification pending";
        return ok("KYC documents of " + t.code + " uploaded successfully");
    }

    private Map<String, Object> bankMaster() {
        List<Object> out = new ArrayList<>();
        for (String v : Backend.list(b.p("banks"), ",")) {
            String[] f = v.split(":", 2);
            out.add(obj("BANKID", f[0].trim(), "BANKNAME", f[1].trim()));
        }
        return out.isEmpty() ? fail("No bank found") : ok(out);
    }

    private Map<String, Object> addSelfBank(Backend.Member m, BackendServer.Req r) {
        String bankName = null, acNo = r.tag("ACNO"), ifsc = r.tag("IFSC"), auto = r.tag("AUTONO");
        for (String v : Backend.list(b.p("banks"), ","))
            if (v.split(":", 2)[0].trim().equals(r.tag("BKID"))) bankName = v.split(":", 2)[1].trim();
        if (bankName == null) return fail("Please select a valid bank");
        if (!acNo.matches("\\d{9,18}")) return fail("Invalid account number " + acNo);
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return fail("Invalid IFSC code " + ifsc);
        if (r.tag("ACNM").isEmpty() || r.tag("BRNM").isEmpty()) return fail("Branch and account holder name are required");
        boolean add = auto.isEmpty() || auto.equals("0") || auto.equals("null");
        SelfBank s = null;
        for (SelfBank x : selfBanks) {
            if (x.m != m) continue;
            if (!add && String.valueOf(x.autoNo).equals(auto)) s = x;
            else if (x.acNo.equals(acNo)) return fail("Account " + acNo + " is already added");
        }
        if (!add && s == null) return fail("Bank account " + auto + " not found");
        if (add) {
            s = new SelfBank();
            s.autoNo = nextSelfBank++; s.m = m;
            selfBanks.add(s);
        }
        s.bankName = bankName; s.branch = r.tag("BRNM"); s.acNo = acNo; s.ifsc = ifsc; s.acName = r.tag("ACNM");
        s.acType = r.tag("ACTP"); s.upiId = r.tag("UPIID"); s.ua = r.tag("UA").equals("1") ? "1" : "0";
        return ok(add ? "Bank account added successfully" : "Bank account updated successfully");
    }

    private Map<String, Object> listSelfBanks(Backend.Member m) {
        List<Object> out = new ArrayList<>();
        for (SelfBank s : selfBanks)
            if (s.m == m)
                out.add(obj("BNM", s.bankName, "BRNM", s.branch, "ACNO", s.acNo, "IFSC", s.ifsc, "ACNM", s.acName,
                        "ACTY", s.acType, "UA", s.ua, "UPIID", s.upiId, "AUTONO", String.valueOf(s.autoNo)));
        return out.isEmpty() ? fail("No bank account found") : ok(out);
    }

    /** The member's own bank accounts, which the AEPS settlement pays out to. */
    List<SelfBank> selfBanks(Backend.Member m) {
        List<SelfBank> out = new ArrayList<>();
        for (SelfBank s : selfBanks) if (s.m == m) out.add(s);
        return out;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** True when the base64 text (line breaks allowed) decodes to a PNG or JPEG. */
    static boolean image(String base64) {
        try {
            byte[] d = Base64.getMimeDecoder().decode(base64);
            // Only the first two bytes are compared against the PNG and JPEG signatures, and the
            // rest of the data is never parsed. A truncated or corrupt file with the right opening
            // bytes therefore still passes in this stub.
            return d.length > 3 && ((d[0] == (byte) 0x89 && d[1] == 'P') || (d[0] == (byte) 0xFF && d[1] == (byte) 0xD8));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
