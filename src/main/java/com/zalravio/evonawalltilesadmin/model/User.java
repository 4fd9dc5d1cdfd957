/*
 * Carries one user's profile as plain strings, with a getter and a setter for each value except
 * userAdvCount and userInqStatus, which can only be set. Nothing is checked or converted, so each
 * getter returns exactly what its setter last stored, or null if it was never set.
 */
package com.zalravio.evonawalltilesadmin.model;

/**
 * A user as getactiveuser.php returns it.
 */
public class User {

    /**
     * Every value, ids, counts, dates and times included, is kept as a String; this class parses
     * none of them.
     */
    private String userId;
    private String name;
    private String companyName;
    private String businessType;
    private String userName;
    private String sendOTPType;
    private String email;
    private String userContact;
    private String address;
    /**
     * Time and date are kept in two separate fields; nothing here joins or checks them.
     */
    private String userTime;
    private String userDate;
    private String city;
    private String state;
    private String country;
    private String website;
    private String gstNo;
    private String panNo;
    private String aadharNo;
    private String profilePic;
    private String referdBy;
    private String status;
    private String password;
    private String otherEmail;
    private String otherContactNo;
    /**
     * userAdvCount and userInqStatus have setters but no getters, so code outside this class can
     * store them but never read them back.
     */
    private String userAdvCount;
    private String userInqStatus;

    public String getUserId() {
        return userId;
    }

    /**
     * Each setter stores the reference unchanged: null, empty or untrimmed strings stay as they
     * are.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSendOTPType() {
        return sendOTPType;
    }

    public void setSendOTPType(String sendOTPType) {
        this.sendOTPType = sendOTPType;
    }

    public String getEmail() {
        return email;
    }

    /**
     * email and otherEmail, like userContact and otherContactNo, are independent fields; setting
     * one leaves the other untouched.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getGstNo() {
        return gstNo;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getReferdBy() {
        return referdBy;
    }

    public void setReferdBy(String referdBy) {
        this.referdBy = referdBy;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A plain string; no set of allowed values is enforced here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOtherEmail() {
        return otherEmail;
    }

    public void setOtherEmail(String otherEmail) {
        this.otherEmail = otherEmail;
    }

    public String getOtherContactNo() {
        return otherContactNo;
    }

    public void setOtherContactNo(String otherContactNo) {
        this.otherContactNo = otherContactNo;
    }

    public void setUserAdvCount(String userAdvCount) {
        this.userAdvCount = userAdvCount;
    }

    public void setUserInqStatus(String userInqStatus) {
        this.userInqStatus = userInqStatus;
    }
}
