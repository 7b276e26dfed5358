/*
 * Holds a user account: login name and password, contact details, status and admin codes with
 * display text, a security question and answer, company details, and timestamps kept as strings.
 * It has no behaviour beyond getters and setters. IStockout links to a user through userId and
 * user.
 */
package com.ralnobex.official.http.object.entity;

public class IUser {
    /**
     * Names every field except password, so anything built from this list leaves the password out
     * while still including question and answer.
     */
    public static String[] COMMON_PROPERTIES = {
            "userId",

            "username",
            "name",
            "telphone",
            "mobilephone",
            "email",

            "status",
            "statusStr",
            "createTimeStr",
            "lastLoginTimeStr",

            "question",
            "answer",
            "admin",
            "adminStr",
            "companyname",
            "usernum",
            "weixin",
            "qq",
    };

    private Integer userId;
    private String username;
    /**
     * Stored exactly as passed to setPassword. Nothing here hashes or checks it, and it is the
     * only field absent from COMMON_PROPERTIES.
     */
    private String password;
    private String name;
    private String telphone;
    private String mobilephone;
    private String email;

    /**
     * status holds the code and statusStr its display text. They have separate setters, and
     * nothing keeps them in step; admin and adminStr below follow the same pattern.
     */
    private Short status;
    private String statusStr;

    /**
     * Times arrive as preformatted strings, so ordering by lastLoginTimeStr compares text, not
     * instants.
     */
    private String createTimeStr;
    private String lastLoginTimeStr;


    private String question;
    private String answer;

    private Short admin;
    private String adminStr;

    private String companyname;
    private Integer usernum;
    private String weixin;
    private String qq;

    public Short getAdmin() {
        return admin;
    }

    public String getAdminStr() {
        return adminStr;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getEmail() {
        return email;
    }

    public String getLastLoginTimeStr() {
        return lastLoginTimeStr;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getQq() {
        return qq;
    }

    public String getQuestion() {
        return question;
    }

    public Short getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getTelphone() {
        return telphone;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public Integer getUsernum() {
        return usernum;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setAdmin(Short admin) {
        this.admin = admin;
    }

    public void setAdminStr(String adminStr) {
        this.adminStr = adminStr;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastLoginTimeStr(String lastLoginTimeStr) {
        this.lastLoginTimeStr = lastLoginTimeStr;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Plain assignment with no null or length check; getPassword returns the same reference.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernum(Integer usernum) {
        this.usernum = usernum;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
