/*
 * Holds the merchant account that AccountManager writes to preferences with Gson and reads back.
 * Gson matches JSON keys to these field names, so renaming a field drops that value from any
 * account already stored. The class has no constructor of its own, so fields absent from the JSON
 * stay null or 0.
 */
package com.alvatro.business.bean;

public class AccountBean {
    /**
     * ticket and merchantCode are overwritten from the preferences by AccountManager.store on
     * every write.
     */
    String ticket;
    String merchantCode;
    /**
     * loginName, status, integral and averageScore have no setters, so outside this package they
     * come only from the JSON.
     */
    String loginName;
    /**
     * A bare account from saveLogin has status 0 until the server's answer is stored.
     */
    int status;
    /**
     * Setters change only this object; a value reaches the preferences when
     * AccountManager.saveAccount stores the bean.
     */
    String merchantName;
    String logoImage;
    String majorBusiness;
    /**
     * Id and name are stored separately; setting one does not change the other.
     */
    String categoryID;
    String categoryName;
    String cityCode;
    String address;
    String bussAreaId;
    String businessZone;
    String phone;
    String telephone;
    String website;
    String merchantIntro;
    String subordinateUnit;
    String contactWay;
    String integral;
    int averageScore;
    /**
     * A String, not a boolean; its values come from the JSON as they are.
     */
    String isIdentity;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getStatus() {
        return status;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getMajorBusiness() {
        return majorBusiness;
    }

    public void setMajorBusiness(String majorBusiness) {
        this.majorBusiness = majorBusiness;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBussAreaId() {
        return bussAreaId;
    }

    public void setBussAreaId(String bussAreaId) {
        this.bussAreaId = bussAreaId;
    }

    public String getBusinessZone() {
        return businessZone;
    }

    public void setBusinessZone(String businessZone) {
        this.businessZone = businessZone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMerchantIntro() {
        return merchantIntro;
    }

    public void setMerchantIntro(String merchantIntro) {
        this.merchantIntro = merchantIntro;
    }

    public String getSubordinateUnit() {
        return subordinateUnit;
    }

    public void setSubordinateUnit(String subordinateUnit) {
        this.subordinateUnit = subordinateUnit;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getIntegral() {
        return integral;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public String getIsIdentity() {
        return isIdentity;
    }

    public void setIsIdentity(String isIdentity) {
        this.isIdentity = isIdentity;
    }
}
