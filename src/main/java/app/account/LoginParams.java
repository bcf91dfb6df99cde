package app.account;

/**
 * What a phone login or registration sends (RegisterRequest): the phone with its area code, the
 * SMS code and its vtype, and the optional profile and referral fields.
 */
public class LoginParams {
    public String area;
    /** account category; 1 is the default one */
    public int cate = 1;
    /** login type; 1 is phone + SMS code */
    public int atype;
    public String phone;
    public String code;
    public String vtype;
    /** plain text; RegisterRequest sends its short md5 */
    public String password;
    public String referCode;
    /** where the registration came from */
    public String srcReg;
    /** 0 leaves it out */
    public int gender;
    /** -1 leaves it out */
    public long birthday = -1;
}
